/*
 * Robolectric tests of LoopViewPager's wrap-around paging, each building a pager in a real
 * activity with a three-page text adapter, driving it, then checking the positions it reports. The
 * main looper is idled and computeScroll called by hand so that a smooth scroll has finished
 * before the asserts run. The first test listens twice: through setOnLoopPageChangeListener for
 * the real page positions, and through addOnPageChangeListener for the pager's inner positions,
 * whose last value must be 1.
 */
package com.brivavik.bizranking.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerTest {

    @Test
    public void scrollingOnFromTheLastPageWrapsToTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopViewPager pager = new LoopViewPager(activity);
        // Attaching the pager to the activity's window lets it be laid out when the looper idles,
        // so it has a width to scroll across.
        activity.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<Integer> selected = new ArrayList<>();
        pager.setOnLoopPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        List<Integer> innerSelected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                innerSelected.add(position);
            }
        });
        pager.setAdapter(new TextPagerAdapter("A", "B", "C"));
        // Runs the pending layout and the adapter's first population before any page is chosen.
        shadowOf(Looper.getMainLooper()).idle();

        // Jumping without animation puts the pager on the last real page C, which gives the first
        // entry, 2, in selected.
        pager.setCurrentItem(2, false);
        // Index 3 of 3 pages scrolls on to the copy of the first page after the last one.
        pager.setCurrentItem(3, true);
        // Moves the clock two seconds on, past the scroll animation; computeScroll is then called
        // by hand, as a draw pass would, so the scroll reaches its end, and the final idle runs
        // whatever the pager posted on finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, pager.getCurrentItem());
        // The loop listener sees 2 from the jump and then 0, never 3, so it reports real positions
        // only.
        assertEquals(Arrays.asList(2, 0), selected);
        // The pager ends on the first real page (inner 1), not on its copy after the last page
        // (inner 4), so it can go on scrolling forward.
        assertEquals(1, (int) innerSelected.get(innerSelected.size() - 1));
        // With 3 real pages, inner position 4 is the copy of real page 0.
        assertEquals(0, LoopViewPager.toRealPosition(4, 3));
        // getAdapter reports the three real pages, not counting the copies.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void theRightArrowKeyShowsTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopViewPager pager = new LoopViewPager(activity);
        activity.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new TextPagerAdapter("A", "B", "C"));
        shadowOf(Looper.getMainLooper()).idle();

        // Only a key-down is sent, since ViewPager acts on arrow keys on ACTION_DOWN.
        pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();

        // From page A one step right is page B, not page C.
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Adds one TextView per page to the container and returns that view as the page's key, so
     * isViewFromObject compares by identity and destroyItem removes the same view. With three
     * texts, texts[position] accepts only 0 to 2; any other position throws
     * ArrayIndexOutOfBoundsException.
     */
    private static class TextPagerAdapter extends PagerAdapter {
        private final String[] texts;

        TextPagerAdapter(String... texts) {
            this.texts = texts;
        }

        @Override
        public int getCount() {
            return texts.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView view = new TextView(container.getContext());
            view.setText(texts[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
