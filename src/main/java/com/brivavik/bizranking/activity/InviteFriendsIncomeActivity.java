/*
 * Shows a paged list of account statement rows under a header with an accumulated amount passed in
 * at launch. onCreate reads the amount, builds the views in initView, then requests the first
 * page. Each scroll to the end fires loadMoreListener, which requests the next page starting at
 * loadedCount. statementCallback appends each non-empty page to StatementAdapter and advances
 * loadedCount by pageSize; an empty first page shows the footer, and any empty page or error turns
 * off further loading. All requests share requestTag so onDestroy can cancel them.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.bean.TbkUserAccountStatement;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.TbkUserAccountStatementListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class InviteFriendsIncomeActivity extends BizrankingBaseNoToolbarActivity {

    private View footerView;
    /**
     * The activity's own toString value tags every request this instance sends, so cancelByTag in
     * onDestroy cancels only these.
     */
    private final String requestTag = toString();
    private StatementAdapter incomeAdapter;
    private LoadMoreRecycleView incomeRecyclerView;
    /**
     * Offset for the next page request. It grows by pageSize after each non-empty page, not by the
     * rows actually returned, so a short page of 3 rows still moves it from 0 to 10.
     */
    private int loadedCount;
    private int pageSize = 10;

    /**
     * Set from the launch extra in onCreate before initView formats it into the header, so that
     * order must stay.
     */
    private float accumulatedMoney;//累计入账

    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView accountedMoneyTv = findViewById(R.id.accounted_money_tv);
        accountedMoneyTv.setText(getString(R.string.rmb_float_format_two_decimal, accumulatedMoney));

        incomeRecyclerView = findViewById(R.id.income_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        incomeRecyclerView.setLayoutManager(linearLayoutManager);
        incomeRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        incomeAdapter = new StatementAdapter();
        incomeRecyclerView.setOnLoadMoreListener(loadMoreListener);
        // Inflated without a parent and kept hidden until a first request returns no statements.
        footerView = getLayoutInflater().inflate(R.layout.item_view_invite_friends_footer, null);
        footerView.setVisibility(View.GONE);
        incomeAdapter.addFooter(footerView,2);
        incomeRecyclerView.setAdapter(incomeAdapter);
    }

    public static void launch(Context context, float accumulativeMoney) {
        Bundle bundle = new Bundle();
        bundle.putFloat("extra_accumulative_money",accumulativeMoney);
        startActivity(context, bundle, InviteFriendsIncomeActivity.class);
    }

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Passes the field values, so the request continues where the last non-empty page
            // ended.
            loadStatements(loadedCount, pageSize);
        }
    };

    private void loadStatements(int loadedCount, int pageSize) {
        TbkMemberRequests.listAccountStatements(loadedCount,pageSize,requestTag,statementCallback);
    }

    private ResponseCallBack<TbkUserAccountStatementListResponse> statementCallback = new ResponseCallBack<TbkUserAccountStatementListResponse>() {
        @Override
        public void onSuccess(TbkUserAccountStatementListResponse tbkUserAccountStatementListResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Ends the loading state on every success, with or without rows, so the list can fire
            // load-more again.
            incomeRecyclerView.setLoadMoreComplete();
            if(tbkUserAccountStatementListResponse!=null && tbkUserAccountStatementListResponse.getStatements()!=null &&
                    tbkUserAccountStatementListResponse.getStatements().size()>0 ){
                incomeRecyclerView.setCanLoadMore(true);
                // Only the first page decides the footer: with loadedCount 0 and rows present, the
                // empty-state footer stays hidden.
                if(loadedCount==0){
                    footerView.setVisibility(View.GONE);
                }
                // setData appends rather than replaces, so pages pile up in the order they arrive.
                incomeAdapter.setData(tbkUserAccountStatementListResponse.getStatements());
                loadedCount = loadedCount + pageSize;
            }else{
                // A null response, a null list or zero rows all count as the end of data. Further
                // load-more stops, and if nothing was ever loaded the footer shows.
                incomeRecyclerView.setCanLoadMore(false);
                if(loadedCount==0){
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            incomeRecyclerView.setLoadMoreComplete();
            // After an error load-more stays off, so scrolling cannot trigger a retry in this
            // screen instance.
            incomeRecyclerView.setCanLoadMore(false);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing, so the header then shows zero.
        accumulatedMoney = getIntent().getFloatExtra("extra_accumulative_money",0);
        setLightStatusBar(false);
        setContentView(R.layout.activity_invite_friends_income);
        initView();
        loadStatements(loadedCount,pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Holds the accumulated statement rows. getDataItemCount tells the base adapter how many data
     * positions come before the footer.
     */
    private class StatementAdapter extends BaseLoadMoreRecycleViewAdapter {

        private List<TbkUserAccountStatement> statements;

        @Override
        protected int getDataItemCount() {
            // Returns 0 before the first setData, while the list is still null.
            return statements == null ? 0 : statements.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new StatementViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_invite_friends_income_recycler, parent, false));
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TbkUserAccountStatement statement = statements.get(position);
            StatementViewHolder bindViewHolder = (StatementViewHolder) holder;
            //邀请好友奖励(operationType=5) 好友完成购物(operationType=6)
            if(statement.getOperationType()==5){
                bindViewHolder.titleView.setText(getString(R.string.invite_friend_format, statement.getRemark()));
            }else if(statement.getOperationType()==6){
                bindViewHolder.titleView.setText(R.string.friends_finish_shopping);
            }else{
                bindViewHolder.titleView.setText("");
            }
            // Built without a locale, so it uses the device's default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            bindViewHolder.timeView.setText(dateFormat.format(statement.getCreateTime()));
            SpannableString ss = new SpannableString(getString(R.string.rmb_space_float_format_two_decimal, statement.getFloatAmount()));
            // Shrinks only the first character of the formatted amount to 47% of the text size;
            // the rest keeps full size.
            ss.setSpan(new RelativeSizeSpan(0.47f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bindViewHolder.moneyView.setText(ss);
        }

        @Override
        protected int getDataItemViewType(int position) {
            return position;
        }

        public void setData(List<TbkUserAccountStatement> statements) {
            // Created on first use, so getDataItemCount can read null as no data yet.
            if (this.statements == null) {
                this.statements = new ArrayList<>();
            }
            this.statements.addAll(statements);
            // Redraws every row, not just the appended ones.
            notifyDataSetChanged();
        }
    }

    private class StatementViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, timeView, moneyView;

        StatementViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            moneyView = itemView.findViewById(R.id.money_tv);
        }
    }

}
