/*
 * A dialog that lets the user pick male or female and saves the pick as the stored role on
 * confirm. When the pick was changed by a tap, it also moves the MiPush topic subscription between
 * "Male" and "Female" and reports the new value to the listener. gender starts from the stored
 * role in onCreate, the two panel clicks update it together with the selection flags, and the
 * confirm click reads those fields. Every dismissal ends in onDismiss, which tells the listener,
 * whether it came from the background, the confirm button or a touch outside.
 */
package com.brivavik.bizranking.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MainPageChooseGenderDialogFragment extends BaseDialogFragment {

    private ConstraintLayout maleCl, femaleCl;

    /**
     * Both flags start false, so neither panel shows as selected when the dialog opens, even
     * though gender already holds the stored role.
     */
    private boolean bChooseMale = false;
    private boolean bChooseFemale = false;
    /**
     * Set only by a tap on a panel that is not yet selected; confirm needs it to be true before it
     * touches push topics or calls onGenderChosen.
     */
    private boolean bChangeGender = false;
    /**
     * 1 means male and 2 means female, as the panel clicks and the topic choice on confirm show.
     */
    private int gender;

    private OnGenderChooseListener onGenderChooseListener;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bg_view:
                    dismiss();
                    break;
                case R.id.confirm_tv:
                    // The role is saved on every confirm, even with no tap, in which case the
                    // stored role read in onCreate is written back unchanged.
                    BizrankingPreHelper.putRole(gender);
                    // 设置推送
                    if (onGenderChooseListener != null && bChangeGender ) {
                        List<String> tags = MiPushClient.getAllTopic(BizrankingApp.getContext());
                        if (tags != null && !tags.isEmpty()) {
                            // Only the first "Male" or "Female" entry is checked. unsubscribe is called
                            // with it only when it differs from the new choice.
                            for (String tag : tags) {
                                if (tag.equals("Male") || tag.equals("Female")) {
                                    if (tag.equals("Male") && gender == 1) {
                                        break;
                                    } else if (tag.equals("Female") && gender == 2) {
                                        break;
                                    }
                                    MiPushClient.unsubscribe(BizrankingApp.getInstance(), tag, null);
                                    break;
                                }
                            }
                        }

                        // bChangeGender is only true after a panel tap, so gender here is 1 or 2,
                        // and 2 takes the Female branch.
                        if (gender == 1) {
                            // 设置男性标签
                            MiPushClient.subscribe(BizrankingApp.getInstance(), "Male", null);
                        } else {
                            // 设置女性标签
                            MiPushClient.subscribe(BizrankingApp.getInstance(), "Female", null);
                        }
                        // The listener hears the new value after the subscribe call is made, and
                        // its onDismiss follows through the dismiss below.
                        onGenderChooseListener.onGenderChosen(gender);
                    }
                    dismiss();
                    break;
                case R.id.male_cl:
                    // A tap on the panel that is already selected changes nothing, so it neither
                    // flips the selection nor marks a change.
                    if(!bChooseMale) {
                        bChooseMale = true;
                        bChooseFemale = false;
                        maleCl.setSelected(bChooseMale);
                        femaleCl.setSelected(bChooseFemale);
                        gender = 1;
                        bChangeGender = true;
                    }
                    break;
                case R.id.female_cl:
                    if(!bChooseFemale) {
                        bChooseMale = false;
                        bChooseFemale = true;
                        maleCl.setSelected(bChooseMale);
                        femaleCl.setSelected(bChooseFemale);
                        gender = 2;
                        bChangeGender = true;
                    }
                    break;
            }
        }
    };

    private void initView(View view) {
        View bgView = view.findViewById(R.id.bg_view);
        maleCl = (ConstraintLayout)view.findViewById(R.id.male_cl);
        femaleCl = (ConstraintLayout)view.findViewById(R.id.female_cl);
        TextView confirmTv = (TextView)view.findViewById(R.id.confirm_tv);

        maleCl.setSelected(bChooseMale);
        femaleCl.setSelected(bChooseFemale);

        bgView.setOnClickListener(onClickListener);
        maleCl.setOnClickListener(onClickListener);
        femaleCl.setOnClickListener(onClickListener);
        confirmTv.setOnClickListener(onClickListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
        // Reading the stored role here keeps gender defined when the user confirms without tapping
        // a panel.
        gender = BizrankingPreHelper.getRole();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Touching outside the dialog also dismisses it, alongside the background view's own click
        // handler.
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.fragment_main_page_choose_gender_dialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        //通知监听者 dialog被dismiss 了
        super.onDismiss(dialog);
        // Runs for every way the dialog closes, so a listener gets onDismiss even when no gender
        // was chosen.
        if (onGenderChooseListener != null) {
            onGenderChooseListener.onDismiss();
        }
    }

    /**
     * Without a listener, confirm still saves the role but skips the push topic update.
     */
    public void setOnGenderChooseListener(OnGenderChooseListener onGenderChooseListener) {
        this.onGenderChooseListener = onGenderChooseListener;
    }

    public interface OnGenderChooseListener {
        void onGenderChosen(int gender);
        void onDismiss();
    }
}
