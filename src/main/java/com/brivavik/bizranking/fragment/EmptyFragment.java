/*
 * Shows a fixed empty-state screen: a layout whose text is set to the price_analyze_default string
 * and whose image is set to common_image_lion_collect.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;

public class EmptyFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        ImageView emptyMsgIv = (ImageView) view.findViewById(R.id.empty_msg_iv);
        TextView emptyMsgTv = (TextView) view.findViewById(R.id.empty_msg_tv);
        emptyMsgTv.setText(getString(R.string.price_analyze_default));
        emptyMsgIv.setImageResource(R.drawable.common_image_lion_collect);
        return view;
    }
}
