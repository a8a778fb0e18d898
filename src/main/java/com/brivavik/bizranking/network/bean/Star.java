/*
 * Record for a target item with id, type, display text and an untyped viewObject. The typed
 * getters each convert viewObject into one concrete view class by serialising it to a Gson JSON
 * tree and deserialising that tree into the requested type. No getter checks targetType, so the
 * caller must pick the getter that matches the kind of target.
 */
package com.brivavik.bizranking.network.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class Star {

	private String targetId;
	private int targetType;
	private String remark;
	private String title;
	private String summary;
	private String photoUrl;
	private long createTime;
	private boolean targetDeleted;
	private boolean isRecommend;

	/**
	 * Untyped payload. When Gson fills an Object field from JSON it produces maps and lists rather
	 * than a view class, which is why the typed getters reconvert it.
	 */
	private Object viewObject;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getTargetType() {
		return targetType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	
	public boolean isTargetDeleted() {
		return targetDeleted;
	}

	public void setTargetDeleted(boolean targetDeleted) {
		this.targetDeleted = targetDeleted;
	}
	
	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public Object getViewObject() {
		return viewObject;
	}

	public void setViewObject(Object viewObject) {
		this.viewObject = viewObject;
	}
	
	/**
	 * Returns null when viewObject is null. Otherwise it builds a new Gson and round-trips
	 * viewObject through toJsonTree and fromJson. Each call returns a fresh object, so changes to
	 * it do not write back to viewObject. Fields absent from the payload keep their Java defaults.
	 */
	public KolRankingStarView getKolRankingStarView(){
		Type type = new TypeToken<KolRankingStarView>(){}.getType();
		Gson gson = new Gson();
		if(getViewObject()!=null){
			return gson.fromJson(gson.toJsonTree(getViewObject()), type);
		}
		return null;
		
	}
	
	/**
	 * Performs the same round-trip conversion as the getter above, targeting RestaurantStarView.
	 */
	public RestaurantStarView getRestaurantView(){
		Type type = new TypeToken<RestaurantStarView>(){}.getType();
		Gson gson = new Gson();
		if(getViewObject()!=null){
			return gson.fromJson(gson.toJsonTree(getViewObject()), type);
		}
		return null;
		
	}
	
	/**
	 * Performs the same round-trip conversion as the getter above, targeting RecreationStarView.
	 */
	public RecreationStarView getRecreationStarView(){
		Type type = new TypeToken<RecreationStarView>(){}.getType();
		Gson gson = new Gson();
		if(getViewObject()!=null){
			return gson.fromJson(gson.toJsonTree(getViewObject()), type);
		}
		return null;
		
	}
	
	/**
	 * Performs the same round-trip conversion as the getter above, targeting
	 * MultiEvaluationDisplayView.
	 */
	public MultiEvaluationDisplayView getMultiEvaluationDisplayView(){
		Type type = new TypeToken<MultiEvaluationDisplayView>(){}.getType();
		Gson gson = new Gson();
		if(getViewObject()!=null){
			return gson.fromJson(gson.toJsonTree(getViewObject()), type);
		}
		return null;
		
	}
	
	/**
	 * Performs the same round-trip conversion as the getter above, targeting ScenicAreaStarView.
	 */
	public ScenicAreaStarView getScenicAreaStarView(){
		Type type = new TypeToken<ScenicAreaStarView>(){}.getType();
		Gson gson = new Gson();
		if(getViewObject()!=null){
			return gson.fromJson(gson.toJsonTree(getViewObject()), type);
		}
		return null;
		
	}
	
	/**
	 * Performs the same round-trip conversion as the getter above, targeting HotelStarView.
	 */
	public HotelStarView getHotelStarView(){
		Type type = new TypeToken<HotelStarView>(){}.getType();
		Gson gson = new Gson();
		if(getViewObject()!=null){
			return gson.fromJson(gson.toJsonTree(getViewObject()), type);
		}
		return null;
		
	}

    /**
     * Performs the same round-trip conversion as the getter above, targeting Evaluation.
     */
    public Evaluation getEvaluation() {
        Type type = new TypeToken<Evaluation>(){}.getType();
        Gson gson = new Gson();
        if(getViewObject()!=null){
            return gson.fromJson(gson.toJsonTree(getViewObject()), type);
        }
        return null;
    }
}
