/*
 * Shows a column of category tags with one highlighted as selected. The selected row's text is
 * marked selected and bold and its flag view is shown. Every other row is reset to normal weight
 * with the flag hidden. setCategories and setSelectedIndex each refresh the list, and the
 * selection is a plain position, so it does not follow a category when the list changes.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Category;

import java.util.List;

public class TagAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, not copied; changes made to it show up on the next
     * refresh.
     */
    private List<Category> mCages;
    /**
     * Defaults to 0, so the first tag is highlighted until this is set. An index outside the list
     * highlights nothing.
     */
    private int mSelectedIndex;

    @Override
    public Category getItem(int position) {
        return mCages.get(position);
    }

    /**
     * Null is accepted; getCount then reports 0.
     */
    public void setCategories(List<Category> cages) {
        mCages = cages;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCages == null ? 0 : mCages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagHolder holder;
        Category cage = mCages.get(position);
        if (convertView == null) {
            holder = new TagHolder();
            // Inflates with the parent's context because the adapter holds no context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tag_list, parent, false);
            holder.textTv = (TextView) convertView.findViewById(R.id.text);
            holder.flagView = convertView.findViewById(R.id.flag);
            convertView.setTag(holder);
        } else {
            holder = (TagHolder) convertView.getTag();
        }
        holder.textTv.setText(cage.getName());
        // Both branches set the selected state, the typeface and the flag, so a recycled row that
        // was highlighted loses its highlight.
        if (position == mSelectedIndex) {
            holder.textTv.setSelected(true);
            holder.textTv.setTypeface(Typeface.DEFAULT_BOLD);
            holder.flagView.setVisibility(View.VISIBLE);

        } else {
            holder.textTv.setSelected(false);
            holder.textTv.setTypeface(Typeface.DEFAULT);
            holder.flagView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class TagHolder {
        private TextView textTv;
        private View flagView;
    }
}
