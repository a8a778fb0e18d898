/*
 * Bottom dialog where the user enters a goods name, optional minimum and maximum prices and a
 * remark, then sends them to an OnSendListener. Text watchers, attached in onStart and removed in
 * onStop, copy each field into a member on every edit, so the values sent are whatever the
 * watchers last stored. The send view's selected state serves as its enabled flag: it is selected
 * only while the trimmed goods name is non-empty, and taps on it are ignored otherwise.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;

/**深度搜索代购发布框*/
public class DeepSearchShoppingAgentSendDialog extends BaseBottomDialog {
    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_deep_search_shopping_agent_send;
    }

    public DeepSearchShoppingAgentSendDialog(Context context) {
        super(context);
    }

    private String goodsName;
    private String remark;
    /**
     * Boxed so that null can mean the field is empty or its input was rejected.
     */
    private Double maxPrice;
    private Double minPrice;

    private EditText goodsInput;
    private EditText minPriceInput;
    private EditText maxPriceInput;
    private EditText remarkInput;
    private TextView sendView;
    private OnSendListener sendListener;

    public void setOnSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    protected void initView() {
        ImageView closeIv = (ImageView) findViewById(R.id.close_iv);
        goodsInput = (EditText) findViewById(R.id.goods_input);
        minPriceInput = (EditText) findViewById(R.id.goods_min_price_input);
        maxPriceInput= (EditText) findViewById(R.id.goods_max_price_input);
        remarkInput = (EditText) findViewById(R.id.goods_remark_input);
        sendView = (TextView) findViewById(R.id.goods_send_tv);

        sendView.setOnClickListener(clickListener);
        closeIv.setOnClickListener(clickListener);

        // Keeps the keyboard up and resizes the window so the fields stay above it, with focus
        // starting on the goods name.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        goodsInput.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Watchers are registered here and removed in onStop, using the same final instances, so
        // the fields only update state while the dialog is started.
        goodsInput.addTextChangedListener(goodsNameWatcher);
        minPriceInput.addTextChangedListener(minPriceWatcher);
        maxPriceInput.addTextChangedListener(maxPriceWatcher);
        remarkInput.addTextChangedListener(remarkWatcher);
    }

    @Override
    protected void onStop() {
        super.onStop();
        goodsInput.removeTextChangedListener(goodsNameWatcher);
        minPriceInput.removeTextChangedListener(minPriceWatcher);
        maxPriceInput.removeTextChangedListener(maxPriceWatcher);
        remarkInput.removeTextChangedListener(remarkWatcher);
    }

    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.goods_send_tv:
                if (v.isSelected()) {
                    if (sendListener != null) {
                        // Argument order is name, remark, min, max, matching the interface.
                        sendListener.onSend(goodsName, remark, minPrice, maxPrice);
                    }
                    // Clearing the fields while the watchers are still attached resets goodsName
                    // to an empty string, deselects send and sets both prices to null, so the next
                    // showing starts blank.
                    goodsInput.setText("");
                    maxPriceInput.setText("");
                    minPriceInput.setText("");
                    remarkInput.setText("");
                    dismiss();
                }
                break;
        }
    };

    private final TextWatcher goodsNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            goodsName = s.toString().trim();
            // For example, input of only spaces trims to empty, so send stays unselected.
            sendView.setSelected(!TextUtils.isEmpty(goodsName));
        }
    };

    private final TextWatcher minPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = s.toString().trim();
            if (!TextUtils.isEmpty(temp)) {
                // Only plain digit strings are kept: "150" becomes 150.0, while "12.5" or "-3"
                // wipe the field. That wipe fires this watcher again with empty text, which sets
                // minPrice to null.
                if (TextUtils.isDigitsOnly(temp)) {
                    minPrice = Double.parseDouble(temp);
                } else {
                    s.replace(0, s.length(), "");
                    minPrice = null;
                }
            } else {
                minPrice = null;
            }
        }
    };

    private final TextWatcher maxPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = s.toString().trim();
            if (!TextUtils.isEmpty(temp)) {
                // Same rule as the minimum price: digits are parsed, anything else clears the
                // field and nulls maxPrice.
                if (TextUtils.isDigitsOnly(temp)) {
                    maxPrice = Double.parseDouble(temp);
                } else {
                    s.replace(0, s.length(), "");
                    maxPrice = null;
                }
            } else {
                maxPrice = null;
            }
        }
    };

    private final TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The remark is null until the field is first edited, and an empty string after it is
            // cleared.
            remark = s.toString().trim();
        }
    };

    public interface OnSendListener {
        void onSend(String name, String remark, Double minPrice, Double maxPrice);
    }

}
