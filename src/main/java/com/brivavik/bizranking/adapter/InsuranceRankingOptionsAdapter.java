/*
 * Builds a filter panel for insurance rankings, with one row per property key showing that key's
 * distinct values as toggle chips. setData takes the keys from the first ranking's properties,
 * clears earlier choices and pre-selects keys that have a single value. While binding, a chip is
 * enabled only if some ranking has that value and also matches every other current selection, so
 * the choices narrow one another. Tapping an enabled chip toggles its value in selectedValues and
 * refreshes all rows. getSelectedValues exposes that live map.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.InsuranceRanking;
import com.brivavik.bizranking.network.bean.InsuranceRankingTagItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InsuranceRankingOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * STYLE_1 and STYLE_2 choose the chip text colours and backgrounds; any other style keeps the
     * layout's own look.
     */
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;

    private Context context;
    private List<InsuranceRanking> rankings;
    private List<String> propertyKeys;
    /**
     * Maps each property key to its chosen value; a key absent from the map has no selection.
     */
    private Map<String, String> selectedValues;
    private int style;

    public InsuranceRankingOptionsAdapter(Context context, int style) {
        this.context = context;
        this.style = style;
        this.propertyKeys = new ArrayList<>();
        this.selectedValues = new HashMap<>();
    }

    /**
     * 通过key获取value列表
     */
    private List<String> getValuesForKey(String key) {
        // Collects distinct non-empty values in ranking order, so values A, B, A and an empty one
        // give [A, B]. Needs rankings to be set by setData first.
        List<String> availableValues = new ArrayList<>();
        if (!rankings.isEmpty()) {
            for (InsuranceRanking ranking : rankings) {
                String value = ranking.getPropertyValue(key);
                if (!TextUtils.isEmpty(value) && !availableValues.contains(value)) {
                    availableValues.add(value);
                }
            }
        }
        return availableValues;
    }

    /**
     * 当前kv以外的匹配中有可能会改变该key值的过滤条件
     *
     * @param key    正在变迁的该key值
     * @param kvsMap 待过滤的key values
     * @return 对该key过滤后的value列表
     */
    private List<String> getAvailableValues(String key, Map<String, String> kvsMap) {

        // Leaves out the key's own selection so it never restricts itself; otherwise only that
        // key's already chosen value could stay enabled.
        Map<String, String> conditions = new HashMap<>();
        if (!kvsMap.isEmpty()) {
            for (Map.Entry<String, String> entry : kvsMap.entrySet()) {
                if (!Objects.equals(entry.getKey(), key)) {
                    conditions.put(entry.getKey(), entry.getValue());
                }
            }
        }

        List<String> availableValues = new ArrayList<>();
        // A value is kept when at least one ranking carrying it matches every other selected key.
        // Duplicates are skipped only after a match, so a later matching ranking can still add a
        // value. Example: with selections {term: 20y, age: 30} and key age, only rankings with
        // term 20y contribute age values.
        for (InsuranceRanking ranking : rankings) {

            String value = ranking.getPropertyValue(key);
            if (!availableValues.contains(value)) {
                //若与其他选择项值不相同，过滤掉
                boolean same = true;
                Map<String, String> propertyMap = ranking.getPropertyMap();
                for (String contiditionKey : conditions.keySet()) {
                    if (!Objects.equals(conditions.get(contiditionKey), propertyMap.get(contiditionKey))) {
                        same = false;
                        break;
                    }
                }
                if (same) {
                    availableValues.add(value);
                }
            }
        }
        return availableValues;
    }

    public Map<String, String> getSelectedValues() {
        return selectedValues;
    }

    @Override
    public int getItemCount() {
        // The row count equals the number of property keys.
        return propertyKeys.isEmpty() ? 0 : propertyKeys.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int actualPosition = holder.getBindingAdapterPosition();
        String key = propertyKeys.get(actualPosition);
        OptionsViewHolder viewHolder = (OptionsViewHolder) holder;
        viewHolder.titleView.setText(key);

        //该key已选中的值
        String selected = selectedValues.get(key);

        // Chips are rebuilt from scratch on each bind because a reused row may still hold another
        // key's chips.
        viewHolder.optionsLayout.removeAllViews();

        List<String> values = getValuesForKey(key);
        List<String> availableValues = getAvailableValues(key, selectedValues);
        for (int i = 0; i < values.size(); i++) {
            TextView optionView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_view_insurance_option, viewHolder.optionsLayout, false);
            if (style == STYLE_2) {
                optionView.setTextColor(context.getResources().getColorStateList(R.color.txt_333333_white_selector));
                optionView.setBackgroundResource(R.drawable.insurance_option_bg_selector_style_2);
            } else if (style == STYLE_1) {
                optionView.setTextColor(context.getResources().getColorStateList(R.color.txt_666666_0db383_selector));
                optionView.setBackgroundResource(R.drawable.insurance_option_bg_selector_style_1);
            }
            String optionValue = values.get(i);
            optionView.setText(optionValue);
            // Disabled chips keep normal type, and because they are disabled they do not fire the
            // click listener, so their values cannot be picked.
            if (availableValues.contains(optionValue)) {
                optionView.setEnabled(true);
                final boolean sel = Objects.equals(optionValue, selected);
                optionView.setSelected(sel);
                optionView.setTypeface(null, sel ? Typeface.BOLD : Typeface.NORMAL);
            } else {
                optionView.setEnabled(false);
                optionView.setTypeface(null, Typeface.NORMAL);
            }
            // The value is stored in the tag and read back on click.
            optionView.setTag(optionValue);
            viewHolder.optionsLayout.addView(optionView);

            optionView.setOnClickListener(view -> {

                final String sv = (String) optionView.getTag();

                // Tapping an unselected chip sets this key to its value, replacing any other value
                // for the key; tapping the selected chip clears the key.
                if (!optionView.isSelected()) {
                    selectedValues.put(key, sv);
                } else {
                    selectedValues.remove(key);
                }
                // A full refresh is needed because a change to one key changes which chips are
                // enabled in every other row.
                notifyDataSetChanged();
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_insurance_ranking_options, parent, false);
        return new OptionsViewHolder(itemView);
    }

    public void setData(List<InsuranceRanking> rankings) {

        // Null or empty input is ignored, leaving the earlier rankings, keys and selections in
        // place.
        if (rankings == null || rankings.isEmpty()) {
            return;
        }
        this.rankings = rankings;

        selectedValues.clear();
        propertyKeys.clear();

        // Keys and their order come from the first ranking only; a key missing from it gets no
        // row.
        List<InsuranceRankingTagItem> tagItems = this.rankings.get(0).getProperty();
        for (InsuranceRankingTagItem tagItem : tagItems) {
            propertyKeys.add(tagItem.getK());
        }

        for (String key : propertyKeys) {
            List<String> values = getValuesForKey(key);
            // A key with a single distinct value is pre-selected; for example, if every ranking
            // has term 20y, that chip starts selected and also narrows the availability of the
            // other rows.
            if (values.size() == 1) { //过滤项只有一个选择，自动默认
                selectedValues.put(key, values.get(0));
            }
        }
        notifyDataSetChanged();

    }

    static class OptionsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private FlexboxLayout optionsLayout;

        OptionsViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.option_title_tv);
            optionsLayout = itemView.findViewById(R.id.option_detail_fbl);
        }
    }


}
