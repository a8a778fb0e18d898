package com.brivavik.bizranking.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An item animator that keeps move, add and remove animations but does not cross-fade a changed
 * item, so rebinding an item (for example after its image loads) does not make it flash.
 */
public class NoFadeItemAnimator extends DefaultItemAnimator {

    public NoFadeItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Reusing the holder lets the change be bound in place, with no old and new copies to
        // fade between.
        return true;
    }
}
