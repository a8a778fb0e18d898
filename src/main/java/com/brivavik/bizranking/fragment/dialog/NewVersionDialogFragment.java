/*
 * The dialog announces a new app version with a title and a rich-text description shown in a web
 * view. The type argument chooses the mode. In TYPE_INSTALL the action view offers installation.
 * Any other type is treated as an update: it sets up FileDownloader and shows a notice that
 * depends on whether the device is on Wi-Fi. A tap on the action view acts only when version info
 * is present. In install mode it sends a LocalMessageManager message, otherwise it calls the
 * download callback, and in both cases it then dismisses.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.bean.VersionInfo;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;
import com.liulishuo.filedownloader.FileDownloader;

import eu.inloop.localmessagemanager.LocalMessageManager;

public class NewVersionDialogFragment extends BaseDialogFragment {


    private static final String BUNDLE_INFO = "info";
    private static final String BUNDLE_TYPE = "type";
    /**
     * Only TYPE_INSTALL is checked for; every other value, including a missing one, which getInt
     * returns as 0, follows the update branch.
     */
    public static final int TYPE_UPDATE = 0;
    public static final int TYPE_INSTALL = 1;

    private VersionInfo mVersionInfo;
    private int mType;

    private OnStartDownloadApkCallback onStartDownloadApkCallback;

    public static NewVersionDialogFragment newInstance(VersionInfo info, int type) {
        NewVersionDialogFragment newVersionDialogFragment = new NewVersionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_INFO, info);
        bundle.putInt(BUNDLE_TYPE, type);
        newVersionDialogFragment.setArguments(bundle);

        return newVersionDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);

        Bundle bundle = getArguments();

        // Without arguments, mVersionInfo stays null and mType stays 0, so the dialog opens in
        // update mode with an action that does nothing.
        if (bundle == null) {
            return;
        }

        if (bundle.getSerializable(BUNDLE_INFO) != null) {
            mVersionInfo = (VersionInfo) bundle.getSerializable(BUNDLE_INFO);
        }

        mType = bundle.getInt(BUNDLE_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed before the content view is attached, because
        // requestWindowFeature is rejected once content exists.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // Colour 0 is fully transparent, so only the inflated layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.fragment_new_version, container, false);
        // The network type is read once, when the view is built; the texts do not change if the
        // connection changes while the dialog is open.
        boolean isWifi = PlatformUtil.isWifiNetWork();
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        BaseWebView versionDescWv = (BaseWebView) view.findViewById(R.id.version_desc_wv);
        TextView actionTv = (TextView) view.findViewById(R.id.action_tv);
        TextView versionDialogNoticeTv = (TextView) view.findViewById(R.id.version_dialog_notice_tv);
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);

        // The web view is made transparent so the dialog background shows behind the description.
        versionDescWv.setBackgroundColor(0);

        if (mVersionInfo != null) {
            titleTv.setText(mVersionInfo.getTitle());
            ViewUtils.loadRichTextWithDialogCss(versionDescWv, mVersionInfo.getContent(), 0, 20, 0);
        }

        if (mType == TYPE_INSTALL) {
            actionTv.setText(R.string.install_right_now);
            versionDialogNoticeTv.setVisibility(View.GONE);
        } else {
            // FileDownloader is set up only in update mode, before any download can be started
            // from this dialog.
            FileDownloader.setup(getActivity());
            versionDialogNoticeTv.setVisibility(View.VISIBLE);

            if (isWifi) {
                actionTv.setText(R.string.update_right_now_wifi);
                versionDialogNoticeTv.setText(R.string.update_in_wifi_notice);
            } else {
                actionTv.setText(R.string.update_right_now);
                versionDialogNoticeTv.setText(R.string.update_in_mobile_network_notice);
            }
        }

        actionTv.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);

        return view;
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.action_tv: {
                    // When mVersionInfo is null, the action tap neither forwards anything nor
                    // dismisses; only close_iv or an outside touch can then close the dialog.
                    if (mVersionInfo != null) {
                        if (mType == TYPE_INSTALL) {
                            // In install mode the tap is forwarded as a LocalMessageManager
                            // message instead of going through onStartDownloadApkCallback.
                            LocalMessageManager.getInstance().send(0, 1);
                        } else {
                            if (onStartDownloadApkCallback != null) {
                                onStartDownloadApkCallback.onStart();
                            }
                        }
                        dismiss();
                    }
                    break;
                }
                case R.id.close_iv:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * The callback lives only in this field, so a dialog recreated by the system has none and the
     * update tap just dismisses.
     */
    public void setOnStartDownloadApkCallback(OnStartDownloadApkCallback onStartDownloadApkCallback) {
        this.onStartDownloadApkCallback = onStartDownloadApkCallback;
    }

    public interface OnStartDownloadApkCallback {

        void onStart();

    }

}
