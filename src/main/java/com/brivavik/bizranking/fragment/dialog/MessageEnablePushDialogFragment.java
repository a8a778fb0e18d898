/*
 * Shows a dialog offering to open the system push-notification settings. The background, cancel
 * and enable views share one click listener, so a tap on any of them dismisses the dialog; the
 * enable view first calls NotificationUtils.openPush. Each time the view is built, a display count
 * and a display time are recorded through BizrankingPreHelper.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.NotificationUtils;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class MessageEnablePushDialogFragment extends BaseDialogFragment {

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.to_enable_tv:
                    NotificationUtils.openPush(getActivity());
                    // falls through: the dialog is dismissed after opening the push settings
                case R.id.cancel_tv:
                case R.id.bg_view:
                    // dismissAllowingStateLoss is used so a tap that arrives after the activity
                    // has saved its state still closes the dialog instead of throwing.
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };

    private void initView(View view) {
        View bgView = view.findViewById(R.id.bg_view);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView toEnableTv = (TextView) view.findViewById(R.id.to_enable_tv);

        bgView.setOnClickListener(onClickListener);
        cancelTv.setOnClickListener(onClickListener);
        toEnableTv.setOnClickListener(onClickListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A tap outside the dialog window cancels it, alongside the full-size bg_view inside the
        // layout.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_message_enable_push, container, false);

        initView(view);

        // Both records are made in onCreateView, not when show is called, so they are updated
        // every time the view is created, including when a recreated dialog rebuilds its view.
        BizrankingPreHelper.updateNotificationDialogDisplayCount();
        BizrankingPreHelper.updateNotificationDialogDisplayTime();
        return view;
    }

}
