/*
 * Shows an ad landing page in an AdWebView, loading the linkUrl extra or a fallback page, while a
 * top progress bar tracks loading. Once the page reports 80 percent, the bar is driven to 100 and
 * faded out. A load error instead hides the page, runs the bar to 100 in two steps and shows a
 * retry text that reloads on tap. Back closes the screen and, when the static mActivity and
 * toActivity are set, opens toActivity and finishes mActivity. onDestroy clears those statics,
 * destroys the WebView and resets the reflective WindowManager hook set in onCreate.
 */
package com.obrobex.videoview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.lang.reflect.Field;

public class WebViewActivity extends Activity implements View.OnClickListener {

    private TextView mTvCenterBadnet;
    private AdWebView mWebView;
    private AdWebViewProgressBar mTopProgress;
    /**
     * Set once the bar has been sent toward 100 so that later progress callbacks at or above 80 do
     * not restart that animation; cleared when the animation ends.
     */
    private boolean isContinue = false;

    /**
     * Both must be non-null when close() runs for the hand-off to happen; onDestroy resets them to
     * null.
     */
    protected static Class<?> toActivity = null;
    protected static Activity mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        setConfigCallback(windowManager);
    }

    @Override
    protected void onDestroy() {
        // Clearing the statics first drops the references to the caller activity and target class.
        // The reflective hook is then reset with null after the WebView is destroyed.
        resetStatus();
        releaseWebViews();
        setConfigCallback(null);
        super.onDestroy();
    }

    private void initView() {
        mTopProgress = (AdWebViewProgressBar) findViewById(R.id.top_progress);
        mWebView = (AdWebView) findViewById(R.id.webView);
        mTvCenterBadnet = (TextView) findViewById(R.id.tv_center_badnet);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // With no network the bar is left untouched, so offline progress events neither
                // show nor advance it.
                if (!Utils.isNetworkAvailable(WebViewActivity.this))
                    return;
                if (View.INVISIBLE == mTopProgress.getVisibility()) {
                    mTopProgress.setVisibility(View.VISIBLE);
                }
                // Example: progress 45 sets the bar to 45 directly. The first callback at 80 or
                // more starts one animated run to 100 with a duration argument of 5000, and its
                // end marks the load as successful.
                if (newProgress >= 80) {
                    if (!isContinue) {
                        mTopProgress.setCurProgress(100, 5000l, new OnEndListener() {
                            @Override
                            public void onEnd() {
                                finishOperation(true);
                                isContinue = false;
                            }
                        });
                        isContinue = true;
                    }
                } else {
                    mTopProgress.setNormalProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // getActionBar() returns null when the theme has no action bar, so the title is
                // only set when one exists.
                ActionBar actionBar = getActionBar();
                if (actionBar != null)
                    actionBar.setTitle(title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                errorOperation();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });

        // getExtras() is dereferenced directly, so the launching Intent must carry an extras
        // bundle. An empty or missing linkUrl falls back to a fixed page.
        String linkUrl = getIntent().getExtras().getString("linkUrl");
        if (!TextUtils.isEmpty(linkUrl))
            mWebView.loadUrl(linkUrl);
        else
            mWebView.loadUrl("http://www.landing.example");
    }

    @Override
    public void onClick(View v) {
        // This listener is attached to the retry text only in finishOperation, so it responds only
        // after a load has finished.
        if (R.id.tv_center_badnet == v.getId()) {
            mTvCenterBadnet.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.reload();
        }
    }

    /**
     * Hides the page and runs the bar to 80 and then to 100, each with a duration argument of
     * 5000, before finishOperation(false) reveals the retry text.
     */
    private void errorOperation() {
        mWebView.setVisibility(View.INVISIBLE);
        if (View.INVISIBLE == mTopProgress.getVisibility()) {
            mTopProgress.setVisibility(View.VISIBLE);
        }
        mTopProgress.setCurProgress(80, 5000l, new OnEndListener() {
            @Override
            public void onEnd() {
                mTopProgress.setCurProgress(100, 5000l, new OnEndListener() {
                    @Override
                    public void onEnd() {
                        finishOperation(false);
                    }
                });
            }
        });
    }

    /**
     * Pins the bar at 100, shows the retry text only on failure, attaches the click listener and
     * starts the fade-out.
     */
    private void finishOperation(boolean isSuccess) {
        mTopProgress.setNormalProgress(100);
        mTvCenterBadnet.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        mTvCenterBadnet.setOnClickListener(WebViewActivity.this);
        hideProgressWithAnim();
    }

    /**
     * After the one-second fade the bar is set INVISIBLE. onProgressChanged and errorOperation
     * check for that state to make the bar visible again on the next load.
     */
    private void hideProgressWithAnim() {
        AnimationSet animation = getDismissAnim(WebViewActivity.this);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTopProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mTopProgress.startAnimation(animation);
    }

    private AnimationSet getDismissAnim(Context mContext) {
        AnimationSet animationSet = new AnimationSet(mContext, null);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press closes the screen. Any other key returns false
        // without calling super, so it is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            close();
            return true;
        }
        return false;
    }

    private void close() {
        // setResult must come before finish() for result code 2 to reach a caller that started
        // this screen for a result.
        setResult(2);
        finish();
        // The hand-off starts toActivity from this activity and finishes mActivity, so both the
        // landing page and the caller give way to the target.
        if (mActivity != null && toActivity != null) {
            Intent toIntent = new Intent(mActivity, toActivity);
            startActivity(toIntent);
            mActivity.finish();
        }
    }

    /**
     * The WebView is detached from its parent before destroy(), and the field is nulled so a
     * second call does nothing.
     */
    private synchronized void releaseWebViews() {
        if (mWebView != null) {
            try {
                if (mWebView.getParent() != null)
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mWebView = null;
        }
    }

    private void resetStatus() {
        mActivity = null;
        toActivity = null;
    }

    // 通过反射替换 WebView 内部配置回调持有的 WindowManager
    private void setConfigCallback(WindowManager windowManager) {
        // onCreate passes this activity's WindowManager and onDestroy passes null. If any field in
        // the chain is absent, the lookup throws, the exception is printed and nothing changes. A
        // null callback also leaves everything as is.
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
