/*
 * Shows a row of user avatars as circular images, one per user. onCreateViewHolder builds each
 * item in code as a square CImageView of avatarSize, with avatarMargin on its right edge. setUsers
 * swaps the list and redraws, and a null list shows nothing.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class UserRecyclerAdapter extends RecyclerView.Adapter<UserRecyclerAdapter.AvatarViewHolder> {

  private List<User> users;
  /**
   * Used as both the width and the height of each avatar.
   */
  private int avatarSize;
  private int avatarMargin;

  public UserRecyclerAdapter(int avatarSize,int avatarMargin) {
      this.avatarSize = avatarSize;
      this.avatarMargin = avatarMargin;
  }

  @Override
  public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
    String avatarUrl = users.get(position).getAvatarUrl();
    holder.avatarView.setImage(avatarUrl, ImageLoader.ImageShape.CIRCULAR);
  }

  @NonNull
  @Override
  public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      CImageView imageView = new CImageView(context);
      RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(avatarSize,avatarSize);
      // Only the right side gets a margin, which spaces the avatars from each other.
      layoutParams.setMargins(0,0,avatarMargin,0);
      imageView.setLayoutParams(layoutParams);
    return new AvatarViewHolder(imageView);
  }

  public void setUsers(List<User> users) {
    this.users = users;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return users == null ? 0 : users.size();
  }

  class AvatarViewHolder extends RecyclerView.ViewHolder {

      private CImageView avatarView;

    AvatarViewHolder(@NonNull View itemView) {
      super(itemView);
      // The item view is the CImageView built in onCreateViewHolder, so the cast matches how the
      // holder is created.
      avatarView = (CImageView) itemView;
    }
  }

}
