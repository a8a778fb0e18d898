/*
 * Caches the single tab label found by id, so an adapter can set its text without repeating the
 * lookup on every bind.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

public class CommonTabViewHolder extends RecyclerView.ViewHolder {

    public TextView tabText;

    public CommonTabViewHolder(@NonNull View view) {
        super(view);
        tabText = view.findViewById(R.id.tab_tv);
    }
}
