/*
 * Feeds a RecyclerView, through the base load-more adapter's data hooks, with a mixed list of
 * evaluation entries that can be appended to. Each entry's type string picks one of five view
 * types, and the view type picks a layout and a holder. Binding fills the holder and wires its
 * tap: after logging an event, the tap opens either the evaluation report screen or, for videos,
 * the video detail screen. A freshness window, read once when the adapter is built, decides
 * whether each entry is marked as new. Callers grow the list with setData and empty it with
 * clearData, and both notify the RecyclerView.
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
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.adapter.viewholder.ErrorHolder;
import com.brivavik.bizranking.adapter.viewholder.MainPageMultiSampleEvaluationHolder;
import com.brivavik.bizranking.adapter.viewholder.MainPageNormalEvaluationHolder;
import com.brivavik.bizranking.adapter.viewholder.MainPageOldMultiSampleEvaluationHolder;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.EmptyControlVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面的综合动态数据适配器
 */
public class MainPageEvaluationsAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Each of these values is used by both getDataItemViewType and onCreateDataViewHolder, so a
     * new type must be added to both switches. A value that matches no case gets the error layout.
     */
    private static final int TYPE_SINGLE_SAMPLE = 1; //单品测评
    private static final int TYPE_OLD_MULTI_SAMPLE = 2; //老的多品测评
    private static final int TYPE_MULTI_SAMPLE = 3; //新的多品测评
    private static final int TYPE_VIDEO = 4; //视频
    private static final int TYPE_ERROR = 5; //未定义错误类型数据

    /**
     * Starts empty and is only appended to or cleared here. getEvaluations hands out this same
     * list, so edits made through it skip the change notifications.
     */
    private List<MultiEvaluationDisplayView> evaluations;
    private Context context;
    /**
     * Taken from the cached init data when the adapter is constructed, or 0 if none is cached.
     * Later changes to that data do not reach an adapter that already exists.
     */
    private int freshDuration; //标记为新测评的有效期

    public MainPageEvaluationsAdapter(Context context) {
        this.context = context;
        evaluations = new ArrayList<>();
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        freshDuration = initData == null ? 0 : initData.getEvaluationFreshDuration();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // A null entry, a missing type or an unrecognised type string falls through to TYPE_ERROR,
        // so unknown server types still get a view.
        MultiEvaluationDisplayView display = evaluations.get(position);
        if (display != null && display.getType() != null) {
            switch (display.getType()) {
                case "SINGLE_SAMPLE_EVALUATION":
                    return TYPE_SINGLE_SAMPLE;
                case "OLD_MULTI_SAMPLE_EVALUATION":
                    return TYPE_OLD_MULTI_SAMPLE;
                case "MULTI_SAMPLE_EVALUATION":
                    return TYPE_MULTI_SAMPLE;
                case "VIDEO":
                    return TYPE_VIDEO;
                default:
                    break;
            }
        }
        return TYPE_ERROR;
    }

    @Override
    protected int getDataItemCount() {
        return evaluations == null ? 0 : evaluations.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Each view type maps to one layout and one holder class. onDataBindViewHolder later tells
        // the holders apart with instanceof checks, so the two methods must stay in step.
        switch (viewType) {
            case TYPE_SINGLE_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_single_sample_evaluation_main_list, parent, false);
                viewHolder = new MainPageNormalEvaluationHolder(view);
                break;
            case TYPE_OLD_MULTI_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_old_multi_samples_evaluation_main_list, parent, false);
                viewHolder = new MainPageOldMultiSampleEvaluationHolder(view);
                break;
            case TYPE_MULTI_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_new_multi_samples_evaluation_main_list, parent, false);
                viewHolder = new MainPageMultiSampleEvaluationHolder(view);
                break;
            case TYPE_VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_video_evaluation_with_bg, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
                viewHolder = new ErrorHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry maps to TYPE_ERROR, so it lands in an ErrorHolder, which this method leaves
        // untouched. The other holders therefore only ever receive non-null data.
        MultiEvaluationDisplayView evaluationData = evaluations.get(position);
        // Null entries give false here without calling isFresh.
        boolean freshEvaluation = evaluationData != null && evaluationData.isFresh(freshDuration);
        if (holder instanceof MainPageNormalEvaluationHolder) {
            ((MainPageNormalEvaluationHolder) holder).bind(context, evaluationData, freshEvaluation);
            // The lambda captures this bind's entry. Rebinding a recycled holder replaces the
            // listener, so a tap opens the entry currently shown. The three evaluation kinds share
            // the same logging call and the same report screen.
            holder.itemView.setOnClickListener(v -> {
                EventTraceRecordManager.putRecordToDB("首页", "首页_测评精选", context.getString(R.string.target_format, 66, evaluationData.getEvaluationId()), null, "测评详情页");
                EvaluationReportActivity.start(context, evaluationData.getEvaluationId());
            });
        } else if (holder instanceof MainPageOldMultiSampleEvaluationHolder) {
            ((MainPageOldMultiSampleEvaluationHolder) holder).bind(context, evaluationData, freshEvaluation);
            holder.itemView.setOnClickListener(v -> {
                EventTraceRecordManager.putRecordToDB("首页", "首页_测评精选", context.getString(R.string.target_format, 66, evaluationData.getEvaluationId()), null, "测评详情页");
                EvaluationReportActivity.start(context, evaluationData.getEvaluationId());
            });
        } else if (holder instanceof MainPageMultiSampleEvaluationHolder) {
            ((MainPageMultiSampleEvaluationHolder) holder).bind(context, evaluationData, freshEvaluation);
            holder.itemView.setOnClickListener(v -> {
                EventTraceRecordManager.putRecordToDB("首页", "首页_测评精选", context.getString(R.string.target_format, 66, evaluationData.getEvaluationId()), null, "测评详情页");
                EvaluationReportActivity.start(context, evaluationData.getEvaluationId());
            });
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder vh = (VideoViewHolder) holder;
            // The first photo URL, when there is one, is used as the cover.
            if (evaluationData.getPhotoUrls() != null && !evaluationData.getPhotoUrls().isEmpty()) {
                vh.videoPlayer.loadCoverImage(evaluationData.getPhotoUrls().get(0));
            }
            vh.videoPlayer.setVideoLength(evaluationData.getDurationStr());
            vh.titleTv.setText(evaluationData.getTitle());
            vh.teamTv.setText(evaluationData.getTeamName());
            // The tag is set in both directions because the holder may have been recycled from a
            // fresh entry.
            vh.newEvaluationTag.setVisibility(freshEvaluation ? View.VISIBLE : View.GONE);
            // For videos the tap target is the mask view over the player rather than the whole
            // row. It opens the video detail screen instead of the report screen.
            vh.maskView.setOnClickListener(v -> {
                EventTraceRecordManager.putRecordToDB("首页", "首页_测评精选", context.getString(R.string.target_format, 84, evaluationData.getEvaluationId()), null, "视频测评详情页");
                EvaluationVideoDetailActivity.start(context, evaluationData.getEvaluationId());
            });
        }
    }

    /**
     * Recreates the list if it is missing, otherwise empties it in place. Then it redraws
     * everything, since every position is gone.
     */
    public void clearData() {
        if (evaluations == null) {
            evaluations = new ArrayList<>();
        } else {
            evaluations.clear();
        }
        notifyDataSetChanged();
    }

    public List<MultiEvaluationDisplayView> getEvaluations() {
        return evaluations;
    }

    /**
     * Appends rather than replaces. Null or empty input is ignored and sends no notification. The
     * inserted range starts at the old size: with 10 entries and 5 new ones, positions 10 to 14
     * are announced.
     */
    public void setData(List<MultiEvaluationDisplayView> list) {
        if (null != list && !list.isEmpty()) {
            int oriSize = evaluations.size();
            evaluations.addAll(list);
            notifyItemRangeInserted(oriSize, list.size());
        }
    }

    /**
     * Looks up its child views once, so binding only sets values. newEvaluationTag uses the outer
     * tag view id.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        EmptyControlVideoPlayer videoPlayer;
        TextView titleTv;
        TextView teamTv;
        TextView newEvaluationTag;
        View maskView;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.video_player);
            titleTv = itemView.findViewById(R.id.title_tv);
            teamTv = itemView.findViewById(R.id.team_tv);
            maskView = itemView.findViewById(R.id.mask_view);
            newEvaluationTag = itemView.findViewById(R.id.new_evaluation_tag_tv_outer);
        }
    }
}
