/*
 * Shows a list of first-level categories; each row holds its own nested list of evaluations plus
 * either a load-more button or a placeholder. Tapping load-more records the row in currentPosition
 * and asks the registered listener for more, passing the category id and the count already loaded.
 * The caller then hands the result to appendEvaluations, which appends it to that category,
 * updates the row's paging state and redraws only that row. The paging state lives in two sparse
 * arrays keyed by data position and seeded by setData, so setData must run before rows bind or
 * pages are appended.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.FirstLevelCategoryView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 主页面精选点评适配器
 */
public class MainRecommendCategoryEvaluationAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * A page shorter than this ends paging for its category. A full page keeps the button and
     * advances the loaded count by this amount.
     */
    public static final int PAGE_SIZE = 10;

    private OnLoadMoreListener loadMoreListener;

    /**
     * The category whose load-more was clicked last.
     */
    private int currentPosition; //即将要要展开的item下标
    /**
     * Starts at 0 for each category and grows by PAGE_SIZE per full page, so after two full pages
     * it holds 20. This value is what onLoadMore receives as its page argument.
     */
    private SparseIntArray loadedCounts = new SparseIntArray(); //记录已经加载的数量（用来标记pageIndex）
    /**
     * Controls whether the load-more button or the placeholder shows. Positions that were never
     * set read as false.
     */
    private SparseBooleanArray hasMore = new SparseBooleanArray(); // 是否还有更多数据

    private Context context;
    private List<FirstLevelCategoryView> categories;

    public MainRecommendCategoryEvaluationAdapter(Context context) {
        this.context = context;
    }

    /**
     * 生成新的数据显示viewholder
     *
     * @param parent   即将依附的父容器
     * @param viewType item的类型
     * @return 新创建的Holder
     */
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_evaluation_category, parent, false));
    }

    /**
     * 填充Holder
     *
     * @param holder   被显示到屏幕的Holder
     * @param position 对应数据项（被显示的）的下标
     */
    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FirstLevelCategoryView categoryEvaluation = categories.get(position);
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.titleTv.setText(context.getString(R.string.selected_evaluation_title, categoryEvaluation.getTitle()));
        categoryViewHolder.loadMoreTv.setText(context.getString(R.string.expand_more_evaluations, categoryEvaluation.getTitle()));
        // The nested adapter is cleared first because this holder may have shown another category
        // before it was recycled.
        categoryViewHolder.evaluationAdapter.clear();
        categoryViewHolder.evaluationAdapter.setData(categoryEvaluation.getEvaluations());
        // The tag lets the single shared click listener know which category this button belongs
        // to.
        categoryViewHolder.loadMoreLayout.setTag(position);
        if (hasMore.get(position)) {
            categoryViewHolder.loadMoreLayout.setVisibility(View.VISIBLE);
            categoryViewHolder.placeHolderView.setVisibility(View.GONE);
        } else {
            categoryViewHolder.loadMoreLayout.setVisibility(View.GONE);
            categoryViewHolder.placeHolderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        return 0; //只有一种viewtype
    }

    @Override
    protected int getDataItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public void appendEvaluations(String categoryId, List<Evaluation> list) {
        // The result belongs to the category it was asked for, whose load-more may not be the
        // one clicked last.
        int currentPosition = this.currentPosition;
        // Falls back to the last clicked row when no category has this id. With duplicate ids, the
        // last match wins.
        for (int i = 0; i < categories.size(); i++) {
            if (TextUtils.equals(categories.get(i).getId(), categoryId)) {
                currentPosition = i;
            }
        }
        if (list != null && list.size() > 0) {
            // Example: a page of 10 items keeps the button and raises the loaded count by 10. A
            // page of 7 items hides the button and leaves the count unchanged.
            if (list.size() < PAGE_SIZE) {
                hasMore.put(currentPosition, false);
            } else {
                hasMore.put(currentPosition, true);
                loadedCounts.put(currentPosition, loadedCounts.get(currentPosition) + PAGE_SIZE);
            }
            // Appends into the category's own list, which onDataBindViewHolder passes to the
            // nested adapter, so the redraw below shows the new items.
            categories.get(currentPosition).getEvaluations().addAll(list);
        } else {
            // A null or empty result tells the user there is nothing more and hides the button.
            ToastUtils.showToast(context, R.string.no_more_evaluation_report, 0);
            hasMore.put(currentPosition, false);
        }
        // Adapter positions include the header rows, hence the offset from the data position.
        notifyItemChanged(currentPosition + getHeaderSize());
    }

    /**
     * 设置加载更多监听接口
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Keeps the caller's list rather than a copy, and a null list throws here. Categories with
     * evaluations start with the button shown; those without start with the placeholder. Both
     * start at a loaded count of 0.
     */
    public void setData(List<FirstLevelCategoryView> categories) {
        this.categories = categories;
        for (int i = 0; i < categories.size(); i++) {
            FirstLevelCategoryView conum = categories.get(i);
            if (conum != null && conum.getEvaluations() != null && conum.getEvaluations().size() > 0) {
                loadedCounts.put(i, 0);
                hasMore.put(i, true);
            } else {
                hasMore.put(i, false);
                loadedCounts.put(i, 0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row position, not the category.
        return position;
    }

    /**
     * page receives the value from loadedCounts: 0 for the first request and 10 after one full
     * page.
     */
    public interface OnLoadMoreListener {

        /**
         * 加载更多的时候调用
         */
        void onLoadMore(String categoryId, int page);
    }

    /**
     * Each holder builds its own nested list with a vertical layout, 20dp transparent gaps and its
     * own adapter. Its load-more button uses the one shared click listener.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private RelativeLayout loadMoreLayout;
        private TextView loadMoreTv;
        private MainCategoryEvaluationRecycAdapter evaluationAdapter;
        private View placeHolderView;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            RecyclerView evaluationRv = itemView.findViewById(R.id.evaluation_rv);
            evaluationRv.setLayoutManager(new LinearLayoutManager(context));
            evaluationRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .colorResId(R.color.transparent)
                    .size(PlatformUtil.dip2px(20.0F))
                    .build());
            evaluationAdapter = new MainCategoryEvaluationRecycAdapter(context);
            evaluationRv.setNestedScrollingEnabled(false); //禁止嵌套滚动
            evaluationRv.setAdapter(evaluationAdapter);
            loadMoreLayout = itemView.findViewById(R.id.load_more_rl);
            loadMoreTv = itemView.findViewById(R.id.load_more_tv);
            placeHolderView = itemView.findViewById(R.id.place_holder_view);
            loadMoreLayout.setOnClickListener(loadMoreClickListener);
        }
    }

    /**
     * Shared by every holder. As a field, it is initialised when the adapter is constructed, so it
     * exists before any holder is created. With no listener set, a tap only updates
     * currentPosition.
     */
    private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            currentPosition = position;
            FirstLevelCategoryView categoryEvaluation = categories.get(position);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(categoryEvaluation.getId(), loadedCounts.get(currentPosition));
            }
        }
    };
}
