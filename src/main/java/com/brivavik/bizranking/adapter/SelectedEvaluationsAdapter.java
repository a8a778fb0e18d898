/*
 * Turns a list of MultiEvaluationDisplayView records into RecyclerView rows of six layouts: single
 * sample, old multi sample, multi sample, video, guide90 single, guide90 multi, plus an error row.
 * setData appends records to the shared items list. getDataItemViewType maps each record's type
 * string and guide90 flag to a view type. onCreateDataViewHolder inflates the matching layout and
 * holder, and onDataBindViewHolder fills it according to the holder's class. Settings read once in
 * the constructor (fresh-tag duration, guide90 border photo, measured content width) are shared by
 * every bind. Each bound row, and each photo inside the multi rows, reports clicks through the one
 * listener set by setClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.OnEvaluationsListClickListener;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.EmptyControlVideoPlayer;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the data-item hooks are overridden here; the base adapter is handed the item count, view
 * types, holders and binding through getDataItemCount, getDataItemViewType, onCreateDataViewHolder
 * and onDataBindViewHolder.
 */
public class SelectedEvaluationsAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * View type ids are produced by getDataItemViewType and matched again in
     * onCreateDataViewHolder, so each must stay distinct; any id that reaches the creation switch
     * without its own case gets the error layout.
     */
    private static final int VIEW_TYPE_SINGLE = 1;
    private static final int VIEW_TYPE_OLD_MULTI = 2;
    private static final int VIEW_TYPE_MULTI = 3;
    private static final int VIEW_TYPE_VIDEO = 4;
    private static final int VIEW_TYPE_90 = 5;
    private static final int VIEW_TYPE_MULTI_90 = 6;
    private static final int VIEW_TYPE_ERROR = 7;

    /**
     * Used for inflating layouts, resolving strings and colours, and building views created at
     * bind time, such as photos and tag labels.
     */
    private Context context;

    /**
     * Starts as an empty list and is never set to null by this class; setData appends to it and
     * clearData empties it in place.
     */
    private List<MultiEvaluationDisplayView> items;
    /**
     * May stay null; every click handler checks it before calling, so clicks before
     * setClickListener are dropped.
     */
    private OnEvaluationsListClickListener listener;
    /**
     * Pixel budget for the guide90 single row's title line, worked out once from the screen width;
     * only that row's max-lines check reads it.
     */
    private int contentWidth;

    //新点评标签的有效时长配置
    private int freshDuration;
    /**
     * Null when init data or its guide90 config is absent; an empty or null value makes guide90
     * rows fall back to the bundled default border drawable.
     */
    private String borderPhotoUrl;

    /**
     * Reads the cached init data once, so a config change after construction does not reach an
     * existing adapter.
     */
    public SelectedEvaluationsAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // Screen width minus two 12 dp pairs, a 136 dp block and 8 dp. For example, on a
        // 1080-pixel-wide screen where each dip2px call returns three times its argument, this
        // gives 1080 - 72 - 72 - 408 - 24 = 504 pixels.
        contentWidth = PlatformUtil.getScreenDisplayMetrics()[0] -
                PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(12) * 2 -
                PlatformUtil.dip2px(136) - PlatformUtil.dip2px(8);
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        // With no init data the duration is 0, and that value is passed to isFresh for every row.
        freshDuration = initData != null ? initData.getEvaluationFreshDuration() : 0;
        if (initData != null && initData.getGuide90EvaluationConfig() != null) {
            borderPhotoUrl = initData.getGuide90EvaluationConfig().getItemBorderPhotoUrl();
        } else {
            borderPhotoUrl = null;
        }

    }

    /**
     * A null list counts as zero rows, though in practice items is always set by the constructor
     * or clearData.
     */
    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // A missing type is sent to the error row before the switch, which would throw
        // NullPointerException on a null String. An unknown type falls through to the error row
        // too. The guide90 flag is only consulted for single and multi samples; old multi and
        // video rows ignore it.
        MultiEvaluationDisplayView view = items.get(position);
        if (view.getType() == null) {
            return VIEW_TYPE_ERROR;
        }
        switch (view.getType()) {
            case "SINGLE_SAMPLE_EVALUATION":
                if (view.isGuide90()) {
                    return VIEW_TYPE_90;
                }
                return VIEW_TYPE_SINGLE;
            case "OLD_MULTI_SAMPLE_EVALUATION":
                return VIEW_TYPE_OLD_MULTI;
            case "MULTI_SAMPLE_EVALUATION":
                if (view.isGuide90()) {
                    return VIEW_TYPE_MULTI_90;
                }
                return VIEW_TYPE_MULTI;
            case "VIDEO":
                return VIEW_TYPE_VIDEO;
            default:
                return VIEW_TYPE_ERROR;
        }
    }

    /**
     * Either makes a fresh list or clears the current one in place, so a reference obtained
     * earlier from getData sees the clear. Only the list is touched; no notify call is made here.
     */
    public void clearData() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
    }

    /**
     * Returns the live backing list rather than a copy, so changes made through it change what the
     * adapter binds.
     */
    public List<MultiEvaluationDisplayView> getData() {
        return items;
    }

    /**
     * Replacing the listener affects rows bound afterwards, and also rows already bound, because
     * their lambdas read the field at click time.
     */
    public void setClickListener(OnEvaluationsListClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each case inflates its layout against parent with attachToRoot false, so the root keeps
     * layout params suited to the RecyclerView, and wraps it in the matching holder class.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_SINGLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_list_v2, parent, false);
                return new SingleSampleViewHolder(view);
            case VIEW_TYPE_OLD_MULTI:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_old_multi_samples_evaluation_list_v2,
                        parent, false);
                return new OldMultiSampleViewHolder(view);
            case VIEW_TYPE_MULTI:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_multi_samples_evaluation_list,
                        parent, false);
                return new MultiSampleViewHolder(view);
            case VIEW_TYPE_VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_video_evaluation_with_bg,
                        parent, false);
                return new VideoViewHolder(view);
            case VIEW_TYPE_90:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_90_evaluation_list,
                        parent, false);
                return new Evaluation90ViewHolder(view);
            case VIEW_TYPE_MULTI_90:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_multi_samples_90_evaluation_list,
                        parent, false);
                return new MultiSample90ViewHolder(view);
            // Covers VIEW_TYPE_ERROR and any other id, giving a blank error row that still gets
            // the row click listener in onDataBindViewHolder.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
                return new ErrorViewHolder(view);
        }
    }


    /**
     * Dispatches on the holder's runtime class rather than the view type id, so each branch's
     * casts rely on onCreateDataViewHolder pairing types and holders consistently.
     */
    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MultiEvaluationDisplayView item = items.get(position);

        // A null record returns before any field is set or any click listener is attached, so the
        // holder keeps whatever it showed before.
        if (item == null) {
            return;
        }

        // Freshness is worked out once per bind and then shows or hides the "new" tag in whichever
        // layout is bound.
        boolean isFresh = item.isFresh(freshDuration);

        if (holder instanceof SingleSampleViewHolder) {
            SingleSampleViewHolder sampleHolder = (SingleSampleViewHolder) holder;
            sampleHolder.b.setVisibility(isFresh ? View.VISIBLE : View.GONE);
            // Only the first photo URL is used; an empty string is passed when there are none, so
            // a reused holder does not keep the previous row's cover.
            if (item.getPhotoUrls() != null && !item.getPhotoUrls().isEmpty()) {
                sampleHolder.a.setImage(item.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                sampleHolder.a.setImage("");
            }
            // The prefix "@ " is added so the CenterImageSpan covers just index 0 to 1, the '@'
            // character, while the space and title remain plain text.
            SpannableString atString = new SpannableString("@ " + item.getTitle());
            atString.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sampleHolder.c.setText(atString);

            sampleHolder.d.setText(item.getGoodsTitle());

            // The special-sale summary tag shows only while the sale is ongoing; the same flag
            // later overrides the price-type label in every price branch.
            if (item.isSpecialSaleOnGoing()) {
                sampleHolder.o.setVisibility(View.VISIBLE);
                sampleHolder.o.setText(item.getSpecialSaleSummary());
            } else {
                sampleHolder.o.setVisibility(View.GONE);
            }

            // Price area has four cases, split on cashback above zero and couponOff above zero.
            // For example, with cashback 5, couponOff 0 and no special sale, the struck-through
            // origin price, discount block and cashback view show, the coupon view is hidden, and
            // the label reads the after-guiderank-discount price.
            if (item.getCashback() > 0) {
                sampleHolder.e.setVisibility(View.VISIBLE);
                sampleHolder.i.setVisibility(View.VISIBLE);
                sampleHolder.l.setVisibility(View.VISIBLE);
                sampleHolder.m.setText(context.getString(R.string.guiderank_discount, item.getCashbackStr()));
                sampleHolder.e.setText(context.getString(R.string.user_type_origin_price,
                        UserTypeMap.getUserTypeName(item.getIntUserType()), item.getOriPrice()));
                // Both a cashback and a coupon: the coupon view is shown with its amount, and the
                // label is the special-sale type or the discount-with-coupon wording.
                if (item.getCouponOff() > 0) {
                    sampleHolder.j.setVisibility(View.VISIBLE);
                    sampleHolder.k.setText(item.getCouponOffStr());
                    if (item.isSpecialSaleOnGoing()) {
                        sampleHolder.g.setText(R.string.special_sale_prict_type);
                    } else {
                        sampleHolder.g.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else {
                    sampleHolder.j.setVisibility(View.GONE);
                    if (item.isSpecialSaleOnGoing()) {
                        sampleHolder.g.setText(R.string.special_sale_prict_type);
                    } else {
                        sampleHolder.g.setText(R.string.after_guiderank_discount_price);
                    }
                }
            } else {
                // No cashback: the cashback view is hidden. Whether the origin price and discount
                // block show then depends only on couponOff.
                sampleHolder.l.setVisibility(View.GONE);
                if (item.getCouponOff() > 0) {
                    sampleHolder.e.setVisibility(View.VISIBLE);
                    sampleHolder.e.setText(context.getString(R.string.user_type_origin_price,
                            UserTypeMap.getUserTypeName(item.getIntUserType()), item.getOriPrice()));
                    if (item.isSpecialSaleOnGoing()) {
                        sampleHolder.g.setText(R.string.special_sale_prict_type);
                    } else {
                        sampleHolder.g.setText(R.string.coupon_price);
                    }
                    sampleHolder.k.setText(item.getCouponOffStr());
                    sampleHolder.i.setVisibility(View.VISIBLE);
                    sampleHolder.j.setVisibility(View.VISIBLE);
                } else {
                    // Neither cashback nor coupon: the origin price and discount block are hidden.
                    // The label falls back in order to the special-sale type, a bare currency
                    // symbol when userType is null, or the formatted user type name.
                    sampleHolder.e.setVisibility(View.GONE);
                    sampleHolder.i.setVisibility(View.GONE);
                    if (item.isSpecialSaleOnGoing()) {
                        sampleHolder.g.setText(R.string.special_sale_prict_type);
                    } else if (item.getUserType() == null) {
                        sampleHolder.g.setText(R.string.rmb_symbol_space);
                    } else {
                        sampleHolder.g.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(item.getUserType())));
                    }
                }
            }
            // The actual price text is set after every branch, so it is written whichever label
            // was chosen.
            sampleHolder.h.setText(item.getActPrice());


        } else if (holder instanceof OldMultiSampleViewHolder) {
            OldMultiSampleViewHolder sampleHolder = (OldMultiSampleViewHolder) holder;
            sampleHolder.a.setVisibility(isFresh ? View.VISIBLE : View.GONE);
            // The layout params are changed in place: the title's top margin is 40 dp while the
            // fresh tag shows and 12 dp otherwise.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) sampleHolder.b.getLayoutParams();
            params.topMargin = isFresh ? PlatformUtil.dip2px(40) : PlatformUtil.dip2px(12);
            SpannableString atString = new SpannableString("@ " + item.getTitle());
            atString.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sampleHolder.b.setText(atString);

            // The holder has exactly three sample slots. With two samples, slots 0 and 1 are shown
            // and filled and slot 2 is hidden; any samples past the third are not shown.
            List<EvaluationSampleView> sampleViews = item.getSampleList();
            for (int i = 0; i < sampleHolder.d.length; i++) {
                if (i >= sampleViews.size()) {
                    sampleHolder.d[i].setVisibility(View.GONE);
                } else {
                    sampleHolder.d[i].setVisibility(View.VISIBLE);

                    EvaluationSampleView sampleView = sampleViews.get(i);
                    // A null sample still leaves its slot visible, but none of its views are
                    // written.
                    if (sampleView != null) {
                        sampleHolder.e[i].setImage(sampleView.getCoverImageAddress(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                        sampleHolder.f[i].setText(sampleView.getSampleName());

                        // The label is chosen by cashback first, then coupon, then user type. A
                        // userType of 101 with a coupon but no cashback gets the special-offer
                        // wording, and a userType of -1 with neither gets the bare currency
                        // symbol.
                        if (sampleView.getCashback() > 0) {
                            if (sampleView.getCouponOff() > 0) {
                                sampleHolder.g[i].setText(context.getString(R.string.after_guiderank_discount_with_coupon_price));
                            } else {
                                sampleHolder.g[i].setText(context.getString(R.string.after_guiderank_discount_price));
                            }
                        } else if (sampleView.getCouponOff() > 0) {
                            if (sampleView.getUserType() == 101) {
                                sampleHolder.g[i].setText(context.getString(R.string.special_offer_price));
                            } else {
                                sampleHolder.g[i].setText(context.getString(R.string.coupon_price));
                            }
                        } else {
                            if (sampleView.getUserType() != -1) {
                                sampleHolder.g[i].setText(context.getString(R.string.user_type,
                                        UserTypeMap.getUserTypeName(sampleView.getUserType())));
                            } else {
                                sampleHolder.g[i].setText(R.string.rmb_symbol_space);
                            }
                        }

                        sampleHolder.h[i].setText(sampleView.getActPrice());
                    }
                }
            }

        } else if (holder instanceof MultiSampleViewHolder) {
            MultiSampleViewHolder sampleHolder = (MultiSampleViewHolder) holder;
            sampleHolder.h.setVisibility(isFresh ? View.VISIBLE : View.GONE);
            ((RelativeLayout.LayoutParams) sampleHolder.b.getLayoutParams()).topMargin = isFresh ? PlatformUtil.dip2px(22) : 0;
            // In this layout the span prefixes the goods title, and the evaluation title goes into
            // a separate view just below.
            SpannableString atString = new SpannableString("@ " + item.getGoodsTitle());
            atString.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sampleHolder.b.setText(atString);
            sampleHolder.f.setText(item.getTitle());
            // A zero count uses INVISIBLE rather than GONE, so the count's space stays reserved
            // and the surrounding layout does not shift.
            if (item.getNumberOfSamples() != 0) {
                sampleHolder.c.setVisibility(View.VISIBLE);
                sampleHolder.c.setText(context.getString(R.string.evaluation_product_count, item.getNumberOfSamples()));
            } else {
                sampleHolder.c.setVisibility(View.INVISIBLE);
            }

            if (item.getPhotoUrls() != null && !item.getPhotoUrls().isEmpty()) {
                sampleHolder.d.setVisibility(View.VISIBLE);

                // 2.5 photos fit across the visible width
                int width = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] -
                        PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(8) * 2
                ) / 2.5f);

                // Photos from a previous binding of this reused holder are removed first; without
                // this each rebind would append another set of images.
                sampleHolder.e.removeAllViews();
                for (String url : item.getPhotoUrls()) {
                    CImageView view = new CImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    view.setImage(url, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    view.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                    sampleHolder.e.addView(view, params);
                    // Each photo carries its own click handler that forwards the whole record, the
                    // same call the row click makes.
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onEvaluationClick(item);
                        }
                    });
                }
            } else {
                sampleHolder.d.setVisibility(View.GONE);
            }

            if (item.getTags() != null && !item.getTags().isEmpty()) {
                sampleHolder.g.setVisibility(View.VISIBLE);
                // Old tag labels are removed before adding new ones. Each tag is a new bold
                // TextView, 13 in the default sp unit, showing the tag prefixed with '#'.
                sampleHolder.g.removeAllViews();
                for (String tagStr : item.getTags()) {
                    TextView tag = new TextView(context);
                    tag.setText("#" + tagStr);
                    tag.setTextSize(13);
                    tag.setTypeface(Typeface.DEFAULT_BOLD);
                    tag.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                    sampleHolder.g.addView(tag);
                }
            } else {
                sampleHolder.g.setVisibility(View.GONE);
            }

        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder vHolder = (VideoViewHolder) holder;
            // The fresh tag in the video layout sits outside the player, under its own id.
            vHolder.e.setVisibility(isFresh ? View.VISIBLE : View.GONE);
            // Like the other row types, the video row loads the first photo URL only when the
            // photo list is present and not empty.
            if (item.getPhotoUrls() != null && !item.getPhotoUrls().isEmpty()) {
                vHolder.a.loadCoverImage(item.getPhotoUrls().get(0));
            }
            // The duration string is set on every bind, even when no cover URL was loaded.
            vHolder.a.setVideoLength(item.getDurationStr());


            SpannableString atString = new SpannableString("@ " + item.getTitle());
            atString.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            vHolder.b.setText(atString);
            // Video rows show the team name where the other layouts show product names.
            vHolder.c.setText(item.getTeamName());
        } else if (holder instanceof Evaluation90ViewHolder) {
            Evaluation90ViewHolder sampleHolder = (Evaluation90ViewHolder) holder;
            sampleHolder.c.setVisibility(isFresh ? View.VISIBLE : View.GONE);
            if (item.getPhotoUrls() != null && !item.getPhotoUrls().isEmpty()) {
                sampleHolder.a.setImage(item.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                sampleHolder.a.setImage("");
            }
            // A configured border photo is loaded into the overlay view; otherwise the default
            // border drawable is set as its background.
            if (!TextUtils.isEmpty(borderPhotoUrl)) {
                sampleHolder.b.setImage(borderPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                sampleHolder.b.setBackgroundResource(R.drawable.bg_default_90_evaluation_item);
            }

            SpannableString atString = new SpannableString("@ " + item.getGoodsTitle());
            atString.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The measured width of the "@ " title plus 108 is compared with contentWidth. With
            // the 504-pixel budget above, a 300-pixel measurement gives 408 and allows two title
            // lines, while a 420-pixel measurement gives 528 and limits the title to one.
            sampleHolder.e.setText(atString);

            // allow a second title line only when the product name fits on one line
            if (sampleHolder.e.getPaint().measureText(atString.toString()) + 108.0F <= contentWidth) {
                sampleHolder.d.setMaxLines(2);
            } else {
                sampleHolder.d.setMaxLines(1);
            }
            sampleHolder.d.setText(item.getTitle());

            // The price area follows the same four cashback and coupon cases as the single-sample
            // row, with this holder's fields standing in. f is the struck-through origin price, j
            // the discount block, m and n the cashback view and text, k and l the coupon view and
            // amount, and h the label.
            if (item.getCashback() > 0) {
                sampleHolder.f.setVisibility(View.VISIBLE);
                sampleHolder.j.setVisibility(View.VISIBLE);
                sampleHolder.m.setVisibility(View.VISIBLE);
                sampleHolder.n.setText(context.getString(R.string.guiderank_discount, item.getCashbackStr()));
                sampleHolder.f.setText(context.getString(R.string.user_type_origin_price,
                        UserTypeMap.getUserTypeName(item.getIntUserType()), item.getOriPrice()));
                if (item.getCouponOff() > 0) {
                    sampleHolder.k.setVisibility(View.VISIBLE);
                    sampleHolder.l.setText(item.getCouponOffStr());
                    if (item.isSpecialSaleOnGoing()) {
                        sampleHolder.h.setText(R.string.special_sale_prict_type);
                    } else {
                        sampleHolder.h.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else {
                    sampleHolder.k.setVisibility(View.GONE);
                    if (item.isSpecialSaleOnGoing()) {
                        sampleHolder.h.setText(R.string.special_sale_prict_type);
                    } else {
                        sampleHolder.h.setText(R.string.after_guiderank_discount_price);
                    }
                }
            } else {
                sampleHolder.m.setVisibility(View.GONE);
                if (item.getCouponOff() > 0) {
                    sampleHolder.f.setVisibility(View.VISIBLE);
                    sampleHolder.f.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(item.getIntUserType()), item.getOriPrice()));
                    if (item.isSpecialSaleOnGoing()) {
                        sampleHolder.h.setText(R.string.special_sale_prict_type);
                    } else {
                        sampleHolder.h.setText(R.string.coupon_price);
                    }
                    sampleHolder.l.setText(item.getCouponOffStr());
                    sampleHolder.j.setVisibility(View.VISIBLE);
                    sampleHolder.k.setVisibility(View.VISIBLE);
                } else {
                    sampleHolder.f.setVisibility(View.GONE);
                    sampleHolder.j.setVisibility(View.GONE);
                    if (item.isSpecialSaleOnGoing()) {
                        sampleHolder.h.setText(R.string.special_sale_prict_type);
                    } else if (item.getUserType() == null) {
                        sampleHolder.h.setText(R.string.rmb_symbol_space);
                    } else {
                        sampleHolder.h.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(item.getUserType())));
                    }
                }
            }
            // The actual price is written after whichever branch ran.
            sampleHolder.i.setText(item.getActPrice());

        } else if (holder instanceof MultiSample90ViewHolder) {
            MultiSample90ViewHolder sampleHolder = (MultiSample90ViewHolder) holder;
            sampleHolder.g.setVisibility(isFresh ? View.VISIBLE : View.GONE);
            ((RelativeLayout.LayoutParams) sampleHolder.a.getLayoutParams()).topMargin = isFresh ? PlatformUtil.dip2px(22) : 0;
            SpannableString atString = new SpannableString("@ " + item.getGoodsTitle());
            atString.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sampleHolder.a.setText(atString);
            sampleHolder.e.setText(item.getTitle());
            // As in the plain multi row, a zero sample count hides the count but keeps its space.
            if (item.getNumberOfSamples() != 0) {
                sampleHolder.b.setVisibility(View.VISIBLE);
                sampleHolder.b.setText(context.getString(R.string.evaluation_product_count, item.getNumberOfSamples()));
            } else {
                sampleHolder.b.setVisibility(View.INVISIBLE);
            }

            if (item.getPhotoUrls() != null && !item.getPhotoUrls().isEmpty()) {
                sampleHolder.c.setVisibility(View.VISIBLE);

                // 2.5 photos fit across the visible width
                int width = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] -
                        PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(8) * 2
                ) / 2.5f);

                // Photo cells from the previous binding are cleared so the reused container shows
                // only this record's photos.
                sampleHolder.d.removeAllViews();
                for (String url : item.getPhotoUrls()) {
                    // Each photo is a small inflated layout holding a cover image and a border
                    // overlay. It is inflated with no parent, so its size comes from the params
                    // passed to addView below.
                    View itemView = LayoutInflater.from(context)
                            .inflate(R.layout.item_view_multi_sample_photo_item_90_evaluation, null);

                    CImageView coverView = itemView.findViewById(R.id.photo_iv);
                    CImageView borderPhotoView = itemView.findViewById(R.id.bg_border_iv);
                    // A square of the computed width, so the cell is the same 2.5-per-width size
                    // as in the plain multi row.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    coverView.setImage(url, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    // Every cell gets the configured border photo when present, or the bundled
                    // default border drawable loaded through the same image call.
                    if (!TextUtils.isEmpty(borderPhotoUrl)) {
                        borderPhotoView.setImage(borderPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    } else {
                        borderPhotoView.setImage(R.drawable.bg_default_90_evaluation_item, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    }

                    // The cell is added before its click handler is set; the order does not matter
                    // for the handler, which reads the listener only when clicked.
                    sampleHolder.d.addView(itemView, params);
                    itemView.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onEvaluationClick(item);
                        }
                    });
                }
            } else {
                sampleHolder.c.setVisibility(View.GONE);
            }

            if (item.getTags() != null && !item.getTags().isEmpty()) {
                sampleHolder.f.setVisibility(View.VISIBLE);
                // Tags are built as in the plain multi row, differing only in their text colour.
                sampleHolder.f.removeAllViews();
                for (String tagStr : item.getTags()) {
                    TextView tag = new TextView(context);
                    tag.setText("#" + tagStr);
                    tag.setTextSize(13);
                    tag.setTypeface(Typeface.DEFAULT_BOLD);
                    tag.setTextColor(ContextCompat.getColor(context, R.color.C_008FED));
                    sampleHolder.f.addView(tag);
                }
            } else {
                sampleHolder.f.setVisibility(View.GONE);
            }

        }

        // Set for every holder type, including the error row, and replaced on each bind, so a
        // recycled view reports the record it currently shows.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEvaluationClick(item);
            }
        });
    }

    /**
     * Appends rather than replaces; null or empty input is ignored. With 10 items held and 5
     * added, the insert notice starts at 10 with a count of 5.
     */
    public void setData(List<MultiEvaluationDisplayView> data) {
        if (data != null && !data.isEmpty()) {
            // The old size has to be read before addAll, since it is the start index of the
            // inserted range.
            int oldSize = items.size();
            items.addAll(data);
            this.notifyItemRangeInserted(oldSize, data.size());
        }
    }

    /**
     * Views are looked up once per holder; the one-letter fields match the ids listed in the
     * constructor, for example a the cover, b the fresh tag and c the title.
     */
    static class SingleSampleViewHolder extends RecyclerView.ViewHolder {
        CImageView a;
        TextView b;
        TextView c;
        TextView d;
        TextView e;
        LinearLayout f;
        TextView g;
        TextView h;
        LinearLayout i;
        LinearLayout j;
        TextView k;
        LinearLayout l;
        TextView m;
        ConstraintLayout n;
        TextView o;

        SingleSampleViewHolder(View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.cover_iv);
            b = itemView.findViewById(R.id.new_evaluation_tag_tv);
            c = itemView.findViewById(R.id.title_tv);
            d = itemView.findViewById(R.id.product_name_tv);
            e = itemView.findViewById(R.id.origin_price_tv);
            f = itemView.findViewById(R.id.act_price_ll);
            g = itemView.findViewById(R.id.price_type_tv);
            h = itemView.findViewById(R.id.act_price_tv);
            i = itemView.findViewById(R.id.discount_info_ll);
            j = itemView.findViewById(R.id.coupon_view);
            k = itemView.findViewById(R.id.coupon_price_tv);
            l = itemView.findViewById(R.id.guiderank_discount_view);
            m = itemView.findViewById(R.id.guiderank_discount_tv);
            n = itemView.findViewById(R.id.content_root);
            o = itemView.findViewById(R.id.special_sale_tag_tv);

            // The strike-through flag is added to the paint's existing flags, so anti-alias and the
            // others stay set.
            e.getPaint().setFlags(e.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Holds three parallel arrays with one slot per sample: index i uses the views whose ids end
     * in i + 1, and the array length of 3 caps how many samples are shown.
     */
    static class OldMultiSampleViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        TextView b;
        ConstraintLayout c;
        /**
         * Every array has length 3, and the bind loop walks d.length, so all five arrays must keep
         * the same size.
         */
        LinearLayout[] d = new LinearLayout[3];
        CImageView[] e = new CImageView[3];
        TextView[] f = new TextView[3];
        TextView[] g = new TextView[3];
        TextView[] h = new TextView[3];

        OldMultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.new_evaluation_tag_tv);
            b = itemView.findViewById(R.id.title_tv);
            c = itemView.findViewById(R.id.content_root);
            d[0] = itemView.findViewById(R.id.sample_ll_1);
            e[0] = itemView.findViewById(R.id.sample_photo_iv_1);
            f[0] = itemView.findViewById(R.id.sample_product_name_tv_1);
            g[0] = itemView.findViewById(R.id.price_type_tv_1);
            h[0] = itemView.findViewById(R.id.act_price_tv_1);

            d[1] = itemView.findViewById(R.id.sample_ll_2);
            e[1] = itemView.findViewById(R.id.sample_photo_iv_2);
            f[1] = itemView.findViewById(R.id.sample_product_name_tv_2);
            g[1] = itemView.findViewById(R.id.price_type_tv_2);
            h[1] = itemView.findViewById(R.id.act_price_tv_2);

            d[2] = itemView.findViewById(R.id.sample_ll_3);
            e[2] = itemView.findViewById(R.id.sample_photo_iv_3);
            f[2] = itemView.findViewById(R.id.sample_product_name_tv_3);
            g[2] = itemView.findViewById(R.id.price_type_tv_3);
            h[2] = itemView.findViewById(R.id.act_price_tv_3);
        }


    }

    /**
     * a is the row root. The other fields hold the product name, sample count, photo frame and
     * strip, title, tag flexbox and fresh tag.
     */
    static class MultiSampleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout a;
        TextView b;
        TextView c;
        RoundRectFrameLayout d;
        LinearLayout e;
        TextView f;
        FlexboxLayout g;
        TextView h;


        MultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.content_root);
            b = itemView.findViewById(R.id.product_name_tv);
            c = itemView.findViewById(R.id.product_count_tv);
            d = itemView.findViewById(R.id.photos_fl);
            e = itemView.findViewById(R.id.photos_container_ll);
            f = itemView.findViewById(R.id.title_tv);
            g = itemView.findViewById(R.id.tag_fbl);
            h = itemView.findViewById(R.id.new_evaluation_tag_tv);
            // The root's padding is set in code when the holder is created, as 12 dp left and
            // right and 16 dp top and bottom, replacing whatever padding the layout declares.
            a.setPadding(PlatformUtil.dip2px(12), PlatformUtil.dip2px(16), PlatformUtil.dip2px(12), PlatformUtil.dip2px(16));

        }
    }

    /**
     * a is the player that takes the cover and length, b the title, c the team name, d the mask
     * and e the fresh tag outside the player.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        EmptyControlVideoPlayer a;
        TextView b;
        TextView c;
        View d;
        TextView e;


        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.video_player);
            b = itemView.findViewById(R.id.title_tv);
            c = itemView.findViewById(R.id.team_tv);
            d = itemView.findViewById(R.id.mask_view);
            e = itemView.findViewById(R.id.new_evaluation_tag_tv_outer);
        }
    }

    /**
     * Mirrors the single-sample holder's price views under shifted letters, and adds b as the
     * border overlay above the cover a; the origin price f gets the strike-through flag here.
     */
    static class Evaluation90ViewHolder extends RecyclerView.ViewHolder {
        CImageView a;
        CImageView b;
        TextView c;
        TextView d;
        TextView e;
        TextView f;
        LinearLayout g;
        TextView h;
        TextView i;
        LinearLayout j;
        LinearLayout k;
        TextView l;
        LinearLayout m;
        TextView n;

        Evaluation90ViewHolder(View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.cover_iv);
            b = itemView.findViewById(R.id.bg_border_iv);
            c = itemView.findViewById(R.id.new_evaluation_tag_tv);
            d = itemView.findViewById(R.id.title_tv);
            e = itemView.findViewById(R.id.product_name_tv);
            f = itemView.findViewById(R.id.origin_price_tv);
            g = itemView.findViewById(R.id.act_price_ll);
            h = itemView.findViewById(R.id.price_type_tv);
            i = itemView.findViewById(R.id.act_price_tv);
            j = itemView.findViewById(R.id.discount_info_ll);
            k = itemView.findViewById(R.id.coupon_view);
            l = itemView.findViewById(R.id.coupon_price_tv);
            m = itemView.findViewById(R.id.guiderank_discount_view);
            n = itemView.findViewById(R.id.guiderank_discount_tv);
            f.getPaint().setFlags(f.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }


    /**
     * Same roles as the multi-sample holder minus the root reference; a is the product-name view
     * whose top margin moves with the fresh tag.
     */
    static class MultiSample90ViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        TextView b;
        RoundRectFrameLayout c;
        LinearLayout d;
        TextView e;
        FlexboxLayout f;
        TextView g;

        MultiSample90ViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.product_name_tv);
            b = itemView.findViewById(R.id.product_count_tv);
            c = itemView.findViewById(R.id.photos_fl);
            d = itemView.findViewById(R.id.photos_container_ll);
            e = itemView.findViewById(R.id.title_tv);
            f = itemView.findViewById(R.id.tag_fbl);
            g = itemView.findViewById(R.id.new_evaluation_tag_tv);
        }
    }

    /**
     * Has no fields; the error layout is shown as inflated, and binding only attaches the row
     * click listener.
     */
    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
