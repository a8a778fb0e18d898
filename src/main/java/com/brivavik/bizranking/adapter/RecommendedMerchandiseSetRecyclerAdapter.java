/*
 * Renders recommended merchandise sets: each row has a title, a subtitle and a two-column
 * GridLayout of product cells built from the part's items, which are cast to Spu. Cell views are
 * created on demand and cached per holder in itemViews, with each cell's subviews stored as its
 * tag, so a rebind grows or trims the grid instead of rebuilding it. Cell and photo sizes come
 * from half the screen width, computed once in the constructor. Tapping a cell opens
 * SpuDetailActivity for that Spu's id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SpuDetailActivity;
import com.brivavik.bizranking.network.bean.RecommendedMerchandiseSetPart;
import com.brivavik.bizranking.network.bean.Spu;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendedMerchandiseSetRecyclerAdapter
        extends RecyclerView.Adapter<RecommendedMerchandiseSetRecyclerAdapter.SetViewHolder> {
    private List<RecommendedMerchandiseSetPart> parts;
    private Context context;
    /**
     * Width of one cell in pixels: screen width minus 12 dp, halved with integer division; e.g.
     * 1080 px with 12 dp as 36 px gives 522.
     */
    private int itemWidth;
    /**
     * One square LayoutParams object, itemWidth by itemWidth, shared by the photo view of every
     * cell.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    public RecommendedMerchandiseSetRecyclerAdapter() {
        itemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12)) / 2;
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
    }

    /**
     * Uses the context field, so it depends on onCreateViewHolder having run; the GridItemViews
     * tag set here is what onBindViewHolder reads back.
     */
    private View createItemView(ViewGroup parent) {
        GridItemViews gridItemViews = new GridItemViews();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_good_commodity_grid, parent, false);
        gridItemViews.photoIv = itemView.findViewById(R.id.photo_iv);
        gridItemViews.titleTv = itemView.findViewById(R.id.title_tv);
        gridItemViews.subTitleTv = itemView.findViewById(R.id.sub_title_tv);
        gridItemViews.priceTv = itemView.findViewById(R.id.price_tv);
        gridItemViews.priceTitleTv = itemView.findViewById(R.id.price_title_tv);
        gridItemViews.offTv = itemView.findViewById(R.id.off_tv);
        itemView.setTag(gridItemViews);
        return itemView;
    }

    @Override
    public void onBindViewHolder(final SetViewHolder holder, int position) {
        final RecommendedMerchandiseSetPart part = parts.get(position);
        holder.titleTv.setText(part.getTitle());
        holder.subTitleTv.setText(part.getSubTitle());
        int itemCount = part.getItems() == null ? 0 : part.getItems().size();
        // itemViews and the grid's children are added and removed together, trimming from the end,
        // so list index i and grid child i are the same cell.
        int oldCount = holder.itemViews.size();
        // grow or shrink the grid to match the item count
        if (itemCount > oldCount) {
            View itemView;
            for (int i = oldCount; i < itemCount; i++) {
                itemView = createItemView(holder.gridLayout);
                holder.itemViews.add(itemView);
                holder.gridLayout.addView(itemView);
            }
        } else {
            for (int i = oldCount - 1; i >= itemCount; i--) {
                holder.itemViews.remove(i);
                holder.gridLayout.removeViewAt(i);
            }
        }
        for (int i = 0; i < itemCount; i++) {
            View itemView = holder.itemViews.get(i);
            // Every cell is reset on each bind: the price title and discount labels are always
            // hidden, and the subtitle becomes "" when empty so an old value is not left behind.
            GridItemViews gridItemViews = (GridItemViews) itemView.getTag();
            gridItemViews.photoIv.setLayoutParams(itemLayoutParams);
            gridItemViews.priceTitleTv.setVisibility(View.GONE);
            gridItemViews.offTv.setVisibility(View.GONE);
            // Items must be Spu instances; any other element type fails this cast.
            final Spu spu = (Spu) part.getItems().get(i);
            // Without photo URLs the image is cleared, so a reused cell does not keep its previous
            // picture.
            if (spu.getPhotoUrls() != null && spu.getPhotoUrls().size() > 0) {
                gridItemViews.photoIv.setImage(spu.getPhotoUrls().get(0));
            } else {
                gridItemViews.photoIv.setImage((String) null);
            }
            gridItemViews.titleTv.setText(spu.getTitle());
            if (TextUtils.isEmpty(spu.getSubTitle())) {
                gridItemViews.subTitleTv.setText("");
            } else {
                gridItemViews.subTitleTv.setText(spu.getSubTitle());
            }
            gridItemViews.priceTv
                    .setText(context.getString(R.string.rmb_space_float_format_two_decimal, spu.getMinPrice()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpuDetailActivity.start(context, spu.getSpuId());
                }
            });
            // Cells fill row by row, with index i going to row i / 2 and column i % 2; e.g. i = 3
            // lands in row 1, column 1.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(i / 2),
                    GridLayout.spec(i % 2));
            params.width = itemWidth;
            // Cells below the first row get a 4 dp top margin and right-column cells a 4 dp left
            // margin, so gaps appear only between cells.
            if (i / 2 > 0) {
                params.topMargin = PlatformUtil.dip2px(4);
            }
            if (i % 2 > 0) {
                params.leftMargin = PlatformUtil.dip2px(4);
            }
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SetViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_good_commodity_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return parts == null ? 0 : parts.size();
    }

    public void setData(List<RecommendedMerchandiseSetPart> setParts) {
        this.parts = setParts;
        notifyDataSetChanged();
    }

    class SetViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView subTitleTv;
        private GridLayout gridLayout;
        /**
         * Cell views currently in this holder's grid, kept in the same order as the grid's
         * children.
         */
        private List<View> itemViews;

        public SetViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            subTitleTv = itemView.findViewById(R.id.sub_title_tv);
            gridLayout = itemView.findViewById(R.id.grid_layout);
            itemViews = new ArrayList<View>();
        }
    }

    /**
     * Subview references for one grid cell, stored as that cell's tag so binding skips repeated
     * lookups.
     */
    private class GridItemViews {
        private CImageView photoIv;
        private TextView titleTv;// 商品标题
        private TextView subTitleTv;
        private TextView priceTv;
        private TextView priceTitleTv;
        private TextView offTv;
    }
}
