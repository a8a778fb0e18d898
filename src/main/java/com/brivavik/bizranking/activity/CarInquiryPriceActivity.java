/*
 * Collects a buyer's name, phone number and city for one car and submits them as a sales inquiry.
 * start packs the car's photo URL, name, model, crdId and cmdId into the launch extras. onCreate
 * reads them back along with the current user's gender, and initView fills the header and wires
 * the inputs. After each edit, three text watchers enable the inquiry button only when all three
 * fields hold text, and the city field is filled from the city picker's result. A click on the
 * button validates the phone number and posts the inquiry under this instance's tag; on success it
 * shows a toast and finishes.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.API.CarService;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.bean.YicheCity;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

/**
 * 询价界面
 */

public class CarInquiryPriceActivity extends BizrankingBaseToolbarActivity {
    private static final String STATEMENT_URL = "https://info.app.example/infoStatement/index.html";
    /**
     * Tag built from this instance's toString. The inquiry request is sent with it, so onDestroy
     * can cancel requests that carry this tag.
     */
    private final String tag = this.toString();
    private String carPhotoUrl;
    private String carName;
    private String carModel;
    private EditText nameInput;
    private EditText phoneInput;
    private TextView cityTv;
    private TextView inquiryBtn;
    /**
     * crdId and cmdId come from the launch extras and are 0 when absent. gender comes from the
     * current user and stays 0 when there is none. All three are passed unchanged to the inquiry.
     */
    private long crdId;
    private int gender;
    private int cmdId;

    /**
     * 城市Id
     */
    private int cityId;

