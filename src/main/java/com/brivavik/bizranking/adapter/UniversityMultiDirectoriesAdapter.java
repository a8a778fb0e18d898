/*
 * Shows ranking directories, each with a title and a two-column grid of its rankings drawn by its
 * own UniversityDirectoryContentAdapter. Directories with more than four rankings start collapsed
 * to their first four and show an expand control; tapping it marks the directory expanded and
 * rebinds that row with all of its rankings. The expanded flags are computed once in the
 * constructor from the list given there.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.UniversityRankingDirectory;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration;

import java.util.List;

public class UniversityMultiDirectoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each holder builds its own grid and content adapter once, using the outer context field,
     * which the constructor sets before any holder exists.
     */
    class DirectoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        RelativeLayout expandMoreRl;
        UniversityDirectoryContentAdapter contentAdapter;

        public DirectoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.directory_name_tv);
            expandMoreRl = itemView.findViewById(R.id.expand_more_rl);
            RecyclerView contentRv = itemView.findViewById(R.id.rankings_rv);
            // Two columns, with 8dp spacing passed to the grid decoration.
            contentRv.setLayoutManager(new GridLayoutManager(context, 2));
            contentRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8), PlatformUtil.dip2px(8), false));
            contentAdapter = new UniversityDirectoryContentAdapter(context);
            contentRv.setAdapter(contentAdapter);
        }
    }

    private Context context;
    private List<UniversityRankingDirectory> directories;
    /**
     * Maps a position to true when all rankings are shown, either because there are at most four
     * or because the user expanded the directory.
     */
    private SparseArray<Boolean> expandedFlags;

    public UniversityMultiDirectoriesAdapter(Context context, List<UniversityRankingDirectory> directories) {
        this.context = context;
        this.directories = directories;
        this.expandedFlags = new SparseArray<>();
        // Reads getRankings().size() for each directory, so both the list and every directory's
        // rankings must be non-null here. For example, 3 rankings gives true with no expand
        // control, and 6 gives false with four shown.
        for (int i = 0; i < directories.size(); i++) {
            this.expandedFlags.put(i, directories.get(i).getRankings().size() <= 4);
        }
    }

    @Override
    public int getItemCount() {
        if (this.directories == null) {
            return 0;
        }
        return this.directories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final UniversityRankingDirectory directory = this.directories.get(position);
        // A null directory returns without touching the holder.
        if (directory == null) {
            return;
        }
        final DirectoryViewHolder directoryViewHolder = (DirectoryViewHolder) holder;
        directoryViewHolder.nameTv.setText(directory.getTitle());
        // get returns a Boolean that is unboxed here, so every bound position must have a flag
        // from the constructor.
        if (!expandedFlags.get(position)) {
            // support expand
            directoryViewHolder.expandMoreRl.setVisibility(View.VISIBLE);
            // The tap sets the flag and rebinds only this row, which then takes the else branch
            // and shows every ranking.
            directoryViewHolder.expandMoreRl.setOnClickListener(v -> {
                expandedFlags.put(position, true);
                notifyItemChanged(position);
            });
            // A flag is false only when there are more than four rankings, so subList(0, 4) stays
            // in range and shows the first four.
            directoryViewHolder.contentAdapter.setData(directory.getRankings().subList(0, 4));
        } else {
            // hide the expand more view
            directoryViewHolder.expandMoreRl.setVisibility(View.GONE);
            directoryViewHolder.contentAdapter.setData(directory.getRankings());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's; every row
        // uses the same view type.
        return new DirectoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_view_university_multi_directories, parent, false));
    }
}
