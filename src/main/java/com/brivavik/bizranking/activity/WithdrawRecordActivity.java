/*
 * Shows the user's account statement history as a paged list. Pages of 10 come from
 * TbkMemberRequests.listAccountStatementsV2, and each page is appended to a RecyclerView adapter.
 * Only the first page decides whether the list or the empty view is visible. Scrolling to the end
 * calls the load-more listener, which requests the next page from the shared offset field. The
 * success callback advances that field. onDestroy cancels any outstanding calls by tag. The inner
 * adapter turns each statement's operation type and state into a title, a coloured status and a
 * signed amount.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.bean.TbkUserAccountStatement;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.TbkUserAccountStatementListResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BizrankingBaseNoToolbarActivity {

  private TextView      emptyView;
  private LoadMoreRecycleView recordList;
  private StatementAdapter    adapter;
  private int offset;
  /**
   * Page size sent with every request, and also the step by which offset advances after each
   * non-empty page, giving offsets 0, 10, 20 and so on.
   */
  private final int pageSize = 10;
  /**
   * Set once when the instance is constructed, from Object.toString(). It is passed with every
   * request so onDestroy can cancel exactly this activity's calls.
   */
  private final String requestTag = toString();
  private ResponseCallBack<TbkUserAccountStatementListResponse> statementCallback = new ResponseCallBack<TbkUserAccountStatementListResponse>() {
    @Override
    public void onSuccess(TbkUserAccountStatementListResponse response) {
      // Returns before touching any view whenever shouldCancelAsyncWorker() reports true.
      if (shouldCancelAsyncWorker()) {
        return;
      }
      // Ends the loading state in both the data and no-data branches, before deciding whether more
      // pages may follow.
      recordList.setLoadMoreComplete();
      if (response != null && response.getStatements() != null && response.getStatements().size() > 0) {
        recordList.setCanLoadMore(true);
        // Only the first page (offset still 0) swaps the empty view for the list. Later pages
        // leave the list visible as it is.
        if (offset == 0) {
          recordList.setVisibility(View.VISIBLE);
          emptyView.setVisibility(View.GONE);
        }
        // Advances by pageSize, not by the number of items returned. For example, a first page
        // holding 7 items still moves offset from 0 to 10 for the next request.
        offset += pageSize;
        adapter.setData(response.getStatements());
      } else {
        recordList.setCanLoadMore(false);
        if (offset == 0) {
          recordList.setVisibility(View.GONE);
          emptyView.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override
    public void onError(CustomException ex) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      // Neither offset nor the load-more flag changes here, so the next load-more retries the same
      // offset.
      showToast2(ex.getMessage());
      recordList.setLoadMoreComplete();
    }
  };

  private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener()
  {
    @Override
    public void onLoadMore() {
      // Reads the field at call time, so it always requests the page after the last successful
      // one.
      loadStatements(offset);
    }
  };

  private void initView() {
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    // Enables the up arrow that onOptionsItemSelected handles as android.R.id.home.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(R.string.flow_record);
    emptyView = (TextView) findViewById(R.id.default_tv);
    recordList = findViewById(R.id.record_rv);
    recordList.setLayoutManager(new LinearLayoutManager(this));
    // Registers loadMoreListener, which issues each page request after the first one.
    recordList.setOnLoadMoreListener(loadMoreListener);
    adapter = new StatementAdapter();

    // Inflated without a parent, then attached as the adapter's footer before the adapter is set
    // on the list.
    View footerView = getLayoutInflater().inflate(R.layout.item_view_withdraw_record_footer, null);
    adapter.addFooterView(footerView);
    recordList.setAdapter(adapter);
  }

  public static void start(Context context) {
    BaseActivity.startActivity(context, WithdrawRecordActivity.class);
  }

  /**
   * The parameter shadows the field, so callers choose which offset to request. Both current
   * callers pass the field itself.
   */
  private void loadStatements(int offset) {
    TbkMemberRequests.listAccountStatementsV2(offset, pageSize, requestTag, statementCallback);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    updateStatusBar(true, R.color.window_background);
    setContentView(R.layout.activity_withdraw_record);
    initView();
    // Runs after initView so that emptyView, recordList and adapter exist before any response can
    // arrive. Offset is 0 here, so this fetches the first page.
    loadStatements(offset);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels every request sent with this instance's tag, so none is left outstanding after the
    // activity is destroyed.
    ApiClient.getInstance().cancelByTag(requestTag);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow simply finishes the activity. Other items go to the superclass.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private class StatementViewHolder extends RecyclerView.ViewHolder{

    private TextView titleView;
    private TextView timeView;
    private TextView moneyView;
    private TextView statusView;
    private View dividerView;

    StatementViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.title_tv);
      timeView = itemView.findViewById(R.id.time_tv);
      moneyView = itemView.findViewById(R.id.money_tv);
      statusView = itemView.findViewById(R.id.status_tv);
      dividerView = itemView.findViewById(R.id.divider_view);
    }
  }

  /**
   * Holds statements in one growing list that is created on the first setData call. Until then
   * getDataItemCount reports 0.
   */
  private class StatementAdapter extends BaseLoadMoreRecycleViewAdapter{

    private List<TbkUserAccountStatement> statements;

    @Override
    protected int getDataItemCount() {
      return statements == null ? 0 : statements.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
      // Returns the position itself as the view type. onCreateDataViewHolder ignores viewType and
      // always inflates the same row layout.
      return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
      return new StatementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_withdraw_record_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      StatementViewHolder statementViewHolder = (StatementViewHolder) viewHolder;
      TbkUserAccountStatement statement = statements.get(position);
      // Formats createTime as year.month.day, followed by two spaces and a 24-hour time.
      SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
      statementViewHolder.timeView.setText(format.format(statement.getCreateTime()));
      // Operation types 1, 9 and 14 are credits shown with the plus format. Types 2, 3, 4, 13, 30
      // and 31 are debits shown with the minus format. For types 2 and 30, state 2 means failed
      // and any other state means withdrawn. For types 4 and 31, state 0 means withdrawing and any
      // other state means failed.
      switch (statement.getOperationType()) {
        case 1:
          statementViewHolder.titleView.setText(R.string.tb_subsidy_arrival);
          statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.C_999999));
          statementViewHolder.statusView.setText(R.string.arrived);
          statementViewHolder.moneyView.setText(getString(R.string.plus_float_format, statement.getFloatAmount()));
          break;
        case 2:
          statementViewHolder.titleView.setText(R.string.withdraw_to_alipay);
          // Failure is shown in the sub_red colour. Every other status in this switch uses
          // C_999999.
          if (statement.getState() == 2) {
            statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.sub_red));
            statementViewHolder.statusView.setText(R.string.withdraw_failed);
          } else {
            statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.C_999999));
            statementViewHolder.statusView.setText(R.string.withdrawn);
          }
          statementViewHolder.moneyView.setText(getString(R.string.minus_float_format, statement.getFloatAmount()));
          break;
        case 3:
          statementViewHolder.titleView.setText(R.string.withdraw_to_alipay);
          statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.C_999999));
          statementViewHolder.statusView.setText(R.string.return_deduction);
          statementViewHolder.moneyView.setText(getString(R.string.minus_float_format, statement.getFloatAmount()));
          break;
        case 4:
          statementViewHolder.titleView.setText(R.string.withdraw_to_alipay);
          // The check is the reverse of case 2: here only state 0 counts as in progress. For
          // example, state 1 shows as failed under type 4 but as withdrawn under type 2.
          if (statement.getState() == 0) {
            statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.C_999999));
            statementViewHolder.statusView.setText(R.string.withdrawing);
          } else {
            statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.sub_red));
            statementViewHolder.statusView.setText(R.string.withdraw_failed);
          }
          statementViewHolder.moneyView.setText(getString(R.string.minus_float_format, statement.getFloatAmount()));
          break;
        case 9:
          statementViewHolder.titleView.setText(R.string.jd_subsidy_arrival);
          statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.C_999999));
          statementViewHolder.statusView.setText(R.string.arrived);
          statementViewHolder.moneyView.setText(getString(R.string.plus_float_format, statement.getFloatAmount()));
          break;
        case 13:
          statementViewHolder.titleView.setText(R.string.exchange_tlj);
          statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.C_999999));
          statementViewHolder.statusView.setText(R.string.deducted);
          statementViewHolder.moneyView.setText(getString(R.string.minus_float_format, statement.getFloatAmount()));
          break;
        case 14:
          statementViewHolder.titleView.setText(R.string.refund_balance_without_exchange_tlj);
          statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.C_999999));
          statementViewHolder.statusView.setText(R.string.arrived);
          statementViewHolder.moneyView.setText(getString(R.string.plus_float_format, statement.getFloatAmount()));
          break;
        case 30:
          statementViewHolder.titleView.setText(R.string.withdraw_to_wechat);
          if (statement.getState() == 2) {
            statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.sub_red));
            statementViewHolder.statusView.setText(R.string.withdraw_failed);
          } else {
            statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.C_999999));
            statementViewHolder.statusView.setText(R.string.withdrawn);
          }
          statementViewHolder.moneyView.setText(getString(R.string.minus_float_format, statement.getFloatAmount()));
          break;
        case 31:
          statementViewHolder.titleView.setText(R.string.withdraw_to_wechat);
          if (statement.getState() == 0) {
            statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.C_999999));
            statementViewHolder.statusView.setText(R.string.withdrawing);
          } else {
            statementViewHolder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.sub_red));
            statementViewHolder.statusView.setText(R.string.withdraw_failed);
          }
          statementViewHolder.moneyView.setText(getString(R.string.minus_float_format, statement.getFloatAmount()));
          break;
        // Any unlisted operation type gets a generic title, and its status and amount text are
        // cleared.
        default:
          statementViewHolder.titleView.setText(R.string.other);
          statementViewHolder.statusView.setText("");
          statementViewHolder.moneyView.setText("");
          break;
      }

      // Compares against getItemCount(), the base adapter's total count, rather than
      // getDataItemCount(). This decides whether this row's divider is hidden.
      if (position == getItemCount() - 1) {
        statementViewHolder.dividerView.setVisibility(View.GONE);
      } else {
        statementViewHolder.dividerView.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Appends rather than replaces, so consecutive pages accumulate in order. The success callback
     * only calls this with a non-null, non-empty list.
     */
    public void setData(List<TbkUserAccountStatement> data) {
      if (statements == null) {
        statements = new ArrayList<>();
      }
      statements.addAll(data);
      // Rebinds every row. This also refreshes the dividers, which depend on the current item
      // count.
      notifyDataSetChanged();
    }
  }
}
