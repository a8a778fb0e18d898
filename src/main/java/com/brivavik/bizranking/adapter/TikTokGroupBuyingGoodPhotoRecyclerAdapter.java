/*
 * Shows a list of photo URLs as rounded-corner images; tapping one opens the image browser on the
 * whole list, starting at the tapped photo.
 */
package com.brivavik.bizranking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class TikTokGroupBuyingGoodPhotoRecyclerAdapter extends RecyclerView.Adapter<TikTokGroupBuyingGoodPhotoRecyclerAdapter.PhotoViewHolder>{
    /**
     * Stored by setData as given; it must be an ArrayList because the tap handler casts it to one.
     */
    private List<String> photoUrls;
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<String> photoUrls) {
        this.photoUrls = photoUrls;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tik_tok_group_buying_good_photo_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        String photo = photoUrls.get(position);
        // Loads the image by URL with the 12dp rounded-corner shape.
        holder.photoView.setImage(photo, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        holder.itemView.setOnClickListener(d->{
            // Passes the full list and the position captured at bind time, so the browser opens on
            // the photo that was tapped.
            BrowseImageActivity.startActivity(context,"",(ArrayList<String>) photoUrls, position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setData, yields no rows.
        return photoUrls == null ? 0 : photoUrls.size();
    }


    class PhotoViewHolder extends RecyclerView.ViewHolder{
        private CImageView photoView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
        }
    }
}
