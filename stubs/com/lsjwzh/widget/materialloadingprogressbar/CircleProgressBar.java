// Stand-in for MaterialLoadingProgressBar's CircleProgressBar (com.lsjwzh:materialloadingprogressbar is served,
// but it is built on the old support library: its constructor calls android.support.v4.view.ViewCompat,
// which this androidx build does not have). An indeterminate round progress spinner.
package com.lsjwzh.widget.materialloadingprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {
    public CircleProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
