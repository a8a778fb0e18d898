/*
 * Draws shipment tracking steps as a vertical timeline, with position 0 as the current status and
 * later rows as earlier history. Each row has a dot with connector lines above and below it. The
 * lines at the two ends of the list are hidden, and the first row gets the highlighted dot and
 * blue text. The list passed to the constructor is used directly, and every visual property is set
 * on each bind, so recycled rows carry nothing from their previous step.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ExpressInfoPair;

import java.util.List;

public class ExpressInfoAdapter extends BaseAdapter {

    private List<ExpressInfoPair> expressInfos;
    private Context context;

    public ExpressInfoAdapter(Context context, List<ExpressInfoPair> expressInfos) {
        this.context = context;
        this.expressInfos = expressInfos;
    }

    @Override
    public int getCount() {
        return expressInfos == null ? 0 : expressInfos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressViewHolder vh;

        if (convertView == null) {
            // The holder is filled by hand on the first inflation and kept in the row's tag, so
            // later binds skip the lookups.
            vh = new ExpressViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_express_info, parent, false);
            vh.topLine = convertView.findViewById(R.id.top_line);
            vh.bottomLine = convertView.findViewById(R.id.bottom_line);
            vh.statusIcon = (ImageView) convertView.findViewById(R.id.express_status_iv);
            vh.contextText = (TextView) convertView.findViewById(R.id.express_context_tv);
            vh.timeText = (TextView) convertView.findViewById(R.id.express_time_tv);
            convertView.setTag(vh);
        } else {
            vh = (ExpressViewHolder) convertView.getTag();
        }

        ExpressInfoPair expressInfo = expressInfos.get(position);

        // The connector lines are hidden at the ends, so the timeline starts and stops at a dot.
        // With a single entry, row 0 is also the last row, so its bottom line is hidden as well.
        if (position == 0) {
            vh.topLine.setVisibility(View.INVISIBLE);
            vh.bottomLine.setVisibility(expressInfos.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (position == expressInfos.size() - 1) {
            vh.topLine.setVisibility(View.VISIBLE);
            vh.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            // Middle rows show both lines, which resets a recycled row that had come from either
            // end of the list.
            vh.topLine.setVisibility(View.VISIBLE);
            vh.bottomLine.setVisibility(View.VISIBLE);
        }

        // Both branches set the dot and both text colours, so a row recycled from position 0 loses
        // its highlight.
        if (position == 0) { // 当前物流状态
            vh.statusIcon.setBackgroundResource(R.drawable.express_info_on_going_dot);
            vh.contextText.setTextColor(context.getResources().getColorStateList(R.color.primary_blue));
            vh.timeText.setTextColor(context.getResources().getColorStateList(R.color.primary_blue));
        } else { // 过程早物流状态
            vh.statusIcon.setBackgroundResource(R.drawable.express_info_history_dot);
            vh.contextText.setTextColor(context.getResources().getColorStateList(R.color.black_500));
            vh.timeText.setTextColor(context.getResources().getColorStateList(R.color.black_500));
        }

        // Null or empty text is written as an empty string, so a recycled row does not keep the
        // previous step's text.
        if(!TextUtils.isEmpty(expressInfo.getContext())) {
            vh.contextText.setText(expressInfo.getContext());
        } else {
            vh.contextText.setText("");
        }

        // The time follows the same rule as the context text, blanked when empty.
        if(!TextUtils.isEmpty(expressInfo.getTime())) {
            vh.timeText.setText(expressInfo.getTime());
        } else {
            vh.timeText.setText("");
        }

        return convertView;
    }

    @Override
    public ExpressInfoPair getItem(int position) {
        return expressInfos.get(position);
    }

    private class ExpressViewHolder {
        View topLine;
        View bottomLine;
        ImageView statusIcon;
        TextView contextText;
        TextView timeText;
    }
}
