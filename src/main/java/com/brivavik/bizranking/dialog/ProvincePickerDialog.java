/*
 * Bottom dialog with a single wheel for picking one province. onCreate starts a network load of
 * the province list; on success an extra unlimited entry with id 0 is put at the front, the wheel
 * is filled with the names, and a default is selected. The confirm button passes the currently
 * selected province to the caller's consumer and closes the dialog.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.Province;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ProvinceListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;

import java.util.function.Consumer;
import java.util.stream.Collectors;

import java.util.List;

/**
 * 省选择器（一个）
 */
public class ProvincePickerDialog extends BaseBottomDialog {

  /**
   * Identity string of this dialog instance, passed as the request tag to listProvinces.
   */
  private final String tag = toString();
  private NumberPicker provincePicker;
  /**
   * Stays null until the list loads, so confirming before then passes null to onConfirm.
   */
  private Province selectedProvince;
  private List<Province> provinces;
  private Consumer<Province> onConfirm;
  private View.OnClickListener confirmClickListener = v -> {
    if (onConfirm != null) {
      onConfirm.accept(selectedProvince);
    }
    dismiss();
  };

  public ProvincePickerDialog(Context context, Consumer<Province> onConfirm) {
    super(context);
    this.onConfirm = onConfirm;
  }

  private void loadProvinces() {
    RankingApiClient.listProvinces(tag, new RetrofitCallBack<ProvinceListResponse>() {
      @Override
      public void onSuccess(ProvinceListResponse response) {
        // A null or empty response leaves the wheel unfilled and nothing selected.
        if (response != null && response.getProvinces() != null && response.getProvinces().size() > 0) {
          provinces = response.getProvinces();
          provinces.add(0, new Province(0, getContext().getString(R.string.unlimited)));
          provincePicker.setDisplayedValues(((List<?>) provinces.stream()
                  .map(p -> ((Province) p).getName()).collect(Collectors.toList()))
                  .toArray(new String[0]));
          provincePicker.setMinValue(0);
          provincePicker.setMaxValue(provinces.size() - 1);
          // Example: two fetched provinces plus the unlimited entry give size 3, and 3 - 1 = 2 > 1
          // picks index 1, the first real province; one fetched province gives size 2, 1 > 1
          // fails, and the unlimited entry at index 0 is selected.
          int defaultProvinceIndex = provinces.size() - 1 > 1 ? 1 : 0;
          provincePicker.setValue(defaultProvinceIndex);
          selectedProvince = provinces.get(defaultProvinceIndex);
          provincePicker.setFormatter(i -> provinces.get(i).getName());
          // Keeps selectedProvince in step with the wheel; newVal indexes the same list, inserted
          // entry included.
          provincePicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                  selectedProvince = provinces.get(newVal));
        }
      }

      @Override
      public void onError(CustomException e) {
        ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
      }
    });
  }

  @Override
  protected void initView() {
    provincePicker = findViewById(R.id.province_picker);
    // No wrapping: the wheel stops at the first and last entry.
    provincePicker.setWrapSelectorWheel(false);
    TextView confirmTv = findViewById(R.id.confirm_tv);
    // These NumberPicker setters exist only from API 29, so older devices keep the default look;
    // setTextSize takes pixels, hence the dp conversion.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      provincePicker.setTextColor(ContextCompat.getColor(getContext(), R.color.C_666666));
      provincePicker.setTextSize(PlatformUtil.dip2px(16));
      provincePicker.setSelectionDividerHeight(0);
    }
    confirmTv.setOnClickListener(confirmClickListener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The success callback writes into provincePicker, which initView assigns.
    loadProvinces();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_choose_province;
  }
}
