/*
 * Holds member orders.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MemberOrderView;

import java.util.ArrayList;
import java.util.List;

public class MemberOrderViewListResponse
{

	private List<MemberOrderView> orders;

	/**
	 * A null or empty field is returned as is, so the result can be null; otherwise a new list
	 * keeps the order and drops null orders.
	 */
	public List<MemberOrderView> getOrders()
	{
		if(orders == null || orders.isEmpty())
			return orders;
		List<MemberOrderView> list = new ArrayList<>();
		for(MemberOrderView view : orders)
		{
			if(view != null)
				list.add(view);
		}
		return list;
	}

}
