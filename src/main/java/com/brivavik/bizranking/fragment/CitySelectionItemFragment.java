/*
 * Shows one component item as a cover image, title and subtitle, and on tap opens the page the
 * item points to. The item reaches the fragment as a Serializable argument. It is read back in
 * onCreate and bound when the view is created. The click handler passes the item's target type and
 * id to OpenTargetManager.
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
import com.brivavik.bizranking.network.bean.ComponentItemView;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.view.CImageView;

public class CitySelectionItemFragment extends BaseFragment {

    private ComponentItemView mComponentItemView;

    public static CitySelectionItemFragment newInstance(ComponentItemView itemView) {
        Bundle args = new Bundle();
        args.putSerializable("extra_component_item_view", itemView);
        CitySelectionItemFragment fragment = new CitySelectionItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // This assumes the fragment was made through newInstance. Without arguments, args is null
        // and this line throws a NullPointerException.
        mComponentItemView = (ComponentItemView) args.getSerializable("extra_component_item_view");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.component_view_city_city_selection, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        CImageView coverIv = (CImageView) view.findViewById(R.id.cover_iv);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        TextView subtitleTv = (TextView) view.findViewById(R.id.subtitle_tv);

        // The click listener is attached only when an item exists, so onClick can read
        // mComponentItemView without a null check.
        if (mComponentItemView != null) {
            coverIv.setImage(mComponentItemView.getPhotoUrl());
            titleTv.setText(mComponentItemView.getTitle());
            subtitleTv.setText(mComponentItemView.getSubTitle());
            view.setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int targetType = mComponentItemView.getTargetType();
            String targetId = mComponentItemView.getTargetId();
            // The item's target type and id are passed on unchanged, with null and the fixed
            // string "app" as the remaining arguments.
            OpenTargetManager.startPage(getActivity(), targetType, targetId, null, "app");
        }
    };
}
