/*
 * Makes a view visible when an animation starts and sets it to GONE when it ends, so it shows only
 * while the animation runs; by Animator's listener contract onAnimationEnd also runs after a
 * cancel.
 */
package com.brivavik.bizranking.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    final HighSchoolRankingFragment fragment;
    final View view;

    VisibilityAnimatorListener(HighSchoolRankingFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
