/*
 * Shows a list of store names in a popup tied to an anchor view, and tapping a row opens that
 * store's link. The constructor works out the expected popup height from the number of stores,
 * inflates the layout, attaches the adapter and click listener, and measures the natural width.
 * show() uses those sizes to place the popup below the anchor, or above it when the space below is
 * too small. It also picks the matching background and padding.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.GlobalFlagShipStore;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

@Deprecated
public class FlagShipStorePopupWindow extends PopupWindow {

    private Context mContext;

    private int mHeight;
    private int mMargin;
    private int mPadding;
    private int mWidth;
    private int mItemHeight;

    private int mScreenHeight;

    private ListView mFlagShipStoreLv;

    public FlagShipStorePopupWindow(Context context, List<GlobalFlagShipStore> storeList) {
        super(context);

        mContext = context;

        mMargin = PlatformUtil.dip2px(8f);
        mPadding = PlatformUtil.dip2px(6f);
        mItemHeight = PlatformUtil.dip2px(40f);
        mScreenHeight = PlatformUtil.getScreenDisplayMetrics()[1];

        // Expected height is the store count times the row height plus one padding. For example, 3
        // stores with 40dp rows and 6dp padding give 126dp. The window itself stays WRAP_CONTENT,
        // so this value is only used by show() for the fit check and the upward offset.
        mHeight = storeList.size() * mItemHeight + mPadding;

        // A non-null background, together with setOutsideTouchable, lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.window_flag_ship_store, null, false);
        mFlagShipStoreLv = (ListView) contentView.findViewById(R.id.flag_ship_store_lv);
        mFlagShipStoreLv.setAdapter(new FlagShipStoreAdapter(storeList));
        mFlagShipStoreLv.setOnItemClickListener(mOnItemClickListener);

        // Measuring with no constraints gives the list's natural width before the popup is shown.
        // show() needs that width to right-align the popup with the anchor.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mWidth = contentView.getMeasuredWidth();
        setWidth(mWidth);

        setContentView(contentView);
    }

    /**
     * This field initializer runs before the constructor body, so the listener already exists when
     * the constructor attaches it. It reads the tapped store from the adapter and passes that
     * store's link to LinkClickUtil with the stored context.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GlobalFlagShipStore store = (GlobalFlagShipStore) parent.getAdapter().getItem(position);
            LinkClickUtil.click(mContext, store.getLink());
        }
    };

    public void show(View anchorView) {
        int[] locations = new int[2];
        anchorView.getLocationOnScreen(locations);
        int top = locations[1];
        // The check uses the anchor's top edge, not its bottom. For example, with top 1700px,
        // mHeight 378, margin 24, status bar 72 and screen height 1920, the sum is 2174, which is
        // greater than 1920, so the popup opens upward.
        if (top + mHeight + mMargin + PlatformUtil.getStatusBarHeight(mContext) > mScreenHeight) {
            // Padding goes on the side that faces the anchor (the bottom when the popup sits
            // above), matching the up or down background drawable.
            mFlagShipStoreLv.setPadding(0, 0, 0, mPadding);
            mFlagShipStoreLv.setBackgroundResource(R.drawable.common_icon_more_shop_up);
            // An x offset of anchor width minus popup width lines up the right edges. The y offset
            // starts at the anchor's bottom and moves up by the anchor height, popup height and
            // margin, so the popup ends mMargin above the anchor.
            showAsDropDown(anchorView, anchorView.getWidth() - mWidth, -anchorView.getHeight() - mHeight - mMargin);

        } else {
            mFlagShipStoreLv.setPadding(0, mPadding, 0, 0);
            mFlagShipStoreLv.setBackgroundResource(R.drawable.common_icon_more_shop_down);
            showAsDropDown(anchorView, anchorView.getWidth() - mWidth, mMargin);
        }
    }

    /**
     * Each row is a single-line, centred TextView with the fixed mItemHeight, so real row heights
     * match the ones assumed when mHeight was computed.
     */
    private class FlagShipStoreAdapter extends BaseAdapter {

        private List<GlobalFlagShipStore> flagShipStores;
        private int txtPadding;

        FlagShipStoreAdapter(List<GlobalFlagShipStore> flagShipStores) {
            this.flagShipStores = flagShipStores;
            txtPadding = PlatformUtil.dip2px(12f);
        }

        @Override
        public int getCount() {
            return null == flagShipStores ? 0 : flagShipStores.size();
        }

        @Override
        public GlobalFlagShipStore getItem(int position) {
            return flagShipStores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;

            // Styling is applied only when a new view is created. Recycled views keep that
            // styling, and the store text is set again on every call.
            if (convertView == null) {
                textView = new TextView(mContext);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_important));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                textView.setGravity(Gravity.CENTER);
                textView.setLines(1);
                textView.setHeight(mItemHeight);
                textView.setPadding(txtPadding, 0, txtPadding, 0);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setIncludeFontPadding(false);
            } else {
                textView = (TextView) convertView;
            }

            GlobalFlagShipStore flagShipStore = flagShipStores.get(position);
            textView.setText(flagShipStore.getStoreNick());
            return textView;
        }
    }
}
