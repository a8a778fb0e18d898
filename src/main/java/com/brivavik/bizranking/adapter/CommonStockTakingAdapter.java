/*
 * Adapter for a load-more RecyclerView list of goods entries, where each entry is a
 * StockTakingGoodsView held in an append-only list. The style passed to the constructor fixes one
 * of three layout families. getDataItemViewType picks a single-picture or multi-picture row per
 * entry, and onCreateDataViewHolder maps that pair to one of four holder classes.
 * onDataBindViewHolder fills the holder with title, highlight, description, evaluation tag,
 * platform logo, price and discount data. Live-style holders also get cashback and a live-room
 * price comparison. Clicks either open BrowseImageActivity or go to the
 * OnStockTakingClickListener; callbacks fire only after setOnStockTakingClickListener has supplied
 * a non-null listener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.StockTakingGoodsView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CrossColorBgTextView;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通买总清单适配器
 */

public class CommonStockTakingAdapter extends BaseLoadMoreRecycleViewAdapter {


    /**
     * Row kinds returned by getDataItemViewType: TYPE_SINGLE_PIC when an entry has fewer than two
     * photos and no evaluation video, TYPE_MULTI_PICS otherwise.
     */
    private static final int TYPE_SINGLE_PIC = 1;
    private static final int TYPE_MULTI_PICS = 2;

    /**
     * Style values are compared with == against the style field in onCreateDataViewHolder,
     * onDataBindViewHolder and setHighlightText. onCreateDataViewHolder treats any value other
     * than STYLE_COMMON or STYLE_FASHION like STYLE_LIVE.
     */
    public static int STYLE_COMMON = 1;
    public static int STYLE_FASHION = 2;
    public static int STYLE_LIVE = 3;

    /**
     * Used to inflate rows, resolve strings and colors, build the inner picture lists and start
     * BrowseImageActivity.
     */
    private Context context;
    /**
     * Set once in the constructor and never reassigned, so every row in one adapter uses the same
     * layout family.
     */
    private int style;
    /**
     * Grows only through setData; adapter positions index straight into it in getDataItemViewType
     * and onDataBindViewHolder.
     */
    private List<StockTakingGoodsView> goodsList;
    /**
     * May be null; every click path checks it before calling, so clicks before the setter runs are
     * ignored.
     */
    private OnStockTakingClickListener listener;
    /**
     * Pixel width at which isTextOverLines lays out the description, computed once from the screen
     * width so each bind can measure without waiting for layout.
     */
    private int textWidth;

    public CommonStockTakingAdapter(Context context, int style) {
        this.context = context;
        this.style = style;
        goodsList = new ArrayList<>();
        // Subtracts four dp amounts totalling 184 dp from the screen width. Example: if the screen
        // is 1080 px wide and dip2px(12) gives 36, the result is 1080 - 72 - 72 - 384 - 24 = 528
        // px.
        textWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(128) - PlatformUtil.dip2px(8);
    }

