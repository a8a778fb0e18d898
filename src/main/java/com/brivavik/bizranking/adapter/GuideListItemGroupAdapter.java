/*
 * Drives a RecyclerView that shows a header with the group title at position 0, then one row per
 * guide item at positions 1 to n, each mapped to item position − 1. Each row shows the item's
 * name, its description, an optional 16:9 photo sized to the screen width minus 40dp, and a nested
 * list of sites. When a saved location exists and it is marked as the same city, tapping a site
 * opens a navigation dialog from that location to the site, or shows a toast when neither map app
 * is installed. getItemViewType chooses the header or row type, and onCreateViewHolder builds the
 * matching holder.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.MapNavigationDialog;
import com.brivavik.bizranking.network.bean.GuideListItem;
import com.brivavik.bizranking.network.bean.GuideListItemSite;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class GuideListItemGroupAdapter extends RecyclerView.Adapter{

    private Context      context;
    /**
     * Private copy of the caller's list, made in the constructor and never changed afterwards.
     */
    private List<GuideListItem> items;
    private String title;

    public GuideListItemGroupAdapter(Context context, List<GuideListItem> items, String title) {
        this.context = context;
        this.items   = new ArrayList<>();
        this.items.addAll(items);
        this.title = title;
    }

    @Override
    public int getItemCount() {
        // One extra position for the header row at position 0.
        return items.size()+1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        if ( viewholder instanceof HeaderViewHolder ) {
            (( HeaderViewHolder ) viewholder).titleView.setText(title);
        }else if ( viewholder instanceof GroupItemViewHolder ) {
            // Position 0 is the header, so item rows are shifted back by one.
            final GuideListItem item = items.get(position-1);
            if (!TextUtils.isEmpty(item.getName())) {
                (( GroupItemViewHolder ) viewholder).nameView.setVisibility(View.VISIBLE);
                (( GroupItemViewHolder ) viewholder).nameView.setText(item.getName());
            }else{
                (( GroupItemViewHolder ) viewholder).nameView.setVisibility(View.GONE);
            }
            (( GroupItemViewHolder ) viewholder).descView.setText(item.getDescription());

            // The first item row (position 1) takes its top margin from a dimension resource;
            // every later row uses 32dp.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((GroupItemViewHolder) viewholder).nameView.getLayoutParams();
            if ( position == 1 ) {
                params.setMargins( 0, (( int ) context.getResources().getDimension(R.dimen.group_list_title_margin_top)), 0, 0);
            }else {
                params.setMargins( 0, PlatformUtil.dip2px(32), 0, 0);
            }

            if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                (( GroupItemViewHolder ) viewholder).photoView.setVisibility(View.VISIBLE);
                (( GroupItemViewHolder ) viewholder).photoView.setImage(item.getPhotoUrl());
                // 0.5625 keeps a 16:9 ratio; for example, a 1000px display width gives 562.5, cut
                // to a 562px height.
                int displayWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(40);
                float imageHeight = displayWidth * 0.5625f;
                LinearLayout.LayoutParams layoutParamsIamge = new LinearLayout.LayoutParams((int)displayWidth, (int)imageHeight);
                // No side margins here, since the row's own 20dp left and right padding sets the
                // inset.
                layoutParamsIamge.leftMargin = 0;
                layoutParamsIamge.rightMargin = 0;
                layoutParamsIamge.topMargin = (int)context.getResources().getDimension(R.dimen.group_list_item_margin_top);
                (( GroupItemViewHolder ) viewholder).photoView.setLayoutParams(layoutParamsIamge);
                // Since the header shifts rows by one, position == items.size() is the last row.
                // It gets extra bottom padding: 32dp with a photo here, or the item-margin
                // dimension when there is no photo.
                if (position == items.size()) {
                    viewholder.itemView.setPadding(PlatformUtil.dip2px(20),0,PlatformUtil.dip2px(20),PlatformUtil.dip2px(32));
                }else {
                    viewholder.itemView.setPadding(PlatformUtil.dip2px(20),0,PlatformUtil.dip2px(20),0);
                }
            }else {
                (( GroupItemViewHolder ) viewholder).photoView.setVisibility(View.GONE);
                if (position == items.size()) {
                    viewholder.itemView.setPadding(PlatformUtil.dip2px(20),0,PlatformUtil.dip2px(20),(int)context.getResources().getDimension(R.dimen.group_list_item_margin_top));
                }else {
                    viewholder.itemView.setPadding(PlatformUtil.dip2px(20),0,PlatformUtil.dip2px(20),0);
                }
            }

            // The site list shows only for a non-empty list; setSites replaces the sites in the
            // holder's own adapter.
            if ( null != item.getSites() && item.getSites().size() > 0 ) {
                (( GroupItemViewHolder ) viewholder).sitesList.setVisibility(View.VISIBLE);
                (( GroupItemViewHolder ) viewholder).siteAdapter.setSites(item.getSites());
                // The saved location is a JSON string, parsed with Gson into a Location, and is
                // used only when it is non-empty and marked as the same city.
                String location = BizrankingPreHelper.getMyLocation();
                if (!TextUtils.isEmpty(location) && BizrankingPreHelper.getIsSameAsLocationCity()) {
                    final Location l = new Gson().fromJson(location, Location.class);
                    (( GroupItemViewHolder ) viewholder).sitesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // This position is the tapped site's index in the nested list, not the
                            // outer row position it shadows.
                            GuideListItemSite site = (( GroupItemViewHolder ) viewholder).siteAdapter.getItem(position);
                            // Navigation needs AMap or Baidu Map; with neither installed, the user
                            // gets a toast instead.
                            if (!MapUtil.getInstance(context).isInstallAMap() && !MapUtil.getInstance(context).isInstallBaiduMap()) {
                                ToastUtils.showToast(context, R.string.navigation_software_not_install_toast, Toast.LENGTH_SHORT);
                            } else {
                                // Arguments are the origin latitude and longitude from the saved
                                // location, then the site's latitude, longitude and name.
                                new MapNavigationDialog(context, String.valueOf(l.getLat()),
                                        String.valueOf(l.getLon()), String.valueOf(site.getLatitude()), String.valueOf(site.getLongitude()), site.getSiteName());
                            }
                        }
                    });
                }

            }else {
                (( GroupItemViewHolder ) viewholder).sitesList.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if ( viewType == VIEW_TYPE_HEADER ) {
            // Inflated with the application context from BizrankingApp rather than the adapter's
            // context.
            View view = LayoutInflater.from(BizrankingApp.getContext())
                    .inflate(R.layout.header_view_guide_list_item_group, viewGroup, false);
            return new GuideListItemGroupAdapter.HeaderViewHolder(view);
        }else {
            View view = LayoutInflater.from(BizrankingApp.getContext())
                    .inflate(R.layout.item_view_guide_list_item_group, viewGroup, false);
            return new GuideListItemGroupAdapter.GroupItemViewHolder(view);
        }
    }


    /**
     * Position 0 maps to the header type and every other position to the item type.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        if ( 0 == position ) return VIEW_TYPE_HEADER;
        else                 return VIEW_TYPE_ITEM;
    }

    /**
     * Each holder creates its own SiteAdapter and attaches it once; later binds only swap that
     * adapter's sites.
     */
    private class GroupItemViewHolder extends RecyclerView.ViewHolder {
        View    divider;
        TextView nameView;
        JustifyCustomFontTextView descView;
        CImageView photoView;
        ListViewInScrollView sitesList;
        SiteAdapter siteAdapter;

        GroupItemViewHolder(View view) {
            super(view);
            divider = ( View ) view.findViewById(R.id.top_divider);
            nameView = (TextView) view.findViewById(R.id.item_name_tv);
            descView = (JustifyCustomFontTextView) view.findViewById(R.id.item_desc_tv);
            photoView = (CImageView) view.findViewById(R.id.item_photo_iv);
            sitesList = (ListViewInScrollView) view.findViewById(R.id.sites_ll);
            siteAdapter = new SiteAdapter(context);
            sitesList.setAdapter(siteAdapter);
        }
    }


    /**
     * Holds only the title view for the position-0 header.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        HeaderViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.group_title_tv);
        }
    }

}
