/*
 * Shows a share template made of an image, loaded from the URL in the arguments with 12dp rounded
 * corners, and, when a user is signed in, that user's invitation serial code. onCreate reads the
 * URL and onCreateView applies it.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.view.CImageView;

public class SharePageTemplateFragment extends BaseFragment {
    /**
     * Stays empty when the fragment has no arguments or no URL was given.
     */
    private String photoUrl = "";

    public static SharePageTemplateFragment newInstance(String photoUrl) {
        SharePageTemplateFragment fragment = new SharePageTemplateFragment();
        Bundle args = new Bundle();
        args.putString("photo_url", photoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The empty-string default keeps photoUrl non-null when the key is missing.
            photoUrl = getArguments().getString("photo_url", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_page_template, container, false);
        CImageView imageView = view.findViewById(R.id.template_iv);
        imageView.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        TextView serialCodeTv = view.findViewById(R.id.serial_code_tv);
        // With no current user, the code text stays as the layout defines it.
        if (UserRepository.getCurrentUser() != null) {
            serialCodeTv.setText(getString(R.string.my_invitation_code_content, UserRepository.getCurrentUser().getSerialCode()));
        }
        return view;
    }
}
