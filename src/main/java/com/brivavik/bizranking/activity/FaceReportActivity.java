/*
 * Shows a face-analysis report: a collapsing header with the summary, a tabbed list of sections
 * below it, and a hidden share card that can be saved as a PNG. It starts one of two ways. With
 * only a report id it fetches the report detail, binds it, then fetches product sets. With a full
 * report it binds that report at once, then fetches product sets. The fields report, banners,
 * reportId and skinCareCount are shared between the network callbacks and the click handlers.
 * Every request uses requestTag, and onDestroy cancels by that tag. An EventBus message can ask
 * for a new report id, which then reloads the whole report.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.FaceReportRecyclerAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.face.StartFaceAnalyzeUtil;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.network.API.FaceNetwork;
import com.brivavik.bizranking.network.bean.FaceBlackhead;
import com.brivavik.bizranking.network.bean.FaceColor;
import com.brivavik.bizranking.network.bean.FaceDarkCircle;
import com.brivavik.bizranking.network.bean.FaceMoisture;
import com.brivavik.bizranking.network.bean.FacePore;
import com.brivavik.bizranking.network.bean.FaceReport;
import com.brivavik.bizranking.network.bean.FaceReportAreaItem;
import com.brivavik.bizranking.network.bean.FaceRoughness;
import com.brivavik.bizranking.network.bean.FaceSensitive;
import com.brivavik.bizranking.network.bean.FaceSkinType;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddToFaceListResponse;
import com.brivavik.bizranking.network.response.FaceRankingInfoViewListResponse;
import com.brivavik.bizranking.network.response.FaceReportDetailResponse;
import com.brivavik.bizranking.network.response.LongReportIdResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.LinearLayoutManagerWithSmoothScroller;
import com.brivavik.bizranking.widget.FaceChartView;
import com.brivavik.bizranking.widget.FaceColorView;
import com.brivavik.bizranking.widget.FaceMoistureView;
import com.brivavik.bizranking.widget.FaceSkinTypeView;
import com.brivavik.bizranking.widget.NoFadeItemAnimator;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the no-toolbar base, so initView installs its own Toolbar as the action bar and offsets
 * it by the status bar height.
 */
