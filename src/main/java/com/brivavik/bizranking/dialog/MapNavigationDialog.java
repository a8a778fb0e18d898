/*
 * Full-width bottom dialog that offers navigation in Baidu Map or AMap. The constructor stores the
 * route text and coordinates, then setupWindow configures the window, shows the dialog, sets its
 * layout, wires the three buttons and hides the button of any map app that is not installed.
 * Because of that, constructing the dialog already displays it. Each map choice hands the stored
 * route to MapUtil and then dismisses; cancel only dismisses.
 */
package com.brivavik.bizranking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.MapUtil;

public class MapNavigationDialog extends Dialog {

    private Context context;
    // 始发地地址
    private String originAddress;
    // 始发地经纬度
    private String originCoordinate;
    // 目的地地址
    private String destinationAddress;
    // 目的地经纬度
    private String destinationCoordinate;
    // 目的地名称
    private String destinationName;

    /**
     * Baidu gets both origin and destination, while AMap gets only the destination, so the origin
     * fields matter only for Baidu. Both branches dismiss after launching.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.baidu_map_btn:
                    MapUtil.getInstance(context).directionToBaiduMap(getContext(), originAddress, originCoordinate, destinationAddress, destinationCoordinate, destinationName);
                    dismiss();
                    break;
                case R.id.a_map_btn:
                    MapUtil.getInstance(context).launchAMapToNavi(destinationAddress, destinationCoordinate, destinationName);
                    dismiss();
                    break;
                case R.id.cancel_btn:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * setupWindow calls show(), so callers need not show the dialog themselves.
     */
    public MapNavigationDialog(Context context, String originAddress, String originCoordinate, String destinationAddress, String destinationCoordinate, String destinationName) {
        super(context, R.style.Theme_Dialog);
        this.context = context;
        this.originAddress = originAddress;
        this.originCoordinate = originCoordinate;
        this.destinationAddress = destinationAddress;
        this.destinationCoordinate = destinationCoordinate;
        this.destinationName = destinationName;
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        // requestFeature must come before any content is set, so it runs first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        show();
        // Content is set after show(); the findViewById calls below depend on it.
        setContentView(R.layout.navigation_dialog);
        TextView baiduMapBtn = (TextView) findViewById(R.id.baidu_map_btn);
        TextView aMapBtn = (TextView) findViewById(R.id.a_map_btn);
        TextView cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        baiduMapBtn.setOnClickListener(clickListener);
        aMapBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
        // If neither map app is installed, both map buttons are hidden and only cancel remains.
        if(!MapUtil.getInstance(context).isInstallBaiduMap()) {
            baiduMapBtn.setVisibility(View.GONE);
        }
        if(!MapUtil.getInstance(context).isInstallAMap()) {
            aMapBtn.setVisibility(View.GONE);
        }
    }

}
