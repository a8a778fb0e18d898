/*
 * Button listener for a two-button dialog on JDShoppingCartSubsidyActivity. The positive button
 * asks PlatformUtil to open the app with package com.jingdong.app.mall, passing
 * R.string.jd_not_installed as the message resource. The negative button does nothing.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.dialog.CommonPositiveNegativeDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

class JDShoppingCartInstallDialogCallback implements CommonPositiveNegativeDialogFragment.OnBtnClickListener {

    final JDShoppingCartSubsidyActivity activity;

    JDShoppingCartInstallDialogCallback(JDShoppingCartSubsidyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        PlatformUtil.openAppByPackageName(activity, "com.jingdong.app.mall", R.string.jd_not_installed);
    }

    @Override
    public void onNegativeClick() {

    }
}
