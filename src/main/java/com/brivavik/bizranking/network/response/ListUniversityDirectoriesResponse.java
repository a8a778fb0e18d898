/*
 * Holds university ranking directories; getDirectories returns the stored list after passing it
 * through ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.UniversityRankingDirectory;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListUniversityDirectoriesResponse
{

	private List<UniversityRankingDirectory> directories;

	public List<UniversityRankingDirectory> getDirectories()
	{
		return ListUtils.removeNullObject(directories);
	}
}
