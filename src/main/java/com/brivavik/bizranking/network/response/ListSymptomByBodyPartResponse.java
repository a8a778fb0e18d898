/*
 * Holds the symptoms for a body part; getSymptoms passes the stored list through
 * ListUtils.removeNullObject before returning it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDepartmentSymptomDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListSymptomByBodyPartResponse
{
	private List<HospitalDepartmentSymptomDisplayView> symptoms;

	public List<HospitalDepartmentSymptomDisplayView> getSymptoms()
	{
		return ListUtils.removeNullObject(symptoms);
	}

}
