/*
 * Shows the specification sheet of one phone model, selected by a goods id that start() passes in
 * as an extra. onCreate binds the views and sends a MiscApi request tagged with requestTag, and
 * onDestroy cancels requests with that tag. A successful response goes to bindModelParams. It
 * fills the header and then six sections, hiding the heading and body of any section whose data is
 * null. Five sections are rebuilt as rows from one shared row layout through addTextRow,
 * addBooleanRow and addListRow. The camera section fills fixed views instead. containerLayout is
 * made visible only once binding has finished.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.PhoneParameterColorRecyclerAdapter;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.MobilePhoneModelParamView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetMobilePhoneModelParamResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Screen that renders a phone's parameter sheet from a single network response.
 */
public class PhoneParameterActivity extends BizrankingBaseToolbarActivity {

    private LinearLayout containerLayout;
    private CImageView phonePhotoView;
    private TextView phoneNameTextView;
    private TextView salePriceTextView;
    private TextView saleTimeTextView;

    private TextView appearanceColorTextView;
    private LinearLayout appearanceColorLayout;

    private TextView chargeEnduranceTextView;
    private LinearLayout chargeEnduranceLayout;

    private TextView screenInfoTextView;
    private LinearLayout screenInfoLayout;

    private TextView systemHardwareTextView;
    private LinearLayout systemHardwareLayout;

    private TextView cameraPhotoTextView;
    private LinearLayout cameraPhotoLayout;
    /**
     * The camera section uses these fixed views from the layout instead of inflated rows, so they
     * are overwritten in place rather than removed and rebuilt.
     */
    private TextView frontCameraValueTextView;
    private TextView opticalAntiShakeValueTextView;
    private View opticalAntiShakeValueView;
    private TextView opticalZoomValueTextView;
    private View opticalZoomValueView;
    private ConstraintLayout rearCameraLayout;
    private TextView rearMainCameraValueTextView;
    private TextView rearSuperWideAngleValueTextView;
    private TextView rearTelephotoValueTextView;
    private TextView rearMacroValueTextView;

    private TextView otherFunctionTextView;
    private LinearLayout otherFunctionLayout;

    /**
     * Built from this instance's toString() when the object is constructed, so the tag passed to
     * the request and to cancelByTag in onDestroy is the same string.
     */
    private final String requestTag = toString();

    /**
     * Must run after setContentView; before that, findViewById returns null and every later bind
     * would fail.
     */
    private void initView() {
        setTitle(R.string.phone_param);
        containerLayout = (LinearLayout) findViewById(R.id.container_layout);
        phonePhotoView = (CImageView) findViewById(R.id.phone_photo_iv);
        phoneNameTextView = (TextView) findViewById(R.id.phone_name_tv);
        salePriceTextView = (TextView) findViewById(R.id.sale_price_tv);
        saleTimeTextView = (TextView) findViewById(R.id.sale_time_tv);
        appearanceColorTextView = (TextView) findViewById(R.id.appearance_color_tv);
        appearanceColorLayout = (LinearLayout) findViewById(R.id.appearance_color_layout);
        chargeEnduranceTextView = (TextView) findViewById(R.id.charge_endurance_tv);
        chargeEnduranceLayout = (LinearLayout) findViewById(R.id.charge_endurance_layout);
        screenInfoTextView = (TextView) findViewById(R.id.screen_info_tv);
        screenInfoLayout = (LinearLayout) findViewById(R.id.screen_info_layout);
        systemHardwareTextView = (TextView) findViewById(R.id.system_hardware_tv);
        systemHardwareLayout = (LinearLayout) findViewById(R.id.system_hardware_layout);
        cameraPhotoTextView = (TextView) findViewById(R.id.camera_photo_tv);
        cameraPhotoLayout = (LinearLayout) findViewById(R.id.camera_photo_layout);
        frontCameraValueTextView = (TextView) findViewById(R.id.front_camera_value_tv);
        opticalAntiShakeValueTextView = (TextView) findViewById(R.id.optical_anti_shake_value_tv);
        opticalAntiShakeValueView = findViewById(R.id.optical_anti_shake_value_view);
        opticalZoomValueTextView = (TextView) findViewById(R.id.optical_zoom_value_tv);
        opticalZoomValueView = findViewById(R.id.optical_zoom_value_view);
        rearCameraLayout = (ConstraintLayout) findViewById(R.id.rear_camera_layout);
        rearMainCameraValueTextView = (TextView) findViewById(R.id.rear_main_camera_value_tv);
        rearSuperWideAngleValueTextView = (TextView) findViewById(R.id.rear_camera_super_wide_angle_value_tv);
        rearTelephotoValueTextView = (TextView) findViewById(R.id.rear_camera_telephoto_value_tv);
        rearMacroValueTextView = (TextView) findViewById(R.id.rear_camera_macro_value_tv);
        otherFunctionTextView = (TextView) findViewById(R.id.other_function_tv);
        otherFunctionLayout = (LinearLayout) findViewById(R.id.other_function_layout);
    }

