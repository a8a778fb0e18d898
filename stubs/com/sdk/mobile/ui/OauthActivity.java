// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// the carrier's authorisation screen.
package com.sdk.mobile.ui;

import android.app.Activity;

public class OauthActivity extends Activity {
}
