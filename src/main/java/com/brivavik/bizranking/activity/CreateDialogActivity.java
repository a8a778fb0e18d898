/*
 * Builds a form for publishing a topic with a title, a description and one album photo. Commit is
 * allowed only for a user whose isTalent() is true, with a title of 1 to 50 characters and a
 * picked photo. The photo is decoded, saved as a new temporary file and uploaded; whatever the
 * outcome, the temporary file is deleted, and on success the topic is created with the returned
 * URL and the title and description read at commit. A created topic shows a toast, posts
 * EventMessage(2) on the event bus and closes the screen.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.UnderlineImageSpan;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布专题
 */
public class CreateDialogActivity extends BizrankingBaseNoToolbarActivity{
    private EditText titleEdit, descEdit;
    private RelativeLayout photoLayout;
    private CImageView photoView;
    private TextView addPhotoView;
    
    private String title, description, photoUrl, photoPath;
    private User user;
    
    /**
     * Holds at most the one picked photo, for the preview screen.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    
    public static void start(Activity activity) {
        startActivity(activity, CreateDialogActivity.class);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_dialog);
        // Read once at creation; the commit button checks isTalent on this object.
        user = UserRepository.getCurrentUser();
        initViews();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request code 0 matches AlbumActivity.startPicker in the click handler. Only the first
        // returned photo is kept.
        if (requestCode == 0) {
            ArrayList<String> photos = (ArrayList<String>)data.getSerializableExtra("extra_album_list");
            if (photos != null && photos.size() > 0) {
                photoUrl = photos.get(0);
                photoList.clear();
                photoList.add(photoUrl);
                showPhoto();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending ApiClient requests under the tag "normal".
        ApiClient.getInstance().cancelByTag("normal");
    }
    
    private void initViews() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.create_dialog);
        toolbar.setNavigationOnClickListener(backClickListener);
        
        TextView rightTV = (TextView)findViewById(R.id.right_tv);
        rightTV.setText(R.string.commit);
        rightTV.setOnClickListener(clickListener);
        
        titleEdit = (EditText)findViewById(R.id.title_tv);
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the parent from intercepting the scroll while the text is longer than the visible lines
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (titleEdit.getLineCount() > 3) {
                        titleEdit.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        titleEdit.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the touch to the EditText itself; the listener only sets
                // the parent's intercept flag.
                return false;
            }
        });
        
        descEdit = (EditText)findViewById(R.id.desc_tv);
        descEdit.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the parent from intercepting the scroll while the text is longer than the visible lines
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (descEdit.getLineCount() > 8) {
                        descEdit.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        descEdit.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        
        TextView titleDescTV = (TextView)findViewById(R.id.title_desc_tv);
        String titleDesc = getString(R.string.create_dialog_title_desc);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(titleDesc);
        // Line height, paint and color of the text view go to each span so the decorated parts
        // match the surrounding text.
        int height = titleDescTV.getLineHeight();
        TextPaint textPaint = titleDescTV.getPaint();
        int color = titleDescTV.getTextColors().getDefaultColor();
        // Spans cover characters 6 to 8, 15 to 17 and 27 to the end, so the string resource must
        // be at least 28 characters long or substring throws.
        spanBuilder.setSpan(new UnderlineImageSpan(textPaint, titleDesc.substring(6, 8), PlatformUtil.dip2px(6), height, color), 6, 8,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new UnderlineImageSpan(textPaint, titleDesc.substring(15, 17), PlatformUtil.dip2px(6), height, color), 15, 17,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new UnderlineImageSpan(textPaint, titleDesc.substring(27), PlatformUtil.dip2px(6), height, color), 27, titleDesc.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleDescTV.setText(spanBuilder);
        
        addPhotoView = (TextView)findViewById(R.id.add_dialog_photo_tv);
        addPhotoView.setOnClickListener(clickListener);
        
        photoLayout = (RelativeLayout)findViewById(R.id.photo_layout);
        photoView = (CImageView)findViewById(R.id.photo_iv);
        TextView previewView = (TextView)findViewById(R.id.preview_tv);
        previewView.setOnClickListener(clickListener);
        TextView replaceView = (TextView)findViewById(R.id.replace_tv);
        replaceView.setOnClickListener(clickListener);
    }
    
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Adding and replacing open the same picker with request code 0; its result
                // replaces any earlier photo.
                case R.id.add_dialog_photo_tv:
                case R.id.replace_tv:
                    AlbumActivity.startPicker(CreateDialogActivity.this, 0);
                    break;
                case R.id.preview_tv:
                    // Opens the preview on the one photo in photoList, starting at index 0.
                    BrowseImageActivity.startActivity(CreateDialogActivity.this, "", photoList, 0);
                    break;
                case R.id.right_tv:
                    if (user.isTalent()) {
                        title = titleEdit.getText().toString();
                        description = descEdit.getText().toString();
                        // A 51-character title is rejected just like an empty one; the description
                        // is not checked.
                        if (TextUtils.isEmpty(title) || title.length() > 50) {
                            showToast(R.string.dialog_title_toast);
                        } else if (TextUtils.isEmpty(photoUrl)) {
                            showToast(R.string.dialog_photo_toast);
                        } else {
                            // Step1: 上传图片，Step2: 创建专题
                            uploadPhoto(photoUrl);
                        }
                    } else {
                        showToast(R.string.only_talent_can_public_dialog);
                    }
                    break;
            }
        }
    };
    
    private void showPhoto() {
        photoView.setImage(photoUrl);
        photoLayout.setVisibility(View.VISIBLE);
        addPhotoView.setVisibility(View.GONE);
    }
    
    private void uploadImage(File file) {
        ApiClient.uploadFile(file, uploadCallback);
    }
    
    private void uploadPhoto(String path) {
        String realPath = path.substring("file://".length());
        // The picked image is decoded through BitmapUtils.decodeSampledFile and saved again with
        // default quality under a timestamped name, so each commit writes a new file, which is the
        // one uploaded.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(new File(realPath), 1080, 0);
        photoPath = MediaDataManager.getInstance().getFilePath(1, "guideRanking_"
                + System.currentTimeMillis());
        BitmapUtils.saveBitmapWithDefaultQuality(bitmap, photoPath);
        uploadImage(new File(photoPath));
        // The progress shown here is dismissed by either upload callback.
        showProgressRes(R.string.uploading_one_image);
    }
    
    private ResponseCallBack<UploadResponse> uploadCallback = new ResponseCallBack<UploadResponse>() {
        
        @Override
        public void onSuccess(UploadResponse data) {
            handleUpload(data);
        }
        
        @Override
        public void onError(CustomException error) {
            showToastMessage(error.getMessage());
            dismissProgress();
            // The temporary file is removed on failure as on success. Nothing is created, as the
            // photo is required; the user can commit again.
            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
                photoPath = "";
            }
        }
    };
    
    private void handleUpload(UploadResponse data) {
        dismissProgress();
        // The temporary file is no longer needed once the upload returns; clearing photoPath stops
        // a second delete.
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            if (file.exists()) {
                file.delete();
            }
            photoPath = "";
        }
        // A null response ends here with no topic created and no message.
        if (data != null) {
            // Sends the uploaded URL rather than the local photoUrl, with the title and
            // description read at commit.
            createDialog(data.getUrl(), title, description);
        }
    }
    
    private void createDialog(String photoUrl, String title, String description) {
        CommunityApi.createDialog(photoUrl, title, description, createCallback);
        showProgressRes(R.string.creating_dialog);
    }
    
    private ResponseCallBack<VoidResponse> createCallback = new ResponseCallBack<VoidResponse>() {
        
        @Override
        public void onSuccess(VoidResponse data) {
            handleCreate(data);
        }
        
        @Override
        public void onError(CustomException error) {
            dismissProgress();
            showToastMessage(error.getMessage());
        }
    };
    
    private void handleCreate(VoidResponse data) {
        dismissProgress();
        showToast(R.string.create_dialog_success);
        // EventMessage(2) is posted before finish so subscribers hear of the new topic as this
        // screen closes.
        EventBus.getDefault().post(new EventMessage(2));
        finish();
    }
}
