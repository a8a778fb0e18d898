/*
 * Shows a bottom dialog with the places to buy an evaluated product. The top section lists either
 * high-commission goods or the evaluation's skl list, each sorted by price after cashback. The
 * lower section pages through discounts for a related search option, with Tmall and JD tabs only
 * when both option ids exist. initView chooses the layout mode from those two ids and starts the
 * loads. loadDiscounts drops stale responses before handing them to discountCallBack, which
 * advances pageIndex. Every request carries requestTag, so release() can cancel them together and
 * also detach the app bar listener.
 */
package com.brivavik.bizranking.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.EvaluationDiscountViewRecyclerAdapter;
import com.brivavik.bizranking.adapter.EvaluationSklRecyclerAdapter;
import com.brivavik.bizranking.network.API.EvaluationApiClient;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetEvaluationDetailResponse;
import com.brivavik.bizranking.network.response.ListHighCommissionGoodsResponse;
import com.brivavik.bizranking.network.response.SearchDiscountByOptionIdResponse;
import com.brivavik.bizranking.network.response.SklListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EvaluationReportBuyDialog extends BaseBottomDialog {

    /**
     * Set from this instance's toString() in the constructor and passed with every request, so
     * release() can cancel all of this dialog's pending calls by one tag.
     */
    private final String requestTag;

    private AppBarLayout appBarLayout;

    private LinearLayout selfLayout;
    private TextView selfTitleTv;
    private RecyclerView selfRv;
    private TextView selfDefaultTv;

    private View similarDivider;
    private TextView similarTitleTv;
    private ConstraintLayout similarTabLayout;
    private TextView tmallTv;
    private TextView jdTv;
    private View stripView;
    private LoadMoreRecycleView similarRv;
    private EvaluationDiscountViewRecyclerAdapter discountAdapter;
    private View footerView;

    private Evaluation evaluation;
    private boolean hasHighCommissionGoods;

    // 当前展示选项id
    private int currentOptionId;
    /**
     * A null value means the evaluation has no Tmall option. Together with jdOptionId it picks the
     * layout mode in initView, and it decides whether discount results may toggle the divider and
     * title.
     */
    private Integer tmallOptionId;
    private Integer jdOptionId;

    // 页数
    private int pageIndex;
    /**
     * Fixed page length sent with every discount request; pageIndex counts pages, not items.
     */
    private final int pageSize = 10;

    /**
     * Fills the top section with high-commission goods. A null response, a null list or an empty
     * list shows the self_default_tv placeholder instead.
     */
    private ResponseCallBack<ListHighCommissionGoodsResponse> goodsCallBack = new ResponseCallBack<ListHighCommissionGoodsResponse>() {

        @Override
        public void onSuccess(ListHighCommissionGoodsResponse data) {
            if (data == null || data.getGoods() == null || data.getGoods().size() <= 0) {
                selfRv.setVisibility(View.GONE);
                selfDefaultTv.setVisibility(View.VISIBLE);
            } else {
                selfRv.setVisibility(View.VISIBLE);
                selfDefaultTv.setVisibility(View.GONE);
                List<DiscountView> goods = data.getGoods();

                // Sorts in place, ascending by effective price, using compareDiscountViews.
                Collections.sort(goods, discountComparator);

                // Builds a new adapter only for selfRv. It is a local variable, separate from the
                // field discountAdapter that backs similarRv.
                EvaluationDiscountViewRecyclerAdapter discountAdapter = new EvaluationDiscountViewRecyclerAdapter(evaluation.getEvaluationId());
                discountAdapter.setData(goods);
                selfRv.setAdapter(discountAdapter);
            }
        }

        @Override
        public void onError(CustomException e) {
            ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
            selfRv.setVisibility(View.GONE);
            selfDefaultTv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Reached only through the wrapper in loadDiscounts, which has already checked that the
     * response matches the current option and page.
     */
    private ResponseCallBack<SearchDiscountByOptionIdResponse> discountCallBack = new ResponseCallBack<SearchDiscountByOptionIdResponse>() {

        @Override
        public void onSuccess(SearchDiscountByOptionIdResponse data) {
            // Ends the load-more state first, so the list can request again whichever branch runs
            // below.
            similarRv.setLoadMoreComplete();

            if (data != null) {
                boolean haveDiscounts = data.getDiscounts() != null && data.getDiscounts().size() > 0;
                // Page 0 is the first page of the selected option, so rows left from a previous
                // tab are cleared before new ones are added.
                if (pageIndex == 0) {
                    discountAdapter.clear();
                    // 未同时有天猫和京东选项时，分割线和标题随是否有数据显示
                    if (tmallOptionId == null || jdOptionId == null) {
                        similarDivider.setVisibility(haveDiscounts ? View.VISIBLE : View.GONE);
                        similarTitleTv.setVisibility(haveDiscounts ? View.VISIBLE : View.GONE);
                    }
                }
                if (haveDiscounts) {
                    discountAdapter.setData(data.getDiscounts());
                    // Advances only when the page had items, so the next load-more asks for the
                    // following page; an empty page leaves the index unchanged.
                    pageIndex++;
                }

                // A response marked fromUID, or an empty page, ends paging and shows the footer.
                if (data.isFromUID() || !haveDiscounts) {
                    similarRv.setCanLoadMore(false);
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    similarRv.setCanLoadMore(true);
                    footerView.setVisibility(View.GONE);
                }
            } else {
                // A null response on the first page empties the list and, without both tabs, hides
                // the header. Paging stops either way.
                if (pageIndex == 0) {
                    discountAdapter.clear();
                    discountAdapter.notifyDataSetChanged();
                    // 未同时有天猫和京东选项时，隐藏分割线和标题
                    if (tmallOptionId == null || jdOptionId == null) {
                        similarDivider.setVisibility(View.GONE);
                        similarTitleTv.setVisibility(View.GONE);
                    }
                }
                similarRv.setCanLoadMore(false);
                footerView.setVisibility(View.VISIBLE);
            }
            // Refreshes the adapter once for every success path.
            discountAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(CustomException e) {
            ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
            similarRv.setLoadMoreComplete();
            similarRv.setCanLoadMore(false);
            footerView.setVisibility(View.VISIBLE);
            discountAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Also handles the close icon, which dismisses the dialog before any tab logic runs.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.close_iv) {
                dismiss();
                return;
            }
            // The clicked tab becomes selected, bold and 20sp; the other becomes plain and 17sp.
            // Any id other than tmall_tv counts as the JD tab.
            tmallTv.setSelected(id == R.id.tmall_tv);
            tmallTv.setTypeface(id == R.id.tmall_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tmallTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, id == R.id.tmall_tv ? 20 : 17);
            jdTv.setSelected(id != R.id.tmall_tv);
            jdTv.setTypeface(id == R.id.tmall_tv ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            jdTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, id == R.id.tmall_tv ? 17 : 20);
            // Switches to the int option id of the chosen platform.
            currentOptionId = (id == R.id.tmall_tv ? evaluation.getIntTmallRelatedSearchOptionId() : evaluation.getIntJdRelatedSearchOptionId());
            // Resetting to 0 makes the coming response count as a first page, which clears the old
            // tab's rows. It also makes responses still in flight for the old tab fail the check
            // in loadDiscounts.
            pageIndex = 0;
            // Deferred through the view's message queue before reading widths and positions for
            // the animation.
            stripView.post(new Runnable() {
                @Override
                public void run() {
                    // Centres the strip under the tapped tab: a tab at x=200 with width 100 and a
                    // strip of width 40 gives x = 200 + 50 - 20 = 230. The first page loads only
                    // after the 300ms animation ends.
                    stripView.animate().x(v.getX() + v.getWidth() / 2f - stripView.getWidth() / 2f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadDiscounts(currentOptionId, pageIndex, pageSize);
                        }
                    }).start();
                }
            });
        }
    };

    /**
     * Requests the next page for the current option; pageIndex already points there after the last
     * successful page.
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadDiscounts(currentOptionId, pageIndex, pageSize);
        }
    };

    /**
     * Pushes the top section's title up as the app bar collapses. The title moves only once the
     * remaining scroll distance is less than its height.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // A zero scroll range means the bar cannot collapse, so the title keeps its position.
            if (appBarLayout.getTotalScrollRange() == 0) {
                return;
            }
            int absVerticalOffset = Math.abs(verticalOffset);
            int distance = appBarLayout.getTotalScrollRange() - absVerticalOffset;
            // Example: a range of 300 and an offset of -280 leave a distance of 20. With a title
            // 50 high, translationY becomes 20 - 50 = -30.
            if (distance <= selfTitleTv.getHeight()) {
                selfTitleTv.setTranslationY((distance - selfTitleTv.getHeight()));
            } else {
                selfTitleTv.setTranslationY(0);
            }
        }
    };

    // 按扣除返现后的价格升序
    private Comparator<DiscountView> discountComparator = EvaluationReportBuyDialog::compareDiscountViews;

    /**
     * Compares actual price minus cashback, in ascending order. Price 100 with cashback 15 gives
     * 85, which sorts before 90 with no cashback. A null item counts as 0, so it sorts before any
     * positive price.
     */
    static int compareDiscountViews(DiscountView first, DiscountView second) {
        return Float.compare(
            first == null ? 0.0F : first.getFloatActPrice() - first.getCashback(),
            second != null ? second.getFloatActPrice() - second.getCashback() : 0.0F);
    }

    private Comparator<ComparisonPlatformGoodsItemView> skuComparator = EvaluationReportBuyDialog::comparePlatformGoodsItems;

    /**
     * Same ordering for skl items, using the final price after cashback that each item already
     * supplies. A null item counts as 0.
     */
    static int comparePlatformGoodsItems(ComparisonPlatformGoodsItemView first, ComparisonPlatformGoodsItemView second) {
        return Float.compare(
            first == null ? 0.0F : first.getFinalPriceAfterCashback(),
            second != null ? second.getFinalPriceAfterCashback() : 0.0F);
    }

    /**
     * A null response leaves evaluation null, and initView then returns without binding any view.
     */
    public EvaluationReportBuyDialog(Activity activity, GetEvaluationDetailResponse response) {
        super(activity);
        this.requestTag = this.toString();
        if (response != null) {
            this.evaluation = response.getEvaluation();
            this.hasHighCommissionGoods = response.isExistHighCommissionGood();
        }
    }

    private void loadHighCommissionGoods(String evaluationId) {
        EvaluationApiClient.listHighCommissionGoods(evaluationId, requestTag, goodsCallBack);
    }

    /**
     * The arguments are captured per request. A response is applied only if the option and page
     * are still current. Example: switching to JD while Tmall page 0 is pending changes
     * currentOptionId, so the Tmall result is ignored.
     */
    private void loadDiscounts(int optionId, int pageIndex, int pageSize) {
        RankingApiClient.searchDiscountByOptionId(optionId, pageIndex, pageSize, 1, requestTag, new ResponseCallBack<SearchDiscountByOptionIdResponse>() {
            @Override
            public void onSuccess(SearchDiscountByOptionIdResponse data) {
                if (optionId == currentOptionId && pageIndex == EvaluationReportBuyDialog.this.pageIndex) {
                    discountCallBack.onSuccess(data);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (optionId == currentOptionId && pageIndex == EvaluationReportBuyDialog.this.pageIndex) {
                    discountCallBack.onError(e);
                }
            }
        });
    }

    /**
     * Fills the top section with the skl list when there are no high-commission goods. An empty
     * result shows the placeholder.
     */
    private void loadSkls(String evaluationId) {
        EvaluationApiClient.getSklList(evaluationId, requestTag, new RetrofitCallBack<SklListResponse>() {
            @Override
            public void onSuccess(SklListResponse data) {
                if (data == null || data.getSkls() == null || data.getSkls().size() <= 0) {
                    selfRv.setVisibility(View.GONE);
                    selfDefaultTv.setVisibility(View.VISIBLE);
                    // With no related options there is also no discount list, so the whole dialog
                    // switches to the default_tv message.
                    if (tmallOptionId == null && jdOptionId == null) {
                        View defaultTv = findViewById(R.id.default_tv);
                        defaultTv.setVisibility(View.VISIBLE);
                        selfLayout.setVisibility(View.GONE);
                        similarRv.setVisibility(View.GONE);
                    }
                } else {
                    selfRv.setVisibility(View.VISIBLE);
                    selfDefaultTv.setVisibility(View.GONE);
                    List<ComparisonPlatformGoodsItemView> skls = data.getSkls();
                    // Sorts in place, ascending by final price after cashback, before the list is
                    // handed to the adapter.
                    Collections.sort(skls, skuComparator);
                    EvaluationSklRecyclerAdapter sklAdapter = new EvaluationSklRecyclerAdapter(evaluation.getEvaluationId());
                    selfRv.setAdapter(sklAdapter);
                    sklAdapter.setData(skls);
                }
            }

            @Override
            public void onError(CustomException e) {
                ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
                selfRv.setVisibility(View.GONE);
                selfDefaultTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Safe to call when initView returned early, because appBarLayout is checked for null before
     * use.
     */
    public void release() {
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }
        ApiClient.getInstance().cancelByTag(this.requestTag);
    }

    @Override
    protected void initView() {
        // Without evaluation data no views are looked up, and every view field stays null.
        if (evaluation == null) {
            return;
        }
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator_layout);
        ViewGroup.MarginLayoutParams coordinatorParams = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
        // Sets the height to the second value from getScreenDisplayMetrics, minus 44dp, minus the
        // status bar height.
        coordinatorParams.height = PlatformUtil.getScreenDisplayMetrics()[1]
                - PlatformUtil.dip2px(44)
                - PlatformUtil.getStatusBarHeight(getContext());
        coordinatorLayout.setLayoutParams(coordinatorParams);

        appBarLayout = findViewById(R.id.app_bar_layout);

        selfLayout = findViewById(R.id.self_layout);
        selfTitleTv = findViewById(R.id.self_title_tv);
        selfRv = findViewById(R.id.self_rv);
        selfRv.setLayoutManager(new LinearLayoutManager(getContext()));
        selfRv.setNestedScrollingEnabled(false);
        selfDefaultTv = findViewById(R.id.self_default_tv);

        similarDivider = findViewById(R.id.similar_divider_view);
        similarTitleTv = findViewById(R.id.similar_title_tv);
        similarTabLayout = findViewById(R.id.similar_tab_layout);
        tmallTv = findViewById(R.id.tmall_tv);
        jdTv = findViewById(R.id.jd_tv);
        stripView = findViewById(R.id.strip_view);
        similarRv = findViewById(R.id.similar_rv);
        similarRv.setLayoutManager(new LinearLayoutManager(getContext()));
        similarRv.setOnLoadMoreListener(loadMoreListener);
        discountAdapter = new EvaluationDiscountViewRecyclerAdapter(evaluation.getEvaluationId());
        // The footer is inflated without a parent and stays hidden until paging ends or no
        // discount list applies.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_evaluation_report_buy_footer, null);
        footerView.setVisibility(View.GONE);
        discountAdapter.addFooterView(footerView);
        similarRv.setAdapter(discountAdapter);

        jdTv.setOnClickListener(tabClickListener);
        tmallTv.setOnClickListener(tabClickListener);
        ImageView closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(tabClickListener);

        TextView defaultTv = findViewById(R.id.default_tv);

        tmallOptionId = evaluation.getTmallRelatedSearchOptionId();
        jdOptionId = evaluation.getJdRelatedSearchOptionId();
        // The flag from the detail response picks the source for the top section; only one of the
        // two loads is started.
        if (hasHighCommissionGoods) {
            loadHighCommissionGoods(evaluation.getEvaluationId());
        } else {
            loadSkls(evaluation.getEvaluationId());
        }
        // With neither option there is no discount section. Header and tabs are hidden, and the
        // top section shows unless nothing is available for it.
        if (tmallOptionId == null && jdOptionId == null) {
            // selfRv's visibility here is whatever it is when initView runs. loadSkls' callback
            // later switches to default_tv if it gets nothing and both ids are null.
            if (hasHighCommissionGoods || selfRv.getVisibility() != View.GONE) {
                defaultTv.setVisibility(View.GONE);
                // 显示第一部分
                selfLayout.setVisibility(View.VISIBLE);
                similarRv.setVisibility(View.VISIBLE);
            } else {
                defaultTv.setVisibility(View.VISIBLE);
                selfLayout.setVisibility(View.GONE);
                similarRv.setVisibility(View.GONE);
            }
            similarDivider.setVisibility(View.GONE);
            similarTitleTv.setVisibility(View.GONE);
            similarTabLayout.setVisibility(View.GONE);

            // No discounts will load in this mode, so paging is turned off and the footer is shown
            // right away.
            footerView.setVisibility(View.VISIBLE);
            similarRv.setCanLoadMore(false);
            discountAdapter.notifyDataSetChanged();
        } else if (tmallOptionId != null && jdOptionId != null) {
            // 显示粘性头部
            similarDivider.setVisibility(View.VISIBLE);
            // The sticky header with both tabs is shown.
            similarTitleTv.setVisibility(View.VISIBLE);
            similarTabLayout.setVisibility(View.VISIBLE);
            similarRv.setVisibility(View.VISIBLE);

            // Starts on the Tmall tab, with the same styling a click on it applies. The
            // one-argument setTextSize uses sp.
            tmallTv.setSelected(true);
            tmallTv.setTypeface(Typeface.DEFAULT_BOLD);
            tmallTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            jdTv.setSelected(false);
            jdTv.setTypeface(Typeface.DEFAULT);
            jdTv.setTextSize(17);
            currentOptionId = tmallOptionId;
            // pageIndex is still 0 here, so this loads the first page.
            loadDiscounts(currentOptionId, pageIndex, pageSize);
        } else {
            // 不显示,直接显示没有粘性头部的相似价格
            similarTabLayout.setVisibility(View.GONE);
            // The one available option loads without tabs; discountCallBack then shows or hides
            // the divider and title depending on whether data arrives.
            similarRv.setVisibility(View.VISIBLE);
            // Uses whichever of the two ids is non-null.
            currentOptionId = (tmallOptionId == null ? jdOptionId : tmallOptionId);
            loadDiscounts(currentOptionId, pageIndex, pageSize);
        }
        // Registered last and removed again in release().
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_evaluation_report_buy;
    }

}
