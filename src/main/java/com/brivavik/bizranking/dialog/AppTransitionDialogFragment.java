/*
 * Shows a dialog that can't be cancelled, with a target-app logo and label chosen by the integer
 * type passed to newInstance, and optionally launch-always, launch-once and cancel buttons.
 * onCreate reads the arguments and the stored always-launch preference, and onCreateView fills in
 * the layout and decides whether the buttons appear. When the buttons stay hidden,
 * closeDialog(true) schedules a dismissal 1.5 seconds later on closeHandler, and onDestroyView
 * clears that pending dismissal. Results go back through OnOptionsClickListener, with true meaning
 * proceed and false meaning cancel. Proceeding paths that have a listener also post EventMessage
 * code 22 on the default EventBus.
 */
package com.brivavik.bizranking.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.OnOptionsClickListener;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.RoundRectFrameLayout;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AppTransitionDialogFragment extends BaseDialogFragment {

    /**
     * Type codes 0–9 choose the logo and label in onCreateView. Any other value leaves the
     * layout's own logo and text as they are.
     */
    public static final int TYPE_TB_ITEM = 0;
    public static final int TYPE_JD_ITEM = 1;
    public static final int TYPE_TB_CART = 2;
    public static final int TYPE_JD_CART = 3;
    public static final int TYPE_WX_MICRO_APP = 4;
    public static final int TYPE_KS_APP = 5;
    public static final int TYPE_PDD_APP = 6;
    public static final int TYPE_WPH_APP = 7;
    public static final int TYPE_TIKTOK_APP = 8;
    public static final int TYPE_MEITUAN_APP = 9;

    /**
     * newInstance writes the arguments under these keys and onCreate reads them back, so both
     * sides must use the same names.
     */
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_IS_CASH_BACK = "extra_is_cash_back";
    private static final String EXTRA_TEXT = "extra_text";
    private static final String EXTRA_IS_SHOW_OPTION = "extra_is_show_option";

    private int type;
    private boolean isCashback;
    /**
     * Chooses between the normal container (false) and the wecom container (true) in onCreateView,
     * and starts as false.
     */
    private boolean isWecomPrivilegeValid = false;
    private String extraText;
    private boolean isShowOption;
    /**
     * A copy of the stored preference, taken in onCreate. When true, the option buttons are hidden
     * and the automatic close starts.
     */
    private boolean isAlwaysLaunchApp = false;
    /**
     * Kept only in memory and not in the arguments, so a fragment the system recreates has no
     * listener until setOnOptionsClickListener is called again. Each use checks it for null first.
     */
    private OnOptionsClickListener onOptionsClickListener;
    /**
     * Holds only the delayed dismissal posted by closeDialog(true). onDestroyView clears it so
     * that dismissal doesn't fire once the view is gone.
     */
    private final Handler closeHandler = new Handler(Looper.getMainLooper());

    /**
     * Both launch buttons store the user's choice, report true and post code 22, but only when a
     * listener is set, and then dismiss. Cancel goes through closeDialog(false), which reports
     * false and posts no event.
     */
    private final View.OnClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.launch_always_btn) {
                // Writing true makes the next instance's onCreate read isAlwaysLaunchApp as true,
                // so that dialog keeps its buttons hidden and closes itself after 1.5 seconds.
                BizrankingPreHelper.setAlwaysLaunchApp(true);
                if (null != onOptionsClickListener) {
                    onOptionsClickListener.onOptionsClick(true);
                    EventBus.getDefault().post(new EventMessage(22));
                }
                // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
                // throws once the host has saved its state.
                dismissAllowingStateLoss();
            } else if (id == R.id.launch_once_btn) {
                // Clears any earlier always choice, so a later dialog created with isShowOption
                // true shows the buttons again.
                BizrankingPreHelper.setAlwaysLaunchApp(false);
                if (null != onOptionsClickListener) {
                    onOptionsClickListener.onOptionsClick(true);
                    EventBus.getDefault().post(new EventMessage(22));
                }
                dismissAllowingStateLoss();
            } else if (id == R.id.cancel_btn) {
                closeDialog(false);
            }
        }
    };

    /**
     * With true, the method waits 1500 ms, then reports true, posts code 22 if a listener exists
     * and dismisses. With false, it reports false and dismisses at once. The delayed path is the
     * automatic one started from onCreateView, and the immediate path comes from the cancel
     * button.
     */
    private void closeDialog(boolean isUserHasCancelSetting) {
        if (isUserHasCancelSetting) {
            // The Handler uses the main thread's looper.
            closeHandler.postDelayed(() -> {
                if (null != onOptionsClickListener) {
                    onOptionsClickListener.onOptionsClick(true);
                    EventBus.getDefault().post(new EventMessage(22));
                }
                dismissAllowingStateLoss();
            }, 1500L);
        } else {
            if (null != onOptionsClickListener) {
                onOptionsClickListener.onOptionsClick(false);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Build the dialog this way so the values travel in the arguments bundle, which survives
     * recreation, unlike fields set on a constructed instance. Attach the listener to the returned
     * fragment with setOnOptionsClickListener.
     */
    public static AppTransitionDialogFragment newInstance(int type, String extraText, boolean isCashback, boolean isShowOption) {
        AppTransitionDialogFragment fragment = new AppTransitionDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_TEXT, extraText);
        args.putBoolean(EXTRA_IS_CASH_BACK, isCashback);
        args.putBoolean(EXTRA_IS_SHOW_OPTION, isShowOption);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created. It sits ahead of the null-arguments
        // return so the theme applies even without arguments.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment_v2);
        Bundle argBundle = getArguments();
        // Without arguments every field keeps its default: type 0 (TYPE_TB_ITEM), no cashback,
        // null extraText, isShowOption false, and isAlwaysLaunchApp false because the preference
        // read is skipped. onCreateView then hides the buttons and closes the dialog
        // automatically.
        if (null == argBundle) {
            return;
        }
        type = argBundle.getInt(EXTRA_TYPE);
        isCashback = argBundle.getBoolean(EXTRA_IS_CASH_BACK, false);
        // The default also covers a null stored value, so extraText isn't null whenever arguments
        // exist.
        extraText = argBundle.getString(EXTRA_TEXT, "");
        isShowOption = argBundle.getBoolean(EXTRA_IS_SHOW_OPTION, false);
        isAlwaysLaunchApp = BizrankingPreHelper.isAlwaysLaunchApp();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window is set up here. With no
        // title, no dismissal by outside touch or cancel, and a transparent background, only the
        // layout's own shapes are visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置监听，屏蔽返回按键
        getDialog().setOnKeyListener(((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK));
        // attachToRoot is false because the dialog attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.dialog_shopping_app_transition, container, false);
        /*
         * 视图
         */
        ConstraintLayout normalLayout = rootView.findViewById(R.id.normal_layout);
        RoundRectFrameLayout wecomContentLayout = rootView.findViewById(R.id.wecom_content_layout);
        LinearLayout optionBtnsLayout = rootView.findViewById(R.id.option_btns_layout);
        TextView launchAlwaysBtn = rootView.findViewById(R.id.launch_always_btn);
        TextView launchOnceBtn = rootView.findViewById(R.id.launch_once_btn);
        TextView cancelBtn = rootView.findViewById(R.id.cancel_btn);
        /*
         * 设置点击
         */
        launchAlwaysBtn.setOnClickListener(onClickListener);
        // All three buttons share one listener, which tells them apart by view id.
        launchOnceBtn.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
        /*
         * 逻辑处理
         */
        if (!isWecomPrivilegeValid) {
            // Only the chosen container is made visible, and the other keeps whatever visibility
            // the layout file gives it.
            normalLayout.setVisibility(View.VISIBLE);
            // TYPE_WX_MICRO_APP gets no background (resource 0 clears it) and a different GIF.
            // Every other type shares the same background and arrow GIF.
            normalLayout.setBackgroundResource(type == TYPE_WX_MICRO_APP ? 0 : R.drawable.pic_tanchuang_tiaozhuan);
            ImageView appLogoIv = rootView.findViewById(R.id.app_logo_iv);
            GifImageView gifIv = rootView.findViewById(R.id.gif_iv);
            TextView appTv = rootView.findViewById(R.id.app_tv);
            TextView cashbackRemindTv = rootView.findViewById(R.id.cashback_remind_tv);
            //gif
            gifIv.setImageResource(type == TYPE_WX_MICRO_APP ? R.drawable.pic_tiaozhuan_common : R.drawable.pic_tiaozhuan_arrow_60);
            // The cast needs the resource to decode to a GifDrawable. A loop count of 0 makes it
            // repeat without end, and start() begins playback.
            GifDrawable gifDrawable = (GifDrawable) gifIv.getDrawable();
            gifDrawable.setLoopCount(0);
            gifDrawable.start();
            //app
            if (type == TYPE_TB_ITEM) {
                // Each type sets a logo and a label. Item and cart types fill one format string
                // with a platform name, and the others use a fixed string resource, so each code
                // from 0 to 9 has its own branch.
                appLogoIv.setBackgroundResource(R.drawable.icon_taobao_192);
                appTv.setText(getString(R.string.shopping_app, "淘宝"));
            } else if (type == TYPE_JD_ITEM) {
                appLogoIv.setBackgroundResource(R.drawable.icon_jingdong_192);
                appTv.setText(getString(R.string.shopping_app, "京东"));
            } else if (type == TYPE_TB_CART) {
                appLogoIv.setBackgroundResource(R.drawable.icon_taobao_192);
                appTv.setText(getString(R.string.platform_shopping_cart, "淘宝"));
            } else if (type == TYPE_JD_CART) {
                appLogoIv.setBackgroundResource(R.drawable.icon_jingdong_192);
                appTv.setText(getString(R.string.platform_shopping_cart, "京东"));
            } else if (type == TYPE_WX_MICRO_APP) {
                appLogoIv.setBackgroundResource(R.drawable.icon_weixin_192);
                appTv.setText(R.string.launching_wx);
            } else if (type == TYPE_KS_APP) {
                appLogoIv.setBackgroundResource(R.drawable.icon_kuaishou_192);
                appTv.setText(R.string.launching_kuaishou);
            } else if (type == TYPE_WPH_APP) {
                appLogoIv.setBackgroundResource(R.drawable.icon_wph_192);
                appTv.setText(R.string.launching_wph);
            } else if (type == TYPE_PDD_APP) {
                appLogoIv.setBackgroundResource(R.drawable.icon_pinduoduo_192);
                appTv.setText(R.string.launching_pdd);
            } else if (type == TYPE_TIKTOK_APP) {
                appLogoIv.setBackgroundResource(R.drawable.icon_tiktok_192);
                appTv.setText(R.string.launching_tiktok);
            } else if (type == TYPE_MEITUAN_APP) {
                appLogoIv.setBackgroundResource(R.drawable.icon_meituan_192);
                appTv.setText(R.string.launching_meituan);
            }
            //isCashback
            cashbackRemindTv.setVisibility(isCashback || !TextUtils.isEmpty(extraText) ? View.VISIBLE : View.GONE);
            //extraText
            if (!TextUtils.isEmpty(extraText)) {
                // The reminder line shows when isCashback is true or extraText is non-empty, and
                // non-empty extraText replaces its wording. For example, isCashback false with
                // extraText "x" shows "x", while isCashback true with empty extraText keeps the
                // layout's own text.
                cashbackRemindTv.setText(extraText);
            }
        } else {
            // In this container the GIF comes straight from the layout, and types 0–4 get a logo
            // and label. Other types keep what the layout defines.
            wecomContentLayout.setVisibility(View.VISIBLE);
            TextView cashbackExpansionTextTv = rootView.findViewById(R.id.cashback_expansion_text_tv);
            GifImageView gifWecomIv = rootView.findViewById(R.id.gif_wecom_iv);
            ImageView appLogoWecomIv = rootView.findViewById(R.id.app_logo_wecom_iv);
            TextView appWecomTv = rootView.findViewById(R.id.app_wecom_tv);
            //gif
            GifDrawable gifDrawable = (GifDrawable) gifWecomIv.getDrawable();
            // Same endless-loop setup as the normal container, and the cast again needs the view's
            // drawable to be a GIF.
            gifDrawable.setLoopCount(0);
            gifDrawable.start();
            //app
            if (type == TYPE_TB_ITEM) {
                appLogoWecomIv.setBackgroundResource(R.drawable.icon_taobao_192);
                appWecomTv.setText(getString(R.string.shopping_app, "淘宝"));
            } else if (type == TYPE_JD_ITEM) {
                appLogoWecomIv.setBackgroundResource(R.drawable.icon_jingdong_192);
                appWecomTv.setText(getString(R.string.shopping_app, "京东"));
            } else if (type == TYPE_TB_CART) {
                appLogoWecomIv.setBackgroundResource(R.drawable.icon_taobao_192);
                appWecomTv.setText(getString(R.string.platform_shopping_cart, "淘宝"));
            } else if (type == TYPE_JD_CART) {
                appLogoWecomIv.setBackgroundResource(R.drawable.icon_jingdong_192);
                appWecomTv.setText(getString(R.string.platform_shopping_cart, "京东"));
            } else if (type == TYPE_WX_MICRO_APP) {
                appLogoWecomIv.setBackgroundResource(R.drawable.icon_weixin_192);
                appWecomTv.setText(R.string.launching_wx);
            }
            //cashback_expansion_text_tv
            cashbackExpansionTextTv.setText(getString(R.string.wecom_cashback_expansion, BizrankingPreHelper.getWeworkPromotionInflationRate()));
        }
        //设置选项按钮的可见性
        if (isShowOption && !isAlwaysLaunchApp) {
            // The buttons show only when the caller asked for them and the user hasn't chosen
            // always-launch. For example, isShowOption true with the stored preference true goes
            // straight to the automatic close.
            optionBtnsLayout.setVisibility(View.VISIBLE);
        } else {
            // With the back key blocked and cancelling turned off, the hidden buttons leave the
            // user no action, so the dialog closes itself after 1.5 seconds and reports true.
            optionBtnsLayout.setVisibility(View.GONE);
            // Runs on every view creation; the previous delayed callback is removed in onDestroyView.
            closeDialog(true);
        }
        return rootView;
    }

    /*
     * 设置选项点击
     */
    public void setOnOptionsClickListener(OnOptionsClickListener onOptionsClickListener) {
        // Replaces any earlier listener. The listener is read at click time and when the delayed
        // close fires, so it only needs to be set before either of those.
        this.onOptionsClickListener = onOptionsClickListener;
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message, including the delayed
        // dismissal, before the view is torn down.
        closeHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
