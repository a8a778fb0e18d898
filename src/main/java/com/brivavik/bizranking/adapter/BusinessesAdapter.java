/*
 * Feeds a list widget with business rows. setData copies a list into the adapter's own list and
 * triggers a redraw. getView inflates a row or reuses one, caches its child views in an ItemHolder
 * stored as the row's tag, and fills the photo, name, average cost, area, divider and ranking
 * block from the Business at that position. Row taps and the navigation button both report to the
 * one OnItemClick given at construction, and do nothing when that listener is null.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class BusinessesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until the first setData call; getCount reports 0 in that state, so the list shows no
     * rows.
     */
    private List<Business> businesses;
    private OnItemClick itemClickListener;

    public BusinessesAdapter(Context context, OnItemClick clickListener) {
        this.context = context;
        this.itemClickListener = clickListener;
    }

    @Override
    public int getCount() {
        return businesses == null ? 0 : businesses.size();
    }

    @Override
    public Business getItem(int position) {
        return businesses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the id of a business changes when setData replaces the list.
        return position;
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list, so
     * later changes to the caller's list are not seen until setData runs again.
     */
    public void setData(List<Business> businesses){
        if (this.businesses == null){
            this.businesses = new ArrayList<>();
        } else {
            this.businesses.clear();
        }
        this.businesses.addAll(businesses);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemHolder itemHolder;
        // A null view means no recycled row is available; otherwise the holder from the tag is
        // reused, so findViewById runs only once per inflated row.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.fragment_city_discovery_item, viewGroup, false);
            itemHolder = new ItemHolder(view);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder)view.getTag();
        }

        Business business = businesses.get(position);

        // Only the first photo URL is shown, with rounded corners; an empty photo list still calls
        // setImage, with an empty string, so each branch overwrites what a recycled row last
        // showed.
        if (business.getPhotoUrls().size() > 0) {
            itemHolder.photoView.setImage(business.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER);
        } else {
            itemHolder.photoView.setImage("");
        }

        if (!TextUtils.isEmpty(business.getName())) {
            itemHolder.nameView.setText(business.getName());
        } else {
            // Set explicitly to null so a reused row does not keep the previous business's name.
            itemHolder.nameView.setText(null);
        }

        // The cost line is hidden only when both cost fields are empty; getAvgList wins when
        // present, otherwise getCurrencyAvg is shown rather than getAvg itself, e.g. an empty
        // avgList and a non-empty avg display the currency text.
        if (TextUtils.isEmpty(business.getAvgList()) && TextUtils.isEmpty(business.getAvg())) {
            itemHolder.avgCostView.setVisibility(View.GONE);
        } else {
            itemHolder.avgCostView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(business.getAvgList())) {
                itemHolder.avgCostView.setText(context.getString(R.string.avg_cost_no_symbol, business.getAvgList()));
            } else if(!TextUtils.isEmpty(business.getAvg())) {
                itemHolder.avgCostView.setText(context.getString(R.string.avg_cost_no_symbol, business.getCurrencyAvg()));
            }
        }

        if (!TextUtils.isEmpty(business.getAreaName())) {
            itemHolder.addressView.setVisibility(View.VISIBLE);
            itemHolder.addressView.setText(business.getAreaName());
        } else {
            itemHolder.addressView.setVisibility(View.GONE);
        }

        // 如果人均金额和地址都存在，显示分割线
        if ((!TextUtils.isEmpty(business.getAvgList()) || !TextUtils.isEmpty(business.getAvg()))
                && !TextUtils.isEmpty(business.getAreaName())) {
            // Uses the same two cost tests as the cost line above, so the divider appears exactly
            // when both the cost text and the area text are visible.
            itemHolder.divider.setVisibility(View.VISIBLE);
        } else {
            itemHolder.divider.setVisibility(View.GONE);
        }

        // 加载榜单名称和序号
        if (!TextUtils.isEmpty(business.getDescription())) {
            // The block is toggled by whether getDescription is empty, while its two text views
            // are filled from getRankingName and getSeq.
            itemHolder.rankingSeqLayout.setVisibility(View.VISIBLE);
            itemHolder.rankingNameView.setText(business.getRankingName());
            itemHolder.seqView.setText(business.getSeq());
        } else {
            itemHolder.rankingSeqLayout.setVisibility(View.GONE);
        }

        // 点击监听
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time; the handler is replaced on every getView
                // call, so a recycled row always reports the business bound to it last.
                if (itemClickListener != null){
                    itemClickListener.onItemClick(business);
                }
            }
        });

        // 一键导航
        itemHolder.navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    // Hands over only latitude, longitude and name; the Business object itself
                    // goes only to onItemClick.
                    itemClickListener.onNavigate(business.getLatitude(), business.getLongitude(), business.getName());
                }
            }
        });

        return view;
    }

    private class ItemHolder {
        CImageView photoView;
        RelativeLayout navigationButton;
        TextView nameView;
        TextView avgCostView;
        LinearLayout divider;
        TextView addressView;
        LinearLayout rankingSeqLayout;
        TextView rankingNameView;
        TextView seqView;

        ItemHolder(View itemView) {
            photoView = itemView.findViewById(R.id.photo_iv);
            navigationButton = itemView.findViewById(R.id.navi_btn);
            nameView = itemView.findViewById(R.id.name_tv);
            avgCostView = itemView.findViewById(R.id.avg_cost_tv);
            divider = itemView.findViewById(R.id.divider);
            addressView = itemView.findViewById(R.id.address_tv);
            rankingSeqLayout = itemView.findViewById(R.id.ranking_seq_ll);
            rankingNameView = itemView.findViewById(R.id.ranking_name_tv);
            seqView = itemView.findViewById(R.id.seq_tv);
            // Caps the ranking name width at the first screen metric minus
            // PlatformUtil.dip2px(240); for example 1080 and a dip2px result of 720 give a
            // 360-pixel limit.
            rankingNameView.setMaxWidth(PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(240));
        }
    }

    /**
     * Callbacks for the two tap targets in a row: the whole row and the navigation button.
     */
    public interface OnItemClick{
        void onItemClick(Business business);
        void onNavigate(double lat, double lng, String name);
    }

}
