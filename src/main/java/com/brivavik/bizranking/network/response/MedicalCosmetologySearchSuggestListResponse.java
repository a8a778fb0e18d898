/*
 * Holds search suggestions as a list returned as stored, with no filtering of null entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MedicalCosmetologySearchSuggest;

import java.util.List;

public class MedicalCosmetologySearchSuggestListResponse
{

	private List<MedicalCosmetologySearchSuggest> suggests;

	public List<MedicalCosmetologySearchSuggest> getSuggests()
	{
		return suggests;
	}

}
