/*
 * Builds the business detail screen as one RecyclerView list made of up to five consecutive
 * sections: an optional summary and pros/cons block, the recommended dishes, one business info
 * card, the branch stores and, when enabled, the rankings the business belongs to.
 * setBusinessDetail stores the response lists, sorts the branches by distance from the user's
 * saved location and refreshes the list. getItemViewType and each bind branch turn an adapter
 * position into an index inside its section by subtracting the counts of the sections before it,
 * so the count methods and the section order must stay in step. Click handlers open image
 * browsing, ranking detail, store navigation, phone dialogs or map navigation, using the location
 * read from preferences as JSON.
 */
package com.brivavik.bizranking.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.activity.CityRankingDetailActivity;
import com.brivavik.bizranking.activity.StoreNavigationActivity;
import com.brivavik.bizranking.dialog.MapNavigationDialog;
import com.brivavik.bizranking.dialog.PhoneDialog;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.CityProduct;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.response.GetBusinessByIdResponse;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商家详情页面Adapter
 */
public class BusinessDetailRecyclerAdapter extends RecyclerView.Adapter{
    //导语点评
    public final static int TYPE_GUIDE_COMMENT = 0;
    //推荐菜品
    public final static int TYPE_RECOMMEND_DISHES = 1;
    //商家信息
    public final static int TYPE_BUSINESS_INFO = 2;
    //门店列表
    public final static int TYPE_BRANCH = 3;
    //所属榜单
    public final static int TYPE_WITHIN_RANKING = 4;
    //商家
    private Business business;
    //推荐菜品
    private List<CityProduct> recommends;
    //分店
    private List<Business> subbranches;
    //排名列表
    private List<SimpleTargetView> relatedRankings;
    //上下文
    private AppCompatActivity activity;
    //封面布局参数
    private LinearLayout.LayoutParams coverLayoutParams;
    //是否展示与此门店相关的城市榜单
    private boolean showRelatedRankings;

    /**
     * When showRelatedRankings is false, getRelatedRankingCount reports zero, so the ranking rows
     * are never created even if the response carries rankings.
     */
    public BusinessDetailRecyclerAdapter(AppCompatActivity activity, boolean showRelatedRankings) {
        this.activity = activity;
        // Cover width is the screen width minus 32dp; for a 1080px screen at density 3 that is
        // 1080 - 96 = 984px.
        int width = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(32f);
        // Height is width * 0.5625, a 16:9 box; 984 * 0.5625 = 553.5, truncated to 553px by the
        // int cast. This one LayoutParams object is handed to every dish cover image created by
        // RecommendDishViewHolder.
        coverLayoutParams = new LinearLayout.LayoutParams(width, (int) (width * 0.5625f));
        // The 12dp bottom margin goes on the shared params, so every cover image gets the same
        // spacing below it.
        coverLayoutParams.setMargins(0, 0, 0, PlatformUtil.dip2px(12f));
        this.showRelatedRankings = showRelatedRankings;
    }

    /**
     * Branch section size; zero until setBusinessDetail supplies a non-null list.
     */
    public int getSubbranchCount() {
        return subbranches == null ? 0 : subbranches.size();
    }

    /**
     * The business info card is a single row, present only once a business has been set.
     */
    public int getBusinessItemCount() {
        return business == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Sum of all section sizes in display order; getItemViewType and the relative-position
        // math in onBindViewHolder rely on this same order.
        return 0 + getSummaryItemCount() + getRecommendCount() + getBusinessItemCount() + getSubbranchCount() + getRelatedRankingCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Sections are matched by cumulative boundaries. Example: summary 1, dishes 2, business 1,
        // branches 3, rankings 2 gives 9 rows: 0 is the guide comment, 1-2 dishes, 3 business
        // info, 4-6 branches (below 9 - 2 = 7), 7-8 rankings.
        if (position < getSummaryItemCount()) {
            return TYPE_GUIDE_COMMENT;
        } else if(position < getSummaryItemCount() + getRecommendCount()) {
            return TYPE_RECOMMEND_DISHES;
        } else if (position < getSummaryItemCount() + getRecommendCount() + getBusinessItemCount()) {
            return TYPE_BUSINESS_INFO;
        } else if (position < getItemCount() - getRelatedRankingCount()) {
            return TYPE_BRANCH;
        } else {
            return TYPE_WITHIN_RANKING;
        }
    }

