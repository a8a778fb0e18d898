/*
 * Lets the user attach up to five tags to a video, each shown for a chosen time span, and returns
 * the edited list to the caller. onCreate reads the video path and any existing tags from the
 * intent. initViews sizes the thumbnail strip and tag tabs, then builds a frame-extraction thread
 * and a Handler. When the TextureView surface is ready, a MediaPlayer is prepared; its prepare
 * callback starts playback and the frame thread, and the thread posts thumbnails back through the
 * Handler. The tag list, the tab children of tagLayout and the overlay views in videoTagLayout are
 * kept index-aligned, with selectedIndex pointing into all three. startTime and endTime bound the
 * looped playback of the selected tag.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.network.bean.ShortVideoTag;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.bean.VideoTagsBean;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.FileUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.VideoRangeSeekBar;
import com.brivavik.bizranking.view.VideoTagLayout;
import com.brivavik.bizranking.widget.videoPlayer.ExtractFrameWorkThread;
import com.brivavik.bizranking.widget.videoPlayer.VideoEditInfo;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoAddTagActivity extends BaseActivity2 {

    /**
     * Wraps the TextureView's SurfaceTexture for the player; it is released and cleared together
     * with the player when the texture is destroyed.
     */
    private Surface surface;

    /**
     * Created once in initViews and started at most once, on the first prepare, which
     * frameThreadStarted guards.
     */
    private ExtractFrameWorkThread frameThread;
    /**
     * Null until the surface becomes available, and set back to null when the surface is
     * destroyed.
     */
    private MediaPlayer mediaPlayer;

    private LinearLayout frameLayout;
    private TextView seekTitleView;
    private RelativeLayout addTagLayout;
    private VideoRangeSeekBar seekBar;
    private VideoTagLayout videoTagLayout;
    private HorizontalScrollView tagScrollView;
    private LinearLayout tagLayout;
    private FrameLayout clickAddTagLayout;

    /**
     * An ActivityHandler; message 0 adds a thumbnail, 1 is the 100 ms playback poll, and 2 pauses.
     */
    private Handler handler;
    private String videoPath;
    private String frameDir;
    private final String frameDirName = "video_frame";
    /**
     * Number of thumbnails across the strip; it also sets each thumbnail's width and which
     * thumbnail gets no right margin.
     */
    private final int maxFrameCount = 12;
    /**
     * frameCount counts thumbnails added so far, so the ActivityHandler can tell when it is
     * placing the last one.
     */
    private int frameWidth, frameHeight, frameCount;
    /**
     * Set in onPause so that the next prepare shows the saved playPosition paused instead of
     * restarting from startTime.
     */
    private boolean resumePending = false;
    /**
     * tagWidth is recomputed whenever the number of tabs changes; tagHeight is fixed at 48dp.
     */
    private int tagWidth, tagHeight;

    private final int maxTagCount = 5;
    /**
     * The minimum span a tag may cover; it is passed to the seek bar as a fraction of the
     * duration, for example 2000 / 10000 ms = 0.2.
     */
    private final float minDurationMs = 2000.0f;
    /**
     * playStartTime is a wall-clock time chosen so that now minus playStartTime equals the time
     * played since startTime; playPosition is startTime plus that elapsed time.
     */
    private long playStartTime, playPosition;
    private long videoDuration;
    /**
     * Playback range in ms for the selected tag; endTime starts at the full duration and both are
     * rewritten by syncSeekBar and the seek listener.
     */
    private long startTime, endTime;

    /**
     * Screen width minus 48dp; used both to split tab widths and to centre the selected tab in the
     * scroll view.
     */
    private int contentWidth;
    /**
     * Request code for the tag search screen; onActivityResult compares against this.requestCode
     * because its parameter has the same name.
     */
    public final int requestCode = 1;
    private boolean frameThreadStarted;
    /**
     * Each entry matches the tab and the overlay at the same index; additions and removals must
     * touch all three together.
     */
    private List<ShortVideoTag> shortVideoTags;
    /**
     * Index of the selected tag, or -1 when none is selected.
     */
    private int selectedIndex = -1;

    /**
     * Opens the screen with no tags, so onCreate starts from an empty list and initViews creates
     * the first tag.
     */
    public static void start(Activity activity, String videoPath, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_video_path", videoPath);
        launchForResult(activity, bundle, requestCode, VideoAddTagActivity.class);
    }

    /**
     * Opens the screen with existing tags; currentPosition becomes selectedIndex and is selected
     * once the tabs are built.
     */
    public static void startWithTags(Activity activity, String videoPath, int requestCode, VideoTagsBean tagsBean, int currentPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_video_path", videoPath);
        bundle.putSerializable("extra_video_tags", tagsBean);
        bundle.putInt("extra_selected_position", currentPosition);
        launchForResult(activity, bundle, requestCode, VideoAddTagActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoPath = getIntent().getStringExtra("extra_video_path");

        // Defaults to -1 when the extra is absent, which means no selection.
        selectedIndex = getIntent().getIntExtra("extra_selected_position", -1);
        if (getIntent().getSerializableExtra("extra_video_tags") != null) {
            shortVideoTags = ((VideoTagsBean) getIntent().getSerializableExtra("extra_video_tags")).getShortVideoTags();
        } else {
            shortVideoTags = new ArrayList<>();
        }
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_add_tag);

        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back leaves at once, without the confirmation that the cancel button shows when a tag
        // has content.
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the extracted thumbnails; frameDir is set in initViews.
        FileUtil.deleteFile(new File(frameDir));
    }

    @Override
    protected void onPause() {
        // Pausing first stores the poll state; resumePending then makes onPrepared restore
        // playPosition after the surface is recreated.
        pausePlayback();
        resumePending = true;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles the result of the tag search screen. The chosen target is shown on the overlay,
        // and its title, photo, id and type are copied into the selected tag. The bounds check
        // skips the copy when no tag is selected.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            SimpleTargetView simpleTargetView = (SimpleTargetView) intent.getSerializableExtra("result_data_bean");
            videoTagLayout.setDataBean(simpleTargetView);
            if (selectedIndex >= 0 && selectedIndex < shortVideoTags.size()) {
                shortVideoTags.get(selectedIndex).setContent(simpleTargetView.getTitle()).setIcon(simpleTargetView.getPhotoUrl()).setTargetId(simpleTargetView.getTargetId()).setTargetType(simpleTargetView.getTargetType());
            }
        }
    }

    private void cancel() {
        // Returns RESULT_CANCELED with no data, so the caller receives no tag list.
        setResult(RESULT_CANCELED, null);
        finish();
    }

    private void initViews() {
        // Example: on a 1080 px screen where dip2px(11) is 33 and dip2px(48) is 144, frameWidth is
        // (1080 - 33) / 12 = 87 after integer division, and contentWidth is 936.
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        frameWidth = (screenWidth - PlatformUtil.dip2px(11)) / maxFrameCount;
        frameHeight = PlatformUtil.dip2px(40);
        contentWidth = screenWidth - PlatformUtil.dip2px(48);
        tagWidth = contentWidth;
        tagHeight = PlatformUtil.dip2px(48);

        TextView cancelTextView = (TextView) findViewById(R.id.cancel_tv);
        TextView completeTextView = (TextView) findViewById(R.id.complete_tv);

        frameLayout = (LinearLayout) findViewById(R.id.frame_layout);
        seekBar = (VideoRangeSeekBar) findViewById(R.id.video_seek_bar);

        seekBar.setOnSeekListener(seekListener);
        cancelTextView.setOnClickListener(clickListener);
        completeTextView.setOnClickListener(clickListener);
        handler = new ActivityHandler(this);
        frameDir = PlatformUtil.getFileDir(frameDirName);
        // The duration is read from the thread before it is started; the thread only starts once
        // the player is prepared.
        frameThread = new ExtractFrameWorkThread(frameWidth, frameHeight, handler, videoPath, frameDir, 0, maxFrameCount);
        videoDuration = frameThread.getVideoDuration();
        endTime = videoDuration;
        TextureView textureView = (TextureView) findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(surfaceListener);

        videoTagLayout = (VideoTagLayout) findViewById(R.id.video_tag_layout);
        videoTagLayout.setOnTagClickListener(tagClickListener);
        seekTitleView = (TextView) findViewById(R.id.video_seek_title_tv);
        addTagLayout = (RelativeLayout) findViewById(R.id.add_tag_layout);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.tag_sv);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        clickAddTagLayout = (FrameLayout) findViewById(R.id.click_add_tag_layout);
        TextView addTagTextView = (TextView) findViewById(R.id.add_tag_tv);
        addTagTextView.setOnClickListener(clickListener);
        clickAddTagLayout.setOnClickListener(clickListener);
        // Posted so it runs after the seek bar is laid out; it then builds the tabs from the
        // intent's tags, or creates one new tag when there are none.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setMinDif(minDurationMs / videoDuration);
                if (shortVideoTags != null && shortVideoTags.size() > 0) {
                    addExistingTags();
                } else {
                    addNewTag();
                }
            }
        });
    }

    private void addExistingTags() {
        int count = shortVideoTags.size();
        // With three or more tags each tab takes a third of contentWidth and the strip scrolls;
        // with one or two tags the width is shared evenly.
        if (count / 3 >= 1) {
            tagWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(48)) / 3;
        } else if (count > 0) {
            tagWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(48)) / count;
        }
        for (int i = 0; i < count; i++) {
            View tagLayout = LayoutInflater.from(this).inflate(R.layout.view_video_add_tag, this.tagLayout, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(tagWidth, tagHeight);
            tagLayout.setLayoutParams(layoutParams);
            TextView titleTextView = (TextView) tagLayout.findViewById(R.id.title_tv);
            titleTextView.setText(String.format(getString(R.string.tag_format), i + 1));
            ImageView deleteImageView = (ImageView) tagLayout.findViewById(R.id.delete_iv);
            deleteImageView.setTag(tagLayout);
            deleteImageView.setOnClickListener(clickListener);
            // A lone tab centres its title 27dp left of the middle and puts the delete icon just
            // to its right with 8dp padding.
            if (count == 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.setMargins(contentWidth / 2 - PlatformUtil.dip2px(27), 0, 0, 0);
                titleTextView.setLayoutParams(params);

                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.CENTER_VERTICAL);
                params1.addRule(RelativeLayout.RIGHT_OF, R.id.title_tv);
                int p = PlatformUtil.dip2px(8);
                deleteImageView.setPadding(p, p, p, p);
                deleteImageView.setLayoutParams(params1);
            }

            // The tab's click area and delete icon both carry the tab root as their tag, so the
            // click listener can find the index through indexOfChild.
            RelativeLayout bottomTagLayout = (RelativeLayout) tagLayout.findViewById(R.id.bottom_tag_layout);
            bottomTagLayout.setTag(tagLayout);

            bottomTagLayout.setOnClickListener(clickListener);
            this.tagLayout.addView(tagLayout);
            // Each overlay is built from its tag and the duration, keeping it at the same index as
            // the tab.
            videoTagLayout.addVideoTagView(shortVideoTags.get(i), videoDuration);
        }
        // Selects the position passed in the intent; -1 only clears the title and syncs the seek
        // bar.
        selectTag(selectedIndex);
    }

    /**
     * Appends a tab, a tag and an overlay together, up to maxTagCount, then selects the new tag
     * and restarts playback on its range.
     */
    private void addNewTag() {
        int oldCount = tagLayout.getChildCount();
        //最多5个
        if (oldCount < maxTagCount) {
            View tagLayout = LayoutInflater.from(this).inflate(R.layout.view_video_add_tag, this.tagLayout, false);
            ViewGroup.LayoutParams layoutParams;
            RelativeLayout.LayoutParams params;
            RelativeLayout.LayoutParams params1;
            // Growing from one or two tabs to two or three shares contentWidth evenly, for example
            // 936 / 3 = 312 px each. From three tabs on, tagWidth is left as it is and the strip
            // scrolls; with no tabs, the current tagWidth is used.
            if (oldCount > 0 && oldCount < 3) {
                tagWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(48)) / (oldCount + 1);
                for (int i = 0; i < oldCount; i++) {
                    View layout = this.tagLayout.getChildAt(i);
                    layoutParams = layout.getLayoutParams();
                    layoutParams.width = tagWidth;
                    layout.setLayoutParams(layoutParams);
                    // The lone tab loses its centred layout: the title goes back to the left with
                    // a 10dp margin and the delete icon moves to the right edge.
                    if (oldCount == 1) {
                        TextView titleTextView = (TextView) layout.findViewById(R.id.title_tv);
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.setMargins(PlatformUtil.dip2px(10), 0, 0, 0);
                        titleTextView.setLayoutParams(params);

                        ImageView deleteImageView = (ImageView) layout.findViewById(R.id.delete_iv);
                        params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.addRule(RelativeLayout.ALIGN_PARENT_END);
                        params1.addRule(RelativeLayout.CENTER_VERTICAL);
                        int p = PlatformUtil.dip2px(6);
                        deleteImageView.setPadding(p, p, p, p);
                        deleteImageView.setLayoutParams(params1);
                    }
                }
            }
            layoutParams = new ViewGroup.LayoutParams(tagWidth, tagHeight);
            tagLayout.setLayoutParams(layoutParams);

            RelativeLayout bottomTagLayout = (RelativeLayout) tagLayout.findViewById(R.id.bottom_tag_layout);
            TextView titleTextView = (TextView) tagLayout.findViewById(R.id.title_tv);

            ImageView deleteImageView = (ImageView) tagLayout.findViewById(R.id.delete_iv);
            // The first tab uses the same centred title and delete icon layout as a lone tab in
            // addExistingTags.
            if (oldCount == 0) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.setMargins(contentWidth / 2 - PlatformUtil.dip2px(27), 0, 0, 0);
                titleTextView.setLayoutParams(params);

                params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.CENTER_VERTICAL);
                params1.addRule(RelativeLayout.RIGHT_OF, R.id.title_tv);
                int p = PlatformUtil.dip2px(8);
                deleteImageView.setPadding(p, p, p, p);
                deleteImageView.setLayoutParams(params1);
            }
            bottomTagLayout.setTag(tagLayout);
            deleteImageView.setTag(tagLayout);
            bottomTagLayout.setOnClickListener(clickListener);
            deleteImageView.setOnClickListener(clickListener);
            // The new tab is highlighted and the old one cleared; the new tab's index is oldCount,
            // the last position.
            bottomTagLayout.setSelected(true);
            if (selectedIndex >= 0) {
                this.tagLayout.getChildAt(selectedIndex).findViewById(R.id.bottom_tag_layout).setSelected(false);
            }
            selectedIndex = oldCount;

            titleTextView.setText(String.format(getString(R.string.tag_format), selectedIndex + 1));
            seekTitleView.setText(String.format(getString(R.string.choose_tag_show_time_format), String.valueOf(selectedIndex + 1)));
            ShortVideoTag shortVideoTag = new ShortVideoTag();
            // A new tag covers the whole video, with the duration cast to int ms.
            shortVideoTag.setStartTime(0).setEndTime((int) videoDuration);
            shortVideoTags.add(shortVideoTag);
            this.tagLayout.addView(tagLayout);
            videoTagLayout.addVideoTagView();
            // Scrolling waits for layout so getX and getWidth are valid. Example: x 600, width 312
            // and contentWidth 936 give 600 + 156 - 468 = 288.
            final View layout = this.tagLayout.getChildAt(oldCount);
            layout.post(new Runnable() {
                @Override
                public void run() {
                    int x = (int) (layout.getX() + layout.getWidth() / 2 - contentWidth / 2);
                    tagScrollView.smoothScrollTo(x, 0);
                }
            });
            // Playback restarts on whatever range videoTagLayout reports once the overlay is
            // added.
            syncSeekBar();
        } else {
            showToast(R.string.max_video_tag);
        }
    }

    /**
     * Every loop of the range comes back here. It seeks to startTime, resets the clock so the
     * elapsed time is zero, and starts the 100 ms poll.
     */
    private void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mediaPlayer.seekTo((int) startTime);
            playStartTime = System.currentTimeMillis();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Removing pending message 1 stops the poll, so the play line stops moving and is hidden.
     */
    private void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            handler.removeMessages(1);
            seekBar.showFrameLine(false);
            seekBar.invalidate();
        }
    }

    /**
     * Continues from playPosition. The clock is backdated by playPosition - startTime so the
     * poll's elapsed time carries on; for example, start 2000 and position 5000 give playStartTime
     * = now - 3000, and the next tick computes 5000 again.
     */
    private void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mediaPlayer.seekTo((int) playPosition);
            playStartTime = System.currentTimeMillis() - playPosition + startTime;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Removes index tagIndex from all three aligned collections, then fixes the selection,
     * renumbers the titles and re-spreads the tab widths.
     */
    private void removeTag(int tagIndex) {
        tagLayout.removeViewAt(tagIndex);
        videoTagLayout.removeVideoTagView(tagIndex);
        shortVideoTags.remove(tagIndex);
        // Example: with four tags and 2 selected, removing 1 moves the selection to 1; removing 2
        // clears it to -1; removing 3 leaves it at 2.
        if (tagIndex < selectedIndex) {
            selectedIndex--;
        } else if (tagIndex == selectedIndex) {
            selectedIndex = -1;
        }
        if (selectedIndex >= tagLayout.getChildCount()) {
            selectedIndex = tagLayout.getChildCount() - 1;
        }

        // Titles are renumbered from 1 so they match the new positions.
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            View layout = tagLayout.getChildAt(i);
            TextView textView = (TextView) layout.findViewById(R.id.title_tv);
            textView.setText(String.format(getString(R.string.tag_format), i + 1));
        }

        // With no selection this only clears the index in the title, but it still resyncs the seek
        // bar and restarts playback.
        selectTag(selectedIndex);
        int count = tagLayout.getChildCount();
        // With no tabs left, the add area is hidden and the click-to-add placeholder is shown
        // again. Up to three tabs share the width evenly, and a lone tab is centred again. Above
        // three, the widths stay as they are.
        if (count == 0) {
            addTagLayout.setVisibility(View.GONE);
            clickAddTagLayout.setVisibility(View.VISIBLE);
        } else if (count <= 3) {
            tagWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(48)) / count;
            ViewGroup.LayoutParams layoutParams;
            RelativeLayout.LayoutParams params;
            RelativeLayout.LayoutParams params1;
            for (int i = 0; i < count; i++) {
                View layout = tagLayout.getChildAt(i);
                layoutParams = layout.getLayoutParams();
                layoutParams.width = tagWidth;
                layout.setLayoutParams(layoutParams);
                if (count == 1) {
                    TextView titleTextView = (TextView) layout.findViewById(R.id.title_tv);
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.setMargins(contentWidth / 2 - PlatformUtil.dip2px(27), 0, 0, 0);
                    titleTextView.setLayoutParams(params);

                    ImageView deleteImageView = (ImageView) layout.findViewById(R.id.delete_iv);
                    params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.addRule(RelativeLayout.CENTER_VERTICAL);
                    params1.addRule(RelativeLayout.RIGHT_OF, R.id.title_tv);
                    int p = PlatformUtil.dip2px(8);
                    deleteImageView.setPadding(p, p, p, p);
                    deleteImageView.setLayoutParams(params1);
                }

            }
        }

    }

    /**
     * Only the positive button deletes; any button closes the dialog.
     */
    private void confirmDeleteTag(final int tagIndex) {
        DialogUtil.createBtnDialog(this, R.string.confirm_delete_the_tag, R.string.confirm, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        removeTag(tagIndex);
                        break;
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Tells the overlay which tag is selected, highlights the matching tab, scrolls it to the
     * centre and syncs the seek bar. A position of -1 skips the highlight and scroll.
     */
    private void selectTag(int position) {
        videoTagLayout.setSelectedVideoTagView(position);
        if (position >= 0) {
            seekTitleView.setText(String.format(getString(R.string.choose_tag_show_time_format), String.valueOf(position + 1)));
            for (int i = 0; i < tagLayout.getChildCount(); i++) {
                View layout = tagLayout.getChildAt(i);
                View bottomTagLayout = layout.findViewById(R.id.bottom_tag_layout);
                bottomTagLayout.setSelected(i == position);
            }

            final View layout = tagLayout.getChildAt(position);

            // A width of 0 means the tab is not laid out yet, so the scroll waits for layout and
            // jumps there; a laid-out tab scrolls smoothly.
            if (layout.getWidth() == 0) {
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        int x = (int) (layout.getX() + layout.getWidth() / 2 - contentWidth / 2);
                        tagScrollView.scrollTo(x, 0);
                    }
                });
            } else {
                int x = (int) (layout.getX() + layout.getWidth() / 2 - contentWidth / 2);
                tagScrollView.smoothScrollTo(x, 0);
            }

        } else {
            seekTitleView.setText(String.format(getString(R.string.choose_tag_show_time_format), ""));
        }
        syncSeekBar();
    }

    /**
     * Pauses, reads the selected overlay's range as fractions, converts it to ms, updates the seek
     * bar and restarts playback. Example: duration 30000 with 0.2 and 0.5 gives 6000 to 15000 ms.
     */
    private void syncSeekBar() {
        pausePlayback();
        float leftValue = videoTagLayout.getLeftValue(), rightValue = videoTagLayout.getRightValue();
        startTime = (long) (videoDuration * leftValue);
        endTime = (long) (videoDuration * rightValue);
        seekBar.setValue(leftValue, rightValue);
        startPlayback();
    }

    /**
     * Holds the activity weakly, so delayed poll messages do not keep it in memory; messages that
     * arrive after the activity is destroyed are ignored.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<VideoAddTagActivity> activityRef;

        ActivityHandler(VideoAddTagActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoAddTagActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed()) {
                switch (msg.what) {
                    // frameCount is incremented before the check, so thumbnails 1 to 11 get a 1dp
                    // right margin and the twelfth fills the end of the strip.
                    case 0:
                        VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                        activity.frameCount++;
                        CImageView view = new CImageView(activity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.frameWidth, activity.frameHeight);
                        if (activity.frameCount < activity.maxFrameCount) {
                            layoutParams.setMargins(0, 0, PlatformUtil.dip2px(1), 0);
                        }
                        view.setLayoutParams(layoutParams);
                        view.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_200));
                        view.setImage(new File(videoEditInfo.getPath()));
                        activity.frameLayout.addView(view);
                        break;
                    // Computes the position from the wall clock rather than asking the player.
                    // Example: start 6000, end 15000 and 4500 ms elapsed give position 10500 and
                    // percent 0.5. Once the position reaches endTime, playback loops from
                    // startTime.
                    case 1:
                        if (activity.mediaPlayer != null) {
                            long time = System.currentTimeMillis() - activity.playStartTime;
                            activity.playPosition = activity.startTime + time;
                            if (activity.playPosition < activity.endTime) {
                                activity.seekBar.showFrameLine(true);
                                float percent = time / (float) (activity.endTime - activity.startTime);
                                activity.seekBar.setFramePercent(percent);
                                sendEmptyMessageDelayed(1, 100);
                            } else {
                                activity.startPlayback();
                            }
                        }
                        break;
                    // Sent 100 ms after a resume in onPrepared, so the frame at playPosition is
                    // drawn before playback pauses.
                    case 2:
                        activity.pausePlayback();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * On a normal first prepare, plays from startTime. After onPause, it instead shows
     * playPosition and pauses through message 2. The frame thread is started only on the first
     * prepare.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (!resumePending) {
                startPlayback();
            } else {
                resumePending = false;
                mediaPlayer.start();
                mediaPlayer.seekTo((int) playPosition);
                handler.sendEmptyMessageDelayed(2, 100);
            }
            if (!frameThreadStarted) {
                frameThread.start();
                frameThreadStarted = true;
            }
        }
    };


    /**
     * A player is built only when none exists; on an IOException the trace is printed and the
     * player is never prepared, so playback does not start.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                VideoAddTagActivity.this.surface = new Surface(surface);
                mediaPlayer.setSurface(VideoAddTagActivity.this.surface);
                try {
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.setOnPreparedListener(preparedListener);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player and surface are released and cleared, so the next available texture
            // builds a fresh player; returning true lets the TextureView release the
            // SurfaceTexture.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                VideoAddTagActivity.this.surface.release();
                VideoAddTagActivity.this.surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Dragging pauses playback, each move updates the range and previews the moved edge, and
     * releasing restarts from startTime.
     */
    private VideoRangeSeekBar.onSeekListener seekListener = new VideoRangeSeekBar.onSeekListener() {
        @Override
        public void onSeekStart() {
            pausePlayback();
        }

        @Override
        public void onValueChanged(float leftValue, float rightValue, int seekType) {
            int showTime = 0;
            // seekType 1 is the left handle and 2 the right. The value is mirrored into the
            // overlay and the selected tag, and the player seeks to that edge. Any other type
            // leaves showTime at 0.
            if (seekType == 1) {
                startTime = (long) (videoDuration * leftValue);
                showTime = (int) startTime;
                videoTagLayout.setLeftValue(leftValue);
                if (selectedIndex >= 0 && selectedIndex < shortVideoTags.size()) {
                    shortVideoTags.get(selectedIndex).setStartTime((int) startTime);
                }
            } else if (seekType == 2) {
                endTime = (long) (videoDuration * rightValue);
                showTime = (int) endTime;
                videoTagLayout.setRightValue(rightValue);
                if (selectedIndex >= 0 && selectedIndex < shortVideoTags.size()) {
                    shortVideoTags.get(selectedIndex).setEndTime((int) endTime);
                }
            }
            mediaPlayer.seekTo(showTime);
        }

        @Override
        public void onSeekEnd() {
            startPlayback();
        }
    };

    /**
     * Clicking the selected tag opens the search screen if it has no content, and otherwise flips
     * its direction; clicking another tag selects it.
     */
    private VideoTagLayout.OnTagClickListener tagClickListener = new VideoTagLayout.OnTagClickListener() {
        @Override
        public void onTagSingleClick(int index) {
            if (selectedIndex == index) {
                if (TextUtils.isEmpty(shortVideoTags.get(index).getContent())) {
                    SearchTagActivity.startForResult(VideoAddTagActivity.this, requestCode);
                } else {
                    onTagDoubleClick(index);
                }
            } else {
                selectedIndex = index;
                selectTag(selectedIndex);
            }
        }

        @Override
        public void onTagDoubleClick(int index) {
            if (index >= 0 && index < shortVideoTags.size()) {
                // Direction 0 becomes 1, and any other value becomes 0.
                if (shortVideoTags.get(index).getDirection() == 0) {
                    shortVideoTags.get(index).setDirection(1);
                } else {
                    shortVideoTags.get(index).setDirection(0);
                }
                videoTagLayout.setVideoTagDirection(shortVideoTags.get(index).getDirection());
            }
        }

        @Override
        public void onTagLongClick(int index) {
            confirmDeleteTag(index);
        }

        @Override
        public void onLayoutClick() {
            // Tapping the video area toggles playback; resuming continues from playPosition rather
            // than startTime.
            if (mediaPlayer.isPlaying()) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        }

        @Override
        public void onTagLocation(int index, int pointLeft, int pointTop) {
            // Stores where the tag sits on the video, ignoring indexes outside the list.
            if (index >= 0 && index < shortVideoTags.size()) {
                shortVideoTags.get(index).setPositionX(pointLeft).setPositionY(pointTop);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    // The confirmation appears only if at least one tag has content; otherwise
                    // cancel runs at once.
                    boolean hasTag = false;
                    for (ShortVideoTag shortVideoTag : shortVideoTags) {
                        if (!TextUtils.isEmpty(shortVideoTag.getContent())) {
                            hasTag = true;
                            break;
                        }
                    }
                    if(hasTag){
                        DialogUtil.createBtnDialog(VideoAddTagActivity.this, R.string.cancel_add_tag_content, R.string.confirm, R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        cancel();
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                    }else{
                        cancel();
                    }
                    break;
                case R.id.complete_tv:
                    // Tags without content are dropped, then the rest are returned under the same
                    // extra key the screen reads its input from.
                    for (Iterator<ShortVideoTag> it = shortVideoTags.iterator(); it.hasNext(); ) {
                        ShortVideoTag shortVideoTag = it.next();
                        if (TextUtils.isEmpty(shortVideoTag.getContent())) {
                            it.remove();
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("extra_video_tags", new VideoTagsBean(shortVideoTags));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.add_tag_tv:
                    addNewTag();
                    break;
                case R.id.click_add_tag_layout:
                    addTagLayout.setVisibility(View.VISIBLE);
                    clickAddTagLayout.setVisibility(View.GONE);
                    addNewTag();
                    break;
                // The tab's index comes from its root view's position, so it stays correct after
                // removals; clicking the already selected tab does nothing.
                case R.id.bottom_tag_layout:
                    View tagLayout = (View) v.getTag();
                    int index = VideoAddTagActivity.this.tagLayout.indexOfChild(tagLayout);
                    if (selectedIndex != index) {
                        selectedIndex = index;
                        selectTag(selectedIndex);
                    }
                    break;
                // Deleting asks for confirmation, with the index found the same way as for a tab
                // click.
                case R.id.delete_iv:
                    tagLayout = (View) v.getTag();
                    index = VideoAddTagActivity.this.tagLayout.indexOfChild(tagLayout);
                    confirmDeleteTag(index);
                    break;
            }
        }
    };
}
