/*
 * Shows a ranked list of bloggers. Each row has a circular avatar, a 1-based rank with a medal
 * icon for the top three, a name, a score with two decimals and a summary. setData replaces the
 * list reference and redraws. setSelectedPosition highlights one row through the view's selected
 * state. Tapping a row opens the blogger screen with the item id and the displayed rank. The
 * context used for that launch is captured from the parent when a holder is created.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.NetworkCelebrityBloggerActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.KolRankingItemView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class NetworkCelebrityRankingRecyclerAdapter extends BaseRecyclerViewAdapter {

    private List<KolRankingItemView> kolList;
    private Context context;
    /**
     * -1 means no row is highlighted, since no adapter position equals it.
     */
    private int selectedPosition = -1;

    @Override
    protected int getItemSize() {
        return kolList == null ? 0 : kolList.size();
    }

    /**
     * Returns the list held by the adapter, which is the one passed to setData.
     */
    public List<KolRankingItemView> getKolList(){
        return kolList;
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;
        KolRankingItemView rankingItemView = kolList.get(position);
        rankingViewHolder.avatarImage.setImage(rankingItemView.getKolAvatar(), ImageLoader.ImageShape.CIRCULAR);
        // The rank shown is the position plus one. Example: position 0 gives rank 1 and the
        // first-place icon; position 5 gives rank 6, the generic icon and the text "6".
        int tempPosition = position + 1;
        if(tempPosition == 1){
            rankingViewHolder.seqImage.setImageResource(R.drawable.icon_network_celebrity_blogger_first);
        }else if(tempPosition == 2){
            rankingViewHolder.seqImage.setImageResource(R.drawable.icon_network_celebrity_blogger_second);
        }else if(tempPosition == 3){
            rankingViewHolder.seqImage.setImageResource(R.drawable.icon_network_celebrity_blogger_third);
        }else{
            rankingViewHolder.seqImage.setImageResource(R.drawable.icon_network_celebrity_ranking_other);
        }
        rankingViewHolder.seqText.setText(String.valueOf(tempPosition));
        rankingViewHolder.nameText.setText(rankingItemView.getKolName());
        rankingViewHolder.indexText.setText(BizrankingTextUtil.getPriceWithTwoDecimal(rankingItemView.getScore()));
        rankingViewHolder.descText.setText(rankingItemView.getSummary());
        // Set on every bind, true or false, so a recycled view does not keep another row's
        // highlight.
        rankingViewHolder.itemView.setSelected(selectedPosition == position);
        rankingViewHolder.itemView.setOnClickListener(v -> {
            // Passes the rank as displayed at bind time, not a value from the data item.
            NetworkCelebrityBloggerActivity.start(context, rankingItemView.getItemId(), tempPosition);
        });
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View rankingView = LayoutInflater.from(context)
                .inflate(R.layout.item_view_network_celebrity_ranking_recycler, parent, false);
        return new RankingViewHolder(rankingView);
    }

    class RankingViewHolder extends RecyclerView.ViewHolder{

        private CImageView avatarImage;
        private ImageView seqImage;
        private TextView seqText;
        private TextView nameText;
        private TextView descText;
        private TextView indexText;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatar_iv);
            seqImage = itemView.findViewById(R.id.seq_iv);
            seqText = itemView.findViewById(R.id.seq_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            descText = itemView.findViewById(R.id.desc_tv);
            indexText = itemView.findViewById(R.id.index_tv);
        }
    }

    public void setData(List<KolRankingItemView> data){
        kolList = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the position itself, so each row reports its own view type. onCreateItemViewHolder
     * ignores the type and always inflates the same layout.
     */
    @Override
    protected int getItemType(int position) {
        return position;
    }
}
