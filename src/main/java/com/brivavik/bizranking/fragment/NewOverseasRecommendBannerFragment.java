/*
 * Shows one banner from a PageBanner passed in through the fragment arguments. newInstance stores
 * it as a Serializable, onCreate reads it back into mPageBanner, and onCreateView inflates the
 * layout and fills it in initView. initView sizes the cover from the screen width and makes a tap
 * on the root layout open the banner's target page. Both initView and the click listener depend on
 * onCreate having run first.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class NewOverseasRecommendBannerFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the banner and onCreate reads it back.
     */
    private final static String EXTRA_COMPONENT_ITEM_VIEW = "extra_component_item_view";

    private PageBanner mPageBanner;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the page given by the banner's target type and id, passing null and the source
            // label appBanner.
            OpenTargetManager.startPage(getActivity(),
                    mPageBanner.getTargetType(), mPageBanner.getTargetId(),
                    null, "appBanner");
        }
    };

    private void initView(View view) {
        LinearLayout rootLayout = view.findViewById(R.id.root_layout);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView subTitleTv = view.findViewById(R.id.sub_title_tv);
        CImageView coverIv = view.findViewById(R.id.cover_iv);
        ViewGroup.MarginLayoutParams coverIvLayoutParams = (ViewGroup.MarginLayoutParams) coverIv.getLayoutParams();
        // Cover width is 0.833 of the first value from getScreenDisplayMetrics, and its height is
        // 0.5625 of that width, each truncated to int. Example: 1080 gives a width of 899 (from
        // 899.64) and a height of 505 (from 505.69).
        coverIvLayoutParams.width = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 0.833f);
        coverIvLayoutParams.height = (int) (coverIvLayoutParams.width * 0.5625f);
        coverIv.setLayoutParams(coverIvLayoutParams);

        titleTv.setText(mPageBanner.getTitle());
        subTitleTv.setText(mPageBanner.getSubTitle());
        coverIv.setImage(mPageBanner.getPhotoUrl());

        rootLayout.setOnClickListener(mOnClickListener);
    }

    public static NewOverseasRecommendBannerFragment newInstance(PageBanner pageBanner) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_COMPONENT_ITEM_VIEW, pageBanner);

        NewOverseasRecommendBannerFragment f = new NewOverseasRecommendBannerFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes arguments exist, which holds when the fragment is built through newInstance.
        mPageBanner = (PageBanner) getArguments().getSerializable(EXTRA_COMPONENT_ITEM_VIEW);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_overseas_recommend_banner, container, false);

        initView(view);

        return view;
    }
}
