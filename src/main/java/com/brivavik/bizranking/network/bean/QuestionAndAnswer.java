/*
 * Pairs a question Comment with its answer Comment; both are plain references that stay null until
 * their setters are called.
 */
package com.brivavik.bizranking.network.bean;

public class QuestionAndAnswer {
	private Comment answer;
	private Comment question;
	public Comment getAnswer() {
		return answer;
	}
	public Comment getQuestion() {
		return question;
	}
	public void setAnswer(Comment answer) {
		this.answer = answer;
	}
	public void setQuestion(Comment question) {
		this.question = question;
	}
}
