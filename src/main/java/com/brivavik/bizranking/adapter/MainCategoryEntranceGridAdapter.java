/*
 * Binds a list of category icon entries into grid cells and reports taps to a listener as an index
 * into a wider category list. An entry whose category type is -1 becomes a fixed "more" cell with
 * a local icon and label; any other entry shows its own title and remote icon. On a tap, the
 * offset given at construction is added to the cell's position, so a grid showing a slice of a
 * larger list reports positions within that larger list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class MainCategoryEntranceGridAdapter extends RecyclerView.Adapter<MainCategoryEntranceGridAdapter.CategoryEntranceViewHolder>{

    private Context context;
    private List<CategoryPageIconInfo> categories;
    private int offset;
    private OnCategoryEntranceClickListener clickListener;

    /**
     * The list is kept by reference, and offset is the index of this grid's first item in the list
     * the listener works with.
     */
    public MainCategoryEntranceGridAdapter(Context context, List<CategoryPageIconInfo> categories, int offset, OnCategoryEntranceClickListener clickListener){
        this.context = context;
        this.categories = categories;
        this.offset = offset;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryEntranceViewHolder holder, int position) {
        CategoryPageIconInfo categoryPageIconInfo = categories.get(position);
        // Category type -1 marks the "more" entry, which uses local resources instead of the
        // entry's title and URL.
        if(categoryPageIconInfo.getCategoryType() == -1){
            holder.iconView.setImage(R.drawable.icon_more_category_entrance);
            holder.titleView.setText(R.string.more_ranking);
        } else {
            holder.titleView.setText(categories.get(position).getDisplayTitle());
            holder.iconView.setImage(categories.get(position).getHomePageIconUrl());
        }
        holder.itemView.setOnClickListener(view->{
            if(clickListener != null){
                if(categoryPageIconInfo.getCategoryType() == -1){
                    // The "more" entry reports -1 whatever its position, so the listener can tell
                    // it apart from real indices.
                    clickListener.onEntranceClick(-1);
                } else {
                    // With offset 8, the cell at position 2 reports 10.
                    clickListener.onEntranceClick(position + offset);
                }
            }
        });
    }

    @NonNull
    @Override
    public CategoryEntranceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_main_category_entrance, parent, false);
        return new CategoryEntranceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of failing.
        return categories == null ? 0 : categories.size();
    }

    class CategoryEntranceViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        CImageView iconView;

        public CategoryEntranceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.display_title_tv);
            iconView = itemView.findViewById(R.id.category_iv);
        }
    }

    public interface OnCategoryEntranceClickListener{
        void onEntranceClick(int position);
    }
}
