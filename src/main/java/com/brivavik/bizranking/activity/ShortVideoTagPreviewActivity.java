/*
 * Plays a local video full-screen and overlays timed tags on it while it plays. onCreate reads a
 * PreviewData extra, then initViews wires the views, builds the player and registers the surface
 * callback. The play button moves the player between states. Once the player is prepared it
 * starts, and a handler loop that re-posts itself every 10 ms keeps the seek bar, the time labels
 * and the tag overlays current. Tag overlays are tracked by tagShown, which is parallel to tags,
 * and by tagViews, whose view tags hold each tag's index. When a video completes, the player is
 * torn down and rebuilt so it can replay from the start.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.network.bean.ShortVideoTag;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.DragFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShortVideoTagPreviewActivity extends BaseActivity2 {
    private String sourceUrl;
    private List<ShortVideoTag> tags;
    private SurfaceView surfaceView;
    private ImageView playButton;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    private IAliyunVodPlayer.PlayerState playerState;
    private AliyunVodPlayer player;
    private AliyunLocalSource localSource;
    /**
     * Screen size is read once, when the activity is constructed, and is used to turn percentage
     * tag positions into pixel margins.
     */
    private int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
    private int screenHeight = PlatformUtil.getScreenDisplayMetrics()[1];
    /**
     * One flag per entry in tags, kept at the same size as tags by resetTagViews; updateTags
     * indexes it with the tag index, so it must be filled before the first progress tick.
     */
    private List<Boolean> tagShown = new ArrayList<>();
    private DragFrameLayout tagContainer;
    private List<View> tagViews = new ArrayList<>();

    /**
     * Splits whole seconds into zero-padded minutes and seconds, e.g. 125 gives minute 2 and
     * second 5, so "02:05"; minutes are not capped at 59, so 3700 gives "61:40".
     */
    private String formatTime(int second) {
        int minute = second / 60;
        int secondOfMinute = second % 60;
        String minuteStr = String.format("%02d", minute);
        String secondStr = String.format("%02d", secondOfMinute);

        return minuteStr + ":" + secondStr;
    }

    /**
     * Builds a fresh local source each time it runs; the play button and restartPlayer both call
     * this right before prepareAsync.
     */
    private void prepareSource(String path) {
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(path);
        localSource = builder.build();
    }

    private void initViews() {
        TextView closePreviewTv = (TextView) findViewById(R.id.close_preview_tv);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        playButton = (ImageView) findViewById(R.id.start_play_iv);
        currentTimeView = (TextView) findViewById(R.id.current);
        progressBar = (SeekBar) findViewById(R.id.progress);
        totalTimeView = (TextView) findViewById(R.id.total);
        tagContainer = (DragFrameLayout) findViewById(R.id.tag_container);

        closePreviewTv.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        // Runs after onCreate has read the tags, so tagShown gets one false entry per tag before
        // any progress update reads it.
        resetTagViews();

        initPlayer();
        // The surface callback hands the holder to the player once the surface exists, so the
        // player must already be created at this point.
        surfaceView.getHolder().addCallback(surfaceCallback);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
    }

    private void initPlayer() {
        player = new AliyunVodPlayer(this);

        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback starts only from this prepared callback, because prepareAsync returns
                // before the source is ready; updateProgress then starts the repeating progress
                // loop.
                player.start();

                updateProgress();
                playButton.setImageResource(R.drawable.common_icon_video_stop_48);
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                showError(s);
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Shows the start icon before the rebuild, since restartPlayer prepares again and
                // playback only resumes from onPrepared.
                playButton.setImageResource(R.drawable.common_icon_video_start_48);
                restartPlayer();
            }
        });
        player.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {

            }
        });
    }

    /**
     * Every message runs one progress update, which posts the next message itself, so the loop
     * keeps going until cancelProgressUpdate removes the pending message.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder sh, int format, int w, int h) {
            player.surfaceChanged();
        }

        public void surfaceCreated(SurfaceHolder holder) {
            // Attaches whichever player is current; after restartPlayer this attaches the new
            // player to the recreated surface.
            player.setDisplay(holder);
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            // updateProgress calls setProgress on every tick, which also fires this listener with
            // fromUser false; the check keeps those calls from seeking the player.
            if (fromUser) {
                player.seekTo(i);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_preview_tv:
                    finish();
                    break;
                case R.id.start_play_iv:
                    // The state is read at click time and also saved in playerState, which
                    // resumePlayback uses later.
                    playerState = player.getPlayerState();
                    switch (playerState) {
                        // Idle and Stopped both need a new source and an async prepare; playback
                        // then starts from onPrepared, not here.
                        case Idle:
                            prepareSource(sourceUrl);
                            player.prepareAsync(localSource);
                            break;
                        case Started:
                            player.pause();
                            playButton.setImageResource(R.drawable.common_icon_video_start_48);
                            break;
                        case Stopped:
                            prepareSource(sourceUrl);
                            player.prepareAsync(localSource);
                            break;
                        case Paused:
                            player.start();
                            playButton.setImageResource(R.drawable.common_icon_video_stop_48);
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_tag_preview);

        // With no extras or no PreviewData, sourceUrl and tags stay null; tag handling is then
        // skipped, because updateProgress and resetTagViews check tags for null.
        if (getIntent().getExtras() != null) {
            PreviewData previewData = (PreviewData) getIntent().getExtras().getSerializable("local_source");
            if (previewData != null) {
                sourceUrl = previewData.sourceUrl;
                tags = previewData.tags;
            }
        }

        // Runs after the extras are read, because resetTagViews sizes tagShown from tags.
        initViews();
    }

    @Override
    protected void onDestroy() {
        player.stop();
        player.release();
        // Cancels the pending progress message so the handler does not call updateProgress on the
        // released player.
        cancelProgressUpdate();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the state saved by pausePlayback in onStop; on the first resume playerState is
        // still null, so nothing happens.
        resumePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pausePlayback();
    }

    /**
     * Takes the current position in the same unit the player reports, undivided, so tag start and
     * end times are compared in that unit. A tag not yet shown gets a view only while the position
     * lies within its start to end range. A shown tag's view is removed once the position passes
     * its end. Its flag stays true, so the tag is not shown again until resetTagViews runs.
     */
    private void updateTags(int currentTime) {
        for (int i = 0; i < tags.size(); i++) {
            ShortVideoTag tag = tags.get(i);
            int type = tag.getTargetType();
            View view = null;

            if (tagShown.get(i)) {
                if (tag.getEndTime() < currentTime) {
                    for (int j = 0; j < tagViews.size(); j++) {
                        if ((Integer) tagViews.get(j).getTag() == i) {
                            tagContainer.removeView(tagViews.get(j));
                            tagViews.remove(j);
                        }
                    }
                }
            } else {
                if (currentTime < tag.getStartTime() || currentTime > tag.getEndTime()) {
                    continue;
                }

                // Target type 38 gets an avatar and text, 28 and all other types get text only;
                // direction 0 picks the normal layout and any other value picks the converse one.
                if (type == 38) {
                    if (tag.getDirection() == 0) {
                        view = LayoutInflater.from(this).inflate(R.layout.user_short_video_tag, tagContainer, false);
                    } else {
                        view = LayoutInflater.from(this).inflate(R.layout.user_short_video_tag_converse, tagContainer, false);
                    }
                    CircleAvatarView iconIv = (CircleAvatarView) view.findViewById(R.id.avatar);
                    TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
                    iconIv.setAvatar(CircleAvatarView.AvatarSize.SIZE_20, tag.getIcon());
                    contentTv.setText(tag.getContent());
                } else if (type == 28) {
                    if (tag.getDirection() == 0) {
                        view = LayoutInflater.from(this).inflate(R.layout.location_short_video_tag, tagContainer, false);
                    } else {
                        view = LayoutInflater.from(this).inflate(R.layout.location_short_video_tag_converse, tagContainer, false);
                    }
                    TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
                    contentTv.setText(tag.getContent());
                } else {
                    if (tag.getDirection() == 0) {
                        view = LayoutInflater.from(this).inflate(R.layout.normal_short_video_tag, tagContainer, false);
                    } else {
                        view = LayoutInflater.from(this).inflate(R.layout.normal_short_video_tag_converse, tagContainer, false);
                    }
                    TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
                    contentTv.setText(tag.getContent());
                }
                // Inflating against tagContainer without attaching gives the view layout params
                // from that container, which this cast relies on.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                // Position values are percentages of the screen, e.g. positionX 25 on a 1080 px
                // wide screen gives a left margin of 1080*25/100 = 270 px.
                params.setMargins(screenWidth * tag.getPositionX() / 100,
                        screenHeight * tag.getPositionY() / 100, 0, 0);
                view.setTag(i);
                tagContainer.addView(view);
                tagViews.add(view);
                tagShown.set(i, true);
            }
        }
    }

    /**
     * Clears every overlay and sets one false flag per tag, so all tags can appear again from the
     * start of playback.
     */
    private void resetTagViews() {
        tagContainer.removeAllViews();
        tagShown.clear();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                tagShown.add(false);
            }
        }
        tagViews.clear();
    }

    /**
     * Rebuilds the player from scratch: it releases the old one, clears the overlays, creates a
     * new player with its listeners and stops the progress loop, then prepares the same source
     * again.
     */
    private void restartPlayer() {
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
        resetTagViews();
        initPlayer();
        cancelProgressUpdate();
        if (surfaceView != null) {
            // Hiding and then showing the SurfaceView destroys and recreates its surface, so
            // surfaceCreated passes the holder to the new player.
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
        prepareSource(sourceUrl);
        player.prepareAsync(localSource);
    }

    private void resumePlayback() {
        if (playerState == IAliyunVodPlayer.PlayerState.Paused) {
            player.pause();
        } else if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            player.start();
        }
    }

    private void pausePlayback() {
        // Saves the state before pausing so that onResume can tell whether playback was running or
        // paused.
        playerState = player.getPlayerState();
        if (player.isPlaying()) {
            player.pause();
        }
    }

    private void updateProgress() {
        // Position and duration are in milliseconds; the seek bar uses them as they are, while the
        // labels get whole seconds, e.g. 65000 becomes 65, shown as "01:05".
        int current = (int) player.getCurrentPosition();
        int totalValue = (int) player.getDuration();

        progressBar.setMax(totalValue);
        progressBar.setProgress(current);
        totalTimeView.setText(formatTime(totalValue / 1000));
        currentTimeView.setText(formatTime(current / 1000));
        if (tags != null) {
            updateTags(current);
        }
        scheduleProgressUpdate();
    }

    private void scheduleProgressUpdate() {
        // Removing first leaves at most one pending message, even when onPrepared and the loop
        // both call this.
        progressHandler.removeMessages(0);
        progressHandler.sendEmptyMessageDelayed(0, 10);
    }

    private void cancelProgressUpdate() {
        progressHandler.removeMessages(0);
    }

    /**
     * Carried as a Serializable intent extra under "local_source" and read in onCreate.
     */
    public static class PreviewData implements Serializable {
        public String sourceUrl;
        public List<ShortVideoTag> tags;
    }
}
