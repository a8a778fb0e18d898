/*
 * Shows shopping search results in a RecyclerView, as grid cards or list rows, and sends taps to
 * detail screens, login flows or a caller callback. Callers add pages of DiscountView items with
 * setData, set the display and routing flags and the search parameters, and switch layout with
 * setGrid. onDataBindViewHolder builds each row: the title with inline logo and tag images, the
 * discount chips, the shop and sales or review text, the prices and a compare button. It also
 * stores the item in the row's tag. One shared itemClickListener reads that tag and picks a
 * destination from the item's user type, its target id and whether search parameters were set.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DiscountDetailActivity;
import com.brivavik.bizranking.activity.NonListDiscountDetailActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds grid-or-list rows and click routing on top of the load-more base adapter, which asks for
 * data rows through the getDataItem and onData hooks.
 */
public class SearchAllPlatformsAdapterV2 extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Both view types use the same ItemViewHolder. Only the inflated layout differs.
     */
    private static final int VIEW_TYPE_GRID = 0;
    private static final int VIEW_TYPE_LIST = 1;

    Context context;
    private List<DiscountView> dataList;
    /**
     * A value of 101 makes the extra info text show the review count. Any other value shows sales
     * volume.
     */
    private int pageType;
    /**
     * Becomes true on the first setSearchParams call and is never reset here. While true, taps on
     * user type 0 or 1 items that are not isBybt go through login to a detail call that gets the
     * search word and rate.
     */
    private boolean hasSearchParams = false;
    private boolean grid;
    private String searchWord;
    private double commissionRate;
    /**
     * When true, every row that has a platform logo gets the tag image, whatever the item's own
     * tag flags say.
     */
    private boolean hideBaiyibutie;
    /**
     * Handles taps on items whose user type is not 101, 0 or 1. If it is null, those taps do
     * nothing.
     */
    private OnGenerateUrlCallback urlCallback;
    /**
     * When true, every logo row that did not get the tag image gets the first self-run label,
     * whatever its user type.
     */
    private boolean hideSuningSelf = false;
    /**
     * Same as the field above for the second label. It is checked only after that field and its
     * user type test fail.
     */
    private boolean hideJdSelf = false;
    /**
     * When true, the source passed to detail screens is "19" instead of the value worked out from
     * the target id.
     */
    private boolean isSpecialSource;

    public SearchAllPlatformsAdapterV2(Context context, int pageType, boolean grid) {
        this.context = context;
        this.pageType = pageType;
        this.grid = grid;
        hideBaiyibutie = false;
        dataList = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every row gets the same type from the current grid flag, so setGrid must notify for rows
        // to be rebuilt.
        return grid ? VIEW_TYPE_GRID : VIEW_TYPE_LIST;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain every view id that ItemViewHolder looks up.
        if (viewType == VIEW_TYPE_GRID) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_all_platforms_grid, parent, false);
            return new ItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_all_platforms_list, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null entry returns before anything is set, so a recycled row keeps whatever it showed
        // last.
        DiscountView view = dataList.get(position);
        if (view == null) {
            return;
        }
        // itemClickListener reads this tag to know which item was tapped.
        viewHolder.itemView.setTag(view);

        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.photoView.setImage(view.getPhotoUrl());

        int userType = view.getUserType();
        int resId = UserTypeMap.getLogo(userType, true);
        // A logo id of -1 means there is no logo, so the plain title is shown with no spans.
        if (resId == -1) {
            itemViewHolder.nameView.setText(view.getTitle());
        } else {
            SpannableString spannableString;
            // Each "@@" is a placeholder that a span replaces with an image. Indices 0–2 hold the
            // logo, set after this if chain, and indices 3–5 here hold the tag image, so the title
            // starts at index 6.
            if (hideBaiyibutie || view.isTagsContainBaiyibutie() || view.isBybt()) {
                spannableString = new SpannableString("@@ @@ " + view.getTitle());
                // ImageSpan.ALIGN_CENTER exists only from Android Q (API 29). Older versions use
                // CenterImageSpan to centre the image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    spannableString.setSpan(new ImageSpan(context, R.drawable.tag_baiyibutie_16, ImageSpan.ALIGN_CENTER), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new CenterImageSpan(context, R.drawable.tag_baiyibutie_16), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (hideSuningSelf || (userType == 102 && view.getSelf())) {
                    // In "@@ " plus the label plus " ", the four label characters sit at indices
                    // 3–6, which is why the span runs from 3 to 7.
                    spannableString = new SpannableString("@@ 苏宁自营 " + view.getTitle());
                    spannableString.setSpan(new RoundCornerTextSpan(
                                    ContextCompat.getColor(context, R.color.C_EF4135),
                                    PlatformUtil.dip2px(12.0F),
                                    PlatformUtil.dip2px(4.0F),
                                    PlatformUtil.dip2px(3.0F),
                                    ContextCompat.getColor(context, R.color.C_EF4135_a10),
                                    PlatformUtil.dip2px(16.0F),
                                    PlatformUtil.dip2px(2.0F),
                                    PlatformUtil.dip2px(1.0F),
                                    ContextCompat.getColor(context, R.color.C_FF3615_A30), true),
                            3, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (hideJdSelf || (userType == 101 && view.getSelf())) {
                    spannableString = new SpannableString("@@ 京东自营 " + view.getTitle());
                    spannableString.setSpan(new RoundCornerTextSpan(
                                    ContextCompat.getColor(context, R.color.C_EF4135),
                                    PlatformUtil.dip2px(12.0F),
                                    PlatformUtil.dip2px(4.0F),
                                    PlatformUtil.dip2px(3.0F),
                                    ContextCompat.getColor(context, R.color.C_EF4135_a10),
                                    PlatformUtil.dip2px(16.0F),
                                    PlatformUtil.dip2px(2.0F),
                                    PlatformUtil.dip2px(1.0F),
                                    ContextCompat.getColor(context, R.color.C_FF3615_A30), true),
                            3, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (userType == 103 && view.getSelf()) {
                    // This label has five characters, so its span runs from 3 to 8.
                    spannableString = new SpannableString("@@ 唯品会自营 " + view.getTitle());
                    spannableString.setSpan(new RoundCornerTextSpan(
                                    ContextCompat.getColor(context, R.color.C_EF4135),
                                    PlatformUtil.dip2px(12.0F),
                                    PlatformUtil.dip2px(4.0F),
                                    PlatformUtil.dip2px(3.0F),
                                    ContextCompat.getColor(context, R.color.C_EF4135_a10),
                                    PlatformUtil.dip2px(16.0F),
                                    PlatformUtil.dip2px(2.0F),
                                    PlatformUtil.dip2px(1.0F),
                                    ContextCompat.getColor(context, R.color.C_FF3615_A30), true),
                            3, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // There is no label here, only the logo placeholder and a space.
                    spannableString = new SpannableString("@@ " + view.getTitle());
                }
            }
            // The logo span over indices 0–2 is set in every branch above, because each prefix
            // starts with "@@".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                spannableString.setSpan(new ImageSpan(context, resId, ImageSpan.ALIGN_CENTER), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new CenterImageSpan(context, resId), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            itemViewHolder.nameView.setText(spannableString);
        }

        //补贴券范围
        if (view.getCashback() > 0 ||
                view.getFloatOff() > 0 ||
                view.isCrossStoreOff() ||
                view.isPresaleValid()) {
            // Chips are added in a fixed order: cashback, coupon, cross-store, then presale. Only
            // the ones that apply are added.
            itemViewHolder.discountInfoLayout.setVisibility(View.VISIBLE);
            // Holders are recycled, so chips from the item bound before must be removed or they
            // would pile up.
            itemViewHolder.discountInfoLayout.removeAllViews();
            if (view.getCashback() > 0) {
                TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.cashback_base_view, null);
                // Grid cards are narrower, so they get the shorter label.
                String startStr = grid ? "补贴" : "额外补贴";
                itemView.setText(String.format(startStr + "¥%s", PlatformUtil.subZeroAndDot(view.getCashback())));
                itemViewHolder.discountInfoLayout.addView(itemView);
            }
            if (view.getFloatOff() > 0) {
                TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.discount_base_view, null);
                itemView.setText(String.format("盖得券¥%s", PlatformUtil.subZeroAndDot(view.getFloatOff())));
                itemViewHolder.discountInfoLayout.addView(itemView);
            }
            if (view.isCrossStoreOff()) {
                TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.discount_base_view, null);
                itemView.setText(view.getCrossStoreInfo());
                itemViewHolder.discountInfoLayout.addView(itemView);
            }
            if (view.isPresaleValid()) {
                TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.discount_base_view, null);
                itemView.setText(String.format("预售立减%s", PlatformUtil.subZeroAndDot(view.getPresaleOff())));
                itemViewHolder.discountInfoLayout.addView(itemView);
            }
        } else {
            itemViewHolder.discountInfoLayout.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(view.getNick())) {
            itemViewHolder.shopNameView.setVisibility(View.VISIBLE);
            itemViewHolder.shopNameView.setText(view.getNick());
        } else {
            itemViewHolder.shopNameView.setVisibility(View.GONE);
        }

        // The extra info text shows either the review count or sales volume, depending on
        // pageType.
        if (pageType == 101) {
            int commentCount = view.getCommentCount();
            // Below 10000 the exact count is shown, for example 9876条评价. Integer division turns
            // 25000 into 2万+条评价.
            if (commentCount < 10000) {
                itemViewHolder.extraInfoView.setText(String.format("%d条评价", commentCount));
            } else {
                itemViewHolder.extraInfoView.setText(String.format("%d万+条评价", commentCount / 10000));
            }
        } else {
            itemViewHolder.extraInfoView.setText(context.getString(R.string.sale_volume_string_format, view.getVolumeText()));
        }
        // This method never changes extraInfoView's visibility, so it comes from the layout. The
        // divider shows only when both texts are visible, and the whole line hides when neither
        // is.
        if (itemViewHolder.shopNameView.getVisibility() == View.VISIBLE || itemViewHolder.extraInfoView.getVisibility() == View.VISIBLE) {
            itemViewHolder.extraInfoLayout.setVisibility(View.VISIBLE);

            if (itemViewHolder.shopNameView.getVisibility() == View.VISIBLE &&
                    itemViewHolder.extraInfoView.getVisibility() == View.VISIBLE) {
                itemViewHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.dividerView.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.extraInfoLayout.setVisibility(View.GONE);
        }
        itemViewHolder.priceView.setText(view.getActPriceAfterCashback());

        // The original price shows only in list mode, drawn struck through by the flag set in
        // ItemViewHolder.
        if (grid) {
            itemViewHolder.oriPriceView.setVisibility(View.GONE);
        } else {
            itemViewHolder.oriPriceView.setVisibility(View.VISIBLE);
            itemViewHolder.oriPriceView.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(view.getWriteOffPrice()));
        }
        // The compare button shows only for user types 101, 0, 1 and 103.
        if (userType == 101 ||
                userType == 0 ||
                userType == 1 ||
                userType == 103) {
            //比价
            itemViewHolder.comparePriceView.setVisibility(View.VISIBLE);
            itemViewHolder.comparePriceView.setOnClickListener(v -> {
                // If there is no stored init data, the tap does nothing. Otherwise login comes
                // first, and this adapter, the user info and the item are passed to the login
                // callback.
                GetInitDataResponse userInfo = BizrankingPreHelper.getInitData();
                if (userInfo != null) {
                    LoginManager.startLogin(context, new ComparisonAgentLoginCallback(this, userInfo, view));
                }
            });
        } else {
            itemViewHolder.comparePriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // In a staggered grid the first row spans all columns. Every other row is set back to one
        // column, because holders move between positions.
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) params;
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * Changing the flag changes every row's view type, so notifyDataSetChanged makes new holders
     * from the other layout.
     */
    public void setGrid(boolean grid) {
        this.grid = grid;
        notifyDataSetChanged();
    }

    /**
     * Empties the rows. If the list is null, a new one is made so that setData can append to it.
     */
    public void clearData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The word and rate go to detail screens, and the flag changes how items of user type 0 or 1
     * are routed.
     */
    public void setSearchParams(String searchWord, double commissionRate) {
        hasSearchParams = true;
        this.searchWord = searchWord;
        this.commissionRate = commissionRate;
    }

    /**
     * Appends rather than replaces, which suits paging. A null or empty list is ignored and does
     * not notify.
     */
    public void setData(List<DiscountView> viewList) {
        if (viewList != null && !viewList.isEmpty()) {
            dataList.addAll(viewList);
            notifyDataSetChanged();
        }
    }

    public void setHideBaiyibutie(boolean hide) {
        this.hideBaiyibutie = hide;
    }

    public void setHideJdSelf(boolean hideJdSelf) {
        this.hideJdSelf = hideJdSelf;
    }

    public void setUrlCallback(OnGenerateUrlCallback urlCallback) {
        this.urlCallback = urlCallback;
    }

    public void setSpecialSource(boolean specialSource) {
        isSpecialSource = specialSource;
    }

    public void setHideSuningSelf(boolean hideSuningSelf) {
        this.hideSuningSelf = hideSuningSelf;
    }

    /**
     * Looks up each row's views once, so binding only fills them in.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        CImageView photoView;
        TextView nameView;
        TextView priceView;
        TextView oriPriceView;

        LinearLayout extraInfoLayout;
        TextView shopNameView;
        View dividerView;
        TextView extraInfoView;

        FlexboxLayout discountInfoLayout;

        private TextView comparePriceView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.item_photo_iv);
            nameView = itemView.findViewById(R.id.item_name_tv);
            extraInfoLayout = itemView.findViewById(R.id.extra_info_ll);
            shopNameView = itemView.findViewById(R.id.shop_name_tv);
            dividerView = itemView.findViewById(R.id.bar_divider);
            extraInfoView = itemView.findViewById(R.id.extra_info_tv);
            priceView = itemView.findViewById(R.id.price_tv);
            oriPriceView = itemView.findViewById(R.id.ori_price_tv);
            discountInfoLayout = itemView.findViewById(R.id.discount_info_fbl);
            // Turns on strike-through for the original price once per holder, so each bind only
            // needs to set the text.
            oriPriceView.getPaint().setFlags(oriPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Every row shares one listener. It tells items apart by the tag set in
            // onDataBindViewHolder.
            itemView.setOnClickListener(itemClickListener);

            comparePriceView = itemView.findViewById(R.id.compare_price_tv);
        }
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DiscountView view = (DiscountView) v.getTag();
            // source code passed on to the detail pages
            String source = isSpecialSource ? "19" : null;
            // When isSpecialSource is false the source is null here, so it becomes "11" for an
            // item with no target id and "12" for one with a target id.
            if (TextUtils.isEmpty(source)) {
                source = TextUtils.isEmpty(view.getTargetId()) ? "11" : "12";
            }
            int userType = view.getUserType();
            // A target id opens the detail screen by id. Without one, the whole item is passed to
            // the non-list detail screen.
            if (userType == 101) {
                if (!TextUtils.isEmpty(view.getTargetId())) {
                    DiscountDetailActivity.startWithPidAndRate(context, view.getTargetType(), view.getTargetId(), source, searchWord, commissionRate);
                } else {
                    NonListDiscountDetailActivity.startWithExtras(context, view, source, searchWord, commissionRate);
                }
            } else {
                if (userType == 0 ||
                        userType == 1) {
                    // For isBybt items the item link opens after login, with a flag that is true
                    // when cashback is above zero. A failed login does nothing.
                    if (view.isBybt()) {
                        LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                            @Override
                            public void onLogin() {
                                TaobaoManager.startSkippingBaichuan(context, view.getLink(), view.getCashback() > 0);
                            }

                            @Override
                            public void onLoginFailed() {

                            }
                        });
                    } else {
                        // Without search parameters the routing is the same as for user type 101.
                        // With them, the item link, search word, rate and item fields open a
                        // detail view after login.
                        if (!hasSearchParams) {
                            if (!TextUtils.isEmpty(view.getTargetId())) {
                                DiscountDetailActivity.startWithPidAndRate(context, view.getTargetType(), view.getTargetId(), source, searchWord, commissionRate);
                            } else {
                                NonListDiscountDetailActivity.startWithExtras(context, view, source, searchWord, commissionRate);
                            }
                        } else {
                            LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                                @Override
                                public void onLogin() {
                                    TaobaoManager.startBaichuanDetail(context,
                                            view.getLink(), searchWord, commissionRate, view.getCashback() > 0, view.getItemId(), view.getTitle(), view.getPhotoUrl());
                                }

                                @Override
                                public void onLoginFailed() {

                                }
                            });
                        }
                    }
                } else {
                    // Other user types are handed to the caller, which builds the link itself.
                    if (urlCallback != null) {
                        urlCallback.onGenerateUrl(view);
                    }
                }
            }
        }
    };

    /**
     * Set with setUrlCallback. It gets the tapped item for any user type that the listener does
     * not route itself.
     */
    public interface OnGenerateUrlCallback {
        void onGenerateUrl(DiscountView v);
    }

}
