/*
 * Holds the full detail of one restaurant: media, contact details, facilities, signature dishes, a
 * secret visit report, grade and flags for reservations and private rooms. Fields are only read,
 * except stared, which setStared changes. A few getters derive values: the first photo, a zero
 * default for a missing spend, a drawable for the grade and whether the restaurant is a rated one.
 * SignatureDishView holds one entry of the signature dish list.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.R;

import java.math.BigDecimal;
import java.util.List;

public class CityServiceRestaurantView {

    private int belongType; // BelongTypeEnum枚举值,（0-评定餐厅,1-商户餐厅）
    private int restaurantId;
    private int restaurantType; // RestaurantTypeConstant的常量
    /**
     * Favorite flag; setStared is the only way to change it from outside.
     */
    private boolean stared;
    private double score; // 当belongType = 0为评定餐厅时，评定分数才为有效值，取值为总体评分
    private String title;
    private String logo;
    private String videoId;
    private String videoCover;
    private List<String> photoUrls;
    private String openingHours;
    private String telephone;
    private String address;
    /**
     * Kept as BigDecimal; getPerCapitaSpend converts it to double and uses 0 for null.
     */
    private BigDecimal perCapitaSpend;
    private String positiveComment;
    private String negativeComment;
    private long createTime;
    private List<String> tags;
    private List<String> cuisines;
    private List<String> diningScenes;
    private String guideCity; // 导览城市
    private GeoPoint location;
    private List<String> mainFacilities; // 主要设施
    private List<String> minorFacilities; // 次要设施
    private String secretReport; // 爆料
    private String secretTablePhotoUrl; // 攻略图地址
    private List<String> secretPhotoUrls; //  多图地址
    private long secretVisitDate;
    private int secretVisitNo;
    private String cityCode;
    private String cityName;
    private int businessAreaId;
    private String businessAreaName;
    /**
     * Each entry carries its own id, name and photo; see SignatureDishView.
     */
    private List<SignatureDishView> signatureDishes;
    private int grade; // RestaurantGradeEnum枚举值
    /**
     * Display text for the grade, kept apart from the numeric grade that getGradeIcon maps.
     */
    private String gradeTag;
    private boolean supportReserve;
    private boolean existPrivateRoom;

    public String getAddress() {
        return address;
    }

    public int getBusinessAreaId() {
        return businessAreaId;
    }

    public String getBusinessAreaName() {
        return businessAreaName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<String> getCuisines() {
        return cuisines;
    }

    public List<String> getDiningScenes() {
        return diningScenes;
    }

    /**
     * Returns photoUrls[0], or null when the list is null or empty.
     */
    public String getFirstPhotoUrl() {
        return photoUrls != null && photoUrls.size() > 0 ? photoUrls.get(0) : null;
    }

    public int getGrade() {
        return grade;
    }

    public int getGradeIcon() {
        // Grades 0 to 2 each get their own icon. Every other value, including negatives or grade
        // 3, falls to the default "pass" icon.
        switch (grade) {
            case 0:
                return R.drawable.icon_city_service_restaurant_excellent;
            case 1:
                return R.drawable.icon_city_service_restaurant_good;
            case 2:
                return R.drawable.icon_city_service_restaurant_middle;
            default:
                return R.drawable.icon_city_service_restaurant_pass;
        }
    }

    public String getGradeTag() {
        return gradeTag;
    }

    public String getGuideCity() {
        return guideCity;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getMainFacilities() {
        return mainFacilities;
    }

    public List<String> getMinorFacilities() {
        return minorFacilities;
    }

    public String getNegativeComment() {
        return negativeComment;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public double getPerCapitaSpend() {
        // Null becomes 0, so an absent spend looks the same as a real zero; doubleValue may round
        // amounts a double can't hold exactly.
        return perCapitaSpend == null ? 0 : perCapitaSpend.doubleValue();
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getPositiveComment() {
        return positiveComment;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public int getRestaurantType() {
        return restaurantType;
    }

    /**
     * Returns the raw double even when it is not meaningful; check isRestaurantRanking first,
     * because of the rule on the score field.
     */
    public double getScore() {
        return score;
    }

    public List<String> getSecretPhotoUrls() {
        return secretPhotoUrls;
    }

    public String getSecretReport() {
        return secretReport;
    }

    public String getSecretTablePhotoUrl() {
        return secretTablePhotoUrl;
    }

    public long getSecretVisitDate() {
        return secretVisitDate;
    }

    public int getSecretVisitNo() {
        return secretVisitNo;
    }

    public List<SignatureDishView> getSignatureDishes() {
        return signatureDishes;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isExistPrivateRoom() {
        return existPrivateRoom;
    }

    public boolean isRestaurantRanking() {
        // True only for belongType 0. Any other value, including 1 or values beyond the two listed
        // on the field, counts as not rated.
        return belongType == 0;
    }

    public boolean isStared() {
        return stared;
    }

    public boolean isSupportReserve() {
        return supportReserve;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }

    /**
     * One signature dish as listed by getSignatureDishes, with an id, a display name and a photo
     * URL.
     */
    public static class SignatureDishView {
        private int signatureDishId;
        private String photoUrl;
        private String signatureDishName;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getSignatureDishId() {
            return signatureDishId;
        }

        public String getSignatureDishName() {
            return signatureDishName;
        }
    }
}
