/*
 * Shows a promotional entrance card and opens the promotion when it is tapped. newInstance stores
 * the promotion data and a scene type in the arguments, onCreate copies them into fields, and
 * onCreateView fills the card and installs a tap handler that passes the scene type on to the
 * WeChat manager.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

public class CityServiceCategoryWeComAppletFragment extends BaseFragment {

    private WeworkPromotionView weworkPromotionView;
    private int sceneType;

    public static CityServiceCategoryWeComAppletFragment newInstance(WeworkPromotionView weworkPromotionView, int sceneType) {
        CityServiceCategoryWeComAppletFragment fragment = new CityServiceCategoryWeComAppletFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_wework_promotion", weworkPromotionView);
        args.putInt("extra_scene_type", sceneType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weworkPromotionView = (WeworkPromotionView) getArguments().getSerializable("extra_wework_promotion");
        // No default is given, so a missing key yields 0.
        sceneType = getArguments().getInt("extra_scene_type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_city_service_category_wecom_applet, container, false);
        WeworkEntranceView weworkEntranceView = contentView.findViewById(R.id.wework_entrance_view);
        // The card is only filled when there is a banner image URL; otherwise it keeps its layout
        // defaults, but the view still reacts to taps.
        if (weworkPromotionView != null && !TextUtils.isEmpty(weworkPromotionView.getBannerImageUrl())) {
            weworkEntranceView.setDisplayData(weworkPromotionView, 0);
        }
        // The listener sits on the root view, so a tap anywhere in the fragment opens the
        // promotion for sceneType.
        contentView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(sceneType));
        return contentView;
    }
}
