/*
 * Collects negative feedback on a deep-search answer. The user picks a type from a horizontal tab
 * list and types a reason, and the confirm button shows as enabled, through its selected state,
 * only when both are non-empty. Tab selection and the text watcher each update the shared fields
 * and call checkSubmitBtnEnable, and the click listener submits only while the button is selected.
 * Submission sends the round, conversation id, type and reason through DeepSearchService, tagged
 * with this instance. On success it notifies the submit consumer and dismisses, and onDestroy
 * cancels pending requests and removes the watcher.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.tab.DeepSearchFeedbackTabRecyclerAdapter;
import com.brivavik.bizranking.network.API.DeepSearchService;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

/**
 * 深度搜索反馈弹窗
 */

public class DeepSearchFeedbackDialogFragment extends FullScreenDialogFragment {

    /**
     * Built from the fragment's toString, which includes its identity hash, so each instance has
     * its own tag and onDestroy cancels only this dialog's requests.
     */
    private final String TAG = this.toString();

    private EditText mReasonInput;
    private TextView mConfirmTv;
    private int mRound;
    /**
     * mFeedbackType comes from the tab adapter and mFeedbackReason from the trimmed input. Both
     * stay null until first set, which TextUtils.isEmpty treats as empty.
     */
    private String mFeedbackType, mFeedbackReason, mConversationId;

    private Consumer<Boolean> mSubmitConsumer;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Because of trimming, a reason made only of spaces counts as empty and keeps the
            // button deselected.
            mFeedbackReason = s.toString().trim();
            checkSubmitBtnEnable();
        }
    };

    private View.OnClickListener mOnClickListener = view -> {
        // The selected state doubles as the enabled flag, so taps made while the type or reason is
        // missing do nothing.
        if (view.isSelected()) {
            dislike(mRound, mConversationId, mFeedbackType, mFeedbackReason);
            // Clearing the input fires afterTextChanged, which empties the reason and deselects
            // the button, so repeated taps cannot send again while the request is in flight. After
            // an error the user must retype the reason.
            mReasonInput.setText("");
        }
    };

    /**
     * Uses setSelected rather than setEnabled, so the button stays clickable and the click
     * listener does the gating.
     */
    private void checkSubmitBtnEnable() {
        mConfirmTv.setSelected(!TextUtils.isEmpty(mFeedbackType) && !TextUtils.isEmpty(mFeedbackReason));
    }

    private void dislike(int round, String conversationId, String feedbackType, String feedbackReason) {
        // On error only a toast with the exception message appears, and the dialog stays open.
        DeepSearchService.dislikeDeepSearch(round, conversationId, feedbackType, feedbackReason, TAG, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException e) {
                ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                ToastUtils.showToast(getContext(), R.string.feedback_success, Toast.LENGTH_SHORT);
                if (mSubmitConsumer != null) {
                    mSubmitConsumer.accept(true);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    public static DeepSearchFeedbackDialogFragment newInstance(int round, String conversationId) {

        DeepSearchFeedbackDialogFragment fragment = new DeepSearchFeedbackDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("extra_conversationId", conversationId);
        bundle.putInt("extra_round", round);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        // A tap on the root layout dismisses the dialog the same way cancel does.
        rootView.findViewById(R.id.root_layout).setOnClickListener(v -> dismissAllowingStateLoss());
        RecyclerView typeRv = rootView.findViewById(R.id.type_rv);
        typeRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0F), 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        typeRv.setLayoutManager(layoutManager);
        DeepSearchFeedbackTabRecyclerAdapter adapter = new DeepSearchFeedbackTabRecyclerAdapter(getResources().getStringArray(R.array.deep_search_feedback_tabs));
        typeRv.setAdapter(adapter);

        mReasonInput = rootView.findViewById(R.id.reason_input);
        mConfirmTv = rootView.findViewById(R.id.confirm_tv);
        rootView.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismissAllowingStateLoss());

        adapter.setOnItemSelectedListener(feedbackType -> {
            this.mFeedbackType = feedbackType;
            checkSubmitBtnEnable();
        });

        mConfirmTv.setOnClickListener(mOnClickListener);
        mReasonInput.addTextChangedListener(mTextWatcher);

        // Initial call so the button starts deselected before any input.
        checkSubmitBtnEnable();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the keyboard to be shown with the window and focuses the reason field, so
        // typing can start at once. It needs the dialog and the view from initView to exist.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        window.setAttributes(params);
        mReasonInput.requestFocus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the round stays 0 and the conversation id stays null.
        if (getArguments() != null) {
            mConversationId = getArguments().getString("extra_conversationId");
            mRound = getArguments().getInt("extra_round");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_deep_search_feedback_dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mReasonInput.removeTextChangedListener(mTextWatcher);
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Values set before onCreate are overwritten by the arguments, which newInstance always
     * supplies. Values set afterwards replace the ones used by the next submission.
     */
    public void setFeedbackRequest(int round, String conversationId) {
        this.mRound = round;
        this.mConversationId = conversationId;
    }

    /**
     * The consumer only ever receives true, and only after a successful submission.
     */
    public void setOnSubmitConsumer(Consumer<Boolean> submitConsumer) {
        this.mSubmitConsumer = submitConsumer;
    }
}
