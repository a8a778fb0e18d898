/*
 * Binds a special-topic search result into a row whose layout depends on the item's display photo
 * type. Type 5 shows a single photo on its own. Every other type shows a title/summary block with
 * a large photo (3), a small photo (1), a horizontal photo strip (2) or no photo. The constructor
 * sets up the strip's layout manager, spacing decoration and adapter once. bindArticle picks the
 * variant, sizes strip items from the screen metrics and highlights the search keyword in the
 * title.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.adapter.PhotoRecyclerAdapter;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.SpecialTopicSearchDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

public class SearchResultArticleViewHolder extends RecyclerView.ViewHolder {
    private CImageView purePhotoIv;
    private ConstraintLayout photoTextLayout;
    private CImageView bigPhotoIv;
    private CImageView smallPhotoIv;
    private TextView titleTv;
    private TextView summaryTv;
    private RecyclerView photoRv;
    private PhotoRecyclerAdapter photoAdapter;

    public SearchResultArticleViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    public SearchResultArticleViewHolder(@NonNull View itemView, boolean hasTopIcon) {
        super(itemView);
        purePhotoIv = itemView.findViewById(R.id.pure_photo_iv);
        photoTextLayout = itemView.findViewById(R.id.photo_text_layout);
        bigPhotoIv = itemView.findViewById(R.id.big_photo_iv);
        smallPhotoIv = itemView.findViewById(R.id.small_photo_iv);
        titleTv = itemView.findViewById(R.id.title_tv);
        summaryTv = itemView.findViewById(R.id.summary_tv);
        photoRv = itemView.findViewById(R.id.photo_rv);
        photoAdapter = new PhotoRecyclerAdapter();
        photoRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        photoRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), LinearLayout.HORIZONTAL));
        photoRv.setAdapter(photoAdapter);

        if (hasTopIcon) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bindArticle(Context context, SpecialTopicSearchDisplayView data, String keyword, int horizontalPadding) {
        int displayPhotoType = data.getDisplayPhotoType();
        // Type 5 is photo only: no title or summary is bound in this branch.
        if (displayPhotoType == 5) {
            purePhotoIv.setVisibility(View.VISIBLE);
            photoTextLayout.setVisibility(View.GONE);
            if (data.getDisplayPhotos() != null && data.getDisplayPhotos().size() > 0) {
                String photoUrl = data.getDisplayPhotos().get(0);
                // The aspect ratio may follow the URL after a '#'
                float ratio = 0.75f;
                // With a URL such as "img.jpg#1.5" the ratio becomes 1.5 and dimensionRatio is set
                // to "h,1.5"; without a '#' the 0.75 default is used. With several '#' characters
                // only the text between the first and second is parsed. The full string, suffix
                // included, is still what goes to setImage.
                if (photoUrl.lastIndexOf("#") >= 0) {
                    String[] items = photoUrl.split("#");
                    ratio = Float.parseFloat(items[1]);
                }
                // The layout params are read, changed and set back so the parent ConstraintLayout
                // recomputes the photo size for this row.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) purePhotoIv.getLayoutParams();
                layoutParams.dimensionRatio = "h," + ratio;
                purePhotoIv.setLayoutParams(layoutParams);
                purePhotoIv.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                purePhotoIv.setImage("");
            }
        } else {
            purePhotoIv.setVisibility(View.GONE);
            photoTextLayout.setVisibility(View.VISIBLE);
            if (displayPhotoType == 3) {
                bigPhotoIv.setVisibility(View.VISIBLE);
                smallPhotoIv.setVisibility(View.GONE);
                photoRv.setVisibility(View.GONE);
                if (data.getDisplayPhotos() != null && data.getDisplayPhotos().size() > 0) {
                    bigPhotoIv.setImage(data.getDisplayPhotos().get(0), ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
                } else {
                    bigPhotoIv.setImage("");
                }
            } else if (displayPhotoType == 1) {
                bigPhotoIv.setVisibility(View.GONE);
                smallPhotoIv.setVisibility(View.VISIBLE);
                photoRv.setVisibility(View.GONE);
                if (data.getDisplayPhotos() != null && data.getDisplayPhotos().size() > 0) {
                    smallPhotoIv.setImage(data.getDisplayPhotos().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                } else {
                    smallPhotoIv.setImage("");
                }
            } else if (displayPhotoType == 2) {
                bigPhotoIv.setVisibility(View.GONE);
                smallPhotoIv.setVisibility(View.GONE);
                photoRv.setVisibility(View.VISIBLE);
                // Item size is the first element of the screen metrics minus horizontalPadding,
                // divided across the row. With a usable width of 1080 and a spacing value of 36,
                // more than three photos give (1080 - 36) / 3.2 = 326, leaving part of a fourth
                // item in view. Three or fewer give 1080 / 3 = 360 each.
                int[] screenDisplayMetrics = PlatformUtil.getScreenDisplayMetrics();
                int usefulWidth = screenDisplayMetrics[0] - horizontalPadding;
                if (data.getDisplayPhotos() != null && data.getDisplayPhotos().size() > 3) {
                    photoAdapter.setItemSize((int) ((usefulWidth - PlatformUtil.dip2px(12)) / 3.2f));
                } else {
                    photoAdapter.setItemSize(usefulWidth / 3);
                }
                photoAdapter.setData(data.getDisplayPhotos());
                // Tapping any photo opens the special topic for this bind's data, whatever
                // position was tapped.
                photoAdapter.setOnItemClickListener(new PhotoRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        SpecialTopicActivity.start(context, data.getSpecialTopicId(), "app", false);
                    }
                });
            } else {
                // Any other type hides all three photo views but still shows the title and
                // summary.
                bigPhotoIv.setVisibility(View.GONE);
                smallPhotoIv.setVisibility(View.GONE);
                photoRv.setVisibility(View.GONE);
            }

            // Only the first occurrence of the keyword is coloured, and matching is
            // case-sensitive. An empty keyword passes the contains check and yields a zero-length
            // span at index 0, so nothing is coloured.
            if (keyword != null && data.getTitle().contains(keyword)) {
                SpannableString spannableString = new SpannableString(data.getTitle());
                int start = data.getTitle().indexOf(keyword);
                if (start >= 0) {
                    int end = start + keyword.length();
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sub_red)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                titleTv.setText(spannableString);
            } else {
                titleTv.setText(data.getTitle());
            }
            // The summary is GONE when the description is null or empty.
            if (TextUtils.isEmpty(data.getDescription())){
                summaryTv.setVisibility(View.GONE);
            } else {
                summaryTv.setVisibility(View.VISIBLE);
                summaryTv.setText(data.getDescription());
            }
        }
    }
}