    /**
     * Re-evaluates the button after each name edit: the edited text must be non-empty and the
     * phone and city fields non-blank. For example, typing a name while the city is still blank
     * leaves the button disabled.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || s.length() == 0 || isPhoneEmpty() || isCityEmpty()) {
                inquiryBtn.setEnabled(false);
            } else {
                inquiryBtn.setEnabled(true);
            }
        }
    };

    /**
     * Same rule from the phone field's side: a non-empty phone plus a non-blank name and city.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || s.length() == 0 || isNameEmpty() || isCityEmpty()) {
                inquiryBtn.setEnabled(false);
            } else {
                inquiryBtn.setEnabled(true);
            }
        }
    };

    /**
     * Fires on the city label rather than on typing. The setText in onActivityResult triggers it,
     * so picking a city can enable the button once name and phone are filled.
     */
    private TextWatcher cityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || s.length() == 0 || isNameEmpty() || isPhoneEmpty()) {
                inquiryBtn.setEnabled(false);
            } else {
                inquiryBtn.setEnabled(true);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choose_city_layout:
                    // Request code 7 is what onActivityResult matches to read the picked city
                    // back.
                    CarSelectCityActivity.start(CarInquiryPriceActivity.this, 7);
                    break;

                case R.id.inquiry_tv:
                    // The phone is trimmed before both checks and sent trimmed. A length other
                    // than 11 shows the count toast and returns before the pattern check, so a
                    // 10-digit entry never reaches isValidatePhoneNum.
                    String phoneStr = phoneInput.getText().toString().trim();
                    if (phoneStr.length() != 11) {
                        showToastRes(R.string.phone_number_count_toast);
                        return;
                    } else if (!BizrankingTextUtil.isValidatePhoneNum(phoneStr)) {
                        showToastRes(R.string.phone_number_pattern_toast);
                        return;
                    }
                    // cityId holds the id from the last picker result, or 0 if no result has
                    // arrived.
                    submitInquiry(crdId, nameInput.getText().toString(), gender, phoneStr, cityId, cmdId);
                    break;
                case R.id.statement_tv:
                    BizrankingWebviewActivity.openWebPage(
                            CarInquiryPriceActivity.this,
                            STATEMENT_URL,
                            false,
                            null,
                            getString(R.string.personal_information_protection_statement),
                            null,
                            true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts the car details into extras under the same key strings that onCreate reads back; a key
     * renamed on one side only would yield null or 0.
     */
    public static void start(Context context,
                             String carPhotoUrl,
                             String carName,
                             String carModel,
                             long crdId,
                             int cmdId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_car_photo_url", carPhotoUrl);
        bundle.putString("extra_car_name", carName);
        bundle.putString("extra_car_model", carModel);
        bundle.putLong("extra_crd_id", crdId);
        bundle.putInt("extra_cmd_id", cmdId);
        BaseActivity.startActivity(context, bundle, CarInquiryPriceActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful result for request 7 that carries data is consumed here; anything else
        // is passed to the base class.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && data != null) {
            YicheCity yicheCity = (YicheCity) data.getSerializableExtra("extra_city");
            // Setting the label triggers cityWatcher, which recomputes the button state.
            cityTv.setText(yicheCity.getCityName());
            cityId = yicheCity.getCityId();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = UserRepository.getCurrentUser();
        if (user != null) {
            gender = user.getGender();
        }
        // Extras are read before initView because initView renders carPhotoUrl, carName and
        // carModel. A missing id falls back to 0.
        carPhotoUrl = getIntent().getStringExtra("extra_car_photo_url");
        carName = getIntent().getStringExtra("extra_car_name");
        carModel = getIntent().getStringExtra("extra_car_model");
        crdId = getIntent().getLongExtra("extra_crd_id", 0L);
        cmdId = getIntent().getIntExtra("extra_cmd_id", 0);
        setContentView(R.layout.activity_car_inquiry_price);
        setTitle(R.string.inquire_price);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Watchers are detached and requests with this tag are cancelled as the activity goes
        // away.
        nameInput.removeTextChangedListener(nameWatcher);
        phoneInput.removeTextChangedListener(phoneWatcher);
        cityTv.removeTextChangedListener(cityWatcher);
        ApiClient.getInstance().cancelByTag(tag);
    }

    private void initView() {
        CImageView photoIv = findViewById(R.id.photo_iv);
        photoIv.setImage(carPhotoUrl);
        TextView carNameTv = findViewById(R.id.car_name_tv);
        carNameTv.setText(carName);
        TextView carModelTv = findViewById(R.id.car_model_tv);
        // A null or empty model hides its row instead of showing a blank line.
        if (TextUtils.isEmpty(carModel)) {
            carModelTv.setVisibility(View.GONE);
        } else {
            carModelTv.setVisibility(View.VISIBLE);
            carModelTv.setText(carModel);
        }
        nameInput = findViewById(R.id.name_input);
        nameInput.addTextChangedListener(nameWatcher);
        phoneInput = findViewById(R.id.phone_number_input);
        phoneInput.addTextChangedListener(phoneWatcher);
        ConstraintLayout chooseCityLayout = findViewById(R.id.choose_city_layout);
        chooseCityLayout.setOnClickListener(clickListener);
        cityTv = findViewById(R.id.city_tv);
        cityTv.addTextChangedListener(cityWatcher);
        inquiryBtn = findViewById(R.id.inquiry_tv);
        TextView statementTv = findViewById(R.id.statement_tv);

        chooseCityLayout.setOnClickListener(clickListener);
        inquiryBtn.setOnClickListener(clickListener);
        statementTv.setOnClickListener(clickListener);
    }

    /**
     * These three checks trim, so text made only of spaces counts as empty. Each watcher combines
     * two of them with its own edited field.
     */
    private boolean isCityEmpty() {
        return TextUtils.isEmpty(cityTv.getText().toString().trim());
    }

    private boolean isNameEmpty() {
        return TextUtils.isEmpty(nameInput.getText().toString().trim());
    }

    private boolean isPhoneEmpty() {
        return TextUtils.isEmpty(phoneInput.getText().toString().trim());
    }

    /**
     * Passes the already-validated values straight to CarService, together with the tag and the
     * shared callback.
     */
    private void submitInquiry(long crdId,
                               String name,
                               int gender,
                               String phone,
                               int cityId,
                               int cmdId) {
        CarService.submitSalesClues(
                crdId,
                name,
                gender,
                phone,
                cityId,
                cmdId,
                tag,
                inquiryCallback
        );
    }

    /**
     * Both branches return early when shouldCancelAsyncWorker reports true, so no toast or finish
     * runs. On success the screen closes after the toast; on error the exception message is shown
     * and the form stays open.
     */
    private ResponseCallBack<VoidResponse> inquiryCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            ToastUtils.showToast(CarInquiryPriceActivity.this, R.string.submit_success, Toast.LENGTH_SHORT);
            CarInquiryPriceActivity.this.finish();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };
}
