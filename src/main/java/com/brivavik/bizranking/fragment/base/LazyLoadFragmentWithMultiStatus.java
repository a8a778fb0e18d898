/*
 * Base fragment that wraps a subclass layout in a multi-status container, shows a loading spinner,
 * and loads data lazily once the view exists and the fragment is visible. A Timer thread checks
 * bFirstLoadDone every 500 ms and posts to a main-thread Handler. That Handler stops the spinner
 * and, 700 ms later, switches to the content, empty, error or network-error view chosen by
 * showType. Subclasses set showType and bFirstLoadDone when their load finishes. onPause halts
 * polling and drops queued messages, and onResume restarts polling while the loading page is still
 * pending.
 */
package com.brivavik.bizranking.fragment.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.view.MultiStatusLayout;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment的基类
 */

public abstract class LazyLoadFragmentWithMultiStatus extends BaseFragment {

    /**
     * Read only when the HIDE message is handled; SHOW_DEFAULT matches no case there, so the
     * loading view stays with its spinner gone.
     */
    public int showType = SHOW_DEFAULT;//0:显示默认  1：显示内容 2：显示断网 3：显示数据为空 4：显示错误
    public MultiStatusLayout multiStatusLayout; //多状态布局
    public final static int SHOW_DEFAULT = 0;
    public final static int SHOW_CONTENT = 1;
    public final static int SHOW_NETWORK_ERROR = 2;
    public final static int SHOW_EMPTY = 3;
    public final static int SHOW_ERROR = 4;


    public RelativeLayout mLoading;
    public CircleProgressBar mLoadingProgress;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * The subclass sets this when its first load completes; the timer thread reads it, and
     * loadData resets it to false.
     */
    public boolean bFirstLoadDone;//第一次load over

    public void showWaiting(CircleProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopWaiting(CircleProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 判断是否采用到了多状态view则调用此方法执行内容展示
     */
    public void disableLoading() {
        if(mTimer!=null){
            mTimer.cancel(); //定时器取消
        }
        if(mTimerTask!=null){
            mTimerTask.cancel();
        }
        // Clearing the pending flag keeps onResume from restarting polling. Unlike the handler
        // path, this shows content at once, ignoring showType and the 700 ms delay, and it needs
        // onCreateView to have run first.
        mLoadingPending = false;
        stopWaiting(mLoadingProgress);
        multiStatusLayout.showContentView();
    }

    /**
     * use this handler to show the final status
     */
    @SuppressLint("HandlerLeak")
    private class StatusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted from the timer thread once bFirstLoadDone is true; polling is cancelled
                // before the spinner is hidden.
                case MSG_STOP_LOADING:
                    if(mTimer!=null){
                        mTimer.cancel(); //定时器取消
                    }
                    if(mTimerTask!=null){
                        mTimerTask.cancel();
                    }

                    stopWaiting(mLoadingProgress);
                    // Example: a load that finishes at 1.2 s is seen by the tick at 1.5 s, and the
                    // final view appears at about 2.2 s.
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_LOADING,700);//700毫秒后 隐藏loading框框
                    break;
                case MSG_HIDE_LOADING:
                    // From here on, onResume no longer restarts polling for this load.
                    mLoadingPending = false;
                    switch (showType) {
                        case SHOW_CONTENT:
                            multiStatusLayout.showContentView();
                            break;
                        case SHOW_NETWORK_ERROR:
                            View networkErrorView = multiStatusLayout.showNetworkErrorView();
                            onNetworkErrorShow(networkErrorView);
                            break;
                        case SHOW_EMPTY:
                            View emptyView = multiStatusLayout.showEmptyView();
                            onEmptyPageShow(emptyView);
                            break;
                        case SHOW_ERROR:
                            View errorView = multiStatusLayout.showErrorView();
                            onErrorPageShow(errorView);
                            break;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    protected boolean bIsViewCreated;//视图是否已经初始化
    protected boolean bIsDataLoaded;//数据是否已经加载
    private final int MSG_STOP_LOADING = 0;
    private final int MSG_HIDE_LOADING = MSG_STOP_LOADING + 1;
    private StatusHandler mHandler;
    private boolean mLoadingPending;//loading页面是否仍在等待结束

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The loading view is the layout's initial state, and the spinner shows before any data is
        // requested.
        View view = inflater.inflate(R.layout.fragment_lazy_load_multi_status, container, false);
        multiStatusLayout = (MultiStatusLayout) view.findViewById(R.id.status_layout);
        mLoading = (RelativeLayout) multiStatusLayout.showLoadingView();
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        mLoadingProgress = (CircleProgressBar) mLoading.findViewById(R.id.progress);
        showWaiting(mLoadingProgress);

        // Inflated with a null parent, so the root's layout_ attributes are not applied when it is
        // added to contentLayout.
        View childView = inflater.inflate(getLayoutResId(), null, false);
        contentLayout.addView(childView);
        initView(childView);
        // setUserVisibleHint can arrive before this flag is set; onActivityCreated then starts the
        // load instead.
        bIsViewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes a recreated view load again once it is visible.
        bIsViewCreated = false;
        bIsDataLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads at most once per view, and only when the view exists and the fragment is visible.
        if (isVisibleToUser && bIsViewCreated && !bIsDataLoaded) {
            loadData();
            bIsDataLoaded = true;
        }
    }

    protected void loadData() {
        bFirstLoadDone = false;
        // Each load gets a new Handler bound to the calling thread's looper, which is the one that
        // lifecycle callbacks run on.
        mHandler = new StatusHandler();
        mLoadingPending = true;
        startPolling();
    }

    private void startPolling() {
        // Cancelling any old timer first keeps two pollers from posting at once, for example when
        // onResume restarts polling.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message and all view
                // work stays in the handler.
                if (bFirstLoadDone) {
                    mHandler.sendEmptyMessage(MSG_STOP_LOADING);
                }
            }
        };
        // The first check comes after 500 ms, then one every 500 ms.
        mTimer.schedule(mTimerTask, 500, 500);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment whose visibility hint keeps its default of true because nothing ever
        // calls setUserVisibleHint.
        if (getUserVisibleHint() && !bIsDataLoaded) {
            loadData();
            bIsDataLoaded = true;
        }
    }

    /**
     * 返回fragment内容的布局id
     *
     * @return id
     */

    protected abstract int getLayoutResId();
    protected abstract void initView(View view);
    protected abstract void onEmptyPageShow(View emptyPage);
    protected abstract void onErrorPageShow(View errorPage);
    protected abstract void onNetworkErrorShow(View networkErrorPage);


    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only between loadData and the HIDE message; mHandler stays null until
        // the first loadData.
        if (mLoadingPending && mHandler != null) {
            startPolling();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling and drops pending STOP and HIDE messages. onResume restarts polling while
        // the loading page is still pending.
        if(mTimer!=null){
            mTimer.cancel(); //定时器取消
        }
        if(mTimerTask!=null){
            mTimerTask.cancel();
        }
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
