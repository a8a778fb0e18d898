/*
 * Base activity that shows subclass content in a LinearLayout under a toolbar from
 * activity_base_with_toolbar. The toolbar's navigation button finishes the activity, and both
 * setTitle overloads write into titleView. Both setContentView overloads route views into
 * contentLayout, replacing any earlier children. Subclasses must call super.onCreate before
 * setContentView or setTitle. Until then contentLayout and titleView are null, so views go to the
 * whole window and titles cannot be set.
 */
package com.brivavik.bizranking.activity.base;

import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;

public class BizrankingBaseToolbarActivity extends BaseActivity {
    protected LinearLayout contentLayout;
    protected Toolbar toolbar;
    protected TextView titleView;

    protected ProgressBar progressBar;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is used so the toolbar layout becomes the window content rather than being nested
        // inside contentLayout.
        super.setContentView(R.layout.activity_base_with_toolbar);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        titleView = (TextView)findViewById(R.id.title_tv);

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        // Tapping the toolbar's navigation icon closes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // Inflating with contentLayout as the parent, but not attached, gives the root
        // LinearLayout.LayoutParams from its XML.
        View view = inflater.inflate(layoutResID, contentLayout, false);
        this.setContentView(view);
    }

    /**
     * The title goes to the custom titleView instead of the framework title.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setContentView(View view) {
        if (view != null) {
            if (contentLayout != null) {
                //先移除所有的子view
                contentLayout.removeAllViews();
                //设置新的view，同时设置LayoutParams
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // A view with no params fills the content area.
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(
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
