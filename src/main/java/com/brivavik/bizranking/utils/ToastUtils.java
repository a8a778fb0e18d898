/*
 * Shows short centred toasts built from the app's custom layouts instead of the platform's default
 * toast view. Each method falls back to the application context when given null, inflates a
 * layout, optionally sets its text, and shows the toast with the given or a short duration.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;

public class ToastUtils {
    public static void showToast(Context context, String s, int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        if (context == null) {
            // Falls back to the application-wide context so callers without an Activity can still
            // show a toast.
            context = BizrankingApp.getContext();
        }

        // Inflated with no parent because the Toast, not a view hierarchy, owns this view.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.view_normal_custom_toast, null);
        TextView contentTv = toastRoot.findViewById(R.id.content_tv);
        contentTv.setText(s);
        Toast t = new Toast(context);
        t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        t.setView(toastRoot);
        t.setDuration(duration);
        t.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context == null) {
            context = BizrankingApp.getContext();
        }

        View toastRoot = LayoutInflater.from(context).inflate(R.layout.view_normal_custom_toast, null);
        TextView contentTv = toastRoot.findViewById(R.id.content_tv);
        // The resource id is resolved through the possibly substituted context.
        contentTv.setText(context.getString(resId));
        Toast t = new Toast(context);
        t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        t.setView(toastRoot);
        t.setDuration(duration);
        t.show();
    }

    public static void showDefualtErrorToast(Context context) {
        if (context == null) {
            context = BizrankingApp.getContext();
        }

        View toastRoot = LayoutInflater.from(context).inflate(R.layout.view_normal_custom_toast, null);
        TextView contentTv = toastRoot.findViewById(R.id.content_tv);
        contentTv.setText(context.getString(R.string.weak_network));
        Toast t = new Toast(context);
        t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        t.setView(toastRoot);
        t.setDuration(Toast.LENGTH_SHORT);
        t.show();
    }

    public static void showFetchNoResultToast(Context context) {
        if (context == null) {
            context = BizrankingApp.getContext();
        }
        // The layout supplies its own content, so no text is set.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.view_fetch_no_result_toast, null);
        Toast t = new Toast(context);
        t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        t.setView(toastRoot);
        t.setDuration(Toast.LENGTH_SHORT);
        t.show();
    }
}
