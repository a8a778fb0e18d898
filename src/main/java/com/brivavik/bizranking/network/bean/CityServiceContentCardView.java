/*
 * Describes one content card from the network as an int card type plus an untyped target, with
 * nested group types that each hold a title and a list of hotels or restaurants with their prices,
 * grades, photos and locations. The CardType constants are the values that cardType is compared
 * against. Because target is declared as Object, any use of it needs a cast. Only the nested group
 * and item types implement Serializable; the outer card does not.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CityServiceContentCardView {
    /**
     * Known values of cardType; a card whose cardType was never set keeps the int default 0, which
     * matches none of these.
     */
    public static class CardType {
        public static int RESTAURANT = 2;
        public static int HOTEL = 3;
        public static int TEXT = 1;
    }

    /**
     * Declared as Object, so getTarget gives no compile-time type and any use needs a cast.
     */
    private Object target;
    private int cardType;

    public int getCardType() {
        return cardType;
    }

    public Object getTarget() {
        return target;
    }

    public static class HotelGroupView implements Serializable {
        /**
         * The list field has no initializer, so getHotels returns null until it is set.
         */
        private List<HotelView> hotels;
        private String title;

        public List<HotelView> getHotels() {
            return hotels;
        }

        public String getTitle() {
            return title;
        }

        public static class HotelView implements Serializable {
            private int costEffectiveScore;
            private long distance;
            private int grade;
            private String gradeTag;
            private int hotelId;
            private int hotelType;
            private String hotelTypeName;
            private GeoPoint location;
            /**
             * Prices are kept as BigDecimal but exposed as double through getters that substitute
             * 0 for a missing value.
             */
            private BigDecimal offSeasonReferPrice;
            private BigDecimal peakSeasonReferPrice;
            private List<String> photoUrls;
            private BigDecimal referPrice;
            private List<String> tags;
            private String telephone;
            private String title;

            public int getCostEffectiveScore() {
                return costEffectiveScore;
            }

            public long getDistance() {
                return distance;
            }

            public int getGrade() {
                return grade;
            }

            public String getGradeTag() {
                return gradeTag;
            }

            public int getHotelId() {
                return hotelId;
            }

            public int getHotelType() {
                return hotelType;
            }

            public String getHotelTypeName() {
                return hotelTypeName;
            }

            public GeoPoint getLocation() {
                return location;
            }

            public double getOffSeasonReferPrice() {
                // A null price and a real price of zero both come back as 0, so an absent
                // off-season price reads 0.0; doubleValue may also round values with more digits
                // than a double holds.
                return offSeasonReferPrice == null ? 0 : offSeasonReferPrice.doubleValue();
            }

            public double getPeakSeasonReferPrice() {
                return peakSeasonReferPrice == null ? 0 : peakSeasonReferPrice.doubleValue();
            }

            public List<String> getPhotoUrls() {
                return photoUrls;
            }

            public double getReferPrice() {
                return referPrice == null ? 0 : referPrice.doubleValue();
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

        }
    }


    /**
     * Same shape as the hotel group, with restaurants in place of hotels.
     */
    public static class RestaurantGroupView implements Serializable {
        private List<RestaurantView> restaurants;
        private String title;

        public List<RestaurantView> getRestaurants() {
            return restaurants;
        }

        public String getTitle() {
            return title;
        }

        public static class RestaurantView implements Serializable {
            private List<String> cuisines;
            private long distance;
            private int grade;
            private String gradeTag;
            private GeoPoint location;
            private BigDecimal perCapitaSpend;
            private List<String> photoUrls;
            private int restaurantId;
            /**
             * A primitive double, so an unset score reads 0.0 and cannot be told apart from a real
             * zero.
             */
            private double score;
            private List<String> tags;
            private String title;

            public List<String> getCuisines() {
                return cuisines;
            }

            public long getDistance() {
                return distance;
            }

            public int getGrade() {
                return grade;
            }

            public int getGradeIcon() {
                // Grades 0, 1 and 2 each map to their own drawable; every other value, including
                // negatives, falls to icon_grade_jige, so grade 3 and grade -1 both give that
                // icon.
                switch (grade) {
                    case 0:
                        return R.drawable.icon_grade_you;
                    case 1:
                        return R.drawable.icon_grade_liang;
                    case 2:
                        return R.drawable.icon_grade_zhong;
                    default:
                        return R.drawable.icon_grade_jige;
                }
            }

            public String getGradeTag() {
                return gradeTag;
            }

            public GeoPoint getLocation() {
                return location;
            }

            public double getPerCapitaSpend() {
                // A missing spend reads as 0, the same convention the hotel prices use.
                return perCapitaSpend == null ? 0 : perCapitaSpend.doubleValue();
            }

            public List<String> getPhotoUrls() {
                return photoUrls;
            }


            public int getRestaurantId() {
                return restaurantId;
            }

            public double getScore() {
                return score;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getTitle() {
                return title;
            }
        }
    }


}
