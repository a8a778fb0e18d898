/*
 * Shows a policy or other web page in a toolbar screen. Callers start it through launch, which
 * passes only a page type, or launchWithTitleAndUrl, which also passes a title and URL. onCreate
 * reads these extras back into fields, then getLinkTitle and getLinkUrl pick the built-in title
 * and address for a known type or fall back to the supplied ones. Long-press on the web view is
 * switched off.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.view.BaseWebView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PolicyLinkActivity extends BizrankingBaseToolbarActivity {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_EULA = 1;
    public static final int TYPE_PRIVACY = 2;
    public static final int TYPE_THIRD_PARTY = 3;
    public static final int TYPE_PERMISSION = 4;
    public static final int TYPE_SECRET = 5;

    /**
     * Kept only in source; the launch methods take a plain int, so any value outside the TYPE_
     * constants falls to the default branches below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LinkType {
    }

    private static final String EXTRA_LINK_TYPE = "extra_link_type";
    private static final String EXTRA_PAGE_TITLE = "extra_page_title";
    private static final String EXTRA_PAGE_URL = "extra_page_url";
    private int linkType;
    private String pageTitle;
    private String pageUrl;

    /**
     * Types 1 to 5 map to fixed addresses. TYPE_DEFAULT and any unknown value return pageUrl,
     * which is null when the screen was started with launch, because that method puts no URL
     * extra.
     */
    private String getLinkUrl() {
        switch (linkType) {
            case TYPE_EULA:
                return "https://h5.sample-host.example/eula/index.html";
            case TYPE_PRIVACY:
                return "https://h5.sample-host.example/privacy/index.html";
            case TYPE_THIRD_PARTY:
                return "https://h5.sample-host.example/mix/thirdPartyInformationSharingChecklist.html";
            case TYPE_PERMISSION:
                return "https://h5.sample-host.example/mix/permissionApplicationAndInstructionsForUse.html";
            case TYPE_SECRET:
                return "https://h5.sample-host.example/Shanyan/";
            default:
                return pageUrl;
        }
    }

    /**
     * Mirrors getLinkUrl: known types use fixed string resources, TYPE_SECRET a literal, and every
     * other value the caller-supplied pageTitle.
     */
    private String getLinkTitle() {
        switch (linkType) {
            case TYPE_EULA:
                return getString(R.string.terms_of_usage);
            case TYPE_PRIVACY:
                return getString(R.string.privacy_policy);
            case TYPE_THIRD_PARTY:
                return getString(R.string.permission_list);
            case TYPE_PERMISSION:
                return getString(R.string.permission_desc);
            case TYPE_SECRET:
                return "保密协议";
            default:
                return pageTitle;
        }
    }

    /**
     * 启动页面
     *
     * @param context  context
     * @param linkType 页面类型，见 LinkType
     */
    public static void launch(Context context, int linkType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_LINK_TYPE, linkType);
        startActivity(context, bundle, PolicyLinkActivity.class);
    }

    /**
     * @param context  context
     * @param linkType 页面类型 TYPE_DEFAULT
     */
    public static void launchWithTitleAndUrl(Context context, int linkType, String pageTitle, String pageUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_LINK_TYPE, linkType);
        bundle.putString(EXTRA_PAGE_TITLE, pageTitle);
        bundle.putString(EXTRA_PAGE_URL, pageUrl);
        startActivity(context, bundle, PolicyLinkActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_link);
        // Both launch methods always supply an extras bundle. A missing type key reads as 0, which
        // is TYPE_DEFAULT.
        linkType = getIntent().getExtras().getInt(EXTRA_LINK_TYPE);
        pageTitle = getIntent().getExtras().getString(EXTRA_PAGE_TITLE);
        pageUrl = getIntent().getExtras().getString(EXTRA_PAGE_URL);
        // Must follow the three field reads, since both lookups switch on linkType and fall back
        // to pageTitle and pageUrl.
        setTitle(getLinkTitle());
        BaseWebView webView = findViewById(R.id.webView);
        webView.loadUrl(getLinkUrl());
        // Consuming every long click and disabling long-clickability keeps the page from starting
        // text selection or a context menu.
        webView.setOnLongClickListener(v -> true);
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
    }
}
