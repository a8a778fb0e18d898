/*
 * Renders a countdown banner with a background image, an optional title, summary and countdown
 * block, and one or two pulsing buttons built from the data's link list. setData picks which
 * blocks show and binds each button's click either to tracked URL generation or to a plain link
 * open. It also builds one AnimatorSet that scales every shown button in and out together. The set
 * is kept in a field so the next setData can cancel it; detaching cancels it, and attaching
 * restarts it if it is not running.
 */
package com.brivavik.bizranking.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.LinkInfo;
import com.brivavik.bizranking.network.bean.MultiCountdownBannerView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.Calendar;
import java.util.List;

public class MultiCountdownBannerDisplayView extends ConstraintLayout{

    private LinearLayout eventInfoLl;

    private CImageView multiCountDownEventBgIv;
    private TextView multiCountDownEventTitleTv;
    private TextView multiCountDownEventSummaryTv;
    private TimeLayout multiCountDownView;

    /**
     * Holds the two buttons of the two-button layout, indexed to match the first two entries of
     * the link list.
     */
    private TextView[] multiCountDownTvs;

    private TextView singleCountDownTv;
    private CImageView singleRedpackLogoIv;

    private LinearLayout doubleRedpacksLl;
    private LinearLayout singleRedpackLl;

    /**
     * Kept for the click handlers, which need it to format the trace URL and to open links after
     * setData has returned.
     */
    private Context context;
    private String mPageName;

    /**
     * The pulse set from the latest setData; it is replaced on each call and used by the attach
     * and detach callbacks.
     */
    private AnimatorSet pulseAnimator;

    public MultiCountdownBannerDisplayView(Context context) {
        this(context, null);
    }

