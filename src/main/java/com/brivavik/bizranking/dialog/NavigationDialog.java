/*
 * Bottom dialog offering to navigate to a named place with one of two map apps. initView titles
 * the dialog with the place name and hides any map option whose app MapUtil reports as not
 * installed; one shared click listener routes each option to its MapUtil launch call with the
 * stored coordinates and then closes the dialog.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.MapUtil;

/**
 * 导航
 */
public class NavigationDialog extends BaseBottomDialog{

  private String placeName;
  private double latitude;
  private double longitude;

  public NavigationDialog(Context context, String placeName, double latitude, double longitude) {
    super(context);
    this.placeName = placeName;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  protected void initView() {
    TextView titleTv = findViewById(R.id.title_tv);

    TextView amapTv = findViewById(R.id.amap_tv);
    TextView baiduTv = findViewById(R.id.baidu_map_tv);
    TextView cancelTv = findViewById(R.id.cancel_tv);
    titleTv.setText(getContext().getString(R.string.navigate_to_format, placeName));
    // Both options can end up hidden, leaving only the cancel button.
    amapTv.setVisibility(MapUtil.getInstance(getContext()).isInstallAMap() ? View.VISIBLE : View.GONE);
    baiduTv.setVisibility(MapUtil.getInstance(getContext()).isInstallBaiduMap() ? View.VISIBLE : View.GONE);
    amapTv.setOnClickListener(mapClickListener);
    baiduTv.setOnClickListener(mapClickListener);
    cancelTv.setOnClickListener(mapClickListener);
  }

  /**
   * 选择导航地图或取消
   */
  private View.OnClickListener mapClickListener = v -> {
    // Unknown view ids fall through to default and leave the dialog open.
    switch (v.getId()) {
      case R.id.amap_tv:
        MapUtil.getInstance(getContext()).launchAMapToNaviByBaiduCoordinate(latitude, longitude, placeName);
        dismiss();
        break;
      case R.id.baidu_map_tv:
        MapUtil.getInstance(getContext()).directionToBaiduMap(getContext(), latitude, longitude, placeName);
        dismiss();
        break;
      case R.id.cancel_tv:
        dismiss();
        break;
      default:
        break;
    }
  };

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_common_navigation;
  }
}