    /**
     * goodsId is passed through unchanged and may be null when the extra was missing. Both
     * callbacks return early when shouldCancelAsyncWorker() reports true, so a late reply does not
     * touch the views.
     */
    private void loadModelParams(Long goodsId) {
        MiscApi.getMobilePhoneModelParam(goodsId, requestTag, new RetrofitCallBack<GetMobilePhoneModelParamResponse>() {
            @Override
            public void onSuccess(GetMobilePhoneModelParamResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A null response or a null model parameter ends silently: there is no toast and
                // the container stays as the layout left it.
                if (response == null || response.getModelParam() == null) {
                    return;
                }
                bindModelParams(response.getModelParam());
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Errors only show a toast; no views are changed.
                showToast2(e.getMessage());
            }
        });
    }

    private void bindModelParams(MobilePhoneModelParamView modelParam) {
        phonePhotoView.setImage(modelParam.getPhotoUrl());
        phoneNameTextView.setText(modelParam.getTitle());
        salePriceTextView.setText(modelParam.getSalePriceText());
        // saleTime is read as epoch milliseconds and formatted in the default time zone; for
        // example, 0 gives 1970.01.01 when that zone is UTC. A new formatter is built on each
        // bind.
        saleTimeTextView.setText(new SimpleDateFormat("yyyy.MM.dd").format(new Date(modelParam.getSaleTime())));
        // 外观颜色
        MobilePhoneModelParamView.Appearance appearance = modelParam.getAppearance();
        if (appearance != null) {
            appearanceColorTextView.setVisibility(View.VISIBLE);
            appearanceColorLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps a repeated bind from stacking a second copy of the rows; each
            // rebuilt section does the same.
            appearanceColorLayout.removeAllViews();
            // The colour row reuses the key/value row layout, hides its value text and shows the
            // colour grid instead.
            View colorItemView = getLayoutInflater().inflate(R.layout.view_phone_parameter_text, appearanceColorLayout, false);
            colorItemView.findViewById(R.id.value_tv).setVisibility(View.GONE);
            ((TextView) colorItemView.findViewById(R.id.key_tv)).setText(R.string.phone_color);
            RecyclerView colorRecyclerView = colorItemView.findViewById(R.id.color_rv);
            colorRecyclerView.setVisibility(View.VISIBLE);
            PhoneParameterColorRecyclerAdapter colorRecyclerAdapter = new PhoneParameterColorRecyclerAdapter();
            // The grid has four colours per row, with 6 dp spacing converted to pixels.
            colorRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            colorRecyclerView.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(6f)));
            colorRecyclerView.setAdapter(colorRecyclerAdapter);
            // The data is set after the adapter is attached, so the grid is filled from the colour
            // list of this response.
            colorRecyclerAdapter.setData(appearance.getColors());
            appearanceColorLayout.addView(colorItemView);

