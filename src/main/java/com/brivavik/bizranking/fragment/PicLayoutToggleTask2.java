/*
 * Runnable that toggles the fragment's picture panel between GONE and VISIBLE; when it makes the
 * panel visible, it also asks the layout manager to scroll to the last message, position itemCount
 * - 1.
 */
package com.brivavik.bizranking.fragment;

import android.view.View;

class PicLayoutToggleTask2 implements Runnable {
    final NewCustomerServiceFragment fragment;

    PicLayoutToggleTask2(NewCustomerServiceFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        if (fragment.picLl.getVisibility() == View.GONE) {
            fragment.picLl.setVisibility(View.VISIBLE);
            fragment.layoutManager.scrollToPositionWithOffset(fragment.msgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        } else {
            fragment.picLl.setVisibility(View.GONE);
        }
    }
}
