/*
 * Shows a dialog that invites the user to turn on push notifications. Opening it records a display
 * count and time in preferences. The "enable" button hands off to NotificationUtils.openPush. The
 * background and the cancel button only close the dialog.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.NotificationUtils;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class MessageEnablePushDialogFragment extends BaseDialogFragment {

    /**
     * Background and cancel fall through to dismiss. The enable button opens push settings first
     * and then dismisses.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bg_view:
                case R.id.cancel_tv:
                    break;
                case R.id.to_enable_tv:
                    NotificationUtils.openPush(getActivity());
                    break;
                default:
                    // Unknown ids return early, so the dialog stays open.
                    return;
            }
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state.
            dismissAllowingStateLoss();
        }
    };

    private void initView(View view){
        View bgView = view.findViewById(R.id.bg_view);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView toEnableTv = view.findViewById(R.id.to_enable_tv);
        bgView.setOnClickListener(onClickListener);
        cancelTv.setOnClickListener(onClickListener);
        toEnableTv.setOnClickListener(onClickListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A tap outside the dialog window also cancels it.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_message_enable_push, container, false);
        initView(view);
        // The count and time are updated each time the view is created, so a recreated dialog is
        // recorded again.
        BizrankingPreHelper.updateNotificationDialogDisplayCount();
        BizrankingPreHelper.updateNotificationDialogDisplayTime();
        return view;
    }
}
