// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// finds one of the app's resources by type and name (release-build name a_2.a).
package com.sdk.base.framework.utils.e;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
