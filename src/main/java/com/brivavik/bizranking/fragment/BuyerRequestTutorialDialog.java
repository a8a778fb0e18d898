/*
 * Tutorial dialog that shows the dialog_buyer_request_tutorial layout with a custom theme. Tapping
 * the background image closes it. It takes no arguments and keeps no state.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.view.CImageView;

public class BuyerRequestTutorialDialog extends BaseDialogFragment {

    public static BuyerRequestTutorialDialog newInstance() {
        return new BuyerRequestTutorialDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to be called before the dialog is created, which is why it is set in
        // onCreate rather than onCreateView.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_buyer_request_tutorial, container, false);
        CImageView bgIv = (CImageView) view.findViewById(R.id.bg_iv);
        // Only the background image closes the dialog; taps elsewhere in the layout are not
        // handled here.
        bgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }
}
