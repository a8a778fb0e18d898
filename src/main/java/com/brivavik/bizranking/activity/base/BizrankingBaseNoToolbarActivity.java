/*
 * Base activity that places subclass content inside the FrameLayout of activity_base_no_toolbar,
 * next to a progress bar. onCreate installs that layout, and both setContentView overloads send
 * later views into contentLayout, replacing any previous children. Subclasses must call
 * super.onCreate before setContentView. If they do not, contentLayout is null and the view becomes
 * the whole window content.
 */
package com.brivavik.bizranking.activity.base;

import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

//继承这个类的不需要toolbar
public class BizrankingBaseNoToolbarActivity extends BaseActivity {
    private FrameLayout contentLayout;
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is used so this base layout becomes the window content itself instead of being
        // routed into contentLayout.
        super.setContentView(R.layout.activity_base_no_toolbar);
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // Inflating against contentLayout without attaching gives the root
        // FrameLayout.LayoutParams built from its XML sizes, and setContentView(View) reuses them.
        View view = inflater.inflate(layoutResID, contentLayout, false);
        this.setContentView(view);

    }

    @Override
    public void setContentView(View view) {
        if (view != null) {
            if (contentLayout != null) {
                //先移除所有的子view
                contentLayout.removeAllViews();
                //设置新的view，同时设置LayoutParams
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                // A view with no params fills the container in both directions.
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                contentLayout.addView(view, layoutParams);
            }else {
                super.setContentView(view);
            }
        }

    }
}
