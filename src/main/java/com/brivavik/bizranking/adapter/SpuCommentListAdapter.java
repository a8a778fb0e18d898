/*
 * Shows a scrolling list of product comments, each with author, rating, date and spec line, text,
 * up to three photos and a like button. addComments appends pages to a lazily created list, and
 * getView recycles row views through a tagged CommentViewHolder. Like taps are only reported
 * through OnLikeListener; setLiked then updates the stored comment and redraws. Photo taps open
 * BrowseImageActivity on the comment's full photo list.
 */
package com.brivavik.bizranking.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ShoppingComment;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CircleAvatarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SpuCommentListAdapter extends BaseAdapter {

  //商品评论列表
  private List<ShoppingComment> comments;
  //图片大小
  private int photoSize = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(48.0F)) / 3;
  //图片间距
  private int photoMargin = PlatformUtil.dip2px(8.0F);
  private OnLikeListener onLikeListener;

  @Override
  public ShoppingComment getItem(int position) {
    return comments.get(position);
  }

  public void addComments(List<ShoppingComment> comments) {
    // The list is created on the first append, so getCount returns zero before any comments
    // arrive.
    if (this.comments == null) {
      this.comments = new ArrayList<>();
    }
    this.comments.addAll(comments);
    notifyDataSetChanged();
  }

  public void setLiked(boolean isLiked, int position) {
    // Positions beyond the loaded comments are ignored. A negative position would still reach
    // getItem.
    if (getCount() > position) {
      getItem(position).setLiked(isLiked);
      notifyDataSetChanged();
    }
  }

  public void setOnLikeListener(OnLikeListener onLikeListener) {
    this.onLikeListener = onLikeListener;
  }

  @Override
  public int getCount() {
    return comments == null ? 0 : comments.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    CommentViewHolder holder;
    // A new row inflates the layout and caches its child views in the tag; a recycled row reads
    // them back from the tag.
    if (convertView == null) {
      holder = new CommentViewHolder();
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_spu_comment_list, parent, false);
      holder.avatarView = convertView.findViewById(R.id.comment_avatar_view);
      holder.nickNameView = convertView.findViewById(R.id.comment_nick_name_tv);
      holder.ratingBar = convertView.findViewById(R.id.comment_star_bar);
      holder.likeView = convertView.findViewById(R.id.comment_like_tv);
      holder.titleView = convertView.findViewById(R.id.comment_title_tv);
      holder.descriptionView = convertView.findViewById(R.id.comment_description_tv);
      holder.photoLayout = convertView.findViewById(R.id.comment_photo_layout);
      holder.photoViews = new CImageView[3];
      holder.photoViews[0] = convertView.findViewById(R.id.comment_photo_iv_1);
      holder.photoViews[1] = convertView.findViewById(R.id.comment_photo_iv_2);
      holder.photoViews[2] = convertView.findViewById(R.id.comment_photo_iv_3);
      holder.divider = convertView.findViewById(R.id.divider);
      convertView.setTag(holder);
    } else {
      holder = (CommentViewHolder) convertView.getTag();
    }
    ShoppingComment comment = getItem(position);
    User user = comment.getUser();
    holder.avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_32, user.getAvatarUrl());
    holder.nickNameView.setText(user.getNickname());
    // The score is halved for the star bar, so a score of 8 shows 4 stars.
    holder.ratingBar.setRating(comment.getScore() / 2);
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
    // The title is the date in yyyy.MM.dd form, followed by each spec entry after two spaces, for
    // example the date then "  Red  XL".
    StringBuilder builder = new StringBuilder(format.format(comment.getCreateTime()));
    List<String> specification = comment.getSpecification();
    if (specification != null && specification.size() > 0) {
      for (String s : specification) {
        builder.append("  ").append(s);
      }
    }
    holder.likeView.setVisibility(View.VISIBLE);
    holder.likeView.setSelected(comment.isLiked());
    // The listener is reassigned on every bind, so a recycled view reports the current position
    // and comment. It sends the opposite of the stored liked flag and leaves the flag unchanged
    // until setLiked is called.
    holder.likeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onLikeListener != null) {
          onLikeListener.onLike(!comment.isLiked(), position, comment.getCommentId());
        }
      }
    });
    holder.titleView.setText(builder.toString());
    if (TextUtils.isEmpty(comment.getContent())) {
      holder.descriptionView.setVisibility(View.GONE);
    } else {
      holder.descriptionView.setVisibility(View.VISIBLE);
      holder.descriptionView.setText(comment.getContent());
    }
    final List<String> photoUrls = comment.getPhotoUrls();
    if (photoUrls != null && photoUrls.size() > 0) {
      holder.photoLayout.setVisibility(View.VISIBLE);
      // Each of the three slots is sized square. Slots past the photo count are hidden, and photos
      // beyond the third get no slot.
      for (int i = 0; i < holder.photoViews.length; i++) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.photoViews[i].getLayoutParams();

        layoutParams.height = layoutParams.width = photoSize;
        if (i < photoUrls.size()) {
          holder.photoViews[i].setVisibility(View.VISIBLE);
          holder.photoViews[i].setImage(photoUrls.get(i), ImageLoader.ImageShape.ROUNDED_CORNER);
          // Slots after the first get a left gap of photoMargin.
          if (i > 0) {
            layoutParams.setMargins(photoMargin, 0, 0, 0);
          }
          holder.photoViews[i].setLayoutParams(layoutParams);
          final int photoIndex = i;
          holder.photoViews[i].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The browser gets the whole URL list and the tapped index. The cast requires
              // getPhotoUrls to return an ArrayList.
              BrowseImageActivity
                .startActivity(parent.getContext(), null, (ArrayList<String>) photoUrls, photoIndex);
            }
          });
        } else {
          holder.photoViews[i].setVisibility(View.GONE);
        }
      }
    } else {
      holder.photoLayout.setVisibility(View.GONE);
    }
    holder.divider.setVisibility(View.VISIBLE);
    return convertView;
  }

  public interface OnLikeListener {
    void onLike(boolean isLiked, int position, String commentId);
  }

  private class CommentViewHolder {
    private CircleAvatarView avatarView;
    private TextView nickNameView;
    private AppCompatRatingBar ratingBar;
    private TextView likeView;
    private TextView titleView;
    private TextView descriptionView;
    private LinearLayout photoLayout;
    private CImageView[] photoViews;
    private View divider;
  }

}
