/*
 * Loads one group's page and a paged list of recommended purchasing items into a recycler view
 * that has a header. The lazy loadData call requests the group page. Its callback shows the
 * header, puts up to six items into a fixed layout at the top, hands the remaining items to the
 * adapter, and fills a brand block whose grid uses BigBrandAdapter. Later pages come from
 * onLoadMore using mOffset and LIMIT. Both callbacks share mOffset, and it is reset whenever the
 * group page is requested again. Every request carries TAG so that onDestroy can cancel it, and
 * each callback returns early when shouldCancelAsyncWorker is true.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandIntroductionActivity;
import com.brivavik.bizranking.adapter.PavilionRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.OverseaApi;
import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.OverseaGroupPageView;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.OverseaGroupPageViewResponse;
import com.brivavik.bizranking.network.response.ListOverseaGroupRecommendedPurchasingResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.GridViewInScrollView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.List;

/**
 * 海淘专馆子fragment
 */
public class PavilionFragment extends LazyLoadFragment {

    private static final String EXTRA_GROUP_ID = "extra_group_id";


    /**
     * This string is built per instance, so cancelByTag(TAG) in onDestroy targets only requests
     * started by this fragment.
     */
    private final String TAG = this.toString();
    private String mGroupId;
    /**
     * Counts items already received. The group page request resets it to 0, and each non-empty
     * response advances it. It is sent as the offset for the next page.
     */
    private int mOffset;
    /**
     * Page size for load-more requests. A page shorter than this turns load-more off.
     */
    private final int LIMIT = 10;

    private LoadMoreRecycleView mPavilionRv;
    private View mHeaderView;
    private PavilionRecyclerAdapter mAdapter;
    private CImageView mCoverIv;
    private LinearLayout mToppingLayout;
    private LinearLayout mBigBrandLayout;
    private CImageView mBrandPhotoIv;
    private TextView mBrandTitleTv;
    private TextView mBrandDescTv;
    private TextView mBrandRelatedRankingTv;
    private BigBrandAdapter mBigBrandAdapter;

