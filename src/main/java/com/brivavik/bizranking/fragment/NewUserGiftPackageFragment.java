/*
 * Dialog that shows a new-user gift image from a URL passed in the arguments. Tapping the image
 * reports to an optional OnGetPackage listener and then closes, while the close button only
 * closes. onCreate reads the URL and, for a logged-in user, stores the new-user popup flag.
 * onCreateView removes the dialog's title and background, inflates the layout and passes it to
 * initView, which sizes the container and binds the clicks. The listener lives in a plain field,
 * so it has to be set through setOnGetPackage on the instance that is shown.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;

/**
 * 新用户礼包
 */
public class NewUserGiftPackageFragment extends BaseDialogFragment {
    /**
     * Optional; when it is null, tapping the image just closes the dialog.
     */
    private OnGetPackage onGetPackage;

    private String photoUrl;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both views share one listener and are told apart by view id; any other id does
            // nothing.
            switch (v.getId()) {
                case R.id.bg_iv:
                    // The listener runs before dismiss, while the dialog is still showing.
                    if (onGetPackage != null) {
                        onGetPackage.onGetPackage();
                    }
                    dismiss();
                    break;
                case R.id.close_btn:
                    dismiss();
                    break;
            }
        }
    };

    private void initView(View view) {
        RelativeLayout containerRl = view.findViewById(R.id.container);
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        // Container width is the screen width minus twice dip2px(52), and its height is that width
        // times 1.3984375, truncated. Example: a width of 1080 with dip2px(52) returning 156 gives
        // 768 by 1074.
        int containerHeight = (int) ((screenWidth - PlatformUtil.dip2px(52) * 2) * 1.3984375f);
        containerRl.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - PlatformUtil.dip2px(52) * 2, containerHeight));

        CImageView bgIv = view.findViewById(R.id.bg_iv);
        View closeBtn = view.findViewById(R.id.close_btn);

        bgIv.setImage(photoUrl);

        bgIv.setOnClickListener(onClickListener);
        closeBtn.setOnClickListener(onClickListener);
    }

    public static NewUserGiftPackageFragment newInstance(String photoUrl) {
        NewUserGiftPackageFragment fragment = new NewUserGiftPackageFragment();

        Bundle bundle = new Bundle();
        bundle.putString("photo_url", photoUrl);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Whenever a user is logged in, creating this dialog stores the new-user popup flag as
        // true.
        if (UserRepository.getCurrentUser() != null) {
            BizrankingPreHelper.putNewUserPopup(true);
        }

        // Assumes arguments exist; newInstance always sets them.
        photoUrl = getArguments().getString("photo_url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before the fragment view becomes the dialog content,
        // as Android requires for window features, and the transparent background leaves only the
        // sized container visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        View view = inflater.inflate(R.layout.new_user_gift_package_fragment, container, false);

        initView(view);

        return view;
    }

    public void setOnGetPackage(OnGetPackage onGetPackage) {
        this.onGetPackage = onGetPackage;
    }

    public interface OnGetPackage {
        void onGetPackage();
    }
}
