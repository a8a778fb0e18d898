/*
 * Bundles the content of an opening screen: an opening string, suggested question strings, a list
 * of agent display views and two tip strings. Each getter returns its field as stored, with no
 * filtering or null handling.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AgentDisplayView;

import java.util.List;

public class GetOpeningResponse {
	private String                   opening;
	private List<String>             questions;
	private List<AgentDisplayView>   hotAgents;
	private String                   notificationTips;
	private String                   consultTips;
	
	public String getConsultTips() {
		return consultTips;
	}
	
	public List<AgentDisplayView> getHotAgents() {
		return hotAgents;
	}
	
	public String getNotificationTips() {
		return notificationTips;
	}
	
	public String getOpening() {
		return opening;
	}
	
	public List<String> getQuestions() {
		return questions;
	}
	
}
