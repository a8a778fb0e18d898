/*
 * Shows a two-column picker in a popup: districts in one list and, beside it, the business areas
 * of whichever district is selected. Tapping a district stores its index in mSelectedDistrictIndex
 * and pushes that district's areas into the area adapter through updateBusinessAreasData. Both
 * adapters read the shared isHotBusinessArea flag, and when it is set the area list gains a
 * leading row that stands for no area and reports null. Tapping an area reports it through the
 * callback only if it differs from the current selection, and every area tap dismisses the popup.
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

import java.util.List;
import java.util.Objects;

public class CityServiceMapBusinessAreaPopupWindow extends PopupWindow {

    private Context context;
    /**
     * The area chosen before the popup opened; null means none, which highlights the leading row
     * in hot mode. Nothing here reassigns it, so highlights stay fixed while the popup is open.
     */
    private CityServiceFilterBusinessAreaView selectedBusinessArea;
    private List<CityServiceFilterDistrictBusinessAreaView> districtBusinessAreas;
    private OnBusinessAreaSelectCallback onBusinessAreaSelectCallback;
    private BusinessAreaAdapter businessAreaAdapter;
    /**
     * Index into districtBusinessAreas of the district whose areas are shown; it starts at the
     * first district and changes only when another district row is tapped.
     */
    private int mSelectedDistrictIndex=0;
    /**
     * Decides whether the area list has the extra leading row, which shifts every area index by
     * one in BusinessAreaAdapter.
     */
    private boolean isHotBusinessArea;

    public CityServiceMapBusinessAreaPopupWindow(Context context,
                                                 CityServiceFilterBusinessAreaView selectedBusinessArea,
                                                 List<CityServiceFilterDistrictBusinessAreaView> districtBusinessAreas,
                                                 OnBusinessAreaSelectCallback onBusinessAreaSelectCallback) {
        this.context = context;
        this.selectedBusinessArea = selectedBusinessArea;
        this.districtBusinessAreas = districtBusinessAreas;
        this.onBusinessAreaSelectCallback = onBusinessAreaSelectCallback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_city_service_map_business_area, null);
        setContentView(view);
        setWidth(PlatformUtil.dip2px(235));
        // Fixed height of ten 30dp rows plus 12dp above and below, 324dp in pixels, whatever the
        // number of districts or areas.
        setHeight(PlatformUtil.dip2px(30)*10 + PlatformUtil.dip2px(12)*2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(android.R.style.Animation_Dialog);
        // Hot mode at start needs the first district to have a null id and exactly this name; an
        // empty list leaves it false.
        if(!districtBusinessAreas.isEmpty()&&districtBusinessAreas.get(0).getDistrictId()==null&&Objects.equals(districtBusinessAreas.get(0).getDistrictName(), "热门商圈")){
            isHotBusinessArea = true;
        }else{
            isHotBusinessArea = false;
        }
        RecyclerView businessDistrictsRv = view.findViewById(R.id.business_districts_rv);
        businessDistrictsRv.setLayoutManager(new LinearLayoutManager(context));
        businessDistrictsRv.setAdapter(new BusinessDistrictsAdapter());
        RecyclerView businessAreasRv = view.findViewById(R.id.business_areas_rv);
        businessAreasRv.setLayoutManager(new LinearLayoutManager(context));
        // The area adapter must exist before updateBusinessAreasData runs below, because that
        // method calls setData on it.
        businessAreaAdapter = new BusinessAreaAdapter();
        businessAreasRv.setAdapter(businessAreaAdapter);
        updateBusinessAreasData();
        update();
    }
    /**
     * Loads the selected district's areas into the area adapter, which redraws. With no districts
     * it does nothing, so the area list keeps null data and shows zero rows, or one in hot mode.
     * Assumes mSelectedDistrictIndex lies inside the list.
     */
    public void updateBusinessAreasData(){
        if(!districtBusinessAreas.isEmpty())
            businessAreaAdapter.setData(districtBusinessAreas.get(mSelectedDistrictIndex).getBusinessAreas());
    }

    /**
     * Receives the tapped area, or null when the leading row is tapped in hot mode while an area
     * was selected.
     */
    public interface OnBusinessAreaSelectCallback {
        void onSelected(CityServiceFilterBusinessAreaView businessArea);
    }

    class BusinessDistrictsAdapter extends RecyclerView.Adapter<BusinessDistrictsAdapter.BusinessDistrictHolder> {

        @NonNull
        @Override
        public BusinessDistrictHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BusinessDistrictHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_business_district_pop, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BusinessDistrictHolder holder, int position) {
            CityServiceFilterDistrictBusinessAreaView businessDistrict = districtBusinessAreas.get(position);
            if (businessDistrict != null) {
                holder.nameTv.setText(businessDistrict.getDistrictName());
                // Both the selected state and the background colour mark the row at
                // mSelectedDistrictIndex, so a district change has to redraw every row.
                holder.nameTv.setSelected(position == mSelectedDistrictIndex);
                holder.nameTv.setBackgroundColor(
                        ContextCompat.getColor(context, position == mSelectedDistrictIndex ? R.color.C_EAF1FF : R.color.white));
                holder.nameTv.setOnClickListener(view -> {
                    // Tapping the district already shown does nothing. Otherwise hot mode is
                    // recomputed from a null district id alone, without the name check made in the
                    // constructor, and the area list is reloaded before this adapter redraws to
                    // move the highlight.
                    if(position!=mSelectedDistrictIndex){
                        isHotBusinessArea = businessDistrict.getDistrictId()==null;
                        mSelectedDistrictIndex=position;
                        updateBusinessAreasData();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return districtBusinessAreas == null ? 0 : districtBusinessAreas.size();
        }

        class BusinessDistrictHolder extends RecyclerView.ViewHolder {

            TextView nameTv;

            public BusinessDistrictHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.name_tv);
            }
        }
    }

    class BusinessAreaAdapter extends RecyclerView.Adapter<BusinessAreaAdapter.BusinessAreaHolder> {

        public List<CityServiceFilterBusinessAreaView> businessAreas;

        @NonNull
        @Override
        public BusinessAreaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BusinessAreaHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_business_area_pop, parent, false));
        }

        // For hot business areas, position 0 is the "all" entry
        @Override
        public void onBindViewHolder(@NonNull BusinessAreaHolder holder, int position) {
            boolean selected;
            if(isHotBusinessArea){
                if(position==0) {
                    holder.nameTv.setText("全部");
                    // The leading row is highlighted when no area is selected; tapping it reports
                    // null only if an area was selected, otherwise it just dismisses.
                    selected = selectedBusinessArea==null;
                    holder.nameTv.setSelected(selected);
                    holder.nameTv.setOnClickListener(view -> {
                        if (selectedBusinessArea!=null&&onBusinessAreaSelectCallback!=null) {
                            onBusinessAreaSelectCallback.onSelected(null);
                        }
                        dismiss();
                    });
                }else{
                    // Rows after the leading one map to area position-1; with three areas there
                    // are four rows, and row 2 shows businessAreas[1].
                    CityServiceFilterBusinessAreaView businessArea = businessAreas.get(position-1);
                    if (businessArea != null) {
                        selected = selectedBusinessArea!=null&&Objects.equals(selectedBusinessArea.getBusinessAreaId(), businessArea.getBusinessAreaId());
                        holder.nameTv.setText(businessArea.getBusinessAreaName());
                        holder.nameTv.setSelected(selected);
                        final boolean finalSelected = selected;
                        holder.nameTv.setOnClickListener(view -> {
                            // Tapping the area that was highlighted when the row was bound skips
                            // the callback and only dismisses.
                            if (!finalSelected && onBusinessAreaSelectCallback!=null) {
                                onBusinessAreaSelectCallback.onSelected(businessArea);
                            }
                            dismiss();
                        });
                    }
                }

            }else{
                CityServiceFilterBusinessAreaView businessArea = businessAreas.get(position);
                if (businessArea != null) {
                    holder.nameTv.setText(businessArea.getBusinessAreaName());
                    holder.nameTv.setSelected(selectedBusinessArea!=null&&
                            Objects.equals(selectedBusinessArea.getBusinessAreaId(), businessArea.getBusinessAreaId()));
                    holder.nameTv.setOnClickListener(view -> {
                        // Without the leading row, positions map straight to areas, and the
                        // callback fires only when the tapped id differs from the selected one, a
                        // null selection counting as different.
                        if (selectedBusinessArea==null||!Objects.equals(selectedBusinessArea.getBusinessAreaId(), businessArea.getBusinessAreaId())) {
                            if (onBusinessAreaSelectCallback != null)
                                onBusinessAreaSelectCallback.onSelected(businessArea);
                        }
                        dismiss();
                    });
                }
            }
        }

        /**
         * Keeps the given list reference and redraws every row.
         */
        public void setData(List<CityServiceFilterBusinessAreaView> businessAreas){
            this.businessAreas = businessAreas;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if(isHotBusinessArea){
                // Hot mode adds the leading row: five areas give six rows, and null data still
                // gives one.
                return businessAreas==null?1:businessAreas.size()+1;
            }else{
                return businessAreas == null ? 0 : businessAreas.size();
            }
        }

        class BusinessAreaHolder extends RecyclerView.ViewHolder {

            TextView nameTv;

            public BusinessAreaHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.name_tv);
            }
        }
    }

}
