/*
 * Declares the decoration endpoints as a Retrofit service interface. Each method maps to one POST
 * under app/decoration/ ending in .do, and the converter on the Retrofit instance serializes the
 * @Body argument into the request body. Each method returns an unstarted Call, so nothing is sent
 * until the caller runs execute() or enqueue(), and a Call can run only once, so clone() it to
 * retry. The paths have no leading slash, so Retrofit resolves them against the base URL's path
 * rather than the host root. Endpoints that need no input still send a VoidRequest body. The all,
 * first-level and second-level construction category calls share
 * ListConstructionCategoriesResponse, so a change to that type affects all three.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.DecorationGeneralSearchRequest;
import com.brivavik.bizranking.network.request.GetHouseInspectionInfoRequest;
import com.brivavik.bizranking.network.request.GetIntelligencePageRequest;
import com.brivavik.bizranking.network.request.GetQuotationCitiesRequest;
import com.brivavik.bizranking.network.request.InputRequest;
import com.brivavik.bizranking.network.request.IntCityIdRequest;
import com.brivavik.bizranking.network.request.ListBriefConstructionArticlesRequest;
import com.brivavik.bizranking.network.request.ListConstructionRelatedMainMaterialsRequest;
import com.brivavik.bizranking.network.request.ListConstructionSecondCategoriesRequest;
import com.brivavik.bizranking.network.request.ListQuotationArticleItemsRequest;
import com.brivavik.bizranking.network.request.PageIntelligenceThirdCategoryRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.DecorationGeneralSearchResponse;
import com.brivavik.bizranking.network.response.GetCityQuotationDetailResponse;
import com.brivavik.bizranking.network.response.GetDecorationProcessInfoResponse;
import com.brivavik.bizranking.network.response.GetDecorationSearchSuggestResponse;
import com.brivavik.bizranking.network.response.GetHouseInspectionInfoResponse;
import com.brivavik.bizranking.network.response.GetIntelligencePageResponse;
import com.brivavik.bizranking.network.response.GetQuotationCitiesResponse;
import com.brivavik.bizranking.network.response.ListBriefConstructionArticlesResponse;
import com.brivavik.bizranking.network.response.ListConstructionCategoriesResponse;
import com.brivavik.bizranking.network.response.ListConstructionRelatedMainMaterialsResponse;
import com.brivavik.bizranking.network.response.ListDecorationQuotationRulesResponse;
import com.brivavik.bizranking.network.response.ListIntelligenceSecondCategoryResponse;
import com.brivavik.bizranking.network.response.ListQuotationArticleItemsResponse;
import com.brivavik.bizranking.network.response.PageIntelligenceThirdCategoryResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 装修相关接口
 */

public interface DecorationAPI {
    /***
     * 获取装修流程
     */
    @POST("app/decoration/getDecorationProcessInfo.do")
    Call<GetDecorationProcessInfoResponse> getDecorationProcessInfo(@Body VoidRequest request);

    /***
     * 根据输入内容获取搜索建议
     */
    @POST("app/decoration/getSearchSuggest.do")
    Call<GetDecorationSearchSuggestResponse> getSearchSuggest(@Body InputRequest request);

    /***
     * 返回报价单文章列表
     */
    @POST("app/decoration/listQuotationArticleItems.do")
    Call<ListQuotationArticleItemsResponse> listQuotationArticleItems(@Body ListQuotationArticleItemsRequest request);

    /***
     * 装修综合搜索
     */
    @POST("app/decoration/generalSearch.do")
    Call<DecorationGeneralSearchResponse> generalSearch(@Body DecorationGeneralSearchRequest request);

    /***
     * 获取验房相关信息
     */
    @POST("app/decoration/getHouseInspectionInfo.do")
    Call<GetHouseInspectionInfoResponse> getHouseInspectionInfo(@Body GetHouseInspectionInfoRequest request);

    /***
     * 获取装修报价计算规则
     */
    @POST("app/decoration/listDecorationQuotationRules.do")
    Call<ListDecorationQuotationRulesResponse> listDecorationQuotationRules(@Body VoidRequest voidRequest);

    /**
     * 获取所有目录
     */
    @POST("app/decoration/listConstructionCategories.do")
    Call<ListConstructionCategoriesResponse> listConstructionCategories(@Body VoidRequest voidRequest);

    /***
     * 获取对应目录的二级分目录信息
     */
    @POST("app/decoration/listConstructionSecondCategories.do")
    Call<ListConstructionCategoriesResponse> listConstructionSecondCategories(@Body ListConstructionSecondCategoriesRequest request);

    /**
     * Fetches the second-level intelligence categories. Unlike listConstructionSecondCategories,
     * which takes its own request type to choose the parent category, this call sends the same
     * VoidRequest body as the other no-input endpoints here. It returns its own
     * ListIntelligenceSecondCategoryResponse rather than the shared construction category
     * response. The level below comes from pageIntelligenceThirdCategory, which is paged, and
     * getIntelligencePage pages article content together with category lists.
     */
    @POST("app/decoration/listIntelligenceSecondCategory.do")
    Call<ListIntelligenceSecondCategoryResponse> listIntelligenceSecondCategory(@Body VoidRequest request);

    /***
     * 分页获取三级分目录信息
     */
    @POST("app/decoration/pageIntelligenceThirdCategory.do")
    Call<PageIntelligenceThirdCategoryResponse> pageIntelligenceThirdCategory(@Body PageIntelligenceThirdCategoryRequest request);

    /***
     * 根据目录获取精华文章信息列表
     */
    @POST("app/decoration/listBriefConstructionArticles.do")
    Call<ListBriefConstructionArticlesResponse> listBriefConstructionArticles(@Body ListBriefConstructionArticlesRequest request);

    /**
     * 获取报价城市列表
     */
    @POST("app/decoration/getQuotationCities.do")
    Call<GetQuotationCitiesResponse> getQuotationCities(@Body GetQuotationCitiesRequest request);

    /***
     * 根据目录获取其相关联的主材列表
     */
    @POST("app/decoration/listConstructionRelatedMainMaterials.do")
    Call<ListConstructionRelatedMainMaterialsResponse> listConstructionRelatedMainMaterials(@Body ListConstructionRelatedMainMaterialsRequest request);

    /***
     * 获取所有一级目录
     */
    @POST("app/decoration/listConstructionFirstCategories.do")
    Call<ListConstructionCategoriesResponse> listConstructionFirstCategories(@Body VoidRequest voidRequest);

    /***
     * 根据城市 cityId 获取报价详情
     */
    @POST("app/decoration/getCityQuotationDetail.do")
    Call<GetCityQuotationDetailResponse> getCityQuotationDetail(@Body IntCityIdRequest request);

    /***
     * 分页获取文章内容以及分类列表
     */
    @POST("app/decoration/getIntelligencePage.do")
    Call<GetIntelligencePageResponse> getIntelligencePage(@Body GetIntelligencePageRequest request);

}
