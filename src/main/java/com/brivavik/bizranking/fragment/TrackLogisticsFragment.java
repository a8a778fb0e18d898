/*
 * Shows the tracking record for one order inside a lazily loading page. The arguments carry an
 * index, an order id and, optionally, a prefetched ExpressInfo, which onCreate copies into fields.
 * When the base class calls loadData, a prefetched ExpressInfo is shown at once; otherwise
 * YanXuanApi is asked for it by index and order id under TAG, and getExpressCb binds the result.
 * Success, failure and the prefetched path all set bFirstLoadDone, and onDestroy cancels requests
 * carrying TAG.
 */
package com.brivavik.bizranking.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.TrackLogisticsAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.YanXuanApi;
import com.brivavik.bizranking.network.bean.ExpressInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetExpressInfoByOrderIdResponse;

public class TrackLogisticsFragment extends LazyLoadFragment {

    /**
     * Tag attached to each request from this fragment so that onDestroy can cancel them through
     * ApiClient.
     */
    private final String            TAG                         = TrackLogisticsFragment.class.getSimpleName();

    private String                  orderId;
    private int                     index;
    private ExpressInfo             expressInfo;
    private TextView                copyTv;
    private TextView                expressNoTv;
    private TextView                expressNameTv;
    private RecyclerView            routesRv;

    private void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", text);
        cm.setPrimaryClip(mClipData);
        showToast(R.string.have_copied_to_clipboard);
    }

    private void getExpressInfoByOrderId(int index, String orderId){
        YanXuanApi.getExpressInfoByOrderId(index, orderId, TAG, getExpressCb);
    }

    /**
     * Builds a page that always fetches its data, because no "info" argument is stored and
     * loadData then finds expressInfo null.
     */
    public static TrackLogisticsFragment newInstance(int index, String orderId) {
        TrackLogisticsFragment fragment = new TrackLogisticsFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a page that can show expressInfo without a request; if expressInfo is null it behaves
     * like the two-argument factory.
     */
    public static TrackLogisticsFragment newInstance(ExpressInfo expressInfo, int index, String orderId) {
        TrackLogisticsFragment fragment = new TrackLogisticsFragment();
        Bundle args = new Bundle();
        args.putSerializable("info", expressInfo);
        args.putInt("index", index);
        args.putString("order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the number and company, replaces the adapter with one over the route list, and makes
     * the copy button put this record's number on the clipboard.
     */
    private void setData(final ExpressInfo expressInfo) {
        expressNoTv.setText(expressInfo.getExpressNo());
        expressNameTv.setText(expressInfo.getExpressCompany());

        TrackLogisticsAdapter adapter = new TrackLogisticsAdapter(expressInfo.getData());
        routesRv.setAdapter(adapter);
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(expressInfo.getExpressNo());
            }
        });
    }

    private ResponseCallBack<GetExpressInfoByOrderIdResponse> getExpressCb = new ResponseCallBack<GetExpressInfoByOrderIdResponse>() {
            @Override
            public void onSuccess(GetExpressInfoByOrderIdResponse response) {
                bFirstLoadDone = true;
                // A successful but empty response still counts as loaded and leaves the views
                // blank.
                if(response == null || response.getExpressInfo() == null) return;

                setData(response.getExpressInfo());
            }

            @Override
            public void onError(CustomException customException) {
                bFirstLoadDone = true;
                showToast(customException.getMessage());
            }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            orderId = getArguments().getString("order_id");
            // A missing "info" key gives null here, which selects the network path in loadData; a
            // missing "index" reads as 0.
            expressInfo = (ExpressInfo) getArguments().getSerializable("info");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_track_logistics;
    }

    @Override
    protected void initView(View rootView) {
        copyTv = (TextView) rootView.findViewById(R.id.copy_tv);
        expressNoTv = (TextView) rootView.findViewById(R.id.logistics_no_tv);
        expressNameTv = (TextView) rootView.findViewById(R.id.logistics_name_tv);
        routesRv = (RecyclerView) rootView.findViewById(R.id.routes_rv);
        // The layout manager is set once here, so setData only has to attach an adapter.
        routesRv.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    protected void loadData() {
        // The progress bar is hidden before either path runs, so it is not shown while the request
        // is pending.
        mProgressBar.setVisibility(View.GONE);
        if(expressInfo != null){
            bFirstLoadDone = true;
            setData(expressInfo);
        }else{
            getExpressInfoByOrderId(index, orderId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
