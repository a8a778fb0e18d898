/*
 * Shows photo URLs as CImageView cells with a size and horizontal margins set by the constructor
 * or setItemSize, and an image shape that defaults to 12dp rounded corners. Each bind reapplies
 * the current size and margins before loading the URL. A tap reports the cell's current position
 * to the registered listener; when no listener is set, it opens BrowseImageActivity with the whole
 * URL list and the tapped index. The Context for that fallback is captured when a holder is
 * created.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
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

public class PhotoRecyclerAdapter extends RecyclerView.Adapter<PhotoRecyclerAdapter.PhotoViewHolder> {

    private ImageLoader.ImageShape imageShape = ImageLoader.ImageShape.ROUNDED_CORNER_12DP;

    private Context context;

    private OnItemClickListener itemClickListener;

    private List<String> photoUrls;

    private int itemWidth;

    private int itemHeight;

    private int spacing;

    /**
     * Width, height and spacing stay 0 until setItemSize is called, so cells have zero size until
     * then.
     */
    public PhotoRecyclerAdapter(){
    }

    /**
     * Produces square cells: the height is set equal to the width.
     */
    public PhotoRecyclerAdapter(int itemWidth , int spacing){
        this.itemWidth = itemWidth;
        this.itemHeight = itemWidth;
        this.spacing = spacing;
    }

    public PhotoRecyclerAdapter(int itemWidth , int itemHeight , int spacing
            , ImageLoader.ImageShape imageShape){
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.spacing = spacing;
        this.imageShape = imageShape;
    }


    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder , int position) {
        // Size and margins are reapplied on every bind, so a setItemSize call made after holders
        // exist reaches recycled cells the next time they are bound.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();

        params.width = itemWidth;
        params.height = itemHeight;
        params.setMargins( spacing , 0 , spacing , 0 );

        holder.imageView.setLayoutParams( params );

        String url = photoUrls.get( position );
        holder.imageView.setImage(url, imageShape);

        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time. It is negative (NO_POSITION) while the item
                // is removed or pending a layout, and such clicks are ignored.
                int pos = holder.getAdapterPosition();
                if(pos >= 0){
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(pos);
                    }else{
                        // The list from setData must be an ArrayList, or this cast throws
                        // ClassCastException on tap. An empty title string is passed.
                        BrowseImageActivity.startActivity( context ,
                                "" ,
                                ( ArrayList<String> ) photoUrls ,  pos );
                    }
                }
            }
        } );
    }

    @Override
    @NonNull
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent , int viewType) {
       // This context is kept for the click fallback above, and it is replaced by each parent that
       // creates a holder.
       context = parent.getContext();
        CImageView imageView = new CImageView( context );

        ViewGroup.MarginLayoutParams params =
                new RecyclerView.LayoutParams( itemWidth , itemHeight );
        params.setMargins( spacing , 0 , spacing , 0 );
        imageView.setLayoutParams( params );

        imageView.setBackgroundResource( R.drawable.shape_round_rect_f6f6f6_bg_radius_12 );
        return new PhotoViewHolder( imageView );
    }

    public void setOnItemClickListener(
            PhotoRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Sets a square size without notifying; visible cells change only when they are next bound.
     */
    public void setItemSize(int size) {
        itemWidth = size;
        itemHeight = size;
    }

    @Override
    public int getItemCount() {
        return photoUrls == null ? 0 : photoUrls.size();
    }

    public void setData(List<String> data){
        photoUrls = data;
        notifyDataSetChanged();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        private CImageView imageView;

        PhotoViewHolder(@NonNull View itemView) {
            super( itemView );
            imageView = ( CImageView ) itemView;
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
