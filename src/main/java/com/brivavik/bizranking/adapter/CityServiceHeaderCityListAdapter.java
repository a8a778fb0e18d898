/*
 * Shows a strip of either cities or provinces for the city service header, optionally led by a
 * "全国" (nationwide) item. Positions run in this order: the national slot if enabled, then released
 * entries, then unreleased entries. onBindViewHolder maps each position back to the right list and
 * masks unreleased entries. setCityData or setProvinceData picks the mode, supplies the lists and
 * sets the selected position. Tapping a released entry stores its position, calls the listener for
 * the current mode and redraws every row; tapping an unreleased entry only shows a toast.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.ProvinceView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

/**
 * 城市服务头部城市/省份选择列表适配器
 */
public class CityServiceHeaderCityListAdapter extends RecyclerView.Adapter<CityServiceHeaderCityListAdapter.CityViewHolder> {
    /**
     * Released cities; in city mode they take the positions right after the optional national
     * slot.
     */
    private List<CityServiceCityView> cities;
    /**
     * Cities placed after the released ones; they are drawn with the unreleased mask and cannot be
     * selected.
     */
    private List<CityServiceCityView> unreleasedCities;
    private List<ProvinceView> provinces;
    private List<ProvinceView> unreleasedProvinces;
    /**
     * When true, position 0 is the national item and every list index is the position minus one.
     */
    private boolean hasNationalItem;
    private String nationalPhotoUrl;
    private OnHeaderCitySelectionListener citySelectionListener;
    private OnHeaderProvinceSelectionListener provinceSelectionListener;
    /**
     * Adapter position of the highlighted row, counting the national slot, not an index into a
     * list.
     */
    private int selectedIndex;
    /**
     * Chooses which pair of lists binding, clicks and getItemCount read; only the two data setters
     * change it.
     */
    private boolean provinceMode;
    private Context context;

    public CityServiceHeaderCityListAdapter(Context context) {
        this.context = context;
        hasNationalItem = false;
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, final int position) {
        // The selected row's photo grows to 80dp instead of 72dp and its arrow shows. INVISIBLE
        // rather than GONE keeps the arrow's space, so row heights match.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.photoContainer.getLayoutParams();
        if (selectedIndex == position) {
            params.height = PlatformUtil.dip2px(80.0F);
            params.width = PlatformUtil.dip2px(80.0F);
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            params.height = PlatformUtil.dip2px(72.0F);
            params.width = PlatformUtil.dip2px(72.0F);
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
        holder.foregroundView.setSelected(selectedIndex == position);
        // The params object is changed in place, so it is set back on the view for the new size to
        // take effect.
        holder.photoContainer.setLayoutParams(params);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
        textParams.height = PlatformUtil.dip2px(selectedIndex == position ? 23.0F : 20.0F);
        holder.nameText.setLayoutParams(textParams);
        // The selected name is drawn one size larger (13 vs 12) and bold, with a 23dp rather than
        // 20dp text box so it fits.
        holder.nameText.setTextSize(selectedIndex == position ? 13 : 12);
        holder.nameText.setTypeface(null, selectedIndex == position ? Typeface.BOLD : Typeface.NORMAL);
        // Example with the national item and 3 released provinces: position 0 is national,
        // positions 1–3 map to provinces 0–2, and position 4 maps to unreleased index 0 (4 - 3 -
        // 1).
        if (hasNationalItem) {
            if (position == 0) {
                holder.nameText.setText("全国");
                holder.photoImage.setImage(nationalPhotoUrl);
                holder.unreleasedMask.setVisibility(View.GONE);
            } else {
                if (provinceMode) {
                    ProvinceView province;
                    // The test is <= rather than < because the national slot shifts every entry up
                    // by one.
                    if (position <= provinces.size()) {
                        province = provinces.get(position - 1);
                        holder.unreleasedMask.setVisibility(View.GONE);
                    } else {
                        province = unreleasedProvinces.get(position - provinces.size() - 1);
                        holder.unreleasedMask.setVisibility(View.VISIBLE);
                    }
                    holder.nameText.setText(province.getAbbreviation());
                    holder.photoImage.setImage(province.getPhotoUrl());
                } else {
                    CityServiceCityView city;
                    if (position <= cities.size()) {
                        city = cities.get(position - 1);
                        holder.unreleasedMask.setVisibility(View.GONE);
                    } else {
                        city = unreleasedCities.get(position - cities.size() - 1);
                        holder.unreleasedMask.setVisibility(View.VISIBLE);
                    }
                    // Cities with district info show the full district name and district photo in
                    // place of the plain city name and photo.
                    if (city.isHaveDistrictInfo()) {
                        holder.nameText.setText(city.getFullDistrictName());
                        holder.photoImage.setImage(city.getDistrictPhotoUrl());
                    } else {
                        holder.nameText.setText(city.getCityName());
                        holder.photoImage.setImage(city.getPhotoUrl());
                    }
                }
            }
        } else {
            // Without the national item the lists start at 0. Example with 2 released cities:
            // positions 0–1 are released, and position 2 is unreleased index 0 (2 - 2).
            if (provinceMode) {
                ProvinceView province;
                if (position < provinces.size()) {
                    province = provinces.get(position);
                    holder.unreleasedMask.setVisibility(View.GONE);
                } else {
                    province = unreleasedProvinces.get(position - provinces.size());
                    holder.unreleasedMask.setVisibility(View.VISIBLE);
                }
                holder.nameText.setText(province.getAbbreviation());
                holder.photoImage.setImage(province.getPhotoUrl());
            } else {
                CityServiceCityView city;
                if (position < cities.size()) {
                    city = cities.get(position);
                    holder.unreleasedMask.setVisibility(View.GONE);
                } else {
                    city = unreleasedCities.get(position - cities.size());
                    holder.unreleasedMask.setVisibility(View.VISIBLE);
                }
                if (city.isHaveDistrictInfo()) {
                    holder.nameText.setText(city.getFullDistrictName());
                    holder.photoImage.setImage(city.getDistrictPhotoUrl());
                } else {
                    holder.nameText.setText(city.getCityName());
                    holder.photoImage.setImage(city.getPhotoUrl());
                }
            }
        }
        // The lambda captures this bind's position. Tapping the row that is already selected does
        // nothing.
        holder.itemView.setOnClickListener(view -> {
            if (provinceMode) {
                // && binds tighter than ||, so this reads (national && pos <= size) || (!national
                // && pos < size). That admits the national slot and every released entry, and
                // rejects unreleased ones.
                if (hasNationalItem && position <= provinces.size() || !hasNationalItem && position < provinces.size()) {
                    if (selectedIndex != position) {
                        selectedIndex = position;
                        if (provinceSelectionListener != null) {
                            if (hasNationalItem) {
                                if (position == 0) {
                                    // The national item reports a null province with index 0. The
                                    // index passed is always the adapter position, not the list
                                    // index.
                                    provinceSelectionListener.onSelected(null, position);
                                } else {
                                    provinceSelectionListener.onSelected(provinces.get(position - 1), selectedIndex);
                                }
                            } else {
                                provinceSelectionListener.onSelected(provinces.get(position), selectedIndex);
                            }
                        }
                        // Redraws all rows so the previously selected row shrinks back and loses
                        // its arrow.
                        notifyDataSetChanged();
                    }
                } else {
                    // Unreleased taps keep the current selection and skip the listener.
                    ToastUtils.showToast(context, R.string.province_unreleased, 0);
                }
            } else {
                if (hasNationalItem && position <= cities.size() || !hasNationalItem && position < cities.size()) {
                    if (selectedIndex != position) {
                        selectedIndex = position;
                        if (citySelectionListener != null) {
                            if (hasNationalItem) {
                                if (position == 0) {
                                    citySelectionListener.onSelected(null, position);
                                } else {
                                    citySelectionListener.onSelected(cities.get(position - 1), selectedIndex);
                                }
                            } else {
                                citySelectionListener.onSelected(cities.get(position), selectedIndex);
                            }
                        }
                        notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(context, R.string.city_unreleased, 0);
                }
            }
        });
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_header_city_list, parent, false));
    }

