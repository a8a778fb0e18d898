/*
 * Renders one row per spec attribute of the goods being compared, each row a wrapping set of value
 * chips the user toggles to pick a combination. setSpecs must be called before the list shows
 * data: it loads the spec views, takes the attribute names from the first one and seeds the shared
 * selectedSpecs map. On every bind, getSortedSpecValues lists a row's distinct values.
 * getSelectableValues then enables only the values that some spec view still offers, given the
 * choices made on the other attributes. A chip click updates selectedSpecs, reports the whole map
 * to the listener and rebinds every row, since one choice changes which values the other rows
 * allow.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonGoodsSpecView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Module: 比对中商品某个属性的选择列表
 */
public class ComparisonPropertyItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the adapter's own selectedSpecs map (attribute name to chosen value) after each
     * change, not a copy, so edits made by the listener change the adapter's state.
     */
    public interface OnSpecSelectedListener {
        void onSpecSelected(Map<String,String> selectedSpec);
    }

    private Context context;
    /**
     * Attribute names, one per row, in the iteration order of the first spec view's map.
     */
    private List<String> specNames;
    private List<ComparisonGoodsSpecView> specViews;
    /**
     * Current choice per attribute; it is null until setSpecs runs, so binding before that fails.
     */
    private Map<String, String> selectedSpecs;
    /**
     * Text placed before each attribute name in row titles; empty by default.
     */
    private String prefix;
    private boolean exclusive; // 为 true 时保留传入的全部已选属性，默认 false
    private OnSpecSelectedListener listener;


    public ComparisonPropertyItemsAdapter(Context context, @NonNull OnSpecSelectedListener listener) {
        this.context = context;
        specViews = new ArrayList<>();
        specNames = new ArrayList<>();
        this.listener = listener;
        prefix = "";
        exclusive = false;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * Replaces all data. specViews must not be empty, because the names come from element 0 and
     * get(0) throws IndexOutOfBoundsException on an empty list.
     */
    public void setSpecs(List<ComparisonGoodsSpecView> specViews, ComparisonGoodsSpecView selectSpecView) {
        this.specViews.clear();
        this.specViews.addAll(specViews);
        specNames.clear();
        Iterator<Map.Entry<String, String>> iterator = this.specViews.get(0).getPvsMap().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> propertyEntry = iterator.next();
            specNames.add(propertyEntry.getKey());
        }
        if (selectSpecView == null || specNames.isEmpty()) {
            this.selectedSpecs = new HashMap<>();
        } else {
            // Non-exclusive mode keeps a preset choice only for attributes that have a single
            // distinct value across all spec views, so attributes with real alternatives start
            // unselected. Example: preset colour=red, size=L; if sizes are L and M but every view
            // is red, size is dropped and colour is kept.
            if (!exclusive) {
                selectedSpecs = new HashMap<>(selectSpecView.getPvsMap());
                for (String specName : specNames) {
                    List<String> specValues = getSortedSpecValues(specName);
                    if (specValues.size() > 1) {
                        selectedSpecs.remove(specName);
                    }
                }
                // The listener is told only when something was dropped, that is, when the kept map
                // is smaller than the preset.
                if (selectedSpecs.size() != selectSpecView.getPvsMap().size() && listener != null) {
                    listener.onSpecSelected(selectedSpecs);
                }
            } else {
                selectedSpecs = new HashMap<>(selectSpecView.getPvsMap());
            }

        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equivalent to specNames.size().
        return specNames.isEmpty() ? 0 : specNames.size();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        final String specName = specNames.get(i);
        SpecViewHolder specViewHolder = (SpecViewHolder) holder;
        specViewHolder.titleTv.setText(prefix + specName);
        // May be null when this attribute has no choice, which leaves every chip unselected.
        final String selectedValue = selectedSpecs.get(specName);
        // Chips are rebuilt from scratch on each bind because a recycled holder's container may
        // still hold another row's chips.
        specViewHolder.specContainer.removeAllViews();
        List<String> specValues = getSortedSpecValues(specName);
        List<String> selectableSpecValues = getSelectableValues(specName, selectedSpecs);
        TextPaint textPaint = new TextPaint();
        // 文字大小，12为左右边距
        textPaint.setTextSize(PlatformUtil.dip2px(14.0F));
        for (int j = 0; j < specValues.size(); j++) {
            final TextView specTv = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_view_spec_detail_text, specViewHolder.specContainer, false);
            String specValuePerItem = specValues.get(j);
            specTv.setText(specValuePerItem);
            // Text is centred when it fits a 56dp chip with 12dp padding on each side. For
            // example, text 30dp wide needs 30 + 24 = 54dp, which fits, so it is centred; wider
            // text starts at the left edge.
            if (textPaint.measureText(specValuePerItem) +
                    PlatformUtil.dip2px(12.0F) * 2 <= PlatformUtil.dip2px(56.0F)) {
                specTv.setGravity(Gravity.CENTER);
            } else {
                specTv.setGravity(Gravity.START);
            }

            // A value is enabled only when some spec view pairs it with all current choices on the
            // other attributes.
            if (selectableSpecValues.contains(specValuePerItem)) {
                specTv.setEnabled(true);
                boolean isSelected = Objects.equals(specValuePerItem, selectedValue);
                specTv.setSelected(isSelected);
                specTv.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            } else {
                specTv.setEnabled(false);
                specTv.setTypeface(null, Typeface.NORMAL);
            }
            // The tag carries the value to the click handler.
            specTv.setTag(specValuePerItem);
            specViewHolder.specContainer.addView(specTv);
            specTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = (String) specTv.getTag();
                    // Tapping the selected chip clears this attribute's choice; tapping any other
                    // chip replaces it, since the map holds one value per attribute.
                    if (!specTv.isSelected()) {
                        selectedSpecs.put(specName, value);
                    } else {
                        selectedSpecs.remove(specName);
                    }
                    if (listener != null) {
                        listener.onSpecSelected(selectedSpecs);
                    }
                    // A full refresh is needed because the change alters which values the other
                    // rows enable.
                    notifyDataSetChanged();
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_specifications_list, viewGroup, false);
        return new SpecViewHolder(itemView);
    }

    /**
     * 获取某个属性的所有属性值，并排序。
     *
     * @param specName 属性名
     * @return 该属性的所有属性值集合
     */
    private List<String> getSortedSpecValues(String specName) {
        List<String> specValuesOne = new ArrayList<>(); // 首字符为多字节字符（如中文）的属性值
        List<String> specValuesTwo = new ArrayList<>(); // 其余属性值
        List<String> result = new ArrayList<>();
        if (!specViews.isEmpty()) {
            for (ComparisonGoodsSpecView specView : specViews) {
                String specValue = specView.getSpecValue(specName);
                // Null or empty values and values already collected are skipped, so each value
                // appears once however many views share it.
                if ((!specValuesOne.contains(specValue)) && (!specValuesTwo.contains(specValue)) && !TextUtils.isEmpty(specValue)) {
                    if (isMultiByte(specValue.charAt(0))) {
                        specValuesOne.add(specValue);
                    } else {
                        specValuesTwo.add(specValue);
                    }
                }
                // 属性的属性值可能会有相同的，需要去重复。
            }
        }
        // Values whose first character is multibyte are ordered by the Chinese-locale Collator and
        // placed first. The rest follow in plain String order, so "10" sorts before "9", and "L"
        // before "M" before "S".
        Collections.sort(specValuesOne, Collator.getInstance(Locale.CHINA));
        Collections.sort(specValuesTwo);
        result.addAll(specValuesOne);
        result.addAll(specValuesTwo);
        return result;
    }


    /**
     * 获取可以选择的属性值集合。
     * 另外其他属性被选中，会影响该属性值是否可以选择
     */
    private List<String> getSelectableValues(String specName, Map<String, String> selectSpecs) {
        // Choices on the attribute being evaluated are left out, so a row's own selection never
        // disables its sibling values.
        Map<String, String> selectSpecsTemp = new HashMap<>();
        if (!selectSpecs.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = selectSpecs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                if (!Objects.equals(next.getKey(), specName)) {
                    selectSpecsTemp.put(next.getKey(), next.getValue());
                }
            }
        }
        List<String> selectableSpecValues = new ArrayList<>();
        for (ComparisonGoodsSpecView specView : specViews) {
            String specValue = specView.getSpecValue(specName);
            // The duplicate check runs before the match test, so a value rejected for one view can
            // still be added by a later view that matches.
            if (!selectableSpecValues.contains(specValue)) {
                Map<String, String> pvs = specView.getPvsMap();
                boolean addable = true;
                if (!selectSpecsTemp.isEmpty()) {
                    Iterator<Map.Entry<String, String>> iterator = selectSpecsTemp.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        String key = next.getKey();
                        // A view is excluded if it differs on any other chosen attribute; a view
                        // without that key yields null and also fails the match.
                        if (!Objects.equals(selectSpecsTemp.get(key), pvs.get(key))) {
                            addable = false;
                            break;
                        }
                    }
                }
                if (addable) {
                    // Can add null when a view lacks this attribute; onBindViewHolder only looks
                    // up its listed values in this list.
                    selectableSpecValues.add(specValue);
                }
            }
        }
        return selectableSpecValues;
    }



    static class SpecViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        FlexboxLayout specContainer;

        SpecViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.spec_title_tv);
            specContainer = itemView.findViewById(R.id.spec_container_fbl);
        }
    }

    /**
     * Returns true when the char takes more than one byte in UTF-8. For example, 'A' encodes to 1
     * byte and gives false, while a CJK character encodes to 3 bytes and gives true. Any exception
     * falls through to false.
     */
    public static boolean isMultiByte(char c) {
        try {
            int size = String.valueOf(c).getBytes("UTF-8").length;
            if (size > 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
