/*
 * Dialog that lets the user start a face analysis for themselves or for a friend, or view past
 * analysis records after logging in. onCreateView removes the title, lets outside taps cancel the
 * dialog, makes the window background transparent and then calls initView. initView sizes the card
 * to the screen and sends every click through one shared listener that switches on the view id.
 */
package com.brivavik.bizranking.face;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.RoundRectFrameLayout;

public class FaceAnalyzeCameraDialogFragment extends BaseDialogFragment {

    /**
     * Starting an analysis dismisses the dialog right away, but the records option keeps it open
     * while login runs, and FaceAnalyzeLoginCallback receives this fragment.
     */
    private View.OnClickListener onClickListener = v -> {
        switch (v.getId()) {
            case R.id.bg_v:
                dismiss();
                break;
            case R.id.analyze_self_tv:
                // The boolean is the self flag: true analyzes the user's own face, false a
                // friend's.
                StartFaceAnalyzeUtil.start(getActivity(), true);
                dismiss();
                break;
            case R.id.analyze_friends_tv:
                StartFaceAnalyzeUtil.start(getActivity(), false);
                dismiss();
                break;
            case R.id.check_my_face_analyze_records_tv:
                LoginManager.startLogin(getActivity(), new FaceAnalyzeLoginCallback(this));
                break;
            default:
                break;
        }
    };

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_face_analyze_camera, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RelativeLayout containerRl = view.findViewById(R.id.container_rl);
        int[] displayMetrics = PlatformUtil.getScreenDisplayMetrics();
        // The card spans the screen minus 40 dp on each side; a 1080 px screen where dip2px(40) =
        // 120 gives 840 px.
        int width = displayMetrics[0] - PlatformUtil.dip2px(40) * 2;
        containerRl.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView analyzeSelfTv = view.findViewById(R.id.analyze_self_tv);
        TextView analyzeFriendsTv = view.findViewById(R.id.analyze_friends_tv);
        View bgV = view.findViewById(R.id.bg_v);
        RoundRectFrameLayout containerLayout = view.findViewById(R.id.contain_layout);
        TextView checkMyFaceAnalyzeRecordsTv = view.findViewById(R.id.check_my_face_analyze_records_tv);
        ImageView titleIv = view.findViewById(R.id.title_iv);
        TextView titleTv = view.findViewById(R.id.title_tv);

        analyzeSelfTv.setOnClickListener(onClickListener);
        analyzeFriendsTv.setOnClickListener(onClickListener);
        bgV.setOnClickListener(onClickListener);
        // The card has a listener that falls into the default branch, so a tap inside it is
        // consumed instead of reaching bg_v and dismissing the dialog.
        containerLayout.setOnClickListener(onClickListener);
        checkMyFaceAnalyzeRecordsTv.setOnClickListener(onClickListener);
        // This dialog shows the title image and hides the text title.
        titleIv.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.GONE);
    }

}
