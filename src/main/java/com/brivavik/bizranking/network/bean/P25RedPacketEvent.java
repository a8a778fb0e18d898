/*
 * Groups red packets under one background image and filters them by time each time they are read.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Iterator;
import java.util.List;

public class P25RedPacketEvent {
    private String          backgroundImageUrl;
    private List<P25RedPacket> redPackets;

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    /**
     * Removes in place every packet whose window does not contain the current time, with both ends
     * inclusive, and returns that same list. The removals persist, so a later call only sees what
     * remained. A null list is returned as null.
     */
    public List<P25RedPacket> getRedPackets() {
        if (this.redPackets != null) {
            Iterator<P25RedPacket> iterator = this.redPackets.iterator();
            while (iterator.hasNext()) {
                P25RedPacket item = iterator.next();
                // The clock is read again for each item, so entries close to a boundary are judged
                // against slightly different instants.
                long now = System.currentTimeMillis();
                if (now < item.getStartTime() || now > item.getEndTime()) {
                    iterator.remove();
                }
            }
        }
        return redPackets;
    }
}
