/*
 * Lists the questions the user has asked, ten at a time, in a list that asks for the next page
 * when scrolled to its end. pageOffset only grows after a non-empty page, so a failed or empty
 * request is retried from the same offset, and an empty page turns further loading off. Tapping a
 * question opens its detail screen. Requests are tagged with the full class name and cancelled in
 * onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.QuestionAdapter;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.QuestionAndAnswer;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MyDialogQuestionListResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;

import java.util.List;

/**
 * 我的-我的提问
 */
public class MyDialogQuestionActivity extends BizrankingBaseToolbarActivity {
    private final String className = getClass().getName();
    private QuestionAdapter questionAdapter;
    private LoadMoreListView listView;
    /**
     * Offset of the next page to ask for; starts at 0 and grows by pageSize per non-empty page,
     * giving 0, 10, 20 and so on.
     */
    private int pageOffset;
    private final int pageSize = 10;

    private void loadQuestions(int offset, int size, ResponseCallBack<MyDialogQuestionListResponse> callback) {
        CommunityApi.listMyDialogQuestions(offset, size, className, callback);
    }

    public static void start(Activity activity) {
        startActivity(activity, MyDialogQuestionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog_question);
        setTitle(R.string.my_dialog_question);
        listView = (LoadMoreListView) findViewById(R.id.my_dialog_question_lv);
        questionAdapter = new QuestionAdapter(this);
        listView.setAdapter(questionAdapter);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnItemClickListener(itemClickListener);
        // First page, requested with offset 0.
        loadQuestions(pageOffset, pageSize, questionsCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(className);
    }

    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Reads pageOffset at call time, so it asks for the page after the last one that
            // arrived.
            loadQuestions(pageOffset, pageSize, questionsCallback);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only QuestionAndAnswer items open a detail screen; any other item, or null, is
            // ignored.
            Object object = parent.getAdapter().getItem(position);
            if (object instanceof QuestionAndAnswer) {
                // The detail screen gets the question's target id, with 1 as its second argument.
                DialogDetailActivity.start(MyDialogQuestionActivity.this, questionAdapter.getQuestionItem(position).getQuestion().getTargetId(), 1);
            }
        }
    };


    private ResponseCallBack<MyDialogQuestionListResponse> questionsCallback = new ResponseCallBack<MyDialogQuestionListResponse>() {
        @Override
        public void onError(CustomException error) {
            listView.setLoadMoreComplete();
            showToast2(error.getMessage());
        }

        @Override
        public void onSuccess(MyDialogQuestionListResponse response) {
            // The load-more state is reset on every reply, and when the request fails.
            listView.setLoadMoreComplete();
            // A null reply or null list changes nothing beyond the reset above.
            if (response != null && response.getQuestions() != null) {
                List<QuestionAndAnswer> questions = response.getQuestions();
                if (questions.size() > 0) {
                    questionAdapter.addQuestions(questions);
                    pageOffset += pageSize;
                    // A page shorter than ten items, say four, still leaves loading on; only an
                    // empty page turns it off.
                    listView.setCanLoadMore(true);
                } else {
                    listView.setCanLoadMore(false);
                }
            }
        }
    };
}
