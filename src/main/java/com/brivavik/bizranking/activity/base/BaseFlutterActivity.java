/*
 * Sets the status bar's color and icon style for a Flutter-hosted activity. Each public method
 * reads the decor view's system UI visibility bits. On API 23 and up it sets or clears the
 * light-status-bar bit, which gives dark icons. It then clears the translucent-status flag and
 * adds the draw-system-bar-backgrounds flag so that a solid color can show, and sets a color. The
 * two no-argument-color methods also extend the layout under the status bar, and they write to the
 * window only when something differs from its current state.
 */
package com.brivavik.bizranking.activity.base;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;

import io.flutter.embedding.android.FlutterActivity;

public class BaseFlutterActivity extends FlutterActivity {
    /**
     * The color argument is a resource id that is resolved through ContextCompat. Below API 23
     * only the color changes and lightMode has no effect.
     */
    public void setStatusBarColorWithMode(boolean lightMode, @ColorRes int color) {
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= 23) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (lightMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);
        }
        // Without clearing the translucent flag and requesting bar backgrounds, the color set
        // below would not be drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(ContextCompat.getColor(this, color));
    }

    /**
     * The status bar color is always black_300. lightMode only controls the icon bit, and only on
     * API 23 and up.
     */
    public void setStatusBarLightMode(boolean lightMode) {

        Window window = getWindow();
        /*
         * DecorView 是整个应用窗口的根 View，可以通过 DecorVIew 及其子类的关系来理解
         * FrameLayout > LinearLayout > ... 关于 Activity 的布局。
         */
        int vis = window.getDecorView().getSystemUiVisibility();
        /*
         * 1. 当 View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 被设置时，布局会延伸到状态栏下方。
         * 2. 状态栏文字颜色改变只能在 Android 6.0 及以上实现。
         */
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // LAYOUT_STABLE keeps the reported insets as if the bars were shown, so content does not
        // shift when they hide.
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }

        WindowManager.LayoutParams params = window.getAttributes();
        /*
         * 清除 FLAG_TRANSLUCENT_STATUS 并添加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS，状态栏颜色才能生效。
         */
        int bits = params.flags;
        // The flags are changed on a copy so the check below can compare them with the window's
        // current flags before anything is written.
        bits &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        bits |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

        int mColor = ContextCompat.getColor(this, R.color.black_300);

        // Writes happen only on a difference, so repeating a call with the same lightMode does no
        // re-layout.
        if (vis != window.getDecorView().getSystemUiVisibility() ||
                mColor != window.getStatusBarColor() || bits != params.flags) {
            window.getDecorView().setSystemUiVisibility(vis);
            params.flags = bits;
            window.setAttributes(params);
            window.setStatusBarColor(mColor);
        }
    }

    /**
     * Lets content draw behind a transparent status bar, with icon style chosen by lightMode.
     */
    public void setTransparentStatusBar(boolean lightMode) {

        int mColor = ContextCompat.getColor(this, R.color.transparent);

        Window window = getWindow();
        /*
         * DecorView 是整个应用窗口的根 View，可以通过 DecorVIew 及其子类的关系来理解
         * FrameLayout > LinearLayout > ... 关于 Activity 的布局。
         */
        int vis = window.getDecorView().getSystemUiVisibility();
        /*
         * 1. 当 View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 被设置时，布局会延伸到状态栏下方。
         * 2. 状态栏文字颜色改变只能在 Android 6.0 及以上实现。
         */
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else {
            // Below API 23 dark icons cannot be requested, so light mode uses the black_300
            // background in place of transparent.
            if (lightMode) {
                mColor = ContextCompat.getColor(this, R.color.black_300);
            }
        }

        WindowManager.LayoutParams params = window.getAttributes();
        /*
         * 清除 FLAG_TRANSLUCENT_STATUS 并添加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS，状态栏颜色才能生效。
         */
        int bits = params.flags;
        bits &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        bits |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

        if (vis != window.getDecorView().getSystemUiVisibility() ||
                mColor != window.getStatusBarColor() || bits != params.flags) {
            window.getDecorView().setSystemUiVisibility(vis);
            params.flags = bits;
            window.setAttributes(params);
            window.setStatusBarColor(mColor);
        }
    }
}
