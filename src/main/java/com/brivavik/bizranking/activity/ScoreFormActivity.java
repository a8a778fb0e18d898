/*
 * Displays a full-screen score table built from a RankingGlobalPage that arrives as JSON in the
 * launch extras. onCreate binds the close button, title and list, then loadData parses the JSON
 * with Gson. It adds one header column per GlobalTag and fills the list through ScoreFormAdapter
 * with one ScoreItem per GlobalItem. start packs the JSON and a name into the bundle that loadData
 * reads.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.ScoreFormAdapter;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.bean.GlobalTag;
import com.brivavik.bizranking.network.bean.RankingGlobalPage;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class ScoreFormActivity extends BaseActivity {
    /**
     * Extra keys shared by start and loadData.
     */
    public static String EXTRA_DATA_JSON = "DATA_JSON";
    public static String EXTRA_BUNDLE_NAME = "BUNDLE_NAME";
    private TextView titleView;
    private ListView listView;

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Keeps the page's order; each item contributes its brand name, seq, total score and per-tag
     * global scores.
     */
    private List<ScoreFormAdapter.ScoreItem> buildScoreItems(RankingGlobalPage page) {
        List<ScoreFormAdapter.ScoreItem> sis = new ArrayList<>();
        for(GlobalItem gi: page.getRankingGlobals()) {
            ScoreFormAdapter.ScoreItem si=new ScoreFormAdapter.ScoreItem(gi.getBrand().getName(), gi.getSeq(), gi.getScore(), gi.getGlobalScores());
            sis.add(si);
        }
        return sis;
    }

    public static void start(Activity activity, String name, String json) {
        Bundle b = new Bundle();
        b.putString(EXTRA_DATA_JSON, json);
        b.putString(EXTRA_BUNDLE_NAME, name);
        startActivity(activity, b, ScoreFormActivity.class);
    }

    private void addHeaderTags(List<GlobalTag> tags) {
        // Every label gets weight 1 with zero width, so the labels split the leftover width
        // equally after the 1px dividers; for example, 3 tags give 3 dividers and 3 labels, each
        // label a third of the rest. Both param objects are reused for every view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, PlatformUtil.dip2px(36), 1f);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout headerLayout=(LinearLayout) findViewById(R.id.form_header_line);
        for(int i=0;i<tags.size();i++){
            GlobalTag tag=tags.get(i);
            View line = new View(this);
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(getResources().getColor(R.color.black_800));
            // Each tag adds a divider first, then its label, so a divider sits before every
            // column.
            headerLayout.addView(line);
            TextView tv=new TextView(this);
            tv.setLayoutParams(layoutParams);
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setText(tag.getName());
            tv.setGravity(Gravity.CENTER);
            headerLayout.addView(tv);
        }
    }

    private void loadData(){
        String bundleName=getIntent().getStringExtra(EXTRA_BUNDLE_NAME);
        String json=getIntent().getStringExtra(EXTRA_DATA_JSON);
        Gson gson=new Gson();
        // Requires a JSON string in the extras that Gson can map to RankingGlobalPage.
        RankingGlobalPage globalsPage = gson.fromJson(json, RankingGlobalPage.class);
        ArrayList<GlobalItem> globals =  (ArrayList<GlobalItem>)globalsPage.getRankingGlobals();
        titleView.setText(R.string.score_form_title);
        addHeaderTags(globalsPage.getGlobalTags());
        List<ScoreFormAdapter.ScoreItem> sis=buildScoreItems(globalsPage);
        ScoreFormAdapter adp = new ScoreFormAdapter(this, sis);
        listView.setAdapter(adp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById; loadData runs last because it fills
        // titleView and listView.
        super.setContentView(R.layout.activity_score_form);
        ImageView backBtn = (ImageView) findViewById(R.id.close_iv);
        backBtn.setOnClickListener(closeListener);
        titleView = (TextView) findViewById(R.id.form_title);
        listView = (ListView) findViewById(R.id.listView);
        loadData();
    }
}
