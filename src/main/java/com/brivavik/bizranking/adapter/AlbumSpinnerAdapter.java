/*
 * Feeds a spinner from a list of strings, with one layout for the closed toolbar view and another
 * for the open drop-down rows. Each kind of row is tagged with a marker string, so a recycled view
 * is reused only by the method that created it and is inflated again otherwise. setItems installs
 * the list, and the adapter shares it with the caller rather than copying it.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;

import java.util.List;

public class AlbumSpinnerAdapter extends BaseAdapter {

    private List<String> items;
    private Context context;

    public AlbumSpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is kept only if its tag says it came from this method; a view tagged by
        // getDropDownView is replaced with a fresh inflation.
        if (convertView != null && convertView.getTag().toString().equals("NON_DROPDOWN")) {
            // Do nothing
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_album_spinner_item_toolbar, parent, false);
            convertView.setTag("NON_DROPDOWN");
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(getItemText(position));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The same check as in getView, with the tags reversed, keeps drop-down rows and toolbar
        // views from being swapped.
        if (convertView != null && convertView.getTag().toString().equals("DROPDOWN")) {
            // Do nothing!
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_album_spinner_item_dropdown, parent, false);
            convertView.setTag("DROPDOWN");
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(getItemText(position));

        return convertView;
    }

    /**
     * A position outside 0..size-1 gives an empty string instead of an exception, so the label is
     * just blank.
     */
    private String getItemText(int position) {
        String text = "";
        if (position >= 0 && position < items.size()) {
            text = items.get(position);
        }
        return text;
    }

    /**
     * Keeps the list passed in, not a copy. A previous list other than this one is emptied first,
     * so a caller still holding it sees it empty.
     */
    public void setItems(List<String> items) {
        if(this.items != null && this.items != items){
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list, which is the caller's own list, and does not call
     * notifyDataSetChanged.
     */
    public void clear(){
        items.clear();
    }

}
