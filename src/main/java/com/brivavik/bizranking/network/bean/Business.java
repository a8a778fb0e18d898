/*
 * Holds one business listing as plain fields with getters and setters, plus a few values derived
 * on read. The location string stores "longitude,latitude", which getLongitude and getLatitude
 * split. getDistance combines that with the user's own location, read as JSON from
 * BizrankingPreHelper and parsed by Gson, and compareTo orders businesses by the result.
 * getAvgList joins the avgList entries with "/", and getRankingName and getSeq split description
 * on a full-width colon. setDistance stores a distance, but getDistance recomputes the value on
 * every call instead of reading that field.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.io.Serializable;
import java.util.List;

/**
 * Natural order is by distance from the saved user location, so each comparison reads preferences
 * and parses JSON twice; without a saved location every business compares equal.
 */
public class Business implements Serializable, Comparable<Business> {

	private String address;
	private String areaName;
	private String avg;
	private String currencyAvg;
	private String description;
	private float distance;
	private double duration;
	/**
	 * Formatted as "longitude,latitude", e.g. "116.4,39.9"; only the first comma is used to split
	 * it.
	 */
	private String location;
	private String name;
	private List<String> negativePoints;
	private String openingHours;
	private List<String> photoUrls;
	private List<String> positivePoints;
	private String recommends;
	private int serviceType;
	private String serviceName;
	private int starCount;
	private String staticMapImgUrl;
	private String summary;
	private List<Tag> tags;
	private List<String> tel;
	private String businessId;
	private boolean stared;
	private String videoUrl;
	private String currency;
	private List<BusinessAvgItem> avgList;

	public boolean isStared() {
		return stared;
	}

	public void setStared(boolean stared) {
		this.stared = stared;
	}

	/**
	 * @return true:空 false:不空
	 */
	public boolean emptyPoints() {
		// True only when both lists are null or empty; one non-empty list, positive or negative,
		// gives false.
		if ((positivePoints == null || positivePoints.isEmpty()) && (negativePoints == null || negativePoints.isEmpty())) {
			return true;
		}
		return false;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return the areaName
	 */
	public String getAreaName() {
		return areaName;
	}

	/**
	 * @return the avg
	 */
	public String getAvg() {
		return avg;
	}

	public String getAvgList() {
		// A null list gives "", and so does an empty one, since the loop never runs.
		if (avgList == null) {
			return "";
		}

		StringBuilder stringBuilder = new StringBuilder();

		for (int i = 0; i < avgList.size(); i++) {
			// The separator goes before every item but the first, so two items rendered "AX" and
			// "BY" give "AX/BY".
			if (i != 0) {
				stringBuilder.append("/");
			}
			stringBuilder.append(avgList.get(i).toString());
		}

		return stringBuilder.toString();
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCurrencyAvg() {
		return currencyAvg;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @return the distance
	 */
	public float getDistance() {
		// The saved user location is JSON; an empty or missing value leaves location null and the
		// result 0.
		String myLocationStr = BizrankingPreHelper.getMyLocation();
		Location location = null;
		if (!TextUtils.isEmpty(myLocationStr)) {
			location = new Gson().fromJson(myLocationStr, Location.class);
		}
		float distance = 0.0f;
		if (location != null) {
			// Each pair is latitude then longitude: the user's position first, this business
			// second.
			distance = MapUtil.calculateDistance(location.getLat(), location.getLon(), getLatitude(), getLongitude());
		}
		return distance;
	}

	/**
	 * @return the duration
	 */
	public float getDuration() {
		// Stored as a double and narrowed to float here.
		return (float) duration;
	}

	public float getFloatAvg() {
		// Throws when avg is null or not a number, as Float.parseFloat does.
		return Float.parseFloat(getAvg());
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		double latitude = 0;
		if (!TextUtils.isEmpty(location)) {
			// Latitude is the text after the first comma: "116.4,39.9" gives 39.9. With no comma,
			// indexOf gives -1 and the whole string is parsed; an empty or null location gives 0.
			int i = location.indexOf(",");
			latitude = Double.valueOf(location.substring(i + 1));
		}
		return latitude;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		double longitude = 0;
		if (!TextUtils.isEmpty(location)) {
			int i = location.indexOf(",");
			// Longitude is the text before the first comma: "116.4,39.9" gives 116.4; with no
			// comma, substring(0, -1) throws.
			longitude = Double.valueOf(location.substring(0, i));
		}
		return longitude;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the negativePoints
	 */
	public List<String> getNegativePoints() {
		return negativePoints;
	}

	/**
	 * @return the openingHours
	 */
	public String getOpeningHours() {
		return openingHours;
	}

	/**
	 * @return the photoUrls
	 */
	public List<String> getPhotoUrls() {
		return photoUrls;
	}


	public List<String> getPositivePoints() {
		return positivePoints;
	}

	public String getRankingName() {
		// Text before the first full-width colon; a description without one is returned whole, and
		// a null description throws.
		String[] split = description.split("：");
		return split[0];
	}

	public String getRecommends() {
		return recommends;
	}

	public String getSeq() {
		// Text after the first full-width colon, up to any second one, prefixed with ": ", so
		// "List：3" gives ": 3". With no colon, or nothing after it, split has one element and
		// split[1] throws.
		String[] split = description.split("：");
		return ": " + split[1];
	}

	public String getServiceName() {
		return serviceName;
	}

	public int getServiceType() {
		return serviceType;
	}

	/**
	 * @return the starCount
	 */
	public int getStarCount() {
		return starCount;
	}

	/**
	 * @return the staticMapImgUrl
	 */
	public String getStaticMapImgUrl() {
		return staticMapImgUrl;
	}

	public String getSummary() {
		return summary;
	}

	public List<Tag> getTags() {
		return tags;
	}

	/**
	 * @return the tel
	 */
	public List<String> getTel() {
		return tel;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @param areaName the areaName to set
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * @param avg the avg to set
	 */
	public void setAvg(String avg) {
		this.avg = avg;
	}

	public void setAvgList(List<BusinessAvgItem> avgList) {
		this.avgList = avgList;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCurrencyAvg(String currencyAvg) {
		this.currencyAvg = currencyAvg;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param distance the distance to set
	 */
	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(double duration) {
		this.duration = duration;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param negativePoints the negativePoints to set
	 */
	public void setNegativePoints(List<String> negativePoints) {
		this.negativePoints = negativePoints;
	}

	/**
	 * @param openingHours the openingHours to set
	 */
	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}

	/**
	 * @param photoUrls the photoUrls to set
	 */
	public void setPhotoUrls(List<String> photoUrls) {
		this.photoUrls = photoUrls;
	}

	public void setPositivePoints(List<String> positivePoints) {
		this.positivePoints = positivePoints;
	}

	public void setRecommends(String recommends) {
		this.recommends = recommends;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * @param starCount the starCount to set
	 */
	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}

	/**
	 * @param staticMapImgUrl the staticMapImgUrl to set
	 */
	public void setStaticMapImgUrl(String staticMapImgUrl) {
		this.staticMapImgUrl = staticMapImgUrl;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	/**
	 * @param tel the tel to set
	 */
	public void setTel(List<String> tel) {
		this.tel = tel;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	@Override
	public int compareTo(@NonNull Business another) {
		// Float distances are widened to double for Double.compare; both sides are recomputed
		// here, so changing the saved location changes the order.
		return Double.compare(this.getDistance(), another.getDistance());
	}
}
