/*
 * Shows body parts and, for the selected one, a list of symptoms. loadData requests the body
 * parts, and the first part returned becomes the selection. Its symptoms come from a per-part
 * cache of symptom lists, or from a request. Selecting another part sets mSelectedBodyPartId and
 * repeats that lookup. A reply for a part that is no longer selected is only cached, not shown.
 * onStop cancels requests by the class tag.
 */
package com.brivavik.bizranking.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.HospitalBodyPartsAdapter;
import com.brivavik.bizranking.adapter.HospitalSymptomsAdapter;
import com.brivavik.bizranking.app.OnHospitalBodyPartSelectedCallback;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.HospitalDepartmentSymptomDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListBodyPartsByEntryTypeResponse;
import com.brivavik.bizranking.network.response.ListSymptomByBodyPartResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FindRoomAccordingSymptomFragment extends LazyLoadFragment {
    private final String TAG = FindRoomAccordingSymptomFragment.class.getSimpleName();

    private HospitalBodyPartsAdapter bodyPartsAdapter;
    private HospitalSymptomsAdapter symptomsAdapter;

    private Integer mSelectedBodyPartId;
    /**
     * Maps part id to its symptom list so that revisiting a part skips the request.
     */
    private Map<Integer, List<HospitalDepartmentSymptomDisplayView>> cache = new HashMap<>();

    private final ResponseCallBack<ListBodyPartsByEntryTypeResponse> listBodyPartsByEntryTypeCb = new ResponseCallBack<ListBodyPartsByEntryTypeResponse>() {
        @Override
        public void onSuccess(ListBodyPartsByEntryTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // An empty body part list leaves the selection null and no symptoms are requested.
            if (response != null && !response.getBodyParts().isEmpty()) {
                bodyPartsAdapter.setData(response.getBodyParts());
                // The first part is auto-selected and its symptoms are loaded at once.
                mSelectedBodyPartId = response.getBodyParts().get(0).getPartId();
                listSymptomByBodyPart();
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

    /**
     * Caches under mSelectedBodyPartId; it is reached only when the reply's part still matches the
     * selection, so the key is the right part.
     */
    private final ResponseCallBack<ListSymptomByBodyPartResponse> listSymptomByBodyPartCb = new ResponseCallBack<ListSymptomByBodyPartResponse>() {
        @Override
        public void onSuccess(ListSymptomByBodyPartResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null) {
                cache.put(mSelectedBodyPartId, response.getSymptoms());
                symptomsAdapter.setData(response.getSymptoms());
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

    private final OnHospitalBodyPartSelectedCallback onHospitalBodyPartSelectedCallback = new OnHospitalBodyPartSelectedCallback() {
        @Override
        public void onBodyPartSelected(Integer partId) {
            mSelectedBodyPartId = partId;
            // The selection changes first so that a pending reply for the old part is recognised
            // as stale.
            listSymptomByBodyPart();
        }
    };

    private void listBodyPartsByEntryType() {
        // Entry type 0 is passed as it stands; the operation screen uses 2.
        HospitalRequests.listBodyPartsByEntryType(0, TAG, listBodyPartsByEntryTypeCb);
    }

    private void listSymptomByBodyPart() {
        // A hit shows the stored list immediately without a request.
        if (cache.containsKey(mSelectedBodyPartId)) {
            symptomsAdapter.setData(cache.get(mSelectedBodyPartId));
        } else {
            // The id is captured so the reply can be matched against whatever is selected when it
            // arrives.
            final Integer partId = mSelectedBodyPartId;
            HospitalRequests.listSymptomsByBodyPart(partId, TAG, new ResponseCallBack<ListSymptomByBodyPartResponse>() {
                @Override
                public void onSuccess(ListSymptomByBodyPartResponse response) {
                    // With part 4 requested and part 6 selected before the reply, the reply is
                    // cached under 4 and the list is left alone. A matching reply goes to the
                    // shared callback, which does its own cancellation check.
                    if (Objects.equals(partId, mSelectedBodyPartId)) {
                        listSymptomByBodyPartCb.onSuccess(response);
                    } else if (response != null && !shouldCancelAsyncWorker()) {
                        cache.put(partId, response.getSymptoms());
                    }
                }

                @Override
                public void onError(CustomException e) {
                    // Errors are forwarded whatever part they were for; the shared callback checks
                    // for cancellation before showing them.
                    listSymptomByBodyPartCb.onError(e);
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_find_room_according_symptom;
    }

    @Override
    protected void initView(View v) {
        RecyclerView bodyPartsRv = v.findViewById(R.id.body_parts_rv);
        bodyPartsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        bodyPartsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(16))
                .colorResId(R.color.transparent)
                .build());
        bodyPartsAdapter = new HospitalBodyPartsAdapter(getActivity());
        bodyPartsAdapter.setOnPartSelectedCallback(onHospitalBodyPartSelectedCallback);
        bodyPartsRv.setAdapter(bodyPartsAdapter);

        RecyclerView symptomsRv = v.findViewById(R.id.symptoms_rv);
        symptomsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        symptomsAdapter = new HospitalSymptomsAdapter(getActivity());
        symptomsRv.setAdapter(symptomsAdapter);

    }

    @Override
    protected void loadData() {
        // Hides the base class progress bar; content arrives through the callbacks.
        mProgressBar.setVisibility(View.GONE);
        listBodyPartsByEntryType();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels pending requests sent with TAG; the cache and the selection survive.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
