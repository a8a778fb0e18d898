/*
 * Lists earlier issues of a ranking at the bottom of the screen and reopens the ranking the user
 * picks. initView binds the stored list to a ListView through the inner adapter. A row tap looks
 * up the same list by position, starts the ranking screen for that ranking id, and closes the
 * dialog. The adapter numbers rows in descending order and hides the divider under the last row.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BookRankingActivity;
import com.brivavik.bizranking.network.bean.BookRankingSimpleView;

import java.util.List;

public class PreviousRankingDialog extends BaseBottomDialog {

    private List<BookRankingSimpleView> rankingList;

    /**
     * The position from the ListView indexes rankingList directly. This works because the adapter
     * is built from the same list with no header rows.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //跳转到所选的那一期榜单
            BookRankingActivity.startWithFlags(parent.getContext(), rankingList.get(position).getRankingId(),
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The dialog closes after the new screen is requested. FLAG_ACTIVITY_SINGLE_TOP lets
            // an already-top ranking screen take the new id instead of stacking a copy.
            dismiss();
        }
    };

    public PreviousRankingDialog(Context context, List<BookRankingSimpleView> rankingList) {
        super(context);
        this.rankingList = rankingList;
    }

    @Override
    protected void initView() {
        ListView previousRankingLv = findViewById(R.id.previous_ranking_lv);
        PreviousRankingAdapter previousRankingAdapter = new PreviousRankingAdapter(rankingList);
        previousRankingLv.setOnItemClickListener(itemClickListener);
        previousRankingLv.setAdapter(previousRankingAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_book_previous_ranking;
    }

    private class PreviousRankingAdapter extends BaseAdapter {

        private List<BookRankingSimpleView> items;

        PreviousRankingAdapter(List<BookRankingSimpleView> items) {
            this.items = items;
        }

        @Override
        public BookRankingSimpleView getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; the click handler uses position, not id.
            return position;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PreviousRankingViewHolder holder;
            // Views are recycled: a new row is inflated and its child views cached in a holder
            // only when no old view is passed in. Otherwise the holder is read back from the tag.
            if (convertView == null) {

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_book_previous_ranking_list,
                        parent,
                        false);

                holder = new PreviousRankingViewHolder();

                holder.issueText = convertView.findViewById(R.id.issue_tv);
                holder.divider = convertView.findViewById(R.id.divider_view);

                convertView.setTag(holder);
            } else {
                holder = (PreviousRankingViewHolder) convertView.getTag();
            }

            BookRankingSimpleView item = getItem(position);
            //显示期数
            String[] splitIssue = item.getIssue().split("-");
            // The issue number counts down from the list size. With 4 items, position 0 shows 4
            // and position 3 shows 1.
            holder.issueText.setText(parent.getContext().getString(R.string.previous_ranking_issue_format, splitIssue[0],
                    getCount() - position));

            // The else branch is needed because a recycled row may have had its divider hidden
            // when it was last bound as the final row.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    private class PreviousRankingViewHolder {
        private TextView issueText;
        private View divider;
    }

}
