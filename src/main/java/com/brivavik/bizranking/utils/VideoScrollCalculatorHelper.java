/*
 * Chooses which video player in a RecyclerView to auto-play and which to pause once scrolling
 * settles, based on whether at least half of each player's height is on screen. The onScroll
 * overloads store the first visible index, the visible count and, in one overload, the scroll
 * direction. onScrollStateChanged, playVideo and playVideoInGrid read those values to scan child
 * views in the direction of travel. Starts and pauses are posted to main-thread handlers through
 * PlayRunnable and PauseRunnable, which act only if the needPlay or needPause flag is still set
 * when they run. When isNeedSaveProgress is set, playback positions are cached by play tag and
 * applied as a seek offset when that player next starts.
 */
package com.brivavik.bizranking.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.view.EmptyControlVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.HashMap;
import java.util.Map;

public class VideoScrollCalculatorHelper {
    /**
     * Set by either onScroll overload; used to judge whether the playing item has scrolled out of
     * range.
     */
    private int firstVisible = 0;
    /**
     * Used as an inclusive upper bound on child indexes, so a scan visits visibleCount + 1
     * children; getChildAt returns null past the last child, and the null checks skip those.
     */
    private int visibleCount = 0;
    /**
     * View id looked up inside each child to find its player.
     */
    private int playId;
    /**
     * Position of the player currently chosen for playback, taken from getPlayPosition; -1 means
     * none.
     */
    private int playingPosition = -1;
    /**
     * Cleared at the start of every scan, so a PlayRunnable posted earlier does nothing unless a
     * later pass sets the flag again.
     */
    private boolean needPlay = false;
    private boolean needPause = false;
    /**
     * Set by toPlay as soon as the start is posted, before the player actually starts.
     */
    private boolean isPlaying = false;
    private boolean isEnable = true;
    /**
     * Maps a player's play tag to the position it had when it was last paused by a scan.
     */
    private Map<String, Long> playCurrentPositionCache;
    private boolean isNeedSaveProgress = true;

    /**
     * Both handlers use the main looper, so posted start and pause calls run on the UI thread
     * whatever thread builds this helper.
     */
    private Handler playHandler;
    private Handler pauseHandler;

    /**
     * The last posted runnable of each kind is kept so that a newer request can cancel it before
     * it runs.
     */
    private PauseRunnable pauseRunnable;
    private PlayRunnable playRunnable;

    /**
     * Only the four-argument onScroll sets this; the two-argument overload leaves the last
     * direction in place.
     */
    private boolean isScrollUp = false;

    public VideoScrollCalculatorHelper(int playId, boolean isNeedSaveProgress) {
        this.playId = playId;
        this.isNeedSaveProgress = isNeedSaveProgress;
        playCurrentPositionCache = new HashMap<>();
        playHandler = new Handler(Looper.getMainLooper());
        pauseHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Cancels any pause still waiting and posts a new one, so at most one pause is pending at a
     * time.
     */
    private void toPause(EmptyControlVideoPlayer gsyBaseVideoPlayer) {
        isPlaying = false;
        if (pauseRunnable != null) {
            pauseHandler.removeCallbacks(pauseRunnable);
            pauseRunnable = null;
        }

        pauseRunnable = new PauseRunnable(gsyBaseVideoPlayer);
        pauseHandler.post(pauseRunnable);
    }

    /**
     * Sets isPlaying before posting, so later checks in the same pass that test !isPlaying skip
     * starting a second player.
     */
    private void toPlay(EmptyControlVideoPlayer gsyBaseVideoPlayer) {
        isPlaying = true;
        if (playRunnable != null) {
            playHandler.removeCallbacks(playRunnable);
            playRunnable = null;
        }
        playRunnable = new PlayRunnable(gsyBaseVideoPlayer);
        playHandler.post(playRunnable);
    }

    /**
     * Leaves isScrollUp unchanged, so playVideo keeps using the direction from the last
     * four-argument call.
     */
    public void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount) {
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;
    }

