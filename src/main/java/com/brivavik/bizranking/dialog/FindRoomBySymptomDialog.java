/*
 * Shows a bottom dialog for one symptom: it loads the symptom's details with the user's stored
 * location and lists the related departments. When the symptom has two or more summaries, it also
 * offers a summary selector that filters the list. The constructor reads the location, initView
 * builds the views, and show() sends the request only when an id was given. symptomCallback stores
 * the returned symptom in symptomInfo; the summary callback reads it later, whenever the user
 * picks another summary. The callbacks ignore results once the dialog has closed, and dismiss
 * cancels the request by tag.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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
import com.brivavik.bizranking.adapter.HospitalSymptomItemSummaryAdapter;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.GeoPoint;
import com.brivavik.bizranking.network.bean.HospitalDepartmentSymptomInfoView;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetSymptomInfoResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 科室查找弹窗（按症状）
 */
public class FindRoomBySymptomDialog extends BaseBottomDialog {

    /**
     * Uses the class name, so all instances of this dialog use one tag for requests and
     * cancellation.
     */
    private final String requestTag = FindRoomBySymptomDialog.class.getSimpleName();

    private Context context;
    private Integer symptomId;
    private GeoPoint geoPoint;

    private RecyclerView relatedRoomsRv;
    private HospitalRelatedRoomsAdapter relatedRoomsAdapter;

    private TextView symptomTextView;
    private LinearLayout symptomItemsLayout;
    private RecyclerView symptomItemsRecyclerView;

    /**
     * Set by symptomCallback before the summary adapter is created, so it is already filled when
     * summarySelectedCallback runs.
     */
    private HospitalDepartmentSymptomInfoView symptomInfo;

    public FindRoomBySymptomDialog(@NonNull Context context, Integer symptomId) {
        super(context);
        this.context = context;
        this.symptomId = symptomId;
        String json = BizrankingPreHelper.getMyLocation();
        // With no stored location, geoPoint stays null and the request is sent without one.
        if(!TextUtils.isEmpty(json)){
            Location location = new Gson().fromJson(json, Location.class);
            // GeoPoint is built with longitude, then latitude.
            geoPoint = new GeoPoint(location.getLon(), location.getLat());
        }
    }

    private void loadSymptomInfo(){
        HospitalRequests.getSymptomInfo(symptomId, geoPoint, requestTag, symptomCallback);
    }

    private final ResponseCallBack<GetSymptomInfoResponse> symptomCallback = new ResponseCallBack<GetSymptomInfoResponse>() {
        @Override
        public void onSuccess(GetSymptomInfoResponse getSymptomInfoResponse) {
            // Results that arrive after the dialog has closed are dropped.
            if(!isShowing()){
                return;
            }
            // A symptom is used only when it has at least one symptom item. Otherwise the title,
            // the selector and the list stay as they were.
            if (getSymptomInfoResponse != null && getSymptomInfoResponse.getSymptom() != null && !getSymptomInfoResponse.getSymptom().getSymptomItems().isEmpty()) {
                symptomInfo = getSymptomInfoResponse.getSymptom();
                symptomTextView.setText(symptomInfo.getTitle());
                // The selector is shown only when there are at least two summaries. With zero or
                // one, the list is filled directly below without a choice.
                if(symptomInfo.getSymptomItemSummary().size() < 2){
                    symptomItemsLayout.setVisibility(View.GONE);
                }else{
                    symptomItemsLayout.setVisibility(View.VISIBLE);
                    symptomItemsRecyclerView.setAdapter(new HospitalSymptomItemSummaryAdapter(context, symptomInfo.getSymptomItemSummary(), summarySelectedCallback));
                }
                if(!symptomInfo.getSymptomItemSummary().isEmpty()){
                    // Starts with the items of the first summary. When there are no summaries, the
                    // items are looked up with a null summary instead.
                    relatedRoomsAdapter.setData(symptomInfo.findSymptomItemBySummary(symptomInfo.getSymptomItemSummary().get(0)));
                }else{
                    relatedRoomsAdapter.setData(symptomInfo.findSymptomItemBySummary(null));
                }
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

    private final HospitalSymptomItemSummaryAdapter.OnSymptomItemSummarySelectedCallback summarySelectedCallback = new HospitalSymptomItemSummaryAdapter.OnSymptomItemSummarySelectedCallback() {
        @Override
        public void onSummarySelected(String summary) {
            // Replaces the department list with the items matching the picked summary, using the
            // symptomInfo stored by the last successful response.
            relatedRoomsAdapter.setData(symptomInfo.findSymptomItemBySummary(summary));
        }
    };

    @Override
    public void dismiss() {
        // 先取消网络回调
        ApiClient.getInstance().cancelByTag(requestTag);
        // Cancels the pending symptom request, then closes the dialog.
        super.dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_find_room_according_symptom;
    }

    @Override
    protected void initView(){
        LinearLayout linearLayout = findViewById(R.id.content_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        // The panel height is the value at index 1 of the screen metrics, minus 44dp and minus the
        // status bar. For example, 2000 - 132 - 72 = 1796px.
        layoutParams.height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(44) - PlatformUtil.getStatusBarHeight(context);

        ImageView closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(view -> dismiss());

        symptomTextView = findViewById(R.id.symptom_tv);

        symptomItemsLayout = findViewById(R.id.symptom_items_ll);
        symptomItemsRecyclerView = findViewById(R.id.symptom_items_rv);
        // The summary adapter is attached later, in symptomCallback, once the summaries are known.
        symptomItemsRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        relatedRoomsRv = findViewById(R.id.related_rooms_rv);
        relatedRoomsRv.setLayoutManager(new LinearLayoutManager(context));
        // A transparent 16dp divider, used only to space the department rows.
        relatedRoomsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(16)).colorResId(R.color.transparent).build());
        relatedRoomsAdapter = new HospitalRelatedRoomsAdapter(context);
        relatedRoomsRv.setAdapter(relatedRoomsAdapter);
    }

    @Override
    public void show() {
        // Shows the dialog before requesting, so the isShowing checks in symptomCallback pass
        // while it is open. A null id skips the request.
        super.show();
        if(symptomId != null){
            loadSymptomInfo();
        }
    }
}
