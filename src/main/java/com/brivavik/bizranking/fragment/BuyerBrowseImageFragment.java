/*
 * Fragment with no arguments and no state that only inflates fragment_buyer_browse_image. Its
 * onCreate adds nothing to the base behaviour, and the returned view has no listeners attached.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;

public class BuyerBrowseImageFragment extends BaseFragment {

    public static BuyerBrowseImageFragment newInstance() {
        return new BuyerBrowseImageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buyer_browse_image, container, false);
    }
}
