/*
 * Shows a list of body parts and, for the selected part, its surgery levels and surgeries; the
 * user can narrow the surgeries by level and open a description of the levels. loadData requests
 * the body parts, and the first part returned becomes the selection. Its surgeries then come from
 * a per-part cache of whole responses, or from a request. Picking another part goes through the
 * same listSurgeryByBodyPart path. mSelectedBodyPartId and mSelectedSurgeries are shared by the
 * callbacks and the level filter. Every request carries TAG, so onStop cancels them together.
 */
package com.brivavik.bizranking.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.HospitalBodyPartsAdapter;
import com.brivavik.bizranking.adapter.HospitalOperationLevelsAdapter;
import com.brivavik.bizranking.adapter.HospitalOperationsAdapter;
import com.brivavik.bizranking.app.OnHospitalBodyPartSelectedCallback;
import com.brivavik.bizranking.dialog.RichTextDescriptionDialog;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.HospitalDepartmentSurgeryDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListBodyPartsByEntryTypeResponse;
import com.brivavik.bizranking.network.response.ListSurgeryByBodyPartResponse;
import com.brivavik.bizranking.network.response.StringValueResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FindRoomAccordingOperationFragment extends LazyLoadFragment {
    private final String TAG = FindRoomAccordingOperationFragment.class.getSimpleName();

    private HospitalBodyPartsAdapter bodyPartsAdapter;
    private HospitalOperationLevelsAdapter levelsAdapter;
    private HospitalOperationsAdapter operationsAdapter;
    private RichTextDescriptionDialog dialog;

    /**
     * Part whose surgeries are shown; it is null until the body part list arrives, and it is set
     * before each lookup so that late replies can be compared against it.
     */
    private Integer mSelectedBodyPartId;
    /**
     * Unfiltered surgeries of the selected part. filterSurgeriesByLevel reads it, so it must be
     * set before a level can be picked.
     */
    private List<HospitalDepartmentSurgeryDisplayView> mSelectedSurgeries;
    /**
     * Keyed by part id, holding whole responses so that returning to a part restores both the
     * levels row and the surgery list without a request.
     */
    private Map<Integer, ListSurgeryByBodyPartResponse> cache = new HashMap<>();

    private final ResponseCallBack<ListBodyPartsByEntryTypeResponse> listBodyPartsByEntryTypeCb = new ResponseCallBack<ListBodyPartsByEntryTypeResponse>() {
        @Override
        public void onSuccess(ListBodyPartsByEntryTypeResponse response) {
            // Each callback here first asks shouldCancelAsyncWorker and drops the result when it
            // says so, so no adapter or toast is touched after that point.
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // An empty list leaves the selection null and requests nothing more; a non-null
            // response is assumed to return a non-null list.
            if (response != null && !response.getBodyParts().isEmpty()) {
                bodyPartsAdapter.setData(response.getBodyParts());
                // The first part is auto-selected: for parts with ids 5 and 9, part 5 is selected
                // and its surgeries are loaded.
                mSelectedBodyPartId = response.getBodyParts().get(0).getPartId();
                listSurgeryByBodyPart();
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
     * Applies a surgery response to the current part: it is cached under mSelectedBodyPartId, its
     * list is kept for filtering, and both rows are replaced. It is reached through
     * surgeryInfoCbFor once the reply's part matches the selection.
     */
    private final ResponseCallBack<ListSurgeryByBodyPartResponse> getSurgeryInfoCb = new ResponseCallBack<ListSurgeryByBodyPartResponse>() {
        @Override
        public void onSuccess(ListSurgeryByBodyPartResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null) {
                cache.put(mSelectedBodyPartId, response);
                mSelectedSurgeries = response.getSurgeries();
                levelsAdapter.setData(response.getSurgeryLevels());
                // The full list is shown, so any level picked for the previous part no longer
                // filters it.
                operationsAdapter.setData(mSelectedSurgeries);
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

    private final ResponseCallBack<StringValueResponse> getDynamicTextCb = new ResponseCallBack<StringValueResponse>() {
        @Override
        public void onSuccess(StringValueResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // The dialog is created only for non-empty text, so after an empty reply the next
            // click requests the text again.
            if (response != null && !TextUtils.isEmpty(response.getValue())) {
                dialog = new RichTextDescriptionDialog(getActivity(), getString(R.string.operation_level)
                        , response.getValue(), " https://h5.static.example/richText-css/city-service.css");
                dialog.show();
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
            // The selection is updated before loading so the callback built by surgeryInfoCbFor
            // can detect replies for an older part.
            mSelectedBodyPartId = partId;
            listSurgeryByBodyPart();
        }
    };

    private final HospitalOperationLevelsAdapter.OnOperationLevelSelectCallback onOperationLevelSelectCallback = new
            HospitalOperationLevelsAdapter.OnOperationLevelSelectCallback() {
        @Override
        public void onLevelSelected(Integer level) {
            // The level comes from the levels adapter; a null level restores the whole list.
            operationsAdapter.setData(filterSurgeriesByLevel(level));
        }
    };

    // A null level keeps all surgeries
    private List<HospitalDepartmentSurgeryDisplayView> filterSurgeriesByLevel(Integer level) {
        List<HospitalDepartmentSurgeryDisplayView> list = new ArrayList<>();

        // The order is kept: surgeries at levels 1, 2 and 1 filtered by level 1 give the first and
        // third.
        for (int i = 0; i < mSelectedSurgeries.size(); i++) {
            if (level != null && !Objects.equals(mSelectedSurgeries.get(i).getLevel(), level)) {
                continue;
            }
            list.add(mSelectedSurgeries.get(i));
        }
        return list;
    }

    // Caches a response under the part it was requested for and shows it only if that part is
    // still selected.
    private ResponseCallBack<ListSurgeryByBodyPartResponse> surgeryInfoCbFor(final Integer partId) {
        return new ResponseCallBack<ListSurgeryByBodyPartResponse>() {
            @Override
            public void onSuccess(ListSurgeryByBodyPartResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                // If part 3 is picked, then part 7 before 3's reply arrives, that reply is cached
                // under 3 and the shown lists stay untouched. A null response always takes the
                // else branch, where getSurgeryInfoCb ignores it.
                if (response != null && !Objects.equals(partId, mSelectedBodyPartId)) {
                    cache.put(partId, response);
                } else {
                    getSurgeryInfoCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                // Errors are passed on whatever part they were for; the cancellation check happens
                // inside getSurgeryInfoCb.
                getSurgeryInfoCb.onError(e);
            }
        };
    }

    private void getDynamicText() {
        // The key names which text to fetch; the reply goes to getDynamicTextCb.
        RankingApiClient.fetchStringValueAsync("SurgeryLevelStatement", TAG, getDynamicTextCb);
    }

    private void listBodyPartsByEntryType() {
        // Entry type 2 is passed as it stands; the symptom screen uses 0.
        HospitalRequests.listBodyPartsByEntryType(2, TAG, listBodyPartsByEntryTypeCb);
    }

    private void listSurgeryByBodyPart() {
        // A cache hit applies the stored response synchronously, with no request and no
        // cancellation check.
        if (cache.containsKey(mSelectedBodyPartId)) {
            mSelectedSurgeries = cache.get(mSelectedBodyPartId).getSurgeries();
            levelsAdapter.setData(cache.get(mSelectedBodyPartId).getSurgeryLevels());
            operationsAdapter.setData(mSelectedSurgeries);
        } else {
            // The id is captured now, so the reply is filed under the part it was asked for even
            // if the selection changes meanwhile.
            HospitalRequests.listSurgeriesByBodyPart(mSelectedBodyPartId, TAG, surgeryInfoCbFor(mSelectedBodyPartId));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_find_room_according_operation;
    }

    @Override
    protected void initView(View v) {
        RecyclerView bodyPartsRv = v.findViewById(R.id.body_parts_rv);
        bodyPartsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Transparent 16dp spacing, converted to pixels, separates the body parts.
        bodyPartsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(16))
                .colorResId(R.color.transparent)
                .build());
        bodyPartsAdapter = new HospitalBodyPartsAdapter(getActivity());
        bodyPartsAdapter.setOnPartSelectedCallback(onHospitalBodyPartSelectedCallback);
        bodyPartsRv.setAdapter(bodyPartsAdapter);

        RecyclerView levelsRv = v.findViewById(R.id.operation_levels_rv);
        // The levels are laid out as a single horizontal row with 8dp gaps.
        levelsRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        levelsRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(8))
                .colorResId(R.color.transparent)
                .build());
        levelsAdapter = new HospitalOperationLevelsAdapter(getActivity());
        levelsAdapter.setSelectCallback(onOperationLevelSelectCallback);
        levelsRv.setAdapter(levelsAdapter);

        RecyclerView operationsRv = v.findViewById(R.id.operations_rv);
        operationsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        operationsAdapter = new HospitalOperationsAdapter(getActivity());
        operationsRv.setAdapter(operationsAdapter);

        RelativeLayout operationLevelRv = v.findViewById(R.id.check_operation_level_desc_rv);
        // The first click fetches the text, and the dialog is kept once built, so later clicks
        // show it again without a request.
        operationLevelRv.setOnClickListener(v1 -> {
            if (dialog == null) {
                getDynamicText();
            } else {
                dialog.show();
            }
        });
    }

    @Override
    protected void loadData() {
        // Hides the base class progress bar; the lists fill in as the callbacks arrive.
        mProgressBar.setVisibility(View.GONE);
        listBodyPartsByEntryType();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels every pending request sent with TAG. The cache, the selection and the dialog are
        // kept.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
