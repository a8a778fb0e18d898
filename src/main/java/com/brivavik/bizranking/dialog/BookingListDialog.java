/*
 * Shows a list of city bookings in a dialog anchored to the bottom of the screen, with a height
 * that fits at most five rows. The constructor stores the activity and the list, then builds the
 * window, sets the layout and adapter, sizes the window and shows the dialog. Callers only need to
 * construct it.
 */
package com.brivavik.bizranking.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.BookNowAdapter;
import com.brivavik.bizranking.network.bean.CityBooking;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

public class BookingListDialog extends Dialog {
    private Activity activity;

    private List<CityBooking> bookings;

    public BookingListDialog(Activity context, List<CityBooking> bookings) {
        super(context, R.style.Theme_Dialog);
        this.activity = context;
        this.bookings = bookings;
        setupList();
    }

    private void setupList() {
        Window window = getWindow();
        // The no-title feature must be requested before setContentView below, because Android
        // rejects window features requested after content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        this.setContentView(R.layout.view_book_now_dialog);
        ListView coveredCityLv = (ListView) findViewById(R.id.book_lv);
        BookNowAdapter adapter = new BookNowAdapter(activity, bookings);
        coveredCityLv.setAdapter(adapter);

        WindowManager.LayoutParams lp = window.getAttributes();
        int itemHeight = PlatformUtil.dip2px(88);
        int headerHeight = PlatformUtil.dip2px(40);
        // The row count is capped at five, so longer lists scroll. For example, 3 bookings give 3
        // × dip2px(88) + dip2px(40), and 8 bookings give 5 × dip2px(88) + dip2px(40).
        int coveredHeight = itemHeight * Math.min(adapter.getCount(), 5) + headerHeight;
        lp.height = coveredHeight;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // The dialog shows itself from the constructor, so it is visible as soon as it is created.
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
