/*
 * Binds car brands into a RecyclerView in which one brand is marked as selected by a visible mask
 * and a bold name. The selection lives in selectedIndex: setData resets it to 0, setSelectedIndex
 * changes it from outside, and a tap changes it after notifying the OnBrandClick listener. Each of
 * these changes is followed by a full redraw, so both the old and the new selected rows update.
 * Every row's content width comes from one value computed in the constructor from the screen
 * width.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CarBrand;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CarBrand> brands;
    // 每一个品牌的宽度
    private int itemWidth;
    /**
     * Position of the highlighted brand; it is not range-checked, so an index past the end simply
     * highlights no row.
     */
    private int selectedIndex;
    private OnBrandClick brandClickListener;

    public CarBrandsAdapter(Context context) {
        this.context = context;
        brands = new ArrayList<>();
        selectedIndex = 0;
        // Screen width minus PlatformUtil.dip2px(117), split five ways; for example 1080 minus 351
        // leaves 729, and integer division gives 145 pixels per brand.
        itemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(117)) / 5;
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    public void setSelectedIndex(int index) {
        // Skipping an unchanged index avoids a needless full redraw.
        if (selectedIndex == index) {
            return;
        } else {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final CarBrand brand = brands.get(position);
        BrandViewHolder brandViewHolder = (BrandViewHolder) viewHolder;

        // 设置当前品牌应有的宽度
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) brandViewHolder.contentLayout.getLayoutParams();
        contentParams.width = itemWidth;
        RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) brandViewHolder.maskView.getLayoutParams();
        // The mask gets itemWidth plus PlatformUtil.dip2px(8), so it extends past the content
        // width.
        maskParams.width = itemWidth + PlatformUtil.dip2px(8);

        // 设置选中效果
        if (selectedIndex == position) {
            brandViewHolder.maskView.setVisibility(View.VISIBLE);
            brandViewHolder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            brandViewHolder.maskView.setVisibility(View.INVISIBLE);
            brandViewHolder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // 设置数据
        brandViewHolder.nameView.setSelected(selectedIndex == position);
        brandViewHolder.nameView.setText(brand.getName());
        brandViewHolder.logoView.setImage(brand.getLogo());

        brandViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brandClickListener != null) {
                    brandClickListener.onBrandClick(position, brand);
                }
                // The listener runs first and still sees the old selectedIndex; the whole list is
                // then redrawn because the previously selected row must also lose its mask.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_view_car_brand_list, viewGroup, false);
        return new BrandViewHolder(root);
    }

    public void setData(List<CarBrand> brands) {
        if (this.brands == null) {
            this.brands = new ArrayList<>();
        } else {
            this.brands.clear();
        }
        this.brands.addAll(brands);

        // 每次对数据重新赋值时，将选中这个重置为0
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * Empties the list but leaves selectedIndex as it was; the next setData resets it to 0.
     */
    public void clear() {
        if (brands == null) {
            brands = new ArrayList<>();
        } else {
            brands.clear();
        }

        notifyDataSetChanged();
    }

    public void setOnBrandClickListener(OnBrandClick listener) {
        this.brandClickListener = listener;
    }

    /**
     * Holds the four child views of one brand row and marks itself non-recyclable on creation.
     */
    class BrandViewHolder extends RecyclerView.ViewHolder {
        ImageView maskView;
        LinearLayout contentLayout;
        CImageView logoView;
        TextView nameView;

        BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            maskView = itemView.findViewById(R.id.mask_iv);
            contentLayout = itemView.findViewById(R.id.content_ll);
            logoView = itemView.findViewById(R.id.car_brand_logo_iv);
            nameView = itemView.findViewById(R.id.car_brand_name_tv);

            // 防止item复用
            setIsRecyclable(false);
        }
    }

    public interface OnBrandClick {
        void onBrandClick(int position, CarBrand brand);
    }
}
