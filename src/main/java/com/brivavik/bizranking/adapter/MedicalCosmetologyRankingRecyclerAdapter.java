/*
 * Binds a ranked list of medical cosmetology institutions into rows for a RecyclerView built on
 * BaseRecyclerViewAdapter. setData swaps the list reference and redraws the list.
 * onCreateItemViewHolder captures the parent's Context, which every later bind uses for colors and
 * for launching MedicalCosmetologyInstitutionActivity. Each row styles its rank badge from the seq
 * value, loads the logo, and fills a nested horizontal tag list whose adapter belongs to the
 * holder. Tapping the row or any of its tags opens the same institution.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.MedicalCosmetologyInstitutionActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MedicalCosmetologyRankingRecyclerAdapter extends BaseRecyclerViewAdapter {
    /**
     * Held by reference as passed to setData; while it is null the adapter reports zero items.
     */
    private List<MedicalCosmetologyInstitutionDisplayView> institutions;
    /**
     * Assigned in onCreateItemViewHolder, so it is only set once the first row has been created;
     * both binding and holder construction read it.
     */
    private Context context;

    @Override
    protected int getItemSize() {
        return institutions == null ? 0 : institutions.size();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MedicalCosmetologyRankingRecyclerAdapter.InstitutionViewHolder viewHolder = (MedicalCosmetologyRankingRecyclerAdapter.InstitutionViewHolder) holder;
        final MedicalCosmetologyInstitutionDisplayView view = institutions.get(position);
        // One listener is built per bind and shared by the row and the tag adapter, so both open
        // this institution by its id.
        View.OnClickListener clickListener = v -> MedicalCosmetologyInstitutionActivity.start(context, view.getInstitutionId());
        // Ranks 1 to 3 each get their own badge drawable and title color. Any other seq, including
        // 0 or a negative value, gets the generic badge and dark title. Every branch sets both
        // values, so a recycled holder never keeps an earlier row's style.
        if (view.getSeq() == 1) {
            viewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_first);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
        } else if (view.getSeq() == 2) {
            viewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_second);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
        } else if (view.getSeq() == 3) {
            viewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_thrid);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
        } else {
            viewHolder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_other);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.C_444444));
        }
        // Single-digit ranks use 18sp and ranks from 10 up use 17sp; for example, seq 9 gives 18sp
        // and seq 12 gives 17sp. The background and foreground numbers always share one size so
        // they stay aligned.
        if (view.getSeq() < 10) {
            viewHolder.seqBgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            viewHolder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            viewHolder.seqBgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            viewHolder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        viewHolder.seqText.setText(String.valueOf(view.getSeq()));
        viewHolder.seqBgText.setText(String.valueOf(view.getSeq()));

        viewHolder.logoView.setImage(view.getInstitutionLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER);
        viewHolder.titleView.setText(view.getInstitutionTitle());
        // The title's constraints are edited in place and then reapplied with setLayoutParams
        // below, which is what makes the change take effect.
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
        if (view.getInstitutionTags() != null && view.getInstitutionTags().size() > 0) {
            viewHolder.tagRecycler.setVisibility(View.VISIBLE);
            // The holder's own list is cleared and refilled so that tags from a previously bound
            // institution do not remain.
            viewHolder.tagTexts.clear();
            viewHolder.tagTexts.addAll(view.getInstitutionTags());
            viewHolder.tagAdapter.setOnItemClickListener(clickListener);
            viewHolder.tagAdapter.setData(viewHolder.tagTexts);
            // With tags shown, the title's bottom anchor is removed so it sits above the tag row.
            // Without tags, the title is anchored to the bottom of logo_bg_view instead.
            constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else {
            viewHolder.tagRecycler.setVisibility(View.GONE);
            constraintLayoutParams.bottomToBottom = R.id.logo_bg_view;
        }
        viewHolder.titleView.setLayoutParams(constraintLayoutParams);
        viewHolder.itemView.setOnClickListener(clickListener);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // This must run before the holder is built, because InstitutionViewHolder's constructor
        // uses context for its LinearLayoutManager.
        context = parent.getContext();
        return new InstitutionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_medical_cosmetology_ranking_recycler, parent, false));
    }

    public void setData(List<MedicalCosmetologyInstitutionDisplayView> institutions) {
        this.institutions = institutions;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        // The position itself is passed to the base class as the item type.
        return position;
    }

    /**
     * Declared as an inner, non-static class so it can read the adapter's context field while
     * setting up the tag list.
     */
    class InstitutionViewHolder extends RecyclerView.ViewHolder {
        private ImageView seqImage;
        private TextView seqBgText;
        private TextView seqText;
        private CImageView logoView;
        private TextView titleView;
        private RecyclerView tagRecycler;
        private RankingTagRecyclerAdapter tagAdapter;
        private List<String> tagTexts;

        public InstitutionViewHolder(@NonNull View itemView) {
            super(itemView);
            seqImage = itemView.findViewById(R.id.seq_iv);
            seqBgText = itemView.findViewById(R.id.bg_seq_tv);
            seqText = itemView.findViewById(R.id.seq_tv);
            logoView = itemView.findViewById(R.id.logo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            tagTexts = new ArrayList<>();
            tagRecycler = itemView.findViewById(R.id.tag_rv);
            // Each holder owns one tag adapter, laid out horizontally with a 4dp divider between
            // tags; binding only replaces its data and click listener.
            tagAdapter = new RankingTagRecyclerAdapter();
            tagRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            tagRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4), RecyclerView.HORIZONTAL));
            tagRecycler.setAdapter(tagAdapter);
        }
    }
}
