/*
 * Lets the user pick a province, city and district from three linked wheel pickers filled by
 * address requests, then reports the choice to an OnDistrictSelection listener on confirm.
 * initView wires the pickers and asks for provinces. A province result fills the first wheel and
 * requests cities for its first entry. A city result puts the second wheel back on index 0 and
 * requests districts for that city. Turning a wheel requests the next level for the chosen entry,
 * so the lists behind the lower wheels are refilled whenever the level above changes. The three
 * lists and pickers are state shared by the callbacks, and onStop cancels pending requests by tag.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.CityVO;
import com.brivavik.bizranking.network.bean.DistrictVO;
import com.brivavik.bizranking.network.bean.ProvinceVO;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCityAddressResponse;
import com.brivavik.bizranking.network.response.ListDistrictAddressResponse;
import com.brivavik.bizranking.network.response.ListProvinceAddressResponse;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.TextConfigNumberPicker;

import java.util.ArrayList;
import java.util.List;

/**选择地区弹框*/
public class ChooseProvinceCityDistrictDialog extends BaseBottomDialog {
    /**
     * The simple class name, used both to tag every address request and to cancel them in onStop,
     * so all instances of this dialog share one tag.
     */
    private final String TAG = ChooseProvinceCityDistrictDialog.class.getSimpleName();
    private Context context;
    private OnDistrictSelection listener;

    private TextConfigNumberPicker provincePicker;
    private TextConfigNumberPicker cityPicker;
    private TextConfigNumberPicker districtPicker;
    /**
     * Sizes of the city and district lists shown last time; each new size is compared with these
     * to decide whether labels or range are set first.
     */
    private int cityCount = 0;
    private int districtCount = 0;

    private ProvinceVO selectedProvince;
    private CityVO selectedCity;
    private DistrictVO selectedDistrict;
    /**
     * Backing lists whose element n is what picker value n shows; successful callbacks clear and
     * refill them in place rather than reassigning them.
     */
    private List<ProvinceVO> provinces = new ArrayList<>();
    private List<CityVO> cities = new ArrayList<>();
    private List<DistrictVO> districts = new ArrayList<>();
    /**
     * One blank label shown with a 0..0 range, so a level with nothing to offer still shows a
     * single empty row.
     */
    private String[] emptyValues = new String[]{" "};

    public ChooseProvinceCityDistrictDialog(Context context, OnDistrictSelection listener) {
        super(context);

        this.context = context;
        this.listener = listener;
    }

