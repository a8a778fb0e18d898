/*
 * Shows square photo-picker tiles, each a quarter of the screen width: position 0 is a camera tile
 * and every later position shows a PictureItem's image and check mark. The tile edge is used both
 * for the tile layout and for the resized image load. Clicks go to two shared listeners given at
 * construction: one for the camera tile and picture body, one for the check mark. Each bind tags
 * the clickable views with the adapter position, so those listeners can tell which item was hit.
 * The adapter holds the list passed to setData itself, not a copy, and getPictures returns that
 * same list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.PictureItem;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

public class AlbumExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position 0 always has the camera type; every other position is a picture.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PICTURE = 1;

    private Context context;
    /**
     * Tile edge in pixels, a quarter of the display width: a 1080 px wide display gives 270 px
     * tiles.
     */
    private int itemSize;
    private List<PictureItem> pictures;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener checkClickListener;


    public AlbumExploreAdapter(Context context, View.OnClickListener itemClickListener, View.OnClickListener checkClickListener) {
        this.context = context;
        int displayWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        itemSize = displayWidth / 4;
        this.itemClickListener = itemClickListener;
        this.checkClickListener = checkClickListener;
    }

    private void bindCameraHolder(CameraViewHolder cameraViewHolder, int position) {
        // The camera tile carries its position (always 0), so the shared item listener can tell it
        // apart from picture taps.
        cameraViewHolder.rootLayout.setTag(R.id.album_item_tag_id, position);
    }

    private void bindPictureHolder(PictureViewHolder pictureViewHolder, int position) {
        // Reads the list entry at the same adapter position, so the entry at index 0 fills the
        // camera slot and only indices 1 and up are drawn as pictures.
        final PictureItem pictureItem = pictures.get(position);
        // A new loader is made on each bind for this holder's ImageView, with automatic disk
        // caching, and requests the image at tile size.
        ImageLoader imageLoader = new ImageLoader(context, pictureViewHolder.pictureView, DiskCacheStrategy.AUTOMATIC);
        // Android 9 and lower load by file path, newer versions by content Uri
        if (Build.VERSION.SDK_INT <= 28) {
            imageLoader.loadUrlResizedWithListener(pictureItem.filePath, itemSize, itemSize, null);
        } else {
            imageLoader.loadUriResizedWithListener(pictureItem.uri, itemSize, itemSize, null);
        }
        // Selection comes from the item on every bind, so a recycled tile never keeps the previous
        // tile's check.
        pictureViewHolder.checkView.setSelected(pictureItem.isSelected);
        // Both views get the position under the same tag key. A click listener receives only the
        // clicked View, so this tag is how it finds the PictureItem, for example through
        // getPicture.
        pictureViewHolder.pictureView.setTag(R.id.album_item_tag_id, position);
        pictureViewHolder.checkView.setTag(R.id.album_item_tag_id, position);
    }

    public PictureItem getPicture(int position) {
        // Returns null before any setData.
        return pictures != null ? pictures.get(position) : null;
    }

    public List<PictureItem> getPictures() {
        return pictures;
    }

    @Override
    public int getItemCount() {
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any type other than the camera type is treated as a picture.
        int viewType = getItemViewType(position);
        if (viewType != TYPE_CAMERA) {
            PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
            bindPictureHolder(pictureViewHolder, position);
        } else {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            bindCameraHolder(cameraViewHolder, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_CAMERA:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_album_explore_camera, parent, false);
                // The cast requires the RecyclerView to use StaggeredGridLayoutManager. Inflating
                // against the parent (without attaching) is what gives the view these params to
                // edit.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
                // Each tile stays in one column instead of spanning the whole row.
                layoutParams.setFullSpan(false);
                view.setLayoutParams(layoutParams);
                return new CameraViewHolder(view);
            case TYPE_PICTURE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_album_explore, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutParams1.width = itemSize;
                layoutParams1.height = itemSize;
                layoutParams1.setFullSpan(false);
                view.setLayoutParams(layoutParams1);
                return new PictureViewHolder(view);
            // Not reached, since getItemViewType returns only the two types above.
            default:
                return null;
        }
    }

    /**
     * The previously held list is emptied before the reference is replaced by the caller's list;
     * later changes to that list appear after the next refresh.
     */
    public void setData(List<PictureItem> data) {
        if (pictures != null) {
            pictures.clear();
            pictures = data;
        } else {
            pictures = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    class CameraViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;

        public CameraViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            // Listeners are attached once per holder, not per bind; which item was hit comes from
            // the tags set during binding.
            rootLayout.setOnClickListener(itemClickListener);
        }
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        ImageView checkView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.picture_iv);
            pictureView.setOnClickListener(itemClickListener);
            checkView = (ImageView) itemView.findViewById(R.id.check_iv);
            checkView.setOnClickListener(checkClickListener);

        }
    }
}
