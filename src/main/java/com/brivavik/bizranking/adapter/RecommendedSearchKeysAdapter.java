/*
 * Lists suggested search keys and colours the part of each key that matches the typed keyword
 * differently from the rest. getView calls indexOf with the keyword, so setKeywordAndKeys must
 * have supplied one before rows are drawn. That method copies the keys into the adapter's own list
 * and redraws.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendedSearchKeysAdapter extends BaseAdapter {

    public Context context;

    public String keyword;

    public List<String> keys;

    public RecommendedSearchKeysAdapter(Context context){
        this.context = context;
        this.keys = new ArrayList<>();
    }

    @Override
    public String getItem(int position) {
        return keys.get(position);
    }

    public void setKeywordAndKeys(String keyword, List<String> keys){
        this.keyword = keyword;
        if(this.keys == null){
            this.keys = new ArrayList<>();
        }else{
            this.keys.clear();
        }
        // A null keys argument throws here, after the old keys have already been cleared.
        this.keys.addAll(keys);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keys == null?0:keys.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_recommended_search_keys,parent,false);
            holder = new KeyViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (KeyViewHolder) convertView.getTag();
        }
        String key = keys.get(position);
        SpannableString showStr = new SpannableString(key);
        // Only the first occurrence is coloured. With no match, the key keeps the TextView's
        // default colour.
        int startIndex = key.indexOf(keyword);
        if(startIndex > -1){
            // The matched part uses C_999999 and the rest of the key uses C_222222.
            ForegroundColorSpan useColor = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.C_999999));
            ForegroundColorSpan notUseColor = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.C_222222));
            showStr.setSpan(useColor,startIndex,startIndex+keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Example: key "abcd" with keyword "bc" gives start 1, so the match spans 1–3, the
            // text before spans 0–1 and the text after spans 3–4. The after-span needs a new span
            // object, because setting an already-attached span again only moves it.
            if(startIndex == 0) {
                showStr.setSpan(notUseColor, keyword.length(), key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else {
                showStr.setSpan(notUseColor,0,startIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                showStr.setSpan(new ForegroundColorSpan(notUseColor.getForegroundColor()),startIndex+keyword.length(), key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        holder.keyTextView.setText(showStr);
        return convertView;
    }

    class KeyViewHolder{
        TextView keyTextView;
        KeyViewHolder(View parent){
            keyTextView = parent.findViewById(R.id.recommended_key_tv);
        }
    }
}
