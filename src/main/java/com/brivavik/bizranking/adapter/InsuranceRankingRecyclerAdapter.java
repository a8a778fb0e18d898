/*
 * Renders each insurance product of a sub-ranking as a card with title, price, a company line,
 * optional highlight and attention lists, and three action buttons. updateData swaps in the list
 * together with the sub-ranking, ranking and channel ids, which the click handlers read when a
 * button is pressed rather than when the row is bound. onCreateItemViewHolder captures the
 * parent's context before building the holder. Each bind feeds two nested text adapters and
 * installs one shared click listener that opens a screen and records a trace event.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.InsuranceCustomServiceActivity;
import com.brivavik.bizranking.activity.InsuranceRankingReportActivity;
import com.brivavik.bizranking.flutter.FlutterRouteManager;
import com.brivavik.bizranking.network.response.InsuranceSubRankingGlobalView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceRankingRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Null until updateData is first called, and getItemSize reports zero rows in that case.
     */
    private List<InsuranceSubRankingGlobalView> items;
    /**
     * Taken from the parent in onCreateItemViewHolder; both binding and the holder constructor
     * depend on it being set there first.
     */
    private Context context;
    /**
     * These ids are stored by updateData and read by the click listener only when a button is
     * pressed, so a later updateData changes what rows that are already bound will send.
     */
    private int subRankingId;
    private int rankingId;
    private int channelId;

    @Override
    protected int getItemSize() {
        return items==null?0:items.size();
    }

    /**
     * Stores the list reference as given and rebinds every row; passing null leaves the list
     * empty.
     */
    public void updateData(List<InsuranceSubRankingGlobalView> items, int subRankingId, int rankingId, int channelId){
        this.items = items;
        this.subRankingId = subRankingId;
        this.rankingId = rankingId;
        this.channelId = channelId;
        notifyDataSetChanged();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InsuranceRankingItemHolder itemHolder = (InsuranceRankingItemHolder)holder;
        final InsuranceSubRankingGlobalView item = items.get(position);
        itemHolder.nameTv.setText(item.getProductTitle());
        itemHolder.priceTv.setText(BizrankingTextUtil.getPriceWithTwoDecimal(item.getMinPrice()));
        // The company line starts with the localized prefix in grey. The span covers only that
        // prefix, and because its end is exclusive, the company name appended next keeps the
        // view's default colour. With a four-character prefix the span is 0..4 and the name begins
        // at index 4.
        SpannableStringBuilder companyStyleBuilder = new SpannableStringBuilder(context.getString(R.string.insurance_company_colon));
        companyStyleBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_999999)), 0, companyStyleBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        companyStyleBuilder.append(item.getProductCompany());
        itemHolder.companyTv.setText(companyStyleBuilder);

        // Both sections are shown or hidden on every bind because holders are reused and may still
        // carry the visibility of a previous product. A null or empty list hides the label and its
        // list together.
        if (item.getHighLights()!=null && item.getHighLights().size()>0){
            itemHolder.advantageTv.setVisibility(View.VISIBLE);
            itemHolder.advantageRv.setVisibility(View.VISIBLE);
            // Passing true selects one dot drawable in the nested adapter, and the attention list
            // below passes false to select the other.
            itemHolder.advantageAdapter.updateTexts(item.getHighLights(), true);
        } else {
            itemHolder.advantageTv.setVisibility(View.GONE);
            itemHolder.advantageRv.setVisibility(View.GONE);
        }
        if (item.getAttention()!=null && item.getAttention().size()>0){
            itemHolder.precautionsTv.setVisibility(View.VISIBLE);
            itemHolder.precautionsRv.setVisibility(View.VISIBLE);
            itemHolder.precautionsAdapter.updateTexts(item.getAttention(), false);
        } else {
            itemHolder.precautionsTv.setVisibility(View.GONE);
            itemHolder.precautionsRv.setVisibility(View.GONE);
        }
        // One listener serves all three buttons and branches on the clicked view's id. It captures
        // this row's item, and setting it again on each bind replaces the listener left by the
        // previous row.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()){
                case R.id.report_tv:
                    // Opens the report screen for this product, then records a trace event keyed
                    // by the ranking id.
                    InsuranceRankingReportActivity.start(context, item, rankingId);
                    EventTraceRecordManager.putRecordToDB("\u4fdd\u9669\u699c\u5355\u9875", "\u4fdd\u9669\u699c\u5355\u9875_\u6d4b\u8bc4\u62a5\u544a\u6309\u94ae",
                            String.valueOf(rankingId), BizrankingPreHelper.getInsuranceRankingScheme(), "\u4fdd\u9669\u6d4b\u8bc4\u62a5\u544a\u9875");
                    break;
                case R.id.detail_tv:{
                    // The route carries JSON after "/insurance?" holding a one-element productIds
                    // list and the sub-ranking id. For example, product 12 in sub-ranking 5 gives
                    // a query holding productIds [12] and subRankingId 5, with key order following
                    // the map.
                    Map<String, Object> params = new HashMap<>();
                    List<Integer> productIds = new ArrayList<>();
                    productIds.add(item.getProductId());
                    params.put("productIds", productIds);
                    params.put("subRankingId", subRankingId);
                    String routeName = "/insurance" + "?" + JSON.toJSONString(params);
                    EventTraceRecordManager.putRecordToDB("\u4fdd\u9669\u699c\u5355\u9875", "\u4fdd\u9669\u699c\u5355\u9875_\u4fdd\u9669\u8be6\u60c5\u6309\u94ae",
                            String.valueOf(rankingId), BizrankingPreHelper.getInsuranceRankingScheme(), "\u4fdd\u9669\u8be6\u60c5\u8868");
                    // The ranking and channel ids are passed to the route manager separately,
                    // alongside the route string.
                    FlutterRouteManager.start(context, routeName, rankingId, channelId);
                    break;
                }
                case R.id.buy_tv:{
                    // Opens the consultation screen for buying. The trace id joins the ranking,
                    // channel and product ids with underscores, so ranking 3, channel 7 and
                    // product 12 give 3_7_12.
                    InsuranceCustomServiceActivity.startForInsuranceBuying(context, false, item.getProductTitle(), item.getProductId(), channelId);
                    EventTraceRecordManager.putRecordToDB("\u4fdd\u9669\u699c\u5355\u9875", "\u4fdd\u9669\u699c\u5355\u9875_\u54a8\u8be2\u8d2d\u4e70\u6309\u94ae",
                            rankingId+"_"+channelId+"_"+item.getProductId(), BizrankingPreHelper.getInsuranceRankingScheme(), "\u54a8\u8be2IM\u9875");
                    break;
                }
            }
        };
        itemHolder.reportTv.setOnClickListener(onClickListener);
        itemHolder.detailTv.setOnClickListener(onClickListener);
        itemHolder.buyTv.setOnClickListener(onClickListener);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // This must run before the holder is built, because the holder constructor creates its
        // LinearLayoutManagers from this field.
        context = parent.getContext();
        return new InsuranceRankingItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_insurance_ranking_recycler, parent, false));
    }

    @Override
    protected int getItemType(int position) {
        return position;
    }

    /**
     * Looks up the card's views once and wires two nested vertical lists. Each list gets its own
     * text adapter and a DividerItemDecoration sized from 8dp converted to pixels.
     */
    class InsuranceRankingItemHolder extends RecyclerView.ViewHolder{

        private TextView nameTv;
        private TextView priceTv;
        private TextView companyTv;
        private TextView advantageTv;
        private RecyclerView advantageRv;
        private InsuranceRankingTextRecyclerAdapter advantageAdapter;
        private TextView precautionsTv;
        private RecyclerView precautionsRv;
        private InsuranceRankingTextRecyclerAdapter precautionsAdapter;
        private TextView reportTv;
        private TextView detailTv;
        private TextView buyTv;

        public InsuranceRankingItemHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.insurance_name_tv);
            priceTv= itemView.findViewById(R.id.insurance_price_tv);
            companyTv = itemView.findViewById(R.id.insurance_company_tv);
            advantageTv = itemView.findViewById(R.id.advantage_tv);
            advantageRv = itemView.findViewById(R.id.advantage_rv);
            advantageRv.setLayoutManager(new LinearLayoutManager(context));
            advantageRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0f)));
            advantageAdapter = new InsuranceRankingTextRecyclerAdapter();
            advantageRv.setAdapter(advantageAdapter);
            precautionsTv = itemView.findViewById(R.id.precautions_tv);
            precautionsRv = itemView.findViewById(R.id.precautions_rv);
            precautionsRv.setLayoutManager(new LinearLayoutManager(context));
            precautionsRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0f)));
            precautionsAdapter = new InsuranceRankingTextRecyclerAdapter();
            precautionsRv.setAdapter(precautionsAdapter);
            reportTv = itemView.findViewById(R.id.report_tv);
            detailTv = itemView.findViewById(R.id.detail_tv);
            buyTv = itemView.findViewById(R.id.buy_tv);
        }
    }
}
