/*
 * Bottom sheet picker for a refund reason. The constructor fills three collections for refund type
 * 1 or 2: reasonIds and reasonTexts in picker order, and reasonTextMap from id to label for the
 * callback. initView binds the picker to those lists and tracks the chosen id in selectedReason.
 * Confirm reports the id and its label to the OnValueSelection listener before dismissing; cancel
 * only dismisses.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.view.TextConfigNumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseRefundReasonDialog extends BaseBottomDialog{

    private OnValueSelection valueSelectionListener;
    private int selectedReason;
    /**
     * reasonIds and reasonTexts are parallel lists: index i of one must name the same reason as
     * index i of the other, and each id needs a label in this map.
     */
    private Map<Integer, String> reasonTextMap = new HashMap<>();
    private List<String> reasonTexts = new ArrayList<>();
    private List<Integer> reasonIds = new ArrayList<>();

    /**
     * refundType must be 1 or 2; for any other value all three collections stay empty and initView
     * fails at reasonIds.get(0).
     */
    public ChooseRefundReasonDialog(Context context, int refundType, OnValueSelection valueSelectionListener) {
        super(context);
        // reason ids are the values reported to the listener; 4 is "other" for both refund types
        if (refundType == 1) {
            reasonTextMap.put(4, "其他");
            reasonTextMap.put(12, "地址写错");
            reasonTextMap.put(11, "商品买错（颜色、尺寸选错）");
            reasonTextMap.put(13, "忘记使用优惠券");
            reasonTextMap.put(14, "预售商品发货时间太长");
            reasonTextMap.put(10, "不想买了");

            reasonIds.add(10);
            reasonIds.add(11);
            reasonIds.add(12);
            reasonIds.add(13);
            reasonIds.add(14);
            reasonIds.add(4);

            reasonTexts.add("不想买了");
            reasonTexts.add("商品买错（颜色、尺寸选错）");
            reasonTexts.add("地址写错");
            reasonTexts.add("忘记使用优惠券");
            reasonTexts.add("预售商品发货时间太长");
            reasonTexts.add("其他");
        } else if (refundType == 2) {
            reasonTextMap.put(4, "其他");
            reasonTextMap.put(5, "商品破损/少件");
            reasonTextMap.put(6, "商家发错货");
            reasonTextMap.put(7, "商品描述不符");
            reasonTextMap.put(8, "拍错/拍多");
            reasonTextMap.put(9, "质量问题");

            reasonIds.add(5);
            reasonIds.add(6);
            reasonIds.add(7);
            reasonIds.add(8);
            reasonIds.add(9);
            reasonIds.add(4);

            reasonTexts.add("商品破损/少件");
            reasonTexts.add("商家发错货");
            reasonTexts.add("商品描述不符");
            reasonTexts.add("拍错/拍多");
            reasonTexts.add("质量问题");
            reasonTexts.add("其他");
        }
        this.valueSelectionListener = valueSelectionListener;
    }

    @Override
    protected void initView() {
        TextView cancelTv = (TextView) findViewById(R.id.cancel_tv);
        TextView confirmTv = (TextView) findViewById(R.id.confirm_tv);
        TextConfigNumberPicker refundPicker = (TextConfigNumberPicker) findViewById(R.id.refund_picker);
        refundPicker.setMinValue(0);
        // Picker values are list indexes from 0 to n-1, shown with the labels from reasonTexts;
        // with six reasons the range is 0 to 5.
        refundPicker.setMaxValue(reasonIds.size() - 1);
        refundPicker.setDisplayedValues(reasonTexts.toArray(new String[0]));
        refundPicker.setValue(0);
        // Seeded with the first id because the change listener only fires when the user scrolls,
        // so confirming without scrolling still reports a reason (10 for type 1, 5 for type 2).
        selectedReason = reasonIds.get(0);
        refundPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Turns the picker index into the reason id; index 5 maps to id 4 in both types.
                selectedReason = reasonIds.get(newVal);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (valueSelectionListener != null) {
                    // The label is looked up by id in reasonTextMap, not taken from reasonTexts.
                    valueSelectionListener.onSelected(selectedReason, reasonTextMap.get(selectedReason));
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_choose_refund_way;
    }

    public interface OnValueSelection {
        void onSelected(int selectedValue, String selectedName);
    }
}
