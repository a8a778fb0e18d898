/*
 * Shows a swipeable set of share-page templates fetched from the server and turns the selected one
 * into a PNG for the share sheet. onCreate reads the share type and the user's serial code, binds
 * the views, then requests the template list under requestTag. On success the callback builds the
 * looping pager, the indicator and the share click handler. Each page change updates
 * currentPosition and the share image, and sharePicture later renders shareContentLayout to a file
 * and passes it, with the template summary, to ShareUtil. Requests are cancelled by tag in onStop
 * and requested again in onRestart while no templates are stored.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.fragment.SharePageTemplateFragment;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListSharePageTemplateResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.brivavik.bizranking.widget.PagerIndicator;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ListSharePageTemplatesActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tag attached to each request this screen starts, so onStop can cancel them through
     * ApiClient.cancelByTag.
     */
    private final String requestTag = ListSharePageTemplatesActivity.class.toString();
    /**
     * Index of the selected template: -1 until the first non-empty template list arrives. The
     * share path checks it against -1 before sharing.
     */
    private int currentPosition = -1;
    private TextView shareTextView;
    private LoopViewPager templatesViewPager;
    private ConstraintLayout shareContentLayout;
    private CImageView shareContentImage;
    private TextView serialCodeTextView;
    private PagerIndicator pagerIndicator;
    /**
     * Stays null until a response with at least one template arrives. onRestart uses that null to
     * decide whether to request the list again.
     */
    private List<SimpleTargetView> templates;
    /**
     * Stays empty when UserRepository has no current user; otherwise it holds that user's serial
     * code, which initView shows in the invitation text.
     */
    private String serialCode = "";
    /**
     * Read from the "type" extra in onCreate and passed unchanged to ShareUtil.sharePicture.
     */
    private int shareType;

    private ResponseCallBack<ListSharePageTemplateResponse> templatesCallBack = new ResponseCallBack<ListSharePageTemplateResponse>() {
        @Override
        public void onSuccess(ListSharePageTemplateResponse listSharePageTemplateResponse) {
            // Drops the result once shouldCancelAsyncWorker() reports true, before any view is
            // touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response, a null list or an empty list changes nothing. templates stays null,
            // no adapter is set and the share text gets no click listener, so sharing cannot
            // start.
            if (listSharePageTemplateResponse != null && listSharePageTemplateResponse.getTemplates() != null && !listSharePageTemplateResponse.getTemplates().isEmpty()) {
                templates = listSharePageTemplateResponse.getTemplates();
                currentPosition = 0;
                pagerIndicator.setCount(templates.size());
                pagerIndicator.setCurrentItem(currentPosition);
                // Keeps every template page alive, not just the pager's default of one page on
                // each side, so swiping does not recreate fragments.
                templatesViewPager.setOffscreenPageLimit(templates.size());
                TemplatesPagerAdapter templatesPagerAdapter = new TemplatesPagerAdapter(getSupportFragmentManager(), templates);
                templatesViewPager.setAdapter(templatesPagerAdapter);
                templatesViewPager.setOnLoopPageChangeListener(pageChangeListener);
                // The share listener is attached only here, after currentPosition has been set to
                // 0, so a share tap always has a template to read.
                shareTextView.setOnClickListener(ListSharePageTemplatesActivity.this.clickListener);
                LinearLayout.LayoutParams templateLayoutParams = (LinearLayout.LayoutParams) templatesViewPager.getLayoutParams();
                // Pages are 9:16 at 480dp height; center them horizontally
                int contentWidth = PlatformUtil.dip2px(480) * 9 / 16;
                // Example: if dip2px(480) gives 1440px, the content width is 1440*9/16 = 810px.
                // With element 0 of the display metrics at 1080px, the margin is (1080-810)/2 =
                // 135px on each side. Multiplying before dividing keeps the integer result exact
                // here.
                int sidePadding = (PlatformUtil.getScreenDisplayMetrics()[0] - contentWidth) / 2;
                templateLayoutParams.setMargins(sidePadding, 0, sidePadding, 0);
                // Adds a 16dp gap between adjacent pages.
                templatesViewPager.setPageMargin(PlatformUtil.dip2px(16));
                // Loads template 0 into the share image right away.
                showCurrentTemplate();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Only shows the error message. templates stays null, so onRestart will request the
            // list again.
            showToast2(e.getMessage());
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The received position is used directly as an index into templates, here and in
            // showCurrentTemplate and sharePicture.
            currentPosition = position;
            pagerIndicator.setCurrentItem(currentPosition);
            showCurrentTemplate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Sets shareContentImage from the photo URL of the template at currentPosition. It needs
     * templates to be non-null and the index in range; it is only called from the success callback
     * and from the page listener attached there.
     */
    private void showCurrentTemplate() {
        String urlPath = templates.get(currentPosition).getPhotoUrl();
        shareContentImage.setImage(urlPath);
    }

    private final View.OnClickListener clickListener = (v) -> {
        int id = v.getId();
        // Only the back arrow and the share text use this listener. The back arrow finishes the
        // activity, and any other id does nothing.
        if (id != R.id.back_iv) {
            if (id == R.id.share_tv) {
                // Huawei/Honor devices save into the app's own directory, so no storage permission is needed
                if ("HUAWEI".equalsIgnoreCase(PlatformUtil.getMobileManufacturer())
                        || "HONOR".equalsIgnoreCase(PlatformUtil.getMobileManufacturer())) {
                    sharePicture();
                } else {
                    // Without storage permission, the loading dialog is shown with a callback that
                    // requests it under code 19. onRequestPermissionsResult handles the answer and
                    // starts the share.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        showLoadingDialog(ListSharePageTemplatesActivity.this,
                                dialog -> ActivityCompat.requestPermissions(ListSharePageTemplatesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 19), 2);
                    } else if (currentPosition > -1) {
                        sharePicture();
                    }
                }
            }
        } else {
            finish();
        }
    };

    private void initView() {
        ImageView backImageView = findViewById(R.id.back_iv);
        shareTextView = findViewById(R.id.share_tv);
        templatesViewPager = findViewById(R.id.templates_vp);
        pagerIndicator = findViewById(R.id.indicator);
        pagerIndicator.setGap(2);
        backImageView.setOnClickListener(clickListener);
        shareContentLayout = findViewById(R.id.share_pic_content_cl);
        shareContentImage = findViewById(R.id.share_pic_content_iv);
        serialCodeTextView = findViewById(R.id.serial_code_tv);
        serialCodeTextView.setText(getString(R.string.my_invitation_code_content, serialCode));
    }

    /**
     * Renders the share content layout into a PNG file and opens the share sheet with it.
     */
    private void sharePicture() {
        // The spinner appears now and is hidden again by onPause, onResume or the zero-size check
        // below.
        progressBar.setVisibility(View.VISIBLE);
        // The rendering runs 500 ms later on the main thread, posted through the progress bar.
        progressBar.postDelayed(() -> {
                    File tempFile;
                    String filePath = "";
                    // Bitmap.createBitmap rejects a zero width or height, so an unmeasured layout
                    // ends the share quietly after hiding the spinner.
                    if (shareContentLayout.getWidth() == 0 || shareContentLayout.getHeight() == 0) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    Bitmap shareBitmap = Bitmap.createBitmap(shareContentLayout.getWidth(), shareContentLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(shareBitmap);
                    // Draws shareContentLayout as currently laid out into a bitmap of the same
                    // size.
                    shareContentLayout.draw(canvas);
                    try {
                        if ("HUAWEI".equalsIgnoreCase(PlatformUtil.getMobileManufacturer())
                                || "HONOR".equalsIgnoreCase(PlatformUtil.getMobileManufacturer())) {
                            tempFile = new File(PlatformUtil.getFileDir("pic"));
                        } else {
                            tempFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        }
                        if (!tempFile.exists()) {
                            tempFile.mkdir();
                        }
                        // createTempFile inserts a random number between the timestamped prefix
                        // and the .png suffix, so each share writes a new file rather than
                        // overwriting one.
                        filePath = File.createTempFile("邀请好友_" + System.currentTimeMillis(), ".png", tempFile).getPath();
                        BitmapUtils.saveBitmapWithDefaultQuality(shareBitmap, filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The summary of the selected template becomes the share text, falling back to
                    // the share_from_guiderank string when it is null or empty.
                    String summary = templates.get(currentPosition).getSummary();
                    if (TextUtils.isEmpty(summary)) {
                        summary = getString(R.string.share_from_guiderank);
                    }
                    ShareUtil.sharePicture(this,
                            getString(R.string.app_name),
                            summary, filePath, shareType);
                }
                , 500
        );
    }

    /**
     * Feeds the looping pager one SharePageTemplateFragment per template. It holds the same list
     * instance that the activity stores.
     */
    private static class TemplatesPagerAdapter extends FragmentStatePagerAdapter {

        List<SimpleTargetView> templates;

        TemplatesPagerAdapter(FragmentManager fm, List<SimpleTargetView> templates) {
            super(fm);
            this.templates = templates;
        }

        @Override
        public int getCount() {
            // Reports zero pages for a null list.
            return templates == null ? 0 : templates.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Maps the pager position through LoopViewPager.toRealPosition with the list size
            // before indexing. Each fragment receives only its template's photo URL.
            return SharePageTemplateFragment.newInstance(templates.get(LoopViewPager.toRealPosition(position, templates.size())).getPhotoUrl());
        }
    }

    /**
     * Starts this screen with shareType stored under the "type" extra that onCreate reads back.
     */
    public static void launch(Context context, int shareType) {
        Bundle extras = new Bundle();
        extras.putInt("type", shareType);
        BaseActivity.startActivity(context, extras, ListSharePageTemplatesActivity.class);
    }

    private void loadTemplates() {
        RankingApiClient.listSharePageTemplates(requestTag, templatesCallBack);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.white);
        setContentView(R.layout.activity_list_share_page_templates);
        // The key must match the one launch() writes.
        shareType = getIntent().getExtras().getInt("type");
        if (UserRepository.getCurrentUser() != null) {
            serialCode = UserRepository.getCurrentUser().getSerialCode();
        }
        // Views are bound before the request goes out because the success callback writes to the
        // pager, indicator and share text.
        initView();
        loadTemplates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the spinner once the share sheet or another screen covers this one.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        dismissCustomDialog();
        // Code 19 is the one used by the share click handler; other codes go to the superclass.
        if (requestCode == 19) {
            // grantResults can be empty when the request is interrupted, hence the length check
            // before reading element 0.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                sharePicture();
            } else {
                showToast2("未获得授权，分享取消");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a spinner still visible when the screen comes back to the front, such as after
        // the share sheet.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Templates requests dropped in onStop are issued again when the screen returns.
        if (templates == null) {
            loadTemplates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels in-flight requests under requestTag. An unfinished template load leaves
        // templates null, which onRestart picks up.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
