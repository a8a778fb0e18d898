/*
 * Dialog telling a new user that the gift coupon has been issued, showing an image from a URL
 * passed in the arguments. Tapping the image notifies an optional OnShowCoupon listener and
 * closes, while the close button only closes. onCreate reads the URL and, for a logged-in user,
 * stores the new-user popup flag. onCreateView removes the title and background, inflates the
 * layout and hands it to initView for sizing and click binding. It works like the gift package
 * dialog and differs only in its layout and listener type.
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
 * 新用户礼包-优惠券已发放
 */
public class NewUserGiftPackageObtainedFragment extends BaseDialogFragment {
    /**
     * Optional listener, set through setOnShowCoupon; with none set, the image tap only dismisses.
     */
    private OnShowCoupon onShowCoupon;

    private String photoUrl;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both views, chosen by view id.
            switch (v.getId()) {
                case R.id.bg_iv:
                    // Called before dismiss, so the listener acts while the dialog is still
                    // attached.
                    if (onShowCoupon != null) {
                        onShowCoupon.onShowCoupon();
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
        // Sizing matches the gift package dialog: the width is the screen width less two
        // dip2px(52) margins, and the height is that width times 1.3984375. Example: a width of
        // 720 with dip2px(52) returning 104 gives 512 by 716.
        int containerHeight = (int) ((screenWidth - PlatformUtil.dip2px(52) * 2) * 1.3984375f);
        containerRl.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - PlatformUtil.dip2px(52) * 2, containerHeight));

        CImageView bgIv = view.findViewById(R.id.bg_iv);
        View closeBtn = view.findViewById(R.id.close_btn);

        bgIv.setImage(photoUrl);

        bgIv.setOnClickListener(onClickListener);
        closeBtn.setOnClickListener(onClickListener);
    }

    public static NewUserGiftPackageObtainedFragment newInstance(String photoUrl) {
        NewUserGiftPackageObtainedFragment fragment = new NewUserGiftPackageObtainedFragment();

        Bundle bundle = new Bundle();
        bundle.putString("photo_url", photoUrl);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the new-user popup flag on every creation of this dialog while a user is logged
        // in.
        if (UserRepository.getCurrentUser() != null) {
            BizrankingPreHelper.putNewUserPopup(true);
        }

        // Relies on newInstance having set the arguments; without them getArguments returns null
        // here.
        photoUrl = getArguments().getString("photo_url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature is requested before the dialog receives its content view, which
        // Android requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        View view = inflater.inflate(R.layout.new_user_gift_package_obtained_fragment, container, false);

        initView(view);

        return view;
    }

    public void setOnShowCoupon(OnShowCoupon onShowCoupon) {
        this.onShowCoupon = onShowCoupon;
    }

    public interface OnShowCoupon {
        void onShowCoupon();
    }
}
