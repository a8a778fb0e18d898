/*
 * Holds a root category, its recommended category list and a face-icon flag. Getters return their
 * fields as stored. The primitive boolean is false when never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;

import java.util.List;

/**
 * 根据根分类获取推荐分类列表返回
 */
public class GetRootCategoryByIdResponse {

  /**根分类信息*/
  private Category rootCategory;

  /**推荐分类列表*/
  private List<Category> recommendedCategories;

  /**是否显示带脸图标*/
  private boolean showFaceIcon;


  public List<Category> getRecommendedCategories() {
    return recommendedCategories;
  }

  public Category getRootCategory() {
    return rootCategory;
  }

  public boolean isShowFaceIcon() {
    return showFaceIcon;
  }
}
