/*
 * Shows a bottom dialog that lists the departments related to one surgery, with the surgery's name
 * and its level written as a Chinese numeral. The constructor reads the user's stored location,
 * and initView fills the header and builds the department list. show() sends the surgery request
 * only when an id was given. Its callbacks ignore results once the dialog is no longer showing,
 * and dismiss cancels the request by tag before closing.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.HospitalRelatedRoomsAdapter;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.GeoPoint;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetSurgeryInfoResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 科室查找弹窗（按手术）
 */
public class FindRoomByOperationDialog extends BaseBottomDialog {

    /**
     * Uses the class name, so every instance of this dialog shares one tag for requests and
     * cancellation.
     */
    private final String requestTag = FindRoomByOperationDialog.class.getSimpleName();

    private RecyclerView relatedRoomsRv;
    private HospitalRelatedRoomsAdapter relatedRoomsAdapter;

    private Context context;
    private String operationName;
    /**
     * May be null; in that case the level text is not set.
     */
    private Integer operationLevel;
    private Integer operationId;
    private GeoPoint geoPoint;

    public FindRoomByOperationDialog(@NonNull Context context, Integer operationId, Integer operationLevel, String operationName) {
        super(context);
        this.context = context;
        this.operationId = operationId;
        this.operationLevel = operationLevel;
        this.operationName = operationName;
        // An empty stored location leaves geoPoint null, and the request then goes out without a
        // point.
        String json = BizrankingPreHelper.getMyLocation();
        if(!TextUtils.isEmpty(json)){
            Location location = new Gson().fromJson(json, Location.class);
            // GeoPoint takes longitude first, then latitude.
            geoPoint = new GeoPoint(location.getLon(), location.getLat());
        }
    }

    private void loadRooms(){
        HospitalRequests.getSurgeryInfo(operationId, geoPoint, requestTag, responseCallback);
    }

    private final ResponseCallBack<GetSurgeryInfoResponse> responseCallback = new ResponseCallBack<GetSurgeryInfoResponse>() {
        @Override
        public void onSuccess(GetSurgeryInfoResponse getSurgeryInfoResponse) {
            // Drops a result that arrives after the dialog was closed.
            if(!isShowing()){
                return;
            }
            // A null response or surgery leaves the department list as it is.
            if (getSurgeryInfoResponse != null && getSurgeryInfoResponse.getSurgery() != null) {
                relatedRoomsAdapter.setData(getSurgeryInfoResponse.getSurgery().getDepartments());
            }
        }

        @Override
        public void onError(CustomException e) {
            if(!isShowing()){
                return;
            }
            ToastUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
        }
    };

    @Override
    public void dismiss() {
        // 先取消网络回调
        ApiClient.getInstance().cancelByTag(requestTag);
        // Cancels any pending request before the dialog closes, so the callbacks are not left
        // waiting on a dismissed dialog.
        super.dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_find_room_according_operation;
    }

    @Override
    protected void initView(){
        LinearLayout linearLayout = findViewById(R.id.content_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        // Sets the panel height to the value at index 1 of the screen metrics, minus 44dp and
        // minus the status bar. For example, 2000 - 132 - 72 = 1796px.
        layoutParams.height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(44) - PlatformUtil.getStatusBarHeight(context);

        ImageView closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(view -> dismiss());

        TextView operationLevelTv = findViewById(R.id.operation_level_tv);
        if(operationLevel != null){
            // Fills the string resource's placeholder with the level as a Chinese numeral. For
            // example, level 3 yields the numeral for three.
            operationLevelTv.setText(context.getString(R.string.selected_operation_level, toChineseNumeral(operationLevel)));
        }

        TextView operationNameTv = findViewById(R.id.operation_name_tv);
        operationNameTv.setText(operationName);

        relatedRoomsRv = findViewById(R.id.related_rooms_rv);
        relatedRoomsRv.setLayoutManager(new LinearLayoutManager(context));
        // Adds a transparent 16dp divider, which works purely as spacing between rows.
        relatedRoomsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(16)).colorResId(R.color.transparent).build());
        relatedRoomsAdapter = new HospitalRelatedRoomsAdapter(context);
        relatedRoomsRv.setAdapter(relatedRoomsAdapter);
    }

    @Override
    public void show() {
        // The base dialog is shown first so the callbacks' isShowing checks hold when data
        // arrives. A null id skips the request.
        super.show();
        if(operationId != null){
            loadRooms();
        }
    }

    /**
     * Maps levels 1 to 4 to their Chinese numeral characters. Any other value, such as 0 or 5,
     * returns an empty string.
     */
    private String toChineseNumeral(int operationLevel){
        String ret = "";
        switch (operationLevel){
            case 1:
                ret = "一";
                break;
            case 2:
                ret = "二";
                break;
            case 3:
                ret = "三";
                break;
            case 4:
                ret = "四";
                break;
        }
        return ret;
    }
}
