/*
 * Gender picker with two selectable cards. Confirm stores the gender with putRole. When the choice
 * was changed and a listener is set, confirm also updates the MiPush "Male"/"Female" topic
 * subscription and reports the choice. The starting gender is loaded from the stored role in
 * onCreate. Every dismissal, including the one after confirm, calls the listener's onDismiss.
 */
package com.brivavik.bizranking.fragment.dialog;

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

  /**
   * Both flags start false, so neither card shows as selected when the dialog opens, even if a
   * role is stored.
   */
  private boolean bChooseMale = false;
  private boolean bChooseFemale = false;
  /**
   * This becomes true only after tapping a card that was not selected. Without it, confirm skips
   * the push update and the listener.
   */
  private boolean bChangeGender = false;

  private ConstraintLayout maleCl;
  private ConstraintLayout femaleCl;

  /**
   * Set to 1 for male and 2 for female by the card taps. Until a tap it holds whatever getRole
   * returned.
   */
  private int gender;

  private OnGenderChooseListener onGenderChooseListener;

  public interface OnGenderChooseListener {

    void onGenderChosen(int gender);

    void onDismiss();
  }

  public void setOnGenderChooseListener(
      OnGenderChooseListener onGenderChooseListener) {
    this.onGenderChooseListener = onGenderChooseListener;
  }

  private void initView(View view) {

    View bgView = view.findViewById(R.id.bg_view);
    maleCl = view.findViewById(R.id.male_cl);
    femaleCl = view.findViewById(R.id.female_cl);
    TextView confirmTv = view.findViewById(R.id.confirm_tv);

    maleCl.setSelected(bChooseMale);
    femaleCl.setSelected(bChooseFemale);

    bgView.setOnClickListener(onClickListener);
    maleCl.setOnClickListener(onClickListener);
    femaleCl.setOnClickListener(onClickListener);
    confirmTv.setOnClickListener(onClickListener);
  }

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.bg_view:
          dismiss();
          break;
        case R.id.male_cl:
          // Tapping the card that is already selected changes nothing.
          if (!bChooseMale) {
            bChooseMale = true;
            bChooseFemale = false;
            maleCl.setSelected(bChooseMale);
            femaleCl.setSelected(bChooseFemale);
            gender = 1;
            bChangeGender = true;
          }
          break;
        case R.id.female_cl:
          if (!bChooseFemale) {
            bChooseMale = false;
            bChooseFemale = true;
            maleCl.setSelected(bChooseMale);
            femaleCl.setSelected(bChooseFemale);
            gender = 2;
            bChangeGender = true;
          }
          break;
        case R.id.confirm_tv: {
            // The role is written on every confirm. Without a tap, this writes back the value
            // loaded in onCreate.
            BizrankingPreHelper.putRole(gender);
            if (onGenderChooseListener != null && bChangeGender) {
              // Drop the old gender push topic if it differs, then subscribe to the chosen one
              List<String> topics = MiPushClient.getAllTopic(BizrankingApp.getContext());
              if (topics != null && !topics.isEmpty()) {
                // The loop stops at the first "Male" or "Female" topic and unsubscribes it only if
                // it differs. For example, topics [Male] with gender 2 drop Male, and Female is
                // subscribed below. A matching topic is kept and subscribed again.
                for (String one : topics) {
                  if (one.equals("Male") || one.equals("Female")) {
                    if ((one.equals("Male") && gender == 1) || (one.equals("Female") && gender == 2)) {
                    } else {
                      MiPushClient.unsubscribe(BizrankingApp.getInstance(), one, null);
                    }
                    break;
                  }
                }
              }
              // Here gender is 1 or 2, since bChangeGender is set only together with one of them.
              if (gender == 1) {
                MiPushClient.subscribe(BizrankingApp.getInstance(), "Male", null);
              } else {
                MiPushClient.subscribe(BizrankingApp.getInstance(), "Female", null);
              }
              // The listener gets the new gender after the push topics are updated. The dismiss
              // that follows then also triggers its onDismiss.
              onGenderChooseListener.onGenderChosen(gender);
            }
            dismiss();
          }
          break;
        default:
      }
    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
    gender = BizrankingPreHelper.getRole();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Touching outside the dialog cancels it, as does tapping bg_view. Neither saves.
    getDialog().setCanceledOnTouchOutside(true);
    View view = inflater.inflate(R.layout.fragment_main_page_choose_gender_dialog, container,
        false);
    initView(view);
    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);

    if (onGenderChooseListener != null) {
      onGenderChooseListener.onDismiss();
    }

  }
}
