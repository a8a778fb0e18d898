/*
 * Holds a slogan, a statement and a list of top-level medical cosmetology types; only the type
 * list passes through ListUtils.removeNullObject, while the two strings are returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MedicalCosmetologyTopLevelTypeView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListTopLevelTypeResponse
{

	private String slogan;

	private String statement;

	private List<MedicalCosmetologyTopLevelTypeView> topLevelTypes;

	public String getSlogan()
	{
		return slogan;
	}

	public String getStatement()
	{
		return statement;
	}

	public List<MedicalCosmetologyTopLevelTypeView> getTopLevelTypes()
	{
		return ListUtils.removeNullObject(topLevelTypes);
	}

}
