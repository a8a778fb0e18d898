package com.brivavik.bizranking.activity;

import android.view.View;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.AD;

/**
 * Load callback for the local launch ad image. The skip button, the countdown and the click
 * handler are only set up once the image has loaded. A failed load opens the main page.
 */
class AdLoadListener implements ImageLoader.OnLoadListener {
    final SplashActivity activity;
    final AD ad;

    AdLoadListener(SplashActivity activity, AD ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onSuccess() {
        // Shows the full count before the first tick lowers it.
        activity.skipAdText.setText(activity.getString(R.string.skip_ad, String.valueOf(activity.countdownSeconds)));
        activity.skipAdLayout.setVisibility(View.VISIBLE);

        activity.startCountdown();

        activity.adImage.setOnClickListener(new AdClickListener(this));
    }

    @Override
    public void onFail() {
        activity.openMainPage();
    }
}
