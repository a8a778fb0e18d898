/*
 * Shows one short-video channel: it reads the channel id from the launch extras, fetches the
 * channel, then fills the header and a two-page pager of channel feeds. The record button runs a
 * chain of checks before it starts the recorder with request code 2001: login, the channel's role
 * against the user's gender, a server blacklist call, then camera and storage permissions. The
 * recorder's result is handed, with the loaded channel, to the video editor. The talent flag is
 * read at creation, refreshed by a bus event, and fed into the record parameters.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.demo.recorder.AliyunVideoRecorder;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.fragment.ChannelFeedFragment;
import com.brivavik.bizranking.data.store.UserManager;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.bean.ShortVideoChannel;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetChannelResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShortVideoManager;
import com.brivavik.bizranking.widget.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoChannelDetailActivity extends BaseActivity2 {
    /**
     * Passed as the tag on every ApiClient request this screen makes.
     */
    private final String className = getClass().getName();

    /**
     * Key shared by start() and onCreate(), so the two must agree on it.
     */
    private static String channelIdExtra = "channel_id";

    /**
     * Packs the launch extras; when no "read_src" value arrives, onCreate falls back to "app".
     */
    public static void start(Context context, String channelId, String readSrc, boolean animated) {
        Bundle extra = new Bundle();
        extra.putString(channelIdExtra, channelId);
        extra.putString("read_src", readSrc);
        launch(context, extra, VideoChannelDetailActivity.class, animated);
    }
    private String channelId;
    private String readSrc;
    private ShortVideoChannel channel;

    private String[] tabTitles;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Chooses the record parameters given to ShortVideoManager; it stays false for a guest until a
     * type-5 bus event re-reads it.
     */
    private boolean talent = false;

    /**
     * Copied from the loaded channel; 0 lets anyone record, otherwise it must equal the user's
     * gender, and 1 or 2 picks the refusal message.
     */
    private int role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_channel_detail);
        // Paired with the unregister in onDestroy so onLoopBack stops receiving events once the
        // screen is gone.
        EventBus.getDefault().register(this);

        Bundle extra = getIntent().getExtras();
        if(extra != null) {
            this.channelId = extra.getString(channelIdExtra);
            this.readSrc = extra.getString("read_src", "app");
        }
        if(isLoggedIn() && UserManager.getInstance().getUser() != null) {
            talent = UserManager.getInstance().getUser().isTalent();
        }
        // Must be filled before initViews, because setupTabs and the pager adapter both read this
        // array.
        tabTitles = new String[]{getString(R.string.recommends), getString(R.string.latest)};

        initViews();

        // With an empty id nothing loads, so the pager gets no adapter and the record button gets
        // no click listener.
        if(!TextUtils.isEmpty(channelId)) {
            loadChannel(channelId);
            // The read report is sent right away and does not wait for the channel load to
            // succeed.
            ApiClient.getInstance().reportBehavior(channelId, 37, readSrc, "read");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.content_vp);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        setupTabs(tabLayout);
    }

    private void setupTabs(TabLayout tabLayout) {
        // Clearing first lets this method run twice, here and again after the pager is attached,
        // without doubling the tabs.
        tabLayout.removeAllTabs();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < tabTitles.length; i++) {
            String tabTitle = tabTitles[i];
            TabLayout.Tab tab = tabLayout.newTab();

            View view = layoutInflater.inflate(R.layout.custom_tab_text, null);
            tab.setCustomView(view);

            TextView titleTextView = (TextView) view.findViewById(R.id.tab_title_tv);
            titleTextView.setText(tabTitle);

            if(i == 0) {
                titleTextView.setTypeface(null, Typeface.NORMAL);
            } else {
                titleTextView.setTypeface(null, Typeface.NORMAL);
            }

            tabLayout.addTab(tab);
        }

        // Child 0 of the TabLayout is the strip that holds the tab views, so child i is tab i; a
        // two-character title gets 2*14dp + 8dp = 36dp wide, converted to pixels, plus 18dp
        // margins on each side.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ViewGroup box = (ViewGroup) tabLayout.getChildAt(0);
            View child = box.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            layoutParams.width = tabTitles[i].length() * PlatformUtil.dip2px(14) + PlatformUtil.dip2px(8);
            layoutParams.setMargins(PlatformUtil.dip2px(18), 0, PlatformUtil.dip2px(18), 0);
            child.setLayoutParams(layoutParams);
        }

    }

    private void loadChannel(String channelId) {
        ApiClient.getInstance().getChannel(channelId, className, channelCallback);
    }

    private ResponseCallback<GetChannelResponse> channelCallback = new ResponseCallback<GetChannelResponse>() {
        @Override
        public void onSuccess(GetChannelResponse data) {
            onChannelLoaded(data);
        }
        @Override
        public void onError(ApiError error) {
            showMessage(error.getMessage());
        }

        // A null response or a response with no channel leaves the header and pager unbound,
        // although the field is still overwritten.
        void onChannelLoaded(GetChannelResponse outData) {
            if(outData != null) {
                ShortVideoChannel shortVideoChannel = outData.getShortVideoChannel();
                channel = shortVideoChannel;
                if(channel != null) {
                    bindChannel(channel);
                }
            }
        }
    };

    private void bindChannel(ShortVideoChannel channel) {
        TextView channelTitleTextView = (TextView) findViewById(R.id.channel_title_tv);
        // The two leading characters are placeholders that the span swaps for the channel icon,
        // followed by two spaces and then the title.
        SpannableString ss = new SpannableString("@@  " + channel.getTitle());
        CenterImageSpan imageSpan = new CenterImageSpan(this, R.drawable.common_icon_channel_48);
        ss.setSpan(imageSpan, 0, "@@".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        channelTitleTextView.setText(ss);
        TextView channelDesc = (TextView) findViewById(R.id.channel_desc_tv);
        channelDesc.setText(channel.getDescription());

        ChannelPagerAdapter adapter = new ChannelPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit equal to the tab count keeps both feed pages alive while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and drops the custom
        // tab views, so they are inflated and sized again here.
        setupTabs(tabLayout);

        // Stored in a field so the click listener below reads the role from the most recently
        // bound channel.
        role = channel.getRole();

        ImageView takeVideo = (ImageView) findViewById(R.id.take_video_iv);
        takeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isLoggedIn()) {
                    LoginActivity.start(VideoChannelDetailActivity.this);
                    return;
                }
                // Example: with role 1 and a user gender of 2, the user gets the male-only toast
                // and recording stops; with role 0 this check is always passed.
                if(role != UserManager.getInstance().getUser().getGender() && role != 0) {
                    if(role == 2) {
                        showToast(R.string.channel_only_for_female);
                    } else if(role == 1) {
                        showToast(R.string.channel_only_for_male);
                    }
                    return;
                }
                requestRecordCheck();
            }
        });
    }

    /**
     * Asks the server whether the user is blacklisted; the answer decides in recordCheckCallback
     * whether recording may start.
     */
    private void requestRecordCheck() {
        ApiClient.getInstance().checkInBlackList(className, recordCheckCallback);
    }

    private ResponseCallback<BooleanResultResponse> recordCheckCallback = new ResponseCallback<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse data) {
            onRecordCheckResult(data);
        }

        @Override
        public void onError(ApiError error) {
            showMessage(error.getMessage());
        }
        void onRecordCheckResult(BooleanResultResponse outData) {
            if(outData == null) {
                return;
            }
            // A true result means the user is blocked, so only the notice is shown and the
            // recorder is not opened.
            if(outData.isResult()) {
                showToast(R.string.black_list_notice);
            } else {
                // From API 23 on, camera and storage access must be granted at runtime before the
                // recorder opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AliyunVideoRecorder.startRecordForResult(VideoChannelDetailActivity.this, 2001, ShortVideoManager.getRecordParam(VideoChannelDetailActivity.this, talent));
                    } else {
                        List<String> permissions = new ArrayList<>();
                        if (!hasPermission(Manifest.permission.CAMERA)) {
                            permissions.add(Manifest.permission.CAMERA);
                        }
                        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        // Only the permissions still missing are asked for; code 256 is the one
                        // onRequestPermissionsResult waits for.
                        String[] permissionsRequest = permissions.toArray(new String[permissions.size()]);
                        requestPermissions(permissionsRequest, 256);
                    }
                } else { //API < 23
                    // Below API 23 the permissions are granted at install, so the recorder starts
                    // at once.
                    AliyunVideoRecorder.startRecordForResult(VideoChannelDetailActivity.this, 2001, ShortVideoManager.getRecordParam(VideoChannelDetailActivity.this, talent));
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used by every startRecordForResult call on this screen; a
        // cancelled recording or one with no data is ignored.
        if(requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            int type = data.getIntExtra("result_type", 0);
            // Type 4001 opens the editor on the "crop_path" file and 4002 on the "output_path"
            // file; any other type does nothing.
            if(type == 4001){
                VideoEditorActivity.startWithChannel(this, data.getStringExtra("crop_path"), this.channel);
            }else  if (type == 4002) {
                VideoEditorActivity.startWithChannel(this, data.getStringExtra("output_path"), this.channel);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 256) {
            // If any permission is denied nothing happens, and the user must tap record again to
            // be asked again.
            if (allPermissionsGranted(grantResults)) {
                AliyunVideoRecorder.startRecordForResult(VideoChannelDetailActivity.this, 2001, ShortVideoManager.getRecordParam(VideoChannelDetailActivity.this, talent));
            }
        }
    }

    /**
     * Only an explicit denial fails the check, so an empty results array counts as granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for(int result : grantResults) {
            if(result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * MAIN thread mode lets this handler call finish() and touch state that the click handlers
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        int eventType = event.getType();
        // Type 50 closes this screen; type 5 re-reads the talent flag from the stored user.
        if(eventType == 50) {
            finish();
        } else if(eventType == 5) {
            talent = UserManager.getInstance().getUser().isTalent();
        }
    }

    /**
     * Created only after the channel loads, so channelId is already set when the feed fragments
     * are built.
     */
    class ChannelPagerAdapter extends FragmentPagerAdapter {
        ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 0 builds feed type 1 and position 1 builds feed type 2, in the same order
            // as tabTitles, which sets the page count.
            switch (position) {
                case 0:
                    fragment = ChannelFeedFragment.newInstance(1, channelId);
                    break;
                case 1:
                    fragment = ChannelFeedFragment.newInstance(2, channelId);
                    break;
            }
            return fragment;
        }
        @Override
        public int getCount() {
            return tabTitles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
