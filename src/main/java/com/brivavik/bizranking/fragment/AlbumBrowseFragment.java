/*
 * Shows album pictures full screen in a pager and lets the user check or uncheck the picture on
 * screen, with the selection kept in the host AlbumActivity. The picture list and the starting
 * index come from the fragment arguments. The check icon carries the current page index as a tag,
 * and its click toggles that picture's isSelected flag and adds it to, or removes it from, the
 * activity's selection. The toolbar's back button pops this fragment off the back stack. The
 * finish item, enabled only while at least one picture is selected, confirms the selection through
 * the activity.
 */
package com.brivavik.bizranking.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.AlbumActivity;
import com.brivavik.bizranking.adapter.ImagePagerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.PictureItem;
import com.brivavik.bizranking.widget.ImageViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AlbumBrowseFragment extends BaseFragment {
    private ImageViewPager mPictureVp;
    private ImageView mCheckIv;
    private MenuItem mFinishBtn;
    /**
     * Cast in onCreate, so the fragment must be attached to an AlbumActivity or the cast throws.
     */
    private AlbumActivity mActivity;
    /**
     * Holds the pictures in the same order as the pager, so a page index is also an index into
     * this list.
     */
    private List<PictureItem> mPictureList;

    private PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
        }
    };

    private View.OnClickListener mOnNaviBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mActivity.getSupportFragmentManager().popBackStack();
        }
    };

    private Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.finish) {
                mActivity.confirmSelection();
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener mOnCheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.check_iv) {
                // The tag holds the index of the page on screen, written by onPageSelected, or by
                // onActivityCreated for page 0.
                int position = (int) view.getTag(R.id.album_item_tag_id);
                PictureItem pictureItem = mPictureList.get(position);
                if (pictureItem.isSelected) {
                    // Up to Android 9 (API 28) pictures are tracked by file path and on later
                    // versions by content Uri, the same split used when the pager sources are
                    // built.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        mActivity.removeSelectedPath(pictureItem.filePath);
                    } else {
                        mActivity.removeSelectedUri(pictureItem.uri);
                    }
                } else {
                    // Adding is refused once the count reaches the maximum, before the flag flips;
                    // with a maximum of 9 and 9 selected, a tenth tap only shows the toast.
                    // Removing is never limited.
                    if (mActivity.getSelectedCount() >= mActivity.getMaxCount()) {
                        showToast(String.format(getString(R.string.max_upload_tips), mActivity.getMaxCount()));
                        return;
                    }
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        mActivity.addSelectedPath(pictureItem.filePath);
                    } else {
                        mActivity.addSelectedUri(pictureItem.uri);
                    }
                }
                // The flag flips only after the activity's selection changes, which keeps the two
                // in step, and the finish item is then updated from the new count.
                pictureItem.isSelected = !pictureItem.isSelected;
                mCheckIv.setSelected(pictureItem.isSelected);
                enableFinishBtn();
            }
        }
    };

    private ViewPager.SimpleOnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            PictureItem pictureItem = mPictureList.get(i);
            mCheckIv.setSelected(pictureItem.isSelected);
            // Keeps the check icon's state and tag in step with the visible page, so a click acts
            // on that picture.
            mCheckIv.setTag(R.id.album_item_tag_id, i);
        }
    };

    /**
     * Enabled while the activity reports at least one selected picture and disabled at zero.
     */
    private void enableFinishBtn() {
        if (mActivity.getSelectedCount() > 0) {
            mFinishBtn.setEnabled(true);
        } else {
            mFinishBtn.setEnabled(false);
        }
    }

    private void init(View root) {
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white);
        toolbar.setNavigationOnClickListener(mOnNaviBackClick);
        toolbar.inflateMenu(R.menu.menu_album);
        toolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
        Menu menu = toolbar.getMenu();
        mFinishBtn = menu.findItem(R.id.finish);

        mPictureVp = root.findViewById(R.id.picture_vp);
        mCheckIv = root.findViewById(R.id.check_iv);
        mCheckIv.setOnClickListener(mOnCheckClick);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments must hold picList and index; a missing index reads as 0.
        mPictureList = (ArrayList<PictureItem>) bundle.getSerializable("picList");
        int index = bundle.getInt("index");

        // Builds the pager's source strings in list order, using file paths up to API 28 and Uri
        // strings on later versions.
        ArrayList<String> temp = new ArrayList<>();
        if (mPictureList != null && mPictureList.size() > 0) {
            for (PictureItem item : mPictureList) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    temp.add(item.filePath);
                } else {
                    temp.add(item.uri.toString());
                }
            }
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(this.getContext(), temp, "", null);
        adapter.setOnPhotoTapListener(mOnPhotoTapListener);
        mPictureVp.setAdapter(adapter);

        mPictureVp.addOnPageChangeListener(mOnPageChangeListener);
        // The pager already sits on page 0 once the adapter is set, so setCurrentItem(0) raises no
        // onPageSelected; the state and tag for page 0 are therefore set here by hand.
        if (index == 0) {
            PictureItem pictureItem = mPictureList.get(0);
            mCheckIv.setSelected(pictureItem.isSelected);
            mCheckIv.setTag(R.id.album_item_tag_id, 0);
        }
        mPictureVp.setCurrentItem(index, true);

        // Sets the starting state of the finish item, since pictures may already be selected when
        // the fragment opens.
        enableFinishBtn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (AlbumActivity) getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_browse, container, false);
        init(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the page listener added in onActivityCreated.
        mPictureVp.removeOnPageChangeListener(mOnPageChangeListener);
    }
}
