/*
 * Shows instruction text as HTML in a web view inside a dialog sized to 73% of the screen width,
 * with a 5:4 height-to-width ratio. newInstance puts the text and a request key in the arguments,
 * and onCreate reads them back. onCreateView loads any text that was passed in right away.
 * onActivityCreated then asks the server for the text under the key, and a non-empty reply
 * replaces the page if the dialog is still showing. Requests are tagged with this instance's own
 * string, so onDestroy cancels only this dialog's request.
 */
package com.brivavik.bizranking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.StringValueResponse;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.BaseWebView;

public class InstructionDialog extends DialogFragment {

    /**
     * toString() includes the instance identity, so two open dialogs get different tags and cancel
     * separately.
     */
    private final String TAG = toString();
    private BaseWebView mInstructionWv;
    private String mInstructionRequestKey;
    private String mInstruction;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private ResponseCallBack<StringValueResponse> mStringValueCb = new ResponseCallBack<StringValueResponse>() {
        @Override
        public void onSuccess(StringValueResponse data) {
            // Drops replies that arrive after the dialog closed, when the web view may no longer
            // be on screen.
            if(getDialog() == null || !getDialog().isShowing()) {
                return;
            }
            // A null or empty value leaves the text passed to newInstance in place.
            if(data != null && !TextUtils.isEmpty(data.getValue())) {
                mInstructionWv.loadDataWithBaseURL(null, BuildHtmlUtil.getMyIncomeUseInstruction(data.getValue()), "text/html", "utf-8", null);
            }
        }

        @Override
        public void onError(CustomException e) {
            if(getDialog() == null || !getDialog().isShowing()) {
                return;
            }
            // Errors are shown only as a toast; the dialog keeps whatever text it already had.
            ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
        }
    };

    private void getDynamicText(String key) {
        RankingApiClient.fetchStringValueAsync(key, TAG, mStringValueCb);
    }

    private void initView(View parent) {
        mInstructionWv = parent.findViewById(R.id.instruction_wv);
        mInstructionWv.setWebViewClient(new WebViewClient());            //通过内部WebViewClient保证跳转在webview内部执行
        // With no initial text, the page stays blank until the server reply arrives.
        if(!TextUtils.isEmpty(mInstruction)) {
            mInstructionWv.loadDataWithBaseURL(null, BuildHtmlUtil.getMyIncomeUseInstruction(mInstruction), "text/html", "utf-8", null);
        }
        TextView knowTv = parent.findViewById(R.id.know_tv);
        knowTv.setOnClickListener(mOnClickListener);
    }

    public static InstructionDialog newInstance(String instruction, String key) {
        Bundle args = new Bundle();
        args.putString("extra_instruction", instruction);
        args.putString("extra_key", key);
        InstructionDialog fragment = new InstructionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mInstructionWv already exists when the callback fires.
        if(!TextUtils.isEmpty(mInstructionRequestKey)) {
            getDynamicText(mInstructionRequestKey);
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        int widthPixels = PlatformUtil.getScreenDisplayMetrics()[0];
        // For example, a width of 1080 px gives a 788 px wide window and a height of (int)(788 ×
        // 1.25) = 985 px.
        windowParams.width = (int)(widthPixels * 0.73F);
        windowParams.height = (int)(windowParams.width * 1.25F);
        window.setAttributes(windowParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments Bundle, so the dialog must be created through newInstance; a missing
        // key just yields null.
        mInstruction = getArguments().getString("extra_instruction");
        mInstructionRequestKey = getArguments().getString("extra_key");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the window background transparent so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View parent = inflater.inflate(R.layout.dialog_instruction, container, false);
        initView(parent);
        return parent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }

}
