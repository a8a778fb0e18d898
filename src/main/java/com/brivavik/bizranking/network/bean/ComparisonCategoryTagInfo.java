/*
 * Describes the filter options of one comparison category: its title and id, single-choice and
 * multiple-choice tag groups, and brands. The list getters never return null; each builds a fresh
 * list that skips null entries. The tag getters wrap every tag in a ComparisonCategoryTagBean
 * whose flag records which group it came from, and getBrandProperty packages the filtered brands
 * under a fixed heading.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class ComparisonCategoryTagInfo {
    private String title;
    private Integer comparisonCategoryId;
    private List<ComparisonCategoryTag> singleTagProperties;
    private List<ComparisonCategoryTag> multipleTagProperties;
    private List<Brand> brands;

    public BrandBean getBrandProperty(){
        // Fixed heading text for the brand group; the list comes from getBrands, so it is never
        // null.
        String title = "品牌";
        return new BrandBean(title,getBrands());
    }

    public List<Brand> getBrands() {
        // A new list on each call, so changes made by the caller do not reach the stored field; a
        // null or empty field yields an empty list.
        List<Brand> result = new ArrayList<>();
        if(brands!=null && !brands.isEmpty()){
            for (Brand brand : brands) {
                if(brand!=null){
                    result.add(brand);
                }
            }
        }
        return result;
    }

    public Integer getComparisonCategoryId() {
        return comparisonCategoryId;
    }

    public List<ComparisonCategoryTagBean> getMultipleTagProperties() {
        List<ComparisonCategoryTagBean> result = new ArrayList<>();
        if(multipleTagProperties!=null && !multipleTagProperties.isEmpty()){
            for (ComparisonCategoryTag tag : multipleTagProperties) {
                if(tag!=null){
                    // Title and values are passed on from the source tag with the flag set true,
                    // whereas getSingleTagProperties sets it false.
                    result.add(new ComparisonCategoryTagBean(tag.getTitle(),tag.getValues(),true));
                }
            }
        }
        return result;
    }

    public List<ComparisonCategoryTagBean> getSingleTagProperties() {
        List<ComparisonCategoryTagBean> result = new ArrayList<>();
        if(singleTagProperties!=null && !singleTagProperties.isEmpty()){
            for (ComparisonCategoryTag tag : singleTagProperties) {
                if(tag!=null){
                    result.add(new ComparisonCategoryTagBean(tag.getTitle(),tag.getValues(),false));
                }
            }
        }
        return result;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing
     * ComparisonCategoryTagInfo; its public fields are set only by its constructor here.
     */
    public class BrandBean{
        public String title;
        public List<Brand> brands;

        public BrandBean(String title,List<Brand> brands){
            this.title = title;
            this.brands = brands;
        }
    }
}
