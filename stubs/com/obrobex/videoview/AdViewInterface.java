// Stand-in for an interface of the ad SDK this folder belongs to (not in the tree and not served): a view
// that plays an ad and then opens the next screen.
package com.obrobex.videoview;

import android.app.Activity;

interface AdViewInterface {
    boolean play(AdResValue adResValue, int jumpStyle, boolean autoReplay);

    void setIntentActivity(Activity activity, Class<?> toActivity);
}
