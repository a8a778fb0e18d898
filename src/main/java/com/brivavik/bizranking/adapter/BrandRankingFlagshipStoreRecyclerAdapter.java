/*
 * Shows one row per flagship store, with the store name, a logo picked from the store link and a
 * trailing arrow. Tapping a name builds URL parameters from the target id and type given to
 * setData plus the store's link. It passes them to GeneratePlatformGoodsUrlManager with the
 * Context captured at creation, then reports the string from UserTypeMap.getPlatform to the
 * optional listener. The tap handler reads targetId and targetType when it runs, so it uses
 * whatever setData supplied last.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.GlobalFlagShipStore;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.UserTypeMap;

import java.util.function.Consumer;

import java.util.List;

public class BrandRankingFlagshipStoreRecyclerAdapter extends RecyclerView.Adapter<BrandRankingFlagshipStoreRecyclerAdapter.FlagshipStoreViewHolder> {

    /**
     * Null until setData runs; getItemCount treats null as empty.
     */
    private List<GlobalFlagShipStore> stores;
    private Context context;
    private int targetId;
    private int targetType;
    private Consumer<String> storeClickListener;

    @Override
    public void onBindViewHolder(@NonNull FlagshipStoreViewHolder holder, int position) {
        GlobalFlagShipStore store = stores.get(position);
        holder.nameView.setText(store.getStoreNick());
        // The logo goes at the start and the arrow at the end; zeros mean no top or bottom
        // drawable.
        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(UserTypeMap.getLogoByLink(store.getLink()), 0, R.drawable.common_icon_right_arrow_666666_12x12, 0);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // targetId is sent as a string, and the link comes from the store captured by this
                // bind.
                GeneralUrlParams params = new GeneralUrlParams.Builder()
                        .targetType(targetType)
                        .targetId(String.valueOf(targetId))
                        .link(store.getLink())
                        .jdPositionId(1733507220L)
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance()
                        .generateUrl(context, params, context.getClass().toString());

                // URL generation runs before this check, so it happens even when no listener is
                // set.
                if (storeClickListener != null) {
                    storeClickListener.accept(UserTypeMap.getPlatform(context, store.getLink(), true));
                }
            }
        });
    }

    @NonNull
    @Override
    public FlagshipStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new FlagshipStoreViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_brand_ranking_flagship_store_recycler, parent, false));
    }

    public void setData(List<GlobalFlagShipStore> stores, int targetId, int targetType) {
        this.stores = stores;
        this.targetId = targetId;
        this.targetType = targetType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stores == null ? 0 : stores.size();
    }

    public void setOnStoreClickListener(Consumer<String> storeClickListener) {
        this.storeClickListener = storeClickListener;
    }

    class FlagshipStoreViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public FlagshipStoreViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.flagship_store_tv);
        }
    }
}
