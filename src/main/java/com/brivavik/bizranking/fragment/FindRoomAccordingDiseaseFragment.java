/*
 * Two linked lists let the user pick a body part and see its diseases. loadData requests the body
 * parts, and the first part returned becomes the selection. Every selection, whether the first or
 * a tapped one, goes through listDiseaseByBodyPart, which either serves a cached list or requests
 * one. Each disease request gets its own callback that remembers which part it was for, so a late
 * reply is cached without replacing what a newer selection shows. All requests share TAG and are
 * cancelled in onStop.
 */
package com.brivavik.bizranking.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.HospitalBodyPartsAdapter;
import com.brivavik.bizranking.adapter.HospitalDiseasesAdapter;
import com.brivavik.bizranking.app.OnHospitalBodyPartSelectedCallback;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.HospitalDepartmentDiseaseDisplayView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListBodyPartsByEntryTypeResponse;
import com.brivavik.bizranking.network.response.ListDiseaseByBodyPartResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按病症找科室...
 */
public class FindRoomAccordingDiseaseFragment extends LazyLoadFragment {

    private final String TAG = FindRoomAccordingDiseaseFragment.class.getSimpleName();

    private HospitalBodyPartsAdapter bodyPartsAdapter;
    private HospitalDiseasesAdapter diseasesAdapter;

    /**
     * Disease lists keyed by body-part id. Entries are added on successful responses and never
     * removed, so a part already in the map is served from it without a new request for the
     * fragment's lifetime.
     */
    private Map<Integer, List<HospitalDepartmentDiseaseDisplayView>> cache = new HashMap<>();
    /**
     * The currently selected part. Each disease response is compared with it to decide whether to
     * display the list or only cache it.
     */
    private Integer mSelectedBodyPartId;

    private final ResponseCallBack<ListBodyPartsByEntryTypeResponse> listBodyPartsByEntryTypeCb =
            new ResponseCallBack<ListBodyPartsByEntryTypeResponse>() {
                @Override
                public void onSuccess(ListBodyPartsByEntryTypeResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (response != null && !response.getBodyParts().isEmpty()) {
                        bodyPartsAdapter.setData(response.getBodyParts());
                        // The first part becomes the selection and its diseases are loaded
                        // straight away, so a disease list is requested or shown as soon as the
                        // parts arrive.
                        mSelectedBodyPartId = response.getBodyParts().get(0).getPartId();
                        listDiseaseByBodyPart();
                    }
                }

                @Override
                public void onError(CustomException exception) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    showToast(exception.getMessage());
                }
            };

    /**
     * Not passed to any request directly. diseasesCbFor delegates to it only for the part still
     * selected, which is why caching under mSelectedBodyPartId is correct here.
     */
    private final ResponseCallBack<ListDiseaseByBodyPartResponse> listDiseaseByBodyPartCb =
            new ResponseCallBack<ListDiseaseByBodyPartResponse>() {
                @Override
                public void onSuccess(ListDiseaseByBodyPartResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (response != null) {
                        cache.put(mSelectedBodyPartId, response.getDiseases());
                        diseasesAdapter.setData(response.getDiseases());
                    }
                }

                @Override
                public void onError(CustomException exception) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    showToast(exception.getMessage());
                }
            };

    private final OnHospitalBodyPartSelectedCallback onHospitalBodyPartSelectedCallback = new OnHospitalBodyPartSelectedCallback() {
        @Override
        public void onBodyPartSelected(Integer bodyPartId) {
            mSelectedBodyPartId = bodyPartId;
            listDiseaseByBodyPart();
        }
    };

    private void listBodyPartsByEntryType() {
        HospitalRequests.listBodyPartsByEntryType(1, TAG, listBodyPartsByEntryTypeCb);
    }

    private void listDiseaseByBodyPart() {
        // The hit is decided by containsKey rather than a null check on get, so any stored value,
        // even null, is reused without a request.
        if (cache.containsKey(mSelectedBodyPartId)) {
            diseasesAdapter.setData(cache.get(mSelectedBodyPartId));
        } else {
            HospitalRequests.listDiseasesByBodyPart(mSelectedBodyPartId, TAG, diseasesCbFor(mSelectedBodyPartId));
        }
    }

    private ResponseCallBack<ListDiseaseByBodyPartResponse> diseasesCbFor(final Integer bodyPartId) {
        return new ResponseCallBack<ListDiseaseByBodyPartResponse>() {
            @Override
            public void onSuccess(ListDiseaseByBodyPartResponse response) {
                // Compares the captured id with the current selection using null-safe equality.
                // Example: tap part 3, then part 5 before part 3 answers. When part 3's reply
                // arrives the selection is 5, so it is only cached under 3, and tapping 3 later
                // shows that list without a request.
                boolean selected = bodyPartId != null
                        ? bodyPartId.equals(mSelectedBodyPartId) : mSelectedBodyPartId == null;
                if (selected) {
                    listDiseaseByBodyPartCb.onSuccess(response);
                } else if (response != null && !shouldCancelAsyncWorker()) {
                    cache.put(bodyPartId, response.getDiseases());
                }
            }

            @Override
            public void onError(CustomException exception) {
                // Errors are forwarded whatever the selection, so a failed request for a part that
                // is no longer selected still shows its toast.
                listDiseaseByBodyPartCb.onError(exception);
            }
        };
    }

    @Override
    protected void initView(View view) {
        RecyclerView bodyPartRv = view.findViewById(R.id.body_parts_rv);
        bodyPartRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Transparent 16dp dividers act as spacing between the body-part rows.
        bodyPartRv.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .size(PlatformUtil.dip2px(16))
                .colorResId(com.brivavik.bizranking.R.color.transparent)
                .build());
        bodyPartsAdapter = new HospitalBodyPartsAdapter(getActivity());
        bodyPartsAdapter.setOnPartSelectedCallback(onHospitalBodyPartSelectedCallback);
        bodyPartRv.setAdapter(bodyPartsAdapter);
        RecyclerView diseasesRv = view.findViewById(R.id.diseases_rv);
        diseasesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        diseasesAdapter = new HospitalDiseasesAdapter(getActivity());
        diseasesRv.setAdapter(diseasesAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_find_room_according_disease;
    }

    @Override
    protected void loadData() {
        // The progress bar is hidden before any request is made, so no loading indicator is shown
        // while parts and diseases load.
        mProgressBar.setVisibility(View.GONE);
        listBodyPartsByEntryType();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the body-part and disease requests still pending under TAG; the cached lists are
        // kept.
        ApiClient.getInstance().cancelByTag(TAG);
    }

}
