/*
 * Shows a push notification as a card with an image, title and summary. The data comes from either
 * a NotificationRecordView or a PushLinkItem, one per instance, chosen by the newInstance
 * overload. onCreate pulls both from the arguments, and initView copies the target type, id and,
 * for a link item, the link into fields. The confirm click reads those fields: a record opens its
 * target page, a link item with target type 90 goes through GeneratePlatformGoodsUrlManager, and
 * any other link item goes to LinkClickUtil. The background, close icon and touches outside close
 * the dialog.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.NotificationRecordView;
import com.brivavik.bizranking.network.bean.PushLinkItem;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.view.CImageView;

/**
 * 推送对话框
 */
public class PushNotificationRecordDialogFragment extends BaseDialogFragment {
    /**
     * Passed as the request tag when generating a URL, so it identifies this dialog to
     * GeneratePlatformGoodsUrlManager.
     */
    private final String TAG = PushNotificationRecordDialogFragment.class.getSimpleName();
    /**
     * Filled in by initView, not by onCreate, so the click handler depends on initView having run.
     */
    private int targetType;
    private String targetId;
    private NotificationRecordView recordView;

    private PushLinkItem pushLinkItem;
    /**
     * Set only from a PushLinkItem; it stays null when the dialog shows a record.
     */
    private String pushLink;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_tv:
                    // Type 90 clicks are logged before navigating, whichever source supplied the
                    // data.
                    if(targetType == 90) {
                        EventTraceRecordManager.putRecordToDB("推送", "推送链接弹窗点击", getString(R.string.target_format, targetType, targetId), "V4.15.8", null);
                    }

                    // A record takes priority: even with target type 90 it opens the page directly
                    // and never uses pushLink.
                    if (recordView != null) {
                        OpenTargetManager.startPage(getActivity(), targetType, targetId, null, "app:" + "push");
                    } else if(targetType == 90){
                        // Builds the request from the type, the id and the raw link; the result is
                        // handled inside GeneratePlatformGoodsUrlManager.
                        GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder().targetType(targetType).targetId(targetId).link(pushLink).build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getActivity(), generalUrlParams, TAG);
                    }else {
                        LinkClickUtil.click(getActivity(), pushLink);
                    }
                    break;

                case R.id.close_iv:
                case R.id.bg_view:
                    // Allows dismissing even after the host has saved its state, where plain
                    // dismiss would throw.
                    dismissAllowingStateLoss();
                    break;
                default:
            }
        }
    };

    public static PushNotificationRecordDialogFragment newInstance(NotificationRecordView notificationRecordView) {
        PushNotificationRecordDialogFragment pushNotificationRecordDialogFragment = new PushNotificationRecordDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("record_view", notificationRecordView);
        pushNotificationRecordDialogFragment.setArguments(args);
        return pushNotificationRecordDialogFragment;
    }

    /**
     * Uses a different key from the record overload, so onCreate finds at most one of the two
     * non-null.
     */
    public static PushNotificationRecordDialogFragment newInstance(PushLinkItem pushLinkItem) {
        PushNotificationRecordDialogFragment pushNotificationRecordDialogFragment = new PushNotificationRecordDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("push_link_item", pushLinkItem);
        pushNotificationRecordDialogFragment.setArguments(args);
        return pushNotificationRecordDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_DialogFragment);

        if (getArguments() != null) {
            recordView = (NotificationRecordView) getArguments().getSerializable("record_view");
            // Reads both keys; the one newInstance did not write comes back null.
            pushLinkItem = (PushLinkItem) getArguments().getSerializable("push_link_item");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets taps outside the dialog window cancel it, in addition to the background view's
        // click.
        getDialog().setCanceledOnTouchOutside(true);
        View parent = inflater.inflate(R.layout.dialog_notification_record, container, false);
        initView(parent);
        return parent;
    }


    /**
     * 初始化控件本身，文案等
     *
     * @param parent View
     */
    private void initView(View parent) {
        View bgView = parent.findViewById(R.id.bg_view);
        ImageView closeIv = (ImageView) parent.findViewById(R.id.close_iv);
        CImageView photoIv = (CImageView) parent.findViewById(R.id.photo_iv);
        TextView titleTv = (TextView) parent.findViewById(R.id.title_tv);
        TextView summaryTv = (TextView) parent.findViewById(R.id.summary_tv);
        TextView confirmTv = (TextView) parent.findViewById(R.id.confirm_tv);

        bgView.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);
        // When neither source is present, the texts keep their layout defaults and the confirm
        // button gets no listener, so tapping it does nothing.
        if (recordView != null) {
            targetType = recordView.getTargetType();
            targetId = recordView.getTargetId();
            photoIv.setImage(recordView.getPhotoUrl(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
            titleTv.setText(recordView.getTitle());
            summaryTv.setText(recordView.getSummary());
            confirmTv.setOnClickListener(onClickListener);
        } else if(pushLinkItem != null) {
            targetType = pushLinkItem.getTargetType();
            targetId = pushLinkItem.getTargetId();
            pushLink = pushLinkItem.getLink();
            photoIv.setImage(pushLinkItem.getPhotoUrl(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
            titleTv.setText(pushLinkItem.getTitle());
            summaryTv.setText(pushLinkItem.getSummary());
            confirmTv.setOnClickListener(onClickListener);
        }
    }
}
