/*
 * Wraps a single page of institution search display views, returned as stored and possibly null;
 * the same page type appears in MedicalCosmetologyGeneralSearchResponse.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionSearchDisplayView;

public class MedicalCosmetologyInstitutionSearchDisplayViewDataPageResponse
{

	private DataPage<MedicalCosmetologyInstitutionSearchDisplayView> institutionPage;

	public DataPage<MedicalCosmetologyInstitutionSearchDisplayView> getInstitutionPage()
	{
		return institutionPage;
	}

}
