/*
 * Holds one recreation venue: media, contact details, facilities, a secret visit report, ranking
 * grade and a nested recommended project. Its fields have no setters except stared, so they are
 * filled from outside the class and only read here. Several getters derive values instead of
 * returning fields as stored: the first photo, a zero default for a missing per-capita spend,
 * grade-to-drawable mappings and a project layout type. getProjectType reads through
 * RecommendedProjectView and its ItemView list to check whether every project item carries a
 * photo.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;
import android.text.TextUtils;

import com.brivavik.bizranking.R;

import java.math.BigDecimal;
import java.util.List;

public class CityServiceRecreationView {

    private int recreationId;
    private int recreationType;
    private String title;
    private String logo;
    private String videoId; // 视频的ID
    private String videoCover; // 视频封面地址
    private List<String> photoUrls;
    private String openingHours;
    private String telephone;
    private String address;
    /**
     * Kept as BigDecimal; getPerCapitaSpend hands it out as a double with 0 standing in for null.
     */
    private BigDecimal perCapitaSpend;
    private String positiveComment;
    private String negativeComment;
    private long createTime;
    private long updateTime;
    private List<String> tags; // 标签
    private String guideCity;
    private GeoPoint location;
    private List<String> mainFacilities; // 主要设施
    private List<String> minorFacilities; // 不主要设施
    private String secretReport; // 爆料
    private String secretTablePhotoUrl; // 攻略图地址
    private List<String> secretPhotoUrls; //  多图地址
    private long secretVisitDate;
    private int secretVisitNo;
    private String secretTip;
    /**
     * The only field callers can change, through setStared; every other field is read-only from
     * outside.
     */
    private boolean stared;
    private RecommendedProjectView recommendedProject;
    private String cityCode;
    private String cityName;
    private int businessAreaId;
    private String businessAreaName;
    /**
     * 0, 1 and 2 are the grades listed above getGrade; both icon getters treat any other value the
     * same as 2.
     */
    private int grade;
    private List<CityServiceBriefComment> briefComments;
    private List<String> categoryNames;

    public String getAddress() {
        return address;
    }

    public List<CityServiceBriefComment> getBriefComments() {
        return briefComments;
    }

    public int getBusinessAreaId() {
        return businessAreaId;
    }

    public String getBusinessAreaName() {
        return businessAreaName;
    }

    public List<String> getCategoryNames() {
        return categoryNames;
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

    /**
     * Returns photoUrls[0], or null when the list is null or empty, so callers need a single null
     * check.
     */
    public String getFirstPhotoUrl() {
        return photoUrls != null && photoUrls.size() > 0 ? photoUrls.get(0) : null;
    }

    // 0： 金牌
    // 1：银牌
    // 2：铜牌
    public int getGrade() {
        return grade;
    }

    // 0： 金牌
    // 1：银牌
    // 2：铜牌
    public int getGradeIcon() {
        // Grades other than 0 and 1 fall through to the third icon, including negatives and values
        // above 2; grade 5, for example, shows the third-place icon.
        if (grade == 0) {
            return R.drawable.icon_city_service_recreation_first;
        } else if (grade == 1) {
            return R.drawable.icon_city_service_recreation_second;
        } else {
            return R.drawable.icon_city_service_recreation_third;
        }
    }

    // 0： 金牌
    // 1：银牌
    // 2：铜牌
    public int getGradeSmallIcon() {
        // Same fallback as getGradeIcon: only 0 and 1 get their own icons, and every other grade
        // gets the copper one.
        if (grade == 0) {
            return R.drawable.icon_city_service_recreation_gold;
        } else if (grade == 1) {
            return R.drawable.icon_city_service_recreation_silver;
        } else {
            return R.drawable.icon_city_service_recreation_copper;
        }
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
        // A missing spend reads as 0, so callers can't tell an absent value from a real zero;
        // doubleValue may round amounts a double can't hold exactly.
        return perCapitaSpend == null ? 0 : perCapitaSpend.doubleValue();
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getPositiveComment() {
        return positiveComment;
    }

    // recreationType 为 1 时返回 2；否则所有项目都有图片时返回 1，有缺图时返回 0
    public int getProjectType() {
        // Type 1 returns 2 at once without reading the recommended project.
        if (recreationType == 1) {
            return 2;
        } else {
            boolean allHaveViews = true;
            // For every other type the project and its item list are read directly, so
            // recommendedProject and its projectItems must be present at this point.
            List<RecommendedProjectView.ItemView> projectItems = getRecommendedProject().getProjectItems();
            // Stops at the first item whose photo URL is null or empty. Items with photos [a, "",
            // c] give 0, and an empty item list leaves the flag true and gives 1.
            for (RecommendedProjectView.ItemView item : projectItems) {
                if (TextUtils.isEmpty(item.getPhotoUrl())) {
                    allHaveViews = false;
                    break;
                }
            }
            return allHaveViews ? 1 : 0;
        }
    }

    public RecommendedProjectView getRecommendedProject() {
        return recommendedProject;
    }

    public int getRecreationId() {
        return recreationId;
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

    public String getSecretTip() {
        return secretTip;
    }

    public long getSecretVisitDate() {
        return secretVisitDate;
    }

    public int getSecretVisitNo() {
        return secretVisitNo;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isStared() {
        return stared;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }

    public static class RecommendedProjectView {
        /**
         * Index into the city_service_recreation_project_types string array, resolved by
         * getProjectTitle.
         */
        private int projectType;
        private List<ItemView> projectItems;

        public List<ItemView> getProjectItems() {
            return projectItems;
        }

        public String getProjectTitle(Context context) {
            // The array is read from resources on every call, which is why a Context is needed.
            String[] stringArray = context.getResources().getStringArray(R.array.city_service_recreation_project_types);
            // Out-of-range types return null instead of throwing; with a three-entry array,
            // projectType 3 or -1 both give null.
            if (projectType >= 0 && projectType < stringArray.length) {
                return stringArray[projectType];
            }
            return null;
        }

        public static class ItemView {

            private String title;
            private String summary;
            private String photoUrl;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getSummary() {
                return summary;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
