/*
 * Runs a search screen whose text field switches the container between a FilterSearchFragment
 * (shown while the field is empty) and a FilterSearchResultsFragment (shown once text is entered).
 * The TextWatcher records whether the field was empty before each edit and is after it. An
 * empty-to-text edit swaps the fragments and runs doSearch from page 0. Later edits only rerun
 * doSearch, and clearing the field swaps back. When the search fragment reports a keyword through
 * onSearch, the activity writes it into the field, so it goes through the same watcher path. The
 * field hint comes from cached init data.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.FilterSearchFragment;
import com.brivavik.bizranking.fragment.FilterSearchResultsFragment;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class FilterSearchActivity extends BizrankingBaseNoToolbarActivity
        implements FilterSearchFragment.OnSearchListener {
    private EditText searchEditText;

    /**
     * Starts empty, so the results fragment is created with "" before any typing. Each non-empty
     * edit replaces it, and clearing the field leaves the last keyword in place.
     */
    private String keyword = "";
    private String hintText;
    /**
     * The watcher compares these two flags to find the empty-to-text edit. Both start true in
     * onCreate to match the empty field.
     */
    private boolean wasQueryEmpty;
    private boolean isQueryEmpty;
    private FilterSearchFragment searchFragment;
    private FilterSearchResultsFragment resultsFragment;
    private FragmentManager fragmentManager;
    /**
     * Both fragments are added under these tags, so initView can find instances restored after
     * recreation instead of adding a second pair.
     */
    private static final String TAG_SEARCH = "filter_search";
    private static final String TAG_RESULTS = "filter_search_results";

    public static void launch(Context context) {
        BaseActivity.startActivity(context, FilterSearchActivity.class);
    }

    /**
     * Setting the text fires textWatcher, which does the fragment swap and the search. The cursor
     * then moves to the end, so "shoes" leaves it at index 5. A null keyword, or a call before
     * initView, is ignored.
     */
    @Override
    public void onSearch(String keyword) {
        if (searchEditText != null && keyword != null) {
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
            hideSoftInput();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_filter_search);
        // When no init data is cached, hintText stays null and initView falls back to the default
        // hint.
        GetInitDataResponse data = BizrankingPreHelper.getInitData();
        if (data != null) {
            hintText = data.getFilterSearchHint();
        }
        wasQueryEmpty = true;
        isQueryEmpty = true;
        setupBackground();
        initView();
    }

    /**
     * The ShaderFactory builds the gradient from the drawable's current size, so it rescales when
     * the bounds change. The edge color fills the outer tenth on each side and blends into a flat
     * middle color between 10% and 90% of the width.
     */
    private void setupBackground() {
        // Horizontal gradient for the background image
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, width, 0, new int[] {0xFFC6D6DD, 0xFFEAEEF5, 0xFFEAEEF5, 0xFFC6D6DD},
                        new float[] {0, 0.1f, 0.9f, 1}, Shader.TileMode.CLAMP);
            }
        };
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        ((ImageView) findViewById(R.id.bg_iv)).setBackground(p);
    }

    private void initView() {
        // The toolbar gets a top margin equal to the status bar height, which places it below the
        // status bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((RelativeLayout.LayoutParams) toolbar.getLayoutParams())
                .setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        searchEditText = findViewById(R.id.search_et);
        searchEditText.setShadowLayer(12.0f, 0.0f, 1.0f, ContextCompat.getColor(this, R.color.C_FFFF76_a60));
        // The cached hint text is formatted into a string resource. An empty or missing hint uses
        // the default resource instead.
        if (!TextUtils.isEmpty(hintText)) {
            searchEditText.setHint(getString(R.string.filter_search_hint, hintText));
        } else {
            searchEditText.setHint(getString(R.string.filter_default_search_hint));
        }
        searchEditText.addTextChangedListener(textWatcher);
        // Fresh instances are always created here. They are replaced below when the fragment
        // manager already holds restored ones.
        searchFragment = FilterSearchFragment.newInstance();
        resultsFragment = FilterSearchResultsFragment.newInstance(keyword);
        // If the layout has no container_fl, fragmentManager stays null and the watcher skips
        // every show and hide step.
        if (findViewById(R.id.container_fl) != null) {
            fragmentManager = getSupportFragmentManager();
            FilterSearchFragment restoredSearch =
                    (FilterSearchFragment) fragmentManager.findFragmentByTag(TAG_SEARCH);
            FilterSearchResultsFragment restoredResults =
                    (FilterSearchResultsFragment) fragmentManager.findFragmentByTag(TAG_RESULTS);
            // Both restored fragments must be present. Otherwise a new pair is added.
            if (restoredSearch != null && restoredResults != null) {
                // Fragments restored with the activity keep their own shown/hidden state.
                searchFragment = restoredSearch;
                resultsFragment = restoredResults;
            } else {
                // Three transactions are committed in order: add the search fragment, add the
                // results fragment, then hide the results. This leaves the search fragment showing
                // while the field is empty.
                fragmentManager.beginTransaction().add(R.id.container_fl, searchFragment, TAG_SEARCH).commit();
                fragmentManager.beginTransaction().add(R.id.container_fl, resultsFragment, TAG_RESULTS).commit();
                fragmentManager.beginTransaction().hide(resultsFragment).commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Emptiness is captured before the edit applies. afterTextChanged reads it together
            // with the new emptiness.
            wasQueryEmpty = TextUtils.isEmpty(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trace: "" to "a" gives was=true and is=false, so it swaps and calls doSearch("a",
            // 0). "a" to "ab" only calls doSearch("ab", 0). "ab" to "" swaps back to the search
            // fragment.
            isQueryEmpty = TextUtils.isEmpty(s.toString());
            if (!isQueryEmpty) {
                keyword = s.toString();
                if (wasQueryEmpty) {
                    // While isStopped is set, this branch commits no transaction and does not call
                    // doSearch.
                    if (fragmentManager != null && !isStopped) {
                        // 隐藏searchFragment, 展示resultsFragment
                        fragmentManager.beginTransaction().hide(searchFragment).show(resultsFragment).commit();
                        resultsFragment.doSearch(keyword, 0);
                    }
                } else {
                    resultsFragment.doSearch(keyword, 0);
                }
            } else {
                // 展示searchFragment 隐藏resultsFragment
                if (fragmentManager != null && !isStopped) {
                    fragmentManager.beginTransaction().hide(resultsFragment).show(searchFragment).commit();
                }
            }
        }
    };
}
