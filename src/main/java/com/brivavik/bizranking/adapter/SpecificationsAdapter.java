/*
 * Lists each specification name of a group of goods as a row of selectable value chips, and tracks
 * which value is picked for each name. setData copies the goods, takes the spec names from the
 * first item and seeds the selection. Binding then builds the chips from getSpecValues and enables
 * only those that getAvailableSpecValues allows under the other picks. Each chip click edits the
 * shared selectedSpecs map, reports it to OnSkuSelectedListener and rebinds every row so
 * availability is recomputed. Every row is bound as a text row, since getItemViewType returns
 * TYPE_SPEC for each position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.GoodsItemInfo;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * 规格说明适配器
 */

public class SpecificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int TYPE_SPEC = 0;
  private static final int TYPE_IMAGE = 1;
  private final Context context;
  //SKU选中监听
  private OnSkuSelectedListener listener;
  //规格图片适配器列表
  private List<Object> items;
  //所有商品列表
  private List<GoodsItemInfo> goodsList;
  //所有规格名称列表
  private List<String> specNames;
  //选中的规格列表
  private Map<String, String> selectedSpecs;

  /**
   * selectedSpecs stays null until setData runs. getItemCount is zero until then, because
   * specNames starts empty, so no row is bound against the null map.
   */
  public SpecificationsAdapter(Context context, @NonNull OnSkuSelectedListener listener) {
    this.context = context;
    this.listener = listener;
    this.items = new ArrayList<>();
    this.goodsList = new ArrayList<>();
    this.specNames = new ArrayList<>();
  }

  /**
   * 根据规格名获取规格值列表
   */
  private List<String> getSpecValues(String specName) {
    // Collects the distinct, non-empty values of specName across all goods. Values whose first
    // char is multi-byte come first, collated for Locale.CHINA, followed by single-byte values in
    // natural String order. For example, single-byte values M, XL, L end the list as L, M, XL.
    List<String> multiByteValues = new ArrayList<>();
    List<String> singleByteValues = new ArrayList<>();
    List<String> specValues = new ArrayList<>();
    if (!goodsList.isEmpty()) {
      for (GoodsItemInfo info : goodsList) {
        String specValue = info.getSpecValue(specName);
        // A value is checked against both buckets so it is added once. TextUtils.isEmpty also
        // drops null values.
        if (!multiByteValues.contains(specValue) && !singleByteValues.contains(specValue) && !TextUtils
          .isEmpty(specValue)) {
          // Only the first char decides the bucket, so a value such as "L码" counts as single-byte.
          if (isMultiByte(specValue.charAt(0))) {
            multiByteValues.add(specValue);
          } else {
            singleByteValues.add(specValue);
          }
        }
      }
      Collections.sort(multiByteValues, Collator.getInstance(Locale.CHINA));
      Collections.sort(singleByteValues);
      specValues.addAll(multiByteValues);
      specValues.addAll(singleByteValues);
    }
    return specValues;
  }

  /**
   * 获取与其他已选规格相匹配的商品所具有的规格值列表
   */
  private List<String> getAvailableSpecValues(String specName, Map<String, String> selectedSpecs) {
    // Copies every selection except the one for specName. Values in the row being computed are
    // therefore not filtered by that row's own pick, and its alternatives stay enabled.
    Map<String, String> otherSelectedSpecs = new HashMap<>();
    if (!selectedSpecs.isEmpty()) {
      for (Map.Entry<String, String> entry : selectedSpecs.entrySet()) {
        if (!Objects.equals(entry.getKey(), specName)) {
          otherSelectedSpecs.put(entry.getKey(), entry.getValue());
        }
      }
    }
    List<String> availableSpecValues = new ArrayList<>();
    for (GoodsItemInfo goodsItemInfo : goodsList) {
      String specValue = goodsItemInfo.getSpecValue(specName);
      // Once a value is known to be available, other goods carrying it need no further check.
      if (availableSpecValues.contains(specValue)) {
        continue;
      }
      Map<String, String> spec = goodsItemInfo.getSpecification();
      boolean available = true;
      // With color=red and size=M selected, computing sizes ignores size and keeps the size of
      // every goods whose color is red. With nothing else selected, every goods qualifies.
      if (!otherSelectedSpecs.isEmpty()) {
        for (String name : otherSelectedSpecs.keySet()) {
          if (!Objects.equals(otherSelectedSpecs.get(name), spec.get(name))) {
            available = false;
            break;
          }
        }
      }
      if (available) {
        availableSpecValues.add(specValue);
      }
    }
    return availableSpecValues;
  }

  /**
   * Returns true when c encodes to more than one UTF-8 byte, which is any non-ASCII char. If the
   * encoding throws, the trace is printed and false is returned.
   */
  public static boolean isMultiByte(char c) {
    try {
      if (String.valueOf(c).getBytes("UTF-8").length > 1) {//如果长度>1,则一定不是asc编码
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * Requires a non-empty goodsList, because the spec names are read from the first item's
   * specification map.
   */
  public void setData(List<GoodsItemInfo> goodsList, GoodsItemInfo selectedGoods) {
    this.goodsList.clear();
    this.goodsList.addAll(goodsList);
    this.specNames.clear();
    for (Map.Entry<String, String> entry : this.goodsList.get(0).getSpecification().entrySet()) {
      specNames.add(entry.getKey());
    }
    if (selectedGoods != null) {
      // The copy keeps the removals below from touching the map of selectedGoods.
      this.selectedSpecs = new HashMap<>(selectedGoods.getSpecification());
      // Keeps only the picks that have a single possible value. With colors red and blue and size
      // M only, the selection keeps size=M and drops color.
      for (String name : this.specNames) {
        if (getSpecValues(name).size() > 1) {
          this.selectedSpecs.remove(name);
        }
      }
      if (listener != null) {
        // Reports the seeded selection with cancel=false, so the listener sees the starting SKU
        // state.
        listener.onSkuSelected(selectedSpecs, false);
      }
    } else {
      this.selectedSpecs = new HashMap<>();
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    return TYPE_SPEC;
  }

  @Override
  public int getItemCount() {
    return specNames.isEmpty() ? 0 : specNames.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof TextSpecViewHolder) {
      final String specName = specNames.get(position);
      final TextSpecViewHolder textSpecViewHolder = (TextSpecViewHolder) holder;
      textSpecViewHolder.titleView.setText(specName);
      // May be null when no value is picked for this name; then no chip is marked selected.
      final String selectedValue = selectedSpecs.get(specName);
      textSpecViewHolder.container.removeAllViews();
      List<String> specValues = getSpecValues(specName);
      List<String> availableSpecValues = getAvailableSpecValues(specName, selectedSpecs);
      // The paint measures chip text at 14dp to pick its gravity below.
      TextPaint textPaint = new TextPaint();
      textPaint.setTextSize(PlatformUtil.dip2px(14.0F));
      for (int i = 0; i < specValues.size(); i++) {
        final TextView textView = (TextView) LayoutInflater.from(context)
          .inflate(R.layout.item_view_spec_detail_text, textSpecViewHolder.container, false);
        String specValue = specValues.get(i);
        textView.setText(specValue);
        // Text plus 12dp padding on each side is compared with 56dp. Text measuring 30dp gives
        // 30+24=54, which is centered; 40dp gives 64, which is start-aligned.
        if (textPaint.measureText(specValue) + PlatformUtil.dip2px(12.0F) * 2 <= PlatformUtil.dip2px(56.0F)) {
          textView.setGravity(Gravity.CENTER);
        } else {
          textView.setGravity(Gravity.START);
        }
        // Only values that match some goods under the other picks are enabled, and of those only
        // the picked one is selected and bold.
        if (availableSpecValues.contains(specValue)) {
          textView.setEnabled(true);
          boolean selected = Objects.equals(specValue, selectedValue);
          textView.setSelected(selected);
          textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        } else {
          // A disabled chip gets no click callback, so unavailable values cannot be picked.
          textView.setEnabled(false);
          textView.setTypeface(null, Typeface.NORMAL);
        }
        textView.setTag(specValue);
        textSpecViewHolder.container.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String value = (String) textView.getTag();
            // isSelected still reflects the state from the last bind. Clicking the picked chip
            // removes the pick; clicking any other chip replaces the value for this name.
            if (!textView.isSelected()) {
              selectedSpecs.put(specName, value);
            } else {
              selectedSpecs.remove(specName);
            }
            if (listener != null) {
              // The cancel flag is true exactly when the click removed a pick.
              listener.onSkuSelected(selectedSpecs, textView.isSelected());
            }
            // A change in one row can enable or disable chips in other rows, so all rows are
            // rebound.
            notifyDataSetChanged();
          }
        });
      }
    } else if (holder instanceof ImageSpecViewHolder) {
      ImageSpecViewHolder imageSpecViewHolder = (ImageSpecViewHolder) holder;
      // Set up once per holder. The grid size, column width and image adapter are then reused when
      // the holder is rebound.
      if (imageSpecViewHolder.imageAdapter == null) {
        int spacing = PlatformUtil.dip2px(8.0F);
        // The first value from getScreenDisplayMetrics, less twice 16dp and two spacings, is split
        // in three. With 1080, 48 and 24 that is (1080-96-48)/3 = 312.
        int imageSize = ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(16.0F) * 2) - spacing * 2) / 3;
        int gridViewWidth = (imageSize + spacing) * 4 + PlatformUtil.dip2px(16.0F) * 2 - spacing;
        imageSpecViewHolder.gridView.setNumColumns(4);
        imageSpecViewHolder.gridView
          .setLayoutParams(new LinearLayout.LayoutParams(gridViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageSpecViewHolder.gridView.setColumnWidth(imageSize);

        imageSpecViewHolder.imageAdapter = new SpecificationDetailImageAdapter(context, 7, imageSize,
                new SpecificationDetailImageAdapter.OnImgSpecSelectedListener() {
                  @Override
                  public void onSpecSelected(int position, boolean isSelect) {
                  }
                });
        imageSpecViewHolder.gridView.setAdapter(imageSpecViewHolder.imageAdapter);
        // Records each image adapter created in items.
        items.add(imageSpecViewHolder.imageAdapter);
      }
      imageSpecViewHolder.titleView.setText("规格" + position);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // TYPE_SPEC rows use the chip-row layout; any other type uses the image-grid layout.
    if (viewType == TYPE_SPEC) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_view_specifications_list, parent, false);
      return new TextSpecViewHolder(view);
    } else {
      View view = LayoutInflater.from(context).inflate(R.layout.item_view_specifications_list_image, parent, false);
      return new ImageSpecViewHolder(view);
    }
  }

  /**
   * SKU选中监听
   */
  public interface OnSkuSelectedListener {

    /**
     * selectedSpecs is the adapter's own map, not a copy, so later clicks keep changing what the
     * listener received.
     */
    void onSkuSelected(Map<String, String> selectedSpecs, boolean cancel);

  }

  static
  class TextSpecViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    FlexboxLayout container;

    TextSpecViewHolder(@NonNull View itemView) {
      super(itemView);
      this.titleView = itemView.findViewById(R.id.spec_title_tv);
      this.container = itemView.findViewById(R.id.spec_container_fbl);
    }
  }

  static
  class ImageSpecViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    GridViewInScrollView gridView;
    SpecificationDetailImageAdapter imageAdapter;

    ImageSpecViewHolder(@NonNull View itemView) {
      super(itemView);
      this.titleView = itemView.findViewById(R.id.spec_title_tv);
      this.gridView = itemView.findViewById(R.id.spec_detail_gv);
    }
  }
}
