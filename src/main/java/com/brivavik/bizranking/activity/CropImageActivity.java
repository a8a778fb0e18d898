/*
 * Lets the user crop an image given by path and sends the result back over EventBus. onResume
 * copies the source into a timestamped temp file once and loads that copy into the CropImageView.
 * The finish button stays disabled until loadCallback reports success. Finishing crops the image
 * and saves it over the same temp file, then saveCallback posts an EventMessage carrying that
 * file's URI and closes the screen; a crop or save error only dismisses the progress dialog.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

public class CropImageActivity extends BizrankingBaseNoToolbarActivity {

    private static final int BUFFER_SIZE = 1024 * 4;
    private static final int NONE = -1;
    private RelativeLayout backButtonLayout;
    private TextView finishButton;
    private CropImageView cropImageView;
    private String imagePath;
    /**
     * A value of 1 selects the circle crop mode; any other value keeps the view's default mode.
     */
    private int cropType;
    /**
     * Serves as both the working copy and the crop output; once set, it also stops onResume from
     * copying again.
     */
    private File tempFile;

    //region Callback
    private LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            // Enabling the button only here means startCrop can run only after the image has
            // loaded.
            finishButton.setEnabled(true);
        }

        @Override
        public void onError(Throwable e) {

        }
    };
    private CropCallback cropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
        }

        @Override
        public void onError(Throwable e) {
            dismissProgress();
        }
    };
    private SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            dismissProgress();
            // The URI sent is the temp file's, the same target that was passed to startCrop for
            // saving.
            EventBus.getDefault().post(new EventMessage(6,
                    Uri.fromFile(tempFile).toString()));
            finish();
        }

        @Override
        public void onError(Throwable e) {
            dismissProgress();
        }
    };
    //endregion

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn_layout:
                    finish();
                    break;
                case R.id.finish_btn_tv:
                    cropImageView.startCrop(Uri.fromFile(tempFile),
                            cropCallback, saveCallback);
                    // Dismissed when the save succeeds or when the crop or the save fails.
                    showProgressRes(R.string.please_waiting);
                    break;
            }
        }
    };

    public static void start(Activity fromActivity, String imagePath, int cropType) {
        Bundle bundle = new Bundle();
        bundle.putString("path", imagePath);
        bundle.putInt("type", cropType);
        BaseActivity.startActivity(fromActivity, bundle, CropImageActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imagePath = bundle.getString("path");
            cropType = bundle.getInt("type");
        }
        cropImageView = findViewById(R.id.cropImageView);
        finishButton = findViewById(R.id.finish_btn_tv);
        backButtonLayout = findViewById(R.id.back_btn_layout);
        backButtonLayout.setOnClickListener(clickListener);
        finishButton.setEnabled(false);
        finishButton.setOnClickListener(clickListener);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns when no path was given, or when an earlier resume already made the copy, so
        // coming back to the screen keeps the current crop state.
        if (imagePath == null || tempFile != null) {
            return;
        }
        if (imagePath.contains("file://")) {
            imagePath = imagePath.substring(7);
        }
        // A fresh timestamped copy is made once per screen, so cropping never writes to the source file.
        tempFile = new File(MediaDataManager.getInstance()
                .getFilePath(1,
                        "croptemp" + System.currentTimeMillis()));
        try {
            // If copying throws, the stack trace is printed and loading still goes ahead on the
            // temp file.
            copyFile(new File(imagePath), tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(cropType == 1){
            cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
        }
        cropImageView.startLoad(Uri.fromFile(tempFile), loadCallback);
    }

    private static void copyFile(File src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Copies in 1 KB chunks until read returns -1 at the end of the stream; the finally
            // block then closes whichever streams were opened, input first.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
