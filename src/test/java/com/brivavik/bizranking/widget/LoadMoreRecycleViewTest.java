/*
 * Puts a LoadMoreRecycleView full screen with a linear layout and an adapter of 30 rows, each 100
 * pixels tall, then scrolls it and counts calls of its load-more listener. The adapter extends
 * BaseLoadMoreRecycleViewAdapter, whose item count adds one loading row to the data rows while a
 * load is pending. setLoadMoreComplete removes that row and allows the next request, and
 * setCanLoadMore(false) stops requests at the end.
 */
package com.brivavik.bizranking.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecycleViewTest {

    @Test
    public void scrollingToTheEndAsksOnceForMoreAndShowsLoadingUntilComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecycleView recyclerView = new LoadMoreRecycleView(activity);
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RowsAdapter adapter = new RowsAdapter(30);
        recyclerView.setAdapter(adapter);
        // A one-element array lets the lambda raise the count, since captured locals must be
        // effectively final.
        int[] loads = new int[1];
        recyclerView.setOnLoadMoreListener(() -> loads[0]++);
        // Runs the pending layout so rows exist before any scrolling.
        shadowOf(Looper.getMainLooper()).idle();

        // A scroll that stays above the last row asks for nothing.
        recyclerView.scrollBy(0, 100);
        assertEquals(0, loads[0]);

        // 3000 pixels is the full height of the 30 rows, enough to reach the end from wherever the
        // list stands.
        recyclerView.scrollBy(0, 100 * 30);
        assertEquals(1, loads[0]);
        // Scrolling on at the end while the load is pending asks for nothing more.
        recyclerView.scrollBy(0, -100);
        recyclerView.scrollBy(0, 100);
        assertEquals(1, loads[0]);
        // Adding the loading row may be posted, so the looper is idled before the item count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The loading row follows the 30 rows until the load completes.
        assertEquals(31, adapter.getItemCount());

        // The data grows to 40 rows before completion, as if a new page had arrived.
        adapter.rows = 40;
        recyclerView.setLoadMoreComplete();
        // 40 rather than 41: completing the load removed the loading row.
        assertEquals(40, adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.scrollBy(0, 100 * 40);
        // Reaching the new end asks again, so completion lets the listener fire once more.
        assertEquals(2, loads[0]);

        recyclerView.setLoadMoreComplete();
        recyclerView.setCanLoadMore(false);
        recyclerView.scrollBy(0, -100);
        recyclerView.scrollBy(0, 100);
        // With load-more turned off after completion, scrolling at the end leaves the count at 2.
        assertEquals(2, loads[0]);
    }

    /**
     * Minimal data adapter: every row has one view type and is a TextView 100 pixels tall showing
     * its position.
     */
    private static class RowsAdapter extends BaseLoadMoreRecycleViewAdapter {
        /**
         * Mutable so the test can grow the data before completing a load; getDataItemCount reads
         * it on each call.
         */
        int rows;

        RowsAdapter(int rows) {
            this.rows = rows;
        }

        @Override
        protected int getDataItemCount() {
            return rows;
        }

        @Override
        protected int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position));
        }
    }
}
