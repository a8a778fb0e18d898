/*
 * Builds the grid of a user's category channels on top of DragGridAdapter, which holds the list
 * given to its constructor. getItemView inflates a new view on every call and ignores convertView.
 * The first two positions are fixed: position 1 shows an image in place of its name, and neither
 * position gets a delete button in edit mode. addCategory, removeCategory and setEditMode each
 * change state and then redraw the whole grid.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Category;

import java.util.List;

public class MyDiscountChannelsAdapter extends DragGridAdapter {

    private Context context;
    private boolean editMode;
    private OnClick listener;

    public MyDiscountChannelsAdapter(Context context, List<Category> categories, OnClick listener) {
        super(categories);
        this.listener = listener;
        this.context = context;
        editMode = false;
    }

    public void addCategory(Category category){
        getItems().add(category);
        notifyDataSetChanged();
    }

    /**
     * Removes by index and redraws, so the positions captured by delete listeners are rebuilt for
     * the new order.
     */
    public void removeCategory(int position){
        getItems().remove(position);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // Elements are cast to Category; any other element type throws ClassCastException.
        final Category category = (Category) getItems().get(position);
        // A null parent means layout params from the XML root are not applied, and convertView is
        // never reused.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_my_channels_list, null);
        TextView categoryNameView = itemView.findViewById(R.id.category_name_tv);
        ImageView deleteView = itemView.findViewById(R.id.delete_iv);
        ImageView saleView = itemView.findViewById(R.id.sale_iv);

        // Position 1 shows the sale image with blank text, whatever that category's name is.
        if(position == 1){
            categoryNameView.setText("");
            saleView.setVisibility(View.VISIBLE);
        }else{
            categoryNameView.setText(category.getName());
            saleView.setVisibility(View.GONE);
        }
        saleView.setEnabled(editMode);

        // In edit mode positions 0 and 1 have their names disabled and no delete button. Other
        // rows report the bound position to onDeleteClick.
        if(editMode){
            if(position == 0 || position == 1){
                deleteView.setVisibility(View.GONE);
                categoryNameView.setEnabled(false);
            }else {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null)
                            listener.onDeleteClick(category, position);
                    }
                });
            }
        }else {
            // Other positions need no reset because each view is freshly inflated.
            if(position == 0 || position == 1){
                categoryNameView.setEnabled(true);
            }
            deleteView.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * This adapter never calls onCategoryClick.
     */
    public interface OnClick{
        void onDeleteClick(Category category, int position);
        void onCategoryClick(Category category);
    }

}
