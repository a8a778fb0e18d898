/*
 * Binds a growing list of evaluation entries to RecyclerView rows, choosing one of six row layouts
 * per entry plus an error row. getDataItemViewType turns each entry's type string and its guide90
 * flag into a view-type constant. onCreateDataViewHolder inflates the matching layout and holder,
 * and onDataBindViewHolder fills that holder according to its class. Entries are added only by
 * setData, which appends them and reports the inserted range; clearData empties the list in place.
 * Values read once in the constructor (the freshness window, the border image URL and a text-width
 * budget) are shared by every bind, and one optional listener receives all row and photo clicks.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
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
 * The view-type constants below are the only link between getDataItemViewType and
 * onCreateDataViewHolder, so each value returned by the first must have a matching case in the
 * second.
 */
public class FreshEvaluationsAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * View-type constants start at 1. TYPE_ERROR matches no case in onCreateDataViewHolder and
     * falls to its default branch, which produces the error row.
     */
    private static final int TYPE_SINGLE_SAMPLE=1;
    private static final int TYPE_OLD_MULTI_SAMPLE=2;
    private static final int TYPE_MULTI_SAMPLE=3;
    private static final int TYPE_VIDEO=4;
    /**
     * The two guide90 types reuse the single and multi data and are chosen only when the entry's
     * isGuide90() is true; the old multi type has no guide90 variant.
     */
    private static final int TYPE_GUIDE90_SINGLE=5;
    private static final int TYPE_GUIDE90_MULTI=6;
    private static final int TYPE_ERROR=7;

    /**
     * The backing list is created in the constructor and re-created by clearData if it is null, so
     * binds index it directly; getData returns this same instance.
     */
    private List<MultiEvaluationDisplayView> evaluations;
    private Context context;
    /**
     * Passed to isFresh on every bind to decide whether the new-evaluation tag shows; it is 0 when
     * no init data was cached.
     */
    private int freshDuration;
    /**
     * Pixel width budget used only by the guide90 single bind, which compares it with the measured
     * width of the product-name text to pick the title's line count.
     */
    private int itemWidth;
    /**
     * Optional listener. Every click handler checks it for null at click time, so setting it after
     * rows are bound still takes effect.
     */
    private OnEvaluationsListClickListener clickListener;
    /**
     * Border frame image for guide90 rows. It is null when the init data or its guide90 config is
     * missing, and binds then fall back to a bundled drawable.
     */
    private String borderPhotoUrl;

    public FreshEvaluationsAdapter(Context context) {
        this.context = context;
        this.evaluations = new ArrayList<>();
        // Screen width minus 12dp twice, 12dp twice, 136dp and 8dp. For example, on a 1080px-wide
        // screen where dip2px scales by 3, this is 1080 - 72 - 72 - 408 - 24 = 504 px. It is
        // computed once here, so later changes in screen width are not picked up.
        this.itemWidth=PlatformUtil.getScreenDisplayMetrics()[0]-PlatformUtil.dip2px(12)*2-PlatformUtil.dip2px(12)*2-PlatformUtil.dip2px(136)-PlatformUtil.dip2px(8);
        // Init data is read once from preferences. A null response leaves freshness at 0 and no
        // border URL.
        GetInitDataResponse getInitDataResponse=BizrankingPreHelper.getInitData();
        this.freshDuration=(getInitDataResponse!=null)?getInitDataResponse.getEvaluationFreshDuration():0;
        // Both the response and its guide90 config are checked before the border URL is read, so
        // either one being absent gives null instead of an exception.
        if(getInitDataResponse != null && getInitDataResponse.getGuide90EvaluationConfig() != null) {
            borderPhotoUrl=getInitDataResponse.getGuide90EvaluationConfig().getItemBorderPhotoUrl();
        } else {
            borderPhotoUrl=null;
        }
    }

    /**
     * A null list counts as empty, so the base adapter sees zero data rows instead of failing.
     */
    @Override
    protected int getDataItemCount() {
        return (evaluations==null)?0:evaluations.size();
    }

    /**
     * Maps the entry in two passes: first the type string to an index from 0 to 3, then that index
     * plus isGuide90() to a view-type constant. An unrecognised string leaves the index at -1,
     * which falls through to TYPE_ERROR. getType() must not be null, because switching on a null
     * String throws NullPointerException.
     */
    @Override
    protected int getDataItemViewType(int i) {
        MultiEvaluationDisplayView multiEvaluationDisplayView=evaluations.get(i);
        int type=-1;
        switch (multiEvaluationDisplayView.getType()) {
            case "SINGLE_SAMPLE_EVALUATION":
                type=0;
                break;
            case "OLD_MULTI_SAMPLE_EVALUATION":
                type=1;
                break;
            case "MULTI_SAMPLE_EVALUATION":
                type=2;
                break;
            case "VIDEO":
                type=3;
                break;
        }
        // Starting from TYPE_ERROR means any index the second switch does not match still yields a
        // valid view type.
        int resultType=TYPE_ERROR;
        // For example, "MULTI_SAMPLE_EVALUATION" with isGuide90() true gives index 2 and then
        // TYPE_GUIDE90_MULTI (6); with isGuide90() false it gives TYPE_MULTI_SAMPLE (3).
        switch (type) {
            case 0:
                if(multiEvaluationDisplayView.isGuide90()) {
                    resultType=TYPE_GUIDE90_SINGLE;
                } else {
                    resultType=TYPE_SINGLE_SAMPLE;
                }
                break;
            case 1:
                resultType=TYPE_OLD_MULTI_SAMPLE;
                break;
            case 2:
                if(multiEvaluationDisplayView.isGuide90()) {
                    resultType=TYPE_GUIDE90_MULTI;
                } else {
                    resultType=TYPE_MULTI_SAMPLE;
                }
                break;
            case 3:
                resultType=TYPE_VIDEO;
                break;
        }
        return resultType;
    }

    /**
     * Empties the list in place, so the instance returned by getData stays the same. It sends no
     * change notification of its own.
     */
    public void clearData() {
        if(evaluations==null) {
            evaluations=new ArrayList<>();
        } else {
            evaluations.clear();
        }
    }

    /**
     * Returns the live backing list, not a copy; changes made through it skip the adapter's
     * notifications.
     */
    public List<MultiEvaluationDisplayView> getData() {
        return evaluations;
    }

    public void setClickListener(OnEvaluationsListClickListener listener){
        this.clickListener=listener;
    }

    /**
     * The parameter i is the view type from getDataItemViewType. Inflating against the parent with
     * attachToRoot false gives the row the RecyclerView's layout params without adding it yet.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        View view=null;
        switch (i) {
            case TYPE_SINGLE_SAMPLE:
                view= LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_list_v2,viewGroup,false);
                return new SingleSampleViewHolder(view);
            case TYPE_OLD_MULTI_SAMPLE:
                view=LayoutInflater.from(context).inflate(R.layout.item_view_old_multi_samples_evaluation_list_v2,viewGroup,false);
                return new OldMultiSampleViewHolder(view);
            case TYPE_MULTI_SAMPLE:
                view=LayoutInflater.from(context).inflate(R.layout.item_view_multi_samples_evaluation_list,viewGroup,false);
                return new MultiSampleViewHolder(view);
            case TYPE_VIDEO:
                view=LayoutInflater.from(context).inflate(R.layout.item_view_video_evaluation_with_bg,viewGroup,false);
                return new VideoViewHolder(view);
            case TYPE_GUIDE90_SINGLE:
                view=LayoutInflater.from(context).inflate(R.layout.item_view_90_evaluation_list,viewGroup,false);
                return new Guide90SingleViewHolder(view);
            case TYPE_GUIDE90_MULTI:
                view=LayoutInflater.from(context).inflate(R.layout.item_view_multi_samples_90_evaluation_list,viewGroup,false);
                return new Guide90MultiSampleViewHolder(view);
            // Any type outside the six known ones, TYPE_ERROR included, gets the error layout and
            // a holder with no bound fields.
            default:
                view=LayoutInflater.from(context).inflate(R.layout.component_view_error,viewGroup,false);
                return new ErrorViewHolder(view);
        }
    }

    /**
     * Fills the holder by its runtime class, so each branch must match the holder created for that
     * entry's view type. The row click listener is attached after all branches.
     */
    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A null entry returns before any view or the row click listener is touched.
        final MultiEvaluationDisplayView multiEvaluationDisplayView=evaluations.get(i);
        if(multiEvaluationDisplayView==null){
            return;
        }
        // Computed once per bind. The old multi, multi, video and both guide90 branches use it to
        // show the new tag, and some of them also move a margin to make room for the tag.
        boolean isNew=multiEvaluationDisplayView.isFresh(freshDuration);

        if(viewHolder instanceof SingleSampleViewHolder){
            // The leading '@' is a one-character placeholder: the span over index 0 to 1 replaces
            // it with the tag icon, and the space separates the icon from the title. Each branch
            // below uses the same pattern.
            SpannableString spannableString=new SpannableString("@ "+multiEvaluationDisplayView.getTitle());
            spannableString.setSpan(new CenterImageSpan(context,R.drawable.common_icon_evaluation_tag_51),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            SingleSampleViewHolder singleSampleViewHolder=(SingleSampleViewHolder)viewHolder;
            singleSampleViewHolder.title.setText(spannableString);
            singleSampleViewHolder.productName.setText(multiEvaluationDisplayView.getGoodsTitle());
            // The special-sale tag's visibility is set in both branches, so a recycled row never
            // keeps a tag from its earlier entry.
            if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                singleSampleViewHolder.specialSaleTag.setVisibility(View.VISIBLE);
                singleSampleViewHolder.specialSaleTag.setText(multiEvaluationDisplayView.getSpecialSaleSummary());
            } else {
                singleSampleViewHolder.specialSaleTag.setVisibility(View.GONE);
            }
            // Price labels follow a two-level choice on cashback and then coupon. Example: with
            // cashback > 0 and couponOff > 0, the row shows the struck-through origin price, the
            // discount block with both the guiderank-discount and coupon rows, and the with-coupon
            // price label. If a special sale is running, the special-sale label is used instead.
            if(multiEvaluationDisplayView.getCashback()>0){
                singleSampleViewHolder.originPrice.setVisibility(View.VISIBLE);
                singleSampleViewHolder.discountInfoLayout.setVisibility(View.VISIBLE);
                singleSampleViewHolder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
                singleSampleViewHolder.guiderankDiscount.setText(context.getString(R.string.guiderank_discount,multiEvaluationDisplayView.getCashbackStr()));
                // The origin price text combines the user-type name, looked up from the integer
                // user type, with the original price.
                singleSampleViewHolder.originPrice.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getIntUserType()),multiEvaluationDisplayView.getOriPrice()));
                if(multiEvaluationDisplayView.getCouponOff()>0){
                    singleSampleViewHolder.couponLayout.setVisibility(View.VISIBLE);
                    singleSampleViewHolder.couponPrice.setText(multiEvaluationDisplayView.getCouponOffStr());
                    if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        singleSampleViewHolder.priceType .setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else {
                    singleSampleViewHolder.couponLayout.setVisibility(View.GONE);
                    if(multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        singleSampleViewHolder.priceType .setText(R.string.after_guiderank_discount_price);
                    }
                }
            } else {
                // Without cashback the guiderank-discount row is hidden, and the coupon amount
                // alone decides whether the origin price and the discount block appear.
                singleSampleViewHolder.guiderankDiscountLayout.setVisibility(View.GONE);
                if(multiEvaluationDisplayView.getCouponOff()>0){
                    singleSampleViewHolder.originPrice.setVisibility(View.VISIBLE);
                    singleSampleViewHolder.originPrice.setText(context.getString(R.string.user_type_origin_price,UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getIntUserType()),multiEvaluationDisplayView.getOriPrice()));
                    if(multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        singleSampleViewHolder.priceType .setText(R.string.coupon_price);
                    }
                    singleSampleViewHolder.couponPrice.setText(multiEvaluationDisplayView.getCouponOffStr());
                    singleSampleViewHolder.discountInfoLayout.setVisibility(View.VISIBLE);
                    singleSampleViewHolder.couponLayout.setVisibility(View.VISIBLE);
                } else {
                    // With neither cashback nor coupon, only the price label remains. It shows the
                    // special-sale text; otherwise the currency symbol when the user type is null;
                    // otherwise the named user type.
                    singleSampleViewHolder.originPrice.setVisibility(View.GONE);
                    singleSampleViewHolder.discountInfoLayout.setVisibility(View.GONE);
                    if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        if(multiEvaluationDisplayView.getUserType()==null) {
                            singleSampleViewHolder.priceType.setText(R.string.rmb_symbol_space);
                        } else {
                            singleSampleViewHolder.priceType.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getUserType())));
                        }
                    }
                }
            }
            // A missing or empty photo list sets an empty URL, so a recycled row does not keep the
            // previous cover.
            if (multiEvaluationDisplayView.getPhotoUrls()==null||multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                singleSampleViewHolder.coverImage.setImage("");
            } else {
                singleSampleViewHolder.coverImage.setImage(multiEvaluationDisplayView.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            }
            // The actual price is set on every path, after the labels around it.
            singleSampleViewHolder.actPrice.setText(multiEvaluationDisplayView.getActPrice());
        } else if (viewHolder instanceof OldMultiSampleViewHolder) {
            OldMultiSampleViewHolder oldMultiSampleViewHolder=(OldMultiSampleViewHolder)viewHolder;
            // The title's top margin grows from 12dp to 40dp while the new tag is shown, so the
            // tag sits above it.
            oldMultiSampleViewHolder.newEvaluationTag.setVisibility(isNew ? View.VISIBLE : View.GONE);
            ((ConstraintLayout.LayoutParams)oldMultiSampleViewHolder.title.getLayoutParams()).topMargin = isNew ? PlatformUtil.dip2px(40) : PlatformUtil.dip2px(12);
            SpannableString spannableString=new SpannableString("@ "+multiEvaluationDisplayView.getTitle());
            spannableString.setSpan(new CenterImageSpan(context,R.drawable.common_icon_evaluation_tag_51),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            oldMultiSampleViewHolder.title.setText(spannableString);
            List<EvaluationSampleView> evaluationSampleViews=multiEvaluationDisplayView.getSampleList();
            // Fills exactly three fixed slots. Example: with two samples, slots 0 and 1 are shown
            // and bound and slot 2 is hidden; with more than three samples, only the first three
            // appear.
            for (int j=0;j<oldMultiSampleViewHolder.sampleLayouts.length;j++){
                if(j>=evaluationSampleViews.size()){
                    oldMultiSampleViewHolder.sampleLayouts[j].setVisibility(View.GONE);
                    continue;
                } else {
                    oldMultiSampleViewHolder.sampleLayouts[j].setVisibility(View.VISIBLE);
                }
                EvaluationSampleView evaluationSampleView=evaluationSampleViews.get(j);
                // A null sample leaves its slot visible and skips binding it.
                if(evaluationSampleView==null){
                    continue;
                }
                oldMultiSampleViewHolder.samplePhotos[j].setImage(evaluationSampleView.getCoverImageAddress(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                oldMultiSampleViewHolder.sampleProductNames[j].setText(evaluationSampleView.getSampleName());
                // Per-sample price label. With cashback, the coupon decides between the two
                // guiderank-discount labels. Without cashback but with a coupon, user type 101
                // gets the special-offer label and any other type gets the coupon label. With
                // neither, a user type other than -1 shows its name and -1 shows the currency
                // symbol.
                if(evaluationSampleView.getCashback()>0){
                    if(evaluationSampleView.getCouponOff()>0){
                        oldMultiSampleViewHolder.samplePriceTypes[j].setText(context.getString(R.string.after_guiderank_discount_with_coupon_price));
                    } else {
                        oldMultiSampleViewHolder.samplePriceTypes[j].setText(context.getString(R.string.after_guiderank_discount_price));
                    }
                } else {
                    if(evaluationSampleView.getCouponOff()>0){
                        if(evaluationSampleView.getUserType()==101) {
                            oldMultiSampleViewHolder.samplePriceTypes[j].setText(context.getString(R.string.special_offer_price));
                        } else {
                            oldMultiSampleViewHolder.samplePriceTypes[j].setText(context.getString(R.string.coupon_price));
                        }
                    } else {
                        if(evaluationSampleView.getUserType() != -1) {
                            oldMultiSampleViewHolder.samplePriceTypes[j].setText(context.getString(R.string.user_type,UserTypeMap.getUserTypeName(evaluationSampleView.getUserType())));
                        } else {
                            oldMultiSampleViewHolder.samplePriceTypes[j].setText(R.string.rmb_symbol_space);
                        }
                    }
                }
                oldMultiSampleViewHolder.sampleActPrices[j].setText(evaluationSampleView.getActPrice());
            }
        } else if (viewHolder instanceof MultiSampleViewHolder) {
            MultiSampleViewHolder multiSampleViewHolder=(MultiSampleViewHolder)viewHolder;
            // The product name moves down 22dp while the new tag shows and sits at 0 otherwise.
            multiSampleViewHolder.newEvaluationTag.setVisibility(isNew?View.VISIBLE:View.GONE);
            ((RelativeLayout.LayoutParams)multiSampleViewHolder.productName.getLayoutParams()).topMargin=isNew?PlatformUtil.dip2px(22):0;
            // This row puts the icon before the goods title and shows the evaluation title
            // separately.
            SpannableString spannableString=new SpannableString("@ "+multiEvaluationDisplayView.getGoodsTitle());
            spannableString.setSpan(new CenterImageSpan(context,R.drawable.common_icon_evaluation_tag_51),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            multiSampleViewHolder.productName.setText(spannableString);
            multiSampleViewHolder.title.setText(multiEvaluationDisplayView.getTitle());
            // INVISIBLE rather than GONE keeps the count's space in the layout when the sample
            // count is 0.
            if(multiEvaluationDisplayView.getNumberOfSamples()!=0) {
                multiSampleViewHolder.productCount.setVisibility(View.VISIBLE);
                multiSampleViewHolder.productCount.setText(context.getString(R.string.evaluation_product_count,multiEvaluationDisplayView.getNumberOfSamples()));
            } else {
                multiSampleViewHolder.productCount.setVisibility(View.INVISIBLE);
            }
            if(multiEvaluationDisplayView.getPhotoUrls()!=null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                multiSampleViewHolder.photosFrame.setVisibility(View.VISIBLE);
                // Each photo is a square sized so that about 2.5 fit across the available width.
                // Example where dip2px scales by 3 on a 1080px screen: (1080 - 72 - 72 - 48) / 2.5
                // = 355.2, truncated to 355 px. This local value hides the field of the same name.
                int itemWidth=(int)((PlatformUtil.getScreenDisplayMetrics()[0]-PlatformUtil.dip2px(12)*2-PlatformUtil.dip2px(12)*2-PlatformUtil.dip2px(8)*2)/2.5f);
                // Removes the photos from the recycled row's earlier binding before adding this
                // entry's; without this step photos would pile up across binds.
                multiSampleViewHolder.photosContainer.removeAllViews();
                CImageView cImageView;
                LinearLayout.LayoutParams lp=null;
                // One CImageView per URL, each added with its own square params and a rounded
                // background drawable.
                for (String photoUrl:multiEvaluationDisplayView.getPhotoUrls()) {
                    cImageView=new CImageView(context);
                    lp=new LinearLayout.LayoutParams(itemWidth,itemWidth);
                    cImageView.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    cImageView.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                    multiSampleViewHolder.photosContainer.addView(cImageView,lp);
                    // Tapping a photo reports the same entry as tapping the whole row.
                    cImageView.setOnClickListener(v->{
                        if(clickListener!=null){
                            clickListener.onEvaluationClick(multiEvaluationDisplayView);
                        }
                    });
                }
            } else {
                multiSampleViewHolder.photosFrame.setVisibility(View.GONE);
            }
            // Tags are rebuilt the same way as photos: old views are removed, then each tag
            // becomes a bold 13sp '#'-prefixed TextView in the primary yellow color, and the
            // flexbox wraps them.
            if(multiEvaluationDisplayView.getTags()!=null && !multiEvaluationDisplayView.getTags().isEmpty()) {
                multiSampleViewHolder.tagLayout.setVisibility(View.VISIBLE);
                multiSampleViewHolder.tagLayout.removeAllViews();
                TextView textView=null;
                for (String tag:multiEvaluationDisplayView.getTags()) {
                    textView=new TextView(context);
                    textView.setText("#"+tag);
                    textView.setTextSize(13);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(ContextCompat.getColor(context,R.color.primary_yellow));
                    multiSampleViewHolder.tagLayout.addView(textView);
                }
            } else {
                multiSampleViewHolder.tagLayout.setVisibility(View.GONE);
            }
        } else if(viewHolder instanceof VideoViewHolder){
            VideoViewHolder videoViewHolder=(VideoViewHolder)viewHolder;
            // The new tag for this row is the outer tag view looked up in VideoViewHolder.
            videoViewHolder.newEvaluationTag.setVisibility(isNew?View.VISIBLE:View.GONE);
            // Reads the first photo URL, when there is one, as the video cover.
            if (multiEvaluationDisplayView.getPhotoUrls() != null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                videoViewHolder.videoPlayer.loadCoverImage(multiEvaluationDisplayView.getPhotoUrls().get(0));
            }
            // The duration string is handed to the player as given; the title uses the same
            // icon-span prefix as the other rows.
            videoViewHolder.videoPlayer.setVideoLength(multiEvaluationDisplayView.getDurationStr());
            SpannableString spannableString=new SpannableString("@ "+multiEvaluationDisplayView.getTitle());
            spannableString.setSpan(new CenterImageSpan(context,R.drawable.common_icon_evaluation_tag_51),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            videoViewHolder.title.setText(spannableString);
            videoViewHolder.teamName.setText(multiEvaluationDisplayView.getTeamName());
        } else if (viewHolder instanceof Guide90SingleViewHolder) {
            Guide90SingleViewHolder singleSampleViewHolder=(Guide90SingleViewHolder)viewHolder;
            singleSampleViewHolder.newEvaluationTag.setVisibility(isNew?View.VISIBLE:View.GONE);
            // Guide90 covers use the large rounded-corner shape, unlike the 12dp shape of the
            // plain single row.
            if(multiEvaluationDisplayView.getPhotoUrls()!=null&&!multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                singleSampleViewHolder.coverImage.setImage(multiEvaluationDisplayView.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                singleSampleViewHolder.coverImage.setImage("");
            }
            // A non-empty border URL is loaded into the border view; otherwise the view's
            // background is set to the bundled default drawable.
            if (!TextUtils.isEmpty(borderPhotoUrl)) {
                singleSampleViewHolder.bgBorderImage.setImage(borderPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                singleSampleViewHolder.bgBorderImage.setBackgroundResource(R.drawable.bg_default_90_evaluation_item);
            }
            // Unlike the plain single row, the icon prefix goes on the goods name here, and the
            // title is set as plain text below.
            SpannableString spannableString=new SpannableString("@ "+multiEvaluationDisplayView.getGoodsTitle());
            spannableString.setSpan(new CenterImageSpan(context,R.drawable.common_icon_evaluation_tag_51),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            singleSampleViewHolder.productName.setText(spannableString);
            // The title gets two lines when the field itemWidth is at least 108 plus the measured
            // width of the product-name text, and one line otherwise. The string is measured as
            // plain characters, so the '@' placeholder counts as text width, not icon width.
            // Example with itemWidth 504: a 300px name needs 408 and allows two lines; a 450px
            // name needs 558 and allows one.
            if(itemWidth>=108+singleSampleViewHolder.productName.getPaint().measureText(spannableString.toString())){
                singleSampleViewHolder.title.setMaxLines(2);
            } else {
                singleSampleViewHolder.title.setMaxLines(1);
            }
            singleSampleViewHolder.title.setText(multiEvaluationDisplayView.getTitle());
            // The price block below follows the same cashback and coupon rules as the plain single
            // row, so the two rows show the same labels for the same prices.
            if(multiEvaluationDisplayView.getCashback()>0){
                singleSampleViewHolder.originPrice.setVisibility(View.VISIBLE);
                singleSampleViewHolder.discountInfoLayout.setVisibility(View.VISIBLE);
                singleSampleViewHolder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
                singleSampleViewHolder.guiderankDiscount.setText(context.getString(R.string.guiderank_discount,multiEvaluationDisplayView.getCashbackStr()));
                singleSampleViewHolder.originPrice.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getIntUserType()),multiEvaluationDisplayView.getOriPrice()));
                if(multiEvaluationDisplayView.getCouponOff()>0){
                    singleSampleViewHolder.couponLayout.setVisibility(View.VISIBLE);
                    singleSampleViewHolder.couponPrice.setText(multiEvaluationDisplayView.getCouponOffStr());
                    if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        singleSampleViewHolder.priceType .setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else {
                    singleSampleViewHolder.couponLayout.setVisibility(View.GONE);
                    if(multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        singleSampleViewHolder.priceType .setText(R.string.after_guiderank_discount_price);
                    }
                }
            } else {
                singleSampleViewHolder.guiderankDiscountLayout.setVisibility(View.GONE);
                // Coupon without cashback: the origin price and coupon row show, and the label is
                // coupon or special sale.
                if(multiEvaluationDisplayView.getCouponOff()>0){
                    singleSampleViewHolder.originPrice.setVisibility(View.VISIBLE);
                    singleSampleViewHolder.originPrice.setText(context.getString(R.string.user_type_origin_price,UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getIntUserType()),multiEvaluationDisplayView.getOriPrice()));
                    if(multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        singleSampleViewHolder.priceType .setText(R.string.coupon_price);
                    }
                    singleSampleViewHolder.couponPrice.setText(multiEvaluationDisplayView.getCouponOffStr());
                    singleSampleViewHolder.discountInfoLayout.setVisibility(View.VISIBLE);
                    singleSampleViewHolder.couponLayout.setVisibility(View.VISIBLE);
                } else {
                    // Neither cashback nor coupon: the discount block and origin price are hidden,
                    // and the label falls back as in the plain single row.
                    singleSampleViewHolder.originPrice.setVisibility(View.GONE);
                    singleSampleViewHolder.discountInfoLayout.setVisibility(View.GONE);
                    if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        if(multiEvaluationDisplayView.getUserType()==null) {
                            singleSampleViewHolder.priceType.setText(R.string.rmb_symbol_space);
                        } else {
                            singleSampleViewHolder.priceType.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getUserType())));
                        }
                    }
                }
            }
            // The actual price is set on every path.
            singleSampleViewHolder.actPrice.setText(multiEvaluationDisplayView.getActPrice());
        } else if (viewHolder instanceof Guide90MultiSampleViewHolder) {
            Guide90MultiSampleViewHolder multiSampleViewHolder=(Guide90MultiSampleViewHolder)viewHolder;
            // Same new-tag margin rule as the plain multi row: 22dp while the tag shows, 0
            // otherwise.
            multiSampleViewHolder.newEvaluationTag.setVisibility(isNew?View.VISIBLE:View.GONE);
            ((RelativeLayout.LayoutParams)multiSampleViewHolder.productName.getLayoutParams()).topMargin=isNew?PlatformUtil.dip2px(22):0;
            SpannableString spannableString=new SpannableString("@ "+multiEvaluationDisplayView.getGoodsTitle());
            spannableString.setSpan(new CenterImageSpan(context,R.drawable.common_icon_evaluation_tag_51),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            multiSampleViewHolder.productName.setText(spannableString);
            multiSampleViewHolder.title.setText(multiEvaluationDisplayView.getTitle());
            if(multiEvaluationDisplayView.getNumberOfSamples()!=0) {
                multiSampleViewHolder.productCount.setVisibility(View.VISIBLE);
                multiSampleViewHolder.productCount.setText(context.getString(R.string.evaluation_product_count,multiEvaluationDisplayView.getNumberOfSamples()));
            } else {
                multiSampleViewHolder.productCount.setVisibility(View.INVISIBLE);
            }
            // The whole photos frame is hidden when there are no photos.
            if(multiEvaluationDisplayView.getPhotoUrls()!=null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                multiSampleViewHolder.photosFrame.setVisibility(View.VISIBLE);
                // Same square-size formula as the plain multi row; it also hides the field
                // itemWidth.
                int itemWidth=(int)((PlatformUtil.getScreenDisplayMetrics()[0]-PlatformUtil.dip2px(12)*2-PlatformUtil.dip2px(12)*2-PlatformUtil.dip2px(8)*2)/2.5f);
                multiSampleViewHolder.photosContainer.removeAllViews();
                LinearLayout.LayoutParams lp=null;
                for (String photoUrl:multiEvaluationDisplayView.getPhotoUrls()) {
                    // Each photo is a small inflated layout holding the photo and a border
                    // overlay. Inflating with a null parent leaves its params to be set by addView
                    // with the square lp.
                    View container = LayoutInflater.from(context).inflate(R.layout.item_view_multi_sample_photo_item_90_evaluation, null);
                    CImageView cImageView = container.findViewById(R.id.photo_iv);
                    CImageView bgBorderIv = container.findViewById(R.id.bg_border_iv);
                    lp=new LinearLayout.LayoutParams(itemWidth,itemWidth);
                    cImageView.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    // Unlike the guide90 single row, a missing border URL here loads the default
                    // drawable through setImage with the same rounded shape.
                    if (!TextUtils.isEmpty(borderPhotoUrl)) {
                        bgBorderIv.setImage(borderPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    } else {
                        bgBorderIv.setImage(R.drawable.bg_default_90_evaluation_item, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    }
                    multiSampleViewHolder.photosContainer.addView(container,lp);
                    // The click goes on the whole photo container, and it reports the same entry
                    // as a tap on the row.
                    container.setOnClickListener(v->{
                        if(clickListener!=null){
                            clickListener.onEvaluationClick(multiEvaluationDisplayView);
                        }
                    });
                }
            } else {
                multiSampleViewHolder.photosFrame.setVisibility(View.GONE);
            }
            // Same tag building as the plain multi row, but in the C_008FED color.
            if(multiEvaluationDisplayView.getTags()!=null && !multiEvaluationDisplayView.getTags().isEmpty()) {
                multiSampleViewHolder.tagLayout.setVisibility(View.VISIBLE);
                multiSampleViewHolder.tagLayout.removeAllViews();
                TextView textView=null;
                for (String tag:multiEvaluationDisplayView.getTags()) {
                    textView=new TextView(context);
                    textView.setText("#"+tag);
                    textView.setTextSize(13);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
                    multiSampleViewHolder.tagLayout.addView(textView);
                }
            } else {
                multiSampleViewHolder.tagLayout.setVisibility(View.GONE);
            }
        }
        // Attached to every bound row, the error row included, so each tap reports this entry
        // through the optional listener.
        viewHolder.itemView.setOnClickListener(v->{
            if(clickListener!=null){
                clickListener.onEvaluationClick(multiEvaluationDisplayView);
            }
        });
    }

    /**
     * Appends rather than replaces; null or empty input is ignored and nothing is notified.
     * Example: with 10 entries and 5 new ones, the insert is reported at position 10 for 5 items.
     */
    public void setData(List<MultiEvaluationDisplayView> data) {
        if(data==null||data.isEmpty()) {
            return;
        }
        int oldEnd=evaluations.size();
        evaluations.addAll(data);
        notifyItemRangeInserted(oldEnd,data.size());
    }

    /**
     * Holds the plain single-sample row. Every view is looked up once here, so binds only change
     * content and visibility.
     */
    static class SingleSampleViewHolder extends RecyclerView.ViewHolder{

        CImageView coverImage;
        TextView newEvaluationTag;
        TextView title;
        TextView productName;
        TextView originPrice;
        LinearLayout actPriceLayout;
        TextView priceType;
        TextView actPrice;
        LinearLayout discountInfoLayout;
        LinearLayout couponLayout;
        LinearLayout guiderankDiscountLayout;
        TextView couponPrice;
        TextView guiderankDiscount;
        ConstraintLayout contentRoot;
        TextView specialSaleTag;

        SingleSampleViewHolder(View itemView){
            super(itemView);
            // Each holder applies 12dp horizontal padding to its root in code, which also sets top
            // and bottom padding to 0 and overrides the layout's padding.
            itemView.setPadding(PlatformUtil.dip2px(12),0,PlatformUtil.dip2px(12),0);
            coverImage=(CImageView)itemView.findViewById(R.id.cover_iv);
            newEvaluationTag=(TextView)itemView.findViewById(R.id.new_evaluation_tag_tv);
            title=(TextView)itemView.findViewById(R.id.title_tv);
            productName=(TextView)itemView.findViewById(R.id.product_name_tv);
            originPrice=(TextView)itemView.findViewById(R.id.origin_price_tv);
            actPriceLayout=(LinearLayout) itemView.findViewById(R.id.act_price_ll);
            priceType=(TextView)itemView.findViewById(R.id.price_type_tv);
            actPrice=(TextView)itemView.findViewById(R.id.act_price_tv);
            discountInfoLayout=(LinearLayout)itemView.findViewById(R.id.discount_info_ll);
            couponLayout=(LinearLayout)itemView.findViewById(R.id.coupon_view);
            couponPrice=(TextView)itemView.findViewById(R.id.coupon_price_tv);
            guiderankDiscountLayout=(LinearLayout)itemView.findViewById(R.id.guiderank_discount_view);
            guiderankDiscount=(TextView)itemView.findViewById(R.id.guiderank_discount_tv);
            contentRoot=(ConstraintLayout)itemView.findViewById(R.id.content_root);
            specialSaleTag = itemView.findViewById(R.id.special_sale_tag_tv);
            // Strike-through is added to the paint's existing flags on the original price.
            originPrice.getPaint().setFlags(originPrice.getPaint().getFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Index 0, 1 or 2 across the five arrays forms one sample slot, matching the _1, _2 and _3
     * view ids. The bind loop's bound comes from sampleLayouts' length, 3.
     */
    static class OldMultiSampleViewHolder extends RecyclerView.ViewHolder{

        TextView newEvaluationTag;
        TextView title;
        ConstraintLayout contentRoot;
        LinearLayout[] sampleLayouts=new LinearLayout[3];
        CImageView[] samplePhotos=new CImageView[3];
        TextView[] sampleProductNames=new TextView[3];
        TextView[] samplePriceTypes=new TextView[3];
        TextView[] sampleActPrices=new TextView[3];

        /**
         * Fills the slot arrays from the numbered ids in slot order, so slot j always pairs with
         * the ids ending in j+1.
         */
        OldMultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setPadding(PlatformUtil.dip2px(12),0,PlatformUtil.dip2px(12),0);
            newEvaluationTag=(TextView)itemView.findViewById(R.id.new_evaluation_tag_tv);
            title=(TextView)itemView.findViewById(R.id.title_tv);
            contentRoot=(ConstraintLayout)itemView.findViewById(R.id.content_root);
            sampleLayouts[0]=(LinearLayout) itemView.findViewById(R.id.sample_ll_1);
            samplePhotos[0]=(CImageView)itemView.findViewById(R.id.sample_photo_iv_1);
            sampleProductNames[0]=(TextView)itemView.findViewById(R.id.sample_product_name_tv_1);
            samplePriceTypes[0]=(TextView)itemView.findViewById(R.id.price_type_tv_1);
            sampleActPrices[0]=(TextView)itemView.findViewById(R.id.act_price_tv_1);
            sampleLayouts[1]=(LinearLayout) itemView.findViewById(R.id.sample_ll_2);
            samplePhotos[1]=(CImageView)itemView.findViewById(R.id.sample_photo_iv_2);
            sampleProductNames[1]=(TextView)itemView.findViewById(R.id.sample_product_name_tv_2);
            samplePriceTypes[1]=(TextView)itemView.findViewById(R.id.price_type_tv_2);
            sampleActPrices[1]=(TextView)itemView.findViewById(R.id.act_price_tv_2);
            sampleLayouts[2]=(LinearLayout) itemView.findViewById(R.id.sample_ll_3);
            samplePhotos[2]=(CImageView)itemView.findViewById(R.id.sample_photo_iv_3);
            sampleProductNames[2]=(TextView)itemView.findViewById(R.id.sample_product_name_tv_3);
            samplePriceTypes[2]=(TextView)itemView.findViewById(R.id.price_type_tv_3);
            sampleActPrices[2]=(TextView)itemView.findViewById(R.id.act_price_tv_3);
        }
    }

    /**
     * Holds the plain multi-sample row; photosContainer and tagLayout are emptied and refilled on
     * every bind.
     */
    static class MultiSampleViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout contentRoot;
        TextView productName;
        TextView productCount;
        RoundRectFrameLayout photosFrame;
        LinearLayout photosContainer;
        TextView title;
        FlexboxLayout tagLayout;
        TextView newEvaluationTag;

        MultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setPadding(PlatformUtil.dip2px(12),0,PlatformUtil.dip2px(12),0);
            contentRoot=(RelativeLayout) itemView.findViewById(R.id.content_root);
            productName=(TextView)itemView.findViewById(R.id.product_name_tv);
            productCount=(TextView) itemView.findViewById(R.id.product_count_tv);
            photosFrame=(RoundRectFrameLayout)itemView.findViewById(R.id.photos_fl);
            photosContainer=(LinearLayout) itemView.findViewById(R.id.photos_container_ll);
            title=(TextView) itemView.findViewById(R.id.title_tv);
            tagLayout=(FlexboxLayout)itemView.findViewById(R.id.tag_fbl);
            newEvaluationTag=(TextView)itemView.findViewById(R.id.new_evaluation_tag_tv);
            // The inner content gets 12dp side and 16dp top and bottom padding, on top of the
            // outer 12dp side padding.
            contentRoot.setPadding(PlatformUtil.dip2px(12),PlatformUtil.dip2px(16),PlatformUtil.dip2px(12),PlatformUtil.dip2px(16));
        }
    }

    /**
     * Holds the video row; the bind writes the player's cover and length, the title, the team name
     * and the outer new tag.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder{
        EmptyControlVideoPlayer videoPlayer;
        View maskView;
        TextView title;
        TextView teamName;
        TextView newEvaluationTag;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setPadding(PlatformUtil.dip2px(12),0,PlatformUtil.dip2px(12),0);
            videoPlayer=(EmptyControlVideoPlayer)itemView.findViewById(R.id.video_player);
            title=(TextView) itemView.findViewById(R.id.title_tv);
            teamName=(TextView)itemView.findViewById(R.id.team_tv);
            maskView=(View)itemView.findViewById(R.id.mask_view);
            newEvaluationTag=(TextView)itemView.findViewById(R.id.new_evaluation_tag_tv_outer);
        }
    }

    /**
     * Has the same price views as SingleSampleViewHolder, plus the border image view that guide90
     * binds fill.
     */
    static class Guide90SingleViewHolder extends RecyclerView.ViewHolder{

        CImageView coverImage;
        CImageView bgBorderImage;
        TextView newEvaluationTag;
        TextView title;
        TextView productName;
        TextView originPrice;
        LinearLayout actPriceLayout;
        TextView priceType;
        TextView actPrice;
        LinearLayout discountInfoLayout;
        LinearLayout couponLayout;
        LinearLayout guiderankDiscountLayout;
        TextView couponPrice;
        TextView guiderankDiscount;

        /**
         * Uses the same view ids as the plain single row, plus bg_border_iv.
         */
        Guide90SingleViewHolder(View itemView){
            super(itemView);
            itemView.setPadding(PlatformUtil.dip2px(12),0,PlatformUtil.dip2px(12),0);
            coverImage=(CImageView)itemView.findViewById(R.id.cover_iv);
            bgBorderImage = itemView.findViewById(R.id.bg_border_iv);
            newEvaluationTag=(TextView)itemView.findViewById(R.id.new_evaluation_tag_tv);
            title=(TextView)itemView.findViewById(R.id.title_tv);
            productName=(TextView)itemView.findViewById(R.id.product_name_tv);
            originPrice=(TextView)itemView.findViewById(R.id.origin_price_tv);
            actPriceLayout=(LinearLayout) itemView.findViewById(R.id.act_price_ll);
            priceType=(TextView)itemView.findViewById(R.id.price_type_tv);
            actPrice=(TextView)itemView.findViewById(R.id.act_price_tv);
            discountInfoLayout=(LinearLayout)itemView.findViewById(R.id.discount_info_ll);
            couponLayout=(LinearLayout)itemView.findViewById(R.id.coupon_view);
            couponPrice=(TextView)itemView.findViewById(R.id.coupon_price_tv);
            guiderankDiscountLayout=(LinearLayout)itemView.findViewById(R.id.guiderank_discount_view);
            guiderankDiscount=(TextView)itemView.findViewById(R.id.guiderank_discount_tv);
            // Same strike-through treatment as the plain single row.
            originPrice.getPaint().setFlags(originPrice.getPaint().getFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Like MultiSampleViewHolder but without a content root or its inner padding; photos and tags
     * are rebuilt on every bind.
     */
    static class Guide90MultiSampleViewHolder extends RecyclerView.ViewHolder{
        TextView productName;
        TextView productCount;
        RoundRectFrameLayout photosFrame;
        LinearLayout photosContainer;
        TextView title;
        FlexboxLayout tagLayout;
        TextView newEvaluationTag;

        Guide90MultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setPadding(PlatformUtil.dip2px(12),0,PlatformUtil.dip2px(12),0);
            productName=(TextView)itemView.findViewById(R.id.product_name_tv);
            productCount=(TextView) itemView.findViewById(R.id.product_count_tv);
            photosFrame=(RoundRectFrameLayout)itemView.findViewById(R.id.photos_fl);
            photosContainer=(LinearLayout) itemView.findViewById(R.id.photos_container_ll);
            title=(TextView) itemView.findViewById(R.id.title_tv);
            tagLayout=(FlexboxLayout)itemView.findViewById(R.id.tag_fbl);
            newEvaluationTag=(TextView)itemView.findViewById(R.id.new_evaluation_tag_tv);
        }
    }

    /**
     * Has no views of its own; the error layout is shown as inflated, and only the row click
     * listener is attached.
     */
    static class ErrorViewHolder extends RecyclerView.ViewHolder{

        ErrorViewHolder(View itemView){
            super(itemView);
        }
    }

}
