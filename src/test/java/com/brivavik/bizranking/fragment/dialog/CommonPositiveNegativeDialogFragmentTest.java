/*
 * Shows a CommonPositiveNegativeDialogFragment built with a title, content and only a positive
 * label, then taps its confirm button. A listener appends each callback to a list, so the test can
 * see that exactly one positive call arrived. It then checks that the fragment can no longer be
 * found under its tag, which shows the dialog closed itself after reporting.
 */
package com.brivavik.bizranking.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonPositiveNegativeDialogFragmentTest {

    @Test
    public void oneButtonDialogShowsItsTextsAndReportsTheConfirmThenCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonPositiveNegativeDialogFragment dialogFragment =
                CommonPositiveNegativeDialogFragment.newInstance("提示", "确定清空搜索记录吗？", "清空");
        // Callbacks are kept in order, so a doubled or wrong report would show up as an extra or
        // different entry.
        List<String> clicks = new ArrayList<>();
        // The listener is set before show, so it is already in place when the dialog's view is
        // created and clicked.
        dialogFragment.setOnBtnClickListener(new CommonPositiveNegativeDialogFragment.OnBtnClickListener() {
            @Override
            public void onPositiveClick() {
                clicks.add("positive");
            }

            @Override
            public void onNegativeClick() {
                clicks.add("negative");
            }
        });

        dialogFragment.show(activity.getSupportFragmentManager(), "tips");
        // show commits a fragment transaction that runs later on the main thread; idling the
        // looper runs it so getView is not null.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialogFragment.getView();
        assertEquals("提示", ((TextView) root.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("确定清空搜索记录吗？", ((TextView) root.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("清空", ((TextView) root.findViewById(R.id.confirm_tv)).getText().toString());
        // Without a negative text only the confirm button is offered.
        assertEquals(View.GONE, root.findViewById(R.id.cancel_tv).getVisibility());

        Jobs.tap(root.findViewById(R.id.confirm_tv));
        // Dismissing also goes through a fragment transaction, so the looper is drained before the
        // tag lookup.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.size());
        assertEquals("positive", clicks.get(0));
        // A null lookup under "tips" shows the fragment was removed from the manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tips"));
    }
}
