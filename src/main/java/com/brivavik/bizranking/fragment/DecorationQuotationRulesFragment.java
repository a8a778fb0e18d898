/*
 * Shows a set of quotation rules as a scrolling list of groups. newInstance stores the rule view
 * in the arguments bundle, onCreate reads it back, and onCreateView attaches RuleItemAdapter only
 * when it is present. Each list row is one group of rule items: getItemGroupIndexes maps a row
 * position to the index of that group's first item in getRuleItems. A group whose first item is
 * HEADER_0 becomes a large header row. Any other group becomes a container row, filled with one
 * view per item up to the next group's start. The row count comes from getItemGroupCount, so that
 * count and the index list must agree.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DecorationQuotationRuleTableAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.DecorationQuotationRuleItemView;
import com.brivavik.bizranking.network.bean.DecorationQuotationRuleTable;
import com.brivavik.bizranking.network.bean.DecorationQuotationRuleView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Objects;

/**
 * Holds one DecorationQuotationRuleView and renders it through the inner adapter and two view
 * holders.
 */
public class DecorationQuotationRulesFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the rule view and onCreate reads it.
     */
    private static final String EXTRA_RULE_VIEW = "extra_rule_view";

    /**
     * Null when the fragment has no arguments or nothing is stored under the key; then no adapter
     * is set and the list stays empty.
     */
    private DecorationQuotationRuleView     ruleView;

    /**
     * Puts the rule view in the arguments, not only in a field, so it is still there when the
     * system recreates the fragment from saved state.
     */
    public static DecorationQuotationRulesFragment newInstance(DecorationQuotationRuleView ruleView) {
        DecorationQuotationRulesFragment fragment = new DecorationQuotationRulesFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_RULE_VIEW, ruleView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ruleView = (DecorationQuotationRuleView) getArguments().getSerializable(EXTRA_RULE_VIEW);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decoration_quotation_rules, container, false);

        RecyclerView ruleItemsRv = view.findViewById(R.id.rule_items_rv);
        ruleItemsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Transparent 12dp dividers serve only as vertical spacing between group rows.
        ruleItemsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build());

        // Every adapter method dereferences ruleView, so without it the adapter is left unset.
        if (ruleView != null) {
            ruleItemsRv.setAdapter(new RuleItemAdapter());
        }

        return view;
    }

    /**
     * A non-static inner class, so it reads the fragment's ruleView and getActivity directly.
     */
    class RuleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Used for groups starting with a HEADER_0 item; onCreateViewHolder inflates the large
         * header layout for it.
         */
        int viewTypeLargeHeader = 0;
        /**
         * Used for every other group; any viewType other than viewTypeLargeHeader gets the
         * container layout.
         */
        int viewTypeGroup = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == viewTypeLargeHeader) {
                return new LargeHeaderViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_view_decoration_quotation_rule_large_header, parent, false));
            }
            return new ContainerViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_view_decoration_quotation_rule_item_group, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // For a large header row only this first item's content is shown, so any later items
            // in that group are not drawn.
            int index = ruleView.getItemGroupIndexes().get(position);
            if (holder instanceof LargeHeaderViewHolder) {
                ((LargeHeaderViewHolder) holder).titleView.setText(ruleView.getRuleItems().get(index).getContent());
            } else if (holder instanceof ContainerViewHolder) {
                // end index of this group: start of the next group, or the end of all items
                int msgCount;
                // Example: indexes [0, 1, 4] with 6 items gives row 1 items 1 to 3 (end 4), and
                // the last row 2 items 4 to 5 (end 6).
                if (position != ruleView.getItemGroupCount() - 1) {
                    msgCount = ruleView.getItemGroupIndexes().get(position + 1);
                } else {
                    msgCount = ruleView.getRuleItems().size();
                }
                ContainerViewHolder cHolder = (ContainerViewHolder) holder;
                // Holders are recycled, so views left from the group bound here before are removed
                // first.
                cHolder.container.removeAllViews();
                for (int i = index; i < msgCount; i++) {
                    DecorationQuotationRuleItemView ruleItem = ruleView.getRuleItems().get(i);
                    // An item whose type is none of HEADER_1, HEADER_2, GUIDE_REMIND or EXCEL adds
                    // no view; Objects.equals also copes with a null type.
                    if (Objects.equals(DecorationQuotationRuleItemView.Type.HEADER_1, ruleItem.getItemType())) {
                        TextView headerView = new TextView(getActivity());
                        headerView.setTextSize(17);
                        headerView.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_333333));
                        headerView.setTypeface(Typeface.DEFAULT_BOLD);
                        headerView.setText(ruleItem.getContent());
                        cHolder.container.addView(headerView);
                    } else if (Objects.equals(DecorationQuotationRuleItemView.Type.HEADER_2, ruleItem.getItemType())) {
                        TextView headerView = new TextView(getActivity());
                        headerView.setTextSize(15);
                        headerView.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_333333));
                        headerView.setTypeface(Typeface.DEFAULT_BOLD);
                        // HEADER_2 differs from HEADER_1 only by a smaller size (15 against 17)
                        // and a 2dp top padding.
                        headerView.setPadding(0, PlatformUtil.dip2px(2), 0, 0);
                        headerView.setText(ruleItem.getContent());
                        cHolder.container.addView(headerView);
                    } else if (Objects.equals(DecorationQuotationRuleItemView.Type.GUIDE_REMIND, ruleItem.getItemType())) {
                        // With a null parent the root's XML layout attributes are dropped, and the
                        // container supplies default parameters on addView.
                        View remindView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_decoration_quotation_rule_guide_remind, null);
                        TextView remindContentTv = remindView.findViewById(R.id.remind_content_tv);
                        // The content is passed through the shared text utility to become styled
                        // paragraph text before display.
                        remindContentTv.setText(BizrankingTextUtil.getPureTextParagraphSpanned(ruleItem.getContent(), 5));
                        cHolder.container.addView(remindView);
                    } else if (Objects.equals(DecorationQuotationRuleItemView.Type.EXCEL, ruleItem.getItemType())) {
                        // EXCEL content is JSON for a table; fromJson throws on malformed JSON,
                        // and the exception propagates out of onBindViewHolder.
                        DecorationQuotationRuleTable ruleTable = new Gson().fromJson(ruleItem.getContent(), DecorationQuotationRuleTable.class);
                        View tableView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_decoration_quotation_rule_item_table, null);
                        RecyclerView itemTableRv = tableView.findViewById(R.id.item_table_rv);
                        itemTableRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Half-dp grey dividers separate the table's rows.
                        itemTableRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(PlatformUtil.dip2px(0.5F)).colorResId(R.color.C_DBDBDB).build());
                        // Each table gets its own nested RecyclerView and adapter, rebuilt every
                        // time the row is bound.
                        itemTableRv.setAdapter(new DecorationQuotationRuleTableAdapter(getActivity(), ruleTable));
                        cHolder.container.addView(tableView);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // One row per group, not per rule item.
            return ruleView.getItemGroupCount();
        }

        @Override
        public int getItemViewType(int position) {
            // The row type depends only on the type of the group's first item.
            int index = ruleView.getItemGroupIndexes().get(position);
            if (Objects.equals(DecorationQuotationRuleItemView.Type.HEADER_0, ruleView.getRuleItems().get(index).getItemType())) {
                return viewTypeLargeHeader;
            }
            return viewTypeGroup;
        }
    }

    /**
     * Holds the title TextView of a large header row.
     */
    class LargeHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public LargeHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.large_header_tv);
        }
    }

    /**
     * Holds the LinearLayout to which onBindViewHolder appends one view per rule item.
     */
    class ContainerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        public ContainerViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container_ll);
        }
    }

}
