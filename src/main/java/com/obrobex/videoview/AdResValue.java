/*
 * Holds one ad's fields as strings with non-null defaults, filled through setters and read back
 * through mostly package-level getters. The style code decides the ad kind: "30" and "40" each
 * select a download directory in hasCache, and "50" is checked by isTablePlaque. hasCache looks
 * for "<fileName>.mp4" in that directory and creates the directory when it is absent. isExpired
 * compares valid_time, read as epoch seconds, against the current clock.
 */
package com.obrobex.videoview;

import java.io.File;
import java.util.ArrayList;

public class AdResValue {

	private String showMonitorUrl = "";
	private String clickMonitorUrl = "";
	private String linkUrl = "";
	private String videoUrl = "";
	/**
	 * Expected to hold a decimal count of seconds since the epoch; isExpired parses it, so the
	 * empty default makes that call throw NumberFormatException.
	 */
	private String valid_time = "";
	/**
	 * Default title returned by getMainTitle until setMainTitle replaces it.
	 */
	private String mainTitle = "示例公司";
	private String subTitle = "";
	private String location = "0";
	private String resource_url = "";
	/**
	 * Compared by exact string equality in isPeacock, isInformationFlow and isTablePlaque; any
	 * other value, including the empty default, matches none of them.
	 */
	private String style = "";
	private String content = "";
	private String downloadUrl = "";
	private int videoDuration = 0;
	private String background_image = "";
	private String deep_link_url = "";
	private String gifUrl = "";
	private String bid = "";
	private String space_id = "";
	private String creative_id = "";
	/**
	 * Base name of the cached video; hasCache appends ".mp4" to it.
	 */
	private String fileName = "";

	/**
	 * Stays null until setAdMonitorValues is called, since it has no initializer.
	 */
	private ArrayList<AdMonitorValue> adMonitorValues;

	protected ArrayList<AdMonitorValue> getAdMonitorValues() {
		return adMonitorValues;
	}

	protected String getBackground_image() {
		return background_image;
	}

	protected String getBid() {
		return bid;
	}

	protected String getClickMonitorUrl() {
		return clickMonitorUrl;
	}

	protected String getContent() {
		return content;
	}

	protected String getCreative_id() {
		return creative_id;
	}

	protected String getDeep_link_url() {
		return deep_link_url;
	}

	protected String getDownloadUrl() {
		return downloadUrl;
	}

	protected String getFileName() {
		return fileName;
	}

	protected String getGifUrl() {
		return gifUrl;
	}

	protected String getLinkUrl() {
		return linkUrl;
	}

	protected String getLocation() {
		return location;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	protected String getResource_url() {
		return resource_url;
	}

	protected String getShowMonitorUrl() {
		return showMonitorUrl;
	}

	protected String getSpace_id() {
		return space_id;
	}

	protected String getStyle() {
		return style;
	}

	public String getSubTitle() {
		return subTitle;
	}

	protected String getValid_time() {
		return valid_time;
	}

	protected int getVideoDuration() {
		return videoDuration;
	}

	protected String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * 已经被缓存过为true,反之false
	 */
	protected boolean hasCache() {
		// Stays null when style is neither "30" nor "40", for example "50" for a table plaque, and
		// the method then returns false.
		File filePath = null;
		if (isPeacock()) {
			filePath = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
		} else if (isInformationFlow()) {
			filePath = new File(
					Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW);
		}
		if (filePath == null) {
			return false;
		}
		if (!filePath.exists()) {
			// A query has a side effect here: it creates the directory if absent, the result of
			// mkdir is not checked, and only the named directory is created, not its parents.
			filePath.mkdir();
		}

		// With fileName "abc" this checks for the file "abc.mp4" inside the chosen directory.
		return new File(filePath, this.getFileName() + ".mp4").exists();
	}

	protected boolean isExpired() {
		// Milliseconds are divided by 1000 to match the seconds in valid_time: valid_time "1000"
		// at 2,000,000 ms gives 1000 < 2000, so the ad is expired, while equal values count as not
		// expired.
		return Long.parseLong(getValid_time()) < System.currentTimeMillis() / 1000L;
	}

	// 是否是信息流
	protected boolean isInformationFlow() {
		return this.style.equals(String.valueOf("40"));
	}

	// 是否是孔雀开屏
	protected boolean isPeacock() {
		return this.style.equals(String.valueOf("30"));
	}
	
	//是否是台板广告
	protected boolean isTablePlaque() {
		return this.style.equals(String.valueOf("50"));
	}

	protected void setAdMonitorValues(ArrayList<AdMonitorValue> adMonitorValues) {
		this.adMonitorValues = adMonitorValues;
	}

	protected void setBackground_image(String background_image) {
		this.background_image = background_image;
	}

	protected void setBid(String bid) {
		this.bid = bid;
	}

	protected void setClickMonitorUrl(String clickMonitorUrl) {
		this.clickMonitorUrl = clickMonitorUrl;
	}

	protected void setContent(String content) {
		this.content = content;
	}

	protected void setCreative_id(String creative_id) {
		this.creative_id = creative_id;
	}

	protected void setDeep_link_url(String deep_link_url) {
		this.deep_link_url = deep_link_url;
	}

	protected void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	protected void setFileName(String fileName) {
		this.fileName = fileName;
	}

	protected void setGifUrl(String gifUrl) {
		this.gifUrl = gifUrl;
	}

	protected void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	protected void setLocation(String location) {
		this.location = location;
	}

	protected void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	protected void setResource_url(String resource_url) {
		this.resource_url = resource_url;
	}

	protected void setShowMonitorUrl(String showMonitorUrl) {
		this.showMonitorUrl = showMonitorUrl;
	}

	protected void setSpace_id(String space_id) {
		this.space_id = space_id;
	}

	protected void setStyle(String style) {
		this.style = style;
	}

	protected void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	protected void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	protected void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	protected void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
