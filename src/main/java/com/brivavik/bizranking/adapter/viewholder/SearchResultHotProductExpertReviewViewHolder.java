/*
 * Binds an expert-review search card that takes one of several shapes: a photo-and-text block with
 * a small thumbnail, a single photo whose aspect ratio comes from its URL, a big top photo, or a
 * horizontal strip of photos. The constructor wires the nested photo RecyclerView once. bind picks
 * the shape from the target type and the display photo type, and toggles the visibility of the
 * alternatives so a recycled holder shows only the current shape. Titles highlight the first
 * occurrence of the search keyword.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
import com.brivavik.bizranking.network.bean.HotProductExpertReviewView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class SearchResultHotProductExpertReviewViewHolder extends RecyclerView.ViewHolder {

    private ConstraintLayout photoTextLayout;
    private CImageView purePhotoView, bigPhotoView, smallPhotoView;
    private TextView titleView, summaryView;
    private RecyclerView photoRecyclerView;
    /**
     * There is one adapter per holder, reused across binds; the type-2 branch of bind replaces its
     * item size, data and click listener each time.
     */
    private PhotoRecyclerAdapter photoAdapter;

    public SearchResultHotProductExpertReviewViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    public SearchResultHotProductExpertReviewViewHolder(@NonNull View itemView, boolean top) {
        super(itemView);
        purePhotoView = itemView.findViewById(R.id.pure_photo_iv);
        photoTextLayout = itemView.findViewById(R.id.photo_text_layout);
        bigPhotoView = itemView.findViewById(R.id.big_photo_iv);
        smallPhotoView = itemView.findViewById(R.id.small_photo_iv);
        titleView = itemView.findViewById(R.id.title_tv);
        summaryView = itemView.findViewById(R.id.summary_tv);
        photoRecyclerView = itemView.findViewById(R.id.photo_rv);
        // The layout manager, divider decoration and adapter are set only here. addItemDecoration
        // accumulates, so doing this in bind would add another 12dp divider on every bind.
        photoAdapter = new PhotoRecyclerAdapter();
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        photoRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12f), 0));
        photoRecyclerView.setAdapter(photoAdapter);
        if (top) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * maxHotSaleListAvatarCount4 matters only for display type 2, where it chooses between an 88dp
     * and a 56dp width reserve when sizing the photos.
     */
    public void bind(final Context context, final HotProductExpertReviewView hotProductExpertReviewView, String keyword, boolean maxHotSaleListAvatarCount4) {
        // Target type 1 always uses the photo-and-text layout with at most a small thumbnail,
        // whatever displayPhotoType says.
        if (hotProductExpertReviewView.getTargetType() == 1) {
            purePhotoView.setVisibility(View.GONE);
            photoTextLayout.setVisibility(View.VISIBLE);
            bigPhotoView.setVisibility(View.GONE);
            photoRecyclerView.setVisibility(View.GONE);
            // Only the first occurrence of the keyword is colored sub_red, and a null keyword
            // leaves the title plain. For the title "red red coat" and keyword "red", the span
            // covers [0,3).
            if (keyword != null && hotProductExpertReviewView.getTitle().contains(keyword)) {
                SpannableString spannableString = new SpannableString(hotProductExpertReviewView.getTitle());
                int keywordIndex = hotProductExpertReviewView.getTitle().indexOf(keyword);
                if (keywordIndex >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sub_red)),
                            keywordIndex, keywordIndex + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                titleView.setText(spannableString);
            } else {
                titleView.setText(hotProductExpertReviewView.getTitle());
            }
            // An empty or null description hides the summary view instead of leaving a blank line.
            if (TextUtils.isEmpty(hotProductExpertReviewView.getDescription())) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(hotProductExpertReviewView.getDescription());
            }
            List<String> photos = hotProductExpertReviewView.getPhotoUrls();
            // Only the first photo URL is shown, as a thumbnail; with no photos the thumbnail is
            // hidden.
            if (photos != null && photos.size() > 0) {
                smallPhotoView.setVisibility(View.VISIBLE);
                smallPhotoView.setImage(hotProductExpertReviewView.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                smallPhotoView.setVisibility(View.GONE);
            }
        } else {
            int displayPhotoType = hotProductExpertReviewView.getDisplayPhotoType();
            // Type 5 hides the photo-and-text layout and shows a single photo. Title and summary
            // are not set in this branch.
            if (displayPhotoType == 5) {
                purePhotoView.setVisibility(View.VISIBLE);
                photoTextLayout.setVisibility(View.GONE);
                if (hotProductExpertReviewView.getPhotoUrls() != null && hotProductExpertReviewView.getPhotoUrls().size() > 0) {
                    String url = hotProductExpertReviewView.getPhotoUrls().get(0);
                    // The aspect ratio travels in the URL after a '#' and defaults to 0.75 when
                    // there is none. For "a.jpg#1.5", the text after the first '#' parses to 1.5
                    // and the constraint becomes "h,1.5".
                    float ratio = 0.75f;
                    int test = url.lastIndexOf("#");
                    if (test >= 0) {
                        ratio = Float.parseFloat(url.split("#")[1]);
                    }
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) purePhotoView.getLayoutParams();
                    // The "h," prefix makes ConstraintLayout compute the height from the width,
                    // with the ratio read as width over height, so the default 0.75 gives a height
                    // of width / 0.75.
                    layoutParams.dimensionRatio = "h," + ratio;
                    purePhotoView.setLayoutParams(layoutParams);
                    purePhotoView.setImage(url,
                            ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                } else {
                    purePhotoView.setImage("");
                }
            } else {
                purePhotoView.setVisibility(View.GONE);
                photoTextLayout.setVisibility(View.VISIBLE);

                // Types 3, 1 and 2 each show exactly one of the big photo, the small photo and the
                // photo strip. Any other value hides all three and leaves only the text.
                if (displayPhotoType == 3) {
                    bigPhotoView.setVisibility(View.VISIBLE);
                    smallPhotoView.setVisibility(View.GONE);
                    photoRecyclerView.setVisibility(View.GONE);
                    if (hotProductExpertReviewView.getPhotoUrls() != null && hotProductExpertReviewView.getPhotoUrls().size() > 0) {
                        bigPhotoView.setImage(hotProductExpertReviewView.getPhotoUrls().get(0),
                                ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
                    } else {
                        bigPhotoView.setImage("");
                    }
                } else if (displayPhotoType == 1) {
                    bigPhotoView.setVisibility(View.GONE);
                    smallPhotoView.setVisibility(View.VISIBLE);
                    photoRecyclerView.setVisibility(View.GONE);
                    if (hotProductExpertReviewView.getPhotoUrls() != null && hotProductExpertReviewView.getPhotoUrls().size() > 0) {
                        smallPhotoView.setImage(hotProductExpertReviewView.getPhotoUrls().get(0),
                                ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    } else {
                        smallPhotoView.setImage("");
                    }
                } else if (displayPhotoType == 2) {
                    bigPhotoView.setVisibility(View.GONE);
                    smallPhotoView.setVisibility(View.GONE);
                    photoRecyclerView.setVisibility(View.VISIBLE);

                    // w is the first entry of the screen display metrics. The reserve subtracted
                    // from it is 88dp when the flag is set and 56dp otherwise, and the difference
                    // is the width the strip's items are sized from.
                    int w;
                    int dividerWidth;
                    if (maxHotSaleListAvatarCount4) {
                        w = PlatformUtil.getScreenDisplayMetrics()[0];
                        dividerWidth = PlatformUtil.dip2px(88f);
                    } else {
                        w = PlatformUtil.getScreenDisplayMetrics()[0];
                        dividerWidth = PlatformUtil.dip2px(56f);
                    }
                    int contentWidth = w - dividerWidth;
                    // With more than three photos, each item is (contentWidth - 12dp) / 3.2 wide,
                    // so part of a fourth photo shows; otherwise three items share contentWidth.
                    // For example, if contentWidth is 960px and 12dp is 36px, that gives 924 / 3.2
                    // = 288.75, cast to 288, against 320 in the other case.
                    if (hotProductExpertReviewView.getPhotoUrls() != null &&
                            hotProductExpertReviewView.getPhotoUrls().size() > 3) {
                        photoAdapter.setItemSize((int) ((contentWidth - PlatformUtil.dip2px(12f)) / 3.2f));
                    } else {
                        photoAdapter.setItemSize(contentWidth / 3);
                    }

                    photoAdapter.setData(hotProductExpertReviewView.getPhotoUrls());
                    // The listener ignores position, so tapping any photo opens the special topic
                    // page for this review's id. It captures the final context and view model, and
                    // each bind replaces it.
                    photoAdapter.setOnItemClickListener(new PhotoRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            SpecialTopicActivity.start(context, hotProductExpertReviewView.getId(), "app", false);
                        }
                    });
                } else {
                    bigPhotoView.setVisibility(View.GONE);
                    smallPhotoView.setVisibility(View.GONE);
                    photoRecyclerView.setVisibility(View.GONE);
                }

                // Same first-occurrence keyword highlight and empty-description handling as the
                // target type 1 branch.
                if (keyword != null && hotProductExpertReviewView.getTitle().contains(keyword)) {
                    SpannableString spannableString = new SpannableString(hotProductExpertReviewView.getTitle());
                    int keywordIndex = hotProductExpertReviewView.getTitle().indexOf(keyword);
                    if (keywordIndex >= 0) {
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sub_red)),
                                keywordIndex, keywordIndex + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    titleView.setText(spannableString);
                } else {
                    titleView.setText(hotProductExpertReviewView.getTitle());
                }
                if (TextUtils.isEmpty(hotProductExpertReviewView.getDescription())) {
                    summaryView.setVisibility(View.GONE);
                } else {
                    summaryView.setVisibility(View.VISIBLE);
                    summaryView.setText(hotProductExpertReviewView.getDescription());
                }
            }
        }
    }
}
