/*
 * Handles a three-button dialog for the restaurant search: negative switches the fragment to
 * condition search, positive marks a return from permission settings and opens the app's system
 * settings page, and neutral does nothing.
 */
package com.brivavik.bizranking.fragment;

import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;

class SearchRestaurantOptionClickListener implements DialogUtil.OptionClick {

    final SearchRestaurantFragment fragment;

    SearchRestaurantOptionClickListener(SearchRestaurantFragment f) {
        fragment = f;
    }

    @Override
    public void onNegativeClick() {
        fragment.changeConditionSearch();
    }

    @Override
    public void onNeutralClick() {

    }

    @Override
    public void onPositiveClick() {
        fragment.isFromPermissionSetting = true;
        PlatformUtil.openAppSystemSettingPage(fragment.getActivity());
    }

}
