/*
 * Shows score rows from a list passed in at construction. That list is kept by reference and never
 * changed here. Each bind fills the brand name, rank and total score. It then rebuilds the row's
 * tag columns from the item's scores, one divider and one score cell per score in list order. Rows
 * are reused without a ViewHolder, so the views are looked up on every bind.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.GlobalScore;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

/**
 * Rows of the score form: brand, rank, total score, then one column per score tag, in the order
 * of the header tags.
 */
public class ScoreFormAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's list, not a copy. A null list yields zero rows.
     */
    private List<ScoreItem> items;

    public ScoreFormAdapter(Context context, List<ScoreItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ScoreItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_score_form, parent, false);
        }
        ScoreItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.seq_tv)).setText(String.valueOf(item.seq));
        ((TextView) convertView.findViewById(R.id.score_tv)).setText(String.valueOf(item.score));

        // Each tag column is preceded by a 1px divider, the same way the header adds its tags.
        LinearLayout scoresLayout = convertView.findViewById(R.id.scores_ll);
        // A recycled row still holds the previous item's columns, and without this they would pile
        // up.
        scoresLayout.removeAllViews();
        if (item.globalScores != null) {
            // Zero width with weight 1 splits the width equally, e.g. three scores each get a
            // third of the space left after the three 1px dividers. The height is 36dp converted
            // to pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, PlatformUtil.dip2px(36), 1f);
            // The divider is 1px wide and as tall as the row.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
            for (GlobalScore globalScore : item.globalScores) {
                View line = new View(context);
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(context.getResources().getColor(R.color.black_800));
                scoresLayout.addView(line);
                TextView tv = new TextView(context);
                tv.setLayoutParams(layoutParams);
                tv.setTextColor(context.getResources().getColor(R.color.black));
                tv.setText(String.valueOf(globalScore.getScore()));
                tv.setGravity(Gravity.CENTER);
                scoresLayout.addView(tv);
            }
        }
        return convertView;
    }

    /**
     * One brand of the ranking with its rank, total score and its score under each tag.
     */
    public static class ScoreItem {
        private String name;
        private int seq;
        private int score;
        /**
         * The score cells follow this list's order, so it must match the header tags' order for
         * columns to line up. A null list shows no tag columns.
         */
        private List<GlobalScore> globalScores;

        public ScoreItem(String name, int seq, int score, List<GlobalScore> globalScores) {
            this.name = name;
            this.seq = seq;
            this.score = score;
            this.globalScores = globalScores;
        }
    }
}
