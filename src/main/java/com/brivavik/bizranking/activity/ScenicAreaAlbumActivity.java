/*
 * Shows two album tabs: a scenic-area album built from a JSON album list, and a secret-visit album
 * built from photo URLs. startActivity6 packs both lists and the starting tab into extras. A tab
 * tap restyles the tabs, status bar, navigation icon and background, creates its fragment the
 * first time, and hides the other fragment via switchFragment. switchFragment adds a fragment with
 * its tag on first use and only shows it after that. On recreation, the fragments are found again
 * by tag and the visible one's tab is reapplied.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.ScenicAreaAlbumFragment;
import com.brivavik.bizranking.fragment.SecretVisitAlbumFragment;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 景区相册活动
 */
public class ScenicAreaAlbumActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Values for the "extra_type" extra, which picks the tab shown first.
     */
    public static final int TYPE_SCENIC_AREA = 0;                                    // 景区相册
    public static final int TYPE_SECRET_VISIT = 1;                                   // 神秘来访相册

    /**
     * Fragment tags used by switchFragment when adding, and by onCreate to find the fragments
     * again after recreation.
     */
    private static final String SCENIC_AREA_TAG = "scenic_area";
    private static final String SECRET_VISIT_TAG = "secret_visit";

    // 景区相册框架
    private ConstraintLayout rootLayout;
    private Toolbar toolbar;
    private TextView scenicAreaTv;
    private TextView secretVisitTv;

    /**
     * Passed as-is to ScenicAreaAlbumFragment; this activity does not parse it.
     */
    private String albumListJson;        // 展示的相册数据列
    private ArrayList<String> photoUrls; // 神秘来访列表
    private int albumType;               // 默认展示是景区相册还是神秘来访

    private Fragment scenicAreaFragment;  // 景区相册
    private Fragment secretVisitFragment; // 神秘来访


    private void initView() {
        rootLayout = (ConstraintLayout) findViewById(R.id.root_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        scenicAreaTv = (TextView) findViewById(R.id.scenic_area_album_tv);
        secretVisitTv = (TextView) findViewById(R.id.secret_visit_album_tv);

        scenicAreaTv.setOnClickListener(tabClickListener);
        secretVisitTv.setOnClickListener(tabClickListener);
    }


    /**
     * Both branches restyle the screen for their tab and then switch fragments. The other fragment
     * may still be null if its tab was never opened, and switchFragment skips hiding it then.
     */
    private View.OnClickListener tabClickListener = (view) -> {
        int resId = view.getId();

        switch (resId) {
            // 景区相册点击
            case R.id.scenic_area_album_tv:
                scenicAreaTv.setSelected(true);
                secretVisitTv.setSelected(false);
                setLightStatusBar(true);
                toolbar.setNavigationIcon(R.drawable.icon_back_black);
                rootLayout.setBackgroundColor(Color.TRANSPARENT);

                // Each fragment is created once and then hidden or shown rather than replaced, so
                // its state survives tab switches.
                if (scenicAreaFragment == null) {
                    scenicAreaFragment = ScenicAreaAlbumFragment.newInstance(albumListJson);
                }

                switchFragment(secretVisitFragment, scenicAreaFragment, SCENIC_AREA_TAG);
                break;
            // 神秘来访点击
            case R.id.secret_visit_album_tv:
                scenicAreaTv.setSelected(false);
                secretVisitTv.setSelected(true);
                setLightStatusBar(false);
                toolbar.setNavigationIcon(R.drawable.icon_back_white);
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.C_131415));

                if (secretVisitFragment == null) {
                    secretVisitFragment = SecretVisitAlbumFragment.newInstance(photoUrls);
                }

                switchFragment(scenicAreaFragment, secretVisitFragment, SECRET_VISIT_TAG);
                break;
            default:
                break;
        }
    };

    public static void startActivity6(Context context, List<CityServiceScenicAreaView.AlbumView> albumViews, List<String> photoUrls,
                                      int type) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_album_list_str", new Gson().toJson(albumViews));
        // putStringArrayList needs an ArrayList, so the given list is copied into one.
        bundle.putStringArrayList("extra_photo_urls", new ArrayList<>(photoUrls));
        bundle.putInt("extra_type", type);

        BaseActivity.startActivity(context, bundle, ScenicAreaAlbumActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        albumListJson = getIntent().getStringExtra("extra_album_list_str");
        photoUrls = getIntent().getStringArrayListExtra("extra_photo_urls");
        // Defaults to the scenic-area tab when the extra is missing.
        albumType = getIntent().getIntExtra("extra_type", TYPE_SCENIC_AREA);

        setContentView(R.layout.activity_scenic_area_album);
        initView();

        // On a fresh start, only the fragment for the starting tab is created and added.
        if (savedInstanceState == null) {
            // 景区相册
            if (albumType == TYPE_SCENIC_AREA) {
                scenicAreaTv.setSelected(true);
                secretVisitTv.setSelected(false);
                setLightStatusBar(true);
                toolbar.setNavigationIcon(R.drawable.icon_back_black);
                rootLayout.setBackgroundColor(Color.TRANSPARENT);
                scenicAreaFragment = ScenicAreaAlbumFragment.newInstance(albumListJson);
                switchFragment(null, scenicAreaFragment, SCENIC_AREA_TAG);
            } else {
                scenicAreaTv.setSelected(false);
                secretVisitTv.setSelected(true);
                setLightStatusBar(false);
                toolbar.setNavigationIcon(R.drawable.icon_back_white);
                rootLayout.setBackgroundResource(R.drawable.shape_rect_0c1218_2e3641_horizontal_gradient);
                secretVisitFragment = SecretVisitAlbumFragment.newInstance(photoUrls);
                switchFragment(null, secretVisitFragment, SECRET_VISIT_TAG);
            }
        } else {
            // After recreation the fragment manager already holds the added fragments, so they are
            // looked up by tag rather than created again. The secret-visit tab is reselected only
            // if its fragment exists and is not hidden; otherwise the scenic-area tab is used.
            FragmentManager fm = getSupportFragmentManager();
            scenicAreaFragment = fm.findFragmentByTag(SCENIC_AREA_TAG);
            secretVisitFragment = fm.findFragmentByTag(SECRET_VISIT_TAG);
            boolean secretShown = secretVisitFragment != null && !secretVisitFragment.isHidden();
            tabClickListener.onClick(secretShown ? secretVisitTv : scenicAreaTv);
        }
    }

    /**
     * 切换Fragment
     * @param origin     切换前Fragment
     * @param destination 目标Fragment
     */
    private void switchFragment(Fragment origin, Fragment destination, String tag) {
        // A null destination starts no transaction.
        if (destination == null) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (origin != null) {
            ft.hide(origin);
        }

        // The first time, the fragment is added with its tag so it can be found after recreation;
        // later it is only shown. Hiding the origin happens in the same transaction.
        if (!destination.isAdded()) {
            ft.add(R.id.album_content_layout, destination, tag).commit();
        } else {
            ft.show(destination).commit();
        }
    }

}
