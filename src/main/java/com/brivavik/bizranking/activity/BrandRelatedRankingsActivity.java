/*
 * Shows a fixed list of rankings linked to a brand, passed whole as a serialized response in the
 * launch extras, under a toolbar title built from the brand name. Tapping a row opens that
 * ranking's commodity screen with a null category.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseToolbarActivity;
import com.brivavik.bizranking.adapter.RelatedRankingAdapter;
import com.brivavik.bizranking.network.response.ListRankingsResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;

/**
 * 品牌关联榜单
 */
public class BrandRelatedRankingsActivity extends BaseToolbarActivity {

    private RelatedRankingAdapter adapter;

    /**
     * The response travels as a Serializable extra, and onCreate reads it back under the same key.
     */
    public static void start(Context context, String brandName, ListRankingsResponse itemListRankingResponse) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_brand_name", brandName);
        bundle.putSerializable("extra_rankings", itemListRankingResponse);
        launch(context, bundle, BrandRelatedRankingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_related_rankings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setTitle(getString(R.string.brand_related_rankings, getIntent().getStringExtra("extra_brand_name")));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.C_F6F6F6));

        LoadMoreListView lv = (LoadMoreListView) findViewById(R.id.lv);
        adapter = new RelatedRankingAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(itemClickListener);
        // Load-more is switched off because every ranking arrives up front. The adapter holds the
        // list and also answers the click listener's lookup by position.
        ListRankingsResponse cic = (ListRankingsResponse) getIntent().getSerializableExtra("extra_rankings");
        lv.setCanLoadMore(false);
        adapter.setRankings(cic.getRankings());
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommodityRankingActivity.startByRankingAndCategory(BrandRelatedRankingsActivity.this, adapter.getRanking(position).getRankingId(), null);
        }
    };
}
