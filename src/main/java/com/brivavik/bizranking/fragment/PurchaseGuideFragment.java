/*
 * Shows a vertical list of purchase-guide items from a serialized PurchaseGuideView passed in the
 * fragment arguments. newInstance stores the view under a key, onCreate reads it back into
 * mGuideView, and onCreateView inflates the layout and fills the list through initView, so the
 * arguments must be set before the fragment is created.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.PurchaseGuideRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.PurchaseGuideView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

public class PurchaseGuideFragment extends BaseFragment {

    /**
     * Filled in onCreate from the arguments, and read by initView when the view is built.
     */
    private PurchaseGuideView mGuideView;

    private void initView(View rootView) {
        RecyclerView rv = rootView.findViewById(R.id.purchase_guide_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Spaces the rows with a 20 dp gap, converted to pixels for the decoration.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(PlatformUtil.dip2px(20));
        rv.addItemDecoration(itemDecoration);
        PurchaseGuideRecyclerAdapter adapter = new PurchaseGuideRecyclerAdapter(getActivity());
        rv.setAdapter(adapter);
        // The adapter gets the items only after it is attached, and it reads mGuideView, which
        // onCreate set earlier in the lifecycle.
        adapter.setData(mGuideView.getItems());
    }

    public static PurchaseGuideFragment newInstance(PurchaseGuideView purchaseGuideView) {
        Bundle bundle = new Bundle();
        // This key must match the one onCreate reads, or mGuideView comes back null.
        bundle.putSerializable("extra_display_view", purchaseGuideView);
        PurchaseGuideFragment fragment = new PurchaseGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGuideView = (PurchaseGuideView) getArguments().getSerializable("extra_display_view");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchase_guide, container, false);
        initView(rootView);
        return rootView;
    }

}
