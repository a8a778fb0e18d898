/*
 * Feeds a list widget one row per site, showing the site's name and address. setSites copies the
 * given sites into the adapter's own list and asks attached views to redraw; getCount, getItem and
 * getView all read that list, so later changes to the caller's list are not seen until setSites
 * runs again.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.GuideListItemSite;

import java.util.ArrayList;
import java.util.List;

/**
 * The sites of a guide list item: name and address of each, one row per site.
 */
public class SiteAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null: it starts empty and setSites only clears and refills it, so getCount gives 0
     * before the first call.
     */
    private List<GuideListItemSite> sites = new ArrayList<>();

    public SiteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the sites shown. A null list empties the rows.
     */
    public void setSites(List<GuideListItemSite> sites) {
        // Clearing first makes this a replace rather than an append, so calling it twice with the
        // same three sites still shows three rows.
        this.sites.clear();
        if (sites != null) {
            this.sites.addAll(sites);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public GuideListItemSite getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a site once setSites changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both texts are set again below for every position, so
        // no earlier site's values stay on it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_guide_list_item_site, parent, false);
        }
        GuideListItemSite site = getItem(position);
        ((TextView) convertView.findViewById(R.id.site_name_tv)).setText(site.getSiteName());
        ((TextView) convertView.findViewById(R.id.address_tv)).setText(site.getAddress());
        return convertView;
    }
}
