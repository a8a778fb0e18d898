/*
 * Shows a coupon list in one of three modes chosen by the type argument and loads its pages from
 * CouponApi into a CouponListAdapter. Selection and sort mode page with mOffset and mLimit: each
 * successful response advances mOffset by 10 and keeps load more on only when a full page of 10
 * came back. Hottest mode asks once for 50 coupons and never pages. In sort mode, setSortedIds
 * cancels outstanding requests, resets the offset and reloads either the hot list, when no
 * category is chosen, or the coupons of the given category ids. Tapping a row records a behavior
 * entry and passes the coupon to PurchasingClickUtil.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.CouponListAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CouponApi;
import com.brivavik.bizranking.network.bean.Coupon;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCouponsResponse;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表fragment
 */

public class CouponsListFragment extends BaseFragment {

    /**
     * Every request is tagged with this value so onPause can cancel them together. It is per
     * instance, so cancelling does not drop the requests of the other coupon lists.
     */
    private String TAG = CouponsListFragment.class.getName() + "@" + System.identityHashCode(this);
    private LinearLayout emptyLayout;
    private LoadMoreListView couponsLv;
    private CouponListAdapter adapter;
    private static final String BUNDLE_TYPE = "type";
    public static final int TYPE_SELECTION = 0; //精选
    public static final int TYPE_HOTTEST= 1;    //最热
    public static final int TYPE_SORT= 2;       //分类
    private int type;
    /**
     * Offset of the next page; 0 means the next response replaces the list.
     */
    private int mOffset = 0;
    /**
     * Page size; a response of exactly this many coupons is taken to mean that more may follow.
     */
    private int mLimit = 10;
    private List<String> ids = new ArrayList<>();//点击分类后的分类ids array

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Records a behavior entry for the coupon, then passes its user type, click URL and
            // cashback to PurchasingClickUtil.
            Coupon coupon = adapter.getItem(position);
            RankingApiClient.addBehaviorRecord(coupon.getCouponId(), 39, "read");
            PurchasingClickUtil.click(getActivity(), coupon.getUserType(), coupon.getClickUrl(), coupon.getCashback());
        }
    };

    private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Hottest mode has no branch here, since it loads one fixed batch with load more off.
            if (type == TYPE_SELECTION) {
                listSelection(mOffset, mLimit);
            } else if (type == TYPE_SORT) {
                if (ids.size() == 0) {
                    listHotCoupons(mOffset, mLimit);
                } else {
                    listCouponByFirstCategoryIds(ids, mOffset, mLimit);
                }
            }
        }
    };

    /**
     * Handles selection pages.
     */
    private ResponseCallBack<ListCouponsResponse> listSelectionsCb = new ResponseCallBack<ListCouponsResponse>() {
        @Override
        public void onSuccess(ListCouponsResponse response) {
            couponsLv.setLoadMoreComplete();
            if (response != null && response.getCoupons() != null) {
                // An empty first page shows the empty layout; an empty later page keeps the rows
                // already shown.
                if (mOffset == 0 && response.getCoupons().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    couponsLv.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    couponsLv.setVisibility(View.VISIBLE);
                }
                // Example: a first response of 10 clears the list, adds 10, sets mOffset to 10 and
                // keeps load more on; a later response of 7 adds them, sets mOffset to 20 and
                // turns load more off.
                if (mOffset == 0) {
                    adapter.clearCoupons();
                }
                mOffset += mLimit;
                adapter.addCoupons(response.getCoupons());
                couponsLv.setCanLoadMore(response.getCoupons().size() == mLimit);
            } else {
                // A missing response or coupon list stops paging and leaves the rows as they are.
                couponsLv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            // Errors show the message and stop paging.
            showToast(e.getMessage());
            couponsLv.setLoadMoreComplete();
            couponsLv.setCanLoadMore(false);
        }
    };

    /**
     * Serves both hottest mode and the all-categories view of sort mode, which are told apart by
     * type.
     */
    private ResponseCallBack<ListCouponsResponse> listHotCouponsCb = new ResponseCallBack<ListCouponsResponse>() {
        @Override
        public void onSuccess(ListCouponsResponse response) {
            couponsLv.setLoadMoreComplete();
            if (type == TYPE_HOTTEST) {
                // Hottest mode gets one batch of up to 50 and appends it without clearing, and it
                // never moves mOffset.
                couponsLv.setCanLoadMore(false);
                if (response != null && response.getCoupons() != null) {
                    if (response.getCoupons().size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        couponsLv.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        couponsLv.setVisibility(View.VISIBLE);
                        adapter.addCoupons(response.getCoupons());
                    }
                }
            } else if (type == TYPE_SORT) {
                if (response != null && response.getCoupons() != null) {
                    // Same flow as listSortedCouponsCb: a first page clears the list and scrolls
                    // to the top.
                    if (mOffset == 0) {
                        adapter.clearCoupons();
                    }
                    if (mOffset == 0 && response.getCoupons().size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        couponsLv.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        couponsLv.setVisibility(View.VISIBLE);
                    }
                    adapter.addCoupons(response.getCoupons());
                    if (mOffset == 0) {
                        couponsLv.setSelection(0);
                    }
                    mOffset += mLimit;
                    couponsLv.setCanLoadMore(response.getCoupons().size() == mLimit);
                } else {
                    couponsLv.setCanLoadMore(false);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast(e.getMessage());
            couponsLv.setLoadMoreComplete();
            couponsLv.setCanLoadMore(false);
        }
    };

    /**
     * Handles pages for the chosen category ids.
     */
    private ResponseCallBack<ListCouponsResponse> listSortedCouponsCb = new ResponseCallBack<ListCouponsResponse>() {
        @Override
        public void onSuccess(ListCouponsResponse response) {
            couponsLv.setLoadMoreComplete();
            if (response != null && response.getCoupons() != null) {
                // The list is cleared before the empty check, so a category switch that finds
                // nothing leaves no old rows behind the empty layout.
                if (mOffset == 0) {
                    adapter.clearCoupons();
                }
                if (mOffset == 0 && response.getCoupons().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    couponsLv.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    couponsLv.setVisibility(View.VISIBLE);
                }
                adapter.addCoupons(response.getCoupons());
                if (mOffset == 0) {
                    // Scrolls to the top so a new category starts at its first coupon.
                    couponsLv.setSelection(0);
                }
                mOffset += mLimit;
                couponsLv.setCanLoadMore(response.getCoupons().size() == mLimit);
            } else {
                couponsLv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast(e.getMessage());
            couponsLv.setLoadMoreComplete();
            couponsLv.setCanLoadMore(false);
        }
    };

    private void listSelection(int offset, int limit) {
        CouponApi.listSelection(offset, limit, TAG, listSelectionsCb);
    }

    private void listHotCoupons(int offset, int limit) {
        CouponApi.listHotCoupons(offset, limit, TAG, listHotCouponsCb);
    }

    private void listCouponByFirstCategoryIds(List<String> idsArrs, int offset, int limit) {
        // The id list is copied into a String array for the API call.
        CouponApi.listCouponByFirstCategoryIds(idsArrs.toArray(new String[idsArrs.size()]), offset, limit, TAG, listSortedCouponsCb);
    }

    public static CouponsListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_TYPE, type);
        CouponsListFragment fragment = new CouponsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be built through
        // newInstance.
        type = getArguments().getInt(BUNDLE_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupons_list, container, false);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        TextView empty_msg_tv = (TextView) view.findViewById(R.id.empty_msg_tv);
        empty_msg_tv.setText(R.string.no_coupons);
        emptyLayout.setVisibility(View.GONE);
        couponsLv = (LoadMoreListView) view.findViewById(R.id.lv);
        adapter = new CouponListAdapter(getActivity());
        couponsLv.setAdapter(adapter);
        couponsLv.setOnItemClickListener(onItemClickListener);
        couponsLv.setOnLoadMoreListener(onLoadMoreListener);
        // Hottest mode never pages, so load more is off from the start.
        if (type == TYPE_HOTTEST) {
            couponsLv.setCanLoadMore(false);
        } else {
            couponsLv.setCanLoadMore(true);
        }
        // Each new view starts from the first page.
        mOffset = 0;
        switch (type) {
            case TYPE_SELECTION:
                listSelection(mOffset, mLimit);
                break;
            case TYPE_HOTTEST:
                // Hottest mode asks for 50 coupons from offset 0 instead of using mLimit.
                listHotCoupons(0, 50);
                break;
            case TYPE_SORT:
                // Sort mode shows all categories until setSortedIds narrows it.
                if (ids.size() == 0) {
                    listHotCoupons(mOffset, mLimit);
                } else {
                    listCouponByFirstCategoryIds(ids, mOffset, mLimit);
                }
                break;
            default:
                break;
        }
        return view;
    }

    public void setSortedIds(List<String> sortedIds) {
        // Cancels requests tagged with TAG first, so answers for the old category set are
        // cancelled before the new request goes out.
        ApiClient.getInstance().cancelByTag(TAG);
        ids.clear();
        // Resetting mOffset makes the next response replace the list and scroll to the top.
        mOffset = 0;
        if (sortedIds.size() == 0) {//全部
            listHotCoupons(mOffset, mLimit);
        } else {
            ids.addAll(sortedIds);
            listCouponByFirstCategoryIds(ids, mOffset, mLimit);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels this instance's pending requests whenever the fragment pauses.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
