/*
 * Holds view helpers for a shopping app: it adds tag-like TextViews to a container, renders HTML
 * into a TextView, and loads rich text into a WebView. It also coordinates touch handling for a
 * horizontal RecyclerView nested in a scrolling parent, and scrolls a RecyclerView so an item sits
 * in its centre. Methods share no state. The HTML and scroll helpers defer work to a background
 * thread or the view's message queue, so their effect appears after they return.
 */
package com.brivavik.bizranking.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.webview.HtmlContentHelper;

public class ViewUtils {

    /**
     * Inflates without attaching, then adds the view explicitly so the returned reference is the
     * new child. The layout's root must be a TextView for the cast to succeed.
     */
    public static View initFlexboxView(Context context, @LayoutRes int resId, ViewGroup rootView, String text, boolean isSelected) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(resId, rootView, false);
        view.setText(text);
        view.setSelected(isSelected);
        rootView.addView(view);
        return view;
    }

    public static void loadHtmlByTextView(final Activity activity, final TextView tv, String orgString, final int leadingMargin, final int imageWidth) {

        if (TextUtils.isEmpty(orgString)) {
            return;
        }

        // Content containing "img" or "IMG" is parsed with an image getter on a new thread. The
        // finished Spanned is posted back through runOnUiThread, because the TextView may only be
        // changed on the UI thread.
        if (orgString.contains("img") || orgString.contains("IMG")) {

            new Thread(() -> {
                Spanned spanned = BizrankingTextUtil.getHtmlTextParagraphSpanned(HtmlContentHelper.fromHtmlWithImageGetter(orgString, 0, new ImgGetter(imageWidth), null), leadingMargin);
                activity.runOnUiThread(() -> {
                    tv.setText(spanned);
                });
            }).start();

        } else {
            Spanned spanned = BizrankingTextUtil.getHtmlTextParagraphSpanned(HtmlContentHelper.fromHtml(orgString), leadingMargin);
            tv.setText(spanned);
        }
        // Set straight away, even while the async text is still pending, so links in the result
        // respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Lets a horizontally scrolling RecyclerView keep drags it can still scroll and hand
     * everything else to its parent. Returning false from onInterceptTouchEvent leaves normal
     * event delivery to the RecyclerView.
     */
    public static RecyclerView.SimpleOnItemTouchListener createNestedRecyclerViewItemTouchListener(Context context) {
        return new RecyclerView.SimpleOnItemTouchListener() {
            // Read once per listener from the device configuration; used as the minimum drag
            // before an edge hand-off.
            final int TOUCH_SLOP;

            {
                TOUCH_SLOP = ViewConfiguration.get(context).getScaledTouchSlop();

            }

            // Last pointer position, updated after every event so each MOVE measures the step
            // since the previous one.
            float mLastX;
            float mLastY;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                float x = e.getX();
                float y = e.getY();
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        // DOWN only claims the gesture; the direction is evaluated on MOVE
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = x - mLastX;
                        float dy = y - mLastY;
                        // A step counts as horizontal when |dx| exceeds half of |dy|. For example,
                        // dx=10 and dy=15 gives 10 > 7.5, so it is horizontal.
                        if (Math.abs(dx) > Math.abs(dy) * 0.5f) {
                            // Keeps the gesture unless the finger drags right beyond the slop
                            // while the list is already at its start, or left beyond it at its
                            // end. In those cases the parent may take over the scroll.
                            if ((rv.canScrollHorizontally(-1) || !(dx > TOUCH_SLOP)) && (rv.canScrollHorizontally(1) || !(dx < -TOUCH_SLOP))) {
                                rv.getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        } else {
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                mLastX = x;
                mLastY = y;
                return false;
            }
        };
    }

    public static void loadRichTextWithCss(WebView webView, String content, String css) {
        // The asset base URL lets relative references in the generated HTML resolve inside
        // assets/styles. The other loaders pass a null base.
        webView.loadDataWithBaseURL("file:///android_asset/styles/", BuildHtmlUtil.getCssRichText(content, css), "text/html", "utf-8", null);
    }

    public static void loadRichTextWithCommonCss(WebView webView, String content, int textSize, int lineHeight, int margin) {
        webView.loadDataWithBaseURL(null, BuildHtmlUtil.getCommonRichText(content, textSize, lineHeight, margin), "text/html", "utf-8", null);
    }

    public static void loadRichTextWithDialogCss(WebView webView, String content, int textSize, int lineHeight, int margin) {
        webView.loadDataWithBaseURL(null, BuildHtmlUtil.getDialogRichText(content, textSize, lineHeight, margin), "text/html", "utf-8", null);
    }

    public static void loadRichTextWithOnlineCss(WebView webView, String content, String css, int textSize, int lineHeight, int margin) {
        webView.loadDataWithBaseURL(null, BuildHtmlUtil.getOnlineRichText(content, css, textSize, lineHeight, margin), "text/html", "utf-8", null);
    }

    @SuppressWarnings("rawtypes")
    public static void scrollToPositionWithHorizontalCenter(final RecyclerView recyclerView, int position, boolean smooth) {
        if (position < 0) {
            return;
        }
        recyclerView.post(() -> {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            View targetChild = layoutManager.findViewByPosition(position);
            if (targetChild != null) {
                if (smooth) {
                    recyclerView.smoothScrollBy(targetChild.getLeft() + targetChild.getWidth() / 2 - recyclerView.getWidth() / 2, 0);
                } else {
                    recyclerView.scrollBy(targetChild.getLeft() + targetChild.getWidth() / 2 - recyclerView.getWidth() / 2, 0);
                }
            } else {
                if (smooth) {
                    recyclerView.smoothScrollToPosition(position);
                } else {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public static void scrollToPositionWithVerticalCenter(final RecyclerView view, int position, boolean smooth) {
        if (position < 0) {
            return;
        }
        view.post(() -> {
            final RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            View targetChild = layoutManager.findViewByPosition(position);
            if (targetChild != null) {
                if (smooth) {
                    view.smoothScrollBy(0, targetChild.getTop() + targetChild.getHeight() / 2 - view.getHeight() / 2);
                } else {
                    view.scrollBy(0, targetChild.getTop() + targetChild.getHeight() / 2 - view.getHeight() / 2);
                }
            } else {
                if (smooth) {
                    view.smoothScrollToPosition(position);
                } else {
                    view.scrollToPosition(position);
                }
            }
        });
    }

}
