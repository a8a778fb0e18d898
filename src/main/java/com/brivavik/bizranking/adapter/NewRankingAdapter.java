/*
 * Adapts a growing list of ranking entries to a load-more RecyclerView, showing each entry's
 * cover, its 1-based rank and its title. setData appends each batch: the first batch into an empty
 * list triggers a full refresh, and later batches trigger a range insert at the old end. clearData
 * empties the list without notifying, so the next setData is the one that refreshes the whole
 * list. The base class drives counting, holder creation and binding through the getDataItemCount,
 * onCreateDataViewHolder and onDataBindViewHolder hooks, and taps hand the bound entry to the
 * listener given at construction.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class NewRankingAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List< SimpleTargetView > items;

    private Context                 context;

    private OnRankingClickListener clickListener;



    public NewRankingAdapter(Context context , OnRankingClickListener listener){
        this.context = context;
        this.clickListener = listener;
        items = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return items.size();
    }

    /**
     * No notify call is made here; the rows stay on screen until a later setData finds the list
     * empty and calls notifyDataSetChanged.
     */
    public void clearData(){
        if(items != null){
            items.clear();
        }
    }


    /**
     * Returns the adapter's own list, so edits made through it change what is bound but send no
     * change notification.
     */
    public List<SimpleTargetView> getData(){
        return items;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent , int viewType) {
        View convertView = LayoutInflater.from(context)
                .inflate( R.layout.item_view_new_rankings_list , parent , false);
        return new RankingViewHolder( convertView );
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder , int position) {
        final SimpleTargetView model = items.get( position );

        // Clearing any Glide request still attached to the recycled cover view stops an earlier
        // row's image from finishing into this row.
        RequestManager requestManager = Glide.with( context );
        requestManager.clear( ( (RankingViewHolder) holder ).coverImage );
        if(model != null){
            ( (RankingViewHolder) holder ).coverImage
                    .setImage(model.getPhotoUrl() , ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            // Positions 0 to 8 get a leading zero, so position 4 shows "05", while position 9
            // shows "10" and position 120 shows "121".
            if(position < 9){
                ( (RankingViewHolder) holder ).seqText.setText( String.format("0%d" , position + 1));
            }else{
                ( (RankingViewHolder) holder ).seqText.setText( String.valueOf(position + 1) );
            }

            ( (RankingViewHolder) holder ).titleText.setText( model.getTitle());
            holder.itemView.setOnClickListener(v->{
                if(clickListener != null){
                    clickListener.onRankingClick(model);
                }
            });
        }
    }

    public void setData(List<SimpleTargetView> models){
        if(items == null){
            items = new ArrayList<>( );
        }
        // models must not be null, since addAll is called on it directly. With 20 items shown and
        // 10 arriving, startIndex is 20 and rows 20 to 29 are announced as inserted.
        if(items.isEmpty()){
            items.addAll( models );
            notifyDataSetChanged();
        }else{
            int startIndex = items.size();
            items.addAll( models );
            notifyItemRangeInserted( startIndex , models.size() );
        }

    }

    public interface OnRankingClickListener{
        void onRankingClick(SimpleTargetView model);
    }

    private static class RankingViewHolder extends RecyclerView.ViewHolder {

        CImageView coverImage;

        CustomFontTextView seqText;

        TextView titleText;

        RankingViewHolder(@NonNull View itemView) {
            super( itemView );
            coverImage = ( CImageView ) itemView.findViewById( R.id.ranking_cover_iv );
            seqText = itemView.findViewById( R.id.seq_tv );
            titleText = itemView.findViewById( R.id.title_tv );
        }
    }


    /**
     * Every row uses the same layout, so a single type value is reported for all positions.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }
}
