package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.BodyPartIdRequest;
import com.brivavik.bizranking.network.request.CityIdInputDepartmentIdPageSizeRequest;
import com.brivavik.bizranking.network.request.CityIdInputRequest;
import com.brivavik.bizranking.network.request.DiseaseIdRequest;
import com.brivavik.bizranking.network.request.DoctorIdRequest;
import com.brivavik.bizranking.network.request.HospitalGeneralSearchRequest;
import com.brivavik.bizranking.network.request.HospitalIdDepartmentIdRequest;
import com.brivavik.bizranking.network.request.HospitalIdRequest;
import com.brivavik.bizranking.network.request.IntCityIdRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.ListBodyPartsByEntryTypeRequest;
import com.brivavik.bizranking.network.request.LocationRequest;
import com.brivavik.bizranking.network.request.PageDepartmentRankingItemRequest;
import com.brivavik.bizranking.network.request.PageSizeRequest;
import com.brivavik.bizranking.network.request.ProvinceIdPageSizeRequest;
import com.brivavik.bizranking.network.request.SearchHospitalDepartmentRankingRequest;
import com.brivavik.bizranking.network.request.SurgeryIdRequest;
import com.brivavik.bizranking.network.request.SymptomIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetDiseaseInfoResponse;
import com.brivavik.bizranking.network.response.GetSurgeryInfoResponse;
import com.brivavik.bizranking.network.response.GetSymptomInfoResponse;
import com.brivavik.bizranking.network.response.HospitalDepartmentRankingSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.HospitalDetailViewResponse;
import com.brivavik.bizranking.network.response.HospitalDisplayViewListResponse;
import com.brivavik.bizranking.network.response.HospitalDoctorResponse;
import com.brivavik.bizranking.network.response.HospitalGeneralSearchResponse;
import com.brivavik.bizranking.network.response.HospitalRankingViewResponse;
import com.brivavik.bizranking.network.response.HospitalSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.HospitalSearchSuggestListResponse;
import com.brivavik.bizranking.network.response.ListBodyPartsByEntryTypeResponse;
import com.brivavik.bizranking.network.response.ListDiseaseByBodyPartResponse;
import com.brivavik.bizranking.network.response.ListHospitalRankingByCityIdResponse;
import com.brivavik.bizranking.network.response.ListHospitalTopLevelCityResponse;
import com.brivavik.bizranking.network.response.ListRankingByHospitalIdResponse;
import com.brivavik.bizranking.network.response.ListSurgeryByBodyPartResponse;
import com.brivavik.bizranking.network.response.ListSymptomByBodyPartResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 医院API
 *
 */
public interface HospitalAPI {

    /**
     * 获取医院榜单综合榜.
     *
     * @param requestTag VoidRequest.
     * @return HospitalRankingViewResponse.
     */
    @POST("app/hospital/getGeneralRanking") Call<HospitalRankingViewResponse> getGeneralRanking(@Body VoidRequest requestTag);
    /**
     * 获取顶级城市列表.
     *
     * @param requestTag LocationRequest.
     * @return ListHospitalTopLevelCityResponse.
     */
    @POST("app/hospital/listTopLevelCity.do") Call<ListHospitalTopLevelCityResponse> listTopLevelCity(@Body LocationRequest requestTag);
    /**
     * 根据城市id获取医院榜单.
     *
     * @param requestTag IntCityIdRequest.
     * @return ListHospitalRankingByCityIdResponse.
     */
    @POST("app/hospital/listRankingByCityId.do") Call<ListHospitalRankingByCityIdResponse> listRankingByCityId(@Body IntCityIdRequest requestTag);


    /**
     * 获取医院搜索联想.
     *
     * @param requestTag CityIdInputRequest.
     * @return HospitalSearchSuggestListResponse.
     */
    @POST("app/hospital/getSearchSuggest") Call<HospitalSearchSuggestListResponse> getSearchSuggest(@Body CityIdInputRequest requestTag);

    /**
     * 搜索医院.
     *
     * @param requestTag CityIdInputDepartmentIdPageSizeRequest.
     * @return  HospitalSearchDisplayViewDataPageResponse.
     */
    @POST("app/hospital/searchHospital") Call<HospitalSearchDisplayViewDataPageResponse> searchHospital(@Body CityIdInputDepartmentIdPageSizeRequest requestTag);

    /**
     * 搜索医院科别（榜单）.
     *
     * @param requestTag SearchHospitalDepartmentRankingRequest.
     * @return  HospitalDepartmentRankingSearchDisplayViewDataPageResponse.
     */
    @POST("app/hospital/searchHospitalDepartmentRanking") Call<HospitalDepartmentRankingSearchDisplayViewDataPageResponse> searchHospitalDepartmentRanking(@Body SearchHospitalDepartmentRankingRequest requestTag);

    /**
     * 获取医院详细信息.
     *
     * @param requestTag HospitalIdRequest.
     * @return  HospitalDetailViewResponse.
     */
    @POST("app/hospital/getHospitalDetail") Call<HospitalDetailViewResponse> getHospitalDetail(@Body HospitalIdRequest requestTag);

