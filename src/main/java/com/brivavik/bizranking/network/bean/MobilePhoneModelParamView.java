/*
 * Holds one phone model's spec sheet. The top level carries identity, brand, sale time, price text
 * and photo, and six nested static classes group the parameters by appearance, screen, camera,
 * charging, system and extra features. Every getter returns its field as stored, so section
 * objects, lists and strings may be null. Measurements are kept as display strings and are not
 * parsed into numbers anywhere in these classes. Rear camera details sit one level deeper, inside
 * CameraAndPhoto.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class MobilePhoneModelParamView {
	private Long goodsId;// 商品ID
	/**
	 * The brand id is a String, while goodsId is a boxed Long that may be null.
	 */
	private String brandId;
	private String brandName;
	/**
	 * A primitive long, so it is 0 when the value is never set.
	 */
	private long saleTime;
	/**
	 * Price is kept only as text, so no numeric price is available from this class.
	 */
	private String salePriceText;
	private String photoUrl;
	private String title;// 商品名
	private Appearance appearance;// 外观
	private Screen screen;// 屏幕指标
	private CameraAndPhoto cameraAndPhoto;// 拍照相关
	private ChargeEndurance chargeEndurance;// 充电续航
	private OsAndHardware osAndHardware;// 系统和硬件
	private OtherFunction otherFunction;// 其它功能

	/**
	 * Feature flags are primitive booleans, so an absent value and an explicit false both read as
	 * false. Only the fingerprint and waterproof entries carry text.
	 */
	public static class OtherFunction {
		private String fingerprint;// 指纹
		private String waterProofLevelName;// 防水等级
		private boolean faceRecognition;// 人脸识别
		private boolean largeCapacityBattery;// 超大电池
		private boolean nfc;// NFC
		private boolean smallScreen;// 小直屏幕
		private boolean earphone35Mmjack;// 保留耳机3.5mm接口
		private boolean multiSpeaker;// 多扬声器
		private boolean network5G;// 5G网络
		private boolean storageExpansion;// 存储卡扩展
		private boolean infraredRemoteControl;// 红外遥控
		/**
		 * This boolean is separate from the String telephoto in RearCameraInfo, and nothing here
		 * keeps the two consistent.
		 */
		private boolean telephoto;// 长焦镜头
		private boolean highScoreScreen;// 高分屏

		public String getFingerprint() {
			return fingerprint;
		}

		public String getWaterProofLevelName() {
			return waterProofLevelName;
		}

		public boolean isEarphone35Mmjack() {
			return earphone35Mmjack;
		}

		public boolean isFaceRecognition() {
			return faceRecognition;
		}

		public boolean isHighScoreScreen() {
			return highScoreScreen;
		}

		public boolean isInfraredRemoteControl() {
			return infraredRemoteControl;
		}

		public boolean isLargeCapacityBattery() {
			return largeCapacityBattery;
		}

		public boolean isMultiSpeaker() {
			return multiSpeaker;
		}

		public boolean isNetwork5G() {
			return network5G;
		}

		public boolean isNfc() {
			return nfc;
		}

		public boolean isSmallScreen() {
			return smallScreen;
		}

		public boolean isStorageExpansion() {
			return storageExpansion;
		}

		public boolean isTelephoto() {
			return telephoto;
		}

	}

	/**
	 * The memory and storage lists hold option labels as strings and are returned as stored, so
	 * they may be null.
	 */
	public static class OsAndHardware {
		private String osName;// 操作系统
		private String soc;// soc
		private List<String> memoryNames;// 运行内存
		private List<String> storageProtocols;// 机身内存

		public List<String> getMemoryNames() {
			return memoryNames;
		}

		public String getOsName() {
			return osName;
		}

		public String getSoc() {
			return soc;
		}

		public List<String> getStorageProtocols() {
			return storageProtocols;
		}
	}

	/**
	 * Text for each rear lens, reachable only through CameraAndPhoto.getRearCameraInfo, so that
	 * section and this object both need null checks before use.
	 */
	public static class RearCameraInfo {
		private String mainCamera;// 主摄
		private String superWideAngle;// 超广角
		private String telephoto;// 长焦摄像头
		private String otherFuction;// 其它功能
		private String macro;// 微距

		public String getMacro() {
			return macro;
		}

		public String getMainCamera() {
			return mainCamera;
		}

		public String getOtherFuction() {
			return otherFuction;
		}

		public String getSuperWideAngle() {
			return superWideAngle;
		}

		public String getTelephoto() {
			return telephoto;
		}

	}

	/**
	 * Mixes a nested object for the rear camera, text for the front camera, and two boolean flags
	 * that default to false.
	 */
	public static class CameraAndPhoto {
		private RearCameraInfo rearCameraInfo;// 后置镜头-信息
		private String frontCamera;// 前置镜头
		private boolean opticalZoom;// 光学变焦
		private boolean opticalAntiShake;// 光学防抖

		public String getFrontCamera() {
			return frontCamera;
		}

		public RearCameraInfo getRearCameraInfo() {
			return rearCameraInfo;
		}

		public boolean isOpticalAntiShake() {
			return opticalAntiShake;
		}

		public boolean isOpticalZoom() {
			return opticalZoom;
		}
	}

	/**
	 * Battery, power and screen-time values are strings, so a caller that needs numbers must parse
	 * them itself. Wireless charging is a boolean that defaults to false.
	 */
	public static class ChargeEndurance {
		private String averageScreenTime;// 平均屏幕使用时长
		private String batteryCapacity;// 电池容量
		private String wiredChargingPower;// 有线充电功率
		private boolean wirelessCharging;// 无线充电功能

		public String getAverageScreenTime() {
			return averageScreenTime;
		}

		public String getBatteryCapacity() {
			return batteryCapacity;
		}

		public String getWiredChargingPower() {
			return wiredChargingPower;
		}

		public boolean isWirelessCharging() {
			return wirelessCharging;
		}

	}

	/**
	 * Every screen metric, including size, refresh rate and pixel density, is an unparsed string.
	 */
	public static class Screen {
		private String materialTypeName;// 屏幕材质
		private String screenTypeName;// 屏幕类型
		private String resolutionRatio;// 分辨率
		private String size;// 屏幕尺寸
		private String excitationBrightness;// 最高屏幕亮度
		private String pixelDensity;// 像素密度
		private String refreshRate;// 屏幕刷新率
		private String touchSamplingRate;// 屏幕触控采样率

		public String getExcitationBrightness() {
			return excitationBrightness;
		}

		public String getMaterialTypeName() {
			return materialTypeName;
		}

		public String getPixelDensity() {
			return pixelDensity;
		}

		public String getRefreshRate() {
			return refreshRate;
		}

		public String getResolutionRatio() {
			return resolutionRatio;
		}

		public String getScreenTypeName() {
			return screenTypeName;
		}

		public String getSize() {
			return size;
		}

		public String getTouchSamplingRate() {
			return touchSamplingRate;
		}

	}

	/**
	 * Dimensions and weight are strings. Colors and the two material lists allow several values
	 * each and may be null.
	 */
	public static class Appearance {
		private String thickness;// 厚度
		private String length;// 长度
		private String width;// 宽度
		private String weight;// 重量
		private List<String> colors;// 机身颜色
		private List<String> backCoverMaterialNames;// 后盖材质,数组
		private List<String> borderMaterialNames;// 边框材质,数组

		public List<String> getBackCoverMaterialNames() {
			return backCoverMaterialNames;
		}

		public List<String> getBorderMaterialNames() {
			return borderMaterialNames;
		}

		public List<String> getColors() {
			return colors;
		}

		public String getLength() {
			return length;
		}

		public String getThickness() {
			return thickness;
		}

		public String getWeight() {
			return weight;
		}

		public String getWidth() {
			return width;
		}
	}

	public String getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	/**
	 * Section getters may return null, so a chain such as getScreen().getSize() needs a check on
	 * the section first; the same applies to every section getter below.
	 */
	public Appearance getAppearance() {
		return appearance;
	}

	public CameraAndPhoto getCameraAndPhoto() {
		return cameraAndPhoto;
	}

	public ChargeEndurance getChargeEndurance() {
		return chargeEndurance;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public OsAndHardware getOsAndHardware() {
		return osAndHardware;
	}

	public OtherFunction getOtherFunction() {
		return otherFunction;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getSalePriceText() {
		return salePriceText;
	}

	public long getSaleTime() {
		return saleTime;
	}

	public Screen getScreen() {
		return screen;
	}

	public String getTitle() {
		return title;
	}

}
