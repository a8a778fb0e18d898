/*
 * Shows a two-pane picker in a popup: the left list holds the districts, and the right list holds
 * the business areas of whichever district is highlighted, headed by an "all" row. The constructor
 * finds the starting district index from the passed selection, builds both RecyclerViews and fills
 * the right pane through updateBusinessAreasData. Tapping a district moves mSelectedDistrictIndex,
 * refills the right pane and rebinds the left one. Tapping a right-pane row reports a district and
 * an area, either of which may be null, to the callback unless that row was already selected, and
 * then dismisses the popup. The passed selection is never changed inside the popup, so the
 * highlights always reflect the state it was opened with.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;

import java.util.List;
import java.util.Objects;

public class CityServiceBusinessAreaPopupWindow extends PopupWindow {

    private List<CityServiceFilterDistrictBusinessAreaView> districtBusinessAreas;
    /**
     * Selection the popup was opened with, together with selectedBusinessArea; both are assigned
     * only in the constructor and are compared against rows to mark them selected, with null
     * meaning nothing was chosen.
     */
    private CityServiceFilterDistrictBusinessAreaView selectedDistrict;
    private CityServiceFilterBusinessAreaView selectedBusinessArea;
    private Context context;
    private OnBusinessAreaSelectCallback onBusinessAreaSelectCallback;
    /**
     * Index into districtBusinessAreas of the district whose areas fill the right pane; it starts
     * at 0 and only taps in the left list move it afterwards.
     */
    private int mSelectedDistrictIndex;
    private RecyclerView districtsRv;
    private RecyclerView businessAreasRv;
    private BusinessAreaAdapter businessAreaAdapter;
    // 当前选中的区域是否为热门商圈（区域id为空且名称为热门商圈）
    private boolean isHotBusinessArea;

    public CityServiceBusinessAreaPopupWindow(Context context,
                                              CityServiceFilterDistrictBusinessAreaView selectedDistrict,
                                              CityServiceFilterBusinessAreaView selectedBusinessArea,
                                              List<CityServiceFilterDistrictBusinessAreaView> districtBusinessAreas,
                                              OnBusinessAreaSelectCallback onBusinessAreaSelectCallback) {
        this.context = context;
        this.selectedDistrict = selectedDistrict;
        this.selectedBusinessArea = selectedBusinessArea;
        this.districtBusinessAreas = districtBusinessAreas;
        this.onBusinessAreaSelectCallback = onBusinessAreaSelectCallback;

        // The index is found by district id, not by object identity, and a selected district with
        // a null id matches the first entry whose id is also null. If no id matches, the loop ends
        // without assigning and the default 0 stays. Example: ids [null, 11, 12] with selected id
        // 12 give index 2.
        if (selectedDistrict != null) {
            for (int i = 0; i < districtBusinessAreas.size(); i += 1) {
                if (Objects.equals(districtBusinessAreas.get(i).getDistrictId(), selectedDistrict.getDistrictId())) {
                    mSelectedDistrictIndex = i;
                    break;
                }
            }
        } else {
            mSelectedDistrictIndex = 0;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.popup_window_city_service_business_area, null);
        setContentView(root);
        setWidth(PlatformUtil.dip2px(235));
        // The fixed height is the sum of ten 30-dip units and two 12-dip units, each converted
        // separately.
        setHeight(PlatformUtil.dip2px(30) * 10 + PlatformUtil.dip2px(12) * 2);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets a PopupWindow with outside touch enabled be dismissed
        // by touching outside it on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));    //设置背景透明
        setAnimationStyle(android.R.style.Animation_Dialog);

        districtsRv = root.findViewById(R.id.business_districts_rv);
        districtsRv.setLayoutManager(new LinearLayoutManager(context));
        // The left adapter reads districtBusinessAreas and mSelectedDistrictIndex directly from
        // the outer class, so it holds no data of its own.
        districtsRv.setAdapter(new BusinessDistrictsAdapter());

        businessAreasRv = root.findViewById(R.id.business_areas_rv);
        businessAreasRv.setLayoutManager(new LinearLayoutManager(context));
        businessAreaAdapter = new BusinessAreaAdapter();
        businessAreasRv.setAdapter(businessAreaAdapter);

        // Must run after businessAreaAdapter is assigned, because it hands the current district to
        // that adapter.
        updateBusinessAreasData();
        // PopupWindow.update applies the changed properties only when the window is already
        // showing.
        update();
    }

    public void updateBusinessAreasData() {
        // With no districts there is nothing to index. The right adapter then keeps a null list
        // and shows no rows, not even the all row.
        if (districtBusinessAreas.isEmpty()) {
            return;
        }

        // Hot mode needs both a null id and that exact name. It changes how the all row decides
        // its highlight and what that row reports.
        if (districtBusinessAreas.get(mSelectedDistrictIndex).getDistrictId() == null
                && Objects.equals(districtBusinessAreas.get(mSelectedDistrictIndex).getDistrictName(), "热门商圈")) {
            isHotBusinessArea = true;
        } else {
            isHotBusinessArea = false;
        }

        businessAreaAdapter.setData(districtBusinessAreas.get(mSelectedDistrictIndex));
        // Index 0 is skipped because the district list already starts at the top then. For any
        // other index, the left list is centred on the district and the right list returns to its
        // first row instead of keeping the previous district's scroll offset.
        if (mSelectedDistrictIndex != 0) {
            ViewUtils.scrollToPositionWithVerticalCenter(districtsRv, mSelectedDistrictIndex, false);
            businessAreasRv.scrollToPosition(0);
        }
    }

    class BusinessDistrictsAdapter extends RecyclerView.Adapter<BusinessDistrictsAdapter.BusinessDistrictHolder> {

        @Override
        public int getItemCount() {
            return districtBusinessAreas == null ? 0 : districtBusinessAreas.size();
        }

        @Override
        public void onBindViewHolder(@NonNull BusinessDistrictHolder holder, int position) {
            CityServiceFilterDistrictBusinessAreaView districtView = districtBusinessAreas.get(position);
            if (districtView != null) {

                holder.nameTv.setText(districtView.getDistrictName());
                // Both the selected state and the background follow mSelectedDistrictIndex, which
                // is why a tap rebinds every row with notifyDataSetChanged.
                holder.nameTv.setSelected(position == mSelectedDistrictIndex);
                holder.nameTv.setBackgroundColor(ContextCompat.getColor(context, position == mSelectedDistrictIndex ? R.color.C_EAF1FF : R.color.white));

                holder.nameTv.setOnClickListener(v -> {
                    // Tapping the district that is already highlighted does nothing.
                    if (position != mSelectedDistrictIndex) {
                        mSelectedDistrictIndex = position;
                        updateBusinessAreasData();
                        notifyDataSetChanged();
                    }
                });
            }


        }

        @NonNull
        @Override
        public BusinessDistrictHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BusinessDistrictHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_business_district_pop, parent, false));
        }

        class BusinessDistrictHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            public BusinessDistrictHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.name_tv);

            }
        }
    }

    class BusinessAreaAdapter extends RecyclerView.Adapter<BusinessAreaAdapter.BusinessAreaHolder>{

        private CityServiceFilterDistrictBusinessAreaView district;
        public List<CityServiceFilterBusinessAreaView> businessAreas;

        @Override
        public int getItemCount() {
            // The list is null before the first setData call, or when a district has no area list.
            // Otherwise one extra row is counted for the leading all row, so three areas give four
            // rows.
            if (businessAreas == null) {
                return 0;
            }
            return businessAreas.size() + 1;
        }

        public void setData(CityServiceFilterDistrictBusinessAreaView districtView) {
            // The district is kept so that the all row and each area row can report which district
            // they belong to.
            this.district = districtView;
            businessAreas = districtView.getBusinessAreas();
            notifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(@NonNull BusinessAreaHolder holder, int position) {
            if (position == 0) {
                // 热门商圈
                if (isHotBusinessArea) {
                    // In hot mode the all row counts as selected only when the popup opened with
                    // neither a district nor an area, and tapping it reports null for both.
                    boolean isSelected = selectedBusinessArea == null && selectedDistrict == null;
                    holder.nameTv.setText(R.string.all);
                    holder.nameTv.setSelected(isSelected);
                    holder.nameTv.setOnClickListener(v -> {
                        // An already selected row only closes the popup, so the caller is not told
                        // about a choice that did not change.
                        if (!isSelected && onBusinessAreaSelectCallback != null) {
                            onBusinessAreaSelectCallback.onSelected(null, null);
                        }

                        dismiss();
                    });
                } else {
                    // Outside hot mode, the all row is selected when the opening district has this
                    // district's id and no area was chosen. Tapping it reports this district with
                    // a null area.
                    boolean isSelected = selectedDistrict != null && Objects.equals(selectedDistrict.getDistrictId(), district.getDistrictId())
                            && selectedBusinessArea == null;
                    holder.nameTv.setText(R.string.all);
                    holder.nameTv.setSelected(isSelected);
                    holder.nameTv.setOnClickListener(v -> {
                        if (!isSelected && onBusinessAreaSelectCallback != null) {
                            onBusinessAreaSelectCallback.onSelected(district, null);
                        }

                        dismiss();
                    });
                }
            } else {
                // Positions are offset by one because of the all row: position 1 is the first
                // area, at list index 0.
                CityServiceFilterBusinessAreaView businessAreaView = businessAreas.get(position - 1);
                if (businessAreaView != null) {
                    // Matching uses the area id alone, without comparing the district.
                    boolean isSelected = selectedBusinessArea != null && Objects.equals(selectedBusinessArea.getBusinessAreaId(), businessAreaView.getBusinessAreaId());
                    holder.nameTv.setText(businessAreaView.getBusinessAreaName());
                    holder.nameTv.setSelected(isSelected);
                    holder.nameTv.setOnClickListener(v -> {

                        if (!isSelected && onBusinessAreaSelectCallback != null) {
                            onBusinessAreaSelectCallback.onSelected(district, businessAreaView);
                        }

                        dismiss();
                    });
                }
            }
        }

        @NonNull
        @Override
        public BusinessAreaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BusinessAreaHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_business_area_pop, parent, false));
        }


        class BusinessAreaHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            public BusinessAreaHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.name_tv);
            }
        }
    }

    /**
     * Receives the picked district and area. A null area stands for the whole district, and two
     * nulls come from the all row in hot mode.
     */
    public interface OnBusinessAreaSelectCallback {
        void onSelected(CityServiceFilterDistrictBusinessAreaView districtBusinessArea, CityServiceFilterBusinessAreaView businessAreaView);
    }
}
