/*
 * Shows a single-column popup list of categories headed by a fixed entry that stands for no
 * category, and reports the tapped choice through OnCategorySelectCallback. The adapter maps row 0
 * to that entry and row n to categories[n-1]. Each tap dismisses the popup, and the callback runs
 * only when the tap changes the selection, with null meaning the category is cleared.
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
import com.brivavik.bizranking.network.bean.CityServiceFilterCategoryView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;
import java.util.Objects;

public class CityServiceMapCategoryPopupWindow extends PopupWindow {

    private Context context;
    private CityServiceFilterCategoryView selectedCategory;
    private List<CityServiceFilterCategoryView> categories;
    private OnCategorySelectCallback onCategorySelectCallback;

    public CityServiceMapCategoryPopupWindow(Context context,
                                             CityServiceFilterCategoryView selectedCategory,
                                             List<CityServiceFilterCategoryView> categories,
                                             OnCategorySelectCallback onCategorySelectCallback) {
        this.context = context;
        this.selectedCategory = selectedCategory;
        this.categories = categories;
        this.onCategorySelectCallback = onCategorySelectCallback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_city_service_map_category, null);
        setContentView(view);
        setWidth(PlatformUtil.dip2px(105));
        // Height follows the list but stops at ten 30dp rows, plus 12dp above and below: four
        // categories give five rows, 150+24=174dp, while twenty give 324dp.
        setHeight(PlatformUtil.dip2px(30)*Math.min(10,categories.size()+1) + PlatformUtil.dip2px(12)*2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(android.R.style.Animation_Dialog);
        RecyclerView categoriesRv = view.findViewById(R.id.categories_rv);
        categoriesRv.setLayoutManager(new LinearLayoutManager(context));
        categoriesRv.setAdapter(new CategoryAdapter());
        update();
    }

    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_map_category_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
            // Row 0 is selected and tinted C_EAF1FF when selectedCategory is null; tapping it
            // reports null only when a category was set, otherwise it just dismisses.
            if(position==0) {
                holder.cuisineNameTv.setText("不限");
                boolean selected = selectedCategory==null;
                holder.cuisineNameTv.setSelected(selected);
                holder.cuisineNameTv.setBackgroundColor(
                        ContextCompat.getColor(context, selectedCategory!=null ? R.color.white : R.color.C_EAF1FF));
                holder.cuisineNameTv.setOnClickListener(view -> {
                    if (selectedCategory!=null&&onCategorySelectCallback!=null) {
                        onCategorySelectCallback.onSelected(null);
                    }
                    dismiss();
                });
            }else{
                // Row n shows categories[n-1], so row 1 is the first category.
                CityServiceFilterCategoryView category = categories.get(position-1);
                if (category != null) {
                    // Categories match by id rather than by object, so a different object with the
                    // same id still shows as selected.
                    boolean selected = selectedCategory!=null&&Objects.equals(selectedCategory.getCategoryId(), category.getCategoryId());
                    holder.cuisineNameTv.setText(category.getCategoryName());
                    holder.cuisineNameTv.setSelected(selected);
                    holder.cuisineNameTv.setBackgroundColor(
                            ContextCompat.getColor(context, !selected ? R.color.white : R.color.C_EAF1FF));
                    final boolean finalSelected = selected;
                    holder.cuisineNameTv.setOnClickListener(view -> {
                        // Tapping the category that was already selected when the row was bound
                        // skips the callback and only closes the popup.
                        if (!finalSelected && onCategorySelectCallback!=null) {
                            onCategorySelectCallback.onSelected(category);
                        }
                        dismiss();
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // One extra row for the leading entry; a null list gives zero rows.
            return categories == null ? 0 : categories.size()+1;
        }

        class CategoryHolder extends RecyclerView.ViewHolder {

            TextView cuisineNameTv;

            public CategoryHolder(@NonNull View itemView) {
                super(itemView);
                cuisineNameTv = itemView.findViewById(R.id.category_name_tv);
            }
        }
    }

    /**
     * Receives the new category, or null when the leading entry clears an earlier choice.
     */
    public interface OnCategorySelectCallback {
        void onSelected(CityServiceFilterCategoryView category);
    }

}