    @Override
    protected int getDataItemCount() {
        // Counts goods entries only; this is the data part of the count the load-more base class
        // works with.
        return goodsList.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Examples: 0 or 1 photo without a video gives TYPE_SINGLE_PIC; 1 photo with a video gives
        // TYPE_MULTI_PICS, because the video cover becomes an extra tile; 3 photos gives
        // TYPE_MULTI_PICS.
        StockTakingGoodsView goodsView = goodsList.get(position);
        if (goodsView.getPhotoUrls().size() < 2 && !goodsView.isRelatedWithEvaluationVideo()) {
            return TYPE_SINGLE_PIC;
        } else {
            return TYPE_MULTI_PICS;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Two view types times three styles: common and fashion share SinglePicViewHolder or
        // MultiPicsViewHolder and differ only in the inflated layout. Every other style gets the
        // Live holders, which add cashback and live-room price fields.
        if (viewType == TYPE_SINGLE_PIC) {
            if (style == STYLE_COMMON) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_view_common_stock_taking_single_pic, parent, false);
                return new SinglePicViewHolder(view);
            } else if (style == STYLE_FASHION) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_view_fashion_stock_taking_single_pic, parent, false);
                return new SinglePicViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_view_live_stock_taking_single_pic, parent, false);
                return new LiveSinglePicViewHolder(view);
            }
        } else {
            if (style == STYLE_COMMON) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_view_common_stock_taking_multi_pics, parent, false);
                return new MultiPicsViewHolder(view);
            } else if (style == STYLE_FASHION) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_view_fashion_stock_taking_multi_pics, parent, false);
                return new MultiPicsViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_view_live_stock_taking_multi_pics, parent, false);
                return new LiveMultiPicsViewHolder(view);
            }
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds one entry by checking which holder class was created for it. Holders are recycled,
        // so most fields are set in both directions (visible or gone, text or empty) to clear the
        // previous entry's state.
        StockTakingGoodsView goodsView = goodsList.get(position);
        // Read once for the whole bind. It supplies the platform logo, final discount price and
        // discount info, and each branch handles it being null.
        ComparisonPlatformGoodsItemView skl = goodsView.getSkl();
        if (goodsView != null) {
            // Common or fashion row showing at most one photo.
            if (holder instanceof SinglePicViewHolder) { // 绑定单张图片时
                // Shows the first photo. When there are no photos, it clears the image and
                // disables clicks so the empty view does nothing.
                if (!goodsView.getPhotoUrls().isEmpty()) {
                    ((SinglePicViewHolder) holder).goodsPhotoIv.setImage(goodsView.getPhotoUrls().get(0));
                    ((SinglePicViewHolder) holder).goodsPhotoIv.setClickable(true);
                } else {
                    ((SinglePicViewHolder) holder).goodsPhotoIv.setImage("");
                    ((SinglePicViewHolder) holder).goodsPhotoIv.setClickable(false);
                }
                ((SinglePicViewHolder) holder).goodsPhotoIv.setOnClickListener(v -> {
                    // Re-checks at click time and opens the image browser on the full photo list
                    // starting at index 0.
                    if (!goodsView.getPhotoUrls().isEmpty()) {
                        // The cast requires getPhotoUrls to return an ArrayList, because
                        // BrowseImageActivity.startActivity takes that type.
                        ArrayList<String> urls = (ArrayList<String>) goodsView.getPhotoUrls();
                        BrowseImageActivity.startActivity(context, "", urls, 0);
                    }
                });
                ((SinglePicViewHolder) holder).goodsTitleTv.setText(goodsView.getTitle());
                // Highlight text gets a one-character colored, bold span; see setHighlightText.
                setHighlightText(((SinglePicViewHolder) holder).goodsHighlightTv, goodsView.getHighlight());
                ((SinglePicViewHolder) holder).goodsDescTv.setMaxLines(goodsView.isRelatedWithNormalEvaluation() ? 2 : 4);
                ((SinglePicViewHolder) holder).goodsDescTv.setText(goodsView.getComment());
                ((SinglePicViewHolder) holder).goodsDescTv.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onCommentClick(goodsView.getComment());
                    }
                });
                // Uses the same line limit as setMaxLines above: 2 when a normal evaluation is
                // linked, else 4. The "show all" row appears, and the description becomes
                // clickable, only when the comment laid out at textWidth needs more lines than
                // that. Example: 5 measured lines against a limit of 4 shows the row; 4 lines
                // hides it.
                if (isTextOverLines(((SinglePicViewHolder) holder).goodsDescTv, goodsView.getComment(), textWidth, goodsView.isRelatedWithNormalEvaluation() ? 2 : 4)) {
                    ((SinglePicViewHolder) holder).showAllDescLl.setVisibility(View.VISIBLE);
                    ((SinglePicViewHolder) holder).goodsDescTv.setClickable(true);
                } else {
                    ((SinglePicViewHolder) holder).showAllDescLl.setVisibility(View.GONE);
                    ((SinglePicViewHolder) holder).goodsDescTv.setClickable(false);
                }
                ((SinglePicViewHolder) holder).evaluationTagTv.setVisibility(goodsView.isRelatedWithNormalEvaluation() ? View.VISIBLE : View.GONE);
                ((SinglePicViewHolder) holder).newTagIv.setVisibility(goodsView.isNew() ? View.VISIBLE : View.GONE);
                // With a platform item, the logo, the price from getFinalDiscountPrice and the
                // optional discount line are filled; without one, all three are blanked in the
                // else branch.
                if (skl != null) {
                    // A result of -1 means the user type has no logo, so the image is cleared
                    // instead of passing -1 on as a resource.
                    if (UserTypeMap.getLogo(skl.getUserType(), true) == -1) {
                        ((SinglePicViewHolder) holder).platformLogoIv.setImage("");
                    } else {
                        ((SinglePicViewHolder) holder).platformLogoIv.setImage(UserTypeMap.getLogo(skl.getUserType(), true));
                    }

                    ((SinglePicViewHolder) holder).priceTv.setText(context.getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(skl.getFinalDiscountPrice())));
                    // The flexbox is emptied before adding, so rebinding a recycled holder shows
                    // one discount view instead of piling them up.
                    if (skl.getDiscountInfo() != null && skl.getDiscountInfo().isValid()) {
                        ((SinglePicViewHolder) holder).discountInfoFbl.setVisibility(View.VISIBLE);
                        ((SinglePicViewHolder) holder).discountInfoFbl.removeAllViews();
                        // This holder is only created for common or fashion style, so in practice
                        // one of the two branches below inflates a view.
                        View view = null;
                        if (style == STYLE_COMMON) {
                            // Inflated with a null parent, so the flexbox gives the view its
                            // layout parameters when it is added.
                            view = LayoutInflater.from(context).inflate(R.layout.item_view_common_stock_taking_discount_fbl, null);
                            ((TextView) view.findViewById(R.id.discount_info_tv)).setText(skl.getDiscountInfo().getDiscountInfoFormatText(context));
                        } else if (style == STYLE_FASHION) {
                            view = LayoutInflater.from(context).inflate(R.layout.item_view_fashion_stock_taking_discount_fbl, null);
                            ((TextView) view.findViewById(R.id.discount_info_tv)).setText(skl.getDiscountInfo().getDiscountInfoFormatText(context));
                        }
                        // Guards addView for styles that match neither branch.
                        if (view != null) {
                            ((SinglePicViewHolder) holder).discountInfoFbl.addView(view);
                        }
                    } else {
                        ((SinglePicViewHolder) holder).discountInfoFbl.setVisibility(View.GONE);
                    }
                } else {
                    ((SinglePicViewHolder) holder).platformLogoIv.setImage("");
                    ((SinglePicViewHolder) holder).priceTv.setText("");
                    ((SinglePicViewHolder) holder).discountInfoFbl.setVisibility(View.GONE);
                }
                // The click handler is only attached while the tag is visible; visibility was set
                // above from isRelatedWithNormalEvaluation.
                if (((SinglePicViewHolder) holder).evaluationTagTv.getVisibility() == View.VISIBLE) {
                    ((SinglePicViewHolder) holder).evaluationTagTv.setOnClickListener(v -> handleEvaluationClick(goodsView));
                }
                ((SinglePicViewHolder) holder).buyBtnTv.setOnClickListener(v -> {
                    // Reads the platform item again at click time and fires onBuyClick only when
                    // both the listener and the item exist.
                    if (listener != null && (goodsView.getSkl() != null)) {
                        listener.onBuyClick(goodsView.getResponsibleType(), goodsView.getResponsibleId(), goodsView.getSkl());
                    }
                });
            } else if (holder instanceof MultiPicsViewHolder) { // 绑定多张图片时

                // Builds the tile list for the inner adapter: the video cover first when a video
                // is linked, then every photo. With a video, tile index 0 is the cover and photos
                // start at 1.
                List<String> pics = new ArrayList<>();
                if (goodsView.isRelatedWithEvaluationVideo()) {
                    pics.add(goodsView.getEvaluationVideo().getCover());
                }
                pics.addAll(goodsView.getPhotoUrls());
                // Tile background resource per style; it stays 0 for other styles, which never
                // reach this holder class.
                int bgRes = 0;
                if (style == STYLE_COMMON) {
                    bgRes = R.drawable.gradient_ff2923_ff8b00_horizontal_corner_tl_12_br_8;
                } else if (style == STYLE_FASHION) {
                    bgRes = R.drawable.gradient_f64dff_aa34fe_horizontal_corner_tl_12_br_8;
                }
                ((MultiPicsViewHolder) holder).picsAdapter.setData(pics, goodsView.isRelatedWithEvaluationVideo() ? Double.valueOf(goodsView.getEvaluationVideo().getDuration()) : null, goodsView.isRelatedWithEvaluationVideo(), bgRes, new StockTakingGoodsPicsAdapter.OnPicClickListener() {
                    @Override
                    public void onPicClick(int position) {
                        // Converts a tile position into a photo index by skipping the cover tile
                        // when a video is present. Example: with a video, tapping tile 2 opens
                        // photo 1; without one, tile 2 opens photo 2.
                        if (goodsView.isRelatedWithEvaluationVideo()) {
                            BrowseImageActivity.startActivity(context, "", (ArrayList<String>) goodsView.getPhotoUrls(), position - 1);
                        } else {
                            BrowseImageActivity.startActivity(context, "", (ArrayList<String>) goodsView.getPhotoUrls(), position);
                        }
                    }

                    @Override
                    public void onVideoClick() {
                        // The video tile reports the linked video's evaluation id, and does so
                        // only when a listener is set.
                        if (listener != null) {
                            listener.onVideoClick(goodsView.getEvaluationVideo().getEvaluationId());
                        }
                    }
                });

                ((MultiPicsViewHolder) holder).goodsTitleTv.setText(goodsView.getTitle());
                // Unlike the single-picture rows, no line limit or "show all" check is applied to
                // the description here.
                setHighlightText(((MultiPicsViewHolder) holder).goodsHighlightTv, goodsView.getHighlight());
                ((MultiPicsViewHolder) holder).goodsDescTv.setText(goodsView.getComment());

                // When both a normal evaluation and a video are linked, the normal-evaluation icon
                // and text win. The click itself goes through handleEvaluationClick, whose own
                // priority order picks the callback.
                if (goodsView.isRelatedWithEvaluationVideo() || goodsView.isRelatedWithNormalEvaluation()) {
                    ((MultiPicsViewHolder) holder).evaluationTagTv.setVisibility(View.VISIBLE);
                    // Sets the left icon and the right arrow together; the calls use drawable ids
                    // in left, top, right, bottom order.
                    if (goodsView.isRelatedWithNormalEvaluation()) {
                        ((MultiPicsViewHolder) holder).evaluationTagTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_baogao_16, 0, R.drawable.icon_common_arrow_right_12_white, 0);
                        ((MultiPicsViewHolder) holder).evaluationTagTv.setText(R.string.check_normal_evaluation);
                    } else if (goodsView.isRelatedWithEvaluationVideo()) {
                        ((MultiPicsViewHolder) holder).evaluationTagTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shipin_16, 0, R.drawable.icon_common_arrow_right_12_white, 0);
                        ((MultiPicsViewHolder) holder).evaluationTagTv.setText(R.string.check_video_evaluation);
                    }
                    ((MultiPicsViewHolder) holder).evaluationTagTv.setOnClickListener(v -> handleEvaluationClick(goodsView));
                } else {
                    ((MultiPicsViewHolder) holder).evaluationTagTv.setVisibility(View.GONE);
                }
                ((MultiPicsViewHolder) holder).newTagIv.setVisibility(goodsView.isNew() ? View.VISIBLE : View.GONE);

                // Same logo, price and discount handling as the single-picture branch.
                if (skl != null) {
                    if (UserTypeMap.getLogo(skl.getUserType(), true) == -1) {
                        ((MultiPicsViewHolder) holder).platformLogoIv.setImage("");
                    } else {
                        ((MultiPicsViewHolder) holder).platformLogoIv.setImage(UserTypeMap.getLogo(skl.getUserType(), true));
                    }
                    ((MultiPicsViewHolder) holder).priceTv.setText(context.getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(skl.getFinalDiscountPrice())));

                    // Cleared before adding, so a recycled holder shows a single discount view.
                    if (skl.getDiscountInfo() != null && skl.getDiscountInfo().isValid()) {
                        ((MultiPicsViewHolder) holder).discountInfoFbl.setVisibility(View.VISIBLE);
                        ((MultiPicsViewHolder) holder).discountInfoFbl.removeAllViews();
                        // This holder is only created for common or fashion style, so one branch
                        // below normally inflates the view.
                        View view = null;
                        if (style == STYLE_COMMON) {
                            view = LayoutInflater.from(context).inflate(R.layout.item_view_common_stock_taking_discount_fbl, null);
                            ((TextView) view.findViewById(R.id.discount_info_tv)).setText(skl.getDiscountInfo().getDiscountInfoFormatText(context));
                        } else if (style == STYLE_FASHION) {
                            view = LayoutInflater.from(context).inflate(R.layout.item_view_fashion_stock_taking_discount_fbl, null);
                            ((TextView) view.findViewById(R.id.discount_info_tv)).setText(skl.getDiscountInfo().getDiscountInfoFormatText(context));
                        }
                        // Guards addView when neither style branch inflated anything.
                        if (view != null) {
                            ((MultiPicsViewHolder) holder).discountInfoFbl.addView(view);
                        }
                    } else {
                        ((MultiPicsViewHolder) holder).discountInfoFbl.setVisibility(View.GONE);
                    }
                } else {
                    ((MultiPicsViewHolder) holder).platformLogoIv.setImage("");
                    ((MultiPicsViewHolder) holder).priceTv.setText("");
                    ((MultiPicsViewHolder) holder).discountInfoFbl.setVisibility(View.GONE);
                }
                ((MultiPicsViewHolder) holder).buyBtnTv.setOnClickListener(v -> {
                    // Fires only when a listener is set and the platform item still exists at
                    // click time.
                    if (listener != null && (goodsView.getSkl() != null)) {
                        listener.onBuyClick(goodsView.getResponsibleType(), goodsView.getResponsibleId(), goodsView.getSkl());
                    }
                });
            } else if (holder instanceof LiveSinglePicViewHolder) {
                // Same photo handling as the common single row: first photo, or a cleared image
                // that cannot be clicked.
                if (!goodsView.getPhotoUrls().isEmpty()) {
                    ((LiveSinglePicViewHolder) holder).goodsPhotoIv.setImage(goodsView.getPhotoUrls().get(0));
                    ((LiveSinglePicViewHolder) holder).goodsPhotoIv.setClickable(true);
                } else {
                    ((LiveSinglePicViewHolder) holder).goodsPhotoIv.setImage("");
                    ((LiveSinglePicViewHolder) holder).goodsPhotoIv.setClickable(false);
                }
                ((LiveSinglePicViewHolder) holder).goodsPhotoIv.setOnClickListener(new View.OnClickListener() {
                    // Opens the image browser at index 0 when the entry has photos.
                    @Override
                    public void onClick(View v) {
                        // Re-checked at click time, so an entry with no photos does nothing.
                        if (!goodsView.getPhotoUrls().isEmpty()) {
                            // The cast requires getPhotoUrls to return an ArrayList.
                            ArrayList<String> urls = (ArrayList<String>) goodsView.getPhotoUrls();
                            BrowseImageActivity.startActivity(context, "", urls, 0);
                        }
                    }
                });
                ((LiveSinglePicViewHolder) holder).goodsTitleTv.setText(goodsView.getTitle());
                // In live style the highlight character is colored with the live color; see
                // setHighlightText.
                setHighlightText(((LiveSinglePicViewHolder) holder).goodsHighlightTv, goodsView.getHighlight());
                ((LiveSinglePicViewHolder) holder).goodsDescTv.setMaxLines(goodsView.isRelatedWithNormalEvaluation() ? 2 : 4);
                ((LiveSinglePicViewHolder) holder).goodsDescTv.setText(goodsView.getComment());
                ((LiveSinglePicViewHolder) holder).goodsDescTv.setOnClickListener(v -> {
                    // Passes the full comment text to the listener.
                    if (listener != null) {
                        listener.onCommentClick(goodsView.getComment());
                    }
                });
                // Same overflow test as the common single row: limit 2 with a normal evaluation,
                // otherwise 4, measured at textWidth.
                if (isTextOverLines(((LiveSinglePicViewHolder) holder).goodsDescTv, goodsView.getComment(), textWidth, goodsView.isRelatedWithNormalEvaluation() ? 2 : 4)) {
                    ((LiveSinglePicViewHolder) holder).showAllDescLl.setVisibility(View.VISIBLE);
                    ((LiveSinglePicViewHolder) holder).goodsDescTv.setClickable(true);
                } else {
                    ((LiveSinglePicViewHolder) holder).showAllDescLl.setVisibility(View.GONE);
                    ((LiveSinglePicViewHolder) holder).goodsDescTv.setClickable(false);
                }
                ((LiveSinglePicViewHolder) holder).evaluationTagTv.setVisibility(goodsView.isRelatedWithNormalEvaluation() ? View.VISIBLE : View.GONE);
                ((LiveSinglePicViewHolder) holder).newTagIv.setVisibility(goodsView.isNew() ? View.VISIBLE : View.GONE);
                // The logo is only set when a platform item exists; with no item, the image is
                // left as it was.
                if (skl != null) {
                    if (UserTypeMap.getLogo(skl.getUserType(), true) == -1) {
                        ((LiveSinglePicViewHolder) holder).platformLogoIv.setImage("");
                    } else {
                        ((LiveSinglePicViewHolder) holder).platformLogoIv.setImage(UserTypeMap.getLogo(skl.getUserType(), true));
                    }

                }
                // One flag on the entry gates the whole discount area. Inside it, the discount
                // text and the cashback text are shown or hidden independently.
                if (goodsView.isHaveCashbackOrDiscountInfo()) {
                    ((LiveSinglePicViewHolder) holder).discountInfoLl.setVisibility(View.VISIBLE);
                    // Discount text requires a platform item with valid discount info.
                    if (skl != null && skl.getDiscountInfo() != null && skl.getDiscountInfo().isValid()) {
                        ((LiveSinglePicViewHolder) holder).discountInfoTv.setVisibility(View.VISIBLE);
                        ((LiveSinglePicViewHolder) holder).discountInfoTv.setText(skl.getDiscountInfo().getDiscountInfoFormatText(context));
                    } else {
                        ((LiveSinglePicViewHolder) holder).discountInfoTv.setVisibility(View.GONE);
                    }

                    // The cashback line appears only for a positive amount; zero or negative hides
                    // it.
                    if (goodsView.getCashback() > 0) {
                        ((LiveSinglePicViewHolder) holder).cashbackTv.setVisibility(View.VISIBLE);
                        ((LiveSinglePicViewHolder) holder).cashbackTv.setText(context.getString(R.string.guiderank_discount_short_1, PlatformUtil.subZeroAndDot(goodsView.getCashback())));
                    } else {
                        ((LiveSinglePicViewHolder) holder).cashbackTv.setVisibility(View.GONE);
                    }
                } else {
                    ((LiveSinglePicViewHolder) holder).discountInfoLl.setVisibility(View.GONE);
                }
                // Price shown is the entry's own price minus cashback, or the platform's final
                // discount price minus cashback when the entry price is not positive. Example:
                // price 99, cashback 10 shows 89. If the price is 0 and there is no platform item,
                // the text is not updated.
                if (goodsView.getPrice() > 0.0f) {
                    ((LiveSinglePicViewHolder) holder).priceTv.setText(context.getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(goodsView.getPrice() - goodsView.getCashback())));
                } else {
                    if (skl != null) {
                        ((LiveSinglePicViewHolder) holder).priceTv.setText(context.getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(skl.getFinalDiscountPrice() - goodsView.getCashback())));
                    }
                }
                // Difference between the live-room price and the shown price: the base price minus
                // cashback. Example: live 120, price 99, cashback 10 gives 120 - 99 + 10 = 31,
                // which equals 120 - 89. It stays 0 when the price is 0 and there is no platform
                // item.
                float priceDiff = 0.0f;
                if (goodsView.getPrice() > 0.0f) {
                    priceDiff = (goodsView.getLiveRoomPrice() - goodsView.getPrice()) + goodsView.getCashback();
                } else {
                    if (skl != null) {
                        priceDiff = (goodsView.getLiveRoomPrice() - skl.getFinalDiscountPrice()) + goodsView.getCashback();
                    }
                }
                // The comparison needs a positive live-room price and a non-empty room name. It is
                // shown when the difference is zero or positive and hidden when the difference is
                // negative.
                if (goodsView.getLiveRoomPrice() > 0.0f && !TextUtils.isEmpty(goodsView.getLiveRoomName())) {
                    ((LiveSinglePicViewHolder) holder).livePriceDiffTv.setVisibility(priceDiff >= 0 ? View.VISIBLE : View.GONE);
                    if (priceDiff > 0.0f) {
                        // Message built from the room name and the formatted difference.
                        SpannableString spannableString = new SpannableString(context.getString(R.string.live_room_price_diff, goodsView.getLiveRoomName(), PlatformUtil.subZeroAndDot(priceDiff)));
                        // Colors indexes 1 up to the name length plus 1. This covers the room name
                        // only if the formatted string puts the name right after exactly one
                        // leading character.
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_F652D7)), 1, goodsView.getLiveRoomName().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((LiveSinglePicViewHolder) holder).livePriceDiffTv.setText(spannableString);
                        ((LiveSinglePicViewHolder) holder).livePriceDiffTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_jiangjia_16, 0, 0, 0);
                    } else if (priceDiff == 0.0f) {
                        ((LiveSinglePicViewHolder) holder).livePriceDiffTv.setText(context.getString(R.string.live_room_same_price, goodsView.getLiveRoomName()));
                        ((LiveSinglePicViewHolder) holder).livePriceDiffTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    ((LiveSinglePicViewHolder) holder).livePriceDiffTv.setVisibility(View.GONE);
                }
                // The click handler is attached only while the tag is visible, which here means a
                // normal evaluation is linked.
                if (((LiveSinglePicViewHolder) holder).evaluationTagTv.getVisibility() == View.VISIBLE) {
                    ((LiveSinglePicViewHolder) holder).evaluationTagTv.setOnClickListener(v -> handleEvaluationClick(goodsView));
                }
                ((LiveSinglePicViewHolder) holder).buyBtnTv.setOnClickListener(v -> {
                    // Uses the platform item read at click time; a missing item or listener makes
                    // the tap do nothing.
                    if (listener != null && (goodsView.getSkl() != null)) {
                        listener.onBuyClick(goodsView.getResponsibleType(), goodsView.getResponsibleId(), goodsView.getSkl());
                    }
                });
            } else if (holder instanceof LiveMultiPicsViewHolder) { // 绑定多张图片时

                // Tile list: the video cover first when linked, then all photos, the same as the
                // common multi-picture row.
                List<String> pics = new ArrayList<>();
                if (goodsView.isRelatedWithEvaluationVideo()) {
                    pics.add(goodsView.getEvaluationVideo().getCover());
                }
                pics.addAll(goodsView.getPhotoUrls());
                ((LiveMultiPicsViewHolder) holder).picsAdapter.setData(pics, goodsView.isRelatedWithEvaluationVideo() ? Double.valueOf(goodsView.getEvaluationVideo().getDuration()) : null, goodsView.isRelatedWithEvaluationVideo(), R.drawable.gradient_f64dff_aa34fe_horizontal_corner_tl_12_br_8, new StockTakingGoodsPicsAdapter.OnPicClickListener() {
                    @Override
                    public void onPicClick(int position) {
                        // Skips the cover tile when a video is linked, so tile 1 opens photo 0.
                        if (goodsView.isRelatedWithEvaluationVideo()) {
                            BrowseImageActivity.startActivity(context, "", (ArrayList<String>) goodsView.getPhotoUrls(), position - 1);
                        } else {
                            BrowseImageActivity.startActivity(context, "", (ArrayList<String>) goodsView.getPhotoUrls(), position);
                        }
                    }

                    @Override
                    public void onVideoClick() {
                        // The video tile reports the linked video's evaluation id only when a
                        // listener is set.
                        if (listener != null) {
                            listener.onVideoClick(goodsView.getEvaluationVideo().getEvaluationId());
                        }
                    }
                });

                ((LiveMultiPicsViewHolder) holder).goodsTitleTv.setText(goodsView.getTitle());
                // No line limit or overflow check for the description in multi-picture rows.
                setHighlightText(((LiveMultiPicsViewHolder) holder).goodsHighlightTv, goodsView.getHighlight());
                ((LiveMultiPicsViewHolder) holder).goodsDescTv.setText(goodsView.getComment());

                // The normal evaluation takes precedence over the video for the tag's icon and
                // text when both are linked.
                if (goodsView.isRelatedWithEvaluationVideo() || goodsView.isRelatedWithNormalEvaluation()) {
                    ((LiveMultiPicsViewHolder) holder).evaluationTagTv.setVisibility(View.VISIBLE);
                    if (goodsView.isRelatedWithNormalEvaluation()) {
                        ((LiveMultiPicsViewHolder) holder).evaluationTagTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_baogao_16, 0, R.drawable.icon_common_arrow_right_12_white, 0);
                        ((LiveMultiPicsViewHolder) holder).evaluationTagTv.setText(R.string.check_normal_evaluation);
                    } else if (goodsView.isRelatedWithEvaluationVideo()) {
                        ((LiveMultiPicsViewHolder) holder).evaluationTagTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shipin_16, 0, R.drawable.icon_common_arrow_right_12_white, 0);
                        ((LiveMultiPicsViewHolder) holder).evaluationTagTv.setText(R.string.check_video_evaluation);
                    }
                    ((LiveMultiPicsViewHolder) holder).evaluationTagTv.setOnClickListener(v -> handleEvaluationClick(goodsView));
                } else {
                    ((LiveMultiPicsViewHolder) holder).evaluationTagTv.setVisibility(View.GONE);
                }
                ((LiveMultiPicsViewHolder) holder).newTagIv.setVisibility(goodsView.isNew() ? View.VISIBLE : View.GONE);

                // Logo set only when a platform item exists, the same as the live single row.
                if (skl != null) {
                    if (UserTypeMap.getLogo(skl.getUserType(), true) == -1) {
                        ((LiveMultiPicsViewHolder) holder).platformLogoIv.setImage("");
                    } else {
                        ((LiveMultiPicsViewHolder) holder).platformLogoIv.setImage(UserTypeMap.getLogo(skl.getUserType(), true));
                    }
                }
                // Same discount and cashback gating as the live single row.
                if (goodsView.isHaveCashbackOrDiscountInfo()) {
                    ((LiveMultiPicsViewHolder) holder).discountInfoLl.setVisibility(View.VISIBLE);
                    if (skl != null && skl.getDiscountInfo() != null && skl.getDiscountInfo().isValid()) {
                        ((LiveMultiPicsViewHolder) holder).discountInfoTv.setVisibility(View.VISIBLE);
                        ((LiveMultiPicsViewHolder) holder).discountInfoTv.setText(skl.getDiscountInfo().getDiscountInfoFormatText(context));
                    } else {
                        ((LiveMultiPicsViewHolder) holder).discountInfoTv.setVisibility(View.GONE);
                    }

                    // The cashback line requires a positive amount.
                    if (goodsView.getCashback() > 0) {
                        ((LiveMultiPicsViewHolder) holder).cashbackTv.setVisibility(View.VISIBLE);
                        ((LiveMultiPicsViewHolder) holder).cashbackTv.setText(context.getString(R.string.guiderank_discount_short_1, PlatformUtil.subZeroAndDot(goodsView.getCashback())));
                    } else {
                        ((LiveMultiPicsViewHolder) holder).cashbackTv.setVisibility(View.GONE);
                    }
                } else {
                    ((LiveMultiPicsViewHolder) holder).discountInfoLl.setVisibility(View.GONE);
                }
                // Entry price minus cashback, or the platform final discount price minus cashback
                // when the entry price is not positive. Example: 0 price, platform 59, cashback 5
                // shows 54.
                if (goodsView.getPrice() > 0.0f) {
                    ((LiveMultiPicsViewHolder) holder).priceTv.setText(context.getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(goodsView.getPrice() - goodsView.getCashback())));
                } else {
                    if (skl != null) {
                        ((LiveMultiPicsViewHolder) holder).priceTv.setText(context.getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(skl.getFinalDiscountPrice() - goodsView.getCashback())));
                    }
                }
                // Live-room price minus the base price plus cashback. Example: live 60, platform
                // 59, cashback 5 gives 6.
                float priceDiff = 0.0f;
                if (goodsView.getPrice() > 0.0f) {
                    priceDiff = (goodsView.getLiveRoomPrice() - goodsView.getPrice()) + goodsView.getCashback();
                } else {
                    if (skl != null) {
                        priceDiff = (goodsView.getLiveRoomPrice() - skl.getFinalDiscountPrice()) + goodsView.getCashback();
                    }
                }
                // Shown only with a positive live-room price and a non-empty room name, and only
                // when the difference is zero or positive.
                if (goodsView.getLiveRoomPrice() > 0.0f && !TextUtils.isEmpty(goodsView.getLiveRoomName())) {
                    ((LiveMultiPicsViewHolder) holder).livePriceDiffTv.setVisibility(priceDiff >= 0 ? View.VISIBLE : View.GONE);
                    if (priceDiff > 0.0f) {
                        // Message holding the room name and the formatted positive difference.
                        SpannableString spannableString = new SpannableString(context.getString(R.string.live_room_price_diff, goodsView.getLiveRoomName(), PlatformUtil.subZeroAndDot(priceDiff)));
                        // Assumes the room name starts at index 1 of the formatted message, the
                        // same as the live single row.
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_F652D7)), 1, goodsView.getLiveRoomName().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((LiveMultiPicsViewHolder) holder).livePriceDiffTv.setText(spannableString);
                        ((LiveMultiPicsViewHolder) holder).livePriceDiffTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_jiangjia_16, 0, 0, 0);
                    } else if (priceDiff == 0.0f) {
                        ((LiveMultiPicsViewHolder) holder).livePriceDiffTv.setText(context.getString(R.string.live_room_same_price, goodsView.getLiveRoomName()));
                        ((LiveMultiPicsViewHolder) holder).livePriceDiffTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    ((LiveMultiPicsViewHolder) holder).livePriceDiffTv.setVisibility(View.GONE);
                }
                ((LiveMultiPicsViewHolder) holder).buyBtnTv.setOnClickListener(v -> {
                    // Buy taps need a listener and a platform item at click time.
                    if (listener != null && (goodsView.getSkl() != null)) {
                        listener.onBuyClick(goodsView.getResponsibleType(), goodsView.getResponsibleId(), goodsView.getSkl());
                    }
                });
            }
        }
    }

    /**
     * Sends an evaluation-tag tap to exactly one callback. It checks the evaluation, then the
     * evaluation video, then the sample, then the light comment, and the first non-null one wins.
     * If none is set, nothing happens.
     */
    private void handleEvaluationClick(StockTakingGoodsView goodsView) {
        // With no listener, the tap is dropped before any lookup.
        if (listener == null) {
            return;
        }
        if (goodsView.getEvaluation() != null) {
            // A linked normal evaluation wins even when a video or sample is also present.
            listener.onEvaluationClick(goodsView.getEvaluation().getEvaluationId());
        } else if (goodsView.getEvaluationVideo() != null) {
            // Reuses onVideoClick, the same callback the video tile triggers.
            listener.onVideoClick(goodsView.getEvaluationVideo().getEvaluationId());
        } else if (goodsView.getEvaluationSample() != null) {
            listener.onSampleClick(goodsView.getEvaluationSample());
        } else if (goodsView.getLightComment() != null) {
            listener.onLightCommentClick(goodsView.getLightComment().getId());
        }
    }

    /**
     * 设置标签
     *
     * @param textView  标签Tv
     * @param highlight 标签文字
     */
    private void setHighlightText(TextView textView, String highlight) {
        // Formats the highlight resource with the given text, then marks the single character at
        // index 4 (span 4 to 5) in a style-dependent color and bold. The formatted string must be
        // at least 5 characters long, or setSpan rejects the range.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(context.getString(R.string.highlight, highlight));
        // Common, fashion and live each have their own color; any other style gets no color span
        // but is still made bold.
        if (style == STYLE_COMMON) {
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_FA6F03)), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (style == STYLE_FASHION) {
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_7354D7)), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (style == STYLE_LIVE) {
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_5147AC)), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Bold is applied for every style, including ones without a color span.
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(stringBuilder);
    }

    /**
     * 描述是否已经超过最大行数
     *
     * @param textView 描述tv
     * @param desc     描述内容
     * @param maxWidth 最大宽度
     * @param maxLines 描述内容最大显示行数
     */
    private boolean isTextOverLines(TextView textView, String desc, int maxWidth, int maxLines) {
        // Lays the text out off screen with the view's own paint at maxWidth, using spacing
        // multiplier 1, no extra spacing and no font padding. The line count then predicts
        // wrapping before the view has been measured.
        StaticLayout staticLayout = new StaticLayout(desc, textView.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // True only when strictly more lines are needed than allowed; exactly maxLines lines
        // returns false.
        return staticLayout.getLineCount() > maxLines;
    }

    /**
     * 追加总清单数据
     */
    public void setData(List<StockTakingGoodsView> goodsList) {
        // Appends rather than replaces; a null or empty batch is ignored and triggers no
        // notification.
        if (goodsList == null || goodsList.isEmpty()) return;
        // Records the old size first so the insert notification starts where the new items begin.
        // Example: 20 existing plus 10 new notifies an insert of 10 at position 20.
        int startPosition = this.goodsList.size();
        this.goodsList.addAll(goodsList);
        // Uses the incoming batch size, not the new total, so only the added rows are announced.
        notifyItemRangeInserted(startPosition, goodsList.size());
    }

    public void setOnStockTakingClickListener(OnStockTakingClickListener listener) {
        // Replacing or clearing the listener takes effect for later taps on already bound rows,
        // because every click handler reads the field at click time.
        this.listener = listener;
    }

    /**
     * Holder for common and fashion single-picture rows; all views are looked up once by id from
     * the inflated layout.
     */
    static class SinglePicViewHolder extends RecyclerView.ViewHolder {

        /**
         * Its image is set from the first photo URL, or cleared, on each bind.
         */
        CImageView goodsPhotoIv; // 商品图片
        TextView goodsTitleTv; // 商品标题
        CrossColorBgTextView goodsHighlightTv; // 商品标签
        TextView goodsDescTv; // 描述内容
        TextView showAllDescTv; // 显示全文
        LinearLayout showAllDescLl; // 显示全文按钮
        TextView evaluationTagTv; // 关联测评标签
        TextView buyBtnTv; // 购买按钮
        CImageView platformLogoIv; // 平台图标
        TextView priceTv; // 价格
        /**
         * Emptied and refilled with one inflated discount view on each bind that has valid
         * discount info.
         */
        FlexboxLayout discountInfoFbl; // 折扣信息布局
        ImageView newTagIv; // 新品标签


        /**
         * Looks up each view by id; the common and fashion single-picture layouts must both
         * provide these ids for the fields to be non-null.
         */
        public SinglePicViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsPhotoIv = itemView.findViewById(R.id.goods_photo_iv);
            goodsTitleTv = itemView.findViewById(R.id.goods_title_tv);
            goodsHighlightTv = itemView.findViewById(R.id.goods_highlight_tv);
            goodsDescTv = itemView.findViewById(R.id.goods_desc_tv);
            showAllDescTv = itemView.findViewById(R.id.show_all_desc_tv);
            showAllDescLl = itemView.findViewById(R.id.show_all_desc_ll);
            evaluationTagTv = itemView.findViewById(R.id.evaluation_tag_tv);
            buyBtnTv = itemView.findViewById(R.id.buy_btn_tv);
            platformLogoIv = itemView.findViewById(R.id.platform_logo_iv);
            priceTv = itemView.findViewById(R.id.price_tv);
            discountInfoFbl = itemView.findViewById(R.id.discount_info_fbl);
            newTagIv = itemView.findViewById(R.id.new_tag_iv);
        }
    }

    /**
     * Holder for live-style single-picture rows. It uses a plain discount layout with separate
     * discount and cashback texts instead of a flexbox, and adds the live-room price comparison
     * text.
     */
    static class LiveSinglePicViewHolder extends RecyclerView.ViewHolder {

        CImageView goodsPhotoIv; // 商品图片
        TextView goodsTitleTv; // 商品标题
        CrossColorBgTextView goodsHighlightTv; // 商品标签
        TextView goodsDescTv; // 描述内容
        TextView showAllDescTv; // 显示全文
        LinearLayout showAllDescLl; // 显示全文按钮
        TextView evaluationTagTv; // 关联测评标签
        TextView buyBtnTv; // 购买按钮
        CImageView platformLogoIv; // 平台图标
        TextView priceTv; // 价格
        /**
         * Wraps both the discount text and the cashback text, so hiding it hides both.
         */
        LinearLayout discountInfoLl; // 折扣信息布局
        TextView discountInfoTv; // 折扣信息文案
        TextView cashbackTv; // 返现信息文案
        ImageView newTagIv; // 新品标签
        /**
         * Shows either the colored price-difference message or the same-price message.
         */
        TextView livePriceDiffTv; // 直播间价格对比

        /**
         * Looks up each view by id; the live single-picture layout must provide all these ids.
         */
        public LiveSinglePicViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsPhotoIv = itemView.findViewById(R.id.goods_photo_iv);
            goodsTitleTv = itemView.findViewById(R.id.goods_title_tv);
            goodsHighlightTv = itemView.findViewById(R.id.goods_highlight_tv);
            goodsDescTv = itemView.findViewById(R.id.goods_desc_tv);
            showAllDescTv = itemView.findViewById(R.id.show_all_desc_tv);
            showAllDescLl = itemView.findViewById(R.id.show_all_desc_ll);
            evaluationTagTv = itemView.findViewById(R.id.evaluation_tag_tv);
            buyBtnTv = itemView.findViewById(R.id.buy_btn_tv);
            platformLogoIv = itemView.findViewById(R.id.platform_logo_iv);
            priceTv = itemView.findViewById(R.id.price_tv);
            discountInfoLl = itemView.findViewById(R.id.discount_info_ll);
            discountInfoTv = itemView.findViewById(R.id.discount_info_tv);
            cashbackTv = itemView.findViewById(R.id.cashback_tv);
            newTagIv = itemView.findViewById(R.id.new_tag_iv);
            livePriceDiffTv = itemView.findViewById(R.id.live_price_diff_tv);
        }
    }

    /**
     * Non-static inner class because it reads the adapter's context. Each holder owns its own
     * horizontal picture list and StockTakingGoodsPicsAdapter, which every bind refills through
     * setData.
     */
    class MultiPicsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Created once per holder and given new tiles and a new click listener on every bind.
         */
        StockTakingGoodsPicsAdapter picsAdapter; // 图片列表
        TextView evaluationTagTv; // 关联测评标签
        TextView goodsTitleTv; // 商品标题
        CrossColorBgTextView goodsHighlightTv; // 商品标签
        TextView goodsDescTv; // 描述内容
        TextView buyBtnTv; // 购买按钮
        CImageView platformLogoIv; // 平台图标
        TextView priceTv; // 价格
        FlexboxLayout discountInfoFbl; // 折扣信息布局
        ImageView newTagIv; // 新品标签

        /**
         * Sets up the inner RecyclerView before the other lookups; pics_rv must exist in both
         * common and fashion multi-picture layouts.
         */
        public MultiPicsViewHolder(@NonNull View itemView) {
            super(itemView);

            RecyclerView rv = itemView.findViewById(R.id.pics_rv);
            // Horizontal and not reversed, so tile order matches the order of the built picture
            // list.
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Adds a transparent 12 dp vertical divider as fixed spacing between tiles.
            rv.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build());
            picsAdapter = new StockTakingGoodsPicsAdapter(context);
            rv.setAdapter(picsAdapter);

            evaluationTagTv = itemView.findViewById(R.id.evaluation_tag_tv);
            goodsTitleTv = itemView.findViewById(R.id.goods_title_tv);
            goodsHighlightTv = itemView.findViewById(R.id.goods_highlight_tv);
            goodsDescTv = itemView.findViewById(R.id.goods_desc_tv);
            buyBtnTv = itemView.findViewById(R.id.buy_btn_tv);
            platformLogoIv = itemView.findViewById(R.id.platform_logo_iv);
            priceTv = itemView.findViewById(R.id.price_tv);
            discountInfoFbl = itemView.findViewById(R.id.discount_info_fbl);
            newTagIv = itemView.findViewById(R.id.new_tag_iv);
        }
    }

    /**
     * Live-style counterpart of MultiPicsViewHolder. It has the same inner picture list, plus the
     * discount, cashback and live-room comparison views used by the live bind branch.
     */
    class LiveMultiPicsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Owned by this holder and refilled on each bind with the fixed live tile background.
         */
        StockTakingGoodsPicsAdapter picsAdapter; // 图片列表
        TextView evaluationTagTv; // 关联测评标签
        TextView goodsTitleTv; // 商品标题
        CrossColorBgTextView goodsHighlightTv; // 商品标签
        TextView goodsDescTv; // 描述内容
        TextView buyBtnTv; // 购买按钮
        CImageView platformLogoIv; // 平台图标
        TextView priceTv; // 价格
        LinearLayout discountInfoLl; // 折扣信息布局
        TextView discountInfoTv; // 折扣信息文案
        TextView cashbackTv; // 返现信息文案
        ImageView newTagIv; // 新品标签
        TextView livePriceDiffTv; // 直播间价格对比

        /**
         * Builds the inner horizontal list with 12 dp transparent spacing, then looks up the
         * remaining views from the live multi-picture layout.
         */
        public LiveMultiPicsViewHolder(@NonNull View itemView) {
            super(itemView);

            RecyclerView rv = itemView.findViewById(R.id.pics_rv);
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rv.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build());
            picsAdapter = new StockTakingGoodsPicsAdapter(context);
            rv.setAdapter(picsAdapter);

            evaluationTagTv = itemView.findViewById(R.id.evaluation_tag_tv);
            goodsTitleTv = itemView.findViewById(R.id.goods_title_tv);
            goodsHighlightTv = itemView.findViewById(R.id.goods_highlight_tv);
            goodsDescTv = itemView.findViewById(R.id.goods_desc_tv);
            buyBtnTv = itemView.findViewById(R.id.buy_btn_tv);
            platformLogoIv = itemView.findViewById(R.id.platform_logo_iv);
            priceTv = itemView.findViewById(R.id.price_tv);
            discountInfoLl = itemView.findViewById(R.id.discount_info_ll);
            discountInfoTv = itemView.findViewById(R.id.discount_info_tv);
            cashbackTv = itemView.findViewById(R.id.cashback_tv);
            newTagIv = itemView.findViewById(R.id.new_tag_iv);
            livePriceDiffTv = itemView.findViewById(R.id.live_price_diff_tv);
        }
    }

    /**
     * Callbacks for taps in rows. The adapter never calls them when no listener is set, and each
     * call passes values read from the entry at tap time.
     */
    public interface OnStockTakingClickListener {

        void onEvaluationClick(String evaluationId); // 点击测评标签

        /**
         * Called both from the video tile in multi-picture rows and from handleEvaluationClick
         * when no normal evaluation is linked.
         */
        void onVideoClick(String videoEvaluationId); // 点击视频测评

        void onSampleClick(EvaluationSampleView sample); // 点击测评样本

        void onLightCommentClick(Integer commentId); // 点击轻评论

        void onCommentClick(String comment); // 点击描述内容

        /**
         * Receives the platform item as read when the buy button is tapped; it is never called
         * with a null item.
         */
        void onBuyClick(Integer responsibleType, String responsibleId, ComparisonPlatformGoodsItemView platformGoodsItem); // 点击去购买
    }
}
