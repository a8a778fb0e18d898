/*
 * Hosts the album pages and keeps the picture selection they share: file paths and content URIs in
 * separate lists, with getSelectedCount and getMaxCount letting the fragments enforce the limit.
 * confirmSelection copies each URI's content into the app's own pictures directory, then returns
 * the paths first and the copies after them under EXTRA_ALBUM_LIST as RESULT_OK.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.AlbumExploreFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * 相册选图：AlbumExploreFragment 列出手机里的图片，AlbumBrowseFragment 看大图；选好后把图片的
 * file:// 路径放在 "extra_album_list" 里返回给启动它的页面。
 */
public class AlbumActivity extends BizrankingBaseNoToolbarActivity {

    private static final String EXTRA_MAX_COUNT = "extra_max_count";
    public static final String EXTRA_ALBUM_LIST = "extra_album_list";

    private int maxCount;
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Content URIs picked from the media store; they become files only when the selection is
     * confirmed.
     */
    private final ArrayList<Uri> selectedUris = new ArrayList<>();

    /**
     * Picks one picture.
     */
    public static void startPicker(Activity activity, int requestCode) {
        launchForResult(activity, requestCode, 1);
    }

    public static void launchForResult(Activity activity, int requestCode, int maxCount) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAX_COUNT, maxCount);
        BaseActivity.startActivityForResult(activity, bundle, requestCode, AlbumActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_album);
        // Without the extra the limit is one picture, the same as startPicker.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        // After a recreation the fragment manager restores the explorer itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_container_id, new AlbumExploreFragment())
                    .commit();
        }
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getSelectedCount() {
        // Both kinds count towards the limit, e.g. two paths and one URI give 3.
        return selectedPaths.size() + selectedUris.size();
    }

    public void addSelectedPath(String path) {
        // Selecting the same path twice keeps a single entry; the URI list behaves the same way.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
    }

    public void removeSelectedPath(String path) {
        selectedPaths.remove(path);
    }

    public void addSelectedUri(Uri uri) {
        if (!selectedUris.contains(uri)) {
            selectedUris.add(uri);
        }
    }

    public void removeSelectedUri(Uri uri) {
        selectedUris.remove(uri);
    }

    public void confirmSelection() {
        ArrayList<String> result = new ArrayList<>(selectedPaths);
        // 调用方按 file:// 路径读图：媒体库的图片先复制到应用自己的目录
        for (Uri uri : selectedUris) {
            // The copy is named after the URI's last segment, and REPLACE_EXISTING overwrites an
            // earlier copy with the same name.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "album_" + uri.getLastPathSegment());
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                result.add("file://" + file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
                // On a failed copy no result is set and the page stays open with the selection
                // kept, so the user can change it and confirm again.
                return;
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_ALBUM_LIST, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
