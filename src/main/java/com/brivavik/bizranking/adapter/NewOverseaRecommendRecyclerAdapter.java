/*
 * Builds the overseas recommendation page as one RecyclerView list made of four sections in fixed
 * order: a single banner carousel row, one row per recommended component set, a single horizontal
 * "carrot mall" strip, and a vertical news feed. Section sizes are recomputed on every call from
 * four lists. setPageData replaces the banner, component and mall lists and extends the news list,
 * while appendNewsFeeds only extends the news list. The section order in getDataItemViewType and
 * the offsets subtracted in onDataBindViewHolder must stay in step. Each horizontal row owns a
 * nested adapter, and the banner row drives a fragment pager through the FragmentManager given to
 * the constructor.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.CarrotMallChoiceActivity;
import com.brivavik.bizranking.activity.CostEffectiveActivity;
import com.brivavik.bizranking.activity.FlashSaleActivity;
import com.brivavik.bizranking.activity.GoodCommodityActivity;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.fragment.NewOverseasRecommendBannerFragment;
import com.brivavik.bizranking.network.bean.ComponentView;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.response.GetOverseaPageDataResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoopViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewOverseaRecommendRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Captured from the parent in onCreateDataViewHolder; holder constructors, click handlers and
     * string lookups all read it, so it is null until the first holder is created.
     */
    private Context context;
    /**
     * Supplied once by the constructor and handed to every banner pager adapter this class builds.
     */
    private FragmentManager fragmentManager;

    /**
     * View type ids returned by getDataItemViewType and switched on in onCreateDataViewHolder.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_COMPONENT = 1;
    private static final int TYPE_CARROT_MALL = 2;
    private static final int TYPE_NEWS = 3;

    /**
     * Shown as one carousel row whenever non-empty, whatever its size.
     */
    private List<PageBanner> banners;
    /**
     * Items for the carrot mall strip; like banners, a non-empty list becomes exactly one row.
     */
    private List<PurchasingView> hlbPurchasings;
    /**
     * One list row per element.
     */
    private List<ComponentView> components;
    /**
     * The only list that grows across calls: setPageData and appendNewsFeeds append to it rather
     * than replace it.
     */
    private List<PurchasingView> newsFeeds;

    @Override
    protected int getDataItemCount() {
        // Sum of the section sizes. For example, banners present, 3 components, mall items present
        // and 5 news items give 1 + 3 + 1 + 5 = 10 rows.
        return this.getBannerCount() + this.getComponentCount() + this.getCarrotMallCount() + getNewsCount();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Sections are tested in list order against cumulative bounds. With the counts 1, 3, 1 and
        // 5, position 0 is the banner, positions 1 to 3 are components, 4 is the mall strip and 5
        // to 9 are news. An empty section's bound equals the previous bound, so that section is
        // skipped.
        if (position < this.getBannerCount()) {
            return TYPE_BANNER;
        }
        if (position < this.getBannerCount() + this.getComponentCount()) {
            return TYPE_COMPONENT;
        }
        if (position < this.getBannerCount() + this.getComponentCount() + this.getCarrotMallCount()) {
            return TYPE_CARROT_MALL;
        }
        return TYPE_NEWS;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Must be set before any holder constructor runs, because GoodCommodityViewHolder and
        // CarrotMallViewHolder build their LinearLayoutManager from this field.
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_BANNER:
                viewHolder = new BannerViewHolder(inflater.inflate(R.layout.item_view_oversea_recommend_banner_recycler, parent, false));
                break;
            case TYPE_COMPONENT:
                viewHolder = new GoodCommodityViewHolder(inflater.inflate(R.layout.item_view_oversea_recommend_good_commodity_recycler, parent, false));
                break;
            case TYPE_CARROT_MALL:
                viewHolder = new CarrotMallViewHolder(inflater.inflate(R.layout.item_view_oversea_recommend_carrot_mall_recycler, parent, false));
                break;
            case TYPE_NEWS:
                viewHolder = new NewsFeedViewHolder(inflater.inflate(R.layout.item_view_pavilion_recycler, parent, false));
                break;
        }

        // An unknown view type leaves the holder null.
        return viewHolder;
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The pager adapter is built in the holder constructor from the banners list held at that
        // moment. If setPageData later reassigns banners, the pager gets a new adapter here.
        if (viewHolder instanceof BannerViewHolder) {
            BannerViewHolder holder = (BannerViewHolder) viewHolder;
            if (holder.adapter.banners != this.banners) {
                // A new adapter is needed because BannerPagerAdapter2 keeps the list it was
                // constructed with.
                holder.adapter = new BannerPagerAdapter2(fragmentManager, this.banners);
                holder.pager.setAdapter(holder.adapter);
            }
        } else if (viewHolder instanceof GoodCommodityViewHolder) {
            GoodCommodityViewHolder holder = (GoodCommodityViewHolder) viewHolder;
            // Index within components, found by removing the banner row offset; with a banner
            // present, position 1 is component 0.
            int dataPosition = position - this.getBannerCount();
            // Only the first component row shows the section title and top divider, and only the
            // last hides its bottom divider, so a single component shows the title and no bottom
            // divider.
            if (dataPosition == 0) {
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.itemTitle.setVisibility(View.VISIBLE);
            } else {
                holder.topDivider.setVisibility(View.GONE);
                holder.itemTitle.setVisibility(View.GONE);
            }
            if (dataPosition == this.getComponentCount() - 1) {
                holder.bottomDivider.setVisibility(View.GONE);
            } else {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
            ComponentView view = this.components.get(dataPosition);
            // Copied into final locals for the click listener; a recycled holder gets a fresh
            // listener carrying the new row's values on each bind.
            final String remark = view.getRemark();
            final int componentType = view.getComponentType();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 15 to 18 each open a screen and pass the remark. Types 16 and 18 share
                    // GoodCommodityActivity and differ only in the last argument (0 or 1). Any
                    // other type makes the row click do nothing.
                    switch (componentType) {
                        case 15:
                            // 限时抢购推荐位
                            FlashSaleActivity.start(NewOverseaRecommendRecyclerAdapter.this.context, remark);
                            break;
                        case 16:
                            // 好物拼购推荐位
                            GoodCommodityActivity.start(NewOverseaRecommendRecyclerAdapter.this.context, remark, 0);
                            break;
                        case 17:
                            // 超值尖货推荐位
                            CostEffectiveActivity.start(NewOverseaRecommendRecyclerAdapter.this.context, remark);
                            break;
                        case 18:
                            // 海外产品推荐位
                            GoodCommodityActivity.start(NewOverseaRecommendRecyclerAdapter.this.context, remark, 1);
                            break;
                    }
                }
            });
            holder.title.setText(view.getTitle());
            // The label uses the same four type codes as the click handler; any other code clears
            // the label so a recycled row does not keep an old one.
            switch (componentType) {
                case 15:
                    // 限时抢购推荐位
                    holder.typeText.setText(R.string.flash_sale);
                    break;
                case 16:
                    // 好物拼购推荐位
                    holder.typeText.setText(R.string.good_commodity);
                    break;
                case 17:
                    // 超值尖货推荐位
                    holder.typeText.setText(R.string.cost_effective);
                    break;
                case 18:
                    // 海外产品推荐位
                    holder.typeText.setText(R.string.overseas_product);
                    break;
                default:
                    holder.typeText.setText("");
                    break;
            }
            holder.descText.setText(view.getSummary());
            List<Object> componentItemViews = view.getComponentItemViews();
            if (componentItemViews != null && componentItemViews.size() > 0) {
                holder.recyclerView.setVisibility(View.VISIBLE);
                // The item list arrives untyped, so it is serialised to a Gson tree and parsed
                // back as a list of PurchasingView, matching each element's fields by name.
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(componentItemViews);
                List<PurchasingView> views = gson.fromJson(jsonElement, new TypeToken<List<PurchasingView>>() {
                }.getType());
                holder.adapter.setItems(views);
            } else {
                // Only hidden; the nested adapter keeps whatever items it held before.
                holder.recyclerView.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof CarrotMallViewHolder) {
            CarrotMallViewHolder holder = (CarrotMallViewHolder) viewHolder;
            // The description text opens a fixed web page in the app's web view activity.
            holder.descText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BizrankingWebviewActivity.openWebPage(context, "https://h5.app.example/poster8/#/aboutSeaAmoy", false,
                            null, null, null, true);
                }
            });
            // Uses the same emptiness test as getCarrotMallCount, so the strip normally shows
            // whenever this row exists; CarrotMallAdapter caps what it displays.
            if (this.hlbPurchasings != null && this.hlbPurchasings.size() > 0) {
                holder.adapter.setItems(this.hlbPurchasings);
                holder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof NewsFeedViewHolder) {
            NewsFeedViewHolder holder = (NewsFeedViewHolder) viewHolder;
            // Offset past all earlier sections; with counts 1, 3 and 1, position 5 is news item 0.
            int dataPosition = position - this.getBannerCount() - this.getComponentCount() - this.getCarrotMallCount();
            // Captured final for the click handler, which passes the user type, click URL, target
            // id, the source tag "app" and cashback to PurchasingClickUtil.
            final PurchasingView feed = newsFeeds.get(dataPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PurchasingClickUtil.click(context, feed.getUserType(), feed.getClickUrl(), feed.getTargetId(),
                            "app", feed.getCashback());
                }
            });
            if (dataPosition == 0) {
                // 最前面一个item显示标题
                holder.divider.setVisibility(View.VISIBLE);
                holder.itemTitle.setVisibility(View.VISIBLE);
                holder.itemTitle.setText(context.getString(R.string.latest_news));
            } else {
                holder.divider.setVisibility(View.GONE);
                holder.itemTitle.setVisibility(View.GONE);
            }

            // 封面图
            holder.photo.setImage(feed.getPhotoUrl());

            // 标题
            holder.title.setText(feed.getName());

            // 现价
            if (!TextUtils.isEmpty(feed.getFinalPrice())) {
                // The price string goes into the currency format as is; an empty or null price
                // shows the no-price text instead.
                holder.price.setText(context.getString(R.string.rmb_space_string_format, feed.getFinalPrice()));
            } else {
                holder.price.setText(context.getString(R.string.no_prices));
            }

            // 展示备注（目前是优惠信息）
            if (TextUtils.isEmpty(feed.getRemark())) {
                holder.couponTitle.setVisibility(View.GONE);
            } else {
                holder.couponTitle.setVisibility(View.VISIBLE);
                holder.couponTitle.setText(context.getString(R.string.brackets_format, feed.getRemark()));
            }

            // 目标类型为15或既无商家昵称又无推荐时间时隐藏商家信息
            if (feed.getTargetType() == 15 ||
                    (TextUtils.isEmpty(feed.getMerchantNick()) && feed.getCreateTime() == 0)) {
                holder.merchantInfoLayout.setVisibility(View.GONE);
            } else {
                holder.merchantInfoLayout.setVisibility(View.VISIBLE);
                // Once the block is shown, the nickname row and the time row are toggled
                // independently, each appearing only when its own value is non-empty or non-zero.
                holder.userType.setText(UserTypeMap.getUserTypeName(feed.getUserType()));
                if (!TextUtils.isEmpty(feed.getMerchantNick())) {
                    holder.merchantNickLayout.setVisibility(View.VISIBLE);
                    holder.merchantNick.setText(feed.getMerchantNick());
                } else {
                    holder.merchantNickLayout.setVisibility(View.GONE);
                }
                // A createTime of 0 counts as absent; otherwise the text comes from
                // getFormatCreateTime.
                if (feed.getCreateTime() != 0) {
                    holder.recommendedTimeLayout.setVisibility(View.VISIBLE);
                    holder.recommendedTime.setText(feed.getFormatCreateTime());
                } else {
                    holder.recommendedTimeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds the looping carousel; its pager adapter is built from banners at creation and swapped
     * by onDataBindViewHolder when that list object changes.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {

        private LoopViewPager pager;
        private BannerPagerAdapter2 adapter;

        public BannerViewHolder(View itemView) {
            super(itemView);

            this.pager = (LoopViewPager) itemView.findViewById(R.id.banner_vp);
            // Worked size: a first metrics value of 1080 gives a width of (int) 899.64 = 899 and a
            // height of (int) 674.25 = 674.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.pager.getLayoutParams();
            // 轮播图的宽度占屏幕宽度比例为0.833
            params.width = (int) (0.833f * PlatformUtil.getScreenDisplayMetrics()[0]);
            // 轮播图的宽高比为4:3
            params.height = (int) (0.75f * params.width);
            this.pager.setLayoutParams(params);
            // Built from the outer banners field as it stands at creation time, which is why
            // binding may later replace it.
            this.adapter = new BannerPagerAdapter2(fragmentManager, banners);

            // The gap between pages is 12 dp converted to pixels; an offscreen limit of 2 keeps
            // two pages alive on each side of the current one.
            this.pager.setPageMargin(PlatformUtil.dip2px(12));
            this.pager.setOffscreenPageLimit(2);
            this.pager.setAdapter(this.adapter);

            FrameLayout rootLayout = itemView.findViewById(R.id.root_layout);
            // The pager is narrower than the row, so touches on the surrounding root layout are
            // forwarded to it, and swipes anywhere on the row move the carousel. The pager's
            // result is returned as whether the event was consumed.
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return pager.dispatchTouchEvent(event);
                }
            });

        }
    }

    /**
     * One recommended component row: a header, a type label, a summary and a horizontal product
     * strip fed by its own CommodityListAdapter.
     */
    private class GoodCommodityViewHolder extends RecyclerView.ViewHolder {
        private View topDivider;
        private View bottomDivider;
        private TextView itemTitle;
        private TextView title;
        private TextView typeText;
        private TextView descText;
        private RecyclerView recyclerView;
        private CommodityListAdapter adapter;

        public GoodCommodityViewHolder(View itemView) {
            super(itemView);
            this.topDivider = itemView.findViewById(R.id.top_divider);
            this.bottomDivider = itemView.findViewById(R.id.bottom_divider);
            this.itemTitle = itemView.findViewById(R.id.item_title_tv);
            this.title = itemView.findViewById(R.id.title_tv);
            this.typeText = itemView.findViewById(R.id.type_tv);
            this.descText = itemView.findViewById(R.id.desc_tv);
            this.recyclerView = itemView.findViewById(R.id.commodity_rv);
            // Reads the outer context field, which onCreateDataViewHolder sets before constructing
            // the holder.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            this.adapter = new CommodityListAdapter();
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    private class CarrotMallViewHolder extends RecyclerView.ViewHolder {

        private TextView descText;
        private RecyclerView recyclerView;
        private CarrotMallAdapter adapter;

        public CarrotMallViewHolder(View itemView) {
            super(itemView);
            this.descText = itemView.findViewById(R.id.desc_tv);
            this.recyclerView = itemView.findViewById(R.id.commodity_rv);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            this.adapter = new CarrotMallAdapter();
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    /**
     * Reuses the pavilion item layout for a news entry; the divider and item title act as the
     * section header on the first entry only.
     */
    private class NewsFeedViewHolder extends RecyclerView.ViewHolder {

        private View divider;
        private TextView itemTitle;
        private CImageView photo;
        private TextView title;
        private TextView price;
        private TextView couponTitle;
        private LinearLayout seqInfoLayout;
        private LinearLayout merchantInfoLayout;
        private TextView userType;
        private LinearLayout merchantNickLayout;
        private TextView merchantNick;
        private LinearLayout recommendedTimeLayout;
        private TextView recommendedTime;
        private TextView link;

        public NewsFeedViewHolder(View itemView) {
            super(itemView);
            this.divider = itemView.findViewById(R.id.top_divider_view);
            this.itemTitle = itemView.findViewById(R.id.item_title_tv);
            this.photo = itemView.findViewById(R.id.photo_iv);
            this.title = itemView.findViewById(R.id.title_tv);
            this.price = itemView.findViewById(R.id.price_tv);
            this.couponTitle = itemView.findViewById(R.id.coupon_title_tv);
            this.seqInfoLayout = itemView.findViewById(R.id.seq_info_ll);
            this.merchantInfoLayout = itemView.findViewById(R.id.merchant_info_ll);
            this.userType = itemView.findViewById(R.id.user_type_tv);
            this.merchantNickLayout = itemView.findViewById(R.id.merchant_nick_ll);
            this.merchantNick = itemView.findViewById(R.id.merchant_nick_tv);
            this.recommendedTimeLayout = itemView.findViewById(R.id.recommended_time_ll);
            this.recommendedTime = itemView.findViewById(R.id.recommended_time_tv);
            this.link = itemView.findViewById(R.id.link_tv);

            // These two views are never touched in onDataBindViewHolder, so hiding them once here
            // holds for the holder's whole life.
            seqInfoLayout.setVisibility(View.GONE);
            link.setVisibility(View.GONE);
        }
    }

    /**
     * Horizontal strip of mall products capped at maxItemCount product cells; when more items
     * exist, one extra cell becomes a view-more tile.
     */
    private class CarrotMallAdapter extends RecyclerView.Adapter {

        private List<PurchasingView> items;

        /**
         * Cap on product cells; the cell at index 10 becomes the view-more tile.
         */
        private final int maxItemCount = 10;

        /**
         * Stores the caller's list by reference and redraws the whole strip.
         */
        public void setItems(List<PurchasingView> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommodityViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_oversea_recommend_commodity_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommodityViewHolder holder1 = (CommodityViewHolder) holder;
            final PurchasingView view = this.items.get(position);
            // Mall cells never show an original price.
            holder1.originPriceText.setVisibility(View.GONE);
            // Reachable only when more than ten items exist, because getItemCount then returns 11.
            // Position 10 hides the product views and opens the mall choice screen on click.
            if (position == this.maxItemCount) {
                holder1.viewMoreLayout.setVisibility(View.VISIBLE);
                holder1.photo.setVisibility(View.GONE);
                holder1.nameText.setVisibility(View.GONE);
                holder1.newPriceText.setVisibility(View.GONE);
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CarrotMallChoiceActivity.start(context);
                    }
                });
            } else {
                holder1.viewMoreLayout.setVisibility(View.GONE);
                holder1.photo.setVisibility(View.VISIBLE);
                holder1.nameText.setVisibility(View.VISIBLE);
                holder1.newPriceText.setVisibility(View.VISIBLE);
                holder1.photo.setImage(view.getPhotoUrl());
                holder1.nameText.setText(view.getName());
                // A zero float price shows the no-price text; otherwise the price is shown with
                // two decimals through the format resource.
                if (view.getFloatFinalPrice() != 0) {
                    holder1.newPriceText.setText(context.getString(R.string.rmb_space_float_format_two_decimal, view.getFloatFinalPrice()));
                } else {
                    holder1.newPriceText.setText(R.string.no_prices);
                }
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductInfoDetailActivity.start(context, view.getTargetId(), "oversea");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            int size = this.items == null ? 0 : this.items.size();
            // For example, 15 items give 11 cells (10 products plus view-more), exactly 10 items
            // give 10 cells and no view-more, and null gives 0.
            return size > maxItemCount ? maxItemCount + 1 : size;
        }
    }

    /**
     * Horizontal product strip inside a component row, showing every item with its current and
     * original price.
     */
    private class CommodityListAdapter extends RecyclerView.Adapter {

        private List<PurchasingView> items;

        /**
         * Stores the caller's list by reference and redraws the whole strip.
         */
        public void setItems(List<PurchasingView> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommodityViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_oversea_recommend_commodity_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommodityViewHolder holder1 = (CommodityViewHolder) holder;
            final PurchasingView view = this.items.get(position);

            // 原价：添加删除线
            holder1.originPriceText.setPaintFlags(holder1.originPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // 封面图
            holder1.photo.setImage(view.getPhotoUrl());

            // 名称
            holder1.nameText.setText(view.getName());

            // 现价
            if (view.getFloatFinalPrice() != 0) {
                holder1.newPriceText.setText(context.getString(R.string.rmb_space_string_format, view.getFinalPrice()));
            } else {
                holder1.newPriceText.setText(R.string.no_prices);
            }

            // 原价
            if (TextUtils.isEmpty(view.getThreshold())) {
                holder1.originPriceText.setVisibility(View.GONE);
            } else {
                holder1.originPriceText.setVisibility(View.VISIBLE);
                holder1.originPriceText.setText(context.getString(R.string.rmb_space_string_format, view.getThreshold()));
            }
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Target type 15 opens the in-app product detail page; every other type goes
                    // through PurchasingClickUtil tagged "oversea".
                    if (view.getTargetType() == 15) {
                        ProductInfoDetailActivity.start(context, view.getTargetId(), "oversea");
                    } else {
                        PurchasingClickUtil.click(context, view.getUserType(), view.getClickUrl(), view.getTargetId(),
                                "oversea", view.getCashback());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }
    }

    /**
     * Shared cell for both horizontal strips; only CarrotMallAdapter makes the view-more tile
     * visible.
     */
    private class CommodityViewHolder extends RecyclerView.ViewHolder {
        private CImageView photo;
        private TextView nameText;
        private TextView newPriceText;
        private TextView originPriceText;

        private FrameLayout viewMoreLayout;

        public CommodityViewHolder(View itemView) {
            super(itemView);

            this.nameText = itemView.findViewById(R.id.name_tv);
            this.newPriceText = itemView.findViewById(R.id.new_price_tv);
            this.originPriceText = itemView.findViewById(R.id.origin_price_tv);
            // 正方形，边长按照屏幕宽度的26.7%
            this.photo = (CImageView) itemView.findViewById(R.id.photo_iv);
            // The photo and the view-more tile are both squares at 26.7% of the first metrics
            // value; with 1080 that is (int) 288.36 = 288 pixels.
            int length = (int) (0.267f * PlatformUtil.getScreenDisplayMetrics()[0]);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.photo.getLayoutParams();
            params.width = length;
            params.height = length;
            this.viewMoreLayout = itemView.findViewById(R.id.view_more_layout);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) this.viewMoreLayout.getLayoutParams();
            params1.width = length;
            params1.height = length;
            this.viewMoreLayout.setLayoutParams(params1);
        }
    }

    /**
     * Fragment pager adapter for the carousel; it keeps the list reference it was built with,
     * which onDataBindViewHolder compares against the outer banners field.
     */
    private class BannerPagerAdapter2 extends FragmentStatePagerAdapter {
        private List<PageBanner> banners;

        public BannerPagerAdapter2(FragmentManager fm, List<PageBanner> banners) {
            super(fm);
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return this.banners == null ? 0 : this.banners.size();
        }

        @Override
        public Fragment getItem(int position) {
            // 转换为真实的position
            int realposition = LoopViewPager.toRealPosition(position, getCount());
            // Each page is a new fragment built from one PageBanner.
            return NewOverseasRecommendBannerFragment.newInstance(this.banners.get(realposition));
        }
    }

    /**
     * The whole banner list takes a single row: 1 when non-empty, otherwise 0.
     */
    private int getBannerCount() {
        return this.banners != null && this.banners.size() > 0 ? 1 : 0;
    }

    /**
     * The same single-row rule applies to the mall strip.
     */
    private int getCarrotMallCount() {
        return this.hlbPurchasings != null && this.hlbPurchasings.size() > 0 ? 1 : 0;
    }

    private int getComponentCount() {
        return this.components == null ? 0 : this.components.size();
    }

    private int getNewsCount() {
        return this.newsFeeds == null ? 0 : this.newsFeeds.size();
    }

    public NewOverseaRecommendRecyclerAdapter(FragmentManager fragmentManager) {
        super();
        this.fragmentManager = fragmentManager;
    }

    /**
     * Banners, components and mall items are replaced outright, so a null field empties that
     * section. News feeds are filtered for expiry and appended to those already held. A null
     * response changes nothing but still redraws.
     */
    public void setPageData(GetOverseaPageDataResponse data) {
        if (data != null) {
            this.banners = data.getBanners();
            this.components = data.getRecommendedPurchasingSets();
            this.hlbPurchasings = data.getHlbPurchasings();
            if (data.getNewsFeeds() != null) {
                List<PurchasingView> views = data.getNewsFeeds();
                this.removeExpired(views);
                if (this.newsFeeds == null) {
                    // Copied into a new ArrayList so later appends do not write into the
                    // response's list.
                    this.newsFeeds = new ArrayList<>(views);
                } else {
                    this.newsFeeds.addAll(views);
                }
            }
        }
        // Redraws the entire list, since every section boundary may have moved.
        this.notifyDataSetChanged();
    }

    /**
     * Used for later news pages. Null or empty input returns without a redraw; otherwise expired
     * items are dropped and the rest are appended.
     */
    public void appendNewsFeeds(List<PurchasingView> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.removeExpired(items);
        if (this.newsFeeds == null) {
            this.newsFeeds = new ArrayList<>(items);
        } else {
            this.newsFeeds.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 移除无效的内容
     */
    private void removeExpired(List<PurchasingView> views) {
        // Works in place on the given list, so the caller's list also loses the removed entries.
        if (views == null || views.size() == 0) {
            return;
        }
        Iterator<PurchasingView> it = views.iterator();
        while (it.hasNext()) {
            PurchasingView view = it.next();
            // An end time of 0 or less means no expiry. Otherwise an item is removed once
            // System.currentTimeMillis() exceeds it, so endTime 1000 with a clock of 1001 is
            // removed and an equal value is kept.
            if (view.getEndTime() > 0 && System.currentTimeMillis() > view.getEndTime()) {
                it.remove();
            }
        }
    }

}
