/*
 * Binds a video evaluation to a list row: cover image, duration text, title and team name on an
 * EmptyControlVideoPlayer. Taps are taken by a mask view over the player. A tap first records a
 * trace event and then opens the video detail screen for the evaluation. The channel name passed
 * to bind is used only in that trace record.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.view.EmptyControlVideoPlayer;

public class MainPageVideoEvaluationHolder extends RecyclerView.ViewHolder {
    private EmptyControlVideoPlayer videoPlayer;
    private View maskView;
    private TextView titleTv;
    private TextView teamTv;

    public MainPageVideoEvaluationHolder(@NonNull View itemView) {
        super(itemView);
        videoPlayer = (EmptyControlVideoPlayer) itemView.findViewById(R.id.video_player);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        teamTv = (TextView) itemView.findViewById(R.id.team_tv);
        maskView = itemView.findViewById(R.id.mask_view);
    }

    public void bind(Context context, MultiEvaluationDisplayView evaluation, String channelName) {
        // The first photo URL, when there is one, is used as the video cover.
        if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
            videoPlayer.loadCoverImage(evaluation.getPhotoUrls().get(0));
        }
        videoPlayer.setVideoLength(evaluation.getDurationStr());
        titleTv.setText(evaluation.getTitle());
        teamTv.setText(evaluation.getTeamName());
        // The listener captures context, evaluation and channelName from this bind, and the next
        // bind replaces it, so a reused row opens its current evaluation.
        maskView.setOnClickListener(v -> {
            EventTraceRecordManager.putRecordToDB("\u9996\u9875", channelName, context.getString(R.string.target_format, 84, evaluation.getEvaluationId()), null, "\u6d4b\u8bc4\u8be6\u60c5\u9875");
            EvaluationVideoDetailActivity.start(context, evaluation.getEvaluationId());
        });
    }
}
