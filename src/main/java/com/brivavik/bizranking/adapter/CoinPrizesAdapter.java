/*
 * Shows mall items as cards with cover, title, coin cost, an optional exchange or lotto label and
 * a not-yet-started flag, forwarding card taps to an optional listener. setData replaces the
 * contents of the adapter's own list and refreshes, and each view holder sizes its cover as a
 * square when it is created.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.MallItem;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class CoinPrizesAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter's own list; it starts empty so getItemCount never sees null.
     */
    private List<MallItem> items;
    private OnItemClickListener itemClickListener;

    public CoinPrizesAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  CoinPrizeViewHolder){
            final MallItem item = items.get(position);
            // Only target type 32 shows the type label: type 0 sets the exchange text, type 1 the
            // lotto text, and other types leave the label text unchanged.
            if(item.getTargetType() == 32){
                ((CoinPrizeViewHolder) holder).typeView.setVisibility(View.VISIBLE);
                if(item.getType() == 0){
                    ((CoinPrizeViewHolder) holder).typeView.setText(R.string.exchange);
                }else if(item.getType() == 1){
                    ((CoinPrizeViewHolder) holder).typeView.setText(R.string.lotto);
                }
            }else{
                ((CoinPrizeViewHolder) holder).typeView.setVisibility(View.GONE);
            }
            ((CoinPrizeViewHolder) holder).nameView.setText(item.getTitle());
            ((CoinPrizeViewHolder) holder).costView.setText(context.getString(R.string.coin_cost_item,item.getCost()));
            ((CoinPrizeViewHolder) holder).coverView.setImage(item.getPhotoUrl());
            // Items whose start time is still in the future show the flag; INVISIBLE rather than
            // GONE keeps the flag's space so the card layout does not shift.
            if(item.getStartTime() > System.currentTimeMillis()){
                ((CoinPrizeViewHolder) holder).startingFlagView.setVisibility(View.VISIBLE);
            }else{
                ((CoinPrizeViewHolder) holder).startingFlagView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so it may be set after binding; while it
                    // is null, taps are ignored.
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_coin_prizes,parent,false);
        return new CoinPrizeViewHolder(view);
    }

    public void setData(List<MallItem> items){
        // Clears and refills rather than keeping the caller's list, so later changes to that list
        // do not reach the adapter; a null argument makes addAll throw.
        if (this.items == null){
            this.items = new ArrayList<>();
        }else {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    private class CoinPrizeViewHolder extends RecyclerView.ViewHolder {

        CImageView coverView;
        TextView nameView;
        TextView typeView;
        TextView costView;
        TextView startingFlagView;

        CoinPrizeViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            costView = itemView.findViewById(R.id.cost_tv);
            typeView = itemView.findViewById(R.id.type_tv);
            startingFlagView = itemView.findViewById(R.id.starting_flag_tv);
            int[] metrics = PlatformUtil.getScreenDisplayMetrics();
            // Cover side equals half the first screen metric minus two 16dp margins; e.g. 1080
            // with dip2px(16) = 48 gives 540 - 96 = 444 px, used for both width and height.
            int width = metrics[0]/2-(PlatformUtil.dip2px(16.0F)*2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
            coverView.setLayoutParams(params);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(MallItem item);
    }
}