public class FaceReportActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * These indices are adapter positions: the scroll listener maps visible positions 0 and 1 to
     * the first two tabs. The tab clicks scroll to the same positions using literal 0, 1 and 2.
     */
    private static final int TAB_SKIN = 0;
    private static final int TAB_PROBLEM = 1;
    private static final int TAB_PRODUCT = 2;

    /**
     * Identity string of this activity instance, so the tag is distinct per instance; it is passed
     * with every FaceNetwork call, and onDestroy cancels all of them by it.
     */
    private final String requestTag = toString();
    private RecyclerView reportRecycler;
    private TextView skinTab;
    private TextView problemTab;
    private TextView productTab;
    private FaceReportRecyclerAdapter reportAdapter;
    private ConstraintLayout toolbarLayout;
    private View skinStrip;
    private View problemStrip;
    private View productStrip;
    private AppBarLayout appBarLayout;
    private TextView skinCareListText;
    private CircleAvatarView avatarView;
    private TextView reportIdText;
    private TextView nameText;
    private TextView timeText;
    private TextView totalScoreText;
    private TextView ageText;
    private TextView appearanceText;
    private FaceChartView faceChartView;
    private LinearLayoutManager layoutManager;
    /**
     * Read from the intent, defaulting to true when the extra is absent; it decides header
     * visibility, background height and the adapter mode, and is forwarded to the retest flow.
     */
    private boolean isTestSelf;
    /**
     * True while a tab click drives a smooth scroll, so onScrolled does not re-select tabs
     * mid-animation; cleared when the list goes idle or the user starts dragging.
     */
    private boolean isTabScrolling;
    /**
     * 2dp converted to pixels in initView; scroll steps smaller than this do not update the tab.
     */
    private int scrollThreshold;
    /**
     * Used both for the top margins set in initView and for the toolbar slide-out range in
     * appBarOffsetListener.
     */
    private int statusBarHeight;
    /**
     * Count shown on the care-list button; it is only stored when bindReport gets a non-negative
     * count, and each successful add increments it locally without a refetch.
     */
    private int skinCareCount;
    /**
     * These hold the adapter position and child position of the product whose add-to-list
     * response is being handled. They are set when that response arrives.
     */
    private int pendingPosition;
    private int pendingChildPosition;
    /**
     * Stays 0 when neither the intent nor the report carries an id; onActivityResult reloads using
     * whatever value is held here.
     */
    private long reportId;

    /**
     * Set by bindReport; faceRankingCallback and onLoopBack read it later, so it must be bound
     * before the product request returns.
     */
    private FaceReport report;
    /**
     * Parsed from the intent JSON in onCreate, or replaced by the detail response; handed to the
     * adapter together with the product sets.
     */
    private List<PageBanner> banners;
    /**
     * Root of the share card; saveShareImage draws it into a bitmap, and the share* fields below
     * are its children, filled by bindShareCard.
     */
    private FrameLayout shareLayout;
    private RelativeLayout shareUserInfoLayout;
    private CircleAvatarView shareAvatarView;
    private TextView shareNameText;
    private TextView shareReportIdText;
    private TextView shareTotalScoreText;
    private TextView shareAgeText;
    private TextView shareAppearanceText;
    private FaceChartView shareFaceChartView;
    private TextView shareSkinTypeTagText;
    private ImageView shareSkinTypeIcon;
    private FaceSkinTypeView shareSkinTypeView;
    private TextView shareSkinTypeComment;
    private TextView shareSensitiveTag;
    private FrameLayout shareToleranceLayout;
    private FrameLayout shareNeutralLayout;
    private FrameLayout shareSensitiveLayout;
    private TextView shareSensitiveComment;
    private TextView shareSkinColorTag;
    private FaceColorView shareSkinColorView;
    private TextView shareSkinColorComment;
    private TextView shareBlackheadTag;
    private TextView shareBlackheadRate;
    private LinearLayout shareBlackheadLevelLayout;
    private FrameLayout shareBlackheadMildLayout;
    private FrameLayout shareBlackheadModerateLayout;
    private FrameLayout shareBlackheadSevereLayout;
    private TextView shareBlackheadComment;
    private TextView sharePoreTag;
    private TextView sharePoreRate;
    private LinearLayout sharePoreLevelLayout;
    private FrameLayout sharePoreMildLayout;
    private FrameLayout sharePoreModerateLayout;
    private FrameLayout sharePoreSevereLayout;
    private TextView sharePoreComment;
    private TextView shareMoistureTag;
    private ImageView shareMoistureIcon;
    private LinearLayout shareMoistureAreaLayout;
    private TextView shareMoistureComment;
    private TextView shareDarkCircleTag;
    private ImageView shareDarkCircleIcon;
    private TextView shareDarkCircleComment;
    private TextView shareRoughnessTag;
    private LinearLayout shareRoughnessLevelLayout;
    private FrameLayout shareRoughnessMildLayout;
    private FrameLayout shareRoughnessModerateLayout;
    private FrameLayout shareRoughnessSevereLayout;
    private TextView shareRoughnessComment;
    /**
     * Null until a save succeeds; once set, saveShareImage only shows a toast and does not render
     * again, and it is reset to null on an IOException so the next tap retries.
     */
    private String shareImagePath;

    /**
     * On success it binds the user, report, list size (as the care count) and banners, then
     * requests product sets. The order matters: bindReport assigns the report field that the
     * following call reads.
     */
    private ResponseCallBack<FaceReportDetailResponse> reportDetailCallback = new ResponseCallBack<FaceReportDetailResponse>() {
        @Override
        public void onSuccess(FaceReportDetailResponse response) {
            // Returns before touching any view when shouldCancelAsyncWorker() is true; the other
            // callbacks use the same guard.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (null != response) {
                bindReport(response.getUserInfo(), response.getReport(), response.getListSize(), response.getBanners());
            } else {
                // A null response stops here, so no product request is sent and the screen keeps
                // its previous contents.
                return;
            }
            // Reads the report field just assigned by bindReport, not a value taken from the
            // response.
            loadFaceProblems(report.getRole(), report.isHasColorProblem(), report.isHasBlackhead(),
                    report.isHasPoreProblem(), report.isHasDarkCircle(), report.getSkinTypeNum(), report.isHasMature(), report.isHasSensitive());
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            showToast2(e.getMessage());
        }
    };

    private ResponseCallBack<FaceRankingInfoViewListResponse> faceRankingCallback = new ResponseCallBack<FaceRankingInfoViewListResponse>() {
        @Override
        public void onSuccess(FaceRankingInfoViewListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (null != response) {
                // Combines the report and banners stored earlier with the fresh product sets, so
                // this relies on bindReport having run first.
                reportAdapter.setData(report, response.getProductSets(), banners);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            showToast2(e.getMessage());
        }
    };

    private ResponseCallBack<AddToFaceListResponse> addToFaceListCallback = new ResponseCallBack<AddToFaceListResponse>() {
        @Override
        public void onSuccess(AddToFaceListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (null != response) {
                // Only a positive item id counts as added; zero or a negative id changes nothing
                // and shows no message.
                if (response.getFaceListItemId() > 0) {
                    // Uses the positions that the per-request wrapper in actionCallback stored
                    // just before delegating here.
                    reportAdapter.updateFaceListItemId(pendingPosition, pendingChildPosition, response.getFaceListItemId());
                    // For example, a count of 3 becomes 4 and the button text is reformatted with
                    // 4; the server is not asked for the new total.
                    skinCareCount++;
                    skinCareListText.setText(getString(R.string.my_skin_care_list_format, skinCareCount));
                    showToastRes(R.string.added);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            showToast2(e.getMessage());
        }
    };
    /**
     * Receives a newly created report id. It stores the id so later reloads from onActivityResult
     * use it, then fetches the full detail, which rebinds the whole screen.
     */
    private ResponseCallBack<LongReportIdResponse> reportIdCallback = new ResponseCallBack<LongReportIdResponse>() {
        @Override
        public void onSuccess(LongReportIdResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (null != response && null != response.getReportId()) {
                reportId = response.getReportId();

                loadReport(response.getReportId());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            showToast2(e.getMessage());
        }
    };

    /**
     * Recolours the tabs when the app bar is fully collapsed, and slides the custom toolbar out of
     * view during the last part of the collapse.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when the bar is fully expanded and grows negative as it
            // collapses, so its absolute value is the distance already collapsed.
            int totalRange = Math.abs(verticalOffset);
            ColorStateList tbc;
            int sbd;
            // Equality means fully collapsed: the tabs switch to the white selector and white
            // strip. Any other position uses the coloured selector and strip.
            if (totalRange == appBarLayout.getTotalScrollRange()) {
                tbc = ContextCompat.getColorStateList(FaceReportActivity.this, R.color.txt_color_white_selected_white_a70_selector);
                sbd = R.drawable.shape_round_rect_white_bg_2_corner;
            } else {
                tbc = ContextCompat.getColorStateList(FaceReportActivity.this, R.color.txt_color_ff6b71_selected_666666_selector);
                sbd = R.drawable.shape_round_rect_ff6b71_bg_radius_2;

            }

            skinTab.setTextColor(tbc);
            problemTab.setTextColor(tbc);
            productTab.setTextColor(tbc);
            skinStrip.setBackgroundResource(sbd);
            problemStrip.setBackgroundResource(sbd);
            productStrip.setBackgroundResource(sbd);

            // Remaining expandable distance: it equals the total range when the bar is expanded
            // and 0 when it is collapsed.
            int offset = appBarLayout.getTotalScrollRange() - totalRange;

            // Example: range 500, toolbar 100, status bar 50. Collapsed by 400 gives offset 100,
            // which is at most 150, so translationY = 100 - 150 = -50. Fully collapsed gives -150,
            // which hides it; offsets above 150 keep it at 0.
            if (offset <= toolbarLayout.getHeight() + statusBarHeight) {
                toolbarLayout.setTranslationY(offset - (toolbarLayout.getHeight() + statusBarHeight));

            } else {
                toolbarLayout.setTranslationY(0);
            }
        }
    };

    private FaceReportRecyclerAdapter.ActionCallback actionCallback = new FaceReportRecyclerAdapter.ActionCallback() {
        @Override
        public void onProductClicked(String productsetId, int position, String faceListItemid, int childPosition) {
            // Each request keeps its own position and child position, so the add-to-list response
            // updates the product that was clicked for it.
            FaceNetwork.addToFaceList(productsetId, faceListItemid, requestTag, new ResponseCallBack<AddToFaceListResponse>() {
                @Override
                public void onSuccess(AddToFaceListResponse response) {
                    // The positions are written only when the response arrives and just before
                    // delegating, because the shared callback reads these fields.
                    pendingPosition = position;
                    pendingChildPosition = childPosition;
                    addToFaceListCallback.onSuccess(response);
                }

                @Override
                public void onError(CustomException e) {
                    addToFaceListCallback.onError(e);
                }
            });
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Settling to idle or a user drag ends a tab-driven scroll, so manual scrolling
            // resumes updating the tab.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isTabScrolling = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Ignores tiny steps below the 2dp threshold in either direction, which keeps the tab
            // from flickering during slow drift.
            if (Math.abs(dy) < scrollThreshold) {
                return;
            }

            if (isTabScrolling) {
                return;
            }

            // 向下滑
            int position;
            // When scrolling down, the last visible item picks the tab; when scrolling up, the
            // first visible item does. So the tab follows the section entering from the moving
            // edge.
            if (dy > 0) {
                position = layoutManager.findLastVisibleItemPosition();
            } else {
                position = layoutManager.findFirstVisibleItemPosition();
            }

            int selectId;
            // Position 0 selects the skin tab and 1 the problem tab; every other value, including
            // 2, later items and -1 (no visible item), selects the product tab.
            if (position == TAB_SKIN) {
                selectId = R.id.skin_tv;
            } else if (position == TAB_PROBLEM) {
                selectId = R.id.problem_tv;
            } else {
                selectId = R.id.product_tv;
            }
            selectTab(selectId);
        }
    };

    private void addToFaceList(String productId, String faceListItemId) {
        FaceNetwork.addToFaceList(productId, faceListItemId, requestTag, addToFaceListCallback);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_tv:
                    // Sharing needs WRITE_EXTERNAL_STORAGE because saveShareImage writes into the
                    // public Pictures directory.
                    int permission = ContextCompat.checkSelfPermission(FaceReportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // Shows a dialog and passes a callback that requests the permission under
                        // code 19; onRequestPermissionsResult handles that code and dismisses the
                        // dialog.
                        showLoadingDialog(FaceReportActivity.this, dialog -> ActivityCompat.requestPermissions(FaceReportActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 19), 2);
                    } else {
                        saveShareImage();
                    }

                    break;

                case R.id.list_tv:
                    // Opening the care list requires login; on success it starts the list for
                    // result with code 18, which onActivityResult may answer with a reload. A
                    // failed login does nothing.
                    LoginManager.startLogin(FaceReportActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            MyFaceCareListActivity.startForResult(FaceReportActivity.this, 18);
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;

                case R.id.retest_tv:
                    StartFaceAnalyzeUtil.start(FaceReportActivity.this, isTestSelf);
                    break;

                case R.id.skin_tv:
                    // The flag is set before scrolling so onScrolled does not override the chosen
                    // tab. The bar is collapsed and the tab selected immediately, not after the
                    // scroll ends.
                    isTabScrolling = true;
                    appBarLayout.setExpanded(false);
                    selectTab(v.getId());
                    reportRecycler.smoothScrollToPosition(0);
                    break;

                case R.id.problem_tv:
                    isTabScrolling = true;
                    appBarLayout.setExpanded(false);
                    selectTab(v.getId());
                    reportRecycler.smoothScrollToPosition(1);
                    break;

                case R.id.product_tv:
                    isTabScrolling = true;
                    appBarLayout.setExpanded(false);
                    selectTab(v.getId());
                    reportRecycler.smoothScrollToPosition(2);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Renders the share card once and saves it as a PNG in the public Pictures directory; later
     * calls only report that it was already generated.
     */
    private void saveShareImage() {
        if (TextUtils.isEmpty(shareImagePath)) {
            // A share card that has not been laid out has zero size, and Bitmap.createBitmap
            // rejects zero dimensions, so this returns without any message.
            if (shareLayout.getWidth() == 0 || shareLayout.getHeight() == 0) {
                return;
            }

            // ARGB_8888 takes 4 bytes per pixel; for example a 1080 x 2000 card needs 8,640,000
            // bytes.
            Bitmap bitmap = Bitmap.createBitmap(shareLayout.getWidth(), shareLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            shareLayout.draw(canvas);

            File picture;
            try {
                picture = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!picture.exists()) {
                    // The result of mkdir is not checked; if the directory is still missing,
                    // createTempFile throws an IOException, which is handled below.
                    picture.mkdir();
                }
                // createTempFile adds its own random digits between the prefix and the .png
                // suffix, so two saves in the same millisecond still get distinct names.
                File destinationFile = File.createTempFile(getString(R.string.face_report_share_picture_prefix) + System.currentTimeMillis(), ".png", picture);
                // The path is recorded before writing; the catch below resets it so a failed
                // attempt does not block the next try.
                shareImagePath = destinationFile.getPath();
                BitmapUtils.saveBitmapWithDefaultQuality(bitmap, shareImagePath);
                showToastRes(R.string.shared_image_saved_to_local_album);

            } catch (IOException e) {
                shareImagePath = null;
                e.printStackTrace();
            }
        } else {
            showToastRes(R.string.shared_image_generated);
        }
    }

    /**
     * Its success callback chains into the product-set request, so one call refreshes both the
     * header and the list.
     */
    private void loadReport(long reportId) {
        FaceNetwork.getFaceReportDetail(reportId, requestTag, reportDetailCallback);
    }

    /**
     * Must run after setContentView and before bindReport, because bindShareCard writes into every
     * field assigned here; onCreate calls them in that order.
     */
    private void bindShareViews() {
        shareLayout = findViewById(R.id.share_face_report_layout);
        shareUserInfoLayout = findViewById(R.id.share_user_info_layout);
        shareAvatarView = findViewById(R.id.share_avatar_view);
        shareNameText = findViewById(R.id.share_name_tv);
        shareReportIdText = findViewById(R.id.share_report_id_tv);
        shareTotalScoreText = findViewById(R.id.share_total_score_tv);
        shareAgeText = findViewById(R.id.share_age_tv);
        shareAppearanceText = findViewById(R.id.share_appearance_tv);
        shareFaceChartView = findViewById(R.id.share_face_chart_view);
        shareSkinTypeTagText = findViewById(R.id.share_skin_type_tag_tv);
        shareSkinTypeIcon = findViewById(R.id.share_skin_type_iv);
        shareSkinTypeView = findViewById(R.id.share_skin_type_view);
        shareSkinTypeComment = findViewById(R.id.share_skin_type_comment_tv);
        shareSensitiveTag = findViewById(R.id.share_sensitive_tag_tv);
        shareToleranceLayout = findViewById(R.id.share_tolerance_layout);
        shareNeutralLayout = findViewById(R.id.share_neutral_layout);
        shareSensitiveLayout = findViewById(R.id.share_sensitive_layout);
        shareSensitiveComment = findViewById(R.id.share_sensitive_comment_tv);
        shareSkinColorTag = findViewById(R.id.share_skin_color_tag_tv);
        shareSkinColorView = findViewById(R.id.share_skin_color_view);
        shareSkinColorComment = findViewById(R.id.share_skin_color_comment_tv);
        shareBlackheadTag = findViewById(R.id.share_blackhead_tag_tv);
        shareBlackheadRate = findViewById(R.id.share_blackhead_rate_tv);
        shareBlackheadLevelLayout = findViewById(R.id.share_blackhead_level_layout);
        shareBlackheadMildLayout = findViewById(R.id.share_blackhead_mild_layout);
        shareBlackheadModerateLayout = findViewById(R.id.share_blackhead_moderate_layout);
        shareBlackheadSevereLayout = findViewById(R.id.share_blackhead_severe_layout);
        shareBlackheadComment = findViewById(R.id.share_blackhead_comment_tv);
        sharePoreTag = findViewById(R.id.share_pore_tag_tv);
        sharePoreRate = findViewById(R.id.share_pore_rate_tv);
        sharePoreLevelLayout = findViewById(R.id.share_pore_level_layout);
        sharePoreMildLayout = findViewById(R.id.share_pore_mild_layout);
        sharePoreModerateLayout = findViewById(R.id.share_pore_moderate_layout);
        sharePoreSevereLayout = findViewById(R.id.share_pore_severe_layout);
        sharePoreComment = findViewById(R.id.share_pore_comment_tv);
        shareMoistureTag = findViewById(R.id.share_moisture_tag_tv);
        shareMoistureIcon = findViewById(R.id.share_moisture_iv);
        shareMoistureAreaLayout = findViewById(R.id.share_moisture_area_layout);
        shareMoistureComment = findViewById(R.id.share_moisture_comment_tv);
        shareDarkCircleTag = findViewById(R.id.share_dark_circle_tag_tv);
        shareDarkCircleIcon = findViewById(R.id.share_dark_circle_iv);
        shareDarkCircleComment = findViewById(R.id.share_dark_circle_comment_tv);
        shareRoughnessTag = findViewById(R.id.share_roughness_tag_tv);
        shareRoughnessLevelLayout = findViewById(R.id.share_roughness_level_layout);
        shareRoughnessMildLayout = findViewById(R.id.share_roughness_mild_layout);
        shareRoughnessModerateLayout = findViewById(R.id.share_roughness_moderate_layout);
        shareRoughnessSevereLayout = findViewById(R.id.share_roughness_severe_layout);
        shareRoughnessComment = findViewById(R.id.share_roughness_comment_tv);
    }

    /**
     * Passes only the id; with no report extra, onCreate fetches the detail by id, and isTestSelf
     * falls back to its default of true.
     */
    public static void startByReportId(Context context, long reportId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_report_id", reportId);
        BaseActivity.startActivity(context, bundle, FaceReportActivity.class);
    }

    /**
     * The report travels as a Serializable. The banners are encoded as a Gson JSON string, which
     * onCreate decodes with a TypeToken for List<PageBanner>.
     */
    public static void startWithReport(Context context, FaceReport report, boolean isTestSelf, List<PageBanner> banners) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_face_report", report);
        bundle.putBoolean("extra_is_test_self", isTestSelf);
        bundle.putString("extra_page_banner", new Gson().toJson(banners));
        BaseActivity.startActivity(context, bundle, FaceReportActivity.class);
    }

    /**
     * Forwards the report's problem flags to the ranking query and passes a literal true in two of
     * its flag positions; the result goes to faceRankingCallback.
     */
    private void loadFaceProblems(int role, boolean hasColorProblem, boolean hasBlackhead, boolean hasPoreProblem,
                                  boolean hasDarkCircle, int skinTyeNum, boolean hasMature, boolean hasSensitive) {
        FaceNetwork.listFaceRankingInfoViews(role, hasColorProblem, hasBlackhead, hasPoreProblem, true,
                hasDarkCircle, true, skinTyeNum, hasMature, hasSensitive, requestTag, faceRankingCallback);
    }

    /**
     * Asks the server to create a report from the given object; reportIdCallback then stores the
     * id and reloads the detail.
     */
    private void requestReportId(FaceReport report) {
        FaceNetwork.createFaceReport(report, requestTag, reportIdCallback);
    }

    /**
     * Fills the visible header and the share card from one report. It assigns the report and
     * banners fields, which the product callback and the share card read later.
     */
    private void bindReport(User user, final FaceReport report, int skinCareCount, List<PageBanner> banners) {
        // The avatar and report number appear only for a logged-in self test; otherwise both are
        // hidden.
        if (checkLogin() && isTestSelf) {
            avatarView.setVisibility(View.VISIBLE);
            reportIdText.setVisibility(View.VISIBLE);
            reportIdText.setText(getString(R.string.no_upper_case_dot_integer_format, report.getReportId()));
        } else {
            avatarView.setVisibility(View.GONE);
            reportIdText.setVisibility(View.GONE);
        }

        // A null user, as passed from onCreate, shows the not-logged label and leaves the avatar
        // image unchanged.
        if (null != user) {
            nameText.setText(user.getNickname());

            avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_40_BORDER, user.getAvatarUrl());
        } else {
            nameText.setText(R.string.not_logged);
        }
        // Assigned before bindShareCard, which reads this.report for the role checks.
        this.report = report;
        this.banners = banners;

        // Formats createTime, taken as epoch milliseconds, as year/month/day hour:minute in the
        // device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        timeText.setText(simpleDateFormat.format(new Date(report.getCreateTime())));

        totalScoreText.setText(String.valueOf(report.getScore()));
        ageText.setText(String.valueOf(report.getAge()));
        appearanceText.setText(String.valueOf(report.getAppearance()));
        faceChartView.setFaceReport(report);

        // A negative count means unknown. onCreate passes -1, which shows the plain label and
        // leaves the stored count untouched, so a later add counts up from the old value.
        if (skinCareCount >= 0) {
            this.skinCareCount = skinCareCount;
            skinCareListText.setText(getString(R.string.my_skin_care_list_format, skinCareCount));
        } else {
            skinCareListText.setText(R.string.my_skin_car_list);
        }

        // bind share card
        bindShareCard(user, this.report);
    }

    /**
     * Populates the hidden share card: user block, scores and chart, then one section each for
     * skin type, sensitivity, colour, blackheads, pores, moisture, dark circles and roughness.
     */
    private void bindShareCard(User user, final FaceReport report) {
        if (null != user) {
            shareUserInfoLayout.setVisibility(View.VISIBLE);
            shareAvatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_60_BORDER, user.getAvatarUrl());
            shareNameText.setText(user.getNickname());
        } else {
            shareUserInfoLayout.setVisibility(View.GONE);
        }
        // Reports built locally may have no id yet, so the number row is hidden instead of
        // formatted.
        if (null == report.getReportId()) {
            shareReportIdText.setVisibility(View.GONE);
        } else {
            shareReportIdText.setVisibility(View.VISIBLE);
            shareReportIdText.setText(getString(R.string.no_upper_case_dot_integer_format, report.getReportId()));
        }
        shareTotalScoreText.setText(String.valueOf(report.getScore()));
        shareAgeText.setText(String.valueOf(report.getAge()));
        shareAppearanceText.setText(String.valueOf(report.getAppearance()));
        shareFaceChartView.setFaceReport(report);

        FaceSkinType skinType = report.getSkinType();
        shareSkinTypeTagText.setText(skinType.getTagName());
        // Role 1 uses the male illustration and any other role the female one; moisture and dark
        // circles use the same rule below.
        if (this.report.getRole() == 1) {
            shareSkinTypeIcon.setImageResource(R.drawable.img_face_report_skin_man);
        } else {
            shareSkinTypeIcon.setImageResource(R.drawable.img_face_report_skin_women);
        }
        shareSkinTypeView.setSkinTypeAreaItems(skinType.getItems());
        shareSkinTypeComment.setText(skinType.getComment());

        FaceSensitive sensitive = report.getSensitive();
        String stateText = sensitive.getTagName();
        shareSensitiveTag.setText(stateText);

        // The tag is matched against localized resource strings. Anything other than tolerance or
        // neutral, including a null tag, selects the sensitive segment.
        if (getString(R.string.tolerance).equals(stateText)) {
            shareToleranceLayout.setSelected(true);
            shareNeutralLayout.setSelected(false);
            shareSensitiveLayout.setSelected(false);
        } else if (getString(R.string.neutral).equals(stateText)) {
            shareToleranceLayout.setSelected(false);
            shareNeutralLayout.setSelected(true);
            shareSensitiveLayout.setSelected(false);
        } else {
            shareToleranceLayout.setSelected(false);
            shareNeutralLayout.setSelected(false);
            shareSensitiveLayout.setSelected(true);
        }

        shareSensitiveComment.setText(sensitive.getComment());

        FaceColor color = report.getColor();
        shareSkinColorTag.setText(color.getTagName());
        SpannableString rate = new SpannableString(getString(R.string.face_test_result_format, color.getRate()));
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_FF6B71));
        rate.setSpan(span, 10, 11 + String.valueOf(color.getRate()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        shareSkinColorView.setColorTag(color.getTagName());
        shareSkinColorComment.setText(color.getComment());

        FaceBlackhead blackhead = report.getBlackhead();
        FacePore pore = report.getPore();
        FaceMoisture moisture = report.getMoisture();
        FaceDarkCircle darkCircle = report.getDarkCircle();
        FaceRoughness roughness = report.getRoughness();
        // Shows the count through a format string, then builds the rate text with a highlighted
        // span.
        shareBlackheadTag.setText(getString(R.string.count_format, blackhead.getCount()));
        SpannableString blackheadRate = new SpannableString(getString(R.string.face_test_result_format, blackhead.getRate()));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_FF6B71));
        // The span runs from index 10 to 11 plus the digit count of the rate; for a rate of 35
        // that is 11 + 2, so characters 10 to 12 are coloured.
        blackheadRate.setSpan(colorSpan, 10, 11 + String.valueOf(blackhead.getRate()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        shareBlackheadRate.setText(blackheadRate);
        String blackheadState = blackhead.getLevel();
        // A level of "nothing" hides the whole severity row. Mild and moderate select their own
        // segment, and every other value falls through to severe.
        if (getString(R.string.nothing).equals(blackheadState)) {
            shareBlackheadLevelLayout.setVisibility(View.GONE);
        } else {
            shareBlackheadLevelLayout.setVisibility(View.VISIBLE);
            if (getString(R.string.mild).equals(blackheadState)) {
                shareBlackheadMildLayout.setSelected(true);
                shareBlackheadModerateLayout.setSelected(false);
                shareBlackheadSevereLayout.setSelected(false);
            } else if (getString(R.string.moderate).equals(blackheadState)) {
                shareBlackheadMildLayout.setSelected(false);
                shareBlackheadModerateLayout.setSelected(true);
                shareBlackheadSevereLayout.setSelected(false);
            } else {
                shareBlackheadMildLayout.setSelected(false);
                shareBlackheadModerateLayout.setSelected(false);
                shareBlackheadSevereLayout.setSelected(true);
            }
        }

        shareBlackheadComment.setText(blackhead.getComment());

        sharePoreTag.setText(getString(R.string.count_format, pore.getCount()));
        SpannableString poreRate = new SpannableString(getString(R.string.face_test_result_format, pore.getRate()));
        ForegroundColorSpan poreSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_FF6B71));
        poreRate.setSpan(poreSpan, 10, 11 + String.valueOf(pore.getRate()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sharePoreRate.setText(poreRate);
        // Same level mapping as blackheads: "nothing" hides the row and any unmatched value
        // selects severe.
        String poreState = pore.getLevel();
        if (getString(R.string.nothing).equals(poreState)) {
            sharePoreLevelLayout.setVisibility(View.GONE);
        } else {
            sharePoreLevelLayout.setVisibility(View.VISIBLE);
            if (getString(R.string.mild).equals(poreState)) {
                sharePoreMildLayout.setSelected(true);
                sharePoreModerateLayout.setSelected(false);
                sharePoreSevereLayout.setSelected(false);
            } else if (getString(R.string.moderate).equals(poreState)) {
                sharePoreMildLayout.setSelected(false);
                sharePoreModerateLayout.setSelected(true);
                sharePoreSevereLayout.setSelected(false);
            } else {
                sharePoreMildLayout.setSelected(false);
                sharePoreModerateLayout.setSelected(false);
                sharePoreSevereLayout.setSelected(true);
            }
        }
        sharePoreComment.setText(pore.getComment());

        // Moisture is the only section checked for null. When it is absent the area list is
        // hidden, but the tag, icon and comment keep whatever they held before.
        if (null != moisture) {
            shareMoistureTag.setText(moisture.getTagName());
            if (this.report.getRole() == 1) {
                shareMoistureIcon.setImageResource(R.drawable.img_face_report_skin_man);
            } else {
                shareMoistureIcon.setImageResource(R.drawable.img_face_report_skin_women);
            }
            List<FaceReportAreaItem> items = moisture.getItems();
            if (null != items && items.size() > 0) {
                shareMoistureAreaLayout.setVisibility(View.VISIBLE);
                // Cleared first so a second bind, for example after a reload, does not stack
                // duplicate rows.
                shareMoistureAreaLayout.removeAllViews();
                int topMargin = PlatformUtil.dip2px(10);
                // Adds one FaceMoistureView per area, full width with a 10dp top margin. An empty
                // or null list hides the container instead.
                for (int i = 0; i < items.size(); i++) {
                    FaceReportAreaItem item = items.get(i);
                    FaceMoistureView moistureView = new FaceMoistureView(this, item.getArea(), item.getRate());
                    LinearLayout.LayoutParams moistureParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    moistureParams.setMargins(0, topMargin, 0, 0);
                    shareMoistureAreaLayout.addView(moistureView, moistureParams);
                }
            } else {
                shareMoistureAreaLayout.setVisibility(View.GONE);
            }
            shareMoistureComment.setText(moisture.getComment());
        } else {
            shareMoistureAreaLayout.setVisibility(View.GONE);
        }

        // The level string is shown directly as the tag. The icon is chosen by role and level, and
        // an unmatched level uses the "none" drawable.
        shareDarkCircleTag.setText(darkCircle.getLevel());
        String darkState = darkCircle.getLevel();
        if (this.report.getRole() == 1) {
            if (getString(R.string.mild).equals(darkState)) {
                shareDarkCircleIcon.setImageResource(R.drawable.img_face_report_dark_circle_mild_man);
            } else if (getString(R.string.moderate).equals(darkState)) {
                shareDarkCircleIcon.setImageResource(R.drawable.img_face_report_dark_circle_moderate_man);
            } else if (getString(R.string.severe).equals(darkState)) {
                shareDarkCircleIcon.setImageResource(R.drawable.img_face_report_dark_circle_severe_man);
            } else {
                shareDarkCircleIcon.setImageResource(R.drawable.img_face_report_dark_circle_none_man);
            }
        } else {
            if (getString(R.string.mild).equals(darkState)) {
                shareDarkCircleIcon.setImageResource(R.drawable.img_face_report_dark_circle_mild_women);
            } else if (getString(R.string.moderate).equals(darkState)) {
                shareDarkCircleIcon.setImageResource(R.drawable.img_face_report_dark_circle_moderate_women);
            } else if (getString(R.string.severe).equals(darkState)) {
                shareDarkCircleIcon.setImageResource(R.drawable.img_face_report_dark_circle_severe_women);
            } else {
                shareDarkCircleIcon.setImageResource(R.drawable.img_face_report_dark_circle_none_women);
            }
        }
        shareDarkCircleComment.setText(darkCircle.getComment());

        shareRoughnessTag.setText(roughness.getLevel());
        String roughnessState = roughness.getLevel();
        // Same mapping as blackheads and pores: "nothing" hides the severity row and unknown
        // values select severe.
        if (getString(R.string.nothing).equals(roughnessState)) {
            shareRoughnessLevelLayout.setVisibility(View.GONE);
        } else {
            shareRoughnessLevelLayout.setVisibility(View.VISIBLE);
            if (getString(R.string.mild).equals(roughnessState)) {
                shareRoughnessMildLayout.setSelected(true);
                shareRoughnessModerateLayout.setSelected(false);
                shareRoughnessSevereLayout.setSelected(false);
            } else if (getString(R.string.moderate).equals(roughnessState)) {
                shareRoughnessMildLayout.setSelected(false);
                shareRoughnessModerateLayout.setSelected(true);
                shareRoughnessSevereLayout.setSelected(false);
            } else {
                shareRoughnessMildLayout.setSelected(false);
                shareRoughnessModerateLayout.setSelected(false);
                shareRoughnessSevereLayout.setSelected(true);
            }
        }
        shareRoughnessComment.setText(roughness.getComment());

    }

    /**
     * Exactly one tab becomes selected and bold and shows its strip when the id matches one of the
     * three; an id matching none clears all three.
     */
    private void selectTab(@IdRes int selectId) {
        skinTab.setSelected(selectId == R.id.skin_tv);
        skinTab.setTypeface(selectId == R.id.skin_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        skinStrip.setVisibility(selectId == R.id.skin_tv ? View.VISIBLE : View.GONE);
        problemTab.setSelected(selectId == R.id.problem_tv);
        problemTab.setTypeface(selectId == R.id.problem_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        problemStrip.setVisibility(selectId == R.id.problem_tv ? View.VISIBLE : View.GONE);
        productTab.setSelected(selectId == R.id.product_tv);
        productTab.setTypeface(selectId == R.id.product_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        productStrip.setVisibility(selectId == R.id.product_tv ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads isTestSelf to build the adapter and header, so it must run after onCreate has read the
     * intent extras.
     */
    private void initView() {
        scrollThreshold = PlatformUtil.dip2px(2);
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);

        View bgView = findViewById(R.id.bg_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow, which onOptionsItemSelected handles as finish, and clears the
        // title so only the custom toolbar layout shows.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        toolbarLayout = findViewById(R.id.toolbar_layout);
        statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbarLayout.getLayoutParams();
        // Both the toolbar layout and the coordinator are pushed down by the status bar height,
        // the same value the offset listener adds to the toolbar's hide distance.
        toolbarParams.topMargin = statusBarHeight;
        toolbarLayout.setLayoutParams(toolbarParams);

        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator_layout);
        ViewGroup.MarginLayoutParams coordinatorParams = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
        coordinatorParams.topMargin = statusBarHeight;
        coordinatorLayout.setLayoutParams(coordinatorParams);

        TextView retestTv = findViewById(R.id.retest_tv);
        avatarView = findViewById(R.id.avatar_view);
        reportIdText = findViewById(R.id.report_id_tv);
        nameText = findViewById(R.id.name_tv);
        timeText = findViewById(R.id.time_tv);
        TextView shareTv = findViewById(R.id.share_tv);
        totalScoreText = findViewById(R.id.total_score_tv);
        ageText = findViewById(R.id.age_tv);
        appearanceText = findViewById(R.id.appearance_tv);
        faceChartView = findViewById(R.id.face_chart_view);

        reportRecycler = findViewById(R.id.report_rv);
        // The same manager is read by the scroll listener to find visible positions, so it must be
        // assigned before scrolling starts.
        layoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        reportRecycler.setLayoutManager(layoutManager);
        reportRecycler.addOnScrollListener(scrollListener);
        reportRecycler.setItemAnimator(new NoFadeItemAnimator());
        reportAdapter = new FaceReportRecyclerAdapter(this, isTestSelf, getSupportFragmentManager());
        reportAdapter.setActionCallback(actionCallback);

        reportRecycler.setAdapter(reportAdapter);

        skinCareListText = findViewById(R.id.list_tv);
        skinTab = findViewById(R.id.skin_tv);
        problemTab = findViewById(R.id.problem_tv);
        productTab = findViewById(R.id.product_tv);
        skinStrip = findViewById(R.id.skin_strip_view);
        problemStrip = findViewById(R.id.problem_strip_view);
        productStrip = findViewById(R.id.product_strip_view);
        // Starts on the skin tab to match list position 0 at the top.
        selectTab(R.id.skin_tv);

        retestTv.setOnClickListener(clickListener);
        shareTv.setOnClickListener(clickListener);
        skinCareListText.setOnClickListener(clickListener);
        skinTab.setOnClickListener(clickListener);
        problemTab.setOnClickListener(clickListener);
        productTab.setOnClickListener(clickListener);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bgView.getLayoutParams();
        // The self-test header also shows the care-list button, name and time, so its background
        // is 132dp tall instead of 96dp.
        if (isTestSelf) {
            skinCareListText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            params.height = PlatformUtil.dip2px(132);
        } else {
            skinCareListText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            params.height = PlatformUtil.dip2px(96);
        }
        bgView.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Codes 17 and 18 reload only when the result is OK and carries a true
        // extra_need_refresh_products flag. Every other code goes to the superclass.
        if (requestCode == 17 || requestCode == 18) {
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("extra_need_refresh_products", false)) {
                loadReport(reportId);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 when the extra is absent; it is overwritten below if a full report was passed.
        reportId = getIntent().getLongExtra("extra_report_id", 0);
        isTestSelf = getIntent().getBooleanExtra("extra_is_test_self", true);
        report = (FaceReport) getIntent().getSerializableExtra("extra_face_report");
        Gson gson = new Gson();
        // When the extra is missing, Gson returns null for a null JSON string, so banners stays
        // null until a detail response supplies them.
        banners = gson.fromJson(getIntent().getStringExtra("extra_page_banner"), new TypeToken<List<PageBanner>>() {
        }.getType());

        // The layout must be set before initView and bindShareViews look up views, and both must
        // run before any binding below.
        setLightStatusBar(false);
        setContentView(R.layout.activity_face_report);
        initView();
        bindShareViews();

        if (null != report) {
            // A report without an id falls back to 0.
            reportId = report.getReportId() != null ? report.getReportId() : 0;
            // No user and a count of -1 are passed, so the header shows the not-logged name and
            // the plain care-list label.
            bindReport(null, report, -1, banners);
            loadFaceProblems(report.getRole(), report.isHasColorProblem(), report.isHasBlackhead(),
                    report.isHasPoreProblem(), report.isHasDarkCircle(), report.getSkinTypeNum(), report.isHasMature(), report.isHasSensitive());
        } else {
            // Without a report extra the detail is fetched by id, and its callback then binds the
            // views and requests the product sets.
            loadReport(reportId);
        }

        // Registered after the views are ready, because onLoopBack triggers a network reload that
        // ends by binding views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Listeners are removed and pending requests cancelled by tag, alongside the
        // shouldCancelAsyncWorker guards in each callback.
        appBarLayout.removeOnOffsetChangedListener(appBarOffsetListener);
        reportRecycler.removeOnScrollListener(scrollListener);
        ApiClient.getInstance().cancelByTag(requestTag);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        // Only event type 4 is handled; all other event types are ignored.
        if (eventMessage.getEventType() == 4) {
            // 重新生成一个reportid
            requestReportId(report);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow closes this screen instead of navigating to a parent.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dialog shown before the permission request is dismissed first, whatever the request
        // code.
        dismissCustomDialog();
        if (requestCode == 19) {
            // Empty results, which occur when the request is interrupted, are treated like a
            // denial and show the permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveShareImage();
            } else {
                showToastRes(R.string.face_report_share_picture_permission_toast);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
