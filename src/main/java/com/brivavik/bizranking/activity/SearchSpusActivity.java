/*
 * Drives a product search screen by swapping fragments in content_layout as the search text
 * changes. It first shows SearchHintFragment. Typing installs SearchSpuFragment or passes the new
 * text to the one already shown, and clearing a non-empty input back to empty restores the hint
 * fragment. A keyword picked in the hint fragment is written into the input, which sends it
 * through the same text watcher.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.fragment.SearchHintFragment;
import com.brivavik.bizranking.fragment.SearchSpuFragment;

/**
 * 搜索商品SPU Activity
 */
public class SearchSpusActivity extends BaseActivity implements SearchHintFragment.OnKeywordSelectedListener{

    public static void start(Activity ctx) {
        launchActivity(ctx, SearchSpusActivity.class);
    }

    private EditText searchInput;

    private FragmentManager fragmentManager;

    /**
     * Does nothing while fragmentManager is unset, which is the case when the layout has no
     * content_layout.
     */
    private void replaceContent(Fragment fragment) {
        if (fragmentManager != null) {
            fragmentManager
                .beginTransaction()
                .replace(R.id.content_layout, fragment)
                .commit();
        }
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // setText fires textWatcher, so a picked keyword reaches SearchSpuFragment through
        // afterTextChanged; the cursor is then moved to the end of the text.
        if (searchInput != null && keyword != null) {
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            hideKeyboard();
        }
    }

    /**
     * Lengths before and after the latest edit, used only to detect the input going from non-empty
     * to empty.
     */
    private int previousLength;
    private int currentLength;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            currentLength = s.length();
            // Only the change to empty restores the hint fragment; text that was already empty and
            // stays empty falls to the else branch and searches with an empty keyword.
            if (previousLength > 0 && currentLength == 0) {
                replaceContent(SearchHintFragment.newInstance("", 0, ""));
            } else {
                Fragment fragment = fragmentManager.findFragmentById(R.id.content_layout);
                // Reuses the SearchSpuFragment already shown instead of replacing it on every
                // keystroke.
                if (fragment instanceof SearchSpuFragment) {
                    ((SearchSpuFragment) fragment).updateKeyword(s.toString());
                } else {
                    replaceContent(SearchSpuFragment.newInstance(s.toString()));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setSwipeBackEnabled(false);

        super.onCreate(savedInstanceState);

        setStatusBarStyle(true, R.color.C_EEEEEE);

        setContentView(R.layout.activity_search_spus);
        //设置 Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
        setToolbar(toolbar);
        ActionBar actionBar = getActionBarCompat();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); //设置返回按钮
        }

        //初始化View
        searchInput = (EditText) findViewById(R.id.search_input);//搜索的edittext
        searchInput.addTextChangedListener(textWatcher);

        // The fragment manager is set only when the layout has the container; the first hint
        // fragment slides in from the bottom while the outgoing view is held.
        if (findViewById(R.id.content_layout) != null) {
            fragmentManager = getSupportFragmentManager();

            //初始加载SearchHintFragment
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.hold);
            fragmentTransaction.replace(R.id.content_layout, SearchHintFragment.newInstance("", 3, "")).commit();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate, and it closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
