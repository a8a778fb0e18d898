/*
 * Lists insurance categories as selectable rows and highlights the row whose category id equals
 * selectedCategoryId, matching by id rather than by position. Loading data through setCategories
 * resets the selection to the first entry's id, and setSelectedCategoryId then moves it. The style
 * passed to the constructor picks one of two row layouts for the adapter's lifetime.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.InsuranceCategoryDisplayView;

import java.util.List;

public class InsuranceCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<InsuranceCategoryDisplayView> categories;
    /**
     * Boxed so it can stay null until a non-empty list is loaded. While it is null, no row matches
     * and none is highlighted.
     */
    private Integer selectedCategoryId;
    /**
     * STYLE_V2 selects the v2 row layout; any other value, including DEFAULT_STYLE, uses the
     * original one.
     */
    private int style;
    public static final int STYLE_V2 = 2;
    private static final int DEFAULT_STYLE = 1;

    public InsuranceCategoryAdapter(Context context) {
        this(context, DEFAULT_STYLE);
    }

    public InsuranceCategoryAdapter(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    @Override
    public InsuranceCategoryDisplayView getItem(int position) {
        return categories.get(position);
    }

    public void setCategories(List<InsuranceCategoryDisplayView> categories) {
        // The caller's list is kept by reference. A null or empty list leaves the previous
        // selected id in place.
        this.categories = categories;
        if (this.categories != null && !this.categories.isEmpty()) {
            this.selectedCategoryId = this.categories.get(0).getCategoryId();
        }
        notifyDataSetChanged();
    }

    public void setSelectedCategoryId(int selectedCategoryId) {
        // Boxing the argument allows an equals check against a possibly null current id. The
        // redraw happens only when the id changes, so selecting id 5 twice redraws once.
        if (!Integer.valueOf(selectedCategoryId).equals(this.selectedCategoryId)) {
            this.selectedCategoryId = selectedCategoryId;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsuranceCategoryViewHolder holder;
        if (convertView == null) {
            if (style == STYLE_V2) {
                convertView = (LayoutInflater.from(context)).inflate(
                        R.layout.item_view_insurance_category_name_v2,
                        parent, false);
            } else {
                convertView = (LayoutInflater.from(context)).inflate(
                        R.layout.item_view_insurance_category_name,
                        parent, false);
            }
            holder = new InsuranceCategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InsuranceCategoryViewHolder) convertView.getTag();
        }

        InsuranceCategoryDisplayView model = categories.get(position);
        if (model != null) {
            // Rows are matched with equals on the id, so two rows that share an id are both
            // highlighted.
            boolean isSelected = model.getCategoryId()
                    .equals(selectedCategoryId);
            holder.textView.setText(model.getTitle());
            holder.textView.setSelected(isSelected);
            // Passing null as the base typeface applies the bold or normal style to the default
            // family.
            holder.textView.setTypeface(null, isSelected ? Typeface.BOLD
                    : Typeface.NORMAL);
            holder.flagView.setVisibility(isSelected ? View.VISIBLE
                    : View.INVISIBLE);
        }

        return convertView;
    }

    static class InsuranceCategoryViewHolder {
        View flagView;
        TextView textView;

        InsuranceCategoryViewHolder(View v) {
            flagView = v.findViewById(R.id.flag);
            textView = (TextView) v.findViewById(R.id.text);
        }
    }
}