    public void onScrollStateChanged(RecyclerView view, int state) {
        // Players are picked only once scrolling stops.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Only this path checks isEnable; direct calls to playVideo or playVideoInGrid ignore
            // it.
            if (isEnable) {
                playVideo(view);
            }
        }
    }

    /**
     * Has three paths: scrolling up with nothing playing scans children bottom to top at once,
     * while scrolling up or down with a player active may first release it and then scan after a
     * delay.
     */
    void playVideo( final RecyclerView view) {
        if (view == null) {
            return;
        }


        final RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        // Resetting both flags means runnables from an earlier pass that have not run yet are
        // skipped.
        needPlay = false;
        needPause = false;
        if (isScrollUp) {
            if (!isPlaying) {
                // Scans from the bottom, so the lowest qualifying player is started; needPlay then
                // blocks any others in this pass.
                for (int i = visibleCount; i >= 0; i--) {

                    if (layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(playId) != null) {
                        EmptyControlVideoPlayer gsyBaseVideoPlayer = layoutManager.getChildAt(i).findViewById(playId);
                        Rect rect = new Rect();
                        // getLocalVisibleRect returns false when the view is entirely off screen,
                        // and it fills rect with the part that is still visible.
                        boolean isVisible = gsyBaseVideoPlayer.getLocalVisibleRect(rect);
                        int size = gsyBaseVideoPlayer.getHeight();
                        // Integer division halves the height: for a height of 301 the threshold is
                        // 150, so 150 visible pixels are enough.
                        if (rect.bottom - rect.top >= size / 2 && isVisible) {
                            // Only players in states 0, 5, 6 or 7 are started; a player in any
                            // other state, including 2, is left alone.
                            if (gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 0
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 6
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 7
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 5) {
                                if (!isPlaying && !needPlay) {
                                    playingPosition = gsyBaseVideoPlayer.getPlayPosition();
                                    needPlay = true;
                                    toPlay(gsyBaseVideoPlayer);
                                }

                            }
                        } else {
                            // Players less than half visible are paused only when in state 2, and
                            // their position is cached first so a later start can seek back to it.
                            if (gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 2) {
                                playingPosition = -1;
                                needPause = true;
                                if (isNeedSaveProgress)
                                    playCurrentPositionCache.put(gsyBaseVideoPlayer.getPlayTag(), gsyBaseVideoPlayer.getCurrentPositionWhenPlaying());
                                toPause(gsyBaseVideoPlayer);
                            }

                        }
                    }
                }
            } else {
                // The playing item counts as gone when its position is past firstVisible +
                // visibleCount; e.g. first 10, count 3 and playing 14 gives 14 > 13, so every
                // video is released.
                boolean isNeedPlayNew = playingPosition > firstVisible + visibleCount;
                if(isNeedPlayNew) {
                    GSYVideoManager.releaseAllVideos();
                    isPlaying = false;
                    playingPosition = -1;
                }
                // After a release, the scan waits 500 ms; otherwise it is posted with no delay.
                int time = isNeedPlayNew ? 500 : 0;
                view.postDelayed(() -> {
                    // When nothing was released, playingPosition - 1 is used as a child index to
                    // start from, so the scan covers only children above it.
                    for (int i = isNeedPlayNew ? visibleCount : playingPosition-1; i >=0; i--) {
                        if (layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(playId) != null) {
                            EmptyControlVideoPlayer gsyBaseVideoPlayer = layoutManager.getChildAt(i).findViewById(playId);
                            Rect rect = new Rect();
                            boolean isVisible = gsyBaseVideoPlayer.getLocalVisibleRect(rect);
                            int size = gsyBaseVideoPlayer.getHeight();
                            if (rect.bottom - rect.top >= size / 2 && isVisible) {
                                if (gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 0
                                        || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 6
                                        || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 7
                                        || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 5) {
                                    // Unlike the other scans, this one does not test isPlaying
                                    // before starting a player.
                                    try {
                                        playingPosition = gsyBaseVideoPlayer.getPlayPosition();

                                        needPlay = true;
                                        toPlay(gsyBaseVideoPlayer);
                                        // Return ends the posted scan after the first player
                                        // starts; a NullPointerException is swallowed, and the
                                        // loop moves on to the next child.
                                        return;
                                    } catch (NullPointerException e) {

                                    }
                                }
                            }
                        }
                    }
                },time);
            }
        } else {
            // Scrolling down releases the player only when one is active and its position is above
            // the first visible item, such as playing 3 with first visible 5.
            boolean isNeedPlayNew = isPlaying && playingPosition < firstVisible && playingPosition != -1;
            if(isNeedPlayNew) {
                GSYVideoManager.releaseAllVideos();
                isPlaying = false;
                playingPosition = -1;
            }

            int time = isNeedPlayNew ? 500 : 0;

            view.postDelayed(() -> {
                // Scans from the top, so the highest qualifying player wins.
                for (int i = 0; i <= visibleCount; i++) {
                    if (layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(playId) != null) {
                        EmptyControlVideoPlayer gsyBaseVideoPlayer = layoutManager.getChildAt(i).findViewById(playId);
                        Rect rect = new Rect();
                        boolean isVisible = gsyBaseVideoPlayer.getLocalVisibleRect(rect);
                        int size = gsyBaseVideoPlayer.getHeight();
                        if (rect.bottom - rect.top >= size / 2 && isVisible) {
                            if (gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 0
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 6
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 7
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 5) {

                                if (!isPlaying && !needPlay) {

                                    playingPosition = gsyBaseVideoPlayer.getPlayPosition();

                                    needPlay = true;
                                    toPlay(gsyBaseVideoPlayer);
                                }
                            }
                        } else {
                            if (gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 2) {
                                playingPosition = -1;
                                needPause = true;
                                // Progress here is cached only when isNeedSaveProgress is set.
                                if (isNeedSaveProgress) {
                                    playCurrentPositionCache.put(gsyBaseVideoPlayer.getPlayTag(), gsyBaseVideoPlayer.getCurrentPositionWhenPlaying());
                                }
                                toPause(gsyBaseVideoPlayer);
                            }
                        }
                    }
                }
            },time);




        }
    }

    /**
     * Takes the direction as an argument rather than from isScrollUp, and steps child indexes by
     * spanCount, so one child per row is tested; e.g. spanCount 2 and visibleCount 5 visits
     * children 0, 2 and 4 when scrolling down.
     */
    public void playVideoInGrid(RecyclerView view, int spanCount, boolean isScrollUp) {
        if (view == null) {
            return;
        }

        // The cast throws ClassCastException if the list does not use a GridLayoutManager.
        final GridLayoutManager layoutManager = (GridLayoutManager) view.getLayoutManager();
        needPlay = false;
        needPause = false;
        if (isScrollUp) {
            if (isPlaying) {
                // While a player is active, walks up a row at a time from playingPosition -
                // spanCount and hands playback to the first qualifying player it finds.
                for (int i = playingPosition - spanCount; i >= 0; i = i - spanCount) {
                    if (layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(playId) != null) {

                        EmptyControlVideoPlayer gsyBaseVideoPlayer = layoutManager.getChildAt(i).findViewById(playId);
                        Rect rect = new Rect();
                        boolean isVisible = gsyBaseVideoPlayer.getLocalVisibleRect(rect);
                        int size = gsyBaseVideoPlayer.getHeight();
                        if (rect.bottom - rect.top >= size / 2 && isVisible) {
                            if (gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 0
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 6
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 7
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 5) {
                                try {
                                    // If the old item is not laid out, findViewByPosition returns
                                    // null, and the NullPointerException is swallowed before
                                    // anything is paused or started.
                                    EmptyControlVideoPlayer oldGsyBaseVideoPlayer = (EmptyControlVideoPlayer) layoutManager.findViewByPosition(playingPosition).findViewById(playId);
                                    // playingPosition is reset while the old player is paused and
                                    // then set to the new player's position.
                                    playingPosition = -1;
                                    needPause = true;
                                    if (isNeedSaveProgress) {
                                        playCurrentPositionCache.put(oldGsyBaseVideoPlayer.getPlayTag(), oldGsyBaseVideoPlayer.getCurrentPositionWhenPlaying());
                                    }
                                    toPause(oldGsyBaseVideoPlayer);

                                    playingPosition = gsyBaseVideoPlayer.getPlayPosition();
                                    needPlay = true;
                                    toPlay(gsyBaseVideoPlayer);
                                    return;
                                } catch (NullPointerException e) {

                                }
                            }
                        }
                    }
                }
            } else {
                // With nothing playing, walks up from visibleCount one row at a time, starting the
                // lowest qualifying player and pausing players in state 2 that are less than half
                // visible.
                for (int i = visibleCount; i >= 0; i = i - spanCount) {

                    if (layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(playId) != null) {
                        EmptyControlVideoPlayer gsyBaseVideoPlayer = layoutManager.getChildAt(i).findViewById(playId);
                        Rect rect = new Rect();
                        boolean isVisible = gsyBaseVideoPlayer.getLocalVisibleRect(rect);
                        int size = gsyBaseVideoPlayer.getHeight();
                        if (rect.bottom - rect.top >= size / 2 && isVisible) {
                            if (gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 0
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 6
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 7
                                    || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 5) {
                                if (!isPlaying && !needPlay) {
                                    playingPosition = gsyBaseVideoPlayer.getPlayPosition();
                                    needPlay = true;
                                    toPlay(gsyBaseVideoPlayer);

                                }
                            }
                        } else {
                            if (gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 2) {

                                playingPosition = -1;
                                needPause = true;
                                if (isNeedSaveProgress)
                                    playCurrentPositionCache.put(gsyBaseVideoPlayer.getPlayTag(), gsyBaseVideoPlayer.getCurrentPositionWhenPlaying());
                                toPause(gsyBaseVideoPlayer);

                            }

                        }
                    }


                }
            }

        } else {
            // Scrolling down walks rows from the top, with the same play and pause rules as the
            // upward scan.
            for (int i = 0; i <= visibleCount; i = i + spanCount) {
                if (layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(playId) != null) {
                    EmptyControlVideoPlayer gsyBaseVideoPlayer = layoutManager.getChildAt(i).findViewById(playId);
                    Rect rect = new Rect();
                    boolean isVisible = gsyBaseVideoPlayer.getLocalVisibleRect(rect);
                    int size = gsyBaseVideoPlayer.getHeight();
                    if (rect.bottom - rect.top >= size / 2 && isVisible) {
                        if (gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 0
                                || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 6
                                || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 7
                                || gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 5) {
                            if (!isPlaying && !needPlay) {
                                playingPosition = gsyBaseVideoPlayer.getPlayPosition();
                                needPlay = true;
                                toPlay(gsyBaseVideoPlayer);
                            }
                        }
                    } else {
                        if (gsyBaseVideoPlayer.getCurrentPlayer().getCurrentState() == 2) {
                            playingPosition = -1;
                            needPause = true;
                            if (isNeedSaveProgress)
                                playCurrentPositionCache.put(gsyBaseVideoPlayer.getPlayTag(), gsyBaseVideoPlayer.getCurrentPositionWhenPlaying());
                            toPause(gsyBaseVideoPlayer);
                        }

                    }
                }
            }
        }


    }

    /**
     * Removing the entry means the next PlayRunnable for that tag sets no seek offset.
     */
    public void resetPlayCurrentPosition(String key) {
        if (playCurrentPositionCache != null)
            playCurrentPositionCache.remove(key);
    }

    /**
     * Stores the active player's position without pausing it; a NullPointerException, for example
     * when that item is not laid out, is swallowed and nothing is stored.
     */
    public void saveProgressWhenPause(RecyclerView recyclerView) {
        if (playingPosition != -1&& recyclerView!=null) {
            try {
                GSYVideoView gsyBaseVideoPlayer = (EmptyControlVideoPlayer) recyclerView.getLayoutManager().findViewByPosition(playingPosition).findViewById(playId);
                if (isNeedSaveProgress)
                    playCurrentPositionCache.put(gsyBaseVideoPlayer.getPlayTag(), gsyBaseVideoPlayer.getCurrentPositionWhenPlaying());
            } catch (NullPointerException e) {

            }
        }

    }

    /**
     * Bound to one player when posted; it reads needPlay when it runs, not when it was created.
     */
    private class PlayRunnable implements Runnable {
        EmptyControlVideoPlayer gsyBaseVideoPlayer;

        public PlayRunnable(EmptyControlVideoPlayer gsyBaseVideoPlayer) {
            this.gsyBaseVideoPlayer = gsyBaseVideoPlayer;
        }

        @Override
        public void run() {
            // Plays only when PlatformUtil.isWifiNetWork() returns true; otherwise needPlay stays
            // set while isPlaying remains true.
            if (PlatformUtil.isWifiNetWork() && needPlay) {
                if (isNeedSaveProgress) {
                    if (playCurrentPositionCache.containsKey(gsyBaseVideoPlayer.getPlayTag())) {
                        // Applies the cached position, if any, before startPlayLogic so playback
                        // resumes from it.
                        gsyBaseVideoPlayer.setSeekOnStart(playCurrentPositionCache.get(gsyBaseVideoPlayer.getPlayTag()));
                    }
                }

                gsyBaseVideoPlayer.startPlayLogic();
                // Clearing the flag stops a duplicate run from the same pass.
                needPlay = false;
            }

        }
    }

    /**
     * Lets the caller report a player it started itself, so later scans treat that position as
     * active.
     */
    public void setPlaying(int playingPosition){
        this.isPlaying = true;
        this.playingPosition = playingPosition;
    }

    /**
     * Pauses only if needPause is still set when it runs, then clears the flag.
     */
    private class PauseRunnable implements Runnable {
        EmptyControlVideoPlayer gsyBaseVideoPlayer;

        public PauseRunnable(EmptyControlVideoPlayer gsyBaseVideoPlayer) {
            this.gsyBaseVideoPlayer = gsyBaseVideoPlayer;
        }

        @Override
        public void run() {
            if (needPause) {
                gsyBaseVideoPlayer.onVideoPause();
                needPause = false;
            }
        }
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Changing this flag alone does not touch playingPosition, which the release checks also read.
     */
    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * Records the direction that playVideo uses when choosing its scan order.
     */
    public void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, boolean isScrollUp) {
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;
        this.isScrollUp = isScrollUp;
    }
}
