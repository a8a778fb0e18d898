/*
 * Shows a dropdown list of categories in a vertical RecyclerView and highlights the entry whose id
 * matches the current selection. Tapping a different entry reports it through a callback, and
 * every tap closes the popup. The constructor stores the list, the selection and the callback in
 * fields that the inner adapter reads each time it binds a row. The selection is fixed when the
 * popup is built, so the popup should be created with the current choice.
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

public class RecreationAllCategoriesPopupWindow extends PopupWindow {

    private Context context;
    private List<CityServiceFilterCategoryView> categories;
    /**
     * The category to highlight. Rows are matched to it by category id, not by object identity,
     * and null means no row is highlighted.
     */
    private CityServiceFilterCategoryView mSelectedCategory;
    /**
     * This callback may be null, in which case tapping a row only dismisses the popup.
     */
    private OnCategorySelectCallback onCategorySelectCallback;

    public RecreationAllCategoriesPopupWindow(Context context, List<CityServiceFilterCategoryView> categories,
                                              CityServiceFilterCategoryView selectedCategory,
                                              OnCategorySelectCallback onCategorySelectCallback) {
        this.context = context;
        this.categories = categories;
        this.mSelectedCategory = selectedCategory;
        this.onCategorySelectCallback = onCategorySelectCallback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent because the popup hosts it. The popup size is set
        // explicitly below. The height is 30dp per row for at most 10 rows, plus 12dp at the top
        // and at the bottom. For example, 4 categories give 4×30+24 = 144dp, and 15 categories
        // give 324dp with the extra rows scrolling. The category list must therefore be non-null
        // here.
        View contentView = inflater.inflate(R.layout.popup_window_recreation_all_categories, null);

        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(PlatformUtil.dip2px(100));
        //设置弹出窗体的高
        this.setHeight(PlatformUtil.dip2px(30) * Math.min(10, categories.size()) + PlatformUtil.dip2px(12) * 2);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体外部可触摸
        this.setOutsideTouchable(true);
        //设置弹出窗体的透明背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        //获取分类列表
        RecyclerView categoriesRv = contentView.findViewById(R.id.categories_rv);
        categoriesRv.setLayoutManager(new LinearLayoutManager(context));
        CategoryAdapter categoryAdapter = new CategoryAdapter();
        categoriesRv.setAdapter(categoryAdapter);
        //刷新状态
        this.update();
    }

    public interface OnCategorySelectCallback {

        void onSelected(CityServiceFilterCategoryView category);
    }

    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

        @Override
        public int getItemCount() {
            // A null list shows an empty popup rather than failing.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
            CityServiceFilterCategoryView category = categories.get(position);
            if (category != null) {
                // Objects.equals compares the ids null-safely, so a row and a selection that both
                // have a null id also count as a match.
                boolean selected = mSelectedCategory != null && Objects.equals(category.getCategoryId(), mSelectedCategory.getCategoryId());
                holder.categoryNameTv.setText(category.getCategoryName());
                holder.categoryNameTv.setSelected(selected);
                holder.categoryNameTv.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.C_FFDED2 : R.color.white));
                holder.categoryNameTv.setOnClickListener((view) -> {
                    // Tapping the row that is already selected does not fire the callback, because
                    // nothing changed. The popup still closes.
                    if (!selected) {
                        if (onCategorySelectCallback != null) {
                            onCategorySelectCallback.onSelected(category);
                        }
                    }
                    dismiss();
                });
            }
        }

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated against the parent so that it gets RecyclerView layout params,
            // with attachToRoot false because RecyclerView attaches it itself.
            return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_view_recreation_all_categories, parent, false));
        }

        class CategoryHolder extends RecyclerView.ViewHolder {

            TextView categoryNameTv;

            public CategoryHolder(@NonNull View itemView) {
                super(itemView);
                this.categoryNameTv = itemView.findViewById(R.id.category_tv);
            }
        }
    }
}
