/*
 * Builds preconfigured AlertDialog instances for the app. Most methods inflate a layout and fill
 * its TextViews from strings or string resource ids. They then wire click listeners that forward
 * to a caller callback and dismiss, and give the window a transparent background so the inflated
 * view supplies the visible frame. None of the methods shows the dialog: callers receive the
 * created AlertDialog and call show themselves. The createBtnDialog overloads and
 * createSingleOptionDialog use the builder's standard title, message and buttons instead of a
 * custom layout, and the static mSelect field is the only state kept between calls.
 */
package com.brivavik.bizranking.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.view.span.ClickSpan;

@SuppressLint("ResourceType")
public class DialogUtil {

    /**
     * Index of the item last tapped in the dialog built by createSingleOptionDialog. Being static,
     * it is shared by every such dialog, and each call to that method resets it.
     */
    private static int mSelect;

    /**
     * Null or empty positive and negative labels keep the button text defined in the layout, while
     * the content string is always set. Both buttons report through one
     * DialogInterface.OnClickListener with BUTTON_POSITIVE or BUTTON_NEGATIVE and a null dialog
     * argument, so the listener cannot rely on its first parameter.
     */
    public static AlertDialog createCommonPositiveNegativeBtnDialog(Context context, String content, String positive, String negative
            , DialogInterface.OnClickListener buttonListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflating with a null root means the layout's root layout parameters are not applied;
        // the view is sized by the dialog once set on the builder.
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_positive_negative_button_dialog, null, false);
        TextView contentTv = view.findViewById(R.id.content_tv);
        TextView negativeTv = view.findViewById(R.id.cancel_tv);
        TextView positiveTv = view.findViewById(R.id.confirm_tv);

