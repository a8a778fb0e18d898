/*
 * A popup in which the user toggles up to four recommendation reasons and then confirms or
 * declines. Each reason view flips a boolean flag on click, and setText mirrors the flags into the
 * views' selected state, rewrites the count tip and switches the action button between confirm and
 * no-interest. Tapping the action button reports all four flags to the ReasonChooseCallback and
 * dismisses the popup. showPopupWindow toggles visibility and places the popup above or below the
 * anchor depending on the room on screen.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class RecommendReasonsPopupWindow extends PopupWindow {
    private TextView reasonCategoryTv;
    private TextView reasonBrandTv;
    private TextView reasonSeenTv;
    private TextView reasonBuyTv;
    private TextView reasonsCountTv;
    private TextView actionTv;

    private Context context;
    private ReasonChooseCallback reasonChooseCb;
    /**
     * Reused buffer that receives the anchor's screen x and y.
     */
    private int[] location;

    /**
     * The flags start false and live as long as this instance, so reopening the same popup keeps
     * the earlier choices.
     */
    private boolean bReasonCategory;
    private boolean bReasonBrand;
    private boolean bReasonSeen;
    private boolean bReasonBuy;

    public RecommendReasonsPopupWindow(Context context, ReasonChooseCallback reasonChooseCb) {
        location = new int[2];
        bReasonCategory = false;
        bReasonBrand = false;
        bReasonSeen = false;
        bReasonBuy = false;
        this.context = context;
        this.reasonChooseCb = reasonChooseCb;
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_window_recommend_reason, null);
        setContentView(rootView);
        // These fixed dp sizes are relied on by showPopupWindow: its room check uses the same 156
        // dp height, and its left offset uses getWidth.
        setWidth(PlatformUtil.dip2px(264));
        setHeight(PlatformUtil.dip2px(156));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Colour 0 is fully transparent, so only the inflated layout's own background is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(android.R.style.Animation_Dialog);
        reasonCategoryTv = (TextView) rootView.findViewById(R.id.reason_category_tv);
        reasonBrandTv = (TextView) rootView.findViewById(R.id.reason_brand_tv);
        reasonSeenTv = (TextView) rootView.findViewById(R.id.reason_seen_tv);
        reasonBuyTv = (TextView) rootView.findViewById(R.id.reason_buy_tv);
        reasonsCountTv = (TextView) rootView.findViewById(R.id.reasons_count_tv);
        actionTv = (TextView) rootView.findViewById(R.id.action_tv);
        reasonCategoryTv.setOnClickListener(onClickListener);
        reasonBrandTv.setOnClickListener(onClickListener);
        reasonSeenTv.setOnClickListener(onClickListener);
        reasonBuyTv.setOnClickListener(onClickListener);
        actionTv.setOnClickListener(onClickListener);
        // The initial render runs with all flags false, so the action button reads no-interest and
        // the tip shows the default prompt.
        setText();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to the views.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reason_category_tv:
                    bReasonCategory = !bReasonCategory;
                    setText();
                    break;
                case R.id.reason_brand_tv:
                    bReasonBrand = !bReasonBrand;
                    setText();
                    break;
                case R.id.reason_seen_tv:
                    bReasonSeen = !bReasonSeen;
                    setText();
                    break;
                case R.id.reason_buy_tv:
                    bReasonBuy = !bReasonBuy;
                    setText();
                    break;
                case R.id.action_tv:
                    if (reasonChooseCb != null) {
                        reasonChooseCb.onChoose(bReasonCategory, bReasonBrand, bReasonSeen, bReasonBuy);
                    }
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Returns how many flags are set, from 0 to 4.
     */
    private int getReasonsCount() {
        int count = 0;
        if (bReasonCategory) {
            count++;
        }
        if (bReasonBrand) {
            count++;
        }
        if (bReasonSeen) {
            count++;
        }
        if (bReasonBuy) {
            count++;
        }
        return count;
    }

    private void setText() {
        this.reasonCategoryTv.setSelected(bReasonCategory);
        this.reasonBrandTv.setSelected(bReasonBrand);
        this.reasonSeenTv.setSelected(bReasonSeen);
        this.reasonBuyTv.setSelected(bReasonBuy);
        if (getReasonsCount() > 0) {
            this.actionTv.setText(R.string.confirm);
            String tip = this.context.getString(R.string.choose_reasons_num, getReasonsCount());
            SpannableStringBuilder builder = new SpannableStringBuilder(tip);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.black_500));
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.primary_blue));

            // The offsets are fixed character positions: characters 0 to 3 are black, 4 to 5 blue
            // and the rest black. The formatted choose_reasons_num text must be at least 6
            // characters long, and changing that string means updating these offsets.
            builder.setSpan(blackSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(blueSpan, 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A new span with the same colour is needed because a span object can cover only one
            // range, and passing blackSpan again would move it away from 0 to 4.
            builder.setSpan(new ForegroundColorSpan(blackSpan.getForegroundColor()), 6, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.reasonsCountTv.setText(builder);
        } else {
            this.actionTv.setText(R.string.no_interest);
            this.reasonsCountTv.setText(R.string.choose_recommend_reasons);
        }
    }

    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            anchor.getLocationOnScreen(location);
            // Show above the anchor when there is enough room, otherwise drop down below it.
            if (location[1] > PlatformUtil.dip2px(156) + PlatformUtil.getStatusBarHeight(this.context) + PlatformUtil.dip2px(100)) {
                showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getWidth() + PlatformUtil.dip2px(8), location[1] - getHeight());
            } else {
                // Uses the same horizontal offset as above; a y offset of 0 places the popup
                // directly under the anchor.
                showAsDropDown(anchor, -getWidth() + PlatformUtil.dip2px(8), 0);
            }
        } else {
            // Calling while the popup is showing closes it, so the method works as a toggle.
            dismiss();
        }
    }

    /**
     * Receives the four flags in the same order as the reason views; when the button reads
     * no-interest, all four are false.
     */
    public interface ReasonChooseCallback {
        void onChoose(boolean bReasonCategory, boolean bReasonBrand, boolean bReasonSeen, boolean bReasonBuy);
    }
}
