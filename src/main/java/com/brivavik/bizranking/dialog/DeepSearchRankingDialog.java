/*
 * Shows a list of ranking cards in a bottom dialog whose height is capped to fit the screen. The
 * cards given to the constructor are held until initView builds the list and hands them to a new
 * adapter. setRankingCards replaces the data through that adapter later on.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DeepSearchRankingRecyclerAdapter;
import com.brivavik.bizranking.network.bean.GuiderankRankingCardVo;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

/**
 * 导购榜窗口
 */
public class DeepSearchRankingDialog extends BaseBottomDialog {
    private DeepSearchRankingRecyclerAdapter adapter;
    private List<GuiderankRankingCardVo> rankingCards;

    public DeepSearchRankingDialog(Context context, List<GuiderankRankingCardVo> rankingCards) {
        super(context);
        this.rankingCards = rankingCards;
    }

    /**
     * Relies on the adapter that initView creates, so it is for updating cards after the dialog's
     * views exist.
     */
    public void setRankingCards(List<GuiderankRankingCardVo> rankingCards) {
        this.rankingCards = rankingCards;
        adapter.setData(rankingCards);
    }

    @Override
    protected void initView() {
        MaxHeightLinearLayout rootLayout = (MaxHeightLinearLayout) findViewById(R.id.root_layout);
        int[] screenSize = PlatformUtil.getScreenDisplayMetrics();
        // The cap subtracts the navigation bar, the status bar and a 40dp margin from the second
        // entry of the screen metrics, e.g. 2400 - 120 - 80 - 120 (40dp at density 3) = 2080
        // pixels.
        int maxHeight = screenSize[1] - PlatformUtil.getNavigationBarHeight(getContext())
                - PlatformUtil.getStatusBarHeight(getContext())
                - PlatformUtil.dip2px(40);
        rootLayout.setMaxHeight(maxHeight);
        ImageView closeView = (ImageView) findViewById(R.id.close_iv);
        closeView.setOnClickListener(v -> dismiss());
        RecyclerView contentView = (RecyclerView) findViewById(R.id.content_rv);
        adapter = new DeepSearchRankingRecyclerAdapter();
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Items are spaced 12dp apart by the divider decoration.
        contentView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        contentView.setAdapter(adapter);
        // Binds the cards captured by the constructor, or those from an earlier setRankingCards
        // call.
        adapter.setData(rankingCards);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_deep_search_content;
    }
}
