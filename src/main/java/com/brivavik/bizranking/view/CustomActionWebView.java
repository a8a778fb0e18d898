/*
 * Replaces the web view's text-selection action menu with the app's own ranking menu and turns a
 * tap on an item into a search for the selected text. Each item click injects a script that reads
 * the page selection and passes the item title and text back through the JSInterface bridge, which
 * opens the search screen. addJSInterface must have been called for the injected script to find
 * the bridge object.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SearchAllPlatformsActivity;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class CustomActionWebView extends BaseWebView {

    /**
     * Current selection mode, cleared when an item is tapped or the view is detached, so finish is
     * called at most once per mode from here.
     */
    private ActionMode mActionMode;

    public CustomActionWebView(Context context) {
        super(context);
    }

    public CustomActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomActionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 通过注入JS代码获取选中的文字信息
     */
    private void performMenuClick(String action) {
        // The action title is written into the script as a quoted string literal; the selection is
        // read through whichever selection API the page supports.
        String jsCallback = "(function getSelectedText() {"
                + "var action = \"" + action + "\";"
                + "var text;"
                // 获取选中文本
                + "if (window.getSelection) {"
                + "text = window.getSelection().toString();"
                + "} else if (window.document.getSelection) {"
                + "text = window.document.getSelection().toString();"
                + "} else if (window.document.selection) {"
                + "text = window.document.selection.createRange().text;"
                + "}"
                // 将选中的文本通过JSInterface接口传给原生的onActionClick方法
                + "JSInterface.onActionClick(action,text);" + "})()";

        // 通过原生的方法执行JS方法
        loadUrl("javascript:" + jsCallback);
    }

    /**
     * 给操作列表设置点击监听
     */
    private void setActionMode(ActionMode actionMode) {
        this.mActionMode = actionMode;
        // super may return null when no action mode starts; nothing is wired then.
        if (this.mActionMode == null) {
            return;
        }

        Menu menu = actionMode.getMenu();
        // Clearing first removes the default items before the custom menu is inflated into the
        // same menu.
        menu.clear();
        actionMode.getMenuInflater().inflate(R.menu.menu_ranking_action, menu);

        // 申明监听
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The item title is what comes back as action, so onActionClick tells items
                    // apart by title text.
                    performMenuClick((String) item.getTitle());
                    if (null != mActionMode) {
                        // Finishing closes the selection toolbar once a choice is made.
                        mActionMode.finish();
                        mActionMode = null;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode actionMode = super.startActionMode(callback);
        setActionMode(actionMode);
        return actionMode;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode actionMode = super.startActionMode(callback, type);
        setActionMode(actionMode);
        return actionMode;
    }

    public void addJSInterface(){
        // Registered under the same name the injected script calls.
        addJavascriptInterface(new JSInterface(), "JSInterface");
    }

    /**
     * JS通过该接口调用到原生的方法，选中的文本信息通过参数传递
     */
    public class JSInterface {
        @JavascriptInterface
        public void onActionClick(String action, String text) {
            BizrankingPreHelper.hideRankingLongPressSearchTip();
            // The tb_search title selects option 0; any other title selects option 1.
            if(getContext().getString(R.string.tb_search).equals(action)){
                SearchAllPlatformsActivity.launchWithOptions(getContext(), text, 0,
                        true, false, 2);
            } else {
                SearchAllPlatformsActivity.launchWithOptions(getContext(), text, 1,
                        true, false, 2);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(null != mActionMode){
            mActionMode.finish();
            mActionMode = null;
        }
    }
}
