/*
 * Shows one image full screen with zoom, loaded from the URL given to newInstance. A tap toggles
 * the host activity's system UI, and a long press offers to save the image. Confirming the save
 * dialog starts a worker thread that downloads and decodes the image, writes it to a file, adds it
 * to the media store, broadcasts a media scan and reports the result by toast on the main thread.
 */
package com.brivavik.bizranking.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageShownCallback;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BigImageActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.utils.ToastUtils;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BigImageFragment extends BaseFragment {

    /**
     * Set from the arguments in onCreate; initView may rewrite it with an https prefix.
     */
    private String mUrl;

    /**
     * Downloads the image in the background and saves it to the gallery.
     */
    private void downloadImg(String url) {
        new Thread(() -> {
            // The screen is checked once, when the worker starts. The save then goes through the
            // application, so a screen left meanwhile does not matter.
            if (null == getContext()) {
                return;
            }
            // Null when the download or decoding fails, and then nothing is saved.
            Bitmap bitmap = getBitmapFromURL(url);
            // The current time in milliseconds is appended to the name, so repeated saves produce
            // different files.
            String path = MediaDataManager.getInstance().getFilePath(1, "guiderank_" + System.currentTimeMillis());
            // When writing the file fails, a failure toast is posted and the gallery steps are
            // skipped.
            if (!BitmapUtils.saveBitmap(bitmap, 100, path)) {
                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(BizrankingApp.getInstance(), R.string.save_picture_fail, 1));
                return;
            }
            try {
                // 把文件插入到系统图库
                MediaStore.Images.Media.insertImage(BizrankingApp.getInstance().getContentResolver(), new File(path).getAbsolutePath(), path, null);
            } catch (FileNotFoundException e) {
                // A failed media store insert only prints the trace; the scan broadcast and
                // success toast still follow.
                e.printStackTrace();
            }
            // 最后通知图库更新
            Uri uri = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            BizrankingApp.getInstance().sendBroadcast(intent);
            // Shown on the main thread once the file is saved.
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(BizrankingApp.getInstance(), R.string.save_picture_success, 1));
        }).start();

    }

    /**
     * Opens the connection and decodes on the calling thread, so it is only called from the worker
     * thread. It returns null on IOException, and BitmapFactory also returns null when the data
     * cannot be decoded.
     */
    private Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);                                             //parse string src to URL
            URLConnection connection = url.openConnection();                    //generate an instance of connection with url
            connection.setDoInput(true);                                        //enable the input
            connection.connect();                                               //connect the url
            try (InputStream input = connection.getInputStream()) {             //get the input stream, closed after decoding
                return BitmapFactory.decodeStream(input);                       //get the bitmap from input
            }
        } catch (IOException e) {
            return null;
        }
    }

    private void initView(View view) {
        // With an empty URL the view gets no image and no listeners.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mUrl.startsWith("//")) {
            mUrl = "https:" + mUrl;
        }
        BigImageView bigImage = view.findViewById(R.id.photo_biv);
        bigImage.showImage(Uri.parse(mUrl));
        bigImage.setImageShownCallback(new ImageShownCallback() {
            @Override
            public void onMainImageShown() {
                // Once the full image is displayed, its inner subsampling view is told to take
                // rotation from the EXIF data.
                bigImage.getSSIV().setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
            }

            @Override
            public void onThumbnailShown() {
            }
        });

        bigImage.setOnClickListener(view1 -> {
            // The tap does something only when the host is BigImageActivity.
            if (getActivity() instanceof BigImageActivity) {
                ((BigImageActivity) getActivity()).toggleSystemUi();
            }
        });

        bigImage.setOnLongClickListener(view12 -> {
            showDownloadDialog(mUrl);
            // Returning true consumes the long press, so it does not also count as a tap.
            return true;
        });

    }

    /**
     * @param url url
     * @return the fragment instance
     */
    public static BigImageFragment newInstance(String url) {
        BigImageFragment fragment = new BigImageFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * show download picture dialog
     *
     * @param url url
     */
    private void showDownloadDialog(String url) {
        // No dialog appears without a context or while the hosting activity is finishing.
        if (null == getContext()) {
            return;
        }
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        DialogUtil.createBtnDialog(getContext(), null, getContext().getString(R.string.download_img), getContext().getString(R.string.confirm), getContext().getString(R.string.cancel), (dialog, which) -> {
            // Only the confirm button starts the download; cancel just closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                downloadImg(url);
            }
        }).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set through newInstance.
        mUrl = getArguments().getString("extra_url");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_big_image, container, false);
        // Runs on every view creation, so a recreated view gets its image and listeners again.
        initView(view);
        return view;
    }
}