    /**
     * Only a non-empty province list is applied; a null or empty response leaves the wheels and
     * lists unchanged and requests no cities.
     */
    private ResponseCallBack<ListProvinceAddressResponse> provinceCallBack = new ResponseCallBack<ListProvinceAddressResponse>() {
        @Override
        public void onSuccess(ListProvinceAddressResponse response) {
            if (response != null && response.getProvinces() != null && !response.getProvinces().isEmpty()) {

                provinces.clear();
                provinces.addAll(response.getProvinces());
                // Labels are set before the range is widened; with 31 provinces the labels go in
                // first, then the max becomes 30.
                provincePicker.setDisplayedValues(response.getProvincesStringArray());
                provincePicker.setMinValue(0);
                provincePicker.setMaxValue(provinces.size() - 1);
                requestCities(provinces.get(0).getCode());
            }
        }

        @Override
        public void onError(CustomException exception) {
            // Labels are cleared before the range collapses to 0..0, and only then is the blank
            // label set; the provinces list itself is left as it was.
            provincePicker.setDisplayedValues(null);
            provincePicker.setMinValue(0);
            provincePicker.setMaxValue(0);
            provincePicker.setDisplayedValues(emptyValues);

            if (context != null) {
                ToastUtils.showToast(context, exception.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Fills the city wheel and then starts the district request for the first city, so a province
     * change ripples down to districts.
     */
    private ResponseCallBack<ListCityAddressResponse> cityCallBack = new ResponseCallBack<ListCityAddressResponse>() {
        @Override
        public void onSuccess(ListCityAddressResponse response) {
            if (response != null && response.getCities() != null && !response.getCities().isEmpty()) {

                cities.clear();
                cities.addAll(response.getCities());
                // Clearing the labels first keeps the picker from pairing the new range with the
                // previous array when the two lengths differ.
                cityPicker.setDisplayedValues(null);
                // When the list grows, labels go in before the range widens. When it shrinks, the
                // range narrows first: going from 12 cities to 5, cityCount is 12, so the max
                // drops to 4 before the five labels are set.
                if (cities.size() > cityCount) {
                    cityPicker.setDisplayedValues(response.getCitiesStringArray());
                    cityPicker.setMinValue(0);
                    cityPicker.setMaxValue(cities.size() - 1);
                }else{
                    cityPicker.setMinValue(0);
                    if (cities.size() ==0){
                        cityPicker.setDisplayedValues(null);
                        cityPicker.setMinValue(0);
                        cityPicker.setMaxValue(0);
                        cityPicker.setDisplayedValues(emptyValues);
                        districtPicker.setDisplayedValues(null);
                        districtPicker.setMinValue(0);
                        districtPicker.setMaxValue(0);
                        districtPicker.setDisplayedValues(emptyValues);
                    }else{
                        cityPicker.setMaxValue(cities.size() - 1);
                        cityPicker.setDisplayedValues(response.getCitiesStringArray());
                    }
                }
                // Stored so the next result can be compared against the size shown now.
                cityCount = cities.size();
                cityPicker.setValue(0);
                // The picker is back on the first city of the new list, whose districts are
                // fetched.
                requestDistricts(cities.get(0).getCode());
            }
        }

        @Override
        public void onError(CustomException exception) {
            // Blanks both the city and the district wheels and empties both lists, so a confirm
            // after this sees no city and does not call the listener.
            cityPicker.setDisplayedValues(null);
            cityPicker.setMinValue(0);
            cityPicker.setMaxValue(0);
            cityPicker.setDisplayedValues(emptyValues);
            if (cities != null) {
                cities.clear();
            } else {
                cities = new ArrayList<>();
            }

            districtPicker.setDisplayedValues(null);
            districtPicker.setMinValue(0);
            districtPicker.setMaxValue(0);
            districtPicker.setDisplayedValues(emptyValues);
            if (districts != null) {
                districts.clear();
            } else {
                districts = new ArrayList<>();
            }

            if (context != null) {
                ToastUtils.showToast(context, exception.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    };

    private ResponseCallBack<ListDistrictAddressResponse> districtCallBack = new ResponseCallBack<ListDistrictAddressResponse>() {
        @Override
        public void onSuccess(ListDistrictAddressResponse response) {
            // Unlike the city callback, an empty district list is accepted; it leaves a blank row
            // and later gives a null district on confirm.
            if (response != null && response.getDistricts() != null) {

                districts.clear();
                districts.addAll(response.getDistricts());
                districtPicker.setDisplayedValues(null);
                // Same grow-or-shrink ordering as the city wheel, driven by districtCount.
                if (districts.size() > districtCount) {
                    districtPicker.setDisplayedValues(response.getDistrictsStringArray());
                    districtPicker.setMinValue(0);
                    districtPicker.setMaxValue(districts.size() - 1);
                } else {
                    districtPicker.setMinValue(0);
                    if (districts.size() == 0) {
                        districtPicker.setMaxValue(0);
                        districtPicker.setDisplayedValues(emptyValues);

                    } else {
                        districtPicker.setMaxValue(districts.size() - 1);
                        districtPicker.setDisplayedValues(response.getDistrictsStringArray());
                    }
                }
                districtCount = districts.size();
            }
        }

        @Override
        public void onError(CustomException exception) {
            districtPicker.setDisplayedValues(null);
            districtPicker.setMinValue(0);
            districtPicker.setMaxValue(0);
            districtPicker.setDisplayedValues(emptyValues);
            if (districts != null) {
                districts.clear();
            } else {
                districts = new ArrayList<>();
            }

            if (context != null) {
                ToastUtils.showToast(context, exception.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Requests provinces with the fixed "CN" argument, tagged so onStop can cancel it.
     */
    private void requestProvinces() {
        RankingApiClient.listProvinceAddresses("CN", TAG, provinceCallBack);
    }

    private void requestCities(String provinceCode) {
        RankingApiClient.listCityAddresses(provinceCode, TAG, cityCallBack);
    }

    private void requestDistricts(String cityCode) {
        RankingApiClient.listDistrictAddresses(cityCode, TAG, districtCallBack);
    }

    @Override
    protected void initView() {
        TextView cancelView = (TextView) findViewById(R.id.cancel_tv);
        TextView confirmView = (TextView) findViewById(R.id.confirm_tv);
        provincePicker = (TextConfigNumberPicker) findViewById(R.id.province_picker);
        cityPicker = (TextConfigNumberPicker) findViewById(R.id.city_picker);
        districtPicker = (TextConfigNumberPicker) findViewById(R.id.district_picker);

        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);

        // A province change only starts the city request; the city wheel is refilled and reset
        // when that result arrives.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedProvince = provinces.get(newVal);
                requestCities(selectedProvince.getCode());
            }
        });

        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedCity = cities.get(newVal);
                requestDistricts(selectedCity.getCode());
            }
        });

        districtPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedDistrict = districts.get(newVal);
            }
        });

        // Starts the province, city, district request chain once the pickers exist.
        requestProvinces();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels any address request still pending under this dialog's tag once the dialog stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    dismiss();
                    break;

                case R.id.confirm_tv:
                    // The selection is read from the picker values here, because the value-change
                    // fields are only set when the user turns a wheel; each empty list gives null
                    // for its level.
                    if (provinces.isEmpty()) {
                        selectedProvince = null;
                    }else{
                        selectedProvince = provinces.get(provincePicker.getValue());
                    }

                    if (cities.isEmpty()) {
                        selectedCity = null;
                    } else {
                        selectedCity = cities.get(cityPicker.getValue());
                    }

                    if (districts.isEmpty()) {
                        selectedDistrict = null;
                    } else {
                        selectedDistrict = districts.get(districtPicker.getValue());
                    }

                    // A province and a city are required, but the district may be null; the dialog
                    // closes whether or not the listener is called.
                    if (listener != null && selectedProvince != null && selectedCity != null) {
                        listener.onDistrictSelected(selectedProvince, selectedCity, selectedDistrict);
                    }

                    dismiss();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_choose_province_city_district;
    }

    /**
     * Receives the confirmed choice, with district possibly null.
     */
    public interface OnDistrictSelection {
        void onDistrictSelected(ProvinceVO province, CityVO city, DistrictVO district);
    }
}
