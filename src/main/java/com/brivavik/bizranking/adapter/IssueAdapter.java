/*
 * Lists issue ids and labels each one with its shortened year and its 1-based position in that
 * year's list from issueMap. setIssues supplies the ids and the map together; until it is called
 * the list is null and getCount reports no rows. One position, selectedIndex, is drawn selected,
 * in bold and with a visible flag, and setSelectedIndex moves it and redraws.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;

import java.util.List;
import java.util.Map;

public class IssueAdapter extends BaseAdapter {

    private Context context;
    private List<String> issues;
    private Map<String, List<String>> issueMap;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made; it is not
     * range-checked, and a value outside the rows highlights none.
     */
    private int selectedIndex;

    public IssueAdapter(Context context) {
        this.context = context;
        selectedIndex = 0;
    }

    public String getItem(int position) {
        return issues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        IssueHolder issueHolder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_view_issue_list, parent, false);
            issueHolder = new IssueHolder(view);
            view.setTag(issueHolder);
        } else {
            view = convertView;
            issueHolder = (IssueHolder) convertView.getTag();
        }
        // Only the parts before and after the first hyphen are used; an id without a hyphen throws
        // ArrayIndexOutOfBoundsException.
        String[] time = issues.get(position).split("-");
        // Drops the first two characters, so a year part "abcd" becomes "cd"; this shortened
        // string is also the key passed to issueMap, so the map must be keyed the same way.
        String year = time[0].substring(2);
        String seq = time[1];
        issueHolder.issueText.setText(context.getString(R.string.book_ranking_issue_no, year, getIssueSeq(year, seq)));
        // Both branches set all three properties so a recycled row does not keep another row's
        // highlight.
        if (position == selectedIndex) {
            issueHolder.issueText.setSelected(true);
            issueHolder.issueText.setTypeface(Typeface.DEFAULT_BOLD);
            issueHolder.flagView.setVisibility(View.VISIBLE);
        } else {
            issueHolder.issueText.setSelected(false);
            issueHolder.issueText.setTypeface(Typeface.DEFAULT);
            issueHolder.flagView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Linear search by equals: for a year list ["x", "y"] and issueId "y" it returns 2, and an id
     * that is absent returns 0. A year with no map entry gives a null list, and the loop then
     * throws NullPointerException.
     */
    private int getIssueSeq(String year, String issueId) {
        List<String> issues = issueMap.get(year);
        for (int i = 0; i < issues.size(); i++) {
            if (issues.get(i).equals(issueId)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Stores both references as given and redraws; ids and map must agree, since getView looks up
     * every id's shortened year in the map.
     */
    public void setIssues(List<String> issues, Map<String, List<String>> issueMap) {
        this.issues = issues;
        this.issueMap = issueMap;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return issues == null ? 0 : issues.size();
    }

    static class IssueHolder {

        View flagView;
        TextView issueText;

        IssueHolder(View view) {
            flagView = view.findViewById(R.id.flag);
            issueText = (TextView) view.findViewById(R.id.issue_tv);
        }
    }
}
