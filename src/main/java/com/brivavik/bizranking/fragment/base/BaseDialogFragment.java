/*
 * Dialog fragment whose show() adds itself in a transaction committed with
 * commitAllowingStateLoss, so calling it after the host has saved state does not throw.
 */
package com.brivavik.bizranking.fragment.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
