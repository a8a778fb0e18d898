/*
 * Holds evaluation display views as a list returned as stored, unlike MultiEvaluationResponse,
 * which filters the same type.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;

import java.util.List;

public class MultiEvaluationDisplayViewListResponse
{

	private List<MultiEvaluationDisplayView> evaluations;

	public List<MultiEvaluationDisplayView> getEvaluations()
	{
		return evaluations;
	}
}