    /**
     * The summary section exists only when the business has a non-empty summary; the pros/cons
     * chips are bound in that same row, so they are not shown without a summary.
     */
    public int getSummaryItemCount() {
        return business != null && !TextUtils.isEmpty(business.getSummary()) ? 1 : 0;
    }

    public int getRecommendCount() {
        return recommends == null ? 0 : recommends.size();
    }


    /**
     * Rankings count only when both the list exists and the constructor flag allows them.
     */
    public int getRelatedRankingCount() {
        return relatedRankings != null && showRelatedRankings ? relatedRankings.size() : 0;
    }

    /**
     * 设置数据，在获取商家详细信息后调用
     * @param response  商家详细信息
     */
    public void setBusinessDetail(GetBusinessByIdResponse response) {
        // A null response leaves the previously shown data untouched and triggers no refresh.
        if (response == null) {
            return;
        }
        recommends = response.getRecommends();
        business = response.getBusiness();
        subbranches = response.getSubbranches();
        if (subbranches != null) {
            // Sorts the response's own list in place, nearest branch first, before the list is
            // redrawn; with no saved location the comparator returns 0 for every pair and the
            // stable sort keeps the server's order.
            Collections.sort(subbranches, distanceComparator);
        }
        relatedRankings = response.getRelatedRankings();
        // A full refresh is used because every section size, and so every position boundary, may
        // have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendDishViewHolder) {
            final RecommendDishViewHolder recommendDishViewHolder = ((RecommendDishViewHolder)holder);
            // Index inside the dishes list: the summary row, if present, sits before the first
            // dish.
            int relativePosition = position - getSummaryItemCount();
            // Only the first dish row shows its recommend_dishes_layout; later rows hide it, so
            // that part appears once at the top of the dish group.
            if (relativePosition == 0) {
                recommendDishViewHolder.layout.setVisibility(View.VISIBLE);
            }else {
                recommendDishViewHolder.layout.setVisibility(View.GONE);
            }
            // The dish is captured as final so the click listener opens the photo of the dish
            // bound at this time.
            final CityProduct product = recommends.get(relativePosition);
            // The listener is reassigned on every bind because the holder is recycled for other
            // dishes; dishes without a photo URL ignore the tap.
            recommendDishViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(product.getPhotoUrl())) {
                        ArrayList<String> imgUrls = new ArrayList<>();
                        imgUrls.add(product.getPhotoUrl());
                        BrowseImageActivity.startActivity(activity, "", imgUrls, 0);
                    }
                }
            });
            recommendDishViewHolder.titleText.setText(product.getName());
            if (TextUtils.isEmpty(product.getPrice())) {
                recommendDishViewHolder.priceText.setVisibility(View.GONE);
            }else {
                recommendDishViewHolder.priceText.setVisibility(View.VISIBLE);
                // The price is inserted into the R.string.rmb format; an empty price hides the
                // field instead of showing an empty formatted string.
                recommendDishViewHolder.priceText.setText(String.format(activity.getString(R.string.rmb), product.getPrice()));
            }

            recommendDishViewHolder.commentText.setText(product.getComment());
            if (TextUtils.isEmpty(product.getPhotoUrl())) {
                recommendDishViewHolder.coverImage.setVisibility(View.GONE);
            }else {
                recommendDishViewHolder.coverImage.setVisibility(View.VISIBLE);
                recommendDishViewHolder.coverImage.setImage(product.getPhotoUrl());
            }
            // Every branch that hides or changes a view also restores it in the other case,
            // because recycled holders keep the state of the dish they showed before.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recommendDishViewHolder.divider.getLayoutParams();
            // For the last dish the divider is made INVISIBLE, which still takes up space, and its
            // top margin grows from 19dp to 29dp to set off the end of the group.
            if (relativePosition == recommends.size() - 1) {
                recommendDishViewHolder.divider.setVisibility(View.INVISIBLE);
                layoutParams.setMargins(0, PlatformUtil.dip2px(29f), 0, 0);
            }else {
                recommendDishViewHolder.divider.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, PlatformUtil.dip2px(19f), 0, 0);
            }
            recommendDishViewHolder.divider.setLayoutParams(layoutParams);
        }else if (holder instanceof WithinRankingViewHolder) {
            WithinRankingViewHolder withinRankingViewHolder = (WithinRankingViewHolder) holder;
            // Index inside the rankings list: subtract the summary, dishes, business card and
            // branch rows that come before it.
            int relativePosition = position - getSummaryItemCount() - getRecommendCount() - getBusinessItemCount() - getSubbranchCount();
            final SimpleTargetView target = relatedRankings.get(relativePosition);
            // As with dishes, only the first ranking row keeps its within_ranking_layout visible.
            if (relativePosition == 0) {
                withinRankingViewHolder.layout.setVisibility(View.VISIBLE);
            } else {
                withinRankingViewHolder.layout.setVisibility(View.GONE);
            }
            withinRankingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the ranking identified by the target id; the other arguments are
                    // passed as fixed values.
                    CityRankingDetailActivity.start(activity, target.getTargetId(), "app", false);
                }
            });
            withinRankingViewHolder.photoImage.setImage(target.getPhotoUrl());
            withinRankingViewHolder.titleText.setText(target.getTitle());
            withinRankingViewHolder.summaryText.setText(target.getSummary());
            withinRankingViewHolder.seqText.setText(String.format(activity.getResources().getString(R.string.seq_string_format),
                    target.getRemark()));
        } else if (holder instanceof BranchViewHolder) {
            BranchViewHolder branchViewHolder = (BranchViewHolder) holder;
            // Index inside the sorted branch list, after the summary, dishes and business card
            // rows.
            int relativePosition = position - getSummaryItemCount() - getRecommendCount() - getBusinessItemCount();
            final Business branch = subbranches.get(relativePosition);
            if (relativePosition == 0) {
                branchViewHolder.branchListLayout.setVisibility(View.VISIBLE);
            }else {
                branchViewHolder.branchListLayout.setVisibility(View.GONE);
            }
            branchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check runs at click time, before any location lookup.
                    if (branch == null) {
                        return;
                    }
                    //拿到经纬度
                    String locationJsonStr = BizrankingPreHelper.getMyLocation();
                    // The saved location is stored as a JSON string and parsed with Gson; an empty
                    // string leaves location null and leads to the GPS hint toast.
                    Location location = null;
                    if (!TextUtils.isEmpty(locationJsonStr)) {
                        location = new com.google.gson.Gson().fromJson(locationJsonStr, Location.class);
                    }
                    // Navigation needs both a known origin and at least one of the two supported
                    // map apps; each missing piece produces its own toast.
                    if (location != null) {
                        // Origin and destination coordinates are converted to strings for
                        // MapNavigationDialog, with the branch name as the destination label.
                        if (MapUtil.getInstance(activity).isInstallAMap() || MapUtil.getInstance(activity).isInstallBaiduMap()) {
                            //调用地图导航
                            new MapNavigationDialog(activity,
                                    String.valueOf(location.getLat()), String.valueOf(location.getLon()),
                                    String.valueOf(branch.getLatitude()), String.valueOf(branch.getLongitude()),
                                    branch.getName());
                        } else {
                            ToastUtils.showToast(activity, R.string.navigation_software_not_install_toast, Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtils.showToast(activity, R.string.open_gps_tip1, Toast.LENGTH_SHORT);
                    }
                }
            });
            branchViewHolder.titleText.setText(branch.getName());
            branchViewHolder.addressText.setText(branch.getAddress());
            // The distance label is filled only when a saved location exists and parses to a
            // non-null value; a parsed null clears the label.
            String locationJsonStr = BizrankingPreHelper.getMyLocation();
            if (!TextUtils.isEmpty(locationJsonStr)) {
                Location location = new com.google.gson.Gson().fromJson(locationJsonStr, Location.class);
                if (location != null) {
                    // Straight-line distance from the saved location to this branch, divided by
                    // 1000 for the format_km string; a result of 2350 is formatted from 2.35.
                    float distance = MapUtil.calculateDistance(location.getLat(), location.getLon(), branch.getLatitude(), branch.getLongitude());
                    String tempDistance = String.format(activity.getResources().getString(R.string.format_km),
                            distance / 1000);
                    branchViewHolder.distanceText.setText(tempDistance);
                } else {
                    branchViewHolder.distanceText.setText("");
                }
            }
            // A branch with no phone numbers hides the phone line, and it also keeps no click
            // handler since the else branch is skipped.
            if (branch.getTel() == null || branch.getTel().size() == 0) {
                branchViewHolder.phoneText.setVisibility(View.GONE);
            } else {
                branchViewHolder.phoneText.setVisibility(View.VISIBLE);
                StringBuilder phones = new StringBuilder();
                // Joins the numbers with two spaces and no trailing separator: ["123", "456"]
                // becomes "123  456".
                for (int i = 0, size = branch.getTel().size(); i < size; i ++) {
                    phones.append(branch.getTel().get(i));
                    if (i < size - 1) {
                        phones.append("  ");
                    }
                }
                // The joined numbers are placed into the R.string.phone_format template.
                String stringToPhone = String.format(activity.getString(R.string.phone_format), phones);
                SpannableStringBuilder toPhoneBuilder = new SpannableStringBuilder(stringToPhone);
                ForegroundColorSpan phoneSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.primary_yellow));
                // The colour span starts where the R.string.percent text first occurs in the
                // unformatted template and runs to the end, so the inserted numbers and anything
                // after them are coloured; this holds only while the template's text before that
                // point is not changed by formatting.
                toPhoneBuilder.setSpan(phoneSpan, activity.getString(R.string.phone_format).indexOf(activity.getString(R.string.percent)),
                        stringToPhone.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                branchViewHolder.phoneText.setText(toPhoneBuilder);
                branchViewHolder.phoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the phone line hands the whole list of numbers to PhoneDialog.
                        new PhoneDialog(activity, branch.getTel()).show();
                    }
                });
            }
        } else if (holder instanceof BusinessInfoViewHolder) {
            BusinessInfoViewHolder businessInfoViewHolder = (BusinessInfoViewHolder) holder;
            // This row is only ever created when business is non-null, because
            // getBusinessItemCount returns 1 only then.
            businessInfoViewHolder.nameText.setText(business.getName());
            businessInfoViewHolder.staticMapImage.setImage(business.getStaticMapImgUrl());
            businessInfoViewHolder.addressText.setText(String.format(activity.getString(R.string.address_format), business.getAddress()));
            // With no numbers the whole phone layout, including its click target, is hidden.
            if (business.getTel() == null || business.getTel().size() == 0) {
                businessInfoViewHolder.phoneLayout.setVisibility(View.GONE);
            }else {
                businessInfoViewHolder.phoneLayout.setVisibility(View.VISIBLE);
                StringBuilder phones = new StringBuilder();
                // Business numbers are joined with " , " rather than the two spaces used for
                // branches: ["123", "456"] becomes "123 , 456".
                for (int i = 0; i < business.getTel().size(); i ++) {
                    phones.append(business.getTel().get(i));
                    if (i < business.getTel().size() - 1) {
                        phones.append(" , ");
                    }
                }
                String stringToPhone = String.format(activity.getString(R.string.phone_format), phones);
                SpannableStringBuilder toPhoneBuilder = new SpannableStringBuilder(stringToPhone);
                ForegroundColorSpan phoneSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.primary_yellow));
                // Same colouring rule as the branch row: the span starts at the position of the
                // R.string.percent text in the template and runs to the end.
                toPhoneBuilder.setSpan(phoneSpan, activity.getString(R.string.phone_format).indexOf(activity.getString(R.string.percent)),
                        stringToPhone.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                businessInfoViewHolder.phoneText.setText(toPhoneBuilder);
            }
            if (TextUtils.isEmpty(business.getOpeningHours())) {
                businessInfoViewHolder.openingHourLayout.setVisibility(View.GONE);
            }else {
                businessInfoViewHolder.openingHourLayout.setVisibility(View.VISIBLE);
                businessInfoViewHolder.openingHourText.setText(String.format(activity.getString(R.string.opening_hour), business.getOpeningHours()));
            }
            // One listener serves the map image, the phone layout and the navigation button; it
            // tells them apart by view id.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The business field is read when the tap happens, not when the row was bound,
                    // so it reflects the latest setBusinessDetail call.
                    if (business == null) {
                        return;
                    }
                    switch (v.getId()) {

                        case R.id.static_map_iv:
                            // The static map opens store navigation with the business and its
                            // branch list as currently sorted.
                            StoreNavigationActivity.launch(activity, business, subbranches);
                            break;
                        case R.id.phone_layout:
                            new PhoneDialog(activity, business.getTel()).show();
                            break;
                        case R.id.navigation_btn:
                            //拿到经纬度
                            String locationJsonStr = BizrankingPreHelper.getMyLocation();
                            Location location = null;
                            // Same flow as the branch row: parse the saved location, then require
                            // a map app, otherwise show the matching toast.
                            if (!TextUtils.isEmpty(locationJsonStr)) {
                                location = new com.google.gson.Gson().fromJson(locationJsonStr, Location.class);
                            }
                            if (location != null) {
                                if (MapUtil.getInstance(activity).isInstallAMap() || MapUtil.getInstance(activity).isInstallBaiduMap()) {
                                    //调用地图导航
                                    new MapNavigationDialog(activity,
                                            String.valueOf(location.getLat()), String.valueOf(location.getLon()),
                                            String.valueOf(business.getLatitude()), String.valueOf(business.getLongitude()),
                                            business.getName());
                                } else {
                                    ToastUtils.showToast(activity, R.string.navigation_software_not_install_toast, Toast.LENGTH_SHORT);
                                }
                            } else {
                                ToastUtils.showToast(activity, R.string.open_gps_tip1, Toast.LENGTH_SHORT);
                            }

                            break;
                    }
                }
            };
            businessInfoViewHolder.phoneLayout.setOnClickListener(onClickListener);
            businessInfoViewHolder.staticMapImage.setOnClickListener(onClickListener);
            businessInfoViewHolder.navigationButton.setOnClickListener(onClickListener);
        } else if (holder instanceof GuideCommentViewHolder) {
            final GuideCommentViewHolder guideCommentViewHolder = (GuideCommentViewHolder) holder;
            // The pros/cons container is hidden entirely when the business has no points to show.
            if (business.emptyPoints()){
                guideCommentViewHolder.pointLayout.setVisibility(View.GONE);
            }else{
                // Old chips are removed first because this holder may already hold chips from an
                // earlier bind; without this they would pile up.
                guideCommentViewHolder.pointLayout.removeAllViews();
                guideCommentViewHolder.pointLayout.setVisibility(View.VISIBLE);
                List<String> positivePoints = business.getPositivePoints();
                // Positive points are added before negative ones, each with its own layout, so all
                // pros come first in the flex layout.
                if (positivePoints != null && positivePoints.size() > 0) {
                    for (String point:positivePoints){
                        View pointView = LayoutInflater.from(activity).inflate(R.layout.item_view_city_ranking_positive_point, guideCommentViewHolder.pointLayout, false);
                        TextView pointTextView = (TextView) pointView.findViewById(R.id.positive_tv);
                        pointTextView.setText(point);
                        guideCommentViewHolder.pointLayout.addView(pointView);
                    }
                }
                List<String> negativePoints = business.getNegativePoints();
                if (negativePoints != null && negativePoints.size() > 0) {
                    for (String point:negativePoints){
                        View pointView = LayoutInflater.from(activity).inflate(R.layout.item_view_city_ranking_negtive_point, guideCommentViewHolder.pointLayout, false);
                        TextView pointTextView = (TextView) pointView.findViewById(R.id.negative_tv);
                        pointTextView.setText(point);
                        guideCommentViewHolder.pointLayout.addView(pointView);
                    }
                }
            }

            //导语含HTML标签时用WebView展示，否则用TextView
            String regex = ".*<[^>]*>.*";
            // DOTALL lets the pattern span newlines, and matches() must cover the whole summary,
            // so any "<...>" pair anywhere makes it HTML: "a<b>c" is HTML, "a < b" is not.
            Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
            Matcher matcher = pattern.matcher(business.getSummary());
            // HTML summaries go to the WebView and plain ones to the TextView; each branch hides
            // the other view, since a recycled holder may have shown the other kind before.
            boolean isHtml = matcher.matches();
            if (isHtml) {
                guideCommentViewHolder.summaryWebView.setVisibility(View.VISIBLE);
                guideCommentViewHolder.summaryText.setVisibility(View.GONE);
                // Loading is deferred with post, so it runs on the UI thread after the current
                // binding finishes, with the summary wrapped by BuildHtmlUtil and no base URL.
                guideCommentViewHolder.summaryWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        guideCommentViewHolder.summaryWebView.loadDataWithBaseURL(null, BuildHtmlUtil.getStyledHtmlStr(business.getSummary()), "text/html", "utf-8", null);
                    }
                });
            } else {
                guideCommentViewHolder.summaryWebView.setVisibility(View.GONE);
                guideCommentViewHolder.summaryText.setVisibility(View.VISIBLE);
                guideCommentViewHolder.summaryText.setText(business.getSummary());

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces the five TYPE_ constants, so one of these branches always
        // runs and the holder is never left null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_GUIDE_COMMENT) {
            viewHolder = new GuideCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_store_detail_guide_comment_list, parent, false));
        } else if (viewType == TYPE_RECOMMEND_DISHES) {
            viewHolder = new RecommendDishViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_store_detail_recommend_dishes_list, parent, false));
        } else if (viewType == TYPE_BUSINESS_INFO) {
            viewHolder = new BusinessInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_store_detail_business_info_list, parent, false));
        } else if (viewType == TYPE_BRANCH) {
            viewHolder = new BranchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_store_detail_branch_list, parent, false));
        } else if (viewType == TYPE_WITHIN_RANKING){
            viewHolder = new WithinRankingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_store_detail_within_ranking_list, parent, false));
        }
        // Each section inflates its own layout without attaching it to the parent, as RecyclerView
        // requires.
        return viewHolder;
    }

    /**
     * 导语&点评
     */
    private class GuideCommentViewHolder extends RecyclerView.ViewHolder {

        /**
         * 导语
         */
        TextView summaryText;
        BaseWebView summaryWebView;
        /**
         * 积极点、消极点
         */
        //商家优点&槽点
        FlexboxLayout pointLayout;

        /**
         * Views are looked up once per holder and reused for every bind.
         */
        GuideCommentViewHolder(View itemView) {
            super(itemView);
            summaryText = (TextView) itemView.findViewById(R.id.summary_tv);
            // LinkMovementMethod lets any link spans in the summary text respond to taps.
            summaryText.setMovementMethod(LinkMovementMethod.getInstance());
            summaryWebView = (BaseWebView) itemView.findViewById(R.id.summary_webview);
            pointLayout = (FlexboxLayout) itemView.findViewById(R.id.point_layout);
        }
    }

    /**
     * 推荐菜品展示项
     */
    private class RecommendDishViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;

        /**
         * 商品名
         */
        TextView titleText;

        /**
         * 商品图片
         */
        CImageView coverImage;

        /**
         * 点评
         */
        TextView commentText;
        /**
         * 价格
         */
        TextView priceText;
        /**
         * 分隔
         */
        View divider;
        /**
         * The first dish row of the section uses the visibility of this layout to show its top
         * part once.
         */
        RecommendDishViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.recommend_dishes_layout);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            coverImage = (CImageView) itemView.findViewById(R.id.cover_iv);
            // Every cover image receives the same shared LayoutParams built in the adapter
            // constructor, so all covers share its 16:9 size.
            coverImage.setLayoutParams(coverLayoutParams);
            commentText = (TextView) itemView.findViewById(R.id.comment_tv);
            priceText = (TextView) itemView.findViewById(R.id.price_tv);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * 商家基本信息展示项
     */
    private class BusinessInfoViewHolder extends RecyclerView.ViewHolder {
        /**
         * 商家名
         */
        TextView nameText;

        /**
         * 静态地图
         */
        CImageView staticMapImage;

        /**
         * 地址
         */
        TextView addressText;

        /**
         * 电话布局
         */
        LinearLayout phoneLayout;

        /**
         * 电话
         */
        TextView phoneText;

        /**
         * 营业时间布局
         */
        LinearLayout openingHourLayout;

        /**
         * 营业时间
         */
        TextView openingHourText;

        /**
         * 导航按钮
         */
        FloatingActionButton navigationButton;

        BusinessInfoViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            staticMapImage = (CImageView) itemView.findViewById(R.id.static_map_iv);
            addressText = (TextView) itemView.findViewById(R.id.address_tv);
            phoneLayout = (LinearLayout) itemView.findViewById(R.id.phone_layout);
            phoneText = (TextView) itemView.findViewById(R.id.phone_tv);
            openingHourLayout = (LinearLayout) itemView.findViewById(R.id.opening_hour_layout);
            openingHourText = (TextView) itemView.findViewById(R.id.opening_hour_tv);
            navigationButton = (FloatingActionButton) itemView.findViewById(R.id.navigation_btn);
        }
    }

    private class BranchViewHolder extends RecyclerView.ViewHolder {

        LinearLayout branchListLayout;

        TextView titleText;

        TextView distanceText;

        TextView addressText;

        TextView phoneText;

        BranchViewHolder(View itemView) {
            super(itemView);
            branchListLayout = (LinearLayout) itemView.findViewById(R.id.branch_list_layout);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            distanceText = (TextView) itemView.findViewById(R.id.distance_tv);
            addressText = (TextView) itemView.findViewById(R.id.address_tv);
            phoneText = (TextView) itemView.findViewById(R.id.phone_tv);
        }
    }

    private class WithinRankingViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;

        CImageView photoImage;

        TextView titleText;

        TextView summaryText;

        TextView seqText;

        WithinRankingViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.within_ranking_layout);
            photoImage = (CImageView) itemView.findViewById(R.id.photo_iv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            summaryText = (TextView) itemView.findViewById(R.id.summary_tv);
            seqText = (TextView) itemView.findViewById(R.id.seq_tv);
        }
    }

    /**
     * 用户当前位置距离排序
     */
    private Comparator<Business> distanceComparator = new Comparator<Business>() {

        // Compares two branches by straight-line distance from the saved location, nearest first.
        @Override
        public int compare(Business o1, Business o2) {
            // The location is read and parsed on every comparison, so the order follows whatever
            // location was saved at sort time.
            String locationJsonStr = BizrankingPreHelper.getMyLocation();
            if (!TextUtils.isEmpty(locationJsonStr)) {
                Location location = new com.google.gson.Gson().fromJson(locationJsonStr, Location.class);
                if (location != null) {
                    float distance1 = MapUtil.calculateDistance(location.getLat(), location.getLon(), o1.getLatitude(), o1.getLongitude());
                    float distance2 = MapUtil.calculateDistance(location.getLat(), location.getLon(), o2.getLatitude(), o2.getLongitude());
                    return Float.compare(distance1, distance2);
                }
            }
            // With no usable location all branches compare as equal, leaving the list order
            // unchanged.
            return 0;
        }
    };

}
