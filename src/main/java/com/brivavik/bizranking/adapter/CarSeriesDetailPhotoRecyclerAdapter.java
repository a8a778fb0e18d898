/*
 * Shows a strip of photo thumbnails, and tapping one opens a full-size viewer at that photo's
 * index. When exactly one photo is given, setData turns on an extra trailing "more" tile.
 * getItemCount counts that tile, and onBindViewHolder draws it with a fixed drawable and no click
 * action. The context used to launch the viewer is taken from the parent in onCreateViewHolder, so
 * it is set before any bind runs.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BigImageActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesDetailPhotoRecyclerAdapter extends RecyclerView.Adapter<CarSeriesDetailPhotoRecyclerAdapter.PhotoViewHolder> {

    private Context context;
    private List<String> photos;
    /**
     * True only when the list holds exactly one photo; it adds one slot after the photos.
     */
    private boolean showMore;

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // With one photo the count is 2, so position 1 is the more tile and position 0 is the
        // photo. The click listener is cleared because the holder may be reused from a photo row.
        if(showMore && position == getItemCount() - 1) {
            holder.photoView.setImageResource(R.drawable.img_car_series_photo_more);
            holder.photoView.setOnClickListener(null);
        }else{
            holder.photoView.setImage(photos.get(position), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            // The viewer gets a new list built from the photos, along with the tapped position.
            holder.photoView.setOnClickListener(v -> BigImageActivity.launch(context, null, new ArrayList<>(photos), position));
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();

        CImageView imageView = new CImageView(parent.getContext());
        // Each tile is 144 by 96 dp, converted to pixels.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(PlatformUtil.dip2px(144.0F), PlatformUtil.dip2px(96.0F));
        imageView.setLayoutParams(params);

        return new PhotoViewHolder(imageView);
    }

    @Override
    public int getItemCount() {
        int count = photos == null ? 0 : photos.size();

        return showMore ? count + 1 : count;
    }

    public void setData(List<String> photos){
        this.photos = photos;
        this.showMore = photos != null && photos.size() == 1;
        notifyDataSetChanged();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder{

        private CImageView photoView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = (CImageView) itemView;
        }
    }
}
