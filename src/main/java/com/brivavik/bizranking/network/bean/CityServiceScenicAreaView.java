/*
 * Holds one scenic area's details as received: text guides, media ids, contact data, location, and
 * nested lists of albums, routes, tips and evaluation cards. Most getters return fields as stored,
 * so the lists may be null. A few derive values instead: the first album photo, whether more
 * photos exist, a drawable for the guide level, and an id that falls back to 0. Only the stared
 * flag can be changed after the object is built.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.R;

import java.io.Serializable;
import java.util.List;

public class CityServiceScenicAreaView {
    private String address;
    private String cityCode;
    private String cover;
    private String detailedGuide;
    private String guideCity;
    private int guideLevel;
    private Integer id;
    private GeoPoint location;
    private String logo;
    private String naviAddress;
    private String phone;
    private String schedule;
    private String secretSummary;
    private String summary;
    private String trapAvoidance;
    private String videoCover;
    private String videoId;
    private List<CityServiceContentCardView> hotelEvaluations;
    private List<CityServiceContentCardView> restaurantEvaluations;
    private List<RouteView> routes;
    private List<AlbumView> scenicAreaAlbums;
    private List<SecretTipView> secretTips;
    private List<String> secretPhotoUrls;
    private List<String> tags;
    private boolean mapMode;
    private String title;
    /**
     * The only field with a setter, so it can be changed in place after the rest of the object is
     * filled.
     */
    private boolean stared;

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCover() {
        return cover;
    }

    public String getDetailedGuide() {
        return detailedGuide;
    }

    /**
     * Walks to the first photo of the first album. Returns null when the album list is null or
     * empty, when its first entry is null, or when that album has no photos.
     */
    public String getFirstPhotoUrl() {
        if (scenicAreaAlbums != null && scenicAreaAlbums.size() > 0) {
            AlbumView albumView = scenicAreaAlbums.get(0);
            if (albumView != null && albumView.getPhotoUrls() != null && albumView.getPhotoUrls().size() > 0) {
                return albumView.getPhotoUrls().get(0);
            }
        }
        return null;
    }

    public String getGuideCity() {
        return guideCity;
    }

    public int getGuideLevel() {
        return guideLevel;
    }

    /**
     * Multiplies guideLevel by ten and switches on the product: 2 gives 20 and score_60, 5 gives
     * 50 and score_75, and both 9 and 10 give score_95. Any other level, such as 0, 1 or 11, falls
     * to the default score_55.
     */
    public int getGuideLevelIcon() {
        switch (guideLevel * 10) {
            case 20:
                return R.drawable.icon_city_service_scenic_area_score_60;
            case 30:
                return R.drawable.icon_city_service_scenic_area_score_65;
            case 40:
                return R.drawable.icon_city_service_scenic_area_score_70;
            case 50:
                return R.drawable.icon_city_service_scenic_area_score_75;
            case 60:
                return R.drawable.icon_city_service_scenic_area_score_80;
            case 70:
                return R.drawable.icon_city_service_scenic_area_score_85;
            case 80:
                return R.drawable.icon_city_service_scenic_area_score_90;
            case 90:
            case 100:
                return R.drawable.icon_city_service_scenic_area_score_95;
            default:
                return R.drawable.icon_city_service_scenic_area_score_55;
        }
    }

    public List<CityServiceContentCardView> getHotelEvaluations() {
        return hotelEvaluations;
    }

    /**
     * Unboxes the nullable id and gives 0 when it is absent, so callers never unbox null.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public String getNaviAddress() {
        return naviAddress;
    }

    public String getPhone() {
        return phone;
    }

    public List<CityServiceContentCardView> getRestaurantEvaluations() {
        return restaurantEvaluations;
    }

    public List<RouteView> getRoutes() {
        return routes;
    }

    public List<AlbumView> getScenicAreaAlbums() {
        return scenicAreaAlbums;
    }

    public String getSchedule() {
        return schedule;
    }

    public List<String> getSecretPhotoUrls() {
        return secretPhotoUrls;
    }

    public String getSecretSummary() {
        return secretSummary;
    }

    public List<SecretTipView> getSecretTips() {
        return secretTips;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getTrapAvoidance() {
        return trapAvoidance;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * True when there are at least two albums, even without looking inside them. Also true when
     * the single album holds two or more photo URLs. An absent or empty album list, a null first
     * album, or only one photo gives false.
     */
    public boolean hasMorePictures() {
        if (scenicAreaAlbums != null && scenicAreaAlbums.size() > 0) {
            if (scenicAreaAlbums.size() > 1) {
                return true;
            } else {
                AlbumView albumView = scenicAreaAlbums.get(0);
                if (albumView != null && albumView.getPhotoUrls() != null && albumView.getPhotoUrls().size() > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMapMode() {
        return mapMode;
    }

    public boolean isStared() {
        return stared;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }

    /**
     * One photo album. Its photo list is returned as stored and may be null, which
     * getFirstPhotoUrl and hasMorePictures both check for.
     */
    public static class AlbumView implements Serializable {
        private Integer id;
        private List<String> photoUrls;
        private String title;

        public Integer getId() {
            return id;
        }

        public List<String> getPhotoUrls() {
            return photoUrls;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class RouteView implements Serializable {
        private Integer areaId;
        private Integer duration;
        private int id;
        private String title;

        public Integer getAreaId() {
            return areaId;
        }

        /**
         * Gives 0 when the boxed duration is null, so a missing value cannot be told apart from a
         * zero duration.
         */
        public int getDuration() {
            return duration == null ? 0 : duration;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Unlike the standalone tip view, the flag here is a primitive, so it is false unless set.
     */
    public static class SecretTipView implements Serializable {
        private String secretTip;
        private boolean isPositive;

        public String getSecretTip() {
            return secretTip;
        }

        public boolean isPositive() {
            return isPositive;
        }
    }
}