    /**
     * Switches to city mode. The province lists stay stored but are ignored. The selectedIndex
     * argument is an adapter position, so it must count the national slot when there is one.
     */
    public void setCityData(List<CityServiceCityView> cities, List<CityServiceCityView> unreleasedCities,
                            boolean hasNationalItem, String nationalPhotoUrl, int selectedIndex) {
        provinceMode = false;
        this.cities = cities;
        this.unreleasedCities = unreleasedCities;
        this.hasNationalItem = hasNationalItem;
        this.nationalPhotoUrl = nationalPhotoUrl;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setCitySelectionListener(OnHeaderCitySelectionListener citySelectionListener) {
        this.citySelectionListener = citySelectionListener;
    }

    public void setProvinceSelectionListener(OnHeaderProvinceSelectionListener provinceSelectionListener) {
        this.provinceSelectionListener = provinceSelectionListener;
    }

    /**
     * Mirror of setCityData for province mode; the city lists stay stored but are ignored.
     */
    public void setProvinceData(List<ProvinceView> provinces, List<ProvinceView> unreleasedProvinces,
                                boolean hasNationalItem, String nationalPhotoUrl, int selectedIndex) {
        provinceMode = true;
        this.provinces = provinces;
        this.unreleasedProvinces = unreleasedProvinces;
        this.hasNationalItem = hasNationalItem;
        this.nationalPhotoUrl = nationalPhotoUrl;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Null lists count as zero, and the national slot adds one. With no lists but a national item,
     * the count is 1.
     */
    @Override
    public int getItemCount() {
        if (provinceMode) {
            return (provinces == null ? 0 : provinces.size())
                    + (unreleasedProvinces == null ? 0 : unreleasedProvinces.size())
                    + (hasNationalItem ? 1 : 0);
        } else {
            return (cities == null ? 0 : cities.size())
                    + (unreleasedCities == null ? 0 : unreleasedCities.size())
                    + (hasNationalItem ? 1 : 0);
        }
    }

    /**
     * Moves the highlight without calling any selection listener.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Caches the item layout's views once per holder so binding does not look them up again.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout photoContainer;
        CImageView photoImage;
        TextView nameText;
        View foregroundView;
        ImageView arrowView;
        RelativeLayout unreleasedMask;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            photoContainer = itemView.findViewById(R.id.photo_container);
            photoImage = itemView.findViewById(R.id.photo_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            foregroundView = itemView.findViewById(R.id.fg_view);
            arrowView = itemView.findViewById(R.id.arrow);
            unreleasedMask = itemView.findViewById(R.id.unreleased_mask_rl);
        }
    }

    /**
     * city is null when the national item is chosen; selectedIndex is the adapter position.
     */
    public interface OnHeaderCitySelectionListener {
        void onSelected(CityServiceCityView city, int selectedIndex);
    }

    public interface OnHeaderProvinceSelectionListener {
        void onSelected(ProvinceView province, int selectedIndex);
    }
}
