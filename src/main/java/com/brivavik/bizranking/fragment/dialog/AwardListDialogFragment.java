/*
 * Shows the awardees of one crowd test, identified by an id passed through newInstance. onCreate
 * reads the id, and onCreateView sizes the card and finds the deadline text and the grid. Each
 * onStart requests results under TAG, and onStop cancels any request with that tag, so a request
 * lives only while the dialog is started. On success the callback formats the deadline and fills
 * the grid through AwardListAdapter; on error it shows the exception message as a toast.
 */
package com.brivavik.bizranking.fragment.dialog;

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
import com.brivavik.bizranking.adapter.AwardListAdapter;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.API.CrowdTestService;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCrowdTestResultResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AwardListDialogFragment extends BaseDialogFragment {

    /**
     * Used both to tag the request in listCrowdTestResult and to cancel it in onStop. The two must
     * match for the cancel to reach the request.
     */
    private static final String TAG = AwardListDialogFragment.class.getSimpleName();

    private String testId;

    private TextView deadLineTv;
    private GridView usersGv;

    private void initView(View rootView){
        LinearLayout rootLayout = rootView.findViewById(R.id.root);
        // Width is the screen width minus 25 dp on each side, and height keeps a 310:448 ratio.
        // For example, a 1080 px screen at 3x density gives 1080 - 150 = 930 wide and 930 * 448 /
        // 310 = 1344 high.
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        int width = screenWidth - PlatformUtil.dip2px(25) * 2;
        int height = (int) (width * 448 / 310.0F);
        ViewGroup.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
        rootLayout.setLayoutParams(params);
        ImageView closeIv = rootView.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new OnBizrankingClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        deadLineTv = rootView.findViewById(R.id.dead_line_tv);
        usersGv = rootView.findViewById(R.id.users_gv);
    }

    /**
     * The result arrives in listResultCb, which writes into the views found in initView.
     */
    private void listCrowdTestResult(String testId){
        CrowdTestService.listCrowdTestResults(testId, TAG, listResultCb);
    }

    public static AwardListDialogFragment newInstance(String id){
        AwardListDialogFragment fragment = new AwardListDialogFragment();
        Bundle args = new Bundle();
        args.putString("test_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            testId = getArguments().getString("test_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.fragment_award_list, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list is fetched again when the dialog comes back to the
        // foreground. A null or empty id skips the request.
        if(!TextUtils.isEmpty(testId)){
            listCrowdTestResult(testId);
        }
    }

    private ResponseCallBack<ListCrowdTestResultResponse> listResultCb = new ResponseCallBack<ListCrowdTestResultResponse>() {
        @Override
        public void onSuccess(ListCrowdTestResultResponse data) {
            if(data != null){
                // The deadline is passed to Date as epoch milliseconds and formatted in the
                // device's default locale and time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String date = simpleDateFormat.format(new Date(data.getDeadline()));
                deadLineTv.setText(date);
                // A new adapter is built on each success, replacing any earlier grid contents.
                AwardListAdapter adapter = new AwardListAdapter(getActivity(), data.getAwardees());
                usersGv.setAdapter(adapter);
            }
        }

        @Override
        public void onError(CustomException e) {
            ToastUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the request started in onStart, so a response cannot arrive after the dialog has
        // stopped.
        ApiClient.getInstance().cancelByTag(TAG);
    }

}
