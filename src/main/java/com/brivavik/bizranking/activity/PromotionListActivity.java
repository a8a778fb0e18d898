/*
 * Shows a list of promotion targets passed in as a JSON string and opens the page that fits each
 * tapped item. start packs the JSON into the intent extras. onCreate parses it with Gson into
 * SimpleTargetView objects and, when parsing gives a list, connects it to the ListView. A tap
 * picks the screen by the item's target type, and any type not listed goes to OpenTargetManager.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.adapter.SimpleTargetAdapter;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;

import java.lang.reflect.Type;
import java.util.List;

public class PromotionListActivity extends BaseActivity3 {

    /**
     * Parsed once in onCreate. The click listener reads it by list position, and there is no
     * header, so the position equals the index.
     */
    private List<SimpleTargetView> targets;

    /**
     * The caller passes the promotions already turned into JSON, and this activity parses them
     * back.
     */
    public static void start(final Activity activity, String promotions) {
        Bundle extras = new Bundle();
        extras.putString("extra_promotions", promotions);
        launch(activity, extras, PromotionListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("extra_promotions");
        Gson gson = new Gson();
        Type type = new TypeToken<List<SimpleTargetView>>() {
        }.getType();
        // Gson returns null for null input, so a missing extra leaves targets null.
        targets = gson.fromJson(json, type);
        setContentView(R.layout.activity_promotion_list);
        setTitle(R.string.guider_recommend);
        // When targets is null the list gets no adapter and no click listener, so the screen stays
        // empty.
        if (targets != null) {
            ListView promotionLv = (ListView) findViewById(R.id.promotion_lv);
            SimpleTargetAdapter simpleTargetAdapter = new SimpleTargetAdapter(targets);
            promotionLv.setOnItemClickListener(itemClickListener);
            promotionLv.setAdapter(simpleTargetAdapter);
        }
    }

    /**
     * It is set up as a field when the object is built, so it already exists when onCreate uses it
     * above.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SimpleTargetView target = targets.get(position);
            switch (target.getTargetType()) {
                case 3:
                    CommodityRankingActivity.startByRankingAndCategory(PromotionListActivity.this, target.getTargetId(), "");
                    break;
                // Both of these types are handed to LinkClickUtil with the item's remark, id and
                // photo URL.
                case 18:
                case 102:
                    LinkClickUtil.click(PromotionListActivity.this, target.getRemark(), target.getTargetId(), target.getPhotoUrl());
                    break;
                case 11:
                    SpecialTopicActivity.start(PromotionListActivity.this, target.getTargetId(), "app:ranking", false);
                    break;
                case 1:
                    SelectionArticleActivity.start(PromotionListActivity.this, target.getTargetId(), "app", false);
                    break;
                case 15:
                    ProductInfoDetailActivity.start(PromotionListActivity.this, target.getTargetId(), "app:ranking");
                    break;
                // These three types all open GoodCommodityActivity, each with its own third
                // argument: 0, 2 or 3.
                case 43:
                    GoodCommodityActivity.start(PromotionListActivity.this, target.getTargetId(), 0);
                    break;
                case 48:
                    GoodCommodityActivity.start(PromotionListActivity.this, target.getTargetId(), 2);
                    break;
                case 58:
                    GoodCommodityActivity.start(PromotionListActivity.this, target.getTargetId(), 3);
                    break;
                case 9:
                    DialogDetailActivity.start(PromotionListActivity.this, target.getTargetId(), 0);
                    break;
                // Any other type goes to OpenTargetManager, with no extra argument and the same
                // "app:ranking" source as the ranking cases above.
                default:
                    OpenTargetManager.startPage(PromotionListActivity.this, target.getTargetType(), target.getTargetId(), null,
                            "app:ranking");
                    break;
            }
        }
    };
}
