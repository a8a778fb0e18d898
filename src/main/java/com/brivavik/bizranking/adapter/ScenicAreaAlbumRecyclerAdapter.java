/*
 * Shows a vertical list of photo albums, each row with a title and a nested two-column grid of
 * photos. Each row's holder owns its own nested RecyclerView and SecretVisitAlbumRecyclerAdapter.
 * Binding only swaps in the album's photo URL list, so recycled rows reuse their grid setup
 * instead of rebuilding it.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration;

import java.util.List;

public class ScenicAreaAlbumRecyclerAdapter extends RecyclerView.Adapter<ScenicAreaAlbumRecyclerAdapter.AlbumViewHolder> {
    /**
     * Albums in display order; null until setData is called and then shows no rows.
     */
    private List<CityServiceScenicAreaView.AlbumView> albums;

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        CityServiceScenicAreaView.AlbumView albumView = albums.get(position);
        holder.titleText.setText(albumView.getTitle());
        // Passes this album's URLs to the holder's own grid adapter, replacing whatever a recycled
        // holder showed before.
        holder.photoAdapter.setData(albumView.getPhotoUrls());
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_view_scenic_area_album_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setData(List<CityServiceScenicAreaView.AlbumView> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView photoRecycler;
        /**
         * One nested adapter per holder, created once in the constructor and reused across binds.
         */
        private SecretVisitAlbumRecyclerAdapter photoAdapter;
        private TextView titleText;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
            photoRecycler = itemView.findViewById(R.id.album_rv);
            photoAdapter = new SecretVisitAlbumRecyclerAdapter();
            // The nested grid is set up here in the constructor rather than in onBindViewHolder.
            // Adding the decoration on every bind would stack spacing each time a holder is
            // recycled.
            photoRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            photoRecycler.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(3.0F), PlatformUtil.dip2px(3.0F),
                    false));
            photoRecycler.setAdapter(photoAdapter);
        }
    }
}
