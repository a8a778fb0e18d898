/*
 * Lists platform subsidy events, showing each event's title, summary and first photo, and hiding
 * the photo when the event has none. setData replaces the list by reference and refreshes all
 * rows. A tap passes the bound event to a Consumer registered through setOnEventClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.P25ShoppingEventVO;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.Consumer;

import java.util.List;

public class PlatformSubsidyActivityRecyclerAdapter extends RecyclerView.Adapter<PlatformSubsidyActivityRecyclerAdapter.ActivityViewHolder> {

    private List< P25ShoppingEventVO > events;

    /**
     * Optional tap handler; while it is null, taps do nothing.
     */
    private Consumer<P25ShoppingEventVO> clickConsumer;

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder , int position) {
        P25ShoppingEventVO item = events.get( position );

        holder.titleText.setText( item.getTitle() );
        holder.subtitleText.setText( item.getSummary() );

        List<String> photos = item.getPhotoUrls();
        // Only the first URL is shown. A null or empty list hides the image, so the row collapses
        // to its text.
        if(photos != null && photos.size() > 0){
            holder.photoImage.setVisibility( View.VISIBLE );
            holder.photoImage.setImage(photos.get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        }else{
            holder.photoImage.setVisibility( View.GONE );
        }

        // The consumer is read at click time, so one registered after binding still receives taps
        // on rows already shown.
        holder.itemView.setOnClickListener( v -> {
           if(clickConsumer != null){
               clickConsumer.accept( item );
           }
        } );
    }

    @Override
    @NonNull
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent , int viewType) {
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.item_view_platform_subsidy_activity_recycler , parent,false);
        return new ActivityViewHolder( itemView );
    }

    public void setOnEventClickListener(Consumer<P25ShoppingEventVO> onEventClickListener){
        this.clickConsumer = onEventClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, so binding never reads events before setData.
        return events == null ? 0 : events.size();
    }

    public void setData(List<P25ShoppingEventVO> eventVOS){
        this.events = eventVOS;
        notifyDataSetChanged();
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        private TextView subtitleText;

        private CImageView photoImage;

        public ActivityViewHolder(@NonNull View itemView) {
            super( itemView );
            titleText = itemView.findViewById( R.id.title_tv );
            subtitleText = itemView.findViewById( R.id.sub_title_tv );
            photoImage = itemView.findViewById( R.id.photo_iv );
        }
    }
}
