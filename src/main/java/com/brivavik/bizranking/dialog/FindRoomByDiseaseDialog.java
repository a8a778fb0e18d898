/*
 * Shows a bottom dialog that lists the departments related to one disease, requested together with
 * the user's stored location when one exists. The constructor reads the location, and initView
 * sets up the header, the close button and the department list. show() then starts the request,
 * and only when a disease id was given. Both callbacks do nothing once the dialog is no longer
 * showing, and dismiss cancels the pending request by tag before closing.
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
import com.brivavik.bizranking.network.response.GetDiseaseInfoResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 科室查找弹窗（按疾病）
 */
public class FindRoomByDiseaseDialog extends BaseBottomDialog {

    /**
     * Uses the class name, so every instance of this dialog shares the same tag for requests and
     * cancellation.
     */
    private final String requestTag = FindRoomByDiseaseDialog.class.getSimpleName();

    private RecyclerView relatedRoomsRv;
    private HospitalRelatedRoomsAdapter relatedRoomsAdapter;

    private Context context;
    private String diseaseName;
    /**
     * May be null; show() sends no request in that case, and the department list stays empty.
     */
    private Integer diseaseId;
    private GeoPoint geoPoint;

    public FindRoomByDiseaseDialog(@NonNull Context context, Integer diseaseId, String diseaseName) {
        super(context);
        this.context = context;
        this.diseaseId = diseaseId;
        this.diseaseName = diseaseName;
        // The location is stored as JSON. When it is empty, geoPoint stays null and the request is
        // sent without a point.
        String json = BizrankingPreHelper.getMyLocation();
        if(!TextUtils.isEmpty(json)){
            Location location = new Gson().fromJson(json, Location.class);
            // GeoPoint is built with longitude first, then latitude.
            geoPoint = new GeoPoint(location.getLon(), location.getLat());
        }
    }

    private void loadRooms(){
        HospitalRequests.getDiseaseInfo(diseaseId, geoPoint, requestTag, responseCallback);
    }

    private final ResponseCallBack<GetDiseaseInfoResponse> responseCallback = new ResponseCallBack<GetDiseaseInfoResponse>() {
        @Override
        public void onSuccess(GetDiseaseInfoResponse getDiseaseInfoResponse) {
            // A result that arrives after the dialog has closed is dropped, so views are not
            // touched after dismiss.
            if(!isShowing()){
                return;
            }
            // A missing response or disease leaves the list unchanged.
            if (getDiseaseInfoResponse != null && getDiseaseInfoResponse.getDisease() != null) {
                relatedRoomsAdapter.setData(getDiseaseInfoResponse.getDisease().getDepartments());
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
        // The request is cancelled first, then the dialog is closed through the base class.
        super.dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_find_room_according_disease;
    }

    @Override
    protected void initView(){
        LinearLayout linearLayout = findViewById(R.id.content_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        // Makes the panel the height at index 1 of the screen metrics, minus 44dp and minus the
        // status bar height. For example, 2000 - 132 - 72 = 1796px.
        layoutParams.height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(44) - PlatformUtil.getStatusBarHeight(context);

        ImageView closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(view -> dismiss());

        TextView operationNameTv = findViewById(R.id.disease_name_tv);
        operationNameTv.setText(diseaseName);

        relatedRoomsRv = findViewById(R.id.related_rooms_rv);
        relatedRoomsRv.setLayoutManager(new LinearLayoutManager(context));
        // Uses a transparent 16dp divider, so it only adds space between department rows.
        relatedRoomsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(16)).colorResId(R.color.transparent).build());
        relatedRoomsAdapter = new HospitalRelatedRoomsAdapter(context);
        relatedRoomsRv.setAdapter(relatedRoomsAdapter);
    }

    @Override
    public void show() {
        // The request starts only after super.show(), so the callbacks' isShowing checks pass for
        // a result that arrives while the dialog is open.
        super.show();
        if(diseaseId != null){
            loadRooms();
        }
    }
}
