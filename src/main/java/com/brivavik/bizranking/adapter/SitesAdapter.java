/*
 * Lists sites in an AdapterView, binding a photo, name, average cost, area and ranking line for
 * each. setSites replaces the whole list and refreshes it, and getView reuses recycled rows
 * through a holder kept in the view tag. Row taps and taps on the navigation button both go to the
 * OnItemClick listener handed to the constructor, with the site bound at that moment.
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
import com.brivavik.bizranking.network.bean.Site;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class SitesAdapter extends BaseAdapter {

    private Context context;
    private List<Site> sites;
    private OnItemClick listener;


    public SitesAdapter(Context context,OnItemClick listener){
        this.context=context;
        this.listener=listener;
    }

    @Override
    public Site getItem(int i){
        return sites.get(i);
    }

    /**
     * Clears and refills one list instance instead of swapping references, then asks the view to
     * redraw every row.
     */
    public void setSites(List<Site> sites){
        if(this.sites==null){
            this.sites=new ArrayList<>();
        }else{
            this.sites.clear();
        }
        this.sites.addAll(sites);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sites==null?0:sites.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SiteViewHolder viewHolder;
        // A new row is inflated only when there is nothing to recycle. A recycled row brings back
        // its holder from the tag.
        if(null==convertView){
            convertView= LayoutInflater.from(context).inflate(R.layout.fragment_city_discovery_item, parent, false);
            viewHolder= new SiteViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(SiteViewHolder)convertView.getTag();
        }
        Site site=sites.get(position);
        // Only the first image is shown, with rounded corners. An empty image list sets an empty
        // URL, so a recycled row does not keep the previous site's photo.
        if(site.getImage().size()>0){
            viewHolder.photo.setImage(site.getImage().get(0),ImageLoader.ImageShape.ROUNDED_CORNER);
        }else{
            viewHolder.photo.setImage("");
        }
        if(!TextUtils.isEmpty(site.getName())){
            viewHolder.nameText.setText(site.getName());
        }else{
            viewHolder.nameText.setText("");
        }
        // The cost line is hidden only when both fields are empty. getAvgList wins when present.
        // Otherwise the text comes from getCurrencyAvg, not from getAvg itself.
        if(TextUtils.isEmpty(site.getAvgList()) && TextUtils.isEmpty(site.getAvg())){
            viewHolder.avgCostText.setVisibility(View.GONE);
        } else {
            viewHolder.avgCostText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(site.getAvgList())) {
                viewHolder.avgCostText.setText(context.getString(R.string.avg_cost_no_symbol, site.getAvgList()));
            } else if (!TextUtils.isEmpty(site.getAvg())) {
                viewHolder.avgCostText.setText(context.getString(R.string.avg_cost_no_symbol, site.getCurrencyAvg()));
            }
        }

        if(!TextUtils.isEmpty(site.getAreaName())){
            viewHolder.addressText.setVisibility(View.VISIBLE);
            viewHolder.addressText.setText(site.getAreaName());
        }else{
            viewHolder.addressText.setVisibility(View.GONE);
        }
// The divider appears only when both the cost line and the area line are shown.
if((!TextUtils.isEmpty(site.getAvgList())||!TextUtils.isEmpty(site.getAvg()))&&!TextUtils.isEmpty(site.getAreaName())) {
    viewHolder.divider.setVisibility(View.VISIBLE);
}else{
    viewHolder.divider.setVisibility(View.GONE);
}

        // The ranking row's visibility depends on the description, while its text comes from the
        // ranking name and sequence.
        if(!TextUtils.isEmpty(site.getDescription())){
            viewHolder.rankingSeqLayout.setVisibility(View.VISIBLE);
            viewHolder.rankingNameText.setText(site.getRankingName());
            viewHolder.seqText.setText(site.getSeq());
        }else{
            viewHolder.rankingSeqLayout.setVisibility(View.GONE);
        }

        // New listeners are set on every bind and capture this position's site, so a recycled row
        // never reports the site it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener){
                    listener.onItemClick(site);
                }
            }
        });

        viewHolder.naviButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        if(null!=listener){
            listener.onNavigate(site.getLatitude(),site.getLongitude(),site.getName());
            }
            }
        });

        return convertView;
    }

    /**
     * Returning false means the AdapterView does not treat rows as selectable or clickable itself.
     * Clicks come only from the view listeners set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private class SiteViewHolder{
        CImageView photo;
        RelativeLayout naviButton;
        TextView nameText;
        TextView avgCostText;
        LinearLayout divider;
        TextView addressText;
        LinearLayout rankingSeqLayout;
        TextView rankingNameText;
        TextView seqText;
        SiteViewHolder(View view){
        photo=view.findViewById(R.id.photo_iv);
            naviButton=view.findViewById(R.id.navi_btn);
            nameText=view.findViewById(R.id.name_tv);
            avgCostText=view.findViewById(R.id.avg_cost_tv);
            divider=view.findViewById(R.id.divider);
            addressText=view.findViewById(R.id.address_tv);
            rankingSeqLayout=view.findViewById(R.id.ranking_seq_ll);
            rankingNameText=view.findViewById(R.id.ranking_name_tv);
            // The ranking name is capped at the screen width less 240dp, since 120 * 2 is
            // converted as a single dp value.
            rankingNameText.setMaxWidth(PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(120 * 2));
            seqText=view.findViewById(R.id.seq_tv);
        }
    }

    public interface OnItemClick{
        public void onItemClick(Site site);
        public void onNavigate(double latitude, double longitude, String name);
    }


}
