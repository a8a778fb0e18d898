/*
 * Base fragment that requires its host activity to implement BackHandleInterface and registers
 * itself with that host on every onStart. The host can then ask the most recently started
 * fragment, through onBackPressed, whether it handled the back key.
 */
package com.brivavik.bizranking.fragment.base;

import android.os.Bundle;

/**
 * 重写 onBackPressed这个方法，用于处理返回键效果
 */
public abstract class HandleBackFragment extends BaseFragment {
    /**
     * Set in onCreate; onStart dereferences it, so onCreate must have succeeded first.
     */
    protected BackHandleInterface mBackHandledInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackHandleInterface) {
            this.mBackHandledInterface = (BackHandleInterface) getActivity();
        } else {
            // Fails fast at creation instead of failing later in onStart.
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
    }


    //当前Fragment是否处理回退事件
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        mBackHandledInterface.registerFragment(this);
    }
}
