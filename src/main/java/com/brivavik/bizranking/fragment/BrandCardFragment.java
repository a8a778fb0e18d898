/*
 * Tile showing a brand card's category name and logo. Tapping anywhere on the tile opens
 * BrandCardBrowseFragment with the same card and brand name. The card and name travel as arguments
 * under the same key strings the browse fragment uses, and are read once in onCreate before the
 * view is built.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.BrandCard;
import com.brivavik.bizranking.view.CImageView;

public class BrandCardFragment extends BaseFragment {

    private static final String EXTRA_BRAND_CARD = "extra_brand_card";
    private static final String EXTRA_BRAND_NAME = "extra_brand_name";

    private BrandCard mBrandCard;
    private String mBrandName;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each tap creates and shows a new browse dialog tagged "BrandCardBrowseFragment",
            // passing the card and name unchanged.
            BrandCardBrowseFragment.newInstance(mBrandCard, mBrandName).show(getFragmentManager(), "BrandCardBrowseFragment");
        }
    };

    private void initView(View view) {
        // The listener sits on the root view, so the whole tile responds to taps.
        view.setOnClickListener(mOnClickListener);

        // The view must be created after onCreate has read mBrandCard.
        TextView brandCagetoryTv = (TextView) view.findViewById(R.id.brand_category_tv);
        brandCagetoryTv.setText(mBrandCard.getCategoryName());

        CImageView logoIv = (CImageView) view.findViewById(R.id.logo_iv);
        logoIv.setImage(mBrandCard.getLogo());
    }

    public static BrandCardFragment newInstance(BrandCard brandCard, String title) {
        BrandCardFragment fragment = new BrandCardFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_BRAND_CARD, brandCard);
        args.putString(EXTRA_BRAND_NAME, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; the brand name is only passed on to the browse
        // dialog.
        mBrandCard = (BrandCard) getArguments().getSerializable(EXTRA_BRAND_CARD);
        mBrandName = getArguments().getString(EXTRA_BRAND_NAME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_card, container, false);
        initView(view);
        return view;
    }
}
