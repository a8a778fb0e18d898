/*
 * Holds the detail of one scenic-area route: text sections for introduction, features, itinerary,
 * must-visit and optional spots and special notes, plus restaurant and hotel evaluation lists.
 * sortingArray gives the order of these sections as ContentType codes 1 to 8.
 * ContentType.getChildIndexByType maps each code to a fixed child index from 0 to 7, so a
 * section's code can be turned into its position in that fixed layout.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CityServiceScenicAreaRouteDetailView {
    private String route;                   // 路线简介
    private String routeFeature;            // 路线特色
    private String routeDetail;             // 行程安排
    private String mustVisitScenicSpot;     // 必逛景点
    private String noMustVisitScenicSpot;   // 非必逛景点
    private String particularAttention;     // 特别注意
    /**
     * Evaluation cards for restaurants along the route; ContentType.RESTAURANT_EVALUATION refers
     * to this list.
     */
    private List<CityServiceContentCardView> restaurantEvaluations;     // 特色餐厅点评列表
    private List<CityServiceContentCardView> hotelEvaluations;          // 酒店点评
    private List<Integer> sortingArray;                                 // 内容顺序，每个值对应 CityServiceScenicAreaRouteDetailView.ContentType

    public List<CityServiceContentCardView> getHotelEvaluations() {
        return hotelEvaluations;
    }

    public String getMustVisitScenicSpot() {
        return mustVisitScenicSpot;
    }

    public String getNoMustVisitScenicSpot() {
        return noMustVisitScenicSpot;
    }
    public String getParticularAttention() {
        return particularAttention;
    }

    public List<CityServiceContentCardView> getRestaurantEvaluations() {
        return restaurantEvaluations;
    }

    public String getRoute() {
        return route;
    }

    public String getRouteDetail() {
        return routeDetail;
    }

    public String getRouteFeature() {
        return routeFeature;
    }

    public List<Integer> getSortingArray() {
        return sortingArray;
    }


    /**
     * Integer codes used in sortingArray, one for each section of the route detail.
     */
    public static class ContentType{
        public static final int ROUTE = 1;                      // 路线简介
        public static final int RESTAURANT_EVALUATION = 2;      // 特色餐厅点评列表
        public static final int HOTEL_EVALUATION = 3;           // 酒店点评
        public static final int ROUTE_FEATURE = 4;              // 路线特色
        public static final int ROUTE_DETAIL = 5;               // 行程安排
        public static final int MUST_VISIT_SCENIC_SPOT = 6;     // 必游景点
        public static final int NOT_MUST_VISIT_SCENIC_SPOT = 7;// 非必游景点
        public static final int PARTICULAR_ATTENTION = 8;       // 特别注意

        public static int getChildIndexByType(int type) {
            // ROUTE has no case of its own, so it shares the default of 0 with any unknown code
            // such as 9 or -1.
            int result = 0;
            switch (type) {
                // The child order differs from the code order: features 1, must-visit 2, optional
                // spots 3, restaurants 4, hotels 5, itinerary 6, notes 7. For example, code 4
                // (ROUTE_FEATURE) gives 1.
                case CityServiceScenicAreaRouteDetailView.ContentType.RESTAURANT_EVALUATION:
                    result = 4;
                    break;
                case CityServiceScenicAreaRouteDetailView.ContentType.HOTEL_EVALUATION:
                    result = 5;
                    break;
                case CityServiceScenicAreaRouteDetailView.ContentType.ROUTE_FEATURE:
                    result = 1;
                    break;
                case CityServiceScenicAreaRouteDetailView.ContentType.ROUTE_DETAIL:
                    result = 6;
                    break;
                case CityServiceScenicAreaRouteDetailView.ContentType.MUST_VISIT_SCENIC_SPOT:
                    result = 2;
                    break;
                case CityServiceScenicAreaRouteDetailView.ContentType.NOT_MUST_VISIT_SCENIC_SPOT:
                    result = 3;
                    break;
                case CityServiceScenicAreaRouteDetailView.ContentType.PARTICULAR_ATTENTION:
                    result = 7;
                    break;
            }
            return result;
        }
    }
}
