/*
 * Dialog announcing a new app version in one of two modes: TYPE_UPDATE offers a download and
 * TYPE_INSTALL offers installation. newInstance packs the VersionInfo and the mode into arguments,
 * and onCreate reads them back. onCreateView shows the title and rich-text release notes and picks
 * the button and notice texts by mode and, for updates, by whether the network is Wi-Fi. The
 * action button starts a download through OnStartDownloadApkCallback in update mode or sends a
 * local message in install mode, then dismisses; it does nothing while mVersionInfo is null. The
 * close icon only dismisses.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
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
     * Mode values; TYPE_UPDATE is 0, so a missing type argument selects update mode.
     */
    public static final int TYPE_UPDATE = 0;
    public static final int TYPE_INSTALL = 1;

    private VersionInfo mVersionInfo;
    private int mType;
    /**
     * Set by the caller; in update mode, a tap with no callback set just dismisses.
     */
    private OnStartDownloadApkCallback onStartDownloadApkCallback;
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_tv:
                    // Without version info, tapping the action neither acts nor dismisses.
                    if (mVersionInfo != null) {
                        if (mType == TYPE_INSTALL) {
                            // Install mode sends a local message with id 0 and TYPE_INSTALL as its
                            // payload instead of using the callback.
                            LocalMessageManager.getInstance().send(0, TYPE_INSTALL);
                        } else {
                            if (onStartDownloadApkCallback != null) {
                                onStartDownloadApkCallback.onStart();
                            }
                        }
                        // Dismissed after notifying, so the callback or message goes out while the
                        // dialog is still attached.
                        dismiss();
                    }
                    break;
                case R.id.close_iv:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public static NewVersionDialogFragment newInstance(VersionInfo versionInfo, int type) {
        NewVersionDialogFragment fragment = new NewVersionDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_INFO, versionInfo);
        bundle.putInt(BUNDLE_TYPE, type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Version info is read only when present; otherwise mVersionInfo stays null.
        if (bundle.getSerializable(BUNDLE_INFO) != null) {
            mVersionInfo = (VersionInfo) bundle.getSerializable(BUNDLE_INFO);
        }
        mType = bundle.getInt(BUNDLE_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog closes it.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_new_version, container, false);

        // The network type is read once here, so switching networks while the dialog is open
        // leaves the texts unchanged.
        boolean isWifi = PlatformUtil.isWifiNetWork();

        TextView titleTv = view.findViewById(R.id.title_tv);
        WebView versionDescWv = (BaseWebView) view.findViewById(R.id.version_desc_wv);
        TextView actionTv = view.findViewById(R.id.action_tv);
        TextView updateNoticeTv = view.findViewById(R.id.version_dialog_notice_tv);
        ImageView closeIv = view.findViewById(R.id.close_iv);
        // Color 0 is fully transparent, so the dialog's own background shows behind the release
        // notes.
        versionDescWv.setBackgroundColor(0);

        // The title and notes are filled in only when version info is present.
        if (mVersionInfo != null) {
            titleTv.setText(mVersionInfo.getTitle());
            ViewUtils.loadRichTextWithDialogCss(versionDescWv, mVersionInfo.getContent(), 0, 20, 0);
        }

        if (mType == TYPE_INSTALL) {
            actionTv.setText(R.string.install_right_now);
            updateNoticeTv.setVisibility(View.GONE);
        } else {
            // The downloader library is set up only in update mode, before the action button can
            // be tapped.
            FileDownloader.setup(getActivity());
            updateNoticeTv.setVisibility(View.VISIBLE);
            // Wi-Fi and mobile networks get different button and notice texts.
            if (isWifi) {
                actionTv.setText(R.string.update_right_now_wifi);
                updateNoticeTv.setText(R.string.update_in_wifi_notice);
            } else {
                actionTv.setText(R.string.update_right_now);
                updateNoticeTv.setText(R.string.update_in_mobile_network_notice);
            }
        }

        actionTv.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);

        return view;
    }

    public void setOnStartDownloadApkCallback(OnStartDownloadApkCallback onStartDownloadApkCallback) {
        this.onStartDownloadApkCallback = onStartDownloadApkCallback;
    }

    public interface OnStartDownloadApkCallback {
        void onStart();
    }
}