    /**
     * 获取医生信息.
     *
     * @param requestTag DoctorIdRequest.
     * @return  HospitalDoctorResponse.
     */
    @POST("app/hospital/getDoctorInfo") Call<HospitalDoctorResponse> getDoctorInfo(@Body DoctorIdRequest requestTag);

    /**
     * 获取医院详细信息
     *
     * @param requestTag HospitalIdDepartmentIdRequest.
     * @return  HospitalDetailViewResponse.
     */
    @POST("app/hospital/getHospitalDetailWithDepartment") Call<HospitalDetailViewResponse> getHospitalDetailWithDepartment(@Body HospitalIdDepartmentIdRequest requestTag);

    /**
     * 根据id获取科别榜单.
     *
     * @param requestTag IntRankingIdRequest.
     * @return  HospitalRankingViewResponse.
     */
    @POST("app/hospital/getDepartmentRankingById") Call<HospitalRankingViewResponse> getDepartmentRankingById(@Body IntRankingIdRequest requestTag);

    /**
     * 获得症状信息.
     * @param requestTag SymptomIdRequest.
     * @return GetSymptomInfoResponse.
     */
    @POST("app/hospital/getSymptomInfo.do") Call<GetSymptomInfoResponse> getSymptomInfo(@Body SymptomIdRequest requestTag);

    /**
     * 获取手术信息.
     * @param requestTag SurgeryIdRequest.
     * @return GetSurgeryInfoResponse.
     */
    @POST("app/hospital/getSurgeryInfo.do") Call<GetSurgeryInfoResponse> getSurgeryInfo(@Body SurgeryIdRequest requestTag);

    /**
     * 根据身体部位列出症状
     * @param requestTag BodyPartIdRequest.
     * @return ListSymptomByBodyPartResponse
     */
    @POST("app/hospital/listSymptomByBodyPart.do") Call<ListSymptomByBodyPartResponse> listSymptomByBodyPart(@Body BodyPartIdRequest requestTag);

    /**
     * 根据身体部位列出手术
     * @param requestTag BodyPartIdRequest.
     * @return ListSurgeryByBodyPartResponse.
     */
    @POST("app/hospital/listSurgeryByBodyPart.do") Call<ListSurgeryByBodyPartResponse> listSurgeryByBodyPart(@Body BodyPartIdRequest requestTag);

    /**
     * 根据身体部位列出疾病
     * @param requestTag BodyPartIdRequest.
     * @return ListDiseaseByBodyPartResponse.
     */
    @POST("app/hospital/listDiseaseByBodyPart.do") Call<ListDiseaseByBodyPartResponse> listDiseaseByBodyPart(@Body BodyPartIdRequest requestTag);

    /**
     * 根据entry type获取相应部位的列表
     * @param requestTag ListBodyPartsByEntryTypeRequest.
     * @return ListBodyPartsByEntryTypeResponse.
     */
    @POST("app/hospital/listBodyPartsByEntryType.do") Call<ListBodyPartsByEntryTypeResponse> listBodyPartsByEntryType(@Body ListBodyPartsByEntryTypeRequest requestTag);

    /**
     * 获取疾病信息
     * @param requestTag DiseaseIdRequest.
     * @return GetDiseaseInfoResponse.
     */
    @POST("app/hospital/getDiseaseInfo.do") Call<GetDiseaseInfoResponse> getDiseaseInfo(@Body DiseaseIdRequest requestTag);


    /**
     * 分页获取医院综合榜单条目.
     *
     * @param requestTag PageSizeRequest.
     * @return  HospitalDisplayViewListResponse.
     */
    @POST("app/hospital/pageGeneralRankingItem") Call<HospitalDisplayViewListResponse> pageGeneralRankingItem(@Body PageSizeRequest requestTag);

    /**
     * 分页拉取科别榜数据DisplayView.
     *
     * @param requestTag PageDepartmentRankingItemRequest.
     * @return  HospitalDisplayViewListResponse.
     */
    @POST("app/hospital/pageDepartmentRankingItem") Call<HospitalDisplayViewListResponse> pageDepartmentRankingItem(@Body PageDepartmentRankingItemRequest requestTag);

    /**
     * 通用搜索.
     *
     * @param requestTag HospitalGeneralSearchRequest.
     * @return  HospitalGeneralSearchResponse.
     */
    @POST("app/hospital/generalSearch") Call<HospitalGeneralSearchResponse> generalSearch(@Body HospitalGeneralSearchRequest requestTag);

    /**
     * 分页返回某省下的医院综合榜单.
     *
     * @param requestTag ProvinceIdPageSizeRequest.
     * @return  HospitalDisplayViewListResponse.
     */
    @POST("app/hospital/pageGeneralRankingItemByProvinceId") Call<HospitalDisplayViewListResponse> pageGeneralRankingItemByProvinceId(@Body ProvinceIdPageSizeRequest requestTag);

    /**
     * 根据医院id列出榜单.
     *
     * @param requestTag HospitalIdRequest.
     * @return  ListRankingByHospitalIdResponse.
     */
    @POST("app/hospital/listRankingByHospitalId") Call<ListRankingByHospitalIdResponse> listRankingByHospitalId(@Body HospitalIdRequest requestTag);
}
