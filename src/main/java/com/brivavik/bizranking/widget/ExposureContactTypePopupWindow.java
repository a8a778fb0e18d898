/*
 * Builds a small drop-down list of four contact types entirely in code. The current type is shown
 * in blue and the others in grey. Tapping a row reports its index, index + 1 and its label to the
 * callback, then dismisses the window. show places the window under the anchor.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * 商家爆料的联系方式类型选择框。Entry i has type i; its subType (the value the merchant commit sends)
 * is i + 1. Tapping an entry reports it and dismisses the window.
 */
public class ExposureContactTypePopupWindow extends PopupWindow {

    /**
     * The array order sets each type number, and subType is the index + 1, so reordering the array
     * changes the values that are sent.
     */
    private static final String[] CONTACT_TYPES = {"手机", "微信", "QQ", "邮箱"};

    public interface OnActionCallback {
        void onItemSelected(int type, int subType, String text);
    }

    /**
     * @param contactType 当前选中的类型，显示为选中状态
     */
    public ExposureContactTypePopupWindow(Context context, int contactType, OnActionCallback callback) {
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        for (int i = 0; i < CONTACT_TYPES.length; i++) {
            // The loop index is copied into a final local so the click lambda can capture it.
            final int type = i;
            TextView itemView = new TextView(context);
            itemView.setText(CONTACT_TYPES[i]);
            itemView.setTextSize(14);
            itemView.setGravity(Gravity.CENTER);
            // A contactType outside 0..3 leaves every row grey.
            itemView.setTextColor(ContextCompat.getColor(context, i == contactType ? R.color.primary_blue : R.color.C_333333));
            itemView.setOnClickListener(v -> {
                // A null callback is allowed; the tap still dismisses the window.
                if (callback != null) {
                    callback.onItemSelected(type, type + 1, CONTACT_TYPES[type]);
                }
                dismiss();
            });
            // Each row fills the 80 dp window width and is 36 dp tall.
            contentView.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PlatformUtil.dip2px(36)));
        }
        setContentView(contentView);
        setWidth(PlatformUtil.dip2px(80));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 显示在anchor下方
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
