/*
 * Lists up to four reference sites for one deep-search progress item, each showing a logo and a
 * title, and opens the site's link on tap. The owner hands over the full reference list through
 * setData. getItemCount caps the rows at four, and the progress adapter shows the rest in a
 * dialog.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Reference;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

/**
 * 深度搜索的参考网页列表adapter，最多显示4个
 */
public class DeepSearchProgressSiteRecyclerAdapter extends RecyclerView.Adapter<DeepSearchProgressSiteRecyclerAdapter.SiteItemViewHolder> {

    /**
     * The full list as given, which can be longer than four; only its first four positions are
     * ever bound.
     */
    private List<Reference> references;

    @NonNull
    @Override
    public DeepSearchProgressSiteRecyclerAdapter.SiteItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SiteItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_progress_site_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeepSearchProgressSiteRecyclerAdapter.SiteItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        Reference reference = references.get(position);
        // An empty or null logo URL falls back to the built-in site icon instead of loading an
        // image.
        if (TextUtils.isEmpty(reference.getLogoUrl())) {
            holder.photoView.setImage(R.drawable.icon_deep_search_site);
        } else {
            holder.photoView.setImage(reference.getLogoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_SMALL);
        }
        holder.titleView.setText(reference.getTitle());
        // Each tap uses the reference captured at bind time, so a recycled row opens the link of
        // the reference it currently shows.
        holder.itemView.setOnClickListener(v -> LinkClickUtil.click(context,reference.getLink()));
    }

    @Override
    public int getItemCount() {
        // With 7 references, min(7, 4) gives 4 rows; a null list gives 0.
        return references == null ? 0 : Math.min(references.size(), 4);
    }

    public void setData(List<Reference> references) {
        this.references = references;
        notifyDataSetChanged();
    }

    class SiteItemViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;

        public SiteItemViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