    //回调监听
    private ResponseCallBack<OverseaGroupPageViewResponse> mOverSeaGroupPageCb = new ResponseCallBack<OverseaGroupPageViewResponse>() {

        @Override
        public void onSuccess(OverseaGroupPageViewResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Both the success and the error path mark the first load as done, so the lazy-load
            // base class sees the attempt as finished either way.
            bFirstLoadDone = true;
            // The loading state ends before deciding whether more pages can be loaded.
            mPavilionRv.setLoadMoreComplete();
            // With no page data, the header stays hidden and paging stops. The adapter's data is
            // left untouched.
            if (data == null || data.getOverseaGroupPage() == null || data.getOverseaGroupPage().isEmpty()) {
                mHeaderView.setVisibility(View.GONE);
                mPavilionRv.setCanLoadMore(false);
            } else {
                mHeaderView.setVisibility(View.VISIBLE);
                OverseaGroupPageView overseaGroupPageView = data.getOverseaGroupPage();
                setGroupPageData(overseaGroupPageView);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            mPavilionRv.setLoadMoreComplete();
            showToast(e.getMessage());
        }

    };

    private ResponseCallBack<ListOverseaGroupRecommendedPurchasingResponse> mListOverseaRecommendCb =
            new ResponseCallBack<ListOverseaGroupRecommendedPurchasingResponse>() {
                @Override
                public void onSuccess(ListOverseaGroupRecommendedPurchasingResponse data) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    mPavilionRv.setLoadMoreComplete();
                    // A null or empty page ends paging without changing the adapter.
                    if (data == null || data.getGroupRecommendedPurchasings() == null || data.getGroupRecommendedPurchasings().size() <= 0) {
                        mPavilionRv.setCanLoadMore(false);
                    } else {
                        List<PurchasingView> itemList = data.getGroupRecommendedPurchasings();
                        int dataSize = itemList.size();
                        // For example, mOffset 10 plus a full page of 10 gives 20, and load-more
                        // stays on. A page of 4 gives 24, and load-more turns off.
                        mOffset = mOffset + dataSize;
                        mAdapter.setData(itemList);
                        if (dataSize >= LIMIT) {
                            mPavilionRv.setCanLoadMore(true);
                        } else {
                            mPavilionRv.setCanLoadMore(false);
                        }
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    mPavilionRv.setLoadMoreComplete();
                    showToast(e.getMessage());
                }
            };

    private void getOverseaGroupPageData(String groupId){
        // The offset is reset before the page request because setGroupPageData counts from zero
        // when it adds that response's item count.
        mOffset = 0;
        OverseaApi.getOverseaGroupPage(groupId, TAG, mOverSeaGroupPageCb);
    }

    private void listOverseaGroupRecommendPurchasing(String groupId, int offset, int limit) {
        // The offset and limit come from the fields, so the request resumes after the items
        // counted so far.
        OverseaApi.listOverseaGroupRecommendedPurchasing(groupId, offset, limit, TAG, mListOverseaRecommendCb);
    }

    public static PavilionFragment newInstance(String groupId) {
        PavilionFragment mPavilionFragment = new PavilionFragment();
        Bundle bundle = new Bundle();
        // onCreate reads the group id back from this key, so the fragment must be built through
        // newInstance.
        bundle.putString(EXTRA_GROUP_ID, groupId);
        mPavilionFragment.setArguments(bundle);
        return mPavilionFragment;
    }

    @Override
    protected void loadData() {
        getOverseaGroupPageData(mGroupId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pavilion;
    }

    @Override
    protected void initView(View view) {
        mPavilionRv = view.findViewById(R.id.pavilion_rv);
        mAdapter = new PavilionRecyclerAdapter();
        // The header is inflated without a parent and stays hidden until a non-empty group page
        // arrives.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_pavilion_recycler_header, null);
        mHeaderView.setVisibility(View.GONE);
        mCoverIv = mHeaderView.findViewById(R.id.cover_iv);
        mToppingLayout = mHeaderView.findViewById(R.id.topping_layout);
        mBigBrandLayout = mHeaderView.findViewById(R.id.big_brand_layout);
        mBrandPhotoIv = mHeaderView.findViewById(R.id.brand_photo_iv);
        mBrandTitleTv = mHeaderView.findViewById(R.id.brand_title_tv);
        mBrandDescTv = mHeaderView.findViewById(R.id.brand_desc_tv);
        mBrandRelatedRankingTv = mHeaderView.findViewById(R.id.brand_related_ranking_tv);
        GridViewInScrollView bigBrandGv = mHeaderView.findViewById(R.id.big_brand_gv);
        mBigBrandAdapter = new BigBrandAdapter();

        bigBrandGv.setOnItemClickListener(mBigBrandGvItemClickListener);

        bigBrandGv.setAdapter(mBigBrandAdapter);

        // The header is registered before the adapter is attached to the recycler view.
        mAdapter.addHeaderView(mHeaderView);
        mPavilionRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mPavilionRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mPavilionRv.setAdapter(mAdapter);
    }

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            listOverseaGroupRecommendPurchasing(mGroupId, mOffset, LIMIT);
        }
    };

