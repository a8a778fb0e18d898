/*
 * Shows one view while an animation runs and hides it again when the animation ends, which the
 * framework also reports after a cancel.
 */
package com.brivavik.bizranking.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class UniversityAnimatorListener extends AnimatorListenerAdapter {

    final UniversityRankingActivity activity;
    final View view;


    UniversityAnimatorListener(UniversityRankingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the view gives up its layout space afterwards.
        view.setVisibility(View.GONE);
    }
}
