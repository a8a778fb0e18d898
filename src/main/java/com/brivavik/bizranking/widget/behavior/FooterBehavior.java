/*
 * Keeps a view in step with an AppBarLayout inside a CoordinatorLayout. Whenever the bar moves,
 * the child is shifted down by the distance the bar's top has left 0.
 */
package com.brivavik.bizranking.widget.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class FooterBehavior extends CoordinatorLayout.Behavior<View> {

    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        int offset = dependency.getTop();
        // A bar scrolled up 100 px has top -100, so the child moves down 100 px.
        child.setTranslationY(Math.abs(offset));
        return true;
    }
}
