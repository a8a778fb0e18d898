/*
 * Feeds a mixed list of evaluations: video rows that can autoplay, image rows, and one fixed cover
 * row at adapter position 1. Evaluation rows map back to list indexes around that cover. Rows for
 * evaluations flagged isGuide90 show a label image, sized from a ratio taken from a configured
 * URL. Playback is started at bind time for a position requested through setPlayingPosition. The
 * shared scroll helper is told when playback starts, finishes or fails. Every row click, including
 * the cover's, goes to one OnEvaluationClick listener, with a flag that marks the cover.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.MultiEvaluationHomeDisplayView;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.VideoScrollCalculatorHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.EmptyControlVideoPlayer;

import java.util.List;
import java.util.Objects;

public class MainFreshEvaluationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_VIDEO = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_COLLECTION = 2;
    private Context context;
    private List<MultiEvaluationHomeDisplayView> evaluations;
    /**
     * May be null, and every use below checks for that first.
     */
    private VideoScrollCalculatorHelper scrollHelper;
    /**
     * 绑定时需要开始播放短视频的下标，开始播放后重置为 -1
     */
    private int playingPosition;
    private OnEvaluationClick onEvaluationClickListener;

    /**
     * coverUrl and labelUrl are read once in the constructor from the stored init data. They stay
     * null when that data or its guide config is missing, and binding then falls back to bundled
     * drawables.
     */
    private String coverUrl;
    private String labelUrl;
    private String playTag;

    public MainFreshEvaluationsAdapter(Context context, VideoScrollCalculatorHelper scrollHelper, String playTag) {
        this.context = context;
        this.playingPosition = -1;
        this.scrollHelper = scrollHelper;
        this.playTag = playTag;
        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        if (getInitDataResponse != null && getInitDataResponse.getGuide90EvaluationConfig() != null) {
            coverUrl = getInitDataResponse.getGuide90EvaluationConfig().getCoverPhotoUrl();
            labelUrl = getInitDataResponse.getGuide90EvaluationConfig().getLabelPhotoUrl();
        }
    }

    /**
     * Only marks the row and rebinds it. Playback actually starts in onBindViewHolder, when the
     * bound position equals this value.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        notifyItemChanged(playingPosition);
    }

    public void setOnEvaluationClickListener(OnEvaluationClick onEvaluationClickListener) {
        this.onEvaluationClickListener = onEvaluationClickListener;
    }

    @Override
    public int getItemCount() {
        // The +1 is the cover row. A null or empty list shows nothing at all, not even the cover.
        return evaluations == null || evaluations.isEmpty() ? 0 : evaluations.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is always the cover. Position 0 uses evaluations.get(0), and any position n
        // above 1 uses evaluations.get(n - 1), so 5 evaluations give 6 rows. The type string
        // "VIDEO" selects the video layout, and any other type, including null, selects the normal
        // one.
        if (position == 1)
            return VIEW_TYPE_COLLECTION;
        else {
            if (Objects.equals(evaluations.get(position > 1 ? position - 1 : position).getType(), "VIDEO")) {
                return VIEW_TYPE_VIDEO;
            } else {
                return VIEW_TYPE_NORMAL;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoEvaluationViewHolder) {
            // Same position-to-index mapping as getItemViewType; this branch never sees position 1
            // because that row is the cover.
            int index = position > 1 ? position - 1 : position;
            MultiEvaluationHomeDisplayView evaluation = evaluations.get(index);
            if (evaluation == null)
                return;
            if (evaluation.isGuide90()) {
                ((VideoEvaluationViewHolder) holder).labelImage.setVisibility(View.VISIBLE);
                // 标签
                if (!TextUtils.isEmpty(labelUrl)) {
                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) ((VideoEvaluationViewHolder) holder).labelImage.getLayoutParams());
                    // A labelUrl with a "#" suffix is treated as carrying a number. The ratio
                    // becomes 1 to its reciprocal, so a suffix of 0.25 yields "H, 1:4.0". The code
                    // reads strings[1], so a label URL with more than one "#" uses the text
                    // between the first and second one.
                    if (labelUrl.lastIndexOf("#") >= 0) {
                        String[] strings = labelUrl.split("#");
                        params.dimensionRatio = "H, " + "1:" + String.valueOf(1 / Double.parseDouble(strings[1]));
                    } else {
                        // Without a suffix, a fixed 22:148 ratio is used.
                        params.dimensionRatio = "H, " + "22:148";
                    }
                    ((VideoEvaluationViewHolder) holder).labelImage.setImage(labelUrl);
                } else {
                    ((VideoEvaluationViewHolder) holder).labelImage.setBackgroundResource(R.drawable.icon_default_label_90_evaluation);
                }
            } else {
                ((VideoEvaluationViewHolder) holder).labelImage.setVisibility(View.GONE);
            }
            ((VideoEvaluationViewHolder) holder).player.setPlayTag(playTag);
            // When there are no photo URLs, loadCoverImage is not called for this bind.
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                ((VideoEvaluationViewHolder) holder).player.loadCoverImage(evaluation.getPhotoUrls().get(0));
            }
            ((VideoEvaluationViewHolder) holder).player.setVideoLength(evaluation.getDurationStr());
            ((VideoEvaluationViewHolder) holder).titleView.setText(evaluation.getTitle());
            ((VideoEvaluationViewHolder) holder).teamView.setText(evaluation.getTeamName());
            ((VideoEvaluationViewHolder) holder).player.setUp(evaluation.getVideoUrl(), true, evaluation.getTitle(), evaluation.getVideoId(), position);
            ((VideoEvaluationViewHolder) holder).player.setOnVideoStateChangeListener(new EmptyControlVideoPlayer.OnVideoStateChangeListener() {
                // Hides the label once the video is prepared. onAutoComplete and onPlayError show
                // it again for isGuide90 items.
                @Override
                public void onPrepared() {
                    ((VideoEvaluationViewHolder) holder).labelImage.setVisibility(View.GONE);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    // 更新播放进度
                    if (scrollHelper != null) {
                        // Clears the saved progress for this video id and marks nothing as
                        // playing, so the scroll helper can pick another video.
                        scrollHelper.resetPlayCurrentPosition(evaluation.getVideoId());
                        scrollHelper.setIsPlaying(false);
                    }
                    if (evaluation.isGuide90()) {
                        ((VideoEvaluationViewHolder) holder).labelImage.setVisibility(View.VISIBLE);
                    } else {
                        ((VideoEvaluationViewHolder) holder).labelImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPlayError(String url, Object... objects) {
                    // A failed playback resets the helper in the same way as a finished one.
                    if (scrollHelper != null) {
                        scrollHelper.resetPlayCurrentPosition(evaluation.getVideoId());
                        scrollHelper.setIsPlaying(false);
                    }
                    if (evaluation.isGuide90()) {
                        ((VideoEvaluationViewHolder) holder).labelImage.setVisibility(View.VISIBLE);
                    } else {
                        ((VideoEvaluationViewHolder) holder).labelImage.setVisibility(View.GONE);
                    }
                }
            });
            // Resetting to -1 before starting makes this a one-shot request, so a later rebind of
            // the same row does not restart playback. The adapter position, not the list index, is
            // handed to the scroll helper.
            if (position == playingPosition) {
                playingPosition = -1;
                ((VideoEvaluationViewHolder) holder).player.startPlayLogic();
                if (scrollHelper != null)
                    scrollHelper.setPlaying(position);
            }
            ((VideoEvaluationViewHolder) holder).maskView.setOnClickListener(v -> {
                // Video rows take clicks on the mask view rather than the whole item. Normal rows
                // use itemView instead.
                if (onEvaluationClickListener != null) {
                    onEvaluationClickListener.onEvaluationClick(evaluation, false, position);
                }
            });
        } else if (holder instanceof NormalEvaluationViewHolder) {
            int index = position > 1 ? position - 1 : position;
            MultiEvaluationHomeDisplayView evaluation = evaluations.get(index);
            if (evaluation == null)
                return;
            ((NormalEvaluationViewHolder) holder).coverImage.setImage(evaluation.getHomePagePhotoUrl());
            ((NormalEvaluationViewHolder) holder).titleView.setText(evaluation.getTitle());
            ((NormalEvaluationViewHolder) holder).subTitleView.setText(evaluation.getTeamName());

            // The label shown here follows the same ratio and fallback rules as on video rows.
            if (evaluation.isGuide90()) {
                ((NormalEvaluationViewHolder) holder).labelImage.setVisibility(View.VISIBLE);
                // 标签
                if (!TextUtils.isEmpty(labelUrl)) {
                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) ((NormalEvaluationViewHolder) holder).labelImage.getLayoutParams());
                    if (labelUrl.lastIndexOf("#") >= 0) {
                        String[] strings = labelUrl.split("#");
                        params.dimensionRatio = "H, " + "1:" + String.valueOf(1 / Double.parseDouble(strings[1]));
                    } else {
                        params.dimensionRatio = "H, " + "22:148";
                    }
                    ((NormalEvaluationViewHolder) holder).labelImage.setImage(labelUrl);
                } else {
                    ((NormalEvaluationViewHolder) holder).labelImage.setBackgroundResource(R.drawable.icon_default_label_90_evaluation);
                }
            } else {
                ((NormalEvaluationViewHolder) holder).labelImage.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> {
                if (onEvaluationClickListener != null) {
                    onEvaluationClickListener.onEvaluationClick(evaluation, false, position);
                }
            });
        } else if (holder instanceof CoverViewHolder) {
            // An empty or missing coverUrl falls back to the bundled cover drawable.
            if (!TextUtils.isEmpty(coverUrl)) {
                ((CoverViewHolder) holder).coverImage.setImage(coverUrl);
            } else {
                ((CoverViewHolder) holder).coverImage.setBackgroundResource(R.drawable.default_90_evaluation_cover);
            }
            holder.itemView.setOnClickListener(v -> {
                if (onEvaluationClickListener != null) {
                    // The cover row reports a null item with isCover true, so listeners must check
                    // the flag before using the item.
                    onEvaluationClickListener.onEvaluationClick(null, true, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than video or normal, which here means VIEW_TYPE_COLLECTION,
        // inflates the cover layout.
        if (viewType == VIEW_TYPE_VIDEO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_main_fresh_evaluations_video, parent, false);
            return new VideoEvaluationViewHolder(view);
        } else if (viewType == VIEW_TYPE_NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_main_fresh_evaluations_normal, parent, false);
            return new NormalEvaluationViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_main_fresh_evaluations_90_collection, parent, false);
            return new CoverViewHolder(view);
        }
    }

    /**
     * Keeps the caller's list reference. A null or empty list makes getItemCount return 0, so the
     * cover row disappears too.
     */
    public void setData(List<MultiEvaluationHomeDisplayView> evaluations) {
        this.evaluations = evaluations;
        notifyDataSetChanged();
    }

    static class CoverViewHolder extends RecyclerView.ViewHolder {
        CImageView coverImage;

        CoverViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_iv);
        }
    }

    static class VideoEvaluationViewHolder extends RecyclerView.ViewHolder {
        EmptyControlVideoPlayer player;
        TextView titleView;
        TextView teamView;
        View maskView;
        CImageView labelImage;

        VideoEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.video_player);
            player.getVideoLengthTextView().setBackgroundResource(R.drawable.shape_corner_round_rect_black_a20_corner_8);
            player.showSmallPlayIcon();
            // The player gets a stop duration of 5000 milliseconds, set once per holder rather
            // than on each bind.
            player.setStopDuration(5 * 1000);
            titleView = itemView.findViewById(R.id.title_tv);
            teamView = itemView.findViewById(R.id.team_tv);
            maskView = itemView.findViewById(R.id.mask_view);
            labelImage = itemView.findViewById(R.id.guide_90_label_iv);
        }
    }

    static class NormalEvaluationViewHolder extends RecyclerView.ViewHolder {
        CImageView coverImage;
        TextView titleView;
        TextView subTitleView;
        CImageView labelImage;

        NormalEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            subTitleView = itemView.findViewById(R.id.sub_title_tv);
            labelImage = itemView.findViewById(R.id.guide_90_label_iv);
        }
    }

    /**
     * position is the adapter position, so for evaluation rows it is one higher than the list
     * index from position 2 onward.
     */
    public interface OnEvaluationClick {
        void onEvaluationClick(MultiEvaluationHomeDisplayView item, boolean isCover, int position);
    }
}
