/*
 * Lists brand entries from GlobalItem, each with a logo, rank number, brand name and a flexbox of
 * its flagship stores. Store chips are rebuilt on every bind. Each gets an icon chosen from the
 * suffix of its link, and a tap passes the link to LinkClickUtil.click. The context is taken from
 * the parent in onCreateViewHolder, which RecyclerView runs before a holder is ever bound, so
 * binding can rely on it.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.GlobalFlagShipStore;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class FlagshipStoreRecyclerAdapter extends RecyclerView.Adapter<FlagshipStoreRecyclerAdapter.FlagshipStoreViewHolder> {

    private Context context;
    private List<GlobalItem> items;

    public FlagshipStoreRecyclerAdapter() {
    }

    public FlagshipStoreRecyclerAdapter(List<GlobalItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull FlagshipStoreViewHolder holder, int position) {
        GlobalItem item = items.get(position);
        // Items without a brand get an empty image URL, which replaces any logo left from a
        // recycled row.
        if (item.getBrand() != null) {
            holder.photoView.setImage(item.getBrand().getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            holder.photoView.setImage("");
        }
        holder.seqText.setText(context.getString(R.string.seq_no, item.getSeq()));
        holder.nameText.setText(item.getBrandName());

        List<GlobalFlagShipStore> stores = item.getFlagShipStores();
        // Clears chips from the holder's previous binding before adding this item's stores;
        // without it, recycled rows would pile up chips.
        holder.storesLayout.removeAllViews();
        for (final GlobalFlagShipStore store : stores) {
            View storeView = LayoutInflater.from(context).inflate(R.layout.item_view_commodity_category_buy_all_flagship_store_flexbox, holder.storesLayout, false);
            TextView storeNameText = storeView.findViewById(R.id.flag_ship_store_tv);
            storeNameText.setText(store.getStoreNick());
            String link = store.getLink();
            // The link suffix picks the icon. The tmall and tb suffixes share one icon, jd and jx
            // share another, kl has its own, and any other link falls back to the official-store
            // icon. A link ending in "#guiderank_tmall" gets the first icon.
            if (link.endsWith("#guiderank_tmall") || link.endsWith("#guiderank_tb")) {
                storeNameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_tmall_round_rect_14, 0, 0, 0);
            } else if (link.endsWith("#guiderank_jd") || link.endsWith("#guiderank_jx")) {
                storeNameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_jd_round_rect_14, 0, 0, 0);
            } else if (link.endsWith("#guiderank_kl")) {
                storeNameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_kaola_round_rect_14, 0, 0, 0);
            } else {
                storeNameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_official_round_rect_14, 0, 0, 0);
            }
            storeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the link from the captured store object when the chip is tapped.
                    LinkClickUtil.click(context, store.getLink());
                }
            });
            holder.storesLayout.addView(storeView);
        }
    }

    @NonNull
    @Override
    public FlagshipStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cached for onBindViewHolder, which has no parent to ask; all rows live in the same
        // parent, so one context serves all of them.
        context = parent.getContext();
        return new FlagshipStoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_commodity_category_buy_all_flagship_store_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list is given, as after the no-argument constructor.
        return items == null ? 0 : items.size();
    }

    public void setData(List<GlobalItem> items) {
        // Replaces the list reference rather than copying it, then redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    class FlagshipStoreViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView seqText;
        private TextView nameText;
        private FlexboxLayout storesLayout;

        FlagshipStoreViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            seqText = itemView.findViewById(R.id.seq_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            storesLayout = itemView.findViewById(R.id.flag_ship_store_fbl);
        }
    }
}
