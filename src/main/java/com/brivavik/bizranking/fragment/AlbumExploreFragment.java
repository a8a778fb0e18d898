/*
 * Shows the device's images from MediaStore in a four-column grid, with a toolbar spinner to
 * filter by folder, a camera tile, a tap to open a full-screen browser, and a check to pick images
 * up to the host activity's limit. onActivityCreated checks read permission and starts loader 0.
 * onCreateLoader queries with the current mSelection and mSelectionArgs. onLoadFinished turns rows
 * into cached PictureItems, puts a camera entry first, and fills the spinner and grid. The
 * selection itself lives in AlbumActivity, keyed by file path on API 28 and below and by content
 * URI above it. Camera captures come back through onActivityResult and show up in the next load.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.AlbumActivity;
import com.brivavik.bizranking.adapter.AlbumExploreAdapter;
import com.brivavik.bizranking.adapter.AlbumSpinnerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.network.bean.PictureItem;
import com.brivavik.bizranking.utils.MediaDataManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumExploreFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    // 指定获取的列数据名
    private final static String[] PROJECTION = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? MediaStore.Images.Media.DATA : MediaStore.Images.Media._ID};
    // 对数据进行排序
    private final static String ORDER = MediaStore.Images.Media.DATE_ADDED + " desc, " + MediaStore.Images.Media.BUCKET_ID;
    /**
     * In MODE_ALL_PICS the query has no filter and the spinner is rebuilt from the folders found.
     * MODE_SPEC_FOLDER leaves the spinner alone, so it is not cut down to the one filtered folder.
     */
    private final static int MODE_ALL_PICS = 0;
    private final static int MODE_SPEC_FOLDER = 1;
    private int mCurrentMode = MODE_ALL_PICS;
    private AlbumActivity mActivity;
    private AlbumSpinnerAdapter mSpinnerAdapter;
    private AlbumExploreAdapter mAlbumExploreAdapter;

    private MenuItem mFinishBtn;
    /**
     * Target path of the pending capture. On API 28 and below, onLoadFinished clears it once the
     * matching row has been seen.
     */
    private String mCameraFilePath;
    /**
     * Cache keyed by the hashCode of the path or URI, so the same PictureItem objects and their
     * isSelected flags carry over across loader restarts.
     */
    private SparseArray<PictureItem> mPictures = new SparseArray<>();

    /**
     * Read by onCreateLoader. Null in both fields means every external image is queried.
     */
    private String mSelection = null;
    private String[] mSelectionArgs = null;

    private AdapterView.OnItemSelectedListener mOnSpinnerSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 holds the all-pictures label. Any other item is a bucket display name
            // from onLoadFinished.
            String folderName = mSpinnerAdapter.getItem(position);
            resetLoaderByFolderName(folderName);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private View.OnClickListener mOnNaviBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mActivity.finish();
        }
    };

    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter stores the grid position as a tag. Position 0 is the camera entry that
            // onLoadFinished puts first.
            int position = (int) view.getTag(R.id.album_item_tag_id);
            PictureItem picture = mAlbumExploreAdapter.getPicture(position);
            //启动照相
            if(position == 0 && picture.filePath.equalsIgnoreCase("camera")) {
                // On a device without a camera, tapping the camera tile does nothing.
                if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    return;
                }
                // On API 28 and below the camera writes straight to a timestamp-named file path
                // from MediaDataManager.
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mCameraFilePath = MediaDataManager.getInstance().getFilePath(1, String.valueOf(System.currentTimeMillis()));
                    Uri cameraOutputUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraOutputUri = FileProvider.getUriForFile(getActivity(), "com.brivavik.bizranking.fileprovider", new File(mCameraFilePath));
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        cameraOutputUri = Uri.fromFile(new File(mCameraFilePath));
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                    // Runtime permission only exists from M. Below that the intent starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkPermission(Manifest.permission.CAMERA)){
                            startActivityForResult(cameraIntent, 1);
                        } else {
                            // If the dialog is confirmed, CAMERA is requested with code 32.
                            // onRequestPermissionsResult then launches the stored cameraIntent.
                            showPermissionInstructionDialog(getActivity(), dialog ->
                                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 32),
                                    1);
                        }
                    } else {
                        startActivityForResult(cameraIntent, 1);
                    }
                } else {
                    // Above API 28 a MediaStore row is inserted first, titled with the timestamp
                    // and typed image/png, and its URI becomes the camera output. fileName is kept
                    // so onActivityResult can delete that row or name the copy.
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    fileName = String.valueOf(System.currentTimeMillis());
                    mCameraFilePath = MediaDataManager.getInstance().getFilePath(1, fileName);
                    //设置图片路径
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    mCameraPicUri = getActivity().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPicUri);
                    if (checkPermission(Manifest.permission.CAMERA)){
                        startActivityForResult(cameraIntent, 1);
                    } else {
                        showPermissionInstructionDialog(getActivity(), dialog ->
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 32),
                                1);
                    }
                }
                return;
            }
            // The browse list leaves out the camera entry. On API 28 and below it is found by its
            // "camera" path; above that, by its null uri, since every loaded row gets a uri.
            List<PictureItem> pics = new ArrayList<>();
            for (PictureItem p : mAlbumExploreAdapter.getPictures()) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? p.filePath.equalsIgnoreCase("camera") : p.uri == null) {
                    continue;
                }
                pics.add(p);
            }
            FragmentManager manager = getActivity().getSupportFragmentManager();
            AlbumBrowseFragment fragment = new AlbumBrowseFragment();
            Bundle args = new Bundle();
            args.putSerializable("picList", (ArrayList)pics);
            // The camera entry is gone from the list, so the index shifts down by one. For
            // example, tapping grid position 3 opens list index 2.
            args.putInt("index", position - 1);
            fragment.setArguments(args);
            // replace plus addToBackStack means pressing back returns to this grid.
            manager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.activity_container_id, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    };

    /**
     * Toggles the tapped picture's selection in AlbumActivity. Unselecting is always allowed.
     * Selecting is refused with a toast once the count reaches the maximum; for example, with a
     * maximum of 9 and 9 chosen, a tenth tap changes nothing.
     */
    private View.OnClickListener mOnItemCheck = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag(R.id.album_item_tag_id);
            PictureItem picture = mAlbumExploreAdapter.getPicture(position);
            if (picture.isSelected) {
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    mActivity.removeSelectedPath(picture.filePath);
                } else {
                    mActivity.removeSelectedUri(picture.uri);
                }
            } else {
                if(mActivity.getSelectedCount() >= mActivity.getMaxCount()) {
                    showToast(String.format(getString(R.string.max_upload_tips), mActivity.getMaxCount()));
                    return;
                }
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    mActivity.addSelectedPath(picture.filePath);
                } else {
                    mActivity.addSelectedUri(picture.uri);
                }
            }
            // The flag flips only after the activity has been updated, so the grid and the
            // activity's count stay in step.
            picture.isSelected = !picture.isSelected;
            mAlbumExploreAdapter.notifyDataSetChanged();
            enableFinishBtn();
        }
    };

    private Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The finish item hands the current selection to the activity. Other menu ids are not
            // consumed.
            if (menuItem.getItemId() == R.id.finish) {
                mActivity.confirmSelection();
                return true;
            }
            return false;
        }
    };

    /**
     * Finish is enabled only while at least one image is selected.
     */
    private void enableFinishBtn() {
        if(mActivity.getSelectedCount() > 0) {
            mFinishBtn.setEnabled(true);
        } else {
            mFinishBtn.setEnabled(false);
        }
    }

    /**
     * Called from onCreateView, so mFinishBtn and both adapters exist before any loader callback
     * or click uses them. Finish starts disabled until something is picked.
     */
    private void init(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white);
        toolbar.setNavigationOnClickListener(mOnNaviBackClick);
        toolbar.inflateMenu(R.menu.menu_album);
        toolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
        mFinishBtn = toolbar.getMenu().findItem(R.id.finish);
        mFinishBtn.setEnabled(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Four columns, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mAlbumExploreAdapter = new AlbumExploreAdapter(BizrankingApp.getInstance(), mOnItemClick, mOnItemCheck);
        recyclerView.setAdapter(mAlbumExploreAdapter);

        // 在ActionBar里嵌入Custom View
        View customNav = LayoutInflater.from(BizrankingApp.getInstance()).inflate(R.layout.view_album_spinner, toolbar, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        customNav.setLayoutParams(layoutParams);
        toolbar.addView(customNav);
        Spinner spinner = (Spinner) customNav.findViewById(R.id.toolbar_spinner);
        mSpinnerAdapter = new AlbumSpinnerAdapter(BizrankingApp.getInstance());
        spinner.setAdapter(mSpinnerAdapter);
        spinner.setOnItemSelectedListener(mOnSpinnerSelectedListener);
    }

    /**
     * A name matching the all-pictures label, ignoring case, clears the filter. Any other name
     * filters on BUCKET_DISPLAY_NAME through a bound argument. restartLoader drops the old query
     * and calls onCreateLoader again with the new fields.
     */
    private void resetLoaderByFolderName(String folderName) {
        if (folderName.equalsIgnoreCase(getString(R.string.all_pictures))) {
            mCurrentMode = MODE_ALL_PICS;
            mSelection = null;
            mSelectionArgs = null;
        } else {
            mCurrentMode = MODE_SPEC_FOLDER;
            mSelection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
            mSelectionArgs = new String[]{folderName};
        }
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without read permission, an explanation dialog leads to a request with code 51, handled
        // in onRequestPermissionsResult. Otherwise loading starts at once.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionInstructionDialog(getActivity(), dialog ->
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 51),
                    2);
        } else {
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }
    }

    /**
     * Capture state that onSaveInstanceState writes and onCreate restores, so a recreated fragment
     * can still finish the capture.
     */
    private String fileName;
    private Uri mCameraPicUri;
    private Intent cameraIntent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, for any request, returns early. Above API 28 it first deletes
        // the MediaStore rows whose TITLE equals fileName, the timestamp given to the row inserted
        // before launch.
        if (resultCode != Activity.RESULT_OK) {
            //如果失败删掉添加的uri
            if (getActivity() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.TITLE + " = " + fileName, null);
            }
            return;
        }
        if (requestCode == 1) {
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if(!TextUtils.isEmpty(mCameraFilePath)) {
                    // Decode, rotate by EXIF, then save back to the same path, so the stored file
                    // is upright.
                    Bitmap bmp = BitmapFactory.decodeFile(mCameraFilePath);
                    bmp = BitmapUtils.rotateBitmapByExif(mCameraFilePath, bmp);
                    BitmapUtils.saveBitmapWithDefaultQuality(bmp, mCameraFilePath);
                    // Switching back to all pictures restarts the query, so the new photo is
                    // listed whatever folder it lands in.
                    if(mCurrentMode != MODE_ALL_PICS) {
                        resetLoaderByFolderName(getString(R.string.all_pictures));
                    }
                    try {
                        // The photo is also inserted into MediaStore, and then a scan broadcast is
                        // sent for its path. The next load matches mCameraFilePath and
                        // auto-selects it.
                        MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), (new File(mCameraFilePath)).getAbsolutePath(), mCameraFilePath, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // 最后通知图库更新
                    Uri uri = Uri.fromFile(new File(mCameraFilePath));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    mActivity.sendBroadcast(intent);
                }
            } else {
                // Above API 28, the captured image is copied from mCameraPicUri into the app's
                // external Pictures dir as fileName.png. A file with the same name is deleted and
                // recreated first.
                if(mCameraPicUri != null) {
                    try {
                        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName + ".png");
                        if (file.exists()) {
                            //相同的文件名删除已有文件
                            file.delete();
                            file.createNewFile();
                        }
                        InputStream is = getActivity().getContentResolver().openInputStream(mCameraPicUri);
                        FileOutputStream fos;
                        try {
                            fos = new FileOutputStream(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            fos = null;
                        }
                        // Nested finally blocks close both streams, so fos is still closed if
                        // is.close throws.
                        try {
                            if (is != null && fos != null) {
                                AlbumExploreFragment.copy(is, fos);
                            }
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } finally {
                                if (fos != null) {
                                    fos.close();
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A restart is requested so the grid reloads after the capture.
                    LoaderManager.getInstance(this).restartLoader(0, null, this);
                }
            }
        }
        super.onActivityResult(requestCode, requestCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // Restores the capture state saved in onSaveInstanceState, so a result that arrives
            // after recreation still finds its path, title and URI.
            mCameraFilePath = savedInstanceState.getString("cameraFilePath", null);
            fileName = savedInstanceState.getString("fileName", null);
            mCameraPicUri = savedInstanceState.getParcelable("cameraPicUri");
            cameraIntent = savedInstanceState.getParcelable("cameraIntent");
        }
        // The cast requires AlbumActivity as host. Any other activity throws ClassCastException
        // here.
        mActivity = (AlbumActivity)getActivity();
    }

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    private static final int EOF = -1;

    /**
     * Reads into a 4 KB buffer until read returns -1, writes exactly n bytes each pass, and
     * returns the total. For example, 10000 bytes go through as 4096, 4096 and 1808. Neither
     * stream is closed here; the caller closes them.
     */
    private static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0L;
        int n;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * The application context keeps the loader's context apart from the activity. The cursor holds
     * the PROJECTION columns, filtered by the current selection fields and sorted by ORDER.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // 获取参数对应URI的全部图片
        return new CursorLoader(BizrankingApp.getInstance(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                mSelection, mSelectionArgs, ORDER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_album_explore, container, false);
        init(root);
        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The explanation dialog is dismissed whatever the request was.
        cancelPermissionInstructionDialog();
        if (requestCode == 51) {
            // grantResults can be empty if the request was interrupted, so the length is checked
            // before indexing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Read permission granted starts the first load. A denial closes the album
                // activity, because nothing can be shown.
                LoaderManager.getInstance(this).initLoader(0, null, this);
            } else {
                if(getActivity()!=null) {
                    getActivity().finish();
                }
            }
        } else if(requestCode == 32) {
            // A denied camera permission removes the row inserted above P, and the user stays on the grid.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Relaunches the cameraIntent built when the camera tile was tapped.
                startActivityForResult(cameraIntent, 1);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && mCameraPicUri != null && getActivity() != null) {
                getActivity().getContentResolver().delete(mCameraPicUri, null, null);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the finish button with the activity's selected count each time the fragment
        // resumes.
        enableFinishBtn();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putString("cameraFilePath", mCameraFilePath);
        outState.putString("fileName", fileName);
        outState.putParcelable("cameraPicUri", mCameraPicUri);
        outState.putParcelable("cameraIntent", cameraIntent);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor leaves the grid and spinner as they were.
        if (data == null) {
            return;
        }
        List<PictureItem> pictures = new ArrayList<>();
        Set<String> folderName = new HashSet<>();
        // Rewinds the cursor, since a cursor delivered again may already have been read past its
        // start.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            String bname = data.getString(data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            if (mCurrentMode == MODE_ALL_PICS) {
                // The HashSet removes duplicate folder names. Its order decides the spinner order
                // after the all-pictures label.
                folderName.add(bname);
            }
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                String path = data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
                // Reusing a cached item keeps its isSelected flag when the query is restarted.
                PictureItem picture = mPictures.get(path.hashCode(), null);
                if (picture == null) {
                    picture = new PictureItem(bname, "file://" + path, false);
                    mPictures.put(path.hashCode(), picture);
                }
                // On API 28 and below, the row whose path equals the pending capture is
                // auto-selected if there is room, or a toast is shown if not. mCameraFilePath is
                // cleared either way, so this happens once per capture.
                if(!TextUtils.isEmpty(mCameraFilePath) && mCameraFilePath.equals(path)) {
                    if(mActivity.getSelectedCount() >= mActivity.getMaxCount()) {
                        showToast(String.format(getString(R.string.max_upload_tips), mActivity.getMaxCount()));
                    } else {
                        mActivity.addSelectedPath(picture.filePath);
                        picture.isSelected = true;
                        enableFinishBtn();
                    }
                    mCameraFilePath = null;
                }
                pictures.add(picture);
            } else {
                int id = data.getInt(data.getColumnIndex(MediaStore.Images.Media._ID));
                // The content URI is the external images URI plus the row id. For example, id 42
                // gives EXTERNAL_CONTENT_URI followed by "/42".
                Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + File.separator + id);
                PictureItem picture = mPictures.get(uri.hashCode(), null);
                if (picture == null) {
                    picture = new PictureItem(bname, uri, false);
                    mPictures.put(uri.hashCode(), picture);
                }
                pictures.add(picture);
            }
        }
        // The camera entry always goes first. Above API 28 its null uri is what the click handler
        // uses to drop it from the browse list.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            pictures.add(0, new PictureItem("", "camera", false));
        } else {
            pictures.add(0, PictureItem.PictureItemBuilder.aPictureItem().withBucketName("").withUri(null).withIsSelected(false).withFilePath("camera").build());
        }
        // Only an unfiltered load rebuilds the spinner: the all-pictures label first, then every
        // folder found.
        if (mCurrentMode == MODE_ALL_PICS) {
            List<String> spinnerItems = new ArrayList<>();
            spinnerItems.add(getString(R.string.all_pictures));
            spinnerItems.addAll(folderName);
            mSpinnerAdapter.setItems(spinnerItems);
        }
        mAlbumExploreAdapter.setData(pictures);
    }

    /**
     * Left empty, so the adapter keeps its last list when the loader resets.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
