/*
 * Dialog that fetches the results of one crowd test by id and shows the deadline and a grid of
 * awardees. The id is stored under "test_id" by newInstance and read in onCreate. onCreateView
 * sizes the card and binds the views. onStart then calls CrowdTestApi.listResult under TAG, and
 * the callback fills the views. onStop cancels anything still pending under that tag, and the next
 * onStart requests again. The views must be bound before onStart so the callback has targets to
 * write into.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.AwardeeAdapter;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.API.CrowdTestApi;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RequestManager;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCrowdTestResultResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 中奖用户列表
 */

public class AwardListDialogFragment extends BaseDialogFragment{

    /**
     * Used both as the request tag and as the key for cancelling, so the two must stay the same
     * value.
     */
    private static final String TAG = AwardListDialogFragment.class.getSimpleName();
    private GridView usersGv;
    private TextView deadLineTv;
    private String testId;

    private void initView(View view) {
        LinearLayout root = view.findViewById(R.id.root);
        // The card width is element 0 of getScreenDisplayMetrics() minus a 25dp margin on each
        // side. For example, on a 1080px screen where dip2px(25) gives 75, width = 1080 - 150 =
        // 930.
        int width = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(25) * 2;
        // The height keeps a 310:448 ratio; the 310f forces float division before the int cast.
        // With width 930 this gives (int)(930 * 448 / 310f) = 1344.
        ViewGroup.LayoutParams lp = new ConstraintLayout.LayoutParams(width,(int)(width * 448 / 310f));
        root.setLayoutParams(lp);
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new OnBizrankingClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        deadLineTv = (TextView) view.findViewById(R.id.dead_line_tv);
        usersGv = (GridView) view.findViewById(R.id.users_gv);
    }

    private void listCrowdTestResult(String id) {
        CrowdTestApi.listResult(id,TAG,listResultCb);
    }

    /**
     * Shared by every request from this dialog; each success replaces the deadline text and builds
     * a fresh adapter.
     */
    private ResponseCallBack<ListCrowdTestResultResponse> listResultCb = new ResponseCallBack<ListCrowdTestResultResponse>() {
        @Override
        public void onSuccess(ListCrowdTestResultResponse data) {
            // A null response changes nothing, leaving the views as the layout drew them.
            if (data != null){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The deadline is passed to Date(long), so it is read as epoch milliseconds. It is
                // formatted like "2000-01-31 14:05" in the default locale and time zone.
                deadLineTv.setText(format.format(new Date(data.getDeadline())));
                AwardeeAdapter adapter = new AwardeeAdapter(getActivity(),data.getAwardees());
                usersGv.setAdapter(adapter);
            }
        }

        @Override
        public void onError(CustomException e) {
            // Any failure is shown only as a short toast carrying the exception message.
            ToastUtils.showToast(getActivity(),e.getMessage(),Toast.LENGTH_SHORT);
        }
    };

    public AwardListDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment AwardListDialogFragment.
     */

    public static AwardListDialogFragment newInstance(String testId) {
        AwardListDialogFragment fragment = new AwardListDialogFragment();
        Bundle args = new Bundle();
        // "test_id" must match the key onCreate reads back.
        args.putString("test_id",testId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            testId = getArguments().getString("test_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog's content is set, and onCreateView
        // runs early enough for that. The transparent window background leaves only the inflated
        // layout visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_award_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null or empty id skips the request entirely.
        if (!TextUtils.isEmpty(testId))
            listCrowdTestResult(testId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any request still pending under TAG once the dialog stops; onStart issues a new
        // one when it starts again.
        RequestManager.getInstance().cancelByTag(TAG);
    }
}
