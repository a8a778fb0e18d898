/*
 * Shows one row of date cells, with at most one date selected. The dates come once, in the
 * constructor, from TimeUtil.getDaysAroundToday(3). Each entry is split on "#" into a day part and
 * a week label, and the day part is what selection and the listener use. Tapping a cell toggles
 * the selection, reports the new value to OnDateSelectedListener, and rebinds every cell.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.TimeUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class PriceCutNoticeDatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> dates;
    private Context context;
    private String todayDay;
    private String selectedDate;
    private OnDateSelectedListener dateSelectedListener;

    public PriceCutNoticeDatesAdapter(Context context) {
        this.context = context;
        this.dates = TimeUtil.getDaysAroundToday(3);
        // String.valueOf gives the day of month with no leading zero, so 7 becomes "7". It is
        // fixed at construction, and a cell whose day part equals it is labelled 今天.
        todayDay = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
        // An empty string means no date is selected.
        selectedDate = "";
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout dateLayout;
        TextView weekText;
        TextView dateText;

        DateViewHolder(@NonNull View itemView) {
            super(itemView);
            dateLayout = itemView.findViewById(R.id.date_rl);
            weekText = itemView.findViewById(R.id.week_tv);
            dateText = itemView.findViewById(R.id.date_tv);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) dateLayout.getLayoutParams();
            // Divides the screen width into seven cells after a 16dp margin on each side and six
            // 8dp gaps. For example, a 1080px screen at density 3 gives (1080 - 96 - 144) / 7 =
            // 120px, and integer division drops any remainder.
            int itemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(16f) * 2 - PlatformUtil.dip2px(8f) * 6) / 7;
            params.width = itemWidth;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String value = dates.get(position);
        // Every entry must contain "#": index 0 is the day and index 1 the week label. Without it,
        // split[1] throws.
        String[] split = value.split("#");
        String week = split[1];
        final String date = split[0];
        DateViewHolder dateHolder = (DateViewHolder) holder;
        dateHolder.weekText.setText(week);
        dateHolder.dateText.setText(Objects.equals(todayDay, date) ? "今天" : date);
        dateHolder.dateLayout.setSelected(Objects.equals(selectedDate, date));
        dateHolder.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected date clears it, and the listener then receives an empty
                // string, not null.
                if (Objects.equals(selectedDate, date)) {
                    selectedDate = "";
                } else {
                    selectedDate = date;
                }

                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected(selectedDate);
                }

                // Rebinds all cells so that the previously selected cell loses its selected state.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_price_cut_notice_date, parent, false);
        return new DateViewHolder(view);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }
}
