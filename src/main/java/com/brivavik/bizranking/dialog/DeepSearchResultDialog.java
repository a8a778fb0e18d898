/*
 * Bottom dialog that lists search references under a title, and hands a keyword to the list
 * adapter along with the data. The constructors only store values. initView builds the adapter,
 * caps the dialog height and loads the stored references. The setters push new data straight into
 * that adapter, so they can only be used after initView has run.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DeepSearchSiteRecyclerAdapter;
import com.brivavik.bizranking.network.bean.Reference;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class DeepSearchResultDialog extends BaseBottomDialog {
    private String title;
    private List<Reference> references;
    private String keyword;
    /**
     * The adapter stays null until initView creates it, and both setters call it directly.
     */
    private DeepSearchSiteRecyclerAdapter adapter;

    public DeepSearchResultDialog(Context context, List<Reference> references) {
        this(context, references, null, null);
    }

    /**
     * Replaces the list and clears any keyword by passing null.
     */
    public void setReferences(List<Reference> references) {
        setReferencesAndKeyword(references, null);
    }

    public void setReferencesAndKeyword(List<Reference> references, String keyword) {
        this.references = references;
        this.keyword = keyword;
        adapter.setData(references, keyword);
    }

    public DeepSearchResultDialog(Context context, List<Reference> references, String title, String keyword) {
        super(context);
        this.references = references;
        this.title = title;
        this.keyword = keyword;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_deep_search_content;
    }

    @Override
    protected void initView() {
        MaxHeightLinearLayout rootLayout = findViewById(R.id.root_layout);
        // This is an upper bound, not a fixed height. It is the second entry of
        // getScreenDisplayMetrics minus the navigation bar, the status bar and 40 dp. For example,
        // 2000 − 96 − 72 − 120 gives 1712 px.
        int maxHeight = PlatformUtil.getScreenDisplayMetrics()[1]
                - PlatformUtil.getNavigationBarHeight(getContext())
                - PlatformUtil.getStatusBarHeight(getContext())
                - PlatformUtil.dip2px(40.0F);
        rootLayout.setMaxHeight(maxHeight);

        TextView titleTv = findViewById(R.id.title_tv);
        // TextUtils.isEmpty treats null and an empty string the same way. The two-argument
        // constructor passes a null title, so it shows the default search_result text.
        if (TextUtils.isEmpty(title)) {
            titleTv.setText(R.string.search_result);
        } else {
            titleTv.setText(title);
        }
        ((ImageView) findViewById(R.id.close_iv)).setOnClickListener(v -> dismiss());

        RecyclerView contentRv = findViewById(R.id.content_rv);
        adapter = new DeepSearchSiteRecyclerAdapter();
        contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        contentRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(24.0F)));
        contentRv.setAdapter(adapter);
        adapter.setData(references, keyword);
    }
}
