/*
 * Wraps a single page of project search display views; the same page type is one of the three held
 * by MedicalCosmetologyGeneralSearchResponse.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyProjectSearchDisplayView;

public class MedicalCosmetologyProjectSearchDisplayViewDataPageResponse
{

	private DataPage<MedicalCosmetologyProjectSearchDisplayView> projectPage;

	public DataPage<MedicalCosmetologyProjectSearchDisplayView> getProjectPage()
	{
		return projectPage;
	}

}
