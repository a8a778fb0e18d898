/*
 * Makes the given view visible when an animation starts and sets it to GONE when the animation
 * ends, so the view takes up layout space only while the animation it listens to is running.
 */
package com.brivavik.bizranking.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MedicalCosmetologyViewAnimatorListener extends AnimatorListenerAdapter {

    final View view;
    final MedicalCosmetologyRankingFragment fragment;

    MedicalCosmetologyViewAnimatorListener(MedicalCosmetologyRankingFragment fragment,View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
