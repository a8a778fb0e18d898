/*
 * Wraps one boxed Long goods id, which may be null.
 */
package com.brivavik.bizranking.network.request;

/**
 * 商品id
 *
 */
public class LongGoodsIdRequest {
	private Long goodsId;

	public LongGoodsIdRequest(Long goodsId) {
		this.goodsId = goodsId;
	}
}
