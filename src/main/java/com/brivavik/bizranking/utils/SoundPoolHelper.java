/*
 * Plays short raw-resource sounds registered under string names through a SoundPool, and uses
 * Handler timers to track when a sound has finished. load stores each name's SoundPool sample id
 * and its duration in milliseconds. play starts that sample, sets a busy flag and posts a runnable
 * that clears the flag after the duration and may call the completion listener. The busy flag and
 * the completion listener are static, so every instance shares them: while any sound is marked
 * busy, further play calls are dropped unless stopCurrent is set. stopCurrentSound and release
 * cancel pending timers.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class SoundPoolHelper {
    /**
     * The public constants are AudioManager stream types. The TYPE annotation, kept only in
     * source, lets lint restrict the streamType constructor argument to these three.
     */
    public static final int TYPE_RING = AudioManager.STREAM_RING;
    public static final int TYPE_MUSIC = AudioManager.STREAM_MUSIC;
    public static final int TYPE_ALARM = AudioManager.STREAM_ALARM;

    @IntDef({TYPE_RING, TYPE_MUSIC, TYPE_ALARM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }

    /**
     * Receives SoundPool's load-complete event unchanged: the pool, the sample id and the status.
     */
    public interface OnLoadCompleteListener {
        void onLoadCompleted(SoundPool soundPool, int sampleId, int status);
    }

    public interface OnCompletedListener {
        void onCompleted();
    }


    private SoundPool soundPool;
    private MediaPlayer mediaPlayer;
    private int maxStream;
    /**
     * Maps each ringtone name to the sample id returned by SoundPool.load.
     */
    private Map<String, Integer> ringtoneIds;
    /**
     * Maps each ringtone name to its length in milliseconds from MediaPlayer.getDuration. play
     * uses it as the delay before the sound is treated as finished.
     */
    private Map<String, Integer> ringtoneDurations;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the helper must be built on
     * a thread that has a Looper. Its timers run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Static, so setting it on any instance replaces it for all instances.
     */
    private static OnCompletedListener onCompletedListener;
    /**
     * Static busy flag shared by all instances. It is cleared by the timer, by stopCurrentSound
     * and by release.
     */
    private static boolean isPlaying = false;
    /**
     * Stream id from the latest soundPool.play call, used to pause and stop that stream. SoundPool
     * returns 0 when play fails.
     */
    private int playingId;//正在播放的声音id

    /**
     * Defaults to one simultaneous stream on the music stream.
     */
    public SoundPoolHelper(OnLoadCompleteListener onLoadCompleteListener) {
        this(1, AudioManager.STREAM_MUSIC, onLoadCompleteListener);
    }

    public SoundPoolHelper(int maxStream, OnLoadCompleteListener onLoadCompleteListener) {
        this(maxStream, AudioManager.STREAM_MUSIC, onLoadCompleteListener);
    }

    public SoundPoolHelper(int maxStream, @SoundPoolHelper.TYPE int streamType, OnLoadCompleteListener onLoadCompleteListener){
        soundPool = new SoundPool(maxStream, streamType, 1);
        mediaPlayer = new MediaPlayer();
        this.maxStream = maxStream;
        ringtoneIds = new HashMap<>();
        ringtoneDurations = new HashMap<>();
        // Wrapping the caller's listener lets a null onLoadCompleteListener be passed; load events
        // are then ignored.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.onLoadCompleted(soundPool, sampleId, status);
                }
            }
        });
    }

    public SoundPoolHelper load(Context context, @NonNull String ringtoneName, @RawRes int ringtoneResId) {
        // SoundPool.load works asynchronously, so a play issued before onLoadCompleted for this
        // sample may give no sound. Loading an existing name again overwrites both map entries.
        ringtoneIds.put(ringtoneName, soundPool.load(context, ringtoneResId, 1));
        // A temporary MediaPlayer is created only to read the duration and is released straight
        // after.
        MediaPlayer tempMediaPlayer = MediaPlayer.create(context, ringtoneResId);
        ringtoneDurations.put(ringtoneName, tempMediaPlayer.getDuration());
        tempMediaPlayer.release();
        return this;
    }

    public void play(@NonNull String ringtoneName) {
        play(ringtoneName, false, false);
    }

    public void play(@NonNull String ringtoneName, boolean stopCurrent, boolean sendCompletedCallback) {
        play(ringtoneName, false, stopCurrent, sendCompletedCallback);
    }

    public void play(@NonNull String ringtoneName, boolean loop, boolean stopCurrent, final boolean sendCompletedCallback) {
        // Names that were never loaded are ignored silently.
        if (ringtoneIds.containsKey(ringtoneName)) {
            if (stopCurrent) {
                stopCurrentSound();
            }
            // While the shared flag is set, the request is dropped, not queued. Passing
            // stopCurrent clears the flag first, so the new sound can start.
            if (!isPlaying) {
                // A loop value of -1 repeats until the stream is stopped, and 0 plays once. Both
                // volumes and the rate are 1f, and the priority is 1.
                playingId = soundPool.play(ringtoneIds.get(ringtoneName), 1f, 1f, 1, loop ? -1 : 0, 1f);
                isPlaying = true;
                // For a 1500 ms sound, isPlaying turns false 1500 ms after the call. The listener
                // is called only if one is set and sendCompletedCallback was true.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isPlaying = false;
                        if (onCompletedListener != null && sendCompletedCallback) {
                            onCompletedListener.onCompleted();
                        }
                    }
                }, ringtoneDurations.get(ringtoneName));
            }
        }
    }

    public void release() {
        if (soundPool != null) {
            // The last stream is paused and stopped before the pool itself is released. A released
            // SoundPool cannot be used again, so this helper should not play after release.
            soundPool.pause(playingId);
            soundPool.stop(playingId);
            soundPool.release();
            isPlaying = false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mHandler != null) {
            // Removing every pending runnable means no completion callback can fire after release.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Assigns the static field, so the listener applies to every SoundPoolHelper instance.
     */
    public void setOnCompletedListener(OnCompletedListener onCompletedListener) {
        SoundPoolHelper.onCompletedListener = onCompletedListener;
    }

    /**
     * 立刻停止正在播放的声音
     */
    public void stopCurrentSound() {
        // This also cancels the pending timer, so it does not fire later or call the
        // completion listener.
        soundPool.pause(playingId);
        soundPool.stop(playingId);
        mHandler.removeCallbacksAndMessages(null);
        // Clearing the shared flag lets the next play call start immediately instead of waiting
        // for the cancelled timer.
        isPlaying = false;
    }

}