    private AdapterView.OnItemClickListener mBigBrandGvItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast holds because BigBrandAdapter.getItem returns the PurchasingView at that
            // position. Grid clicks pass "app" as the source, while top rows pass "oversea".
            PurchasingView item = (PurchasingView) parent.getAdapter().getItem(position);
            PurchasingClickUtil.click(getContext(), item.getUserType(), item.getClickUrl(), item.getTargetId(), "app", item.getCashback());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so a fragment created without newInstance
        // would fail here.
        mGroupId = getArguments().getString(EXTRA_GROUP_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests carrying this instance's tag. The callbacks also check
        // shouldCancelAsyncWorker in case a response still arrives.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Fills the header from one page response. The top layout gets the first items, the adapter
     * gets the rest along with the offset and load-more state, and the brand block gets its logo,
     * text and grid items.
     */
    private void setGroupPageData(final OverseaGroupPageView overseaGroupPageView) {
        if (TextUtils.isEmpty(overseaGroupPageView.getPhotoUrl())) {
            mCoverIv.setVisibility(View.GONE);
        } else {
            mCoverIv.setVisibility(View.VISIBLE);
            mCoverIv.setImage(overseaGroupPageView.getPhotoUrl());
        }


        List<PurchasingView> groupRecommendedPurchasings = overseaGroupPageView.getGroupRecommendedPurchasings();
        if (groupRecommendedPurchasings == null || groupRecommendedPurchasings.size() <= 0) {
            mToppingLayout.setVisibility(View.GONE);
        } else {
            mToppingLayout.setVisibility(View.VISIBLE);
            // Clearing first stops rows from piling up when the page is loaded again.
            mToppingLayout.removeAllViews();
            //找出需要置顶显示的项
            int toppingCount = 0;
            for (PurchasingView purchasingView : groupRecommendedPurchasings) {
                if (purchasingView.getTop()) {
                    toppingCount++;
                }
            }

            //至多取六项置顶显示
            int toppingSize = toppingCount > 6 ? 6 : toppingCount;
            // The rows come from positions 0 to toppingSize-1 of the list in list order. The flag
            // only decides how many rows are built.
            for (int i = 0; i < toppingSize; i++) {
                View toppingView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_pavilion_recycler, mToppingLayout, false);
                TextView timeTitleTv = toppingView.findViewById(R.id.item_title_tv);
                // Top rows reuse the list item layout but hide its time title and sequence info.
                timeTitleTv.setVisibility(View.GONE);
                LinearLayout seqInfoLl = toppingView.findViewById(R.id.seq_info_ll);
                seqInfoLl.setVisibility(View.GONE);
                CImageView photoIv = toppingView.findViewById(R.id.photo_iv);
                TextView titleTv = toppingView.findViewById(R.id.title_tv);
                TextView priceTv = toppingView.findViewById(R.id.price_tv);
                TextView couponTitleTv = toppingView.findViewById(R.id.coupon_title_tv);
                LinearLayout merchantInfoLl = toppingView.findViewById(R.id.merchant_info_ll);
                TextView userTypeTv = toppingView.findViewById(R.id.user_type_tv);
                LinearLayout merchantNickLl = toppingView.findViewById(R.id.merchant_nick_ll);
                TextView merchantNickTv = toppingView.findViewById(R.id.merchant_nick_tv);
                LinearLayout recommendedTimeLl = toppingView.findViewById(R.id.recommended_time_ll);
                TextView recommendedTimeTv = toppingView.findViewById(R.id.recommended_time_tv);

                TextView linkTv = toppingView.findViewById(R.id.link_tv);
                linkTv.setVisibility(View.VISIBLE);

                final PurchasingView purchasingItem = groupRecommendedPurchasings.get(i);
                photoIv.setImage(purchasingItem.getPhotoUrl());
                titleTv.setText(purchasingItem.getName());
                if (!TextUtils.isEmpty(purchasingItem.getFinalPrice())) {
                    priceTv.setText(getString(R.string.rmb_space_string_format, purchasingItem.getFinalPrice()));
                } else {
                    priceTv.setText(getString(R.string.no_prices));
                }

                if (TextUtils.isEmpty(purchasingItem.getRemark())) {
                    couponTitleTv.setVisibility(View.GONE);
                } else {
                    couponTitleTv.setVisibility(View.VISIBLE);
                    couponTitleTv.setText(getString(R.string.brackets_format, purchasingItem.getRemark()));
                }

                // The merchant row appears only when the target type is not 15 and there is either
                // a nickname or a non-zero create time. The nested checks then show or hide the
                // nickname and the time separately.
                if (purchasingItem.getTargetType() != 15 && (!TextUtils.isEmpty(purchasingItem.getMerchantNick()) || purchasingItem.getCreateTime() != 0)) {
                    merchantInfoLl.setVisibility(View.VISIBLE);
                    userTypeTv.setText(UserTypeMap.getUserTypeName(purchasingItem.getUserType()));

                    if (!TextUtils.isEmpty(purchasingItem.getMerchantNick())) {
                        merchantNickLl.setVisibility(View.VISIBLE);
                        merchantNickTv.setText(purchasingItem.getMerchantNick());
                    } else {
                        merchantNickLl.setVisibility(View.GONE);
                    }

                    if (purchasingItem.getCreateTime() != 0) {
                        recommendedTimeLl.setVisibility(View.VISIBLE);
                        recommendedTimeTv.setText(purchasingItem.getFormatCreateTime());
                    } else {
                        recommendedTimeLl.setVisibility(View.GONE);
                    }
                } else {
                    merchantInfoLl.setVisibility(View.GONE);
                }

                toppingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PurchasingClickUtil.click(getContext(), purchasingItem.getUserType(),
                                purchasingItem.getClickUrl(), purchasingItem.getTargetId(),
                                "oversea", purchasingItem.getCashback());
                    }
                });
                mToppingLayout.addView(toppingView);
            }

            // 当置顶的项比所有项少时开放上拉加载，并且将没有置顶的项加到适配器中
            if (groupRecommendedPurchasings.size() > toppingSize) {
                mPavilionRv.setCanLoadMore(true);
                // The offset grows by the full response size, including the top rows, so the next
                // page starts after every item in this response.
                mOffset = mOffset + groupRecommendedPurchasings.size();
                mAdapter.setData(groupRecommendedPurchasings.subList(toppingSize, groupRecommendedPurchasings.size()));
            } else {
                mPavilionRv.setCanLoadMore(false);
            }
        }

        Brand brand = overseaGroupPageView.getBrand();
        final List<PurchasingView> brandRecommendedPurchasings = overseaGroupPageView.getBrandRecommendedPurchasings();
        // The brand block needs both a brand and a non-empty list of brand items. Otherwise it is
        // hidden.
        if (brand == null || brandRecommendedPurchasings == null || brandRecommendedPurchasings.size() <= 0) {
            mBigBrandLayout.setVisibility(View.GONE);
        } else {
            mBigBrandLayout.setVisibility(View.VISIBLE);
            mBrandPhotoIv.setImage(brand.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER);
            mBrandTitleTv.setText(brand.getName());
            mBrandDescTv.setText(brand.getSummary());
            mBrandRelatedRankingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrandIntroductionActivity.start(getContext(), brand.getBrandId());
                }
            });
            // setItems replaces the list and calls notifyDataSetChanged, so the grid redraws.
            mBigBrandAdapter.setItems(brandRecommendedPurchasings);
        }
    }

    /**
     * Feeds the brand grid and assumes two items per row. Even positions are treated as the left
     * column, and the row count is the item count divided by two, rounded up.
     */
    private class BigBrandAdapter extends BaseAdapter {

        private List<PurchasingView> items;
        /**
         * Half of the first value from getScreenDisplayMetrics, minus 40dp in pixels, computed
         * once when the adapter is built. For example, 1080 with 40dp equal to 120px gives 540 -
         * 120 = 420.
         */
        private int itemImageSize = PlatformUtil.getScreenDisplayMetrics()[0] / 2 - PlatformUtil.dip2px(40f);

        public BigBrandAdapter() {
        }

        @Override
        public int getCount() {
            // Returns 0 while items is null, so the grid stays empty until setItems is called.
            return items == null ? 0 : items.size();
        }

        @Override
        public PurchasingView getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<PurchasingView> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            BigBrandViewHolder viewHolder = null;
            // Image sizing happens only when a view is first inflated. Recycled views keep their
            // layout params and reuse the holder stored in the tag.
            if (convertView == null) {
                viewHolder = new BigBrandViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_pavilion_big_brand, parent, false);
                viewHolder.photoIv = convertView.findViewById(R.id.photo_iv);

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.photoIv.getLayoutParams();
                layoutParams.width = itemImageSize;
                layoutParams.height = itemImageSize;
                viewHolder.photoIv.setLayoutParams(layoutParams);

                viewHolder.titleTv = convertView.findViewById(R.id.title_tv);
                viewHolder.priceTv = convertView.findViewById(R.id.price_tv);
                viewHolder.shopNameTv = convertView.findViewById(R.id.shop_name_tv);
                viewHolder.rightDivider = convertView.findViewById(R.id.right_divider);
                viewHolder.bottomDivider = convertView.findViewById(R.id.bottom_divider);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BigBrandViewHolder) convertView.getTag();
            }

            PurchasingView item = getItem(position);
            viewHolder.photoIv.setImage(item.getPhotoUrl());
            viewHolder.titleTv.setText(item.getName());
            viewHolder.priceTv.setText(context.getString(R.string.rmb_space_float_format_two_decimal, item.getFloatFinalPrice()));
            // User type 1 shows the merchant nickname, and every other type shows the type name
            // from UserTypeMap.
            if (item.getUserType()==1){
                viewHolder.shopNameTv.setText(item.getMerchantNick());
            }else {
                viewHolder.shopNameTv.setText(UserTypeMap.getUserTypeName(item.getUserType()));
            }

            // Only left-column cells draw the divider between the two columns.
            if (position % 2 == 0) {
                viewHolder.rightDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightDivider.setVisibility(View.GONE);
            }

            // For example, 5 items give 3 rows, so position 4 (row 2) hides its bottom divider
            // while positions 0 to 3 keep theirs. INVISIBLE keeps the space so that cell heights
            // stay equal.
            int rows = (int) Math.ceil(getCount() / 2f);
            if (position / 2 == rows - 1) {
                viewHolder.bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.bottomDivider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        private class BigBrandViewHolder {
            private CImageView photoIv;
            private TextView titleTv;
            private TextView priceTv;
            private TextView shopNameTv;
            private View rightDivider;
            private View bottomDivider;
        }
    }
}
