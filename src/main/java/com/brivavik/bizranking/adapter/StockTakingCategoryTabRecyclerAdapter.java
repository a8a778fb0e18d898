/*
 * Shows a horizontal strip of stock-taking category tabs and marks the tab at selectedIndex. The
 * selected tab shows its strip view and bold 18sp text; the others use normal 16sp text with the
 * strip hidden. A tap only reports the position through the IntConsumer, and the highlight moves
 * once setSelectedIndex is called.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.StockTakingCategoryView;

import java.util.function.IntConsumer;

import java.util.List;

public class StockTakingCategoryTabRecyclerAdapter
  extends RecyclerView.Adapter<StockTakingCategoryTabRecyclerAdapter.TabViewHolder> {

  private List<StockTakingCategoryView> categories;
  /**
   * Defaults to 0, so the first tab is highlighted until setSelectedIndex is called.
   */
  private int selectedIndex;
  private Context context;
  private IntConsumer categoryClickListener;

  public void setOnCategoryClickListener(IntConsumer categoryClickListener) {
    this.categoryClickListener = categoryClickListener;
  }

  public void setSelectedIndex(int selectedIndex) {
    // Every tab is rebound, because both the old and the new selected tab change style.
    this.selectedIndex = selectedIndex;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return categories == null ? 0 : categories.size();
  }

  @Override
  public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
    StockTakingCategoryView appCationCategory = categories.get(position);
    holder.tabTextView.setText(appCationCategory.getStockTakingCategoryName());
    if (selectedIndex == position) {
      holder.stripView.setVisibility(View.VISIBLE);
      holder.tabTextView.setSelected(true);
      holder.tabTextView.setTypeface(null, Typeface.BOLD);
      holder.tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    } else {
      holder.stripView.setVisibility(View.GONE);
      holder.tabTextView.setSelected(false);
      holder.tabTextView.setTypeface(null, Typeface.NORMAL);
      holder.tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }
    // Passes the bound position. The listener is reset on each bind, so a recycled view reports
    // its current position.
    holder.itemView.setOnClickListener(v -> {
      if (categoryClickListener != null) {
        categoryClickListener.accept(position);
      }
    });
  }

  @NonNull
  @Override
  public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Keeps the context of the parent RecyclerView for inflating rows.
    context = parent.getContext();
    return new TabViewHolder(LayoutInflater.from(context)
      .inflate(R.layout.item_view_stock_taking_category_tab_recycler, parent, false));
  }

  public void setData(List<StockTakingCategoryView> categories) {
    // Keeps the caller's list itself. Later changes to it show up only after another notify call.
    this.categories = categories;
    notifyDataSetChanged();
  }

  class TabViewHolder extends RecyclerView.ViewHolder {

    private TextView tabTextView;
    private View stripView;

    public TabViewHolder(@NonNull View itemView) {
      super(itemView);
      tabTextView = itemView.findViewById(R.id.tab_tv);
      stripView = itemView.findViewById(R.id.strip_view);
    }
  }

}
