/*
 * Lets the user review a recorded clip before publishing it: the clip loops on a SurfaceView with
 * timed tag overlays, and the user adds a description, a channel and tags, then publishes, saves a
 * draft or discards. onCreate reads the file path, draft or channel from the launch extras, builds
 * the views and starts playback through restartPlayer. The player's prepared callback starts a 10
 * ms handler loop that adds and removes tag views by play position. Publishing uploads the
 * extracted cover frame, fills the ShortVideo, registers it with the API and posts the upload
 * details on the EventBus before finishing. onPause then uses uploaded, waitingResult and
 * saveDraftOnExit to decide whether to save a draft or delete the file.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.data.store.UserManager;
import com.brivavik.bizranking.dialog.ChannelSelectDialog;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.image.ImageUtils;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.ShortVideo;
import com.brivavik.bizranking.network.bean.ShortVideoChannel;
import com.brivavik.bizranking.network.bean.ShortVideoTag;
import com.brivavik.bizranking.network.bean.UploadVideoBean;
import com.brivavik.bizranking.network.bean.VideoTagsBean;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.AddVideoResponse;
import com.brivavik.bizranking.network.response.ShortVideoChannelsListResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.FileUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.VideoDraftManager;
import com.brivavik.bizranking.view.VideoTagAnimView;
import com.brivavik.bizranking.widget.videoPlayer.ExtractVideoInfoUtil;
import com.brivavik.bizranking.widget.videoPlayer.VideoDraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoEditorActivity extends BaseActivity2 {

    /**
     * Used as the request tag for every API call made here, so that onPause can cancel them all
     * with one cancelRequests call.
     */
    private final String simpleName = this.getClass().getSimpleName();
    /**
     * Directory that receives the cover frame written by initViews; onDestroy deletes that file
     * again.
     */
    private final String extractDir = PlatformUtil.getFileDir("Video_Extract");

    private SurfaceView surfaceView;
    private ImageView bgImageView;
    private TextView chooseChannelTv;
    private TextView saveToAlbumTv;
    private RelativeLayout selectedChannelLayout;
    private TextView channelNameTv;
    private EditText descEditText;
    private LinearLayout addTagLayout;
    private FrameLayout tagContainer;
    private TextView completeTv;

    private AliyunVodPlayer player;
    /**
     * Player state recorded by pausePlayer in onStop and re-applied by resumePlayer in onResume;
     * it stays null until the first stop.
     */
    private IAliyunVodPlayer.PlayerState playerState;
    private AliyunLocalSource localSource;
    private VideoDraft draft;
    private String filePath;
    private VideoDraftManager draftManager;
    private ShortVideoChannel channel;
    private ShortVideo shortVideo;
    private String suffix;
    private String uploadAddress;
    private String aliyunVideoId;
    private String uploadAuth;
    private long createTime;
    private ExtractVideoInfoUtil videoInfoUtil;
    private String coverPath;
    private String videoUrl;
    private Bitmap coverBitmap;

    /**
     * Set by the draft button and the confirm button of the exit dialog; onPause reads it to
     * decide whether to write a draft.
     */
    private boolean saveDraftOnExit = false;
    /**
     * Starts true, so unless the user toggles it off, a new recording is kept on exit even when no
     * draft is saved.
     */
    private boolean saveToAlbum = true;
    /**
     * Set only after the add-video call succeeds; it stops onPause from saving a draft or deleting
     * the file.
     */
    private boolean uploaded = false;
    /**
     * True when the screen was opened from a saved draft. In that case onPause updates the
     * existing draft and never deletes the file.
     */
    private boolean fromDraft = false;
    /**
     * True while VideoAddTagActivity is open for a result, so the pause it causes skips draft and
     * file handling; onActivityResult clears it.
     */
    private boolean waitingResult = false;

    private VideoTagsBean videoTags;

    /**
     * An empty string means no channel is chosen; deleting the channel resets it to this value.
     */
    private String channelId = "";
    private List<ShortVideoTag> tags = new ArrayList<>();
    /**
     * Holds one flag per entry in tags, marking whether its view has already been added.
     * clearTagViews rebuilds it to match the size of tags, so every change to tags is followed by
     * restartPlayer.
     */
    private List<Boolean> tagShown = new ArrayList<>();
    /**
     * Live tag views; each one carries its index in tags as its view tag, which lets refreshTags
     * find and remove it.
     */
    private List<View> tagViews = new ArrayList<>();
    private int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
    private int screenHeight = PlatformUtil.getScreenDisplayMetrics()[1];

    private final int tagRequestCode = 1;

    /**
     * Each message runs updateProgress, which queues the next message, so one message keeps a 10
     * ms polling loop alive until cancelProgressUpdate removes it.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    /**
     * Opens the channel picker only when the server returns at least one channel; errors are
     * ignored and nothing is shown.
     */
    private ResponseCallback<ShortVideoChannelsListResponse> channelsCallback = new ResponseCallback<ShortVideoChannelsListResponse>() {
        @Override
        public void onError(ApiError error) {
        }

        @Override
        public void onSuccess(ShortVideoChannelsListResponse response) {
            if (response != null && response.getShortVideoChannels() != null && response.getShortVideoChannels().size() > 0) {
                new ChannelSelectDialog(VideoEditorActivity.this, response.getShortVideoChannels());
            }
        }
    };

    /**
     * On success, stores the upload address, video id and auth, then packs them with the video,
     * draft, tags, file path and the album and draft flags into one UploadVideoBean. The bean is
     * posted under two event types and the screen closes. Because uploaded is set first, the
     * onPause that follows leaves both the draft and the file alone.
     */
    private ResponseCallback<AddVideoResponse> addVideoCallback = new ResponseCallback<AddVideoResponse>() {

        @Override
        public void onError(ApiError error) {
            // Only the error message is shown here.
            showError(error.getMessage());
        }

        @Override
        public void onSuccess(AddVideoResponse response) {
            if (response != null) {
                uploadAddress = response.getUploadAddress();
                aliyunVideoId = response.getAliyunVideoId();
                uploadAuth = response.getUploadAuth();
                uploaded = true;
                UploadVideoBean videoBean = new UploadVideoBean(shortVideo, draft, videoTags, filePath, uploadAddress, uploadAuth, aliyunVideoId, saveToAlbum, fromDraft);
                EventBus.getDefault().post(new BusEvent(50, videoBean));
                EventBus.getDefault().post(new BusEvent(49, videoBean));
                finish();
            }
        }
    };

    /**
     * The draft is passed as a Serializable extra; onCreate takes its video path from the draft
     * when no file path extra is present.
     */
    public static void startWithDraft(Context context, VideoDraft draft) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("draft", draft);
        launch(context, bundle, VideoEditorActivity.class, new int[0]);
    }

    public static void startWithFilePath(Context context, String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("file_path", filePath);
        launch(context, bundle, VideoEditorActivity.class, new int[0]);
    }

    /**
     * Opens the editor with the channel already selected, so initViews shows the selected-channel
     * row and fills channelId.
     */
    public static void startWithChannel(Context context, String filePath, ShortVideoChannel channel) {
        Bundle bundle = new Bundle();
        bundle.putString("file_path", filePath);
        bundle.putSerializable("video_channel", channel);
        launch(context, bundle, VideoEditorActivity.class, new int[0]);
    }

    /**
     * Wraps a local file path in the source object that restartPlayer passes to prepareAsync.
     */
    private void buildPlayerSource(String source) {
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(source);
        localSource = builder.build();
    }

    private void publishVideo(String channelId, ShortVideo shortVideo, String suffix) {
        // The call is tagged with simpleName, so leaving the screen cancels a publish still in
        // flight.
        ApiClient.getInstance().addVideo(channelId, shortVideo, suffix, simpleName, addVideoCallback);
    }

    /**
     * The publish button passes the cover frame path here. The URL returned for that file becomes
     * the video's photo URL, and the rest of the ShortVideo is filled in before publishVideo runs.
     */
    private void uploadVideoFile(String videoFile) {
        ApiClient.uploadFile(new File(videoFile), new ResponseCallback<UploadResponse>() {

            @Override
            public void onError(ApiError error) {
                dismissLoadingDialog();
                showError(error.getMessage());
            }

            @Override
            public void onSuccess(UploadResponse object) {
                // The loading dialog opened by the publish button is closed on both success and
                // error, before the result is checked.
                dismissLoadingDialog();
                if (object != null) {
                    videoUrl = object.getUrl();
                    // Integer division truncates the length string, so a value of 15432 gives 15.
                    int length = Integer.valueOf(videoInfoUtil.getVideoLength()) / 1000;
                    String description = descEditText.getText().toString();
                    suffix = videoInfoUtil.getSuffix(filePath);
                    shortVideo.setLength(length);
                    shortVideo.setCreateTime(createTime);
                    shortVideo.setUser(UserManager.getInstance().getUser());
                    shortVideo.setDescription(description);
                    // The title is the creation timestamp as text; it comes from the draft when
                    // opened from one and from onCreate otherwise.
                    shortVideo.setTitle(String.valueOf(createTime));
                    // The photo URL carries the height-to-width ratio after a "#" so the value can
                    // be read back alongside the image address.
                    shortVideo.setPhotoUrl(videoUrl + "#" + videoInfoUtil.getHWRatio());
                    shortVideo.setTags(tags);
                    // A draft opened here is updated with the current description and tags, so the
                    // bean posted after publishing carries them.
                    if (draft != null) {
                        draft.setDescription(descEditText.getText().toString());
                        draft.setVideoTagsBean(videoTags);
                    }
                    publishVideo(channelId, shortVideo, suffix);

                }
            }

        });
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        bgImageView = (ImageView) findViewById(R.id.bg_iv);
        chooseChannelTv = (TextView) findViewById(R.id.choose_channel_tv);
        saveToAlbumTv = (TextView) findViewById(R.id.save_to_album_tv);
        selectedChannelLayout = (RelativeLayout) findViewById(R.id.selected_channel_layout);
        channelNameTv = (TextView) findViewById(R.id.channel_name_tv);
        descEditText = (EditText) findViewById(R.id.desc_et);
        addTagLayout = (LinearLayout) findViewById(R.id.add_tag_layout);
        tagContainer = (FrameLayout) findViewById(R.id.tag_container);
        completeTv = (TextView) findViewById(R.id.complete_tv);
        // Restores the draft's description with the cursor at its end, and keeps the draft's
        // creation time in place of the one set in onCreate.
        if (draft != null) {
            descEditText.setText(draft.description);
            descEditText.setSelection(draft.description.length());
            createTime = draft.createTime;
        }
        // Shows either the choose-channel prompt or the selected channel row; a channel passed at
        // launch also fills channelId for publishing.
        if (channel == null) {
            chooseChannelTv.setVisibility(View.VISIBLE);
            selectedChannelLayout.setVisibility(View.GONE);
        } else {
            chooseChannelTv.setVisibility(View.GONE);
            selectedChannelLayout.setVisibility(View.VISIBLE);
            channelNameTv.setText("# " + channel.getTitle());
            channelId = channel.getChannelId();
        }
        final View baseView = findViewById(R.id.base);
        // Shows the complete button above the soft keyboard while it is open
        baseView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int viewHeight = baseView.getHeight();
                Rect rect = new Rect();
                baseView.getWindowVisibleDisplayFrame(rect);
                // The difference is the part of the view that the keyboard covers: a 1920 px view
                // with 1100 px visible gives 820, a shift of 820 * 2 / 3 = 546 px, and the button
                // is shown. With no keyboard the difference is 0 and the button is hidden.
                int diff = viewHeight - (rect.bottom - rect.top);
                completeTv.setTranslationY(diff * 2 / 3);
                if (diff > 0) {
                    completeTv.setVisibility(View.VISIBLE);
                } else {
                    completeTv.setVisibility(View.GONE);
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDraftDialog();
            }
        });

        saveToAlbumTv.setSelected(saveToAlbum);
        chooseChannelTv.setOnClickListener(clickListener);
        saveToAlbumTv.setOnClickListener(clickListener);
        findViewById(R.id.draft_tv).setOnClickListener(clickListener);
        findViewById(R.id.publish_tv).setOnClickListener(clickListener);
        findViewById(R.id.to_delete_channel_iv).setOnClickListener(clickListener);
        addTagLayout.setOnClickListener(clickListener);
        surfaceView.setOnClickListener(clickListener);
        completeTv.setOnClickListener(clickListener);

        // Takes a bitmap frame and a frame file from the clip; the file path is what publishing
        // uploads and what onDestroy deletes.
        coverBitmap = videoInfoUtil.extractFrame();
        coverPath = videoInfoUtil.extractFrame(extractDir);
        clearTagViews();
        // Only creates the player and its listeners here; restartPlayer in onCreate replaces it
        // and starts preparation.
        initPlayer();
        surfaceView.getHolder().addCallback(surfaceCallback);

        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, new net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener() {

            @Override
            public void onVisibilityChanged(boolean isShowing) {
                // While the keyboard is open, the surface is swapped for a blurred frame taken at
                // the current play position, and swapped back when the keyboard closes.
                if (isShowing && player != null) {
                    surfaceView.setVisibility(View.INVISIBLE);
                    bgImageView.setVisibility(View.VISIBLE);
                    bgImageView.setImageBitmap(ImageUtils.blur(videoInfoUtil.extractFrame(player.getCurrentPosition())));
                } else {
                    surfaceView.setVisibility(View.VISIBLE);
                    bgImageView.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Both buttons finish the screen. Confirm sets saveDraftOnExit and cancel clears it, so
     * onPause during finishing either stores a draft or may delete the file.
     */
    private void showSaveDraftDialog() {
        DialogUtil.createBtnDialog(VideoEditorActivity.this, null, getString(R.string.to_save_draft),
                getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        saveDraftOnExit = true;
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        saveDraftOnExit = false;
                        break;
                    default:
                        break;
                }
                finish();
            }
        }).show();
    }

    /**
     * Removes every tag view and resets each flag in tagShown to false, one per current tag, so
     * playback from the start shows each tag again when its time window is reached.
     */
    private void clearTagViews() {
        tagContainer.removeAllViews();
        tagShown.clear();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                tagShown.add(i, false);
            }
        }
        tagViews.clear();
    }

    /**
     * Uses whatever player the field holds when the callback fires, so after restartPlayer swaps
     * players the recreated surface is attached to the new one.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            player.surfaceChanged();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setDisplay(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choose_channel_tv:
                    loadChannels();
                    break;
                case R.id.save_to_album_tv:
                    // The view is set to the negated old value before the field flips, so the two
                    // stay equal.
                    saveToAlbumTv.setSelected(!saveToAlbum);
                    saveToAlbum = !saveToAlbum;
                    break;
                case R.id.to_delete_channel_iv:
                    // Clearing the channel puts channelId back to the empty value and restores the
                    // choose-channel prompt.
                    channel = null;
                    channelId = "";
                    channelNameTv.setText(null);
                    selectedChannelLayout.setVisibility(View.GONE);
                    chooseChannelTv.setVisibility(View.VISIBLE);
                    break;
                case R.id.draft_tv:
                    saveDraftOnExit = true;
                    finish();
                    break;
                case R.id.publish_tv:
                    // The loading dialog stays up until the upload callback dismisses it; the
                    // add-video step that follows shows errors without it.
                    showLoadingDialog(R.string.publishing);
                    uploadVideoFile(coverPath);
                    break;
                case R.id.add_tag_layout:
                    // Set before launching so that the pause caused by the tag screen skips
                    // onPause's draft and delete logic.
                    waitingResult = true;
                    VideoAddTagActivity.startForResult(VideoEditorActivity.this, filePath, tagRequestCode);
                    break;
                case R.id.surfaceview:
                    waitingResult = true;
                    // Tapping the video opens the tag editor with the existing tags and index -1,
                    // while tapping a tag view passes that tag's index.
                    VideoAddTagActivity.startForResultWithTags(VideoEditorActivity.this, filePath, tagRequestCode, videoTags, -1);
                    break;
                case R.id.complete_tv:
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        // Hides the keyboard, which makes the layout listener hide this button
                        // again.
                        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initPlayer() {
        player = new AliyunVodPlayer(this);
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {

            @Override
            public void onPrepared() {
                // Playback starts as soon as preparation finishes, and the first updateProgress
                // call starts the polling loop.
                player.start();
                updateProgress();
            }

        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                showToast(s);
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Rebuilding the player on completion makes the clip play in a loop, and
                // clearTagViews lets each tag appear again on the next pass.
                restartPlayer();
            }
        });
        player.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int i) {

            }
        });
    }

    private void updateProgress() {
        // The position is cast to int and matched against each tag's start and end times.
        long position = player.getCurrentPosition();
        int startTime = (int) position;
        if (tags != null) {
            refreshTags(startTime);
        }
        scheduleProgressUpdate();
    }

    private void scheduleProgressUpdate() {
        // Removing pending messages first keeps a single polling chain, even when onPrepared runs
        // again after a restart.
        progressHandler.removeMessages(0);
        progressHandler.sendEmptyMessageDelayed(0, 10);
    }

    private void cancelProgressUpdate() {
        progressHandler.removeMessages(0);
    }

    /**
     * Each call releases the old player, builds a new one, resets the tag views and starts
     * asynchronous preparation of the same file; playback begins in onPrepared.
     */
    private void restartPlayer() {
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
        clearTagViews();
        initPlayer();
        if (surfaceView != null) {
            // Toggling visibility recreates the surface for the new player
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
        buildPlayerSource(filePath);
        player.prepareAsync(localSource);
    }

    private void resumePlayer() {
        // Re-applies the state saved by pausePlayer: Paused keeps it paused and Started resumes
        // playback. Any other state, including null before the first onStop, does nothing.
        if (playerState == IAliyunVodPlayer.PlayerState.Paused) {
            player.pause();
        } else if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            player.start();
        }
    }

    private void pausePlayer() {
        // The state is recorded before pausing, so resumePlayer can tell a clip that was playing
        // from one that was already paused.
        playerState = player.getPlayerState();
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Adds a view for each tag not yet shown whose window contains playTime, and removes a shown
     * tag's view once playTime passes its end time. A removed tag stays marked as shown, so it
     * does not come back until clearTagViews runs on restart.
     */
    private void refreshTags(int playTime) {
        for (int i = 0; i < tags.size(); i++) {
            final ShortVideoTag tag = tags.get(i);
            tag.getTargetType();
            View tagView = null;
            FrameLayout.LayoutParams layoutParams = null;
            if (tagShown.get(i)) {
                if (tag.getEndTime() < playTime) {
                    for (int j = 0; j < tagViews.size(); j++) {
                        // Matches the view by the tag index stored on it when the view was added.
                        if ((((Integer) (tagViews.get(j)).getTag()).intValue()) == i) {
                            tagContainer.removeView(tagViews.get(j));
                            tagViews.remove(j);
                        }
                    }
                }
            } else {
                if (playTime >= tag.getStartTime() && playTime <= tag.getEndTime()) {
                    final int tagIndex = i;
                    tagView = new VideoTagAnimView(this, tag);
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Positions are percentages of the screen size: with a 1080 px width,
                    // positionX 25 gives a left margin of 270 px.
                    int xPosition = screenWidth * tag.getPositionX() / 100;
                    int yPosition = screenHeight * tag.getPositionY() / 100;
                    layoutParams.setMargins(xPosition, yPosition, 0, 0);
                    tagView.setTag(i);
                    ((VideoTagAnimView) tagView).showTagContent();
                    tagContainer.addView(tagView, layoutParams);
                    tagViews.add(tagView);
                    tagShown.set(i, true);
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            waitingResult = true;
                            // Opens the tag editor focused on this tag; tagIndex is captured as a
                            // final copy of the loop index.
                            VideoAddTagActivity.startForResultWithTags(VideoEditorActivity.this, filePath, tagRequestCode, videoTags, tagIndex);
                        }
                    });
                }
            }
        }
    }

    private void loadChannels() {
        ApiClient.getInstance().getShortVideoChannels(simpleName, channelsCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for any result, so the next pause is handled normally again.
        waitingResult = false;
        if (requestCode == tagRequestCode) {
            if (resultCode == RESULT_OK) {
                // A non-empty tag list replaces the current tags and hides the add-tag prompt. An
                // empty list clears the tags and the overlay views and shows the prompt again.
                if (((VideoTagsBean) data.getSerializableExtra("extra_video_tags")).getShortVideoTags() != null &&
                        ((VideoTagsBean) data.getSerializableExtra("extra_video_tags")).getShortVideoTags().size() > 0) {
                    videoTags = (VideoTagsBean) data.getSerializableExtra("extra_video_tags");
                    tags.clear();
                    tags.addAll(((VideoTagsBean) data.getSerializableExtra("extra_video_tags")).getShortVideoTags());
                    addTagLayout.setVisibility(View.GONE);
                } else {
                    tags.clear();
                    tagContainer.removeAllViews();
                    addTagLayout.setVisibility(View.VISIBLE);
                }
                // Restarting resets tagShown to match the new tag list and plays the clip from the
                // start.
                restartPlayer();
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel the tags are unchanged; the player is still restarted and the add-tag
                // prompt follows whether any tags exist.
                restartPlayer();
                if (tags != null && tags.size() > 0) {
                    addTagLayout.setVisibility(View.GONE);
                } else {
                    addTagLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the draft dialog decides and then finishes.
        showSaveDraftDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        EventBus.getDefault().register(this);
        if (getIntent().getExtras() != null) {
            filePath = getIntent().getStringExtra("file_path");
            draft = (VideoDraft) getIntent().getSerializableExtra("draft");
            if (draft != null) {
                fromDraft = true;
            }
            channel = (ShortVideoChannel) getIntent().getSerializableExtra("video_channel");
        }
        draftManager = new VideoDraftManager(UserManager.getInstance().getUser().getUserId());
        // When launched with only a draft, the video path comes from the draft; the extractor
        // below needs this path before initViews pulls frames from it.
        if (TextUtils.isEmpty(filePath) && draft != null) {
            filePath = draft.videoFilePath;
        }
        videoInfoUtil = new ExtractVideoInfoUtil(filePath);
        createTime = System.currentTimeMillis();
        shortVideo = new ShortVideo();
        initViews();
        // Draft tags are added after initViews, which sized tagShown for an empty list;
        // restartPlayer below resizes it to match the added tags.
        if (fromDraft && draft.videoTagsBean != null && draft.videoTagsBean.getShortVideoTags().size() > 0) {
            videoTags = draft.videoTagsBean;
            tags.addAll(draft.videoTagsBean.getShortVideoTags());
            addTagLayout.setVisibility(View.GONE);
        }
        restartPlayer();
    }

    @Override
    protected void onDestroy() {
        // Stops the player and the polling loop first, so that no handler message touches the
        // released player.
        player.stop();
        player.release();
        cancelProgressUpdate();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the extracted cover frame file, using both file helpers.
        if (!TextUtils.isEmpty(coverPath)) {
            FileUtil.deleteFile(new File(coverPath));
            PlatformUtil.deleteFile(coverPath);
        }
    }

    /**
     * Delivered on the main thread. Type 43 carrying a ShortVideoChannel sets the selected channel
     * with the same view changes used for a launch channel; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent busEvent) {
        switch (busEvent.getType()) {
            case 43:
                if (busEvent.getData() != null) {
                    channel = (ShortVideoChannel) busEvent.getData();
                    channelId = channel.getChannelId();
                    channelNameTv.setText("# " + channel.getTitle());
                    selectedChannelLayout.setVisibility(View.VISIBLE);
                    chooseChannelTv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any channel or publish request still running for this screen.
        ApiClient.getInstance().cancelRequests(simpleName);
        // uploaded stops a published video from also being saved as a draft. waitingResult covers
        // the pause caused by opening the tag editor, so that pause neither saves a draft nor
        // deletes the file. A pause that does not leave the screen (background, screen off) keeps
        // the file, which playback and publishing still read.
        if (!uploaded && !waitingResult && isFinishing()) {
            // A draft-based session only rewrites its draft when asked to save, and never deletes
            // the video file.
            if (fromDraft) {
                if (saveDraftOnExit && draft != null) {
                    draft.setDescription(descEditText.getText().toString());
                    draft.setVideoTagsBean(videoTags);
                    draftManager.saveDraft(draft);
                }
            } else {
                if (saveDraftOnExit) {
                    // A new draft takes the next id after the last stored one and uses the
                    // creation time as its title.
                    draft = new VideoDraft(draftManager.getLastId() + 1, filePath, String.valueOf(createTime),
                        descEditText.getText().toString(), videoTags, createTime);
                    draftManager.saveDraft(draft);
                }
                if (!saveToAlbum && !saveDraftOnExit) {
                    PlatformUtil.deleteFile(filePath);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the playback state recorded in the last onStop.
        resumePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records the player state and pauses, so onResume can return to the same state.
        pausePlayer();
    }
}
