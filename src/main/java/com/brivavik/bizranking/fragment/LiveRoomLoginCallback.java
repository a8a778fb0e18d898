/*
 * After login, the callback passes the held live room's author buyin id to the list fragment's
 * generateDouDianLiveRoomUrl; a failed login does nothing.
 */
package com.brivavik.bizranking.fragment;

import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.TikTokLiveRoomDisplayView;

class LiveRoomLoginCallback implements LoginManager.LoginCallback {
    final LiveRoomListFragment fragment;
    /**
     * Held since construction; onLogin reads its author buyin id only when it is called.
     */
    final TikTokLiveRoomDisplayView liveRoom;

    LiveRoomLoginCallback(LiveRoomListFragment fragment, TikTokLiveRoomDisplayView liveRoom) {
        this.fragment = fragment;
        this.liveRoom = liveRoom;
    }

    @Override
    public void onLogin() {
        fragment.generateDouDianLiveRoomUrl(liveRoom.getAuthorBuyinId());
    }

    @Override
    public void onLoginFailed() {
    }
}
