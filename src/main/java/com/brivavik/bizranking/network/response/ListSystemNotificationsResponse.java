/*
 * Holds system notification records.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SystemNotificationRecord;

import java.util.ArrayList;
import java.util.List;

public class ListSystemNotificationsResponse
{

	private List<SystemNotificationRecord> records;

	/**
	 * Builds a new list on each call, keeping the original order and skipping null records; a null
	 * or empty field gives an empty list, never null.
	 */
	public List<SystemNotificationRecord> getRecords()
    {
        List<SystemNotificationRecord> list = new ArrayList<>();
        if(records != null && !records.isEmpty())
        {
            for (SystemNotificationRecord record : records)
            {
                if(record != null)
                    list.add(record);
            }
        }
        return list;
    }

}
