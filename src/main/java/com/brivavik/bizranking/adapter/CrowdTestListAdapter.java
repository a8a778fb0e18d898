/*
 * Feeds a paged list of crowd tests. appendTests adds each new page to the end, clear empties the
 * list, and markRequested flags one test by id and then redraws. getView binds a test to a
 * recycled row and picks the call-to-action label, the colors and the enabled states from the
 * test's state. The hasHeader flag, set from outside, changes only the top padding of the first
 * row. Item ids are positions, and hasStableIds reports them as stable.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class CrowdTestListAdapter extends BaseAdapter {

    private Context context;
    private List<CrowdTest> tests;
    /**
     * When false, the first row gets a smaller top padding; see getView.
     */
    private boolean hasHeader = false;

    public CrowdTestListAdapter(Context context) {
        this.context = context;
        tests = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged, so an attached list keeps showing the old rows until the
     * next appendTests or redraw.
     */
    public void clear(){
        if (tests == null) {
            tests = new ArrayList<>();
        } else {
            tests.clear();
        }
    }

    @Override
    public CrowdTest getItem(int i) {
        return tests.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Appends rather than replaces, so pages build up in the order they arrive. Calling clear
     * first starts the list from empty.
     */
    public void appendTests(List<CrowdTest> tests){
        if (this.tests == null){
            this.tests = new ArrayList<>();
        }
        this.tests.addAll(tests);
        notifyDataSetChanged();
    }

    /**
     * Triggers no redraw, so the new value applies only to rows bound afterwards.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Flags only the first test whose id equals testId. The list is redrawn even when no id
     * matches, and nothing happens at all when the list is empty.
     */
    public void markRequested(String testId){
        if (tests == null || tests.size() == 0){
            return;
        }
        for (CrowdTest test: tests){
            if (test.getTestId().equals(testId)){
                test.setRequested(true);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tests.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CrowdTestViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_view_crowd_test_list, viewGroup, false);
            viewHolder = new CrowdTestViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CrowdTestViewHolder) convertView.getTag();
        }
        // Every row gets 16dp side padding and 30dp bottom padding. The top padding is 24dp only
        // for position 0 when there is no header, and 30dp otherwise. Padding is set on every bind
        // because recycled views keep their last values.
        if (i == 0 && !hasHeader) {
            convertView.setPadding(PlatformUtil.dip2px(16), PlatformUtil.dip2px(24),
                    PlatformUtil.dip2px(16), PlatformUtil.dip2px(30));
        } else {
            convertView.setPadding(PlatformUtil.dip2px(16), PlatformUtil.dip2px(30),
                    PlatformUtil.dip2px(16), PlatformUtil.dip2px(30));
        }

        CrowdTest test = tests.get(i);
        // Only the first photo URL is used. When there is none, the view becomes INVISIBLE, so it
        // keeps its space and the row layout does not shift.
        if (test.getPhotoUrls() != null && !test.getPhotoUrls().isEmpty()) {
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.photoView.setImage(test.getPhotoUrls().get(0));
        } else {
            viewHolder.photoView.setVisibility(View.INVISIBLE);
        }
        viewHolder.titleView.setText(test.getTitle());
        viewHolder.priceView.setText(context.getString(R.string.rmb_space_string_format, test.getPrice()));
        viewHolder.amountView.setText(String.valueOf(test.getAmount()));
        viewHolder.requestedCountView.setText(context.getString(R.string.people_count, test.getRequestCount()));

        // Each handled state sets the label, the text color, the background, the icon's visibility
        // and the enabled flag of the three numeric views, so a recycled row does not keep another
        // state's look. Only STATE_CLOSED shows the status icon, and it disables that icon along
        // with the price, amount and request-count views.
        switch (test.getTestState()) {
            case STATE_CAN_APPLY:
                viewHolder.applyStatusView.setText(R.string.apply_now);
                viewHolder.applyStatusView.setTextColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.applyStatusView.setBackgroundResource(R.drawable.shape_round_rect_golden_app_bg_4dp_corner);
                viewHolder.statusIconView.setVisibility(View.GONE);
                viewHolder.priceView.setEnabled(true);
                viewHolder.amountView.setEnabled(true);
                viewHolder.requestedCountView.setEnabled(true);
                break;
            case STATE_TESTING:
                viewHolder.applyStatusView.setText(R.string.crowd_testing);
                viewHolder.applyStatusView.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                viewHolder.applyStatusView.setBackgroundResource(R.drawable.shape_round_rect_a20_golden_bg_4dp_corner);
                viewHolder.statusIconView.setVisibility(View.GONE);
                viewHolder.priceView.setEnabled(true);
                viewHolder.amountView.setEnabled(true);
                viewHolder.requestedCountView.setEnabled(true);
                break;
            case STATE_CLOSED:
                viewHolder.applyStatusView.setText(R.string.apply_close);
                viewHolder.applyStatusView.setTextColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.applyStatusView.setBackgroundResource(R.drawable.shape_round_rect_bbbbbb_bg_4_corner);
                viewHolder.statusIconView.setVisibility(View.VISIBLE);
                viewHolder.statusIconView.setEnabled(false);
                viewHolder.priceView.setEnabled(false);
                viewHolder.amountView.setEnabled(false);
                viewHolder.requestedCountView.setEnabled(false);
                break;
        }
        return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs once per inflated row instead of on
     * every bind.
     */
    class CrowdTestViewHolder {
        CImageView photoView;
        JustifyCustomFontTextView titleView;
        TextView priceView;
        TextView amountView;
        ImageView statusIconView;
        TextView applyStatusView;
        TextView requestedCountView;

        CrowdTestViewHolder(View contentView) {
            photoView = (CImageView) contentView.findViewById(R.id.cover_iv);
            titleView = (JustifyCustomFontTextView) contentView.findViewById(R.id.title_tv);
            priceView = (TextView) contentView.findViewById(R.id.price_tv);
            amountView = (TextView) contentView.findViewById(R.id.amount_tv);
            statusIconView = (ImageView) contentView.findViewById(R.id.status_icon_iv);
            applyStatusView = (TextView) contentView.findViewById(R.id.apply_status_tv);
            requestedCountView = (TextView) contentView.findViewById(R.id.requested_count_tv);
        }
    }
}
