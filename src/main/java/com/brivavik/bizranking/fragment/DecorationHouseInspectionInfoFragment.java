/*
 * Fetches house inspection data for the key passed in the arguments and shows its groups in a
 * spaced list. onCreateView issues the request only when the key is non-empty. Each successful
 * response installs a new group adapter and stores the preparation data. showPreparationDialog is
 * public and can be called from outside at any time. It opens a dialog with whatever preparation
 * is stored at that moment, which stays null until a response has arrived. Requests are tagged
 * with TAG and cancelled in onStop.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DecorationHouseInspectionGroupAdapter;
import com.brivavik.bizranking.dialog.InspectionPreparationDialog;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.bean.HouseInspectionPreparation;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetHouseInspectionInfoResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 验房信息界面
 *
 */
public class DecorationHouseInspectionInfoFragment extends BaseFragment {

    private final String TAG = DecorationHouseInspectionInfoFragment.class.getSimpleName();
    private static final String EXTRA_INSPECTION_KEY = "extra_inspection_key";
    private String inspectionKey;
    private RecyclerView inspectionsRv;
    /**
     * This is set only by a successful non-null response and read only by showPreparationDialog.
     */
    private HouseInspectionPreparation preparation;

    private void getHouseInspectionInfo() {
        DecorationApiCalls.getHouseInspectionInfo(inspectionKey, TAG, getHouseInspectionInfoCb);
    }

    private final ResponseCallBack<GetHouseInspectionInfoResponse> getHouseInspectionInfoCb =
            new ResponseCallBack<GetHouseInspectionInfoResponse>() {

                @Override
                public void onSuccess(GetHouseInspectionInfoResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    if (response != null) {
                        // A fresh adapter is built per response and replaces any previous one on
                        // the list.
                        DecorationHouseInspectionGroupAdapter adapter =
                                new DecorationHouseInspectionGroupAdapter(getActivity(),
                                        response.getInspectionGroups());
                        inspectionsRv.setAdapter(adapter);
                        preparation = response.getPreparation();
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    showToast(e.getMessage());
                }
            };

    public static DecorationHouseInspectionInfoFragment newInstance(String inspectionKey) {
        DecorationHouseInspectionInfoFragment fragment = new DecorationHouseInspectionInfoFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_INSPECTION_KEY, inspectionKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the arguments exist, as newInstance sets them. A null key is allowed and
        // simply skips the request.
        inspectionKey = getArguments().getString(EXTRA_INSPECTION_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_decoration_house_inspection_info, container, false);
        inspectionsRv = rootView.findViewById(R.id.inspections_rv);
        inspectionsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        inspectionsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(16))
                .colorResId(R.color.transparent)
                .build());
        // With a null or empty key, no request is sent, so the list stays empty and preparation
        // stays null.
        if (!TextUtils.isEmpty(inspectionKey)) {
            getHouseInspectionInfo();
        }
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The request is issued only from onCreateView. If it is cancelled here, returning to the
        // fragment without recreating its view does not send it again.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * 展示验收验房准备弹窗
     */
    public void showPreparationDialog() {
        // If the data has not loaded yet, the request failed, or the key was empty, preparation is
        // still null and the dialog receives null.
        new InspectionPreparationDialog(getActivity(), preparation).show();
    }
}