            addTextRow(R.string.phone_length, appearance.getLength(), appearanceColorLayout);
            addTextRow(R.string.phone_width, appearance.getWidth(), appearanceColorLayout);
            addTextRow(R.string.phone_thickness, appearance.getThickness(), appearanceColorLayout);
            addTextRow(R.string.phone_weight, appearance.getWeight(), appearanceColorLayout);
            // List values are joined by addListRow; a null list shows "-".
            addListRow(R.string.phone_border_material, appearance.getBorderMaterialNames(), appearanceColorLayout);
            addListRow(R.string.phone_back_cover_material, appearance.getBackCoverMaterialNames(), appearanceColorLayout);
        } else {
            appearanceColorTextView.setVisibility(View.GONE);
            appearanceColorLayout.setVisibility(View.GONE);
        }
        // 充电续航
        MobilePhoneModelParamView.ChargeEndurance chargeEndurance = modelParam.getChargeEndurance();
        if (chargeEndurance != null) {
            chargeEnduranceTextView.setVisibility(View.VISIBLE);
            chargeEnduranceLayout.setVisibility(View.VISIBLE);
            chargeEnduranceLayout.removeAllViews();
            addTextRow(R.string.phone_battery_capacity, chargeEndurance.getBatteryCapacity(), chargeEnduranceLayout);
            addTextRow(R.string.phone_average_screen_time, chargeEndurance.getAverageScreenTime(), chargeEnduranceLayout);
            addTextRow(R.string.phone_wired_charging_power, chargeEndurance.getWiredChargingPower(), chargeEnduranceLayout);
            // Boolean rows show a marker view for true and "-" for false, not the words yes or no.
            addBooleanRow(R.string.phone_wireless_charging, chargeEndurance.isWirelessCharging(), chargeEnduranceLayout);
        } else {
            chargeEnduranceTextView.setVisibility(View.GONE);
            chargeEnduranceLayout.setVisibility(View.GONE);
        }
        // 屏幕信息
        MobilePhoneModelParamView.Screen screen = modelParam.getScreen();
        if (screen != null) {
            screenInfoTextView.setVisibility(View.VISIBLE);
            screenInfoLayout.setVisibility(View.VISIBLE);
            screenInfoLayout.removeAllViews();
            addTextRow(R.string.phone_size, screen.getSize(), screenInfoLayout);
            addTextRow(R.string.phone_screen_type, screen.getScreenTypeName(), screenInfoLayout);
            addTextRow(R.string.phone_material, screen.getMaterialTypeName(), screenInfoLayout);
            addTextRow(R.string.phone_resolution_ratio, screen.getResolutionRatio(), screenInfoLayout);
            addTextRow(R.string.phone_pixel_density, screen.getPixelDensity(), screenInfoLayout);
            addTextRow(R.string.phone_refresh_rate, screen.getRefreshRate(), screenInfoLayout);
            addTextRow(R.string.phone_touch_sample_rate, screen.getTouchSamplingRate(), screenInfoLayout);
            addTextRow(R.string.phone_excitation_brightness, screen.getExcitationBrightness(), screenInfoLayout);
        } else {
            screenInfoTextView.setVisibility(View.GONE);
            screenInfoLayout.setVisibility(View.GONE);
        }
        // 系统硬件
        MobilePhoneModelParamView.OsAndHardware osAndHardware = modelParam.getOsAndHardware();
        if (osAndHardware != null) {
            systemHardwareTextView.setVisibility(View.VISIBLE);
            systemHardwareLayout.setVisibility(View.VISIBLE);
            systemHardwareLayout.removeAllViews();
            addTextRow(R.string.phone_os_name, osAndHardware.getOsName(), systemHardwareLayout);
            addTextRow(R.string.phone_soc, osAndHardware.getSoc(), systemHardwareLayout);
            addListRow(R.string.phone_memory_name, osAndHardware.getMemoryNames(), systemHardwareLayout);
            addListRow(R.string.phone_storage_protocol, osAndHardware.getStorageProtocols(), systemHardwareLayout);
        } else {
            systemHardwareTextView.setVisibility(View.GONE);
            systemHardwareLayout.setVisibility(View.GONE);
        }
        // 照相和摄影
        MobilePhoneModelParamView.CameraAndPhoto cameraAndPhoto = modelParam.getCameraAndPhoto();
        // Unlike the other sections, this branch has no removeAllViews, because it only writes
        // into fixed views.
        if (cameraAndPhoto != null) {
            cameraPhotoTextView.setVisibility(View.VISIBLE);
            cameraPhotoLayout.setVisibility(View.VISIBLE);
            frontCameraValueTextView.setText(cameraAndPhoto.getFrontCamera());
            // This mirrors addBooleanRow: empty text plus the visible marker for true, and "-"
            // with the marker hidden for false.
            if (cameraAndPhoto.isOpticalAntiShake()) {
                opticalAntiShakeValueTextView.setText("");
                opticalAntiShakeValueView.setVisibility(View.VISIBLE);
            } else {
                opticalAntiShakeValueTextView.setText("-");
                opticalAntiShakeValueView.setVisibility(View.GONE);
            }
            if (cameraAndPhoto.isOpticalZoom()) {
                opticalZoomValueTextView.setText("");
                opticalZoomValueView.setVisibility(View.VISIBLE);
            } else {
                opticalZoomValueTextView.setText("-");
                opticalZoomValueView.setVisibility(View.GONE);
            }
            // 后置摄像头
            MobilePhoneModelParamView.RearCameraInfo rearCameraInfo = modelParam.getCameraAndPhoto().getRearCameraInfo();
            if (rearCameraInfo != null) {
                rearCameraLayout.setVisibility(View.VISIBLE);
                rearMainCameraValueTextView.setText(rearCameraInfo.getMainCamera());
                rearSuperWideAngleValueTextView.setText(rearCameraInfo.getSuperWideAngle());
                rearTelephotoValueTextView.setText(rearCameraInfo.getTelephoto());
                rearMacroValueTextView.setText(rearCameraInfo.getMacro());
            } else {
                rearCameraLayout.setVisibility(View.GONE);
            }
        } else {
            cameraPhotoTextView.setVisibility(View.GONE);
            cameraPhotoLayout.setVisibility(View.GONE);
        }
        // 其它功能
        MobilePhoneModelParamView.OtherFunction otherFunction = modelParam.getOtherFunction();
        if (otherFunction != null) {
            otherFunctionTextView.setVisibility(View.VISIBLE);
            otherFunctionLayout.setVisibility(View.VISIBLE);
            // The row order here is the display order; text and boolean rows are mixed in one
            // list.
            otherFunctionLayout.removeAllViews();
            addBooleanRow(R.string.phone_nfc, otherFunction.isNfc(), otherFunctionLayout);
            addBooleanRow(R.string.phone_infrared_remote_control, otherFunction.isInfraredRemoteControl(), otherFunctionLayout);
            addBooleanRow(R.string.phone_multi_speaker, otherFunction.isMultiSpeaker(), otherFunctionLayout);
            addBooleanRow(R.string.phone_network_5g, otherFunction.isNetwork5G(), otherFunctionLayout);
            addBooleanRow(R.string.phone_storage_expansion, otherFunction.isStorageExpansion(), otherFunctionLayout);
            addBooleanRow(R.string.phone_earphone_35mm_jack, otherFunction.isEarphone35Mmjack(), otherFunctionLayout);
            addTextRow(R.string.phone_water_proof_level_name, otherFunction.getWaterProofLevelName(), otherFunctionLayout);
            addBooleanRow(R.string.phone_face_recognition, otherFunction.isFaceRecognition(), otherFunctionLayout);
            addTextRow(R.string.phone_finger_print_recognition, otherFunction.getFingerprint(), otherFunctionLayout);
            addBooleanRow(R.string.phone_small_screen, otherFunction.isSmallScreen(), otherFunctionLayout);
            addBooleanRow(R.string.phone_telephoto, otherFunction.isTelephoto(), otherFunctionLayout);
            addBooleanRow(R.string.phone_high_score_screen, otherFunction.isHighScoreScreen(), otherFunctionLayout);
            addBooleanRow(R.string.phone_large_capacity_battery, otherFunction.isLargeCapacityBattery(), otherFunctionLayout);
        } else {
            otherFunctionTextView.setVisibility(View.GONE);
            otherFunctionLayout.setVisibility(View.GONE);
        }
        // Reached only after every section is bound, so the sheet never appears half filled.
        containerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each call inflates a new row and appends it to container, so the order of calls is the order
     * on screen. The value text is cleared when the marker view stands for true.
     */
    private void addBooleanRow(@StringRes int keyStrRes, boolean valueBoolean, ViewGroup container) {
        View itemView = getLayoutInflater().inflate(R.layout.view_phone_parameter_text, container, false);
        TextView keyTextView = itemView.findViewById(R.id.key_tv);
        TextView valueTextView = itemView.findViewById(R.id.value_tv);
        View valueView = itemView.findViewById(R.id.value_view);
        if (valueBoolean) {
            valueTextView.setText("");
            valueView.setVisibility(View.VISIBLE);
        } else {
            valueTextView.setText("-");
            valueView.setVisibility(View.GONE);
        }
        keyTextView.setText(keyStrRes);
        container.addView(itemView);
    }

    /**
     * A null value shows as empty text, because TextView.setText treats null as an empty string.
     */
    private void addTextRow(@StringRes int keyStrRes, String value, ViewGroup container) {
        View itemView = getLayoutInflater().inflate(R.layout.view_phone_parameter_text, container, false);
        TextView keyTextView = itemView.findViewById(R.id.key_tv);
        TextView valueTextView = itemView.findViewById(R.id.value_tv);
        keyTextView.setText(keyStrRes);
        valueTextView.setText(value);
        container.addView(itemView);
    }

    /**
     * Joins the values with a full-width comma: ["8GB","12GB"] gives "8GB，12GB". A null list gives
     * "-". An empty list gives an empty value. A null element is appended as the text "null".
     */
    private void addListRow(@StringRes int keyStrRes, List<String> values, ViewGroup container) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            boolean first = true;
            for (String str : values) {
                if (!first) {
                    sb.append("，");
                }
                sb.append(str);
                first = false;
            }
        } else {
            sb.append("-");
        }
        addTextRow(keyStrRes, sb.toString(), container);
    }

    public static void start(Context context, Long goodsId) {
        Bundle bundle = new Bundle();
        // The goods id is stored as a Serializable under "extra_goods_id", the same key that
        // onCreate reads back, so both keys must be changed together.
        bundle.putSerializable("extra_goods_id", goodsId);
        BaseActivity.startActivity(context, bundle, PhoneParameterActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_parameter);
        // Casts the Serializable back to Long; if the extra is missing the id is null, and it is
        // still passed to the request.
        Long goodsId = (Long) getIntent().getSerializableExtra("extra_goods_id");
        // Views are bound before the request is sent, so the success callback always finds them
        // set.
        initView();
        loadModelParams(goodsId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight under this screen's tag, so no callback runs for a
        // destroyed screen.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
