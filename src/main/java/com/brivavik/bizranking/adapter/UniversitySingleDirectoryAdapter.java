/*
 * Shows one directory of university rankings as a header with the directory title, one row per
 * ranking, and a footer. Each ranking row shows its first photo and a title ending in an arrow
 * icon. The title and list are fixed at construction. getItemCount and getItemViewType lay
 * positions out as header, items, then footer, and onCreateViewHolder picks a layout by that type.
 * Tapping a ranking row opens that ranking's screen by id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.UniversityRankingActivity;
import com.brivavik.bizranking.network.bean.UniversityRankingDisplayView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.List;

public class UniversitySingleDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private String title;

    private List<UniversityRankingDisplayView> directories;

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_ITEM = 1;

    private static final int TYPE_FOOTER = 2;

    public UniversitySingleDirectoryAdapter(Context context, String title, List<UniversityRankingDisplayView> directories) {
        this.context = context;
        this.title = title;
        this.directories = directories;
    }

    @Override
    public int getItemCount() {
        // Adds two rows for header and footer; for example, 3 rankings give 5 rows. A null or
        // empty list gives no rows at all, not even the header.
        return directories != null && !directories.isEmpty() ? directories.size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and size + 1 is the footer; with 3 rankings, position 4 is the
        // footer and positions 1 to 3 are items.
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == directories.size() + 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).directoryNameText.setText(title);
        } else if (holder instanceof ItemViewHolder) {
            // Item positions are shifted by one for the header, so position 1 reads the ranking at
            // index 0.
            UniversityRankingDisplayView data = directories.get(position - 1);
            if (data != null) {
                // Without photos the view is made invisible rather than gone, so it still takes
                // its space and titles line up across rows.
                if (data.getPhotoUrls() != null && !data.getPhotoUrls().isEmpty()) {
                    ((ItemViewHolder) holder).photoView.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).photoView.setImage(data.getPhotoUrls().get(0));
                } else {
                    ((ItemViewHolder) holder).photoView.setVisibility(View.INVISIBLE);
                }
                // A space and a placeholder character are appended, and the image span replaces
                // that last character with the arrow icon.
                SpannableString spannableString = new SpannableString(data.getTitle() + " @");
                spannableString.setSpan(new CenterImageSpan(context, R.drawable.icon_arrow_fill_blue_24), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((ItemViewHolder) holder).rankingNameText.setText(spannableString);
            }
            holder.itemView.setOnClickListener((v) -> {
                UniversityRankingActivity.start(context, data.getId());
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the constructor's context; any type other than header or footer yields an
        // item row.
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.header_view_university_single_directory, parent, false));
            case TYPE_FOOTER:
                return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.footer_view_university_single_directory, parent, false));
            default:
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_university_single_directory, parent, false));
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;

        TextView rankingNameText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            rankingNameText = itemView.findViewById(R.id.ranking_name_tv);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView directoryNameText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            directoryNameText = itemView.findViewById(R.id.directory_name_tv);
        }
    }

    /**
     * Has no bound views, since the footer layout is static.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
