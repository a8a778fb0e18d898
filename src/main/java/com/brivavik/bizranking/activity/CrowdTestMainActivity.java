/*
 * Hosts two crowd-test pages, a main page and a my-tests page, in one container and switches
 * between them with two tab buttons. Both fragments stay in the fragment manager and are switched
 * by hiding one and then showing or adding the other, with currentFragment recording the visible
 * one. The starting page comes from the "type" extra, but after recreation the fragment that was
 * still visible decides it. Opening the my-tests page goes through LoginManager and switches only
 * once login succeeds.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.CrowdTestMainFragment;
import com.brivavik.bizranking.fragment.MyPublicTestFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CrowdTestMainActivity extends BizrankingBaseNoToolbarActivity implements View.OnClickListener {
    /**
     * Limits page arguments to the two tab constants; with SOURCE retention this is checked only
     * at compile time.
     */
    @IntDef({TAB_MAIN_PAGE, TAB_MY_TESTS_PAGE})
    @Retention(RetentionPolicy.SOURCE)
    @interface PageIndex {
    }

    public static final int TAB_MAIN_PAGE = 0;
    public static final int TAB_MY_TESTS_PAGE = 1;

    private TextView mainPageTab;
    private TextView myTestsPageTab;

    @PageIndex
    private int currentPage = 0;
    private CrowdTestMainFragment crowdTestMainFragment;
    private MyPublicTestFragment myPublicTestFragment;
    /**
     * Fragment shown in the container, or null before the first switch.
     */
    private Fragment currentFragment;


    private void initView() {
        RelativeLayout mainPageBtn = (RelativeLayout) findViewById(R.id.crowd_test_main_page_rl);
        mainPageTab = (TextView) findViewById(R.id.crowd_test_main_page_tv);
        RelativeLayout myTestsPageBtn = (RelativeLayout) findViewById(R.id.my_crowd_tests_page_rl);
        myTestsPageTab = (TextView) findViewById(R.id.my_crowd_tests_page_tv);
        mainPageBtn.setOnClickListener(this);
        myTestsPageBtn.setOnClickListener(this);
        // The status bar style is chosen once from the starting page, and later tab switches do
        // not change it.
        setLightStatusBar(currentPage == TAB_MAIN_PAGE);
        updateTabSelection(currentPage);

    }

    private void switchFragment(Fragment fromFragment, Fragment toFragment) {
        // Switching to the fragment already shown does nothing, which also keeps onCreate from
        // adding a restored fragment twice.
        if (currentFragment != toFragment) {
            currentFragment = toFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A null source means nothing is shown yet, so the target is only added.
            if (fromFragment == null) {
                transaction.add(R.id.container_fl, toFragment).commit();
            } else {
                // A fragment not yet in the manager is added on first use; later switches just
                // show it, and it keeps its state while hidden.
                if (!toFragment.isAdded()) {
                    transaction.hide(fromFragment).add(R.id.container_fl, toFragment).commit();
                } else {
                    transaction.hide(fromFragment).show(toFragment).commit();
                }
            }
        }
    }

    /**
     * The type value becomes the page that onCreate opens on.
     */
    public static void start(Context context, @PageIndex int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        BaseActivity.startActivity(context, bundle, CrowdTestMainActivity.class);
    }

    private void updateTabSelection(@PageIndex int page) {
        mainPageTab.setSelected(page == TAB_MAIN_PAGE);
        myTestsPageTab.setSelected(page == TAB_MY_TESTS_PAGE);
        // The chosen tab is both marked selected and drawn in fake bold.
        mainPageTab.getPaint().setFakeBoldText(page == TAB_MAIN_PAGE);
        myTestsPageTab.getPaint().setFakeBoldText(page == TAB_MY_TESTS_PAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crowd_test_main_page_rl:
                currentPage = TAB_MAIN_PAGE;
                updateTabSelection(currentPage);
                switchFragment(myPublicTestFragment, crowdTestMainFragment);
                break;
            case R.id.my_crowd_tests_page_rl:
                // The page changes only inside onLogin; a failed login leaves the current tab and
                // fragment as they were.
                LoginManager.startLogin(this, new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        currentPage = TAB_MY_TESTS_PAGE;
                        updateTabSelection(currentPage);
                        switchFragment(crowdTestMainFragment, myPublicTestFragment);
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_test_main);
        if(getIntent().getExtras() != null){
            // A missing type key falls back to the main page.
            currentPage = getIntent().getExtras().getInt("type",TAB_MAIN_PAGE);
        }
        // initView runs before the fragments exist and highlights the tab from the extra;
        // restoration may later correct it.
        initView();
        // Fragments are created on a fresh start; after recreation the restored ones are reused.
        if (savedInstanceState == null) {
            crowdTestMainFragment = new CrowdTestMainFragment();
            myPublicTestFragment = MyPublicTestFragment.newInstance();
        } else {
            // Recovers both fragments from the manager and takes the one that is not hidden as the
            // current fragment.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CrowdTestMainFragment) {
                    crowdTestMainFragment = (CrowdTestMainFragment) fragment;
                    if (!fragment.isHidden()) {
                        currentFragment = fragment;
                    }
                } else if (fragment instanceof MyPublicTestFragment) {
                    myPublicTestFragment = (MyPublicTestFragment) fragment;
                    if (!fragment.isHidden()) {
                        currentFragment = fragment;
                    }
                }
            }
            // Any fragment not found among the restored ones is created fresh.
            if (crowdTestMainFragment == null) {
                crowdTestMainFragment = new CrowdTestMainFragment();
            }
            if (myPublicTestFragment == null) {
                myPublicTestFragment = MyPublicTestFragment.newInstance();
            }
            if (currentFragment != null) {
                currentPage = currentFragment == myPublicTestFragment ? TAB_MY_TESTS_PAGE : TAB_MAIN_PAGE;
                updateTabSelection(currentPage);
            }
        }
        // On a fresh start this adds the chosen fragment. After restoration with a visible
        // fragment, the target equals currentFragment, so switchFragment does nothing.
        if (currentPage == TAB_MAIN_PAGE) {
            switchFragment(null, crowdTestMainFragment);
        } else {
            switchFragment(null, myPublicTestFragment);
        }
    }
}
