/*
 * Renders one special topic as a RecyclerView list: a header row, body rows and a footer row, all
 * read from the SpecialTopic given to the constructor. When the topic type is 0, each
 * SpecialContent becomes its own row. getItemViewType picks that row's layout from the content's
 * target type, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from
 * the entry at position - 1. Any other topic type shows a single middle row that stacks every
 * picture of the topic into one container. Picture urls may carry a "#ratio" suffix that sizes the
 * image from the screen width, and buildPhotoUrl adjusts each url to the network type before Glide
 * loads it. Taps and share-button presses are forwarded to an optional OnComponentClick listener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.bean.SpecialContent;
import com.brivavik.bizranking.network.bean.SpecialTopic;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CustomFontTextView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.webview.NounExplanationWebViewClient;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Row positions map to content indexes offset by one, because position 0 is always the header. The
 * last position is always the footer.
 */
public class SpecialTopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Each must
     * stay distinct, because RecyclerView pools and reuses holders by this value.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_TEXT = 2;
    private final int TYPE_PIC = 3;
    private final int TYPE_TITLE = 4;
    private final int TYPE_ORDER_TITLE = 5;
    private final int TYPE_PARTING_LINE = 6;
    private final int TYPE_GLOBAL_ITEM = 7;
    private final int TYPE_SPU = 8;
    private final int TYPE_PRODUCT_INFO = 9;
    private final int TYPE_DISCOUNT = 10;
    private final int TYPE_DISCOUNT_ALT = 11;
    private final int TYPE_WEBVIEW = 12;
    private final int TYPE_GOODS_CARD = 13;
    private final int TYPE_LINK_CARD = 14;
    private final int TYPE_ITEM = 15;
    private final int TYPE_CROWD_TEST = 16;
    private final int TYPE_PICTURES = 17;

    private Context context;
    /**
     * Source of every row. getItemCount reads its content list on each call, so the list's size
     * must match what the adapter was last told about.
     */
    private SpecialTopic topic;
    /**
     * Cached copy of topic.getType(). getItemViewType and onBindViewHolder branch on this copy,
     * while getItemCount calls topic.getType() again, so both must agree for the row layout to be
     * consistent.
     */
    private int topicType;
    /**
     * May be null. Every callback site in this adapter checks it before calling.
     */
    private OnComponentClick listener;
    /**
     * One Gson instance and the two reflected bean types below are built once and reused by every
     * card bind. Each card bind converts a content's view object into DiscountView or
     * PurchasingView.
     */
    private Gson gson;
    private Type discountType;
    private Type purchasingType;
    /**
     * Read only by FooterViewHolder's constructor, so it decides the share bar once for each
     * footer holder when that holder is created.
     */
    private boolean showShareBar;

    /**
     * Calls topic.getType() at once, so topic must be non-null here, even though getItemCount also
     * allows a null topic.
     */
    public SpecialTopicDetailAdapter(Context context, SpecialTopic topic, boolean showShareBar, OnComponentClick listener) {
        this.context = context;
        this.topic = topic;
        this.topicType = topic.getType();
        this.listener = listener;
        this.gson = new Gson();
        discountType = new TypeToken<DiscountView>(){}.getType();
        purchasingType = new TypeToken<PurchasingView>(){}.getType();
        this.showShareBar = showShareBar;
    }

    /**
     * Returns the url unchanged when PlatformUtil.isWifiNetWork() is true, and otherwise appends a
     * fixed suffix, so "a.jpg" becomes "a.jpg/W0936". Callers strip any "#ratio" part before
     * calling.
     */
    private String buildPhotoUrl(String url){
        if (PlatformUtil.isWifiNetWork()){
            return url;
        }else{
            return url + "/W0936";
        }
    }

    /**
     * Type-0 topics get one row per content plus header and footer, so 5 contents give 7 rows. Any
     * other type always gets 3 rows (header, one pictures row, footer), even with an empty content
     * list. A null topic or a null content list gives 0 rows.
     */
    @Override
    public int getItemCount() {
        return topic != null && topic.getContents() != null ? (topic.getType() == 0 ? topic.getContents().size() + 2 : 3) : 0;
    }

    /**
     * Position 0 and the last position are fixed as header and footer before anything else. For
     * non-zero topic types the single middle row is the pictures row. Otherwise the content's
     * target type is mapped to a layout, and any unlisted target type, including 1 and 3 that
     * ItemViewHolder labels, falls to TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() -1) {
            return TYPE_FOOTER;
        }
        if (topicType != 0) {
            return TYPE_PICTURES;
        }
        // The entry is read at position - 1 because position 0 is the header. Target types 39 and
        // 41 give two codes that onCreateViewHolder serves with one layout.
        switch (topic.getContents().get(position - 1).getTargetType()) {
            case 100:
                return TYPE_TEXT;
            case 101:
                return TYPE_PIC;
            case 103:
                return TYPE_TITLE;
            case 104:
                return TYPE_ORDER_TITLE;
            case 105:
                return TYPE_PARTING_LINE;
            case 19:
                return TYPE_GLOBAL_ITEM;
            case 52:
                return TYPE_SPU;
            case 15:
                return TYPE_PRODUCT_INFO;
            case 39:
                return TYPE_DISCOUNT;
            case 41:
                return TYPE_DISCOUNT_ALT;
            case 106:
                return TYPE_WEBVIEW;
            case 107:
                return TYPE_GOODS_CARD;
            case 108:
                return TYPE_LINK_CARD;
            case 49:
                return TYPE_CROWD_TEST;
            default:
                return TYPE_ITEM;
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, so each branch must match the
     * holder built for that type in onCreateViewHolder. Header and footer return early because
     * they have no content entry.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // For non-zero topic types all four header parts are hidden, so the header row stays
            // in the list but shows no cover, title, info or divider.
            if (topicType == 0) {
                ((HeaderViewHolder) holder).cover.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).title.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).infoLayout.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).divider.setVisibility(View.VISIBLE);

                // Index 0 of the metrics array is taken as the screen width that the cover height
                // is derived from.
                int[] sizes = PlatformUtil.getScreenDisplayMetrics();
                int width = sizes[0];
                int height;
                // A "#<ratio>" suffix on the picture url gives its height/width ratio
                if (topic.getPicUrl().lastIndexOf("#") >= 0) {
                    // The part after "#" is parsed as the ratio, so width 1080 with "#0.5" makes
                    // the cover 540 high. A suffix that is not a number makes parseDouble throw.
                    height =(int)(width * Double.parseDouble(topic.getPicUrl().split("#")[1]));
                } else {
                    // Without a ratio the cover uses 16:9. A width of 1080 gives 1080 * 9 / 16.0 =
                    // 607.5, which the cast truncates to 607.
                    height = (int) (width * 9 / 16.0F);
                }
                ((RelativeLayout.LayoutParams) ((HeaderViewHolder) holder).cover.getLayoutParams()).height = height;
                ((HeaderViewHolder) holder).cover.setImage(topic.getPicUrl(), "/W0960");
                ((HeaderViewHolder) holder).title.setText(topic.getTitle());
                ((HeaderViewHolder) holder).time.setText(TimeUtil.covert2DisplayTime(topic.getCreateTime(), 19));
                ((HeaderViewHolder) holder).editor.setText(context.getString(R.string.guiderank_editor, topic.getEditor()));
            }else{
                ((HeaderViewHolder) holder).cover.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).title.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).infoLayout.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).divider.setVisibility(View.GONE);
            }
            // Returns before the content lookup below, which would read index -1 for position 0.
            return;
        } else if (holder instanceof FooterViewHolder) {
            if (topicType == 0) {
                if (topic.haveRankings()){
                    ((FooterViewHolder) holder).relatedLayout.setVisibility(View.VISIBLE);
                    // A new TopicRelatedAdapter is set on every bind, so the related list shows
                    // the current topic's rankings even in a recycled footer holder.
                    TopicRelatedAdapter adapter = new TopicRelatedAdapter(context,topic.getRelatedRankings());
                    ((FooterViewHolder) holder).relatedList.setAdapter(adapter);
                    ((FooterViewHolder) holder).relatedList.setOnItemClickListener((parent, view, position1, id) -> {
                        if (listener != null){
                            // position1 is the tapped row of the related list, not a RecyclerView
                            // position, so the ranking id comes from that list's own adapter.
                            listener.onRankingClick(adapter.getItem(position1).getRankingId());
                        }
                    });
                }else{
                    ((FooterViewHolder) holder).relatedLayout.setVisibility(View.GONE);
                }
            }else{
                ((FooterViewHolder) holder).relatedLayout.setVisibility(View.GONE);
            }
            // Returns before the content lookup, because the footer position is one past the last
            // content index for type-0 topics.
            return;
        }
        // Non-zero topic types always report a pictures row, even with no contents. Clearing the
        // container and returning here keeps get(position - 1) below from reading an empty list.
        if (holder instanceof PicturesViewHolder && topic.getContents().isEmpty()) {
            ((PicturesViewHolder) holder).container.removeAllViews();
            return;
        }
        SpecialContent content = topic.getContents().get(position - 1);
        int targetType = content.getTargetType();
        // targetType and id are captured per bind, so the click lambdas created below forward this
        // row's values and not those of an earlier binding of the same holder.
        String id = content.getTargetId();
        if (holder instanceof TextViewHolder) {
            // The font size preference is read on every bind and applied in sp, so a changed
            // setting shows the next time a text row is bound.
            int textSize = BizrankingPreHelper.getFontSize();
            ((TextViewHolder) holder).content.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            ((TextViewHolder) holder).content.setText(content.getContent());
        } else if (holder instanceof PicViewHolder) {
            String url = content.getPhotoUrl();
            int width = PlatformUtil.getScreenDisplayMetrics()[0];
            // The "#ratio" fragment is cut off before loading and only sizes the view. For
            // example, width 1080 and ratio 1.2 give a height of 1296. Without a ratio the
            // layout params from the layout file are restored.
            if (url.lastIndexOf("#") >= 0) {
                // Only the part before "#" is loaded, while the ratio is read again from the full
                // photo url.
                url = url.split("#")[0];
                int height =(int)(width * Double.parseDouble(content.getPhotoUrl().split("#")[1]));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, height);
                ((PicViewHolder) holder).img.setLayoutParams(params);
                // The ratio-sized params replace the image's params on this holder, which is why
                // the other branch must put defaultParams back.
                Glide.with(context).load(buildPhotoUrl(url)).into(((PicViewHolder) holder).img);
            }else{
                ((PicViewHolder) holder).img.setLayoutParams(((PicViewHolder) holder).defaultParams);
                Glide.with(context).load(buildPhotoUrl(content.getPhotoUrl())).into(((PicViewHolder) holder).img);
            }
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).title.setText(content.getContent());
        } else if (holder instanceof OrderTitleViewHolder) {
            // The order text is trimmed before parsing, so " 3 " is read as 3.
            String order = content.getOrder().trim();
            String title = content.getOrderredTitle();
            // An order that is not numeric falls into the NumberFormatException branch and hides
            // the badge, the same as an empty order.
            if (!TextUtils.isEmpty(order)){
                try {
                    int orderInt;
                    orderInt = Integer.parseInt(order);
                    // Orders below 10 get a leading zero, so "3" shows as "03", while "12" is
                    // shown as it is.
                    if (orderInt < 10) {
                        order = "0" + order;
                    }
                    ((OrderTitleViewHolder) holder).orderLayout.setVisibility(View.VISIBLE);
                    ((OrderTitleViewHolder) holder).order.setText(order);
                } catch (NumberFormatException e) {
                    ((OrderTitleViewHolder) holder).orderLayout.setVisibility(View.GONE);
                }
            }else{
                ((OrderTitleViewHolder) holder).orderLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)){
                ((OrderTitleViewHolder) holder).title.setVisibility(View.VISIBLE);
                // The indent choice depends on the badge visibility set just above, so the order
                // block must run before this one.
                if (((OrderTitleViewHolder) holder).orderLayout.getVisibility() == View.VISIBLE){
                    SpannableStringBuilder builder = new SpannableStringBuilder(content.getOrderredTitle());
                    // The first line is indented by the width PlatformUtil.getViewWidth reports
                    // for the order view plus 12dp, and later lines by 0. The title therefore
                    // starts beside the badge and wraps back to the left edge.
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(PlatformUtil.getViewWidth(((OrderTitleViewHolder) holder).order)+PlatformUtil.dip2px(12f), 0);
                    builder.setSpan(span,0,builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ((OrderTitleViewHolder) holder).title.setText(builder);
                }else{
                    ((OrderTitleViewHolder) holder).title.setText(content.getOrderredTitle());
                }
            }else{
                ((OrderTitleViewHolder) holder).title.setVisibility(View.GONE);
            }
        } else if (holder instanceof PartingLineViewHolder) {
            ((PartingLineViewHolder) holder).title.setText(content.getContent().replaceAll("(.{1})","$1 "));
        } else if (holder instanceof GlobalItemViewHolder) {
            ((GlobalItemViewHolder) holder).photo.setImage(content.getPhotoUrl());
            ((GlobalItemViewHolder) holder).title.setText(content.getContent());
            ((GlobalItemViewHolder) holder).desc.setText(content.getDescription());
            ((GlobalItemViewHolder) holder).itemView.setOnClickListener(v -> {
                if (listener != null){
                    // The title handed to the listener is the content text, the same text shown in
                    // the row.
                    listener.onGlobalItemClick(targetType, id, content.getContent());
                }
            });
        } else if (holder instanceof SpuViewHolder) {
            // A fresh listener is set on every bind, so a recycled holder forwards the id of the
            // row it now shows.
            holder.itemView.setOnClickListener(new OnBizrankingClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null){
                        listener.onSpuClick(id);
                    }
                }
            });
            ((SpuViewHolder) holder).photo.setImage(content.getPhotoUrl());
            ((SpuViewHolder) holder).name.setText(content.getContent());
            if (content.getDescription() != null){
                // The description is parsed as an integer and divided by 100 as a float, so "1999"
                // shows as 19.99 and "2000" as 20.0. A description that is not an integer makes
                // parseInt throw.
                int price = Integer.parseInt(content.getDescription());
                ((SpuViewHolder) holder).price.setText(String.valueOf(price / 100f));
            }
        } else if (holder instanceof ProductInfoViewHolder) {
            ((ProductInfoViewHolder) holder).photo.setImage(content.getPhotoUrl());
            // Only a remark of exactly "1" adds the icon before the name. Any other remark shows
            // the plain name.
            if (content.getRemark().equals("1")){
                SpannableString spannableString= new SpannableString("@@ " + content.getContent());
                CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.common_icon_auth_48);
                // The two "@" characters at indexes 0 and 1 are placeholders that the image span
                // draws over. The space after them separates the icon from the name.
                spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ProductInfoViewHolder) holder).name.setText(spannableString);
            }else{
                ((ProductInfoViewHolder) holder).name.setText(content.getContent());
            }
            if (content.getDescription() != null){
                // Unlike the SPU row, this description is parsed as a decimal amount and is not
                // divided by 100.
                float price = Float.parseFloat(content.getDescription());
                // The "0.00" pattern always gives two decimals and one integer digit at least. 19.5
                // becomes "19.50", and 0.5 becomes "0.50".
                String strPrice = new DecimalFormat("0.00").format(price);
                ((ProductInfoViewHolder) holder).price.setText(strPrice);
            }
            holder.itemView.setOnClickListener(v -> {
                if (listener != null){
                    listener.onProductClick(targetType, id);
                }
            });
        } else if (holder instanceof DiscountViewHolder) {
            // The view object is turned into a JSON tree and read back as a DiscountView, which
            // converts whatever structure getViewObject returns into the typed bean. A null view
            // object yields null here, and the row is then not filled.
            JsonElement element = gson.toJsonTree(content.getViewObject());
            DiscountView view = gson.fromJson(element, discountType);
            if (view != null){
                ((DiscountViewHolder) holder).photo.setImage(view.getPhotoUrl());
                ((DiscountViewHolder) holder).name.setText(view.getTitle());
                ((DiscountViewHolder) holder).off.setText(context.getString(R.string.discount_off, view.getOff()));
                ((DiscountViewHolder) holder).originPrice.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(view.getFloatOrgPrice()));
                ((DiscountViewHolder) holder).newPrice.setText(context.getString(R.string.rmb_space_string_format, view.getActPriceAfterCashback()));
                // Target type 39 is the coupon case and labels the platform from the user type.
                // Every other target type labels both source and platform from the platform type.
                if (view.getTargetType() == 39){
                    ((DiscountViewHolder) holder).source.setText(R.string.coupon_discount);
                    // User types outside the seven listed codes set no platform text in this bind.
                    switch (view.getUserType()){
                        case 0:
                            ((DiscountViewHolder) holder).platform.setText(R.string.user_type_platform_tb);
                            break;
                        case 1:
                            ((DiscountViewHolder) holder).platform.setText(R.string.user_type_platform_tmall);
                            break;
                        case 100:
                            ((DiscountViewHolder) holder).platform.setText(R.string.user_type_platform_amazon);
                            break;
                        case 101:
                            ((DiscountViewHolder) holder).platform.setText(R.string.user_type_platform_jd);
                            break;
                        case 102:
                            ((DiscountViewHolder) holder).platform.setText(R.string.user_type_platform_suning);
                            break;
                        case 103:
                            ((DiscountViewHolder) holder).platform.setText(R.string.user_type_platform_wph);
                            break;
                        case 106:
                            ((DiscountViewHolder) holder).platform.setText(R.string.user_type_platform_pdd);
                            break;
                    }
                }else{
                    // Only platform types 0 and 1 set these labels. Other values set neither.
                    switch (view.getPlatformType()){
                        case 0:
                            ((DiscountViewHolder) holder).source.setText(R.string.source_type_tb_tmall);
                            ((DiscountViewHolder) holder).platform.setText(R.string.source_platform_juhuasuan);
                            break;
                        case 1:
                            ((DiscountViewHolder) holder).source.setText(R.string.source_type_jd);
                            ((DiscountViewHolder) holder).platform.setText(R.string.user_type_platform_jd);
                            break;
                    }
                }
                // INVISIBLE rather than GONE keeps the space the ranking block takes in the layout
                // when there is no category name.
                if (!TextUtils.isEmpty(view.getCategoryName())){
                    ((DiscountViewHolder) holder).rankingLayout.setVisibility(View.VISIBLE);
                    ((DiscountViewHolder) holder).rankingName.setText(context.getString(R.string.product_ranking, view.getCategoryName()));
                    ((DiscountViewHolder) holder).num.setText(context.getString(R.string.seq, view.getSeq()));
                }else{
                    ((DiscountViewHolder) holder).rankingLayout.setVisibility(View.INVISIBLE);
                }
                // The click passes the whole converted DiscountView to the listener, not an id.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null){
                        listener.onDiscountClick(view);
                    }
                });
            }
        } else if (holder instanceof WebViewHolder) {
            // The content text is wrapped by BuildHtmlUtil.getPublicTestHtmlStr and loaded as HTML
            // with a null base url. The WebView client is replaced on every bind and forwards each
            // string it reports as a noun click.
            String url = content.getContent();
            ((WebViewHolder) holder).webView.setWebViewClient(new NounExplanationWebViewClient(context, s -> {
                if (listener != null){
                    listener.onNounClick(s);
                }
            }));
            ((WebViewHolder) holder).webView.loadDataWithBaseURL(null, BuildHtmlUtil.getPublicTestHtmlStr(url), "text/html", "utf-8", null);
        } else if (holder instanceof GoodsCardViewHolder) {
            // Same JSON round trip as the discount row, but read as PurchasingView. The link card
            // below uses the same type and shows the remark instead of a price.
            JsonElement element = gson.toJsonTree(content.getViewObject());
            PurchasingView view = gson.fromJson(element, purchasingType);
            if (view != null){
                ((GoodsCardViewHolder) holder).photo.setImage(view.getPhotoUrl());
                ((GoodsCardViewHolder) holder).name.setText(view.getName());
                ((GoodsCardViewHolder) holder).price.setText(view.getFinalPrice());
                // The click sends the card's click url rather than the content's target id.
                holder.itemView.setOnClickListener(new OnBizrankingClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (listener != null){
                            listener.onGoodsCardClick(view.getClickUrl());
                        }
                    }
                });
            }
        } else if (holder instanceof LinkCardViewHolder) {
            JsonElement element = gson.toJsonTree(content.getViewObject());
            PurchasingView view = gson.fromJson(element, purchasingType);
            if (view != null) {
                ((LinkCardViewHolder) holder).photo.setImage(view.getPhotoUrl());
                ((LinkCardViewHolder) holder).title.setText(view.getName());
                ((LinkCardViewHolder) holder).desc.setText(view.getRemark());
                // Link cards forward the converted view's click url, the same as goods cards.
                holder.itemView.setOnClickListener(new OnBizrankingClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (listener != null){
                            listener.onLinkCardClick(view.getClickUrl());
                        }
                    }
                });
            }
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).cover.setImage(content.getPhotoUrl(), "/W0408");
            ((ItemViewHolder) holder).title.setText(content.getContent());
            // Only target types 1 and 3 set the type label. For other types the label is cleared
            // here.
            switch (content.getTargetType()){
                case 1:
                    ((ItemViewHolder) holder).type.setText(context.getString(R.string.topic_content_type, "精选"));
                    break;
                case 3:
                    ((ItemViewHolder) holder).type.setText(context.getString(R.string.topic_content_type, "榜单"));
                    break;
                default:
                    ((ItemViewHolder) holder).type.setText("");
                    break;
            }
            ((ItemViewHolder) holder).contentLayout.setOnClickListener(v -> {
                // The click is set on contentLayout, not on the whole item view, so only that area
                // forwards the target type and id.
                if (listener != null){
                    listener.onItemClick(targetType, id);
                }
            });
        } else if (holder instanceof CrowdTestViewHolder) {
            // content1 is the same entry as content above, read again by position.
            SpecialContent content1 = topic.getContents().get(position - 1);
            ((CrowdTestViewHolder) holder).photo.setImage(content1.getPhotoUrl());
            ((CrowdTestViewHolder) holder).title.setText(content1.getName());
            holder.itemView.setOnClickListener(v -> {
                if (listener != null){
                    listener.onCrowdTestClick(content1.getTargetId());
                }
            });
        } else if (holder instanceof PicturesViewHolder) {
            ((PicturesViewHolder) holder).container.removeAllViews();
            // The container is emptied first because each bind adds a fresh view for each row.
            // Without this, a rebind would append a second copy of every row.
            int i = 0;
            // i walks the contents and advances by 1 or 2, depending on whether a row used one or
            // two pictures. For view types [1, 2, 2, 2, 1] the rows are: a large picture, a pair
            // from entries 1 and 2, a lone left picture from entry 3 (because entry 4 is not type
            // 2), and a large picture.
            while (i < topic.getContents().size()){
                View view;
                // View type 1 gives a full-width picture row that uses one entry. Any other view
                // type starts a half-width pair.
                if (topic.getContents().get(i).getViewType() == 1){
                    // Inflating with a null parent drops the root's layout_ attributes from the
                    // XML. The container's addView call then gives the row the container's default
                    // layout params.
                    view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_pic_large_pics, null);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    Glide.with(context).clear(img);
                    SpecialContent picBean = topic.getContents().get(i);
                    int itemTargetType = picBean.getTargetType();
                    String itemTargetId =picBean.getTargetId();
                    String picUrl =picBean.getPhotoUrl();
                    // The large picture is sized against the full screen width, so width 1080 and
                    // ratio 0.75 give a height of 810.
                    int width = PlatformUtil.getScreenDisplayMetrics()[0];

                    if (picUrl.lastIndexOf("#") >= 0) {
                        String pic = picUrl.split("#")[0];
                        int height = (int) (width * Double.parseDouble(picUrl.split("#")[1]));
                        img.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, height));
                        Glide.with(context).load(buildPhotoUrl(pic)).into(img);
                    } else {
                        Glide.with(context).load(buildPhotoUrl(picBean.getPhotoUrl())).into(img);
                    }
                    // Target type 102 sends the content text to onContentClick in place of the
                    // target id. The left and right pictures below follow the same rule.
                    view.setOnClickListener(v -> {
                        if (listener != null){
                            if (itemTargetType == 102){
                                listener.onContentClick(itemTargetType, picBean.getContent());
                            }else{
                                listener.onContentClick(itemTargetType, itemTargetId);
                            }
                        }
                    });
                    // A large picture uses one entry.
                    i++;
                }else{
                    view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_pic_small_pics, null);
                    ImageView leftImg = (ImageView) view.findViewById(R.id.img_left);
                    ImageView rightImg = (ImageView) view.findViewById(R.id.img_right);
                    SpecialContent leftPicBean = topic.getContents().get(i);
                    int leftItemTargetType =leftPicBean.getTargetType();
                    // Each half of a pair is sized against half the screen width. A 1080 screen
                    // gives 540, and a ratio of 1.5 then makes the image 810 high.
                    int width = PlatformUtil.getScreenDisplayMetrics()[0]/2;
                    String leftItemTargetId =leftPicBean.getTargetId();
                    String leftPicUrl =leftPicBean.getPhotoUrl();
                    // Without a ratio, the left image keeps the params it was inflated with.
                    if (leftPicUrl.lastIndexOf("#") >= 0) {
                        String pic = leftPicUrl.split("#")[0];
                        double factor = Double.parseDouble(leftPicUrl.split("#")[1]);
                        int height = (int) (width * factor);
                        leftImg.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                        Glide.with(context).load(buildPhotoUrl(pic)).into(leftImg);
                    } else {
                        Glide.with(context).load(buildPhotoUrl(leftPicBean.getPhotoUrl())).into(leftImg);
                    }
                    leftImg.setOnClickListener(v -> {
                        if (listener != null){
                            if (leftItemTargetType == 102){
                                listener.onContentClick(leftItemTargetType, leftPicBean.getContent());
                            }else{
                                listener.onContentClick(leftItemTargetType, leftItemTargetId);
                            }
                        }
                    });
                    // The right slot is filled only when a next entry exists and has view type 2.
                    // Otherwise the right image stays as inflated and only one entry is used.
                    if (i != topic.getContents().size() -1){
                        if (topic.getContents().get(i + 1).getViewType() == 2){
                            SpecialContent rightPicBean = topic.getContents().get(i + 1);
                            int rightItemTargetType =rightPicBean.getTargetType();
                            String rightItemTargetId =rightPicBean.getTargetId();
                            String rightPicUrl =rightPicBean.getPhotoUrl();
                            int rightWidth = PlatformUtil.getScreenDisplayMetrics()[0]/2;
                            if (rightPicUrl.lastIndexOf("#") >= 0) {
                                String pic = rightPicUrl.split("#")[0];
                                int height = (int) (rightWidth * Double.parseDouble(rightPicUrl.split("#")[1]));
                                rightImg.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, height));
                                Glide.with(context).load(buildPhotoUrl(pic)).into(rightImg);
                            } else {
                                Glide.with(context).load(buildPhotoUrl(rightPicBean.getPhotoUrl())).into(rightImg);
                            }
                            rightImg.setOnClickListener(v -> {
                                if (listener != null)  {
                                    if (rightItemTargetType == 102){
                                        listener.onContentClick(rightItemTargetType, rightPicBean.getContent());
                                    }else{
                                        listener.onContentClick(rightItemTargetType, rightItemTargetId);
                                    }
                                }
                            });
                            // Two entries were used: the left picture and the right picture.
                            i += 2;
                        }else{
                            i++;
                        }
                    }else{
                        i++;
                    }
                }
                ((PicturesViewHolder) holder).container.addView(view);
            }
        }
    }

    /**
     * Every code that getItemViewType returns has a case here, so the final null return is reached
     * only for other codes. Each layout is inflated against parent with attachToRoot false, so
     * RecyclerView attaches the view and the XML layout params are kept.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.header_view_special_topic, parent, false);
                return new HeaderViewHolder(view);
            case TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(R.layout.footer_view_special_topic, parent, false);
                return new FooterViewHolder(view);
            case TYPE_TEXT:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_text, parent, false);
                return new TextViewHolder(view);
            case TYPE_PIC:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_pic, parent, false);
                return new PicViewHolder(view);
            case TYPE_TITLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_title, parent, false);
                return new TitleViewHolder(view);
            case TYPE_ORDER_TITLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_order_title, parent, false);
                return new OrderTitleViewHolder(view);
            case TYPE_PARTING_LINE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_parting_line, parent, false);
                return new PartingLineViewHolder(view);
            case TYPE_GLOBAL_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_global_item, parent, false);
                return new GlobalItemViewHolder(view);
            case TYPE_SPU:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_spu, parent, false);
                return new SpuViewHolder(view);
            case TYPE_PRODUCT_INFO:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_product_info, parent, false);
                return new ProductInfoViewHolder(view);
            case TYPE_DISCOUNT:
            // Both discount codes share one layout and holder. onBindViewHolder tells them apart
            // by the converted DiscountView's own target type.
            case TYPE_DISCOUNT_ALT:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_discount, parent, false);
                return new DiscountViewHolder(view);
            case TYPE_WEBVIEW:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_special_topic_detail_content_webview, parent, false);
                return new WebViewHolder(view);
            case TYPE_GOODS_CARD:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_special_topic_detail_content_goods_card, parent, false);
                return new GoodsCardViewHolder(view);
            case TYPE_LINK_CARD:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_special_topic_detail_content_link_card, parent, false);
                return new LinkCardViewHolder(view);
            case TYPE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_item, parent, false);
                return new ItemViewHolder(view);
            case TYPE_CROWD_TEST:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_topic_detail_content_crowd_test, parent, false);
                return new CrowdTestViewHolder(view);
            case TYPE_PICTURES:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_special_topic_pictures, parent, false);
                return new PicturesViewHolder(view);
            default:
                break;
        }
        return null;
    }

    /**
     * Holds cover, title, info and divider views. onBindViewHolder shows or hides these four
     * groups together based on the topic type.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        CImageView cover;
        TextView title;
        LinearLayout infoLayout;
        TextView time;
        TextView editor;
        View divider;

        HeaderViewHolder(View view) {
            super(view);
            cover = (CImageView) view.findViewById(R.id.cover_iv);
            title = (TextView) view.findViewById(R.id.title_tv);
            infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
            time = (TextView) view.findViewById(R.id.topic_time_tv);
            editor = (TextView) view.findViewById(R.id.topic_editor_tv);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * The share listeners are set once here and not on bind, so showShareBar at creation decides
     * whether this holder ever forwards share taps.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout shareLayout;
        TextView wechat;
        TextView weibo;
        TextView wechatCircle;
        TextView qq;
        TextView qqZone;
        LinearLayout relatedLayout;
        ListViewInScrollView relatedList;
        FooterViewHolder(View view) {
            super(view);
            shareLayout = (LinearLayout) view.findViewById(R.id.share_ll);
            wechat = (TextView) view.findViewById(R.id.wechat_tv);
            weibo = (TextView) view.findViewById(R.id.weibo_tv);
            wechatCircle = (TextView) view.findViewById(R.id.wechat_circle_tv);
            qq = (TextView) view.findViewById(R.id.qq_tv);
            qqZone = (TextView) view.findViewById(R.id.qq_zone_tv);
            relatedLayout = (LinearLayout) view.findViewById(R.id.related_layout);
            relatedList = (ListViewInScrollView) view.findViewById(R.id.related_lv);
            // Each share button passes its own fixed code, from 0 to 4, to onShareClick, and the
            // listener is checked for null at tap time.
            if (showShareBar){
                shareLayout.setVisibility(View.VISIBLE);
                wechat.setOnClickListener(v -> {
                    if (listener != null)  listener.onShareClick(0);
                });
                wechatCircle.setOnClickListener(v -> {
                    if (listener != null)  listener.onShareClick(1);
                });
                weibo.setOnClickListener(v -> {
                    if (listener != null)  listener.onShareClick(4);
                });
                qq.setOnClickListener(v -> {
                    if (listener != null)  listener.onShareClick(2);
                });
                qqZone.setOnClickListener(v -> {
                    if (listener != null)  listener.onShareClick(3);
                });
            }else{
                shareLayout.setVisibility(View.GONE);
            }
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        JustifyCustomFontTextView content;

        TextViewHolder(View view) {
            super(view);
            content = (JustifyCustomFontTextView) view.findViewById(R.id.content_tv);
        }
    }

    /**
     * defaultParams keeps the image's params from the layout file, so a recycled holder that got
     * ratio-sized params can return to them.
     */
    class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ViewGroup.LayoutParams defaultParams;

        PicViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            defaultParams = img.getLayoutParams();
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        TitleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title_tv);
        }
    }

    /**
     * order is the badge text inside orderLayout. The title's leading margin is measured from
     * order's width.
     */
    class OrderTitleViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView order;
        TextView title;
        RelativeLayout orderLayout;

        OrderTitleViewHolder(View view) {
            super(view);
            order = (CustomFontTextView) view.findViewById(R.id.order_tv);
            title = (TextView) view.findViewById(R.id.title_tv);
            orderLayout = (RelativeLayout) view.findViewById(R.id.order_tv_layout);
        }
    }

    class PartingLineViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        PartingLineViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.paring_title_tv);
        }
    }

    class GlobalItemViewHolder extends RecyclerView.ViewHolder {
        CImageView photo;
        TextView title;
        TextView desc;

        GlobalItemViewHolder(View view) {
            super(view);
            photo = (CImageView) view.findViewById(R.id.photo_iv);
            title = (TextView) view.findViewById(R.id.item_title_tv);
            desc = (TextView) view.findViewById(R.id.item_desc_tv);
        }
    }

    class SpuViewHolder extends RecyclerView.ViewHolder {
        CImageView photo;
        TextView name;
        TextView price;

        SpuViewHolder(View view) {
            super(view);
            photo = (CImageView) view.findViewById(R.id.spu_photo_iv);
            name = (TextView) view.findViewById(R.id.spu_name_tv);
            price = (TextView) view.findViewById(R.id.spu_price_tv);
        }
    }

    class ProductInfoViewHolder extends RecyclerView.ViewHolder {
        CImageView photo;
        TextView name;
        CustomFontTextView price;
        ProductInfoViewHolder(View view) {
            super(view);
            photo = (CImageView) view.findViewById(R.id.photo_iv);
            name = (TextView) view.findViewById(R.id.product_name_tv);
            price = (CustomFontTextView) view.findViewById(R.id.product_price_tv);
        }
    }

    /**
     * One holder serves both discount view types, so every field must make sense for the coupon
     * case and the platform case.
     */
    class DiscountViewHolder extends RecyclerView.ViewHolder {
        CImageView photo;
        TextView name;
        TextView source;
        TextView originPrice;
        TextView off;
        TextView platform;
        TextView newPrice;
        TextView num;
        TextView rankingName;
        RelativeLayout rankingLayout;
        DiscountViewHolder(View view) {
            super(view);
            photo = (CImageView) view.findViewById(R.id.photo_iv);
            name = (TextView) view.findViewById(R.id.name_tv);
            source = (TextView) view.findViewById(R.id.source_tv);
            originPrice = (TextView) view.findViewById(R.id.origin_price_tv);
            off = (TextView) view.findViewById(R.id.off_tv);
            platform = (TextView) view.findViewById(R.id.platform_name_tv);
            newPrice = (TextView) view.findViewById(R.id.new_price_tv);
            num = (TextView) view.findViewById(R.id.num_tv);
            rankingName = (TextView) view.findViewById(R.id.ranking_name_tv);
            rankingLayout = (RelativeLayout) view.findViewById(R.id.ranking_info_layout);
            // The ranking name may be at most the screen width less 280dp wide. On a 1080px screen
            // where dip2px(280f) returns 840, that leaves 240px.
            rankingName.setMaxWidth(PlatformUtil.getScreenDisplayMetrics()[0]-PlatformUtil.dip2px(280f));
        }
    }

    /**
     * The WebView is created once per holder and reloaded with new HTML on each bind.
     */
    class WebViewHolder extends RecyclerView.ViewHolder {
        BaseWebView webView;

        WebViewHolder(View view) {
            super(view);
            webView = (BaseWebView) view.findViewById(R.id.web_view);
        }
    }

    class GoodsCardViewHolder extends RecyclerView.ViewHolder {
        CImageView photo;
        TextView name;
        TextView price;
        TextView buyButton;

        GoodsCardViewHolder(View view) {
            super(view);
            photo = (CImageView) view.findViewById(R.id.photo_iv);
            name = (TextView) view.findViewById(R.id.name_tv);
            price = (TextView) view.findViewById(R.id.price_tv);
            buyButton = (TextView) view.findViewById(R.id.buy_btn_tv);
        }
    }

    class LinkCardViewHolder extends RecyclerView.ViewHolder {
        CImageView photo;
        TextView title;
        TextView desc;

        LinkCardViewHolder(View view) {
            super(view);
            photo = (CImageView) view.findViewById(R.id.photo_iv);
            title = (TextView) view.findViewById(R.id.title_tv);
            desc = (TextView) view.findViewById(R.id.desc_tv);
        }
    }

    /**
     * contentLayout, not itemView, carries the click listener set in onBindViewHolder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        CImageView cover;
        TextView type;
        TextView title;
        RelativeLayout contentLayout;

        ItemViewHolder(View view) {
            super(view);
            cover = (CImageView) view.findViewById(R.id.item_cover_iv);
            type = (TextView) view.findViewById(R.id.item_type_tv);
            title = (TextView) view.findViewById(R.id.item_title_tv);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_item_layout);
        }
    }

    class CrowdTestViewHolder extends RecyclerView.ViewHolder {
        CImageView photo;
        TextView title;

        CrowdTestViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.crowd_test_title_tv);
        }
    }

    /**
     * container receives one inflated row for each large picture or picture pair, and is rebuilt
     * on every bind.
     */
    class PicturesViewHolder extends RecyclerView.ViewHolder{
        LinearLayout container;
        PicturesViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.content_container_layout);
        }
    }

    /**
     * Callbacks for taps in the adapter. The listener may be left null, since every call site
     * checks it first. Ids and urls come straight from the content entries or from the converted
     * view beans.
     */
    public interface OnComponentClick{
        void onRankingClick(String rankingId);
        void onContentClick(int type, String id);
        void onNounClick(String noun);
        void onSpuClick(String spuId);
        void onProductClick(int type, String id);
        void onItemClick(int type, String id);
        void onCrowdTestClick(String crowdTestId);
        void onGoodsCardClick(String url);
        void onDiscountClick(DiscountView view);
        void onShareClick(int shareType);
        void onLinkCardClick(String url);
        void onGlobalItemClick(int targetType, String targetId, String title);
    }
}
