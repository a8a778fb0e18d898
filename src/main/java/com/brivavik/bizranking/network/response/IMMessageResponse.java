/*
 * Holds a page of IM messages and hides certain system business types from callers.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MIMCMessageDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IMMessageResponse {

    private List<MIMCMessageDto> messages;

    private boolean isFilterMessage(String bizType) {
        return Objects.equals(bizType, "SYSTEM_STAFF_CHANGE") ||
                Objects.equals(bizType, "SYSTEM_STAFF_LEAVE") ||
                Objects.equals(bizType, "SYSTEM_CONVERSATION_FINISH");
    }

    /**
     * Builds a new list on each call, skipping the three bizTypes matched by isFilterMessage; a
     * null field gives an empty list.
     */
    public List<MIMCMessageDto> getMessages() {
        if (messages == null) {
            return new ArrayList<>();
        }
        List<MIMCMessageDto> result = new ArrayList<MIMCMessageDto>();
        if (!messages.isEmpty()) {
            for (MIMCMessageDto message : messages) {
                if (!isFilterMessage(message.getBizType())) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    /**
     * Looks at the raw list, so a page holding only filtered messages still allows loading more,
     * even though getMessages returns empty.
     */
    public boolean isCanLoadMore() {
        return messages != null && !messages.isEmpty();
    }
}
