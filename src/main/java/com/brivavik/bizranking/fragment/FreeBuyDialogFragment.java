/*
 * A full-screen promotional dialog that shows one image and opens the zero-yuan purchase screen
 * when the image is tapped. The image path comes from the init data, and the image is sized from
 * the screen width and a height-to-width ratio. Tapping the background or the close icon only
 * dismisses the dialog.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ZeroYuanPurchaseActivity;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;

public class FreeBuyDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it is in onCreate.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_free_buy, container, false);
        View bgView = view.findViewById(R.id.bg_view);
        CImageView free_buy_bg_iv = view.findViewById(R.id.free_buy_bg_iv);
        ImageView close_iv = view.findViewById(R.id.close_iv);

        String initFreeToPayPhoto = BizrankingPreHelper.getInitData().getFreeToPayPopUpPhoto();
        String imagePath = initFreeToPayPhoto;
        // This ratio is used when the photo value has no '#' part.
        double wHeightRatio = 1.40d;
        int wImageWidth = 0;
        int wImageHeight = 0;
        RelativeLayout.LayoutParams layoutParams;

        // the photo value may carry a height/width ratio after a '#'
        if (initFreeToPayPhoto.lastIndexOf("#") >= 0) {
            // The part before the first '#' is the image path and the second part is the ratio.
            // For example, "p#1.5" gives the path "p" and a ratio of 1.5.
            imagePath = initFreeToPayPhoto.split("#")[0];
            String heightRatioStr = initFreeToPayPhoto.split("#")[1];
            wHeightRatio = Double.parseDouble(heightRatioStr);
        }

        int screenDisplayWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        // The width is the screen width minus 116dp. For example, on a 1080px screen where
        // dip2px(116) is 348, the width is 732 and a ratio of 1.40 gives a height of 1024 after
        // truncation.
        wImageWidth = screenDisplayWidth - PlatformUtil.dip2px(116);
        wImageHeight = (int) (wImageWidth * wHeightRatio);

        // The existing RelativeLayout params are changed in place before the image loads, so the
        // view takes the computed size.
        layoutParams = (RelativeLayout.LayoutParams) free_buy_bg_iv.getLayoutParams();
        layoutParams.width = wImageWidth;
        layoutParams.height = wImageHeight;

        free_buy_bg_iv.setImage(imagePath);

        bgView.setOnClickListener(onClickListener);
        close_iv.setOnClickListener(onClickListener);
        free_buy_bg_iv.setOnClickListener(onClickListener);

        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bg_view:
                case R.id.close_iv:
                    // dismissAllowingStateLoss closes the dialog even after the host's state has
                    // been saved, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                    break;
                case R.id.free_buy_bg_iv:
                    // Without an attached activity the tap does nothing, and the dialog stays
                    // open.
                    if (getActivity() != null) {
                        ZeroYuanPurchaseActivity.launch(getActivity());
                        dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    };
}
