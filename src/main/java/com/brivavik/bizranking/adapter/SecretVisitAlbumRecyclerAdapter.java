/*
 * Shows an album of photo URLs, with each cell's width fixed to half of a screen measure minus a
 * 3dp gap, and tapping a photo opens the large image viewer at that index. setData replaces the
 * URL list and redraws.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BigImageActivity;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class SecretVisitAlbumRecyclerAdapter extends RecyclerView.Adapter<SecretVisitAlbumRecyclerAdapter.PhotoViewHolder> {
    private List<String> photoUrls;

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        holder.photoView.setImage(photoUrls.get(position));
        // The viewer gets a new list copied from the URLs plus the tapped position as its starting
        // index, so later setData calls do not alter the list it was given.
        holder.itemView.setOnClickListener(v -> BigImageActivity.launch(v.getContext(), null, new ArrayList<>(photoUrls), position));
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_secret_visit_album_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData call, gives zero rows.
        return photoUrls == null ? 0 : photoUrls.size();
    }

    public void setData(List<String> photoUrls) {
        this.photoUrls = photoUrls;
        notifyDataSetChanged();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            // The cast works because the row was inflated against the RecyclerView parent, whose
            // item layout params extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Width is the first value from getScreenDisplayMetrics minus 3dp, halved with integer
            // division; if that value is 1080 and 3dp is 9px, each cell is (1080 - 9) / 2 = 535px.
            params.width = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(3)) / 2;
            itemView.setLayoutParams(params);
        }
    }
}
