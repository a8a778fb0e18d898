/*
 * Shows the user's reward records for one record type and lets each row expand to show its rule
 * text. newInstance stores the type in the arguments, onCreate reads it back, and loadData
 * requests the list with it. The shared list callback then either hands the records to the adapter
 * or swaps the list for the empty-state text. A row's rule is fetched the first time the row is
 * expanded and is written back into its record by updateRule. Expanded flags live in the adapter's
 * SparseBooleanArray, keyed by adapter position, and every request carries the fragment's tag so
 * onDestroy can cancel them together.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ShopRedEnvelopeActivity;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.bean.TbkEventRewardRecord;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetRewardRuleResponse;
import com.brivavik.bizranking.network.response.TbkEventRewardRecordListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyRedEnvelopeFragment extends LazyLoadFragment {
    /**
     * Built from this instance's toString rather than the class name, so the tag marks this
     * instance's requests and not those of every instance of the class.
     */
    private final String TAG = this.toString();
    private RewardRecordAdapter mAdapter;

    private RecyclerView mRedEnvelopeRv;
    private TextView mDefaultTv;

    /**
     * Read from the arguments in onCreate. At bind time 0 is drawn as available, 1 as used, and
     * any other value as expired.
     */
    private int mRecordType;

    /**
     * Kept as a field so the same callback object is passed on every list load.
     */
    private ResponseCallBack<TbkEventRewardRecordListResponse> mListMyEventRewardRecordByTypeCb = new ResponseCallBack<TbkEventRewardRecordListResponse>() {
        @Override
        public void onSuccess(TbkEventRewardRecordListResponse tbkEventRewardRecordListResponse) {
            // Returns before touching any view whenever the base class reports that async results
            // should be dropped.
            if (shouldCancelAsyncWorker()) return;
            // Set on both the success path and the error path, so either outcome ends the first
            // load.
            bFirstLoadDone = true;
            // A null response, a null list and an empty list all fall through to the empty-state
            // branch; only a non-empty list reaches the adapter.
            if (tbkEventRewardRecordListResponse != null
                    && tbkEventRewardRecordListResponse.getRecords() != null
                    && tbkEventRewardRecordListResponse.getRecords().size() > 0) {
                mRedEnvelopeRv.setVisibility(View.VISIBLE);
                mDefaultTv.setVisibility(View.GONE);
                // The adapter keeps this list reference itself, so later rule updates write into
                // these same record objects.
                mAdapter.setData(tbkEventRewardRecordListResponse.getRecords());
            } else {
                mRedEnvelopeRv.setVisibility(View.GONE);
                mDefaultTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            bFirstLoadDone = true;
            showToast(e.getMessage());
            // On error the list is hidden and the empty-state text is shown, just as for an empty
            // result.
            mRedEnvelopeRv.setVisibility(View.GONE);
            mDefaultTv.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_red_envelope;
    }

    @Override
    protected void initView(View rootView) {
        mRedEnvelopeRv = rootView.findViewById(R.id.red_envelope_rv);
        mRedEnvelopeRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRedEnvelopeRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
        mAdapter = new RewardRecordAdapter();
        mRedEnvelopeRv.setAdapter(mAdapter);
        mDefaultTv = rootView.findViewById(R.id.default_tv);
    }

    @Override
    protected void loadData() {
        // Uses mRecordType, which onCreate has already set from the arguments.
        listMyEventRewardRecordByType(mRecordType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle that newInstance sets.
        mRecordType = getArguments().getInt("extra_record_type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request sent with this tag, including any rule requests still pending.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * On success the adapter stores the rule in the record at position and rebinds. The expanded
     * flag, already set by the click, then shows the rule with the up arrow.
     */
    private void getRewardRule(int eventType, int rewardId, int position) {
        TbkMemberRequests.getRewardRule(eventType, rewardId, TAG, new ResponseCallBack<GetRewardRuleResponse>() {
            @Override
            public void onSuccess(GetRewardRuleResponse getRewardRuleResponse) {
                if (shouldCancelAsyncWorker()) return;
                // A null response stores nothing and triggers no rebind.
                if (getRewardRuleResponse != null) {
                    mAdapter.updateRule(position, getRewardRuleResponse.getRule());
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;
                // The click path did not rebind, so the row still looks collapsed. Resetting the
                // flag keeps the state matching the view and lets the next click send the request
                // again.
                mAdapter.expandedStates.put(position, false);
                showToast(e.getMessage());
            }
        });
    }

    private void listMyEventRewardRecordByType(int type) {
        TbkMemberRequests.listEventRewardRecords(type, TAG, mListMyEventRewardRecordByTypeCb);
    }

    /**
     * Stores the type under the same key that onCreate reads.
     */
    public static MyRedEnvelopeFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("extra_record_type", type);
        MyRedEnvelopeFragment fragment = new MyRedEnvelopeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private class RewardRecordAdapter extends RecyclerView.Adapter<RewardRecordViewHolder> {
        private List<TbkEventRewardRecord> records;
        /**
         * Keys that are absent read as false, so every row starts collapsed.
         */
        private SparseBooleanArray expandedStates = new SparseBooleanArray();

        @Override
        @NonNull
        public RewardRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RewardRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_my_red_envelope_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RewardRecordViewHolder holder, int position) {
            // records is non-null here, because getItemCount returns 0 while it is null.
            TbkEventRewardRecord record = records.get(position);
            // 刷新视图
            if (mRecordType == 0) {// 可用
                holder.rootLayout.setSelected(true);
                holder.typeTv.setVisibility(View.INVISIBLE);
            } else if (mRecordType == 1) {// 已使用
                holder.rootLayout.setSelected(false);
                holder.typeTv.setVisibility(View.VISIBLE);
                holder.typeTv.setText(R.string.tab_used);
            } else {// 已过期
                holder.rootLayout.setSelected(false);
                holder.typeTv.setVisibility(View.VISIBLE);
                holder.typeTv.setText(R.string.tab_expired);
            }
            float rewardAmount = record.getRewardAmount();
            SpannableString spannableString;
            // The fractional part picks the format: 12.5 gives 12.5 - 12 = 0.5 > 0, so the
            // one-decimal format is used; 12.0 gives 0, so the no-decimal format is used.
            if (rewardAmount - (int) rewardAmount > 0) {
                spannableString = new SpannableString(getString(R.string.rmb_space_float_format_one_decimal, rewardAmount));
            } else {
                spannableString = new SpannableString(getString(R.string.rmb_space_float_format_no_decimal, rewardAmount));
            }
            // The first two characters of the formatted text are drawn at 20dip, since the true
            // argument means dip rather than px. The text must have at least two characters or
            // setSpan throws.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.moneyTv.setText(spannableString);
            int threshold = record.getThreshold();
            // A threshold of 0 or below hides the threshold line entirely.
            if (threshold > 0) {
                holder.thresholdTv.setVisibility(View.VISIBLE);
                holder.thresholdTv.setText(getString(R.string.red_envelope_threshold_format, threshold));
            } else {
                holder.thresholdTv.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(record.getRemark())) {
                holder.titleTv.setVisibility(View.GONE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.titleTv.setText(record.getRemark());
            }

            // Start and end are millisecond timestamps, formatted year.month.day in the default
            // time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            holder.timeTv.setText(getString(R.string.format_dash_format, simpleDateFormat.format(new Date(record.getStartTime())), simpleDateFormat.format(new Date(record.getEndTime()))));
            // The expand control appears only when the record reports a rule and both the event
            // type and the reward id are non-negative. Those two values are the parameters of the
            // rule request.
            if (!record.isHasRule() || record.getEventType() < 0 || record.getRewardId() < 0) {
                holder.expandSummaryTv.setVisibility(View.GONE);
                holder.summaryTv.setVisibility(View.GONE);
            } else {
                holder.expandSummaryTv.setVisibility(View.VISIBLE);
                // When expanded, the arrow points up. The summary shows only if rule text is
                // present, so a pending or empty rule shows the arrow alone.
                if (expandedStates.get(position)) {
                    holder.expandSummaryTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_up_arrow_gray_stroke, 0);
                    // 是否存在数据
                    if (TextUtils.isEmpty(record.getRule())) {
                        holder.summaryTv.setVisibility(View.GONE);
                    } else {
                        holder.summaryTv.setVisibility(View.VISIBLE);
                        holder.summaryTv.setText(record.getRule());
                    }
                } else {
                    holder.expandSummaryTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_down_arrow_gray_stroke, 0);
                    holder.summaryTv.setVisibility(View.GONE);
                }
                holder.expandSummaryTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped first. Collapsing, or expanding a row whose rule is
                        // already loaded, just rebinds. Expanding without a rule sends the request
                        // and leaves the rebind to its success callback.
                        boolean expanded = expandedStates.get(position);
                        expandedStates.put(position, !expanded);
                        if (expanded || !TextUtils.isEmpty(record.getRule())) {
                            notifyDataSetChanged();
                        } else {
                            // 展开时进行规则的请求
                            getRewardRule(record.getEventType(), record.getRewardId(), position);
                        }
                    }
                });
            }
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows of the shop red-envelope event type open a screen, which receives
                    // the reward id; clicks on other event types do nothing.
                    if (record.getEventType() == TbkEventRewardRecord.EventType.TYPE_SHOP_RED_ENVELOPE) {
                        ShopRedEnvelopeActivity.start(getContext(), record.getRewardId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first non-empty list arrives.
            return records == null ? 0 : records.size();
        }

        private void setData(List<TbkEventRewardRecord> records) {
            this.records = records;
            notifyDataSetChanged();
        }

        private void updateRule(int position, String rule) {
            // Storing the rule on the record lets later binds show it without another request. The
            // position must still index the current list.
            records.get(position).setRule(rule);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's views so that each bind skips the findViewById lookups.
     */
    private class RewardRecordViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private TextView typeTv;
        private TextView moneyTv;
        private TextView titleTv;
        private TextView thresholdTv;
        private TextView timeTv;
        private TextView expandSummaryTv;
        private TextView summaryTv;

        RewardRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            typeTv = itemView.findViewById(R.id.type_tv);
            moneyTv = itemView.findViewById(R.id.money_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            thresholdTv = itemView.findViewById(R.id.threshold_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            expandSummaryTv = itemView.findViewById(R.id.expand_summary_tv);
            summaryTv = itemView.findViewById(R.id.summary_tv);
        }
    }
}
