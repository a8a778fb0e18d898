/*
 * Lets a user type an order number for one of six order sources, removes its whitespace and, after
 * a login check, sends it through MemberOrderService.retrieveOrder, then shows the returned orders
 * in a bottom-sheet fragment. The page type passed to start decides several things. It sets the
 * tips text and which input rows onCreate shows, and the group-buying flag sent with the request.
 * It also picks which result fragment or error path the shared orderResultCallback takes. Every
 * request carries logTag, and onPause cancels by that tag. Each of the six input fields has its
 * own TextWatcher that trims a trailing "#gd" as the user types.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.SearchGroupBuyingOrderResultBottomFragment;
import com.brivavik.bizranking.fragment.SearchOrderResultsBottomFragment;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.RetrieveOrderResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.commons.lang3.StringUtils;

public class UploadOrderNoActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * These are the values stored under PAGE_TYPE_EXTRA_KEY. onCreate treats any value other than
     * PAGE_TYPE_ORDER like group buying for layout, while onSuccess shows nothing for a value
     * matching neither constant.
     */
    public static final int PAGE_TYPE_ORDER = 0;
    public static final int PAGE_TYPE_GROUP_BUYING = 1;

    private static final String PAGE_TYPE_EXTRA_KEY = "extra_page_type";

    /**
     * Class.toString() gives "class " followed by the fully qualified name. The string serves only
     * as the request tag passed to retrieveOrder and to cancelByTag, so both calls must read this
     * same field.
     */
    private final String logTag = UploadOrderNoActivity.class.toString();
    /**
     * Set once in onCreate from the intent, then read by submitOrderNo and by both callback
     * methods.
     */
    private int pageType;

    /**
     * These are kept as fields because clickListener reads them on submit and each watcher writes
     * the trimmed text back to its own field.
     */
    private EditText tbOrderNoEt;
    private EditText jdOrderNoEt;
    private EditText pddOrderNoEt;
    private EditText suningOrderNoEt;
    private EditText wphOrderNoEt;
    private EditText tiktokOrderNoEt;

    @Retention(RetentionPolicy.SOURCE)
    @interface PageType {
    }

    /**
     * Packs pageType into a Bundle under PAGE_TYPE_EXTRA_KEY and launches through
     * BaseActivity.startActivity. Nothing here limits the value to the two constants.
     */
    public static void start(Context context, int pageType) {
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TYPE_EXTRA_KEY, pageType);
        BaseActivity.startActivity(context, bundle, UploadOrderNoActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.white);
        setContentView(R.layout.activity_upload_order_no);
        // A missing extra falls back to PAGE_TYPE_ORDER.
        pageType = getIntent().getIntExtra(PAGE_TYPE_EXTRA_KEY, PAGE_TYPE_ORDER);

        // Each view is looked up by id and cast, so the layout must declare these ids with
        // matching view types or the cast throws ClassCastException here.
        ImageView back = (ImageView) findViewById(R.id.back_iv);
        TextView submitTbOrderNoTv = (TextView) findViewById(R.id.submit_tb_order_no_tv);
        TextView submitJdOrderNoTv = (TextView) findViewById(R.id.submit_jd_order_no_tv);
        TextView submitPddOrderNoTv = (TextView) findViewById(R.id.submit_pdd_order_no_tv);
        TextView submitSuningOrderNoTv = (TextView) findViewById(R.id.submit_suning_order_no_tv);
        TextView submitWphOrderNoTv = (TextView) findViewById(R.id.submit_wph_order_no_tv);
        TextView submitTiktokOrderNoTv = (TextView) findViewById(R.id.submit_tiktok_order_no_tv);
        tbOrderNoEt = (EditText) findViewById(R.id.input_tb_order_no_et);
        jdOrderNoEt = (EditText) findViewById(R.id.input_jd_order_no_et);
        pddOrderNoEt = (EditText) findViewById(R.id.input_pdd_order_no_et);
        suningOrderNoEt = (EditText) findViewById(R.id.input_suning_order_no_et);
        wphOrderNoEt = (EditText) findViewById(R.id.input_wph_order_no_et);
        tiktokOrderNoEt = (EditText) findViewById(R.id.input_tiktok_order_no_et);

        // Each watcher edits the same field it is attached to, so the fields are all assigned
        // above before any listener is added.
        tbOrderNoEt.addTextChangedListener(tbTextWatcher);
        jdOrderNoEt.addTextChangedListener(jdTextWatcher);
        pddOrderNoEt.addTextChangedListener(pddTextWatcher);
        suningOrderNoEt.addTextChangedListener(suningTextWatcher);
        wphOrderNoEt.addTextChangedListener(wphTextWatcher);
        tiktokOrderNoEt.addTextChangedListener(tiktokTextWatcher);

        // One shared listener serves all seven clickable views and tells them apart by view id.
        submitTbOrderNoTv.setOnClickListener(clickListener);
        submitJdOrderNoTv.setOnClickListener(clickListener);
        submitPddOrderNoTv.setOnClickListener(clickListener);
        submitSuningOrderNoTv.setOnClickListener(clickListener);
        submitWphOrderNoTv.setOnClickListener(clickListener);
        submitTiktokOrderNoTv.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);

        TextView tipsTv = (TextView) findViewById(R.id.tips_tv);
        // Only PAGE_TYPE_ORDER gets the order notice and shows the last three input rows. Group
        // buying, or any other value, gets the group-purchase notice and keeps only the first
        // three rows visible.
        tipsTv.setText(pageType == PAGE_TYPE_ORDER ? R.string.upload_order_no_notice_content : R.string.upload_group_pruchase_order_no_notice_content);
        LinearLayout inputSuningOrderLl = findViewById(R.id.input_suning_order_ll);
        LinearLayout inputWphOrderLl = findViewById(R.id.input_wph_order_ll);
        LinearLayout inputTiktokOrderLl = findViewById(R.id.input_tiktok_order_ll);
        inputSuningOrderLl.setVisibility(pageType == PAGE_TYPE_ORDER ? View.VISIBLE : View.GONE);
        inputWphOrderLl.setVisibility(pageType == PAGE_TYPE_ORDER ? View.VISIBLE : View.GONE);
        inputTiktokOrderLl.setVisibility(pageType == PAGE_TYPE_ORDER ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels network calls tagged with logTag when the screen leaves the foreground. A submit
        // after resuming starts a fresh request with the same tag.
        ApiClient.getInstance().cancelByTag(logTag);
    }

    private void submitOrderNo(int orderType, String orderNo) {
        // The keyboard is hidden before the empty check, so it closes even when the toast is
        // shown.
        hideSoftInput();

        // Callers pass text with all whitespace already removed, so an input of only spaces
        // arrives here as an empty string and is rejected.
        if (TextUtils.isEmpty(orderNo)) {
            showToastRes(R.string.order_no_should_not_be_empty);
            return;
        }

        // The request runs only from onLogin. onLoginFailed is empty, so a failed login sends
        // nothing and shows no message.
        LoginManager.startLogin(UploadOrderNoActivity.this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                // The boolean tells the service whether this is the group-buying page, and
                // orderResultCallback receives the outcome of every request from this screen.
                MemberOrderService.retrieveOrder(orderType, orderNo, pageType == PAGE_TYPE_GROUP_BUYING, logTag, orderResultCallback);
            }

            @Override
            public void onLoginFailed() {

            }
        });
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id chain picks which field to read and which fixed order-type code (0, 101, 106,
            // 102, 103 or 107) goes to submitOrderNo. Adding a source needs a new branch, view id
            // and code.
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.submit_tb_order_no_tv) {
                if (null != tbOrderNoEt) {
                    // deleteWhitespace removes every whitespace character, not only those at the
                    // ends, so " 12 34 " becomes "1234".
                    String orderNo = StringUtils.deleteWhitespace(tbOrderNoEt.getText().toString());
                    submitOrderNo(0, orderNo);
                }
            } else if (id == R.id.submit_jd_order_no_tv) {
                if (null != jdOrderNoEt) {
                    String orderNo = StringUtils.deleteWhitespace(jdOrderNoEt.getText().toString());
                    submitOrderNo(101, orderNo);
                }
            } else if (id == R.id.submit_pdd_order_no_tv) {
                if (null != pddOrderNoEt) {
                    String orderNo = StringUtils.deleteWhitespace(pddOrderNoEt.getText().toString());
                    submitOrderNo(106, orderNo);
                }
            } else if (id == R.id.submit_suning_order_no_tv) {
                if (null != suningOrderNoEt) {
                    String orderNo = StringUtils.deleteWhitespace(suningOrderNoEt.getText().toString());
                    submitOrderNo(102, orderNo);
                }
            } else if (id == R.id.submit_wph_order_no_tv) {
                if (null != wphOrderNoEt) {
                    String orderNo = StringUtils.deleteWhitespace(wphOrderNoEt.getText().toString());
                    submitOrderNo(103, orderNo);
                }
            } else if (id == R.id.submit_tiktok_order_no_tv) {
                if (null != tiktokOrderNoEt) {
                    String orderNo = StringUtils.deleteWhitespace(tiktokOrderNoEt.getText().toString());
                    submitOrderNo(107, orderNo);
                }
            }
        }
    };

    /**
     * This callback is shared by every submit. Because pageType never changes after onCreate, each
     * request on this screen takes the same branch.
     */
    private final ResponseCallBack<RetrieveOrderResponse> orderResultCallback = new ResponseCallBack<RetrieveOrderResponse>() {
        @Override
        public void onSuccess(RetrieveOrderResponse data) {
            // Drops the result when shouldCancelAsyncWorker reports true, before anything is shown
            // through the FragmentManager.
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (null != data) {
                if (pageType == PAGE_TYPE_ORDER) {
                    // The orders list is serialized to a JSON string with a new Gson and handed to
                    // the fragment factory, and the fragment is shown under its class name as tag.
                    // A null data shows nothing at all.
                    SearchOrderResultsBottomFragment fragment = SearchOrderResultsBottomFragment.newInstance(new Gson().toJson(data.getOrders()));
                    fragment.show(getSupportFragmentManager(), "SearchOrderResultsBottomFragment");
                } else if (pageType == PAGE_TYPE_GROUP_BUYING) {
                    SearchGroupBuyingOrderResultBottomFragment fragment = SearchGroupBuyingOrderResultBottomFragment.newInstance(new Gson().toJson(data.getOrders()));
                    fragment.show(getSupportFragmentManager(), "SearchGroupBuyingOrderResultBottomFragment");
                }
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Errors are handled differently by page. Group buying still opens its result sheet
            // with a null argument, while the order page, or any other page type, only toasts the
            // exception message.
            if (pageType == PAGE_TYPE_GROUP_BUYING) {
                SearchGroupBuyingOrderResultBottomFragment fragment = SearchGroupBuyingOrderResultBottomFragment.newInstance(null);
                fragment.show(getSupportFragmentManager(), "SearchGroupBuyingOrderResultBottomFragment");
            } else {
                showToast2(customException.getMessage());
            }
        }
    };

    // Each watcher removes a trailing "#gd" from its input field.
    private final TextWatcher tbTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // When the text ends with the three-character "#gd", lastIndexOf finds that same
            // trailing run, so the substring drops exactly the last three characters. For example,
            // "12345#gd" becomes "12345" and the cursor moves to index 5.
            if (input.endsWith("#gd")) {
                String newInput = input.substring(0, input.lastIndexOf("#gd"));
                // setText fires this watcher again with the shortened text. The loop stops once
                // the text no longer ends in "#gd", so "1#gd#gd" passes through "1#gd" and ends as
                // "1".
                tbOrderNoEt.setText(newInput);
                tbOrderNoEt.setSelection(newInput.length());
            }
        }
    };

    private final TextWatcher jdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // Uses the same trailing-"#gd" check as the first watcher, but writes back only to
            // jdOrderNoEt.
            if (input.endsWith("#gd")) {
                String newInput = input.substring(0, input.lastIndexOf("#gd"));
                jdOrderNoEt.setText(newInput);
                // Putting the cursor at the new length keeps typing at the end after setText
                // replaces the content.
                jdOrderNoEt.setSelection(newInput.length());
            }
        }
    };

    private final TextWatcher pddTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // A "#gd" in the middle, as in "12#gd34", is left untouched because only the end of
            // the text is checked.
            if (input.endsWith("#gd")) {
                String newInput = input.substring(0, input.lastIndexOf("#gd"));
                pddOrderNoEt.setText(newInput);
                pddOrderNoEt.setSelection(newInput.length());
            }
        }
    };

    private final TextWatcher suningTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // This row is hidden on the group-buying page, but its watcher stays attached and
            // still trims any text.
            if (input.endsWith("#gd")) {
                String newInput = input.substring(0, input.lastIndexOf("#gd"));
                suningOrderNoEt.setText(newInput);
                suningOrderNoEt.setSelection(newInput.length());
            }
        }
    };

    private final TextWatcher wphTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // An input of exactly "#gd" becomes an empty string, which submitOrderNo then rejects
            // with the empty-order toast.
            if (input.endsWith("#gd")) {
                String newInput = input.substring(0, input.lastIndexOf("#gd"));
                wphOrderNoEt.setText(newInput);
                wphOrderNoEt.setSelection(newInput.length());
            }
        }
    };

    private final TextWatcher tiktokTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // Uses the same trimming as the other watchers, writing back to tiktokOrderNoEt, whose
            // row is visible only on the order page.
            if (input.endsWith("#gd")) {
                String newInput = input.substring(0, input.lastIndexOf("#gd"));
                tiktokOrderNoEt.setText(newInput);
                tiktokOrderNoEt.setSelection(newInput.length());
            }
        }
    };
}
