// Stand-in for the Aliyun VOD player SDK (Aliyun's own repository, not served by the registry): the player,
// here on Android's MediaPlayer.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * Plays media through Android's MediaPlayer. The constructor hooks MediaPlayer's prepared,
 * completion and error callbacks so that each one sets the reported state and then calls the
 * matching listener, if one is set. prepareAsync resets the player before it takes a new source,
 * and any exception it meets becomes Error state plus an onError call with codes -1 and 0.
 */
public class AliyunVodPlayer implements IAliyunVodPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private PlayerState state = PlayerState.Idle;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public AliyunVodPlayer(Context context) {
        player.setOnPreparedListener(mp -> {
            state = PlayerState.Prepared;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            state = PlayerState.Completed;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = PlayerState.Error;
            if (onErrorListener != null) {
                onErrorListener.onError(what, extra, "play error");
            }
            return true;
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) { this.onPreparedListener = listener; }
    public void setOnCompletionListener(OnCompletionListener listener) { this.onCompletionListener = listener; }
    public void setOnErrorListener(OnErrorListener listener) { this.onErrorListener = listener; }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(percent));
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void surfaceChanged() {
    }

    public void prepareAsync(AliyunLocalSource source) {
        try {
            player.reset();
            player.setDataSource(source.getSource());
            player.prepareAsync();
        } catch (Exception e) {
            state = PlayerState.Error;
            if (onErrorListener != null) {
                onErrorListener.onError(-1, 0, String.valueOf(e.getMessage()));
            }
        }
    }

    public void start() {
        player.start();
        state = PlayerState.Started;
    }

    public void pause() {
        player.pause();
        state = PlayerState.Paused;
    }

    public void stop() {
        player.stop();
        state = PlayerState.Stopped;
    }

    public void release() {
        player.release();
        state = PlayerState.Released;
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public PlayerState getPlayerState() {
        return state;
    }
}
