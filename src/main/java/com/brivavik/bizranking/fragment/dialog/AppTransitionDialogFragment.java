/*
 * Shows a dialog that cannot be cancelled while the user is handed off to another app. It picks a
 * logo and label from an integer type, loops an arrow GIF, and then either offers always, once and
 * cancel buttons or closes itself after 1.5 seconds. newInstance writes the arguments and onCreate
 * reads them back, along with the stored always-launch choice. onCreateView then chooses between
 * the normal and Wecom layouts, and between the buttons and the timed close. Every exit calls
 * dismissAllowingStateLoss. The two proceed paths report true and post EventMessage 22 only when a
 * listener is set; cancel reports false and posts nothing.
 */
package com.brivavik.bizranking.fragment.dialog;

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
     * Each value selects one logo and label branch in onCreateView. A value outside these leaves
     * the logo and label as the layout defines them.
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
     * Keys private to this class, so arguments can only be written by newInstance and read back in
     * onCreate.
     */
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_IS_CASH_BACK = "extra_is_cash_back";
    private static final String EXTRA_TEXT = "extra_text";
    private static final String EXTRA_IS_SHOW_OPTION = "extra_is_show_option";
    /**
     * Filled in onCreate. If there are no arguments, these keep their defaults (0, which equals
     * TYPE_TB_ITEM, then false, null, false). isAlwaysLaunchApp also stays false, because the
     * preference read below is skipped too.
     */
    private int type;
    private boolean isCashback;
    private String extraText;
    private boolean isShowOption;
    /**
     * 是否有企业福利
     */
    private boolean isWecomPrivilegeValid = false;
    /**
     * 是否选择了始终启动应用
     */
    private boolean isAlwaysLaunchApp = false;
    private OnOptionsClickListener onOptionsClickListener;
    /**
     * Bound to the main looper so the delayed close touches the dialog on the UI thread.
     * onDestroyView clears it.
     */
    private final Handler closeHandler = new Handler(Looper.getMainLooper());
    /**
     * With afterDelay, it waits 1500 ms, then reports proceed (true) and posts the event, which is
     * the automatic path when no buttons are shown. Without afterDelay, it reports cancel (false)
     * at once and posts no event.
     */
    private void closeDialog(boolean afterDelay){
        if(afterDelay){
            // The dismissal runs on the main thread. The callback is removed in onDestroyView.
            closeHandler.postDelayed(() -> {
                // With no listener set, the timed close only dismisses and posts nothing.
                if(onOptionsClickListener != null) {
                    onOptionsClickListener.onOptionClick(true);
                    EventBus.getDefault().post(new EventMessage(22));
                }
                dismissAllowingStateLoss();
            }, 1500);
        } else {
            if(onOptionsClickListener != null){
                onOptionsClickListener.onOptionClick(false);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * The values go into the arguments Bundle rather than fields, so they survive the system
     * recreating the fragment through its no-argument constructor.
     */
    public static AppTransitionDialogFragment newInstance(int type, String extraText, boolean isCashback,
                                                          boolean isShowOption){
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
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment_v2);
        Bundle extras = getArguments();
        if(extras == null){
            return;
        }
        type = extras.getInt(EXTRA_TYPE);
        isCashback = extras.getBoolean(EXTRA_IS_CASH_BACK, false);
        // Bundle.getString with a default returns "" both when the key is missing and when null
        // was stored. A null extraText passed to newInstance therefore becomes "", and the isEmpty
        // checks below see no text.
        extraText = extras.getString(EXTRA_TEXT, "");
        isShowOption = extras.getBoolean(EXTRA_IS_SHOW_OPTION, false);
        // Read once per dialog. A choice made with the buttons below affects only dialogs created
        // later, not this one.
        isAlwaysLaunchApp = BizrankingPreHelper.isAlwaysLaunchApp();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Has to happen before the content view is attached, which is why it runs at the start of
        // view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Returns true for the back key, consuming it; other keys fall through. Together with
        // setCancelable(false), only a button or the timer can close the dialog.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        View rootView = inflater.inflate(R.layout.dialog_shopping_app_transition, container, false);
        ConstraintLayout normalLayout = rootView.findViewById(R.id.normal_layout);
        RoundRectFrameLayout wecomPrivilegeContainer = rootView.findViewById(R.id.wecom_content_layout);
        LinearLayout optionsBtnLayout = rootView.findViewById(R.id.option_btns_layout);
        TextView alwaysBtn = rootView.findViewById(R.id.launch_always_btn);
        TextView onceBtn = rootView.findViewById(R.id.launch_once_btn);
        TextView cancelBtn = rootView.findViewById(R.id.cancel_btn);
        // All three buttons share one listener that dispatches on the view id.
        alwaysBtn.setOnClickListener(onClickListener);
        onceBtn.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
        if(!isWecomPrivilegeValid){
            normalLayout.setVisibility(View.VISIBLE);
            // The micro-app type removes the background (resource 0) and uses a different GIF
            // below. Every other type gets the transition picture.
            normalLayout.setBackgroundResource(type == TYPE_WX_MICRO_APP? 0: R.drawable.pic_tanchuang_tiaozhuan);
            ImageView logoIv = rootView.findViewById(R.id.app_logo_iv);
            GifImageView gifIv = rootView.findViewById(R.id.gif_iv);
            TextView tv = rootView.findViewById(R.id.app_tv);
            TextView cashBackTv = rootView.findViewById(R.id.cashback_remind_tv);
            gifIv.setImageResource(type == TYPE_WX_MICRO_APP? R.drawable.pic_tiaozhuan_common: R.drawable.pic_tiaozhuan_arrow_60);
            // The cast relies on GifImageView having decoded the resource into a GifDrawable. A
            // loop count of 0 makes the animation repeat indefinitely.
            GifDrawable drawable = (GifDrawable) gifIv.getDrawable();
            drawable.setLoopCount(0);
            drawable.start();
            if(type == TYPE_TB_ITEM){
                logoIv.setBackgroundResource(R.drawable.icon_taobao_192);
                // The platform name is passed as a format argument into a shared string. The cart
                // types below use a different template with the same names.
                tv.setText(getString(R.string.shopping_app, "淘宝"));
            }else if(type == TYPE_JD_ITEM){
                logoIv.setBackgroundResource(R.drawable.icon_jingdong_192);
                tv.setText(getString(R.string.shopping_app, "京东"));
            }else if(type == TYPE_TB_CART){
                logoIv.setBackgroundResource(R.drawable.icon_taobao_192);
                tv.setText(getString(R.string.platform_shopping_cart, "淘宝"));
            }else if(type == TYPE_JD_CART){
                logoIv.setBackgroundResource(R.drawable.icon_jingdong_192);
                tv.setText(getString(R.string.platform_shopping_cart, "京东"));
            }else if(type == TYPE_WX_MICRO_APP){
                logoIv.setBackgroundResource(R.drawable.icon_weixin_192);
                tv.setText(R.string.launching_wx);
            }else if(type == TYPE_KS_APP){
                logoIv.setBackgroundResource(R.drawable.icon_kuaishou_192);
                tv.setText(R.string.launching_kuaishou);
            }else if(type == TYPE_WPH_APP){
                logoIv.setBackgroundResource(R.drawable.icon_wph_192);
                tv.setText(R.string.launching_wph);
            }else if(type == TYPE_PDD_APP){
                logoIv.setBackgroundResource(R.drawable.icon_pinduoduo_192);
                tv.setText(R.string.launching_pdd);
            } else if(type == TYPE_TIKTOK_APP){
                logoIv.setBackgroundResource(R.drawable.icon_tiktok_192);
                tv.setText(R.string.launching_tiktok);
            } else if(type == TYPE_MEITUAN_APP){
                logoIv.setBackgroundResource(R.drawable.icon_meituan_192);
                tv.setText(R.string.launching_meituan);
            }
            // Visible when isCashback is true or extraText is non-empty. For example, isCashback
            // true with extraText "" shows the layout's own text, while extraText "x" replaces
            // that text whatever isCashback is.
            cashBackTv.setVisibility(isCashback||!TextUtils.isEmpty(extraText)? View.VISIBLE: View.GONE);
            if(!TextUtils.isEmpty(extraText)){
                cashBackTv.setText(extraText);
            }
        } else {
            // This branch sets a logo and label only for the first five types. The other types
            // keep whatever the Wecom layout defines.
            wecomPrivilegeContainer.setVisibility(View.VISIBLE);
            TextView expansionTextTv = rootView.findViewById(R.id.cashback_expansion_text_tv);
            ImageView gifIv = rootView.findViewById(R.id.gif_wecom_iv);
            ImageView logoIv = rootView.findViewById(R.id.app_logo_wecom_iv);
            TextView tv = rootView.findViewById(R.id.app_wecom_tv);
            GifDrawable drawable = (GifDrawable) gifIv.getDrawable();
            drawable.setLoopCount(0);
            drawable.start();
            if(type == TYPE_TB_ITEM){
                logoIv.setBackgroundResource(R.drawable.icon_taobao_192);
                tv.setText(getString(R.string.shopping_app, "淘宝"));
            }else if(type == TYPE_JD_ITEM){
                logoIv.setBackgroundResource(R.drawable.icon_jingdong_192);
                tv.setText(getString(R.string.shopping_app, "京东"));
            }else if(type == TYPE_TB_CART){
                logoIv.setBackgroundResource(R.drawable.icon_taobao_192);
                tv.setText(getString(R.string.platform_shopping_cart, "淘宝"));
            }else if(type == TYPE_JD_CART){
                logoIv.setBackgroundResource(R.drawable.icon_jingdong_192);
                tv.setText(getString(R.string.platform_shopping_cart, "京东"));
            }else if(type == TYPE_WX_MICRO_APP){
                logoIv.setBackgroundResource(R.drawable.icon_weixin_192);
                tv.setText(R.string.launching_wx);
            }
            // The rate comes from preferences and is formatted into the expansion string each time
            // the view is built.
            expansionTextTv.setText(getString(R.string.wecom_cashback_expansion, BizrankingPreHelper.getWeworkPromotionInflationRate()));
        }
        // Buttons appear only when options were requested and the user has not chosen "always".
        // For example, after a user picks "always", later dialogs hide the buttons and close
        // themselves after 1.5 s, reporting proceed.
        if(isShowOption && !isAlwaysLaunchApp){
            optionsBtnLayout.setVisibility(View.VISIBLE);
        } else {
            optionsBtnLayout.setVisibility(View.GONE);
            closeDialog(true);
        }
        return rootView;
    }

    /**
     * "Always" and "once" behave the same for this dialog; they differ only in the flag they
     * store, which later dialogs read in onCreate. Cancel goes through closeDialog(false), so it
     * stores nothing.
     */
    private final View.OnClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View v) {
            int viewId = v.getId();
            if(viewId == R.id.launch_always_btn){
                BizrankingPreHelper.setAlwaysLaunchApp(true);
                if(onOptionsClickListener != null){
                    onOptionsClickListener.onOptionClick(true);
                    EventBus.getDefault().post(new EventMessage(22));
                }
                dismissAllowingStateLoss();
            } else if(viewId == R.id.launch_once_btn){
                BizrankingPreHelper.setAlwaysLaunchApp(false);
                if(onOptionsClickListener != null){
                    onOptionsClickListener.onOptionClick(true);
                    EventBus.getDefault().post(new EventMessage(22));
                }
                dismissAllowingStateLoss();
            } else if(viewId == R.id.cancel_btn){
                closeDialog(false);
            }
        }
    };

    /**
     * The listener is kept only in a field, not in the arguments, so a fragment recreated by the
     * system has none until this is called again.
     */
    public void setOnOptionsClickListener(OnOptionsClickListener onOptionsClickListener) {
        this.onOptionsClickListener = onOptionsClickListener;
    }

    @Override
    public void onDestroyView() {
        // The null token clears every pending post on this handler, so the 1500 ms proceed
        // callback cannot run after the view has been torn down.
        closeHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
