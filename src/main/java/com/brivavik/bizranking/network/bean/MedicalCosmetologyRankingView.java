/*
 * Full medical cosmetology ranking, Serializable, with timing fields, a read count, a topLevelType
 * index and a list of sub-rankings. stared is the only field with a setter, so it is the one piece
 * of state callers can change after the object is built.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

import java.io.Serializable;
import java.util.List;

public class MedicalCosmetologyRankingView implements Serializable {
	private String guideCity;
	private int rankingId;
	private String title;
	private String photoUrl;
	private String slogan;
	private int readCount;
	private long createTime;
	private long lastPublishTime;
	private int topLevelType;
	private List<MedicalCosmetologySubRankingView> subRankings;

	private boolean stared;

	public long getCreateTime() {
		return createTime;
	}

	public String getGuideCity() {
		return guideCity;
	}

	public long getLastPublishTime() {
		return lastPublishTime;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getRankingId() {
		return rankingId;
	}

	/**
	 * Looks topLevelType up as an index into the medical_cosmetology_ranking_type string array;
	 * any value below 0 or at or beyond the array length returns an empty string, e.g. with three
	 * entries a type of 3 gives "".
	 */
	public String getRankingType(Context context) {
		String string = "";
		String[] rankingTypes = context.getResources().getStringArray(R.array.medical_cosmetology_ranking_type);
		if (topLevelType >= 0 && topLevelType < rankingTypes.length) {
			string = rankingTypes[topLevelType];
		}
		return string;
	}

	public int getReadCount() {
		return readCount;
	}

	public String getSlogan() {
		return slogan;
	}

	public List<MedicalCosmetologySubRankingView> getSubRankings() {
		return subRankings;
	}

	public String getTitle() {
		return title;
	}

	public int getTopLevelType() {
		return topLevelType;
	}
	
	public boolean isStared() {
		return stared;
	}
	
	public void setStared(boolean stared) {
		this.stared = stared;
	}

}
