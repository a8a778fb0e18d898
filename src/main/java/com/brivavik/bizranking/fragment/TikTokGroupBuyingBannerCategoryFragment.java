/*
 * Shows a five-column grid of categories passed in at creation and hands each clicked category to
 * a Consumer. newInstance serializes the list to JSON in the arguments, and onCreate parses it
 * back into a typed list. The consumer is not stored in the Bundle; it is held only in a field
 * that newInstance sets. initView connects the adapter to both before the grid is shown.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingBannerCategoryAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.P25DouyinGroupbuyingCategoryVO;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration2;

import java.util.function.Consumer;

import java.util.List;

public class TikTokGroupBuyingBannerCategoryFragment extends BaseFragment {
    /**
     * The category list is rebuilt in onCreate from the JSON string in the arguments.
     */
    private List<P25DouyinGroupbuyingCategoryVO> mCategoryVOS;
    private Consumer<P25DouyinGroupbuyingCategoryVO> mCategoryConsumer;

    public static TikTokGroupBuyingBannerCategoryFragment newInstance(List<P25DouyinGroupbuyingCategoryVO> categoryVOS, Consumer<P25DouyinGroupbuyingCategoryVO> categoryConsumer) {
        TikTokGroupBuyingBannerCategoryFragment fragment = new TikTokGroupBuyingBannerCategoryFragment();
        Bundle args = new Bundle();
        args.putString("categoryVOS", new Gson().toJson(categoryVOS));
        fragment.setArguments(args);
        // The consumer is set directly on the instance because a Consumer cannot be put into a
        // Bundle.
        fragment.mCategoryConsumer = categoryConsumer;
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous TypeToken subclass captures the full List<…> type, so Gson builds a list
        // of P25DouyinGroupbuyingCategoryVO objects instead of generic maps.
        mCategoryVOS = new Gson().fromJson(getArguments().getString("categoryVOS"), new TypeToken<List<P25DouyinGroupbuyingCategoryVO>>() {
        }.getType());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tik_tok_group_buying_banner_category, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        RecyclerView categoryRv = view.findViewById(R.id.category_rv);
        TikTokGroupBuyingBannerCategoryAdapter adapter = new TikTokGroupBuyingBannerCategoryAdapter();
        categoryRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // The two spacing values, 12dp and 8dp, are converted to pixels before being passed in.
        categoryRv.addItemDecoration(new GridDividerItemDecoration2(PlatformUtil.dip2px(12), PlatformUtil.dip2px(8)));
        // Nested scrolling is disabled, so the grid does not take part in a parent's nested
        // scrolling.
        categoryRv.setNestedScrollingEnabled(false);
        categoryRv.setAdapter(adapter);
        // The click consumer is set before the data, so every item bound from this list reports to
        // it.
        adapter.setItemClickListener(mCategoryConsumer);
        adapter.setData(mCategoryVOS);
    }
}
