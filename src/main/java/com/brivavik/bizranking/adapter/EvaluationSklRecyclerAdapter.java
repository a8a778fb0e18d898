/*
 * Lists ComparisonPlatformGoodsItemView entries, each bound by EvaluationSklViewHolder. A tap
 * builds GeneralUrlParams from the item and the adapter's targetId and requests URL generation. It
 * then passes the item's user-type name to the optional urlCallback.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.EvaluationSklViewHolder;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.UserTypeMap;

import java.util.function.Consumer;

import java.util.List;

public class EvaluationSklRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * The list is assigned by setData without copying and is null until then, which counts as zero
     * items.
     */
    private List<ComparisonPlatformGoodsItemView> data;
    private Context context;
    private String targetId;
    private Consumer<String> urlCallback;

    public EvaluationSklRecyclerAdapter(String targetId) {
        this.targetId = targetId;
    }

    @Override
    protected int getDataItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setUrlCallback(Consumer<String> urlCallback) {
        this.urlCallback = urlCallback;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // The Context stored here is used by onDataBindViewHolder and the click lambdas.
        context = parent.getContext();
        return new EvaluationSklViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_skl_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvaluationSklViewHolder viewHolder = (EvaluationSklViewHolder) holder;
        ComparisonPlatformGoodsItemView skl = data.get(position);
        // The third argument is true for every row except the last; with four rows, positions 0 to
        // 2 get true.
        viewHolder.bind(context, skl, position != getDataItemCount() - 1);
        viewHolder.itemView.setOnClickListener(v -> {
            // The couponUrl falls back to null when discount info is absent, and the cashback
            // comes from the member cashback field.
            GeneralUrlParams params = new GeneralUrlParams.Builder()
                    .targetType(66)
                    .targetId(targetId)
                    .userType(skl.getUserType())
                    .link(skl.getLink())
                    .couponUrl(skl.getDiscountInfo() == null ? null : skl.getDiscountInfo().getCouponUrl())
                    .spuId(skl.getSpuId())
                    .cashback(skl.getMemberCashback())
                    .tbAdzoneId(109089050126L)
                    .jdPositionId(3004466283L)
                    .pddAdzoneId("32")
                    .suningPositionId("913848")
                    .wphChanTag("bb27542ae7292045099befae4b7d9959")
                    .build();
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
            // Runs after URL generation has been requested and receives the name from the
            // two-argument getUserTypeName with true.
            if (urlCallback != null) {
                urlCallback.accept(UserTypeMap.getUserTypeName(skl.getUserType(), true));
            }
        });
    }

    /**
     * Keeps the caller's list reference and refreshes all rows.
     */
    public void setData(List<ComparisonPlatformGoodsItemView> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // One view type per position keeps holders from being shared between positions, and
        // onCreateDataViewHolder ignores the value.
        return position;
    }
}