        contentTv.setText(content);
        if (!TextUtils.isEmpty(positive))
            positiveTv.setText(positive);
        if (!TextUtils.isEmpty(negative))
            negativeTv.setText(negative);

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // One listener serves both buttons and dispatches on the clicked view's id. The callback
        // runs before dismiss, so the dialog is still open while it executes.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.cancel_tv:
                        if (buttonListener != null) {
                            buttonListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                        }
                        alertDialog.dismiss();
                        break;
                    case R.id.confirm_tv:
                        if (buttonListener != null)
                            buttonListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                        alertDialog.dismiss();
                        break;
                }
            }
        };
        negativeTv.setOnClickListener(listener);
        positiveTv.setOnClickListener(listener);
        // getWindow is called after create(), when the window exists; the transparent background
        // removes the default dialog frame behind the inflated view.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return alertDialog;
    }

    /**
     * Follows the same flow as createCommonPositiveNegativeBtnDialog with an added title view.
     * Title and content are set unconditionally, while empty button labels fall back to the
     * layout's text.
     */
    public static AlertDialog createCommonTitlePositiveNegativeBtnDialog(Context context, String title, String content,
                                                                         String positive, String negative, DialogInterface.OnClickListener buttonListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_title_positive_negative_button_dialog, null, false);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView contentTv = view.findViewById(R.id.content_tv);
        TextView negativeTv = view.findViewById(R.id.cancel_tv);
        TextView positiveTv = view.findViewById(R.id.confirm_tv);

        titleTv.setText(title);
        contentTv.setText(content);
        if (!TextUtils.isEmpty(positive))
            positiveTv.setText(positive);
        if (!TextUtils.isEmpty(negative))
            negativeTv.setText(negative);

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.cancel_tv:
                        if (buttonListener != null) {
                            buttonListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                        }
                        alertDialog.dismiss();
                        break;
                    case R.id.confirm_tv:
                        if (buttonListener != null)
                            buttonListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                        alertDialog.dismiss();
                        break;
                }
            }
        };
        negativeTv.setOnClickListener(listener);
        positiveTv.setOnClickListener(listener);
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return alertDialog;
    }

    /**
     * The tips button gets the caller's View.OnClickListener directly and nothing here dismisses
     * the dialog, so that listener must close it if needed. A null listener leaves the button with
     * no click handling.
     */
    public static AlertDialog createCommonTipsBtnDialog(Context context, String content, View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_common_tips_button_dialog, null, false);

        TextView contentTv = view.findViewById(R.id.content_tv);
        TextView tipsTv = view.findViewById(R.id.tips_tv);

        contentTv.setText(content);
        tipsTv.setOnClickListener(listener);

        builder.setView(view);

        AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return alertDialog;
    }

    /**
     * Only the try-again button is wired: it reports a fixed position 0 to the callback, if one is
     * given, and then dismisses.
     */
    public static AlertDialog createTbOauthFailedDialog(Context context, SingleOptionCallBack singleOptionCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_tb_oauth_failed, null, false);
        TextView tryAgainTv = view.findViewById(R.id.try_again_tv);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        tryAgainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleOptionCallBack != null)
                    singleOptionCallBack.handleResult(0);
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * Acknowledgement dialog whose confirm button only dismisses; no result is reported to the
     * caller.
     */
    public static AlertDialog createTbAccountBeenUsedDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_tb_account_been_used, null, false);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * Bind-mobile request dialog whose content text carries a colored, clickable span. Neither
     * button dismisses the dialog: they only call onBindClick or onDismissClick, so the
     * PolicyDialogClick implementation owns dismissal. Touches outside the dialog do not cancel
     * it.
     */
    public static AlertDialog createBindMobilePolicyDialog2(Context context, PolicyDialogClick policyDialogClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransAppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_policy_multi_buttons, null, false);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView contentTv = view.findViewById(R.id.content_tv);

        // The bracketed title literal must occur in the bind_mobile_request string. If indexOf
        // returns -1, the span range starts at -1 and setSpan throws. Both spans cover exactly
        // that literal, from its start index s to s plus the literal's length.
        String string = context.getString(R.string.bind_mobile_request);
        SpannableString spannableString = new SpannableString(string);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_blue));
        spannableString.setSpan(foregroundColorSpan, string.indexOf("《互联网应用程序信息服务管理规定》"),
                string.indexOf("《互联网应用程序信息服务管理规定》") + "《互联网应用程序信息服务管理规定》".length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Tapping the span passes a fixed policy address to onShowPolicy; the callback decides how
        // to open it.
        ClickSpan clickSpan = new ClickSpan(ContextCompat.getColor(context, R.color.primary_blue)) {
            @Override
            public void onClick(View widget) {
                if (policyDialogClick != null) {
                    policyDialogClick.onShowPolicy("http://www.cac.gov.cn/2016-06/28/c_1119122192.htm");
                }
            }
        };
        spannableString.setSpan(clickSpan, string.indexOf("《互联网应用程序信息服务管理规定》"),
                string.indexOf("《互联网应用程序信息服务管理规定》") + "《互联网应用程序信息服务管理规定》".length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A transparent highlight color stops the TextView from tinting the span while it is
        // pressed.
        contentTv.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
        // The link movement method routes touches on the text to clickable spans; without it the
        // span would only be colored.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(spannableString);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (policyDialogClick != null)
                    policyDialogClick.onBindClick();

            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (policyDialogClick != null)
                    policyDialogClick.onDismissClick();
            }
        });
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Uses the same button wiring as createBindMobilePolicyDialog2, but the content is only
     * colored: there is no clickable span and no onShowPolicy call.
     */
    public static AlertDialog createBindMobilePolicyWarningDialog(Context context, PolicyDialogClick policyDialogClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransAppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_policy_multi_buttons_warning, null, false);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView contentTv = view.findViewById(R.id.content_tv);

        String content = context.getString(R.string.bind_mobile_warning);
        SpannableString spannableString = new SpannableString(content);
        // Colors characters 8 to 17, and from 22 up to but not including the last character of
        // bind_mobile_warning. These offsets are fixed, so the string must be at least 23
        // characters long, and any change to its wording must keep the offsets in step.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_blue)),
                8, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_blue)),
                22, content.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        contentTv.setText(spannableString);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (policyDialogClick != null)
                    policyDialogClick.onBindClick();

            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (policyDialogClick != null)
                    policyDialogClick.onDismissClick();
            }
        });

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Three-button dialog in which each button and its divider are shown only when the button's
     * string id is above 0. For example, negative 0 with neutral and positive set leaves two
     * visible buttons. Title and content are set unconditionally, so both must be valid ids. Each
     * visible button calls its OptionClick method, if given, then dismisses; tapping outside
     * cancels without any callback.
     */
    public static AlertDialog createMultiOptionsDialog(Context context, @StringRes int title, @StringRes int content, @StringRes int negative,
                                                       @StringRes int neutral, @StringRes int positive, OptionClick optionClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransAppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.multi_button_dialog_layout, null);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView contentTv = view.findViewById(R.id.content_tv);
        View negativeDivider = view.findViewById(R.id.negative_divider);
        TextView negativeTv = view.findViewById(R.id.negative_tv);
        View neutralDivider = view.findViewById(R.id.neutral_divider);
        TextView neutralTv = view.findViewById(R.id.neutral_tv);
        View positiveDivider = view.findViewById(R.id.positive_divider);
        TextView positiveTv = view.findViewById(R.id.positive_tv);
        titleTv.setText(title);
        contentTv.setText(content);
        // Generated resource ids are positive, so 0 serves as the no-button value here.
        if (negative > 0) {
            negativeDivider.setVisibility(View.VISIBLE);
            negativeTv.setVisibility(View.VISIBLE);
            negativeTv.setText(negative);
        } else {
            negativeDivider.setVisibility(View.GONE);
            negativeTv.setVisibility(View.GONE);
        }
        if (neutral > 0) {
            neutralDivider.setVisibility(View.VISIBLE);
            neutralTv.setVisibility(View.VISIBLE);
            neutralTv.setText(neutral);
        } else {
            neutralDivider.setVisibility(View.GONE);
            neutralTv.setVisibility(View.GONE);
        }
        if (positive > 0) {
            positiveDivider.setVisibility(View.VISIBLE);
            positiveTv.setVisibility(View.VISIBLE);
            positiveTv.setText(positive);
        } else {
            positiveDivider.setVisibility(View.GONE);
            positiveTv.setVisibility(View.GONE);
        }
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionClick != null) {
                    optionClick.onNegativeClick();
                }
                alertDialog.dismiss();
            }
        });
        neutralTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionClick != null) {
                    optionClick.onNeutralClick();
                }
                alertDialog.dismiss();
            }
        });
        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionClick != null) {
                    optionClick.onPositiveClick();
                }
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * Two-button dialog built from resource ids, all three of which are set unconditionally.
     * Cancel maps to onNegativeClick and confirm to onPositiveClick, each followed by dismiss;
     * outside taps cancel silently.
     */
    public static AlertDialog createNormalContentDialog(Context context, @StringRes int content,
                                                        @StringRes int confirm, @StringRes int cancel, OptionClick optionClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransAppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.normal_content_dialog_layout, null);
        TextView contentTv = view.findViewById(R.id.content_tv);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        contentTv.setText(content);
        cancelTv.setText(cancel);
        confirmTv.setText(confirm);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionClick != null) {
                    optionClick.onNegativeClick();
                }
                alertDialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionClick != null) {
                    optionClick.onPositiveClick();
                }
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * Titled variant of createNormalContentDialog, with the same button mapping and dismissal.
     */
    public static AlertDialog createNormalContentDialogWithTitle(Context context, @StringRes int title, @StringRes int content,
                                                                 @StringRes int confirm, @StringRes int cancel, OptionClick optionClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransAppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.normal_content_dialog_layout_with_title, null);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView contentTv = view.findViewById(R.id.content_tv);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        titleTv.setText(title);
        contentTv.setText(content);
        cancelTv.setText(cancel);
        confirmTv.setText(confirm);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionClick != null) {
                    optionClick.onNegativeClick();
                }
                alertDialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionClick != null) {
                    optionClick.onPositiveClick();
                }
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * String overload with a single confirm button that reuses single_title_button_dialog_layout;
     * confirm calls onPositiveClick and then dismisses.
     */
    public static AlertDialog createNormalContentDialogWithTitle(Context context, String title, String content,
                                                                 String confirm, OptionClick optionClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransAppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.single_title_button_dialog_layout, null);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView contentTv = view.findViewById(R.id.content_tv);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        titleTv.setText(title);
        contentTv.setText(content);
        confirmTv.setText(confirm);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        confirmTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (optionClick != null) {
                    optionClick.onPositiveClick();
                }
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * The lone confirm button reports through onNeutralClick, not onPositiveClick, so callers must
     * implement the neutral method to react to it.
     */
    public static AlertDialog createSingleButtonDialog(Context context, @StringRes int content, @StringRes int confirm, OptionClick optionClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransAppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.single_button_dialog_layout, null);
        TextView contentTv = view.findViewById(R.id.content_tv);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);

        contentTv.setText(content);
        confirmTv.setText(confirm);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        confirmTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (optionClick != null) {
                    optionClick.onNeutralClick();
                }
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * cancelable only controls dismissal on outside touches. The confirm button always just
     * dismisses and reports nothing.
     */
    public static AlertDialog createSingleTitleButtonDialog(Context context, @StringRes int title, @StringRes int content, @StringRes int confirm, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransAppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.single_title_button_dialog_layout, null);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView contentTv = view.findViewById(R.id.content_tv);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        titleTv.setText(title);
        contentTv.setText(content);
        confirmTv.setText(confirm);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * Same as the overload above, except that confirm reports position 0 to singleOptionCallBack
     * before dismissing.
     */
    public static AlertDialog createSingleTitleButtonDialog(Context context, @StringRes int title, @StringRes int content,
                                                            @StringRes int confirm, boolean cancelable, SingleOptionCallBack singleOptionCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransAppCompatAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.single_title_button_dialog_layout, null);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView contentTv = view.findViewById(R.id.content_tv);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        titleTv.setText(title);
        contentTv.setText(content);
        confirmTv.setText(confirm);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleOptionCallBack != null) {
                    singleOptionCallBack.handleResult(0);
                }
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * Standard AlertDialog whose title, message and buttons come from the builder, styled by
     * AppCompatAlertDialogStyle. One listener receives both buttons, told apart by the which
     * argument (BUTTON_POSITIVE or BUTTON_NEGATIVE). The builder's buttons close the dialog on
     * their own after the listener runs.
     */
    public static AlertDialog createBtnDialog(
            Context context,
            String title,
            String message,
            String positive,
            String negative,
            DialogInterface.OnClickListener buttonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, buttonListener);
        builder.setNegativeButton(negative, buttonListener);
        return builder.create();
    }

    /**
     * Resource-id overload that skips any argument of 0 or below. For example, negative 0 yields a
     * dialog with only a positive button, and title 0 yields no title.
     */
    public static AlertDialog createBtnDialog(Context context, @StringRes int title, @StringRes int message,
                                              @StringRes int positive, @StringRes int negative, DialogInterface.OnClickListener buttonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        if (title > 0) {
            builder.setTitle(title);
        }
        if (message > 0) {
            builder.setMessage(message);
        }
        if (positive > 0) {
            builder.setPositiveButton(positive, buttonListener);
        }
        if (negative > 0) {
            builder.setNegativeButton(negative, buttonListener);
        }
        return builder.create();
    }

    /**
     * Radio-list dialog whose first item starts checked. Item taps store their index in mSelect,
     * and only the positive button delivers mSelect to the callback. The callback is called
     * without a null check, so it must be non-null. The negative button has no listener and simply
     * closes the dialog.
     */
    public static AlertDialog createSingleOptionDialog(Context context, String title, @ArrayRes int arrayRes, String positive, String negative, final SingleOptionCallBack callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        // Resetting here keeps a selection from an earlier dialog out of this one and matches the
        // checked item 0 passed below.
        mSelect = 0;
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Item clicks arrive with their index (0 or more) and never equal BUTTON_POSITIVE,
                // which is negative, so this branch separates selection from confirmation. Tapping
                // item 2 then the positive button calls handleResult(2); pressing it at once calls
                // handleResult(0).
                if (i != DialogInterface.BUTTON_POSITIVE) {
                    mSelect = i;
                } else {
                    callback.handleResult(mSelect);
                }
            }

        };
        builder.setTitle(title);
        builder.setSingleChoiceItems(arrayRes, 0, buttonListener);
        builder.setPositiveButton(positive, buttonListener);
        builder.setNegativeButton(negative, null);
        return builder.create();
    }

    /**
     * Receives an integer result: the chosen item index from createSingleOptionDialog, or a fixed
     * 0 from the single-button dialogs.
     */
    public interface SingleOptionCallBack {
        void handleResult(int position);
    }

    /**
     * 专享红包说明：确认和取消都交给 listener，然后关闭。返回的对话框未显示。
     */
    public static AlertDialog createSpecialRedpackNoticeDialog(Context context, SpecialRedpackNoticeClickListener listener) {
        // Passes null as the negative label, so the layout's default text stays on that button.
        // The lambda calls listener without a check, so listener must be non-null.
        return createCommonPositiveNegativeBtnDialog(context, context.getString(R.string.special_redpack_notice),
                context.getString(R.string.view_my_redpacks), null, (dialog, which) -> listener.onConfirmOrCancelClicked());
    }

    public interface SpecialRedpackNoticeClickListener {
        void onConfirmOrCancelClicked();
    }

    /**
     * Callbacks for the bind-mobile dialogs. onBindClick and onDismissClick are the button
     * handlers and must dismiss the dialog if it should close; onShowPolicy gets the address
     * tapped in the content text.
     */
    public interface PolicyDialogClick {
        void onBindClick();

        void onDismissClick();

        void onShowPolicy(String url);
    }

    /**
     * Button callbacks for the custom-layout dialogs, each called before the dialog is dismissed.
     * createSingleButtonDialog reports its only button through onNeutralClick.
     */
    public interface OptionClick {
        void onNegativeClick();

        void onNeutralClick();

        void onPositiveClick();
    }


}
