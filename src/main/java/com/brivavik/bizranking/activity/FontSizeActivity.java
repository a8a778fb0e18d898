/*
 * Lets the user pick a font size from a list and returns the chosen label to the screen that
 * opened it. Labels and sizes come from two resource arrays matched by index. The saved size
 * selects the starting row. Each tap saves the new size at once and redraws the check marks.
 * finish always sends back RESULT_OK with the label of the selected entry.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class FontSizeActivity extends BizrankingBaseToolbarActivity {

    public static final String EXTRA_FONT_TEXT = "extra_font_text";

    private String[] fontTexts;
    private int[] fontSizes;
    private int selectedIndex;

    private FontSizeAdapter adapter;

    public static void start(Activity activity, int requestCode) {
        startActivityForResult(activity, requestCode, FontSizeActivity.class);
    }

    @Override
    public void finish() {
        // The result is RESULT_OK even when the choice did not change. The label extra is added
        // only once onCreate has loaded the arrays.
        Intent intent = new Intent();
        if (fontTexts != null) {
            intent.putExtra(EXTRA_FONT_TEXT, fontTexts[selectedIndex]);
        }
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_font_size);
        // Opening this screen sets the font-size prompt preference to false.
        BizrankingPreHelper.putFontSizePrompt(false);

        setTitle(R.string.font_size);
        fontTexts = getResources().getStringArray(R.array.font_text_array);
        fontSizes = getResources().getIntArray(R.array.font_size_array);

        int fontSize = BizrankingPreHelper.getFontSize();
        // If the saved size matches no entry, selectedIndex keeps its default 0, so the first
        // entry is checked.
        for (int i = 0; i < fontSizes.length; i++) {
            if (fontSize == fontSizes[i]) {
                selectedIndex = i;
                break;
            }
        }
        ListView fontSizeLv = findViewById(R.id.font_size_lv);
        // The header is added as not selectable, so it shifts the ListView positions by one
        // relative to the adapter.
        fontSizeLv.addHeaderView(getLayoutInflater().inflate(
                R.layout.item_view_font_size_header, fontSizeLv, false), null, false);
        adapter = new FontSizeAdapter();
        fontSizeLv.setOnItemClickListener(itemClickListener);
        fontSizeLv.setAdapter(adapter);
    }

    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // With a header, getAdapter() returns the header-wrapping adapter, which maps
                    // the position back to this adapter's id. Because ids equal positions, tapping
                    // the first font row gives i = 1 and index 0.
                    int index = (int) adapterView.getAdapter().getItemId(i);
                    if (selectedIndex == index) {
                        return;
                    }
                    selectedIndex = index;
                    // The size is saved as soon as it is tapped, not when the screen closes.
                    BizrankingPreHelper.putFontSize(fontSizes[selectedIndex]);
                    adapter.notifyDataSetChanged();
                }
            };

    private class FontSizeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontTexts == null ? 0 : fontTexts.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, which the click listener uses directly as the array
            // index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView view;
            if (convertView == null) {
                view = (CheckedTextView) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_view_font_size_list, parent, false);
            } else {
                view = (CheckedTextView) convertView;
            }
            // Each row is drawn in sp at the very size it offers, so the user sees the choice
            // before picking it.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[position]);
            view.setText(fontTexts[position]);
            view.setChecked(selectedIndex == position);
            return view;
        }
    }
}
