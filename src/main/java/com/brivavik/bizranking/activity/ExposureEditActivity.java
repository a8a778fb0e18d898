/*
 * Runs a form screen where a user describes a product and submits it as either a personal or a
 * merchant exposure. The type read from the launching intent decides which fields are shown and
 * which must be filled before the commit button is enabled. On commit, after a login check, the
 * chosen pictures are re-encoded and uploaded one at a time, with each upload success starting the
 * next one. Once every picture has a server URL, one commit request goes to the personal or the
 * merchant endpoint. The fields pictureList, uploadIndex, uploadedUrls and currentImagePath carry
 * state across these asynchronous steps. The commit button is disabled when the upload chain
 * starts and is re-enabled by an upload error or by either commit result.
 */
package com.brivavik.bizranking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.ExposureApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.ExposureContactTypePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The form mode comes from the "extra_exposure_type" int extra that launch() writes, and it is
 * fixed for the life of the activity.
 */
public class ExposureEditActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Values for the exposure type extra; every branch tests only for TYPE_PERSONAL, so any other
     * value is handled as a merchant exposure.
     */
    public static final int TYPE_PERSONAL = 0;
    public static final int TYPE_MERCHANT = 1;

    /**
     * Sizes the picture view arrays and caps how many pictures the album may add, but the views
     * are bound to exactly three fixed ids, so raising it also needs new views and new click
     * cases.
     */
    private static final int MAX_PICTURE_COUNT = 3;

    /**
     * Identity-based string for this instance; it is passed with both commit requests and to
     * cancelByTag in onDestroy.
     */
    private final String tag = this.toString();

    private EditText linkInput;
    private TextView linkTitleTv;
    private TextView onlineShopHaveTv;
    private TextView onlineShopNoneTv;
    private TextView usedHaveTv;
    private TextView usedNoneTv;
    private EditText recommendReasonInput;
    private TextView recommendReasonCountTv;
    private TextView contactTypeTv;
    private EditText contactInput;
    private EditText companyNameInput;
    private EditText officialSiteInput;
    private TextView officialSiteTitleTv;
    private CImageView[] productPictureViews;
    private ImageView[] productPictureDeleteViews;
    private TextView mainPictureTv;
    private TextView commitTv;

    private int exposureType;
    private List<String> pictureList = new ArrayList<>();
    /**
     * Starts true to match the "have" button that initView selects by default, so a merchant who
     * never taps either button is submitted as having an online shop.
     */
    private boolean isOnlineShopHave = true;
    private boolean isUsedHave = true;
    /**
     * Only handed to the contact-type popup as its current selection; the value sent to the server
     * is contactSubType, which starts at 1 until the popup reports a choice.
     */
    private int contactType;
    private int contactSubType = 1;

    /**
     * Server URLs collected in upload order, so index i matches pictureList index i; cleared at
     * the start of each commit attempt.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Index into pictureList of the picture being uploaded; after the last success it equals
     * pictureList.size().
     */
    private int uploadIndex;
    /**
     * Path of the re-encoded temporary copy being uploaded, kept here so both callbacks can delete
     * it; reset to empty after each result.
     */
    private String currentImagePath;


    /**
     * Drives the sequential upload chain. Each success records the URL and either uploads the next
     * picture or calls commit(). For example, with three pictures the index goes 0 → 1 → 2 → 3,
     * and at 3 the loop stops because 3 is not less than the size, so commit() runs with three
     * URLs.
     */
    private ResponseCallBack<UploadResponse> uploadCallback = new ResponseCallBack<UploadResponse>() {
        @Override
        public void onSuccess(UploadResponse response) {
            // The inherited shouldCancelAsyncWorker check returns early before any view is touched
            // or the chain continues.
            if (shouldCancelAsyncWorker()) return;
            dismissProgress();
            // 删除临时文件
            if (!TextUtils.isEmpty(currentImagePath)) {
                // The temporary file is deleted on both success and error, so a re-encoded copy
                // never outlives its own upload.
                File f = new File(currentImagePath);
                if (f.exists()) {
                    f.delete();
                }
                currentImagePath = "";
            }
            // 继续上传剩下的图片，全部上传后提交
            uploadIndex++;
            uploadedUrls.add(response.getUrl());
            if (uploadIndex < pictureList.size()) {
                uploadImage(pictureList.get(uploadIndex));
            } else {
                commit();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
            dismissProgress();
            // 删除临时文件
            if (!TextUtils.isEmpty(currentImagePath)) {
                File f = new File(currentImagePath);
                if (f.exists()) {
                    f.delete();
                }
                currentImagePath = "";
            }
            // Re-enabled here because the chain disabled the button and no commit callback will
            // run after a failed upload.
            commitTv.setEnabled(true);
        }
    };

    /**
     * Handles the personal commit result. The success dialog appears only when the response exists
     * and reports true. A null or false response gives a failure toast, and the button is
     * re-enabled either way.
     */
    private ResponseCallBack<BooleanResultResponse> personalCommitCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) return;
            dismissProgress();
            if (response != null && response.isResult()) {
                showCommitSuccessDialog();
            } else {
                showToast(R.string.commit_failed);
            }
            commitTv.setEnabled(true);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            dismissProgress();
            commitTv.setEnabled(true);
            // The server code -435 is shown in the dedicated tips dialog rather than as a toast
            // with the exception message.
            if (e.getCode() == -435) {
                showCommitCountTipsDialog();
            } else {
                showToast2(e.getMessage());
            }
        }
    };

    /**
     * Handles merchant commits with the same result handling as personalCommitCallback.
     */
    private ResponseCallBack<BooleanResultResponse> merchantCommitCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) return;
            dismissProgress();
            if (response != null && response.isResult()) {
                showCommitSuccessDialog();
            } else {
                showToast(R.string.commit_failed);
            }
            commitTv.setEnabled(true);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            dismissProgress();
            commitTv.setEnabled(true);
            if (e.getCode() == -435) {
                showCommitCountTipsDialog();
            } else {
                showToast2(e.getMessage());
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Replaces, rather than appends to, the link field with the clipboard text.
                case R.id.link_paste_tv:
                    linkInput.setText(BizrankingTextUtil.getTextFromClipboard(ExposureEditActivity.this));
                    break;
                // The two online-shop buttons decide what the link field means. "Have" treats it
                // as a product URL and shows the official site field. "None" treats it as a
                // product name and hides the site field. commit() routes the text to productUrl or
                // productName to match.
                case R.id.online_shop_have_tv:
                    isOnlineShopHave = true;
                    onlineShopHaveTv.setSelected(true);
                    onlineShopNoneTv.setSelected(false);
                    officialSiteTitleTv.setVisibility(View.VISIBLE);
                    officialSiteInput.setVisibility(View.VISIBLE);
                    SpannableString ssMain1 = new SpannableString(getString(R.string.asterisk_product_link_colon));
                    // The span covers index 0 to 1, so only the leading asterisk of the title is
                    // drawn in red.
                    ssMain1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ExposureEditActivity.this, R.color.sub_red)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    linkTitleTv.setText(ssMain1);
                    linkInput.setHint(R.string.exposure_link_hint);
                    break;
                case R.id.online_shop_none_tv:
                    isOnlineShopHave = false;
                    onlineShopHaveTv.setSelected(false);
                    onlineShopNoneTv.setSelected(true);
                    officialSiteTitleTv.setVisibility(View.GONE);
                    officialSiteInput.setVisibility(View.GONE);
                    SpannableString ssMain2 = new SpannableString(getString(R.string.asterisk_product_name_colon));
                    ssMain2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ExposureEditActivity.this, R.color.sub_red)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    linkTitleTv.setText(ssMain2);
                    linkInput.setHint(R.string.exposure_product_name_hint);
                    break;
                case R.id.used_have_tv:
                    isUsedHave = true;
                    usedHaveTv.setSelected(true);
                    usedNoneTv.setSelected(false);
                    break;
                case R.id.used_none_tv:
                    isUsedHave = false;
                    usedHaveTv.setSelected(false);
                    usedNoneTv.setSelected(true);
                    break;
                case R.id.contact_type_tv:
                    // A new popup is built on each tap, with the current contactType as its
                    // preselection; the choice comes back through contactTypeCallback.
                    new ExposureContactTypePopupWindow(ExposureEditActivity.this, contactType, contactTypeCallback).show(view);
                    break;
                case R.id.product_add_picture_iv:
                    // The album is asked for only the free slots. For example, with one picture
                    // already chosen it is launched with a limit of 3 − 1 = 2, under request code
                    // 37, which onActivityResult matches.
                    if (pictureList.size() >= MAX_PICTURE_COUNT) {
                        showToast(R.string.exposure_edit_add_picture_toast);
                    } else {
                        AlbumActivity.launchForResult(ExposureEditActivity.this, 37, MAX_PICTURE_COUNT - pictureList.size());
                    }
                    break;
                case R.id.product_picture_iv1:
                    // The cast holds because pictureList is created as an ArrayList and never
                    // reassigned; the last argument is the index the browser opens first.
                    BrowseImageActivity.startActivity(ExposureEditActivity.this, null, (ArrayList<String>) pictureList, 0);
                    break;
                case R.id.product_picture_iv2:
                    BrowseImageActivity.startActivity(ExposureEditActivity.this, null, (ArrayList<String>) pictureList, 1);
                    break;
                case R.id.product_picture_iv3:
                    BrowseImageActivity.startActivity(ExposureEditActivity.this, null, (ArrayList<String>) pictureList, 2);
                    break;
                case R.id.product_picture_delete_iv1:
                    // Removing shifts later pictures down one place, and refreshPictures redraws
                    // every slot from the list. A delete button is visible only for a filled slot,
                    // so the index it removes exists.
                    pictureList.remove(0);
                    refreshPictures(pictureList);
                    break;
                case R.id.product_picture_delete_iv2:
                    pictureList.remove(1);
                    refreshPictures(pictureList);
                    break;
                case R.id.product_picture_delete_iv3:
                    pictureList.remove(2);
                    refreshPictures(pictureList);
                    break;
                case R.id.commit_tv:
                    // The upload state is reset only after the login check reports success, so a
                    // retry never reuses URLs from an earlier attempt. pictureList.get(0) relies
                    // on the enable rule in updateCommitButtonState, which requires at least one
                    // picture. The button is then disabled so repeated taps cannot start a second
                    // chain.
                    LoginManager.checkLogin(ExposureEditActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            uploadedUrls.clear();
                            uploadIndex = 0;
                            uploadImage(pictureList.get(uploadIndex));
                            commitTv.setEnabled(false);
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
            }
        }
    };

    /**
     * Attached to the multi-line reason field. While that field has focus, its parent is asked not
     * to intercept touches, so drags scroll the text instead of the container. Returning false
     * lets the EditText handle the event normally.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(v.hasFocus());
            return false;
        }
    };

    /**
     * Stores both the type, used as the popup's preselection next time, and the subType, which
     * commit() sends to the merchant endpoint; the label and hint show the chosen text.
     */
    private ExposureContactTypePopupWindow.OnActionCallback contactTypeCallback = new ExposureContactTypePopupWindow.OnActionCallback() {
        @Override
        public void onItemSelected(int type, int subType, String text) {
            contactType = type;
            contactSubType = subType;
            contactTypeTv.setText(text);
            contactInput.setHint(getString(R.string.exposure_contact_input_hint_format, text));
        }
    };

    private TextWatcher linkTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change to the link can flip whether the form is complete.
            updateCommitButtonState();
        }
    };

    private TextWatcher contactTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Contact detail is required only in merchant mode, but the check is run either way
            // and updateCommitButtonState ignores it for personal exposures.
            updateCommitButtonState();
        }
    };

    private TextWatcher reasonTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The 500-character limit is measured on trimmed text, and the toast repeats on every
            // edit while the text is over the limit. The same limit in updateCommitButtonState
            // keeps the button disabled, so the red counter is the visible cue.
            if (s.toString().trim().length() > 500) {
                showToast(R.string.exposure_reason_input_toast);
                recommendReasonCountTv.setTextColor(ContextCompat.getColor(ExposureEditActivity.this, R.color.sub_red));
            } else {
                recommendReasonCountTv.setTextColor(ContextCompat.getColor(ExposureEditActivity.this, R.color.C_333333));
            }
            // The counter shows the trimmed length, so leading and trailing spaces never count
            // toward it.
            recommendReasonCountTv.setText(getString(R.string.recommend_reason_count_format, s.toString().trim().length()));
            updateCommitButtonState();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to personal mode.
        exposureType = getIntent().getIntExtra("extra_exposure_type", TYPE_PERSONAL);
        setLightStatusBar(false);
        setContentView(R.layout.activity_exposure_edit);
        // initView looks views up with findViewById, so it must run after setContentView.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watchers and cancels requests carrying this activity's tag. That tag is the
        // one given to the commit requests; the upload call is not given it.
        linkInput.removeTextChangedListener(linkTextWatcher);
        recommendReasonInput.removeTextChangedListener(reasonTextWatcher);
        contactInput.removeTextChangedListener(contactTextWatcher);
        ApiClient.getInstance().cancelByTag(tag);
    }

    /**
     * Binds every view and colours the asterisk of each required title. It then shows or hides
     * field groups by exposure type and attaches the shared click listener. The initial selected
     * states of the online-shop and used buttons match the default field values.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RelativeLayout rewardLayout = (RelativeLayout) findViewById(R.id.personal_exposure_reward_layout);
        TextView onlineShopTv = (TextView) findViewById(R.id.online_shop_tv);
        onlineShopHaveTv = (TextView) findViewById(R.id.online_shop_have_tv);
        onlineShopHaveTv.setSelected(true);
        onlineShopNoneTv = (TextView) findViewById(R.id.online_shop_none_tv);

        linkTitleTv = (TextView) findViewById(R.id.link_title_tv);
        SpannableString ssMain = new SpannableString(getString(R.string.asterisk_product_link_colon));
        ssMain.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ExposureEditActivity.this, R.color.sub_red)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        linkTitleTv.setText(ssMain);
        linkInput = (EditText) findViewById(R.id.link_input);
        linkInput.addTextChangedListener(linkTextWatcher);
        TextView linkPaste = findViewById(R.id.link_paste_tv);

        TextView usedTitleTv = (TextView) findViewById(R.id.used_tv);
        SpannableString ssUsed = new SpannableString(getString(R.string.asterisk_have_used_the_product_colon));
        ssUsed.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ExposureEditActivity.this, R.color.sub_red)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        usedTitleTv.setText(ssUsed);
        usedHaveTv = (TextView) findViewById(R.id.used_have_tv);
        usedHaveTv.setSelected(true);
        usedNoneTv = (TextView) findViewById(R.id.used_none_tv);

        TextView recommendTitleTv = (TextView) findViewById(R.id.recommend_reason_tv);
        SpannableString ssRecommend = new SpannableString(getString(R.string.asterisk_recommend_reason));
        ssRecommend.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ExposureEditActivity.this, R.color.sub_red)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        recommendTitleTv.setText(ssRecommend);
        recommendReasonInput = (EditText) findViewById(R.id.recommend_reason_input);
        recommendReasonInput.addTextChangedListener(reasonTextWatcher);
        recommendReasonInput.setOnTouchListener(touchListener);
        recommendReasonCountTv = (TextView) findViewById(R.id.recommend_reason_count_tv);

        TextView contactTitleTv = (TextView) findViewById(R.id.contact_title_tv);
        SpannableString ssContact = new SpannableString(getString(R.string.asterisk_contact_detail_colon));
        ssContact.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ExposureEditActivity.this, R.color.sub_red)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contactTitleTv.setText(ssContact);
        View contactBgView = findViewById(R.id.contact_bg_view);
        contactTypeTv = (TextView) findViewById(R.id.contact_type_tv);
        View contactDividerView = findViewById(R.id.contact_divider_view);
        contactInput = (EditText) findViewById(R.id.contact_input);
        contactInput.addTextChangedListener(contactTextWatcher);

        officialSiteTitleTv = (TextView) findViewById(R.id.official_site_title_tv);
        officialSiteInput = (EditText) findViewById(R.id.official_site_input);
        TextView companyNameTitleTv = (TextView) findViewById(R.id.company_name_title_tv);
        companyNameInput = (EditText) findViewById(R.id.company_name_input);

        TextView productPictureTitleTv = (TextView) findViewById(R.id.product_picture_title_tv);
        SpannableString ssProductPicture = new SpannableString(getString(R.string.asterisk_product_pictures_colon));
        ssProductPicture.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ExposureEditActivity.this, R.color.sub_red)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        productPictureTitleTv.setText(ssProductPicture);
        ImageView addProductPictureIv = (ImageView) findViewById(R.id.product_add_picture_iv);
        productPictureViews = new CImageView[MAX_PICTURE_COUNT];
        productPictureViews[0] = (CImageView) findViewById(R.id.product_picture_iv1);
        productPictureViews[1] = (CImageView) findViewById(R.id.product_picture_iv2);
        productPictureViews[2] = (CImageView) findViewById(R.id.product_picture_iv3);
        productPictureViews[0].setOnClickListener(clickListener);
        productPictureViews[1].setOnClickListener(clickListener);
        productPictureViews[2].setOnClickListener(clickListener);
        productPictureDeleteViews = new ImageView[MAX_PICTURE_COUNT];
        productPictureDeleteViews[0] = (ImageView) findViewById(R.id.product_picture_delete_iv1);
        productPictureDeleteViews[1] = (ImageView) findViewById(R.id.product_picture_delete_iv2);
        productPictureDeleteViews[2] = (ImageView) findViewById(R.id.product_picture_delete_iv3);
        productPictureDeleteViews[0].setOnClickListener(clickListener);
        productPictureDeleteViews[1].setOnClickListener(clickListener);
        productPictureDeleteViews[2].setOnClickListener(clickListener);
        mainPictureTv = (TextView) findViewById(R.id.main_picture_tv);

        commitTv = (TextView) findViewById(R.id.commit_tv);

        // Personal mode shows the reward banner and the used question, and hides the shop,
        // contact, site and company fields. Merchant mode does the opposite. These visibilities
        // line up with the fields that updateCommitButtonState and commit() read for each type.
        if (exposureType == TYPE_PERSONAL) {
            setTitle(R.string.personal_exposure);
            rewardLayout.setVisibility(View.VISIBLE);
            onlineShopTv.setVisibility(View.GONE);
            onlineShopHaveTv.setVisibility(View.GONE);
            onlineShopNoneTv.setVisibility(View.GONE);
            usedTitleTv.setVisibility(View.VISIBLE);
            usedHaveTv.setVisibility(View.VISIBLE);
            usedNoneTv.setVisibility(View.VISIBLE);
            contactTitleTv.setVisibility(View.GONE);
            contactBgView.setVisibility(View.GONE);
            contactTypeTv.setVisibility(View.GONE);
            contactDividerView.setVisibility(View.GONE);
            contactInput.setVisibility(View.GONE);
            officialSiteTitleTv.setVisibility(View.GONE);
            officialSiteInput.setVisibility(View.GONE);
            companyNameTitleTv.setVisibility(View.GONE);
            companyNameInput.setVisibility(View.GONE);
        } else {
            setTitle(R.string.merchant_exposure);
            rewardLayout.setVisibility(View.GONE);
            onlineShopTv.setVisibility(View.VISIBLE);
            onlineShopHaveTv.setVisibility(View.VISIBLE);
            onlineShopNoneTv.setVisibility(View.VISIBLE);
            usedTitleTv.setVisibility(View.GONE);
            usedHaveTv.setVisibility(View.GONE);
            usedNoneTv.setVisibility(View.GONE);
            contactBgView.setVisibility(View.VISIBLE);
            contactTypeTv.setVisibility(View.VISIBLE);
            contactDividerView.setVisibility(View.VISIBLE);
            contactTitleTv.setVisibility(View.VISIBLE);
            contactInput.setVisibility(View.VISIBLE);
            officialSiteTitleTv.setVisibility(View.VISIBLE);
            officialSiteInput.setVisibility(View.VISIBLE);
            companyNameTitleTv.setVisibility(View.VISIBLE);
            companyNameInput.setVisibility(View.VISIBLE);
        }

        onlineShopHaveTv.setOnClickListener(clickListener);
        onlineShopNoneTv.setOnClickListener(clickListener);
        usedHaveTv.setOnClickListener(clickListener);
        usedNoneTv.setOnClickListener(clickListener);
        contactTypeTv.setOnClickListener(clickListener);
        linkPaste.setOnClickListener(clickListener);
        addProductPictureIv.setOnClickListener(clickListener);
        commitTv.setOnClickListener(clickListener);
    }

    /**
     * Slot i shows picture i when i is less than the list size. Otherwise the picture view becomes
     * INVISIBLE, keeping its layout space, and its delete button becomes GONE. For example, two
     * pictures fill slots 0 and 1 and blank slot 2. The button state is updated afterwards because
     * the picture count is part of the enable rule.
     */
    private void refreshPictures(List<String> pictureList) {
        if (pictureList.size() > 0) {
            mainPictureTv.setVisibility(View.VISIBLE);
        } else {
            mainPictureTv.setVisibility(View.GONE);
        }
        for (int i = 0; i < MAX_PICTURE_COUNT; i++) {
            if (i < pictureList.size()) {
                productPictureViews[i].setVisibility(View.VISIBLE);
                productPictureViews[i].setImage(pictureList.get(i), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                productPictureDeleteViews[i].setVisibility(View.VISIBLE);
            } else {
                productPictureViews[i].setVisibility(View.INVISIBLE);
                productPictureDeleteViews[i].setVisibility(View.GONE);
            }
        }
        updateCommitButtonState();
    }

    /**
     * Enables commit only when the link, a non-empty reason of at most 500 trimmed characters, and
     * at least one picture are all present. Merchant mode also requires a contact detail. Company
     * name and official site are never required.
     */
    private void updateCommitButtonState() {
        if (exposureType == TYPE_PERSONAL) {
            if (!TextUtils.isEmpty(linkInput.getText().toString().trim())
                    && !TextUtils.isEmpty(recommendReasonInput.getText().toString().trim())
                    && recommendReasonInput.getText().toString().trim().length() <= 500
                    && pictureList.size() > 0) {
                commitTv.setEnabled(true);
            } else {
                commitTv.setEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(linkInput.getText().toString().trim())
                    && !TextUtils.isEmpty(recommendReasonInput.getText().toString().trim())
                    && recommendReasonInput.getText().toString().trim().length() <= 500
                    && !TextUtils.isEmpty(contactInput.getText().toString().trim())
                    && pictureList.size() > 0) {
                commitTv.setEnabled(true);
            } else {
                commitTv.setEnabled(false);
            }
        }
    }

    private void uploadImage(String filePath) {
        // 去掉路径前的 "file://" 前缀
        String path = filePath.substring(7);
        // Decodes a downsampled bitmap from the picked file and saves it to a new timestamped temp
        // path. That path is assigned to currentImagePath inside the argument list, so the
        // callbacks can delete the copy later, and the copy, not the original, is uploaded.
        BitmapUtils.saveBitmapWithDefaultQuality(BitmapUtils.decodeSampledFile(new File(path), 1080, 0),
                currentImagePath = MediaDataManager.getInstance().getFilePath(1, "guiderank_" + System.currentTimeMillis()));
        RankingApiClient.uploadFile(new File(currentImagePath), uploadCallback);
        // The progress text is 1-based; while uploadIndex is 1, it shows 2.
        showProgress(String.format(getString(R.string.upload_image_waiting), uploadIndex + 1));
    }

    /**
     * Called only by the upload chain once every picture has a URL, so uploadedUrls is complete
     * and in picture order.
     */
    private void commit() {
        showProgressRes(R.string.committing);
        String recommendReason = recommendReasonInput.getText().toString().trim();
        String link = linkInput.getText().toString().trim();
        if (exposureType == TYPE_PERSONAL) {
            submitPersonalExposure(link, isUsedHave, recommendReason, uploadedUrls);
        } else {
            String contact = contactInput.getText().toString().trim();
            String companyName = companyNameInput.getText().toString().trim();
            String site = officialSiteInput.getText().toString().trim();
            // With an online shop, the link text goes out as productUrl along with the site.
            // Without one, the same text goes out as productName, and both the URL and the site
            // are sent as null.
            if (isOnlineShopHave) {
                submitMerchantExposure(true, link, null, recommendReason, contactSubType, contact, companyName, site, uploadedUrls);
            } else {
                submitMerchantExposure(false, null, link, recommendReason, contactSubType, contact, companyName, null, uploadedUrls);
            }
        }
    }

    private void submitPersonalExposure(String productUrl, boolean used, String reason, List<String> pics) {
        // Sends with this activity's tag, which lets onDestroy cancel a commit still in flight.
        ExposureApi.commitPersonalExposure(productUrl, used, reason, pics, tag, personalCommitCallback);
    }

    private void submitMerchantExposure(boolean hasShop, String productUrl, String productName, String reason, int contactTypeNew, String contactDetail, String companyName, String officialSite, List<String> pics) {
        ExposureApi.commitMerchantExposure(hasShop, productUrl, productName, reason, contactTypeNew, contactDetail, companyName, officialSite, pics, tag, merchantCommitCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful album result with data is consumed. Its paths are appended after the
        // existing ones, so new pictures fill the remaining slots in the order returned.
        if (requestCode == 37 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra("extra_album_list");
            pictureList.addAll(result);
            refreshPictures(pictureList);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow simply closes the form, and any entered data is discarded.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 提交次数超出限制时弹出的提示框
     */
    private void showCommitCountTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransAppCompatAlertDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_exposure_edit_commit_count_tips, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        TextView knowTv = (TextView) view.findViewById(R.id.know_tv);
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Closes the form once the user chooses. The positive button also opens MyExposureActivity,
     * and outside touches are ignored so one of the two buttons must be pressed.
     */
    private void showCommitSuccessDialog() {
        Dialog dialog = DialogUtil.createCommonPositiveNegativeBtnDialog(this,
                getString(R.string.exposure_commit_dialog_content),
                getString(R.string.my_exposure),
                getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                finish();
                                MyExposureActivity.launch(ExposureEditActivity.this);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Writes the type under the same extra key that onCreate reads, so callers should pass
     * TYPE_PERSONAL or TYPE_MERCHANT.
     */
    public static void launch(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_exposure_type", type);
        BaseActivity.startActivity(context, bundle, ExposureEditActivity.class);
    }
}
