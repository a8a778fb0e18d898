/*
 * Shows a dialog built from one push notification record (image, title, summary) and, when confirm
 * is tapped, opens the page the record points to. newInstance stores the record in the arguments
 * under "record", onCreate reads it into recordView, and onCreateView inflates the layout and
 * passes it to initView, which fills the views and attaches one shared click listener. That
 * listener chooses the destination first by the record's push scene and then, for scene 0, by its
 * target type. Every tap it handles ends by dismissing the dialog with state loss allowed.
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
import com.brivavik.bizranking.activity.BookRankingActivity;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.activity.CityRankingDetailActivity;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.MedicineRankingActivity;
import com.brivavik.bizranking.activity.NonListDiscountDetailActivity;
import com.brivavik.bizranking.activity.ProductRankingActivity;
import com.brivavik.bizranking.activity.PushPreferentialActivity;
import com.brivavik.bizranking.activity.SelectionArticleActivity;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.NotificationRecordView;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.brivavik.bizranking.view.CImageView;

/**
 * 扣邻推送引导弹窗
 */

public class GuideKoulinDialogFragment extends BaseDialogFragment {

    /**
     * Record that drives both the displayed content and the routing; it is set only in onCreate
     * and stays null when there are no arguments or the stored value is null.
     */
    private NotificationRecordView recordView;


    /**
     * 初始化视图
     */
    private void initView(View container) {

        final View bgView = container.findViewById(R.id.bg_view);
        final ImageView closeIv = (ImageView) container.findViewById(R.id.close_iv);
        final CImageView photoIv = (CImageView) container.findViewById(R.id.photo_iv);
        final TextView titleTv = (TextView) container.findViewById(R.id.title_tv);
        final TextView summaryTv = (TextView) container.findViewById(R.id.summary_tv);
        final TextView confirmTv = (TextView) container.findViewById(R.id.confirm_tv);

        // Confirm gets a listener only when a record exists, so without one it does nothing, while
        // the background and close icon are wired unconditionally and can always dismiss the
        // dialog.
        if(recordView != null){
            photoIv.setImage(recordView.getPhotoUrl(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
            titleTv.setText(recordView.getTitle());
            summaryTv.setText(recordView.getSummary());
            confirmTv.setOnClickListener(onClickListener);
        }
        bgView.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);

    }

    /**
     * Confirm has no break at its end, so after routing, control falls into the close case and the
     * dialog is dismissed; a scene not matched below, such as 1 or 2, therefore only dismisses.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.confirm_tv:

                    if(recordView != null){
                        // Scene 0 routes by target type and id, scenes 3 and 4 open the discount
                        // detail with the record's extra, and scene 5 hands the target id to
                        // LinkClickUtil.click.
                        int scene = recordView.getPushScene();
                        switch (scene) {
                            case 0:
                                final int targetType = recordView.getTargetType();
                                final String targetId = recordView.getTargetId();
                                // Types 46 and 102 are tested before the table below; for 46,
                                // targetId must parse as an int, or Integer.parseInt throws
                                // NumberFormatException.
                                if(targetType == 46) {
                                    ShortCutRouteManager.toPageByType(getActivity(),
                                            Integer.parseInt(targetId),
                                            getChildFragmentManager());
                                } else if(targetType == 102){
                                    LinkClickUtil.click(getActivity(), targetId);
                                } else {
                                    // Listed types call each activity's own launcher with
                                    // targetId, passing "app:push" where the launcher takes a
                                    // source string; any other type goes to
                                    // OpenTargetManager.startPage with the same source.
                                    switch (targetType) {
                                        case 1:
                                            SelectionArticleActivity.launch(getActivity(), targetId,
                                                    "app:push", false);
                                            break;
                                        case 3:
                                            BrandRankingActivity.open(getActivity(), targetId, null);
                                            break;
                                        case 11:
                                            SpecialTopicActivity.start(getActivity(), targetId,
                                                    "app:push", false);
                                            break;
                                        case 23:
                                            CityRankingDetailActivity.start(getActivity(), targetId,
                                                    "app:push", false);
                                            break;
                                        case 74:
                                            BookRankingActivity.start(getActivity(), targetId, false);
                                            break;
                                        case 63:
                                            MedicineRankingActivity.start(getActivity(), targetId,
                                                    false);
                                            break;
                                        case 64:
                                            CarRankingActivity.start(getActivity(), targetId);
                                            break;
                                        case 66:
                                            EvaluationReportActivity.start(getActivity(), targetId,
                                                    false);
                                            break;
                                        case 79:
                                            ProductRankingActivity.start(getActivity(), targetId,true);
                                            break;
                                        case 77:
                                            // Types 77 and 78 open the same activity and differ
                                            // only in the third argument, 0 versus 1; targetId
                                            // must be numeric for both.
                                            PushPreferentialActivity.start(getActivity(), Integer.parseInt(targetId), 0, false);
                                            break;
                                        case 78:
                                            PushPreferentialActivity.start(getActivity(), Integer.parseInt(targetId), 1, false);
                                            break;
                                        default:
                                            OpenTargetManager
                                                    .startPage(getActivity(), targetType, targetId,
                                                            null, "app:push", false);
                                            break;
                                    }
                                }
                                break;

                            case 3:
                                // Scenes 3 and 4 make the same call and differ only in the second
                                // argument, 0 versus 101, with the record's extra as the third
                                // argument.
                                NonListDiscountDetailActivity.startByItemId(getActivity(),
                                        0,
                                        recordView.getExtra(),false);
                                break;

                            case 4:
                                NonListDiscountDetailActivity.startByItemId(getActivity(),
                                        101,
                                        recordView.getExtra(),false);
                                break;

                            case 5:
                                LinkClickUtil.click(
                                        getActivity(),
                                        recordView.getTargetId());
                                break;

                        }
                    }

                // Reached by direct close or background taps and by fall-through from confirm;
                // dismissAllowingStateLoss does not throw if the fragment's state has already been
                // saved.
                case R.id.close_iv:
                case R.id.bg_view:
                    dismissAllowingStateLoss();
                    break;

            }
        }
    };


    /**
     * The record is stored as a Serializable under "record", the same key onCreate reads, and
     * arguments are kept when the fragment is recreated.
     */
    public static GuideKoulinDialogFragment newInstance(NotificationRecordView recordView) {
        GuideKoulinDialogFragment fragment = new GuideKoulinDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", recordView);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the custom theme to apply to
        // it.
        setStyle(0, R.style.Theme_DialogFragment);
        if(null != getArguments()){
            recordView = (NotificationRecordView) getArguments().getSerializable("record");
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tapping outside the dialog window also cancels it, alongside the bg_view and close taps
        // handled by the listener.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_guide_koulin, container, false);
        initView(view);
        return view;
    }
}
