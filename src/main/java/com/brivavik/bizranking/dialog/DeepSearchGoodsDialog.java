/*
 * Bottom dialog that shows deep-search results grouped by platform: a horizontal strip of platform
 * entries on top and a vertical list of that platform's goods below. initView builds both lists,
 * shows the first platform's items, and wires selection so that picking a platform swaps the goods
 * list, centres the chosen entry and scrolls the goods back to the top. updatePlatformResults
 * replaces the data later and uses both adapters, so it needs initView to have run first.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DeepSearchPlatformResultRecyclerAdapter;
import com.brivavik.bizranking.adapter.DiscountViewRecyclerAdapter;
import com.brivavik.bizranking.network.bean.PlatformResult;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

/**
 * 商城-深搜商品弹窗
 */
public class DeepSearchGoodsDialog extends BaseBottomDialog {

  /**
   * Read by the selection listener at tap time, so after updatePlatformResults an index maps into
   * the new list.
   */
  private List<PlatformResult> platformResults;
  private Integer regionId;
  private String searchKeyword;
  private DeepSearchPlatformResultRecyclerAdapter platformAdapter;
  private DiscountViewRecyclerAdapter goodsAdapter;

  public DeepSearchGoodsDialog(Context context, List<PlatformResult> platformResults, Integer regionId, String searchKeyword) {
    super(context);
    this.platformResults = platformResults;
    this.regionId = regionId;
    this.searchKeyword = searchKeyword;
  }

  /**
   * Resets the goods list to the first platform's items whichever platform was selected; the list
   * must be non-empty.
   */
  public void updatePlatformResults(List<PlatformResult> data){
    this.platformResults = data;
    platformAdapter.setData(data);
    goodsAdapter.setData(platformResults.get(0).getItems());
  }

  @Override
  protected void initView() {
    MaxHeightLinearLayout rootLayout = findViewById(R.id.root_layout);
    // Caps height at screen height minus the navigation bar, the status bar and 40dp, so the sheet
    // never reaches the top edge.
    rootLayout.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] -
            PlatformUtil.getNavigationBarHeight(getContext()) - PlatformUtil.getStatusBarHeight(getContext())
            - PlatformUtil.dip2px(40.0f));
    ImageView closeIv = findViewById(R.id.close_iv);
    closeIv.setOnClickListener(v -> dismiss());
    RecyclerView platformRy = findViewById(R.id.platform_rv);
    platformAdapter = new DeepSearchPlatformResultRecyclerAdapter();
    platformRy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    platformRy.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), 0));
    platformRy.setAdapter(platformAdapter);
    platformAdapter.setData(platformResults);

    RecyclerView goodsRy = findViewById(R.id.goods_rv);
    goodsAdapter = new DiscountViewRecyclerAdapter(DiscountViewRecyclerAdapter.MODE_LIST, regionId, searchKeyword);
    goodsRy.setLayoutManager(new LinearLayoutManager(getContext()));
    goodsRy.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16)));
    goodsRy.setAdapter(goodsAdapter);
    // Starts on index 0; an empty platformResults list has no first entry to show.
    goodsAdapter.setData(platformResults.get(0).getItems());
    platformAdapter.setOnItemSelectedListener(index -> {
      goodsAdapter.setData(platformResults.get(index).getItems());
      ViewUtils.scrollToPositionWithHorizontalCenter(platformRy, index, true);
      goodsRy.scrollToPosition(0);
    });
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_deep_search_goods;
  }
}
