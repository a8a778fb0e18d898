/*
 * Holds evaluation display views and exposes only those whose type the view class reports as
 * supported.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;

import java.util.ArrayList;
import java.util.List;

public class MultiEvaluationResponse
{

	private List<MultiEvaluationDisplayView> evaluations;

	/**
	 * Builds a new list on each call, keeping the order and dropping nulls and any view whose type
	 * fails isSupportedType; a null or empty field yields an empty list.
	 */
	public List<MultiEvaluationDisplayView> getEvaluations()
	{
		List<MultiEvaluationDisplayView> list = new ArrayList<>();
		if (evaluations != null && !evaluations.isEmpty())
		{
			for (MultiEvaluationDisplayView view : evaluations)
			{
				if (view != null && MultiEvaluationDisplayView.isSupportedType(view.getType()))
					list.add(view);
			}
		}
		return list;
	}

}
