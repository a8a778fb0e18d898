/*
 * Shows one announcement as an instruction page, with its title, its creation day and its
 * rich-text body in a web view. launchInstruction puts the announcement in the intent as a
 * Serializable, and onCreate reads it back under the same key before filling the views.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.bean.OrderPageAnnouncementView;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShoppingSubsidyInstructionActivity extends BizrankingBaseToolbarActivity {

    public static void launchInstruction(Context context, OrderPageAnnouncementView view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_announcement_view", view);
        BaseActivity.startActivity(context, bundle, ShoppingSubsidyInstructionActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_subsidy_instruction);
        setTitle(R.string.instruction);
        OrderPageAnnouncementView view = (OrderPageAnnouncementView) getIntent().getSerializableExtra("extra_announcement_view");

        TextView titleTv = (TextView) findViewById(R.id.instruction_title_tv);
        TextView timeTv = (TextView) findViewById(R.id.instruction_time_tv);
        BaseWebView webView = (BaseWebView) findViewById(R.id.instruction_wv);

        titleTv.setText(view.getTitle());
        // getCreateTime is treated as milliseconds since the epoch, as Date(long) expects, and
        // shown as year-month-day in the device's default time zone.
        timeTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(view.getCreateTime())));

        // The body HTML goes through the shared ViewUtils helper with fixed numeric styling
        // arguments.
        ViewUtils.loadRichTextWithCommonCss(webView, view.getContent(), 12, 16, 16);
    }
}
