/*
 * Toggles the fragment's picture panel between shown and hidden each time it runs, reading and
 * writing the fragment's picLl, layoutManager and msgAdapter fields directly.
 */
package com.brivavik.bizranking.fragment;

import android.view.View;

class PicLayoutToggleTask implements Runnable {
    final InsuranceCustomServiceFragment fragment;

    PicLayoutToggleTask(InsuranceCustomServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.picLl.getVisibility() == View.GONE) {
            fragment.picLl.setVisibility(View.VISIBLE);
            // Keep the latest message in view once the picture panel opens.
            fragment.layoutManager.scrollToPositionWithOffset(fragment.msgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        } else {
            // Any state other than GONE, INVISIBLE included, counts as shown and is hidden here.
            fragment.picLl.setVisibility(View.GONE);
        }
    }
}
