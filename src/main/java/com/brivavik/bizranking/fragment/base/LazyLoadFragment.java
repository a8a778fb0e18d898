/*
 * Loads data once, when the fragment is both visible and has its view, whichever happens last:
 * onActivityCreated covers a page that is already visible, and setUserVisibleHint covers one that
 * becomes visible later. The subclass layout is inflated into a wrapper that also holds a progress
 * bar. A load shows the bar and starts a handler that checks every 500 ms and hides the bar once
 * the subclass sets bFirstLoadDone. bIsDataLoaded resets with the view, so a recreated view loads
 * again.
 */
package com.brivavik.bizranking.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

import java.lang.ref.WeakReference;

public abstract class LazyLoadFragment extends BaseFragment {

    protected boolean bIsViewCreated;
    protected boolean bIsDataLoaded;
    public boolean bFirstLoadDone;
    public ProgressBar mProgressBar;
    private LazyLoadHandler mHandler;

    /**
     * Holds the fragment through a WeakReference, so pending messages do not keep it alive;
     * polling stops once the fragment has been collected.
     */
    private static class LazyLoadHandler extends Handler {

        private WeakReference<LazyLoadFragment> fragmentRef;

        public LazyLoadHandler(Looper looper, LazyLoadFragment fragment) {
            super(looper);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LazyLoadFragment instance = this.fragmentRef.get();
            if (instance != null) {
                if (instance.bFirstLoadDone) {
                    instance.mProgressBar.setVisibility(View.GONE);
                }
                // Reposts even after the bar is hidden, so polling continues until onDestroy
                // removes the messages or the fragment is collected.
                this.sendMessageDelayed(Message.obtain(), 500);
            }
        }
    }

    private void startHandler(){
        mProgressBar.setVisibility(View.VISIBLE);
        mHandler = new LazyLoadHandler(Looper.getMainLooper(), this);
        mHandler.sendMessageDelayed(Message.obtain(), 500);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !bIsDataLoaded) {
            startHandler();
            loadData();
            bIsDataLoaded = true;
        } else {
            // Not yet visible, or already loaded: the bar stays hidden until setUserVisibleHint
            // starts a load.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lazy_load, container, false);
        LinearLayout contentLayout = view.findViewById(R.id.content_layout);
        mProgressBar = view.findViewById(R.id.progress_bar);
        View lazyView = inflater.inflate(getLayoutResId(), contentLayout, false);
        contentLayout.addView(lazyView);
        initView(lazyView);
        bIsViewCreated = true;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bIsViewCreated = false;
        bIsDataLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requires the view to exist, because startHandler uses mProgressBar and initView must
        // already have run.
        if(isVisibleToUser && bIsViewCreated && !bIsDataLoaded){
            startHandler();
            loadData();
            bIsDataLoaded = true;
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    protected abstract void loadData();
}
