/*
 * Pages through a list of image URLs, one image per page, and is used by ShortPostsAdapter as the
 * adapter of each post's image pager.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class SimpleImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> imageUrls;
    private Context context;

    public SimpleImagesAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;

    }

    @Override
    public int getItemCount() {
        // The list is read without a null check. ShortPostsAdapter creates this adapter only after
        // checking that its URL list is non-empty.
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageViewHolder)holder).image.setImage(imageUrls.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each page inflates its own single-image layout, which holds the photo view that the
        // holder looks up.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_simple_image, parent, false);
        return new ImageViewHolder(view);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        CImageView image;

        ImageViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.photo_iv);
        }
    }
}
