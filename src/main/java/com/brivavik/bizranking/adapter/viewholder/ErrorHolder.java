/*
 * Wraps an error row's view for a RecyclerView list; it looks up no child views and binds no data.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ErrorHolder extends RecyclerView.ViewHolder {
    public ErrorHolder(@NonNull View itemView) {
        super(itemView);
    }
}
