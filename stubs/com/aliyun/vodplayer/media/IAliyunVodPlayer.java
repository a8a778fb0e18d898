// Stand-in for the Aliyun VOD player SDK (Aliyun's own repository, not served by the registry): the
// player's states and listeners.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Error, Released
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(int arg0, int arg1, String msg);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }
}
