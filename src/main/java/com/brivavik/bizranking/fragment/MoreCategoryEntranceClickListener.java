/*
 * Handles a tap in the more-categories dialog's grid: the dialog is dismissed first, then the
 * search page's host activity switches to the tapped category by its index.
 */
package com.brivavik.bizranking.fragment;

import com.brivavik.bizranking.adapter.MainCategoryEntranceGridAdapter;
import com.brivavik.bizranking.fragment.dialog.MoreCategoryEntranceDialogFragment;

class MoreCategoryEntranceClickListener implements MainCategoryEntranceGridAdapter.OnCategoryEntranceClickListener {
    final MainSearchPageFragment fragment;
    final MoreCategoryEntranceDialogFragment dialogFragment;

    MoreCategoryEntranceClickListener(MainSearchPageFragment fragment, MoreCategoryEntranceDialogFragment dialogFragment) {
        this.fragment = fragment;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onEntranceClick(int i) {
        // Allowing state loss keeps the dismissal from throwing when the host state has already
        // been saved.
        dialogFragment.dismissAllowingStateLoss();
        fragment.mActivity.switchToCategoryPage(i);
    }
}
