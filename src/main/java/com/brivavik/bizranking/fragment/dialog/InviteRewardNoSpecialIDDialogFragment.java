/*
 * Shows the avatar and nickname of a User passed in through the arguments, plus a button that
 * forwards to a caller-supplied listener. newInstance stores the User under "user", onCreate reads
 * it back, and onCreateView binds it to the views. The background, the close icon and the button
 * all end with dismiss().
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.view.CircleAvatarView;

public class InviteRewardNoSpecialIDDialogFragment extends BaseDialogFragment {

  /**
   * This stays null when no arguments were set, and the views then keep their layout defaults.
   */
  private User user;
  private OnTbOauthClickListener onTbOauthClickListener;

  /**
   * One listener for the three clickable views, switched on view id. The background and close icon
   * only dismiss.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.bg_view:
        case R.id.close_iv:
          dismiss();
          break;
        case R.id.tb_oauth_tv:
          if (onTbOauthClickListener != null) {
            // The listener is notified before the dialog closes, and the dialog closes whether or
            // not a listener is set.
            onTbOauthClickListener.onTbOauthClick();
          }
          dismiss();
          break;
        default:
          break;
      }
    }
  };

  public interface OnTbOauthClickListener {

    void onTbOauthClick();

  }

  /**
   * Putting the User in the arguments, rather than in a field, lets onCreate find it again when
   * the fragment is recreated.
   */
  public static InviteRewardNoSpecialIDDialogFragment newInstance(User user) {
    InviteRewardNoSpecialIDDialogFragment inviteRewardNoSpecialIDDialogFragment = new InviteRewardNoSpecialIDDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("user", user);
    inviteRewardNoSpecialIDDialogFragment.setArguments(bundle);
    return inviteRewardNoSpecialIDDialogFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style is set in onCreate so it is in place before the dialog is created.
    setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
    if (getArguments() != null) {
      user = (User) getArguments().getSerializable("user");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_invite_reward_no_specal_id, container, false);

    CircleAvatarView userAvatarView = view.findViewById(R.id.user_avatar_view);
    TextView nickNameTv = view.findViewById(R.id.nick_name_tv);
    // With no user, nothing is bound and the avatar and nickname views show their inflated
    // defaults.
    if (user != null) {
      userAvatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_80_WITHOUT_BORDER, user.getAvatarUrl());
      nickNameTv.setText(user.getNickname());
    }
    TextView tbOauthTv = view.findViewById(R.id.tb_oauth_tv);
    View bgView = view.findViewById(R.id.bg_view);
    ImageView closeIv = view.findViewById(R.id.close_iv);

    tbOauthTv.setOnClickListener(onClickListener);
    bgView.setOnClickListener(onClickListener);
    closeIv.setOnClickListener(onClickListener);

    return view;
  }

  /**
   * The listener is held only in a field and is not part of the arguments.
   */
  public void setOnTbOauthClickListener(OnTbOauthClickListener onTbOauthClickListener) {
    this.onTbOauthClickListener = onTbOauthClickListener;
  }
}
