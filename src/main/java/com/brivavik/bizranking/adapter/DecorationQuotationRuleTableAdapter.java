/*
 * Shows a quotation rule table as a vertical list. Adapter position 0 is a header row filled from
 * the table's head strings, and each later position is one body row. Both row kinds hold exactly
 * three text cells, so strings beyond the third are not shown. The table is given once in the
 * constructor and no setter replaces it. The list count is therefore one header plus the number of
 * body rows, or zero when the table is null.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DecorationQuotationRuleTable;

import java.util.List;

public class DecorationQuotationRuleTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_BODY = 1;

    private Context context;

    private DecorationQuotationRuleTable ruleTable;

    public DecorationQuotationRuleTableAdapter(Context context, DecorationQuotationRuleTable ruleTable) {
        this.context = context;
        this.ruleTable = ruleTable;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row; for example, a table with 4 body rows yields 5
        // positions, position 0 being the header.
        return ruleTable == null ? 0 : 1 + ruleTable.getBody().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            List<String> head = ruleTable.getHead();
            // Visibility is set for each shown cell because holders are recycled, and a cell may
            // have been hidden by an earlier bind.
            for (int i = 0; i < ((HeaderViewHolder) holder).contentViews.length; i++) {
                if (i >= head.size()) {
                    ((HeaderViewHolder) holder).contentViews[i].setVisibility(View.GONE);
                    return;
                }

                ((HeaderViewHolder) holder).contentViews[i].setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).contentViews[i].setText(head.get(i));
            }
        } else if (holder instanceof BodyViewHolder) {
            // Body positions start at 1, so position - 1 indexes the body list and position 1
            // shows body row 0. Dropping the first cell leaves up to three strings for the three
            // views. A row of 4 strings fills all three cells, while a row of 3 fills two and
            // hides the third.
            if (!ruleTable.getBody().isEmpty()) {
                // The first column of each body row is not shown.
                List<String> body = ruleTable.getBody().get(position - 1).subList(1, ruleTable.getBody().get(position - 1).size());
                for (int i = 0; i < ((BodyViewHolder) holder).contentViews.length; i++) {
                    if (i >= body.size()) {
                        ((BodyViewHolder) holder).contentViews[i].setVisibility(View.GONE);
                        // Keeps going so each remaining cell of a recycled holder is also hidden,
                        // not left showing text from an earlier row.
                        continue;
                    }
                    ((BodyViewHolder) holder).contentViews[i].setVisibility(View.VISIBLE);
                    ((BodyViewHolder) holder).contentViews[i].setText(body.get(i));
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_header_view_decoration_quotation_rule, parent, false));
        } else {
            return new BodyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_body_view_decoration_quotation_rule, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and every later position is a body row, matching the extra one
        // counted in getItemCount.
        return position == 0 ? TYPE_HEADER : TYPE_BODY;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Three slots matching the three cell views of the header layout; the bind loop runs over
         * this length.
         */
        TextView[] contentViews = new TextView[3];

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            contentViews[0] = itemView.findViewById(R.id.header_content_tv1);
            contentViews[1] = itemView.findViewById(R.id.header_content_tv2);
            contentViews[2] = itemView.findViewById(R.id.header_content_tv3);
        }
    }

    class BodyViewHolder extends RecyclerView.ViewHolder {
        TextView[] contentViews = new TextView[3];

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            contentViews[0] = itemView.findViewById(R.id.body_content_tv1);
            contentViews[1] = itemView.findViewById(R.id.body_content_tv2);
            contentViews[2] = itemView.findViewById(R.id.body_content_tv3);
        }
    }
}
