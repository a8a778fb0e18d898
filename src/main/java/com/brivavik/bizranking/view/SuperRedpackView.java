/*
 * Shows one or two tappable promotion images and opens the link tied to whichever one is tapped.
 * The constructors end in init, which reads a margin attribute, inflates the layout into this view
 * and finds the paired images, their group and a single image. setData has to run after that: it
 * stores the URLs in fields and picks the paired or the single layout. One shared click listener
 * later reads those fields by view id and passes the matching URL to LinkClickUtil.click.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * 超级红包
 */
public class SuperRedpackView extends ConstraintLayout {

    private Context mContext;
    private Group doubleRedpackGoup;
    private CImageView tbRedpackIv;//淘宝
    private CImageView jdRedpackIv;//京东
    private CImageView singleRedpackIv;

    private String tbRedpackUrl;
    private String jdRedpackUrl;
    private String singleRedpackUrl;

    public SuperRedpackView(Context context) {
        this(context, null);
    }

    public SuperRedpackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRedpackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        mContext = context;

        //默认8
        int marginDimension = PlatformUtil.dip2px(8);
        // Index 0 of the styleable holds the spacing; when the attribute is not set, the 8dp
        // default stays.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,R.styleable.SuperRedpackView);
        if (typedArray != null) {
            marginDimension = typedArray.getDimensionPixelSize(0, marginDimension);
            typedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflating with this view as root attaches the layout's children directly to it, so
            // the returned view is this view and the lookups below search its children.
            View view = inflater.inflate(R.layout.view_super_redpack, this);

            doubleRedpackGoup = view.findViewById(R.id.double_redpack_group);
            tbRedpackIv = view.findViewById(R.id.tb_redpack_iv);
            // Once both images are found, they get facing margins (right on the first, left on the
            // second), so they sit twice the spacing apart, e.g. 16px for an 8px spacing.
            jdRedpackIv = view.findViewById(R.id.jd_redpack_iv);
            ((LayoutParams) tbRedpackIv.getLayoutParams()).setMargins(0, 0, marginDimension, 0);
            ((LayoutParams) jdRedpackIv.getLayoutParams()).setMargins(marginDimension, 0, 0, 0);
            singleRedpackIv = view.findViewById(R.id.single_redpack_iv);
        }
    }

    /**
     * 设置数据
     */
    public void setData(String tbImageUrl, String tbRedpackUrl, String jdImageUrl, String jdRedpackUrl) {
        // The URLs are kept in fields because the click listener reads them when a tap happens,
        // not when this method runs.
        this.tbRedpackUrl = tbRedpackUrl;
        this.jdRedpackUrl = jdRedpackUrl;

        //京东淘宝都有链接，则两个一起显示
        if (!TextUtils.isEmpty(tbRedpackUrl) && !TextUtils.isEmpty(jdRedpackUrl)) {
            // The group shows or hides both paired images together, and the single image is hidden
            // so only one layout is visible.
            doubleRedpackGoup.setVisibility(VISIBLE);
            singleRedpackIv.setVisibility(GONE);
            //图片
            tbRedpackIv.setImage(tbImageUrl);
            jdRedpackIv.setImage(jdImageUrl);
            if (tbRedpackIv != null) {
                tbRedpackIv.setOnClickListener(onClickListener);
            }
            if (jdRedpackIv != null) {
                jdRedpackIv.setOnClickListener(onClickListener);
            }
        } else {
            //仅显示一个
            doubleRedpackGoup.setVisibility(GONE);
            // The tb link wins whenever it is non-empty, and singleRedpackUrl records the chosen
            // link for the click handler. When both URLs are empty, neither branch below runs, so
            // the single image stays visible with whatever image, listener and URL it had before.
            singleRedpackIv.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(tbRedpackUrl)) {
                singleRedpackUrl = tbRedpackUrl;

                singleRedpackIv.setImage(tbImageUrl);
                if (singleRedpackIv != null) {
                    singleRedpackIv.setOnClickListener(onClickListener);
                }
            } else if (!TextUtils.isEmpty(jdRedpackUrl)) {
                singleRedpackUrl = jdRedpackUrl;

                singleRedpackIv.setImage(jdImageUrl);
                if (singleRedpackIv != null) {
                    singleRedpackIv.setOnClickListener(onClickListener);
                }
            }
        }
    }

    /**
     * One listener serves all three images and tells them apart by view id; the single image uses
     * singleRedpackUrl, so it follows whichever link setData chose last.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tb_redpack_iv:
                    LinkClickUtil.click(mContext, tbRedpackUrl);
                    break;
                case R.id.jd_redpack_iv:
                    LinkClickUtil.click(mContext, jdRedpackUrl);
                    break;
                case R.id.single_redpack_iv:
                    LinkClickUtil.click(mContext, singleRedpackUrl);
                    break;
            }
        }
    };

}
