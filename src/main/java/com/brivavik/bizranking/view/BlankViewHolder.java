/*
 * ViewHolder that adds nothing to RecyclerView.ViewHolder and simply wraps the given item view.
 */
package com.brivavik.bizranking.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BlankViewHolder extends RecyclerView.ViewHolder {
  public BlankViewHolder(@NonNull View itemView) {
    super(itemView);
  }
}
