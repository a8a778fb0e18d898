/*
 * Shows accounts as rows with a rounded photo, a title and an auth text. Tapping a row whose link
 * is non-empty opens that link with an ACTION_VIEW intent, then reports the row position to an
 * optional IntConsumer. setData replaces the list reference and redraws every row.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.OfficialAccount;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.IntConsumer;

import java.util.List;

public class BrandRankingOfficialAccountRecyclerAdapter extends RecyclerView.Adapter<BrandRankingOfficialAccountRecyclerAdapter.OfficialAccountViewHolder> {

    /**
     * The context comes from the parent in onCreateViewHolder and is later used to start the link
     * intent.
     */
    private Context context;

    private List<OfficialAccount> accounts;
    private IntConsumer itemClickListener;

    @NonNull
    @Override
    public OfficialAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new OfficialAccountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_brand_ranking_official_account_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OfficialAccountViewHolder holder, int position) {
        // Accounts are read from the list held by setData. That list is kept as given, so
        // getItemCount and this lookup both follow its current contents.
        OfficialAccount account = accounts.get(position);

        holder.photoView.setImage(account.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        holder.titleView.setText(account.getTitle());
        holder.summaryView.setText(account.getAuthInfo());

        holder.itemView.setOnClickListener(v -> {
            // A null or empty link makes the tap do nothing, and the listener is not told either.
            if (!TextUtils.isEmpty(account.getLink())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(account.getLink()));
                // The intent is started only when some activity can handle the URI, which avoids
                // ActivityNotFoundException. The listener below still fires when nothing resolves.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }

                if (itemClickListener != null) {
                    // The position passed is the one captured when the row was bound.
                    itemClickListener.accept(position);
                }
            }
        });
    }

    public void setOnItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Zero until setData has been given a non-null list.
        return accounts == null ? 0 : accounts.size();
    }

    public void setData(List<OfficialAccount> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    class OfficialAccountViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView summaryView;

        public OfficialAccountViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
        }
    }
}
