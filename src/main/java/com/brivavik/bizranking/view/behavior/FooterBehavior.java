/*
 * Moves a CoordinatorLayout child in step with an AppBarLayout, which it declares as its
 * dependency, so the child slides down as far as the bar has scrolled off.
 */
package com.brivavik.bizranking.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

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
        // An app bar scrolled up 50 px has top -50, so the child is shifted down 50 px; returning
        // true reports that the child moved.
        child.setTranslationY(Math.abs(dependency.getTop()));
        return true;
    }
}
