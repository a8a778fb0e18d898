/*
 * Opens a video search screen with a shared-view transition from the tapped view into the toolbar.
 * Pressing the keyboard's search action with non-empty text passes the keyword to the
 * SearchVideoFragment already in content_layout, or installs a new one.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.fragment.SearchVideoFragment;
import com.kogitune.activity_transition.ActivityTransition;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

public class SearchVideoActivity extends BaseActivity {

    /**
     * The transition starts from the given view, and the hint extra read in onCreate is set empty
     * here, so the default hint resource is shown.
     */
    public static void start(Activity ctx, View view) {
        Intent intent = new Intent(ctx,SearchVideoActivity.class);
        intent.putExtra("hint","");
        ActivityTransitionLauncher.with(ctx)
            .from(view)
            .launch(intent);
    }

    private EditText searchInput;

    private FragmentManager fragmentManager;

    private String hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setSwipeBackEnabled(false);

        super.onCreate(savedInstanceState);

        setStatusBarStyle(true, R.color.C_EEEEEE);

        setContentView(R.layout.activity_base_with_search_toolbar);
        if (null != getIntent()) {
            hint = getIntent().getStringExtra("hint");
        }
        // Runs the transition over 400 ms into toolbar_layout, handing the library the saved state
        // as well.
        ActivityTransition.with(getIntent()).to(findViewById(R.id.toolbar_layout)).duration(400).start(savedInstanceState);
        fragmentManager = getSupportFragmentManager();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchInput = (EditText) findViewById(R.id.search_input);

        // An empty or missing hint falls back to the string resource.
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        }else{
            searchInput.setHint(R.string.input_search_key_words);
        }

        searchInput.performClick();

        // Single-line input with IME_ACTION_SEARCH makes the keyboard offer a search action,
        // handled below.
        searchInput.setSingleLine();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchInput.getText().toString();
                    // Blank input starts no search but still hides the keyboard and consumes the
                    // action.
                    if (!TextUtils.isEmpty(key)) {
                        Fragment fragment = fragmentManager.findFragmentById(R.id.content_layout);
                        // Reuses the fragment already shown so repeat searches keep it in place.
                        if (fragment instanceof SearchVideoFragment) {
                            ((SearchVideoFragment) fragment).updateKeyword(key);
                        } else {
                            fragmentManager
                                .beginTransaction()
                                .replace(R.id.content_layout, SearchVideoFragment.newInstance(key))
                                .commit();
                        }
                    }
                    hideKeyboard();
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
    }
}
