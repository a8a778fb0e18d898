/*
 * Wraps one institution view, returned as stored, so it may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionView;

public class MedicalCosmetologyInstitutionViewResponse
{

	private MedicalCosmetologyInstitutionView institution;

	public MedicalCosmetologyInstitutionView getInstitution()
	{
		return institution;
	}

}