    public MultiCountdownBannerDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiCountdownBannerDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.count_down_multi_events_component_view, this);

        multiCountDownEventBgIv = (CImageView) view.findViewById(R.id.bg_iv);

        eventInfoLl = (LinearLayout) view.findViewById(R.id.event_info_ll);
        multiCountDownEventTitleTv = (TextView) view.findViewById(R.id.multi_event_title_tv);
        multiCountDownEventSummaryTv = (TextView) view.findViewById(R.id.multi_event_summary_tv);
        multiCountDownView = (TimeLayout) view.findViewById(R.id.multi_time_layout);

        doubleRedpacksLl = (LinearLayout) view.findViewById(R.id.double_redpacks_ll);
        multiCountDownTvs = new TextView[2];
        multiCountDownTvs[0] = (TextView) view.findViewById(R.id.redpack_tv1);
        multiCountDownTvs[1] = (TextView) view.findViewById(R.id.redpack_tv2);

        singleRedpackLl = (LinearLayout) view.findViewById(R.id.single_redpack_ll);
        singleRedpackLogoIv = (CImageView) view.findViewById(R.id.single_redpack_logo_iv);
        singleCountDownTv = view.findViewById(R.id.single_redpack_tv);
    }


    public void setData(MultiCountdownBannerView multiCountdownBannerView) {
        setData(multiCountdownBannerView, null);
    }

    public void setData(MultiCountdownBannerView multiCountdownBannerView, String pageName) {
        // An empty or missing background URL falls back to the bundled drawable.
        if (!TextUtils.isEmpty(multiCountdownBannerView.getBackgroundImage())) {
            multiCountDownEventBgIv.setImage(multiCountdownBannerView.getBackgroundImage());
        } else {
            multiCountDownEventBgIv.setImage(R.drawable.chaoji_hongbao_bg);
        }

        int viewType = multiCountdownBannerView.getViewType();

        // View type 0 shows the title, summary and countdown, and type 1 hides that block; any
        // other value leaves the block's visibility and text as they were.
        if (viewType == 0) {
            eventInfoLl.setVisibility(VISIBLE);
            multiCountDownEventTitleTv.setText(multiCountdownBannerView.getTitle());
            multiCountDownEventSummaryTv.setText(multiCountdownBannerView.getSummary());
            long endTime = multiCountdownBannerView.getEndTime();

            // The countdown never runs past the end of today
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            long timeMillis = calendar.getTimeInMillis();

            // The end is the earlier of the event end and today at 23:59:59.999 in the default
            // time zone. An event ending at 10:00 tomorrow stops at midnight tonight, while one
            // ending at 18:00 today keeps its own end.
            multiCountDownView.setTime(multiCountdownBannerView.getStartTime(), Math.min(endTime, timeMillis));
        } else if (viewType == 1) {
            eventInfoLl.setVisibility(GONE);
        }

        // The list is read without a null check, so it must be non-null. An empty list leaves both
        // button layouts as they were and starts an empty set.
        List<LinkInfo> linkInfos = multiCountdownBannerView.getLinkInfos();
        // Cancelling the old set before replacing it stops the previous buttons' endless pulse
        // from running on alongside the new one.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        AnimatorSet animator = new AnimatorSet();
        pulseAnimator = animator;
        // The Builder returned by the first play call anchors the set; every later animator is
        // joined to it with with(), so all of them start together.
        AnimatorSet.Builder play = null;
        // With two or more links, only the first two are shown and any further entries are
        // ignored.
        if (linkInfos.size() >= 2) {
            doubleRedpacksLl.setVisibility(VISIBLE);
            singleRedpackLl.setVisibility(GONE);
            for (int i = 0; i < 2; i++) {
                LinkInfo linkInfo = linkInfos.get(i);
                multiCountDownTvs[i].setText(linkInfo.getTitle());
                // linkInfo is a fresh local on each loop pass, so each button's listener keeps its
                // own entry.
                multiCountDownTvs[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Target type 90 goes through GeneratePlatformGoodsUrlManager with the
                        // link's type, id and link, tagged with this class's simple name; every
                        // other type opens the link directly.
                        if (linkInfo.getTargetType() == 90) {
                            // A trace record is written only when a page name was passed. It uses
                            // the page name plus a fixed suffix as the target name, and the
                            // target_format string filled with type and id.
                            if (!TextUtils.isEmpty(pageName)) {
                                String targetName = pageName + "_多会场倒计时banner";
                                String targetUrl = context.getString(R.string.target_format, linkInfo.getTargetType(), linkInfo.getTargetId());
                                EventTraceRecordManager.putRecordToDB(pageName, targetName, targetUrl, linkInfo.getLink(), null);
                            }
                            GeneralUrlParams urlParams = new GeneralUrlParams.Builder()
                                    .targetType(linkInfo.getTargetType())
                                    .targetId(linkInfo.getTargetId())
                                    .link(linkInfo.getLink())
                                    .build();
                            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context,
                                    urlParams, MultiCountdownBannerDisplayView.class.getSimpleName());
                        } else {
                            LinkClickUtil.click(context, linkInfo.getLink());
                        }
                    }
                });

                // Scale goes from 0.98 to 1.02 and back within one cycle and repeats without end,
                // giving a steady pulse around normal size.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(multiCountDownTvs[i], "scaleX", 0.98f, 1.02f, 0.98f);
                animatorX.setRepeatCount(ValueAnimator.INFINITE);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(multiCountDownTvs[i], "scaleY", 0.98f, 1.02f, 0.98f);
                animatorY.setRepeatCount(ValueAnimator.INFINITE);
                if (play == null) {
                    play = animator.play(animatorX);
                } else {
                    play.with(animatorX);
                }
                play.with(animatorY);
            }
        } else if (linkInfos.size() == 1) {
            doubleRedpacksLl.setVisibility(GONE);
            singleRedpackLl.setVisibility(VISIBLE);
            LinkInfo linkInfo = linkInfos.get(0);
            singleCountDownTv.setText(linkInfo.getTitle());

            String link = linkInfo.getLink();
            // The link must be non-null here. Its suffix picks the platform logo shown beside the
            // single button, and an unrecognised suffix hides the logo.
            if (link.endsWith("#guiderank_tb") || link.endsWith("#guiderank_tmall")) {
                singleRedpackLogoIv.setVisibility(VISIBLE);
                singleRedpackLogoIv.setBackgroundResource(R.drawable.bg_tmall_logo_redpack);
            } else if (link.endsWith("#guiderank_jd") || link.endsWith("#guiderank_jx")) {
                singleRedpackLogoIv.setVisibility(VISIBLE);
                singleRedpackLogoIv.setBackgroundResource(R.drawable.bg_jd_logo_redpack);
            } else {
                singleRedpackLogoIv.setVisibility(GONE);
            }

            // The same click routing as the two-button case, bound to the single link.
            singleCountDownTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkInfo.getTargetType() == 90) {
                        if (!TextUtils.isEmpty(pageName)) {
                            String targetName = pageName + "_多会场倒计时banner";
                            String targetUrl = context.getString(R.string.target_format, linkInfo.getTargetType(), linkInfo.getTargetId());
                            EventTraceRecordManager.putRecordToDB(pageName, targetName, targetUrl, linkInfo.getLink(), null);
                        }
                        GeneralUrlParams urlParams = new GeneralUrlParams.Builder()
                                .targetType(linkInfo.getTargetType())
                                .targetId(linkInfo.getTargetId())
                                .link(linkInfo.getLink())
                                .build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context,
                                urlParams, MultiCountdownBannerDisplayView.class.getSimpleName());
                    } else {
                        LinkClickUtil.click(context, linkInfo.getLink());
                    }
                }
            });

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(singleCountDownTv, "scaleX", 0.98f, 1.02f, 0.98f);
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(singleCountDownTv, "scaleY", 0.98f, 1.02f, 0.98f);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            play = animator.play(animatorX);
            play.with(animatorY);
        }
        // AnimatorSet.setDuration applies to every child, so each scale cycle takes 1000 ms.
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels the set, which leaves it no longer started, so a reattached
        // view restarts it here; the isStarted check avoids restarting a set that setData has just
        // started.
        if (pulseAnimator != null && !pulseAnimator.isStarted()) {
            pulseAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the endlessly repeating set stops it from animating a view that is no longer
        // attached.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
