package com.brivavik.bizranking.adapter;

import android.content.Context;

import com.brivavik.bizranking.R;

/**
 * Grid of the editors' selections: a spu grid whose cells also show the editors' summary.
 */
public class EditorSelectionAdapter extends SpuGridAdapter {

    public EditorSelectionAdapter(Context context) {
        super(context, R.layout.item_view_editor_selection_grid);
    }
}
