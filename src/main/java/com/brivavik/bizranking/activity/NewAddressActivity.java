/*
 * Shows a form for creating or editing a delivery address (receiver name, mobile,
 * province/city/district and detail) and submits it through ShoppingService.addOrUpdateReceiver.
 * onCreate reads an optional serialized ReceiverInfo from the intent extra "receiver_info", and
 * its presence switches the screen to edit mode. initView copies that object's fields into both
 * the form and the activity's own fields. The region dialog and the save button write into those
 * same fields, and saveReceiver copies them back into the ReceiverInfo before the request. After a
 * successful edit that object is posted on EventBus, and requests tagged with this class name are
 * cancelled in onStop.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.dialog.ChooseProvinceCityDistrictDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.ShoppingService;
import com.brivavik.bizranking.network.bean.CityVO;
import com.brivavik.bizranking.network.bean.DistrictVO;
import com.brivavik.bizranking.network.bean.ProvinceVO;
import com.brivavik.bizranking.network.bean.ReceiverInfo;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

import org.greenrobot.eventbus.EventBus;

public class NewAddressActivity extends BizrankingBaseToolbarActivity {

	/**
	 * Tags every request from this screen so onStop can cancel them together through cancelByTag.
	 */
	private final String tag = NewAddressActivity.class.getSimpleName();

	private EditText receiverNameEt;
	private EditText receiverMobileEt;
	private TextView districtTv;
	private EditText addressEt;
	private TextView setDefaultAddTv;
	private TextView saveTv;

	private String receiverName;
	private String mobile;
	/**
	 * These start empty so that in new mode the save check sees an empty concatenation until a
	 * region is picked.
	 */
	private String province = "";
	private String city = "";
	private String district = "";
	private String addressDetail;
	private boolean top;

	/**
	 * Set to -1 in new mode by onCreate, otherwise taken from the edited ReceiverInfo, and passed
	 * unchanged to addOrUpdateReceiver.
	 */
	private int receiverId;

	private ReceiverInfo receiverInfo;

	/**
	 * Boxed so that null means no code is known, in which case saveReceiver keeps whatever code
	 * the ReceiverInfo already holds.
	 */
	private Long provinceCode;
	private Long cityCode;
	private Long districtCode;

	/**
	 * True only when the intent supplied a ReceiverInfo, and it decides whether a successful save
	 * posts an EventBus message.
	 */
	private boolean editing;

	/**
	 * 保存收货信息回调
	 */
	private ResponseCallBack<BooleanResultResponse> saveCallback = new ResponseCallBack<BooleanResultResponse>() {
		@Override
		public void onSuccess(BooleanResultResponse response) {
			// Re-enables the button that saveReceiver disabled, so a second submit can only start
			// once this request has answered.
			saveTv.setEnabled(true);
			if (response != null) {
				if (response.isResult()) {
					if (editing) {
						// 32: event type posted after an existing address was saved
						EventBus.getDefault().post(new EventMessage(32, receiverInfo));
					}
				}
			}
			// The screen closes after any successful callback, even when the response is null or
			// isResult() is false; only the event depends on the result.
			finish();

		}

		@Override
		public void onError(CustomException customException) {
			saveTv.setEnabled(true);
			// The screen stays open here so the user can correct the input and submit again.
			showToast2(customException.getMessage());
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.district_tv:
				// The region dialog opens only on a mobile or Wi-Fi connection; otherwise the tap
				// does nothing.
				if (PlatformUtil.isMobileNetWork() || PlatformUtil.isWifiNetWork()) {
					new ChooseProvinceCityDistrictDialog(NewAddressActivity.this, new ChooseProvinceCityDistrictDialog.OnDistrictSelection() {
						@Override
						public void onDistrictSelected(ProvinceVO provinceVo, CityVO cityVo, DistrictVO districtVo) {
							province = provinceVo.getName();
							city = cityVo.getName();
							// District is optional: with no district picked its name becomes empty
							// and its code 0, so choosing only a province and a city shows just
							// those two names joined together.
							district = districtVo != null ? districtVo.getName() : "";
							// Long.parseLong throws NumberFormatException if a native code is not
							// a decimal number.
							provinceCode = Long.parseLong(provinceVo.getNativeCode());
							cityCode = Long.parseLong(cityVo.getNativeCode());
							districtCode = districtVo != null ? Long.parseLong(districtVo.getNativeCode()) : 0;
							districtTv.setText(province + city + district);
							// Switches from the placeholder's secondary color to the normal text
							// color once a region has been chosen.
							districtTv.setTextColor(ContextCompat.getColor(NewAddressActivity.this, R.color.black_important));
						}
					}).show();
				}
				break;
			case R.id.set_default_add_tv:
				// Toggles the default flag, and the view's selected state mirrors it.
				top = !top;
				setDefaultAddTv.setSelected(top);
				break;
			case R.id.save_tv:
				// isFastClick keeps repeated taps from submitting twice.
				if (!PlatformUtil.isFastClick()) {
					addressDetail = addressEt.getText().toString().trim();
					receiverName = receiverNameEt.getText().toString().trim();
					mobile = receiverMobileEt.getText().toString().trim();
					// Checks run in order and only the first failure is shown: empty region,
					// detail, name, mobile, then detail over 50 characters, name over 25, and a
					// mobile that is not exactly 11 characters. For example, a 10-character mobile
					// with every other field valid shows only the wrong-mobile message.
					if (TextUtils.isEmpty(province + city + district)) {
						showToastRes(R.string.fill_receiver_info_province);
					} else if (TextUtils.isEmpty(addressDetail)) {
						showToastRes(R.string.fill_receiver_info_address_detail);
					} else if (TextUtils.isEmpty(receiverName)) {
						showToastRes(R.string.fill_receiver_info_name);
					} else if (TextUtils.isEmpty(mobile)) {
						showToastRes(R.string.fill_receiver_info_mobile);
					} else if (addressDetail.length() > 50) {
						showToastRes(R.string.fill_receiver_info_wrong_address_detail);
					} else if (receiverName.length() > 25) {
						showToastRes(R.string.fill_receiver_info_wrong_receiver_name);
					} else if (mobile.length() != 11) {
						showToastRes(R.string.fill_receiver_info_wrong_mobile);
					} else {
						saveReceiver(receiverId, receiverName, mobile, province, city, district, addressDetail, top, provinceCode, cityCode, districtCode);
					}
				}
				break;
			}
		}
	};

	private void saveReceiver(int receiverId, String receiverName, String mobile, String province, String city, String district, String addressDetail, boolean top,
			Long provinceCode, Long cityCode, Long districtCode) {
		// Stays disabled until saveCallback runs; both of its branches enable it again.
		saveTv.setEnabled(false);
		// In edit mode the intent's object is updated in place, so the event posted on success
		// carries the new values.
		if (receiverInfo == null) {
			receiverInfo = new ReceiverInfo();
		}
		receiverInfo.setReceiverId(receiverId);
		receiverInfo.setReceiverName(receiverName);
		receiverInfo.setMobile(mobile);
		receiverInfo.setProvince(province);
		receiverInfo.setCity(city);
		receiverInfo.setDistrict(district);
		receiverInfo.setAddressDetail(addressDetail);
		receiverInfo.setTop(top);
		// Codes are copied only when known, so an edited address keeps its stored codes if no new
		// region was picked.
		if (provinceCode != null) {
			receiverInfo.setProvinceCode(provinceCode);
		}
		if (cityCode != null) {
			receiverInfo.setCityCode(cityCode);
		}
		if (districtCode != null) {
			receiverInfo.setDistrictCode(districtCode);
		}
		ShoppingService.addOrUpdateReceiver(receiverId, receiverName, mobile, province, city, district, addressDetail, top, provinceCode, cityCode, districtCode, tag, saveCallback);
	}

	public static void start(Context context) {
		startActivity(context, NewAddressActivity.class);
	}

	/**
	 * Passes the address as a Serializable under "receiver_info", the key onCreate reads back to
	 * enter edit mode.
	 */
	public static void startEdit(Context context, ReceiverInfo receiverInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("receiver_info", receiverInfo);
		startActivity(context, bundle, NewAddressActivity.class);
	}

	private void initView() {
		districtTv = (TextView) findViewById(R.id.district_tv);
		addressEt = (EditText) findViewById(R.id.address_et);
		receiverNameEt = (EditText) findViewById(R.id.receiver_name_et);
		receiverMobileEt = (EditText) findViewById(R.id.receiver_mobile_et);
		setDefaultAddTv = (TextView) findViewById(R.id.set_default_add_tv);
		saveTv = (TextView) findViewById(R.id.save_tv);

		// In edit mode the fields are seeded from the ReceiverInfo, so saving without changes
		// resubmits the same values.
		if (receiverInfo != null) {
			receiverId = receiverInfo.getReceiverId();
			province = receiverInfo.getProvince();
			city = receiverInfo.getCity();
			district = receiverInfo.getDistrict();
			addressDetail = receiverInfo.getAddressDetail();
			receiverName = receiverInfo.getReceiverName();
			mobile = receiverInfo.getMobile();
			top = receiverInfo.isTop();

			if (receiverInfo.getProvinceCode() != null) {
				provinceCode = receiverInfo.getProvinceCode();
			}
			if (receiverInfo.getCityCode() != null) {
				cityCode = receiverInfo.getCityCode();
			}
			if (receiverInfo.getDistrictCode() != null) {
				districtCode = receiverInfo.getDistrictCode();
			}
			districtTv.setText(province + city + district);
			addressEt.setText(addressDetail);
			receiverNameEt.setText(receiverName);
			receiverMobileEt.setText(mobile);
			districtTv.setTextColor(ContextCompat.getColor(NewAddressActivity.this, R.color.black_important));
		} else {
			// This is placeholder text only; province, city and district stay empty, so saving
			// still reports the missing region.
			districtTv.setText("省份、城市、县区");
			districtTv.setTextColor(ContextCompat.getColor(this, R.color.black_secondary));
		}
		// In new mode onCreate set top to false, so the default toggle starts off.
		setDefaultAddTv.setSelected(top);
		districtTv.setOnClickListener(clickListener);
		setDefaultAddTv.setOnClickListener(clickListener);
		saveTv.setOnClickListener(clickListener);
		saveTv.setEnabled(true);
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		if (getIntent() != null) {
			receiverInfo = (ReceiverInfo) getIntent().getSerializableExtra("receiver_info");
		}
		// Must be decided before initView, which reads receiverInfo to fill the form.
		editing = receiverInfo != null;

		if (receiverInfo == null) {
			setTitle(R.string.new_address);
			receiverId = -1;
			top = false;
		} else {
			setTitle(R.string.edit_address);
		}

		// Runs last because it relies on receiverInfo, receiverId and top as set above.
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels this screen's pending requests once it is no longer visible.
		ApiClient.getInstance().cancelByTag(tag);
	}
}
