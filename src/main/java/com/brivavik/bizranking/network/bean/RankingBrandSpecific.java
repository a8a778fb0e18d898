/*
 * Splits brand ranking entries into two lists, high-end and performance, each held and returned as
 * the same reference the setter was given.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the list implementations and their elements
 * can be serialized as well.
 */
public class RankingBrandSpecific implements Serializable{
	private List<RankingBrandSpecificBean> specificTypeHighEnd;
	private List<RankingBrandSpecificBean> specificTypePerformance;

	public List<RankingBrandSpecificBean> getSpecificTypeHighEnd() {
		return specificTypeHighEnd;
	}

	public List<RankingBrandSpecificBean> getSpecificTypePerformance() {
		return specificTypePerformance;
	}

	public void setSpecificTypeHighEnd(List<RankingBrandSpecificBean> specificTypeHighEnd) {
		this.specificTypeHighEnd = specificTypeHighEnd;
	}

	public void setSpecificTypePerformance(List<RankingBrandSpecificBean> specificTypePerformance) {
		this.specificTypePerformance = specificTypePerformance;
	}

}
