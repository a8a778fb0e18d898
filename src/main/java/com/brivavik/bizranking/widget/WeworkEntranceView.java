/*
 * Inflates a layout holding three entrance slots and shows the slot chosen by the type, loading
 * the promotion's banner URL into it. setDisplayData only makes its chosen slot visible and
 * changes no other slot; an unknown type shows nothing. The main-page slot also sizes its image
 * from a ratio carried at the end of the URL.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.view.CImageView;

public class WeworkEntranceView extends RelativeLayout {

    private CImageView mDefaultEntranceIv;
    private CImageView mMainPageEntranceIv;
    private LinearLayout mDecorationMarketEntranceRl;
    private CImageView mDecorationEntranceIv;

    /**
     * Type values accepted by setDisplayData.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_MAIN_PAGE = 1;
    public static final int TYPE_DECORATION_PRICE = 2;

    public WeworkEntranceView(Context context) {
        super(context);
        initView(context);
    }

    public WeworkEntranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeworkEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_wework_entrance, this);
        mDefaultEntranceIv = (CImageView) root.findViewById(R.id.default_iv);
        mMainPageEntranceIv = (CImageView) root.findViewById(R.id.main_page_iv);
        mDecorationMarketEntranceRl = (LinearLayout) root.findViewById(R.id.decoration_market_entrance_view);
        mDecorationEntranceIv = (CImageView) root.findViewById(R.id.decoration_iv);
    }

    public void setDisplayData(WeworkPromotionView view, int type) {
        // The promotion must be non-null; its URL is read once and used by every type.
        String imageUrl = view.getBannerImageUrl();

        switch (type) {
            case TYPE_DEFAULT:
                mDefaultEntranceIv.setVisibility(VISIBLE);
                mDefaultEntranceIv.setImage(imageUrl);
                break;
            case TYPE_MAIN_PAGE:
                // Only this type reads the ratio, so only its banner URL must end in "#" plus a
                // number. Without "#" the index lookup throws, and a non-numeric suffix throws
                // NumberFormatException.
                String[] compoenst = imageUrl.split("#");
                String size = compoenst[1];
                double ratio = Double.parseDouble(size);
                mMainPageEntranceIv.setVisibility(VISIBLE);
                // Posting waits until the view has been laid out, because its width is still zero
                // before that; a width of 1080 px and ratio 0.25 gives a height of 270 px.
                mMainPageEntranceIv.post(()-> {
                    int sceneWidth = mMainPageEntranceIv.getWidth();
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) mMainPageEntranceIv.getLayoutParams();
                    layoutParams.width = sceneWidth;
                    layoutParams.height = (int)(sceneWidth * ratio);
                    mMainPageEntranceIv.requestLayout();
                    // The full URL, including the "#" suffix, is passed to the image load after
                    // the resize.
                    mMainPageEntranceIv.setImage(imageUrl);
                });
                break;
            case TYPE_DECORATION_PRICE:
                // This type shows the container layout, which holds the image view.
                mDecorationMarketEntranceRl.setVisibility(VISIBLE);
                mDecorationEntranceIv.setImage(imageUrl);
                break;

        }
    }
}
