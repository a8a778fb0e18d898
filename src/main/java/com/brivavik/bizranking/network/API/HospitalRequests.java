/*
 * Wraps the hospital endpoints of a Retrofit service interface in static methods. Each method
 * packs its arguments into one request object, creates the call on the shared HospitalAPI proxy
 * and hands it to ApiClient with a caller-supplied tag. The proxy is built on first use from
 * ApiClient's Retrofit instance and then reused by every method. Methods that take a
 * ResponseCallBack wrap it in an anonymous RetrofitCallBack that forwards onSuccess and onError
 * unchanged. No method returns data; results arrive through the callback passed to ApiClient.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.GeoPoint;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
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

/**
 * @Description: 医院相关接口
 */

public class HospitalRequests {
    /**
     * Single Retrofit proxy shared by all methods. It is volatile so that a thread which sees it
     * non-null in the unlocked check of getHospitalApi also sees the fully built object.
     */
    private static volatile HospitalAPI hospitalApi;

    /**
     * Sends a general hospital search. cityId, name, departmentId and input go into
     * HospitalGeneralSearchRequest in that order. tag is not part of the request and is given only
     * to ApiClient. departmentId is boxed, so a null is forwarded as is.
     */
    public static void searchHospitalGeneral(int cityId, String name,Integer departmentId,String input,String tag, RetrofitCallBack<HospitalGeneralSearchResponse> back) {
        Call<HospitalGeneralSearchResponse> call = getHospitalApi().generalSearch(new HospitalGeneralSearchRequest(cityId,name,departmentId,input));
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }

    /**
     * Requests a ranking view for one hospital. The hospital id is sent wrapped in
     * IntRankingIdRequest, and the reply uses HospitalRankingViewResponse, the same type that
     * listHospitalRankings uses.
     */
    public static void getHospitalRanking(int hospitalId,String tag, RetrofitCallBack<HospitalRankingViewResponse> back){
        Call<HospitalRankingViewResponse> call = getHospitalApi().getDepartmentRankingById(new IntRankingIdRequest(hospitalId));
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }

    /**
     * Fetches disease details for diseaseId together with the caller's location, both carried in
     * DiseaseIdRequest. enqueueWithTag is given a RetrofitCallBack, so the caller's
     * ResponseCallBack is adapted by the anonymous class below.
     */
    public static void getDiseaseInfo(Integer diseaseId,GeoPoint location,String tag, final ResponseCallBack<GetDiseaseInfoResponse> callback) {
        Call<GetDiseaseInfoResponse> call = getHospitalApi().getDiseaseInfo(new DiseaseIdRequest(diseaseId,location));
        // Adapter that forwards each outcome to the caller's callback without changing it. The
        // callback parameter is final so the anonymous class can capture it.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetDiseaseInfoResponse>() {
            @Override
            public void onSuccess(GetDiseaseInfoResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Loads one doctor's details by id through DoctorIdRequest.
     */
    public static void getDoctorInfo(int doctorId , String tag, RetrofitCallBack<HospitalDoctorResponse> back){
        Call<HospitalDoctorResponse> call = getHospitalApi().getDoctorInfo(new DoctorIdRequest(doctorId));
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }

    /**
     * Loads the general ranking list. The call takes no arguments, so a VoidRequest is sent in
     * their place.
     */
    public static void listHospitalRankings(String tag, RetrofitCallBack<HospitalRankingViewResponse> back){
        Call<HospitalRankingViewResponse> call = getHospitalApi().getGeneralRanking(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }

    /**
     * Double-checked lazy creation. The first null test skips locking once the proxy exists. The
     * second test, made under the class lock, stops two threads that both saw null from each
     * calling Retrofit.create and replacing the other's proxy.
     */
    private static HospitalAPI getHospitalApi() {
        if (null == hospitalApi) {
            synchronized (HospitalRequests.class) {
                if (null == hospitalApi) {
                    hospitalApi = ApiClient.getInstance().getRetrofit().create(HospitalAPI.class);
                }
            }
        }
        return hospitalApi;
    }

    /**
     * 获取某家医院的信息
     */
    public static void getHospitalDetail(int hospitalId, String tag, RetrofitCallBack<HospitalDetailViewResponse> back) {
        // Uses the same HospitalIdRequest wrapper as listRankingsByHospital, but sends it to the
        // detail endpoint.
        Call<HospitalDetailViewResponse> call = getHospitalApi().getHospitalDetail(new HospitalIdRequest(hospitalId));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * Variant of getHospitalDetail that also sends a departmentId. Both ids travel in
     * HospitalIdDepartmentIdRequest, and the reply type is again HospitalDetailViewResponse, so
     * the same handler can serve both.
     */
    public static void getHospitalDetailByDepartment(int hospitalId,int departmentId, String tag, RetrofitCallBack<HospitalDetailViewResponse> back){
        Call<HospitalDetailViewResponse> call = getHospitalApi().getHospitalDetailWithDepartment(new HospitalIdDepartmentIdRequest(hospitalId,departmentId));
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }

    /**
     * Asks for suggestion entries for the typed input, scoped to cityId and packed in
     * CityIdInputRequest.
     */
    public static void getSearchSuggestions(int cityId,String input,String tag, RetrofitCallBack<HospitalSearchSuggestListResponse> back) {
        Call<HospitalSearchSuggestListResponse> call = getHospitalApi().getSearchSuggest(new CityIdInputRequest(cityId, input));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * Surgery counterpart of getDiseaseInfo. The id and location go into SurgeryIdRequest, and the
     * ResponseCallBack is adapted in the same way.
     */
    public static void getSurgeryInfo(Integer surgeryId, GeoPoint location, String tag, final ResponseCallBack<GetSurgeryInfoResponse> callback) {
        Call<GetSurgeryInfoResponse> call = getHospitalApi().getSurgeryInfo(new SurgeryIdRequest(surgeryId, location));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetSurgeryInfoResponse>() {
            @Override
            public void onSuccess(GetSurgeryInfoResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Symptom counterpart of getDiseaseInfo. The id and location go into SymptomIdRequest, and the
     * ResponseCallBack is forwarded through an adapter.
     */
    public static void getSymptomInfo(Integer symptomId, GeoPoint location, String tag, final ResponseCallBack<GetSymptomInfoResponse> callback) {
        Call<GetSymptomInfoResponse> call = getHospitalApi().getSymptomInfo(new SymptomIdRequest(symptomId, location));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetSymptomInfoResponse>() {
            @Override
            public void onSuccess(GetSymptomInfoResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Lists body parts for an entry type. type is a plain int passed through with no check here.
     * The local variable holds the Call, not a reply.
     */
    public static void listBodyPartsByEntryType(int type, String tag, final ResponseCallBack<ListBodyPartsByEntryTypeResponse> callback){
        Call<ListBodyPartsByEntryTypeResponse> response = getHospitalApi().listBodyPartsByEntryType(new ListBodyPartsByEntryTypeRequest(type));
        ApiClient.getInstance().enqueueWithTag(response,new RetrofitCallBack<ListBodyPartsByEntryTypeResponse>() {
            @Override
            public void onSuccess(ListBodyPartsByEntryTypeResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        },tag);
    }

    /**
     * The disease, surgery and symptom lists by body part all build a BodyPartIdRequest from the
     * same boxed bodyPartId. They differ only in the endpoint and the reply type.
     */
    public static void listDiseasesByBodyPart(Integer bodyPartId,String tag,final ResponseCallBack<ListDiseaseByBodyPartResponse> callback){

        Call<ListDiseaseByBodyPartResponse>response = getHospitalApi().listDiseaseByBodyPart(new BodyPartIdRequest(bodyPartId));
        ApiClient.getInstance().enqueueWithTag(response, new RetrofitCallBack<ListDiseaseByBodyPartResponse>() {
            @Override
            public void onSuccess(ListDiseaseByBodyPartResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        },tag);
    }

    /**
     * Lists rankings for a city. The boxed cityId goes into IntCityIdRequest, and the
     * ResponseCallBack is adapted as in getDiseaseInfo.
     */
    public static void listHospitalRankingsByCity(Integer cityId, String tag, final ResponseCallBack<ListHospitalRankingByCityIdResponse> callback) {

        Call<ListHospitalRankingByCityIdResponse> response = getHospitalApi().listRankingByCityId(new IntCityIdRequest(cityId));
        ApiClient.getInstance().enqueueWithTag(response, new RetrofitCallBack<ListHospitalRankingByCityIdResponse>() {
            @Override
            public void onSuccess(ListHospitalRankingByCityIdResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);

    }


    /**
     * Lists rankings for one hospital id. It reuses HospitalIdRequest as getHospitalDetail does
     * and passes the RetrofitCallBack straight through.
     */
    public static void listRankingsByHospital(int hospitalId, String tag, RetrofitCallBack<ListRankingByHospitalIdResponse> back) {
        Call<ListRankingByHospitalIdResponse> call = getHospitalApi().listRankingByHospitalId(new HospitalIdRequest(hospitalId));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * Same shape as listDiseasesByBodyPart, sent to the surgery list endpoint.
     */
    public static void listSurgeriesByBodyPart(Integer bodyPartId,String tag,final ResponseCallBack<ListSurgeryByBodyPartResponse> callback){

        Call<ListSurgeryByBodyPartResponse>response = getHospitalApi().listSurgeryByBodyPart(new BodyPartIdRequest(bodyPartId));
        ApiClient.getInstance().enqueueWithTag(response, new RetrofitCallBack<ListSurgeryByBodyPartResponse>() {
            @Override
            public void onSuccess(ListSurgeryByBodyPartResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        },tag);
    }

    /**
     * Same shape as listDiseasesByBodyPart, sent to the symptom list endpoint.
     */
    public static void listSymptomsByBodyPart(Integer bodyPartId,String tag,final ResponseCallBack<ListSymptomByBodyPartResponse> callback){

        Call<ListSymptomByBodyPartResponse>response = getHospitalApi().listSymptomByBodyPart(new BodyPartIdRequest(bodyPartId));
        ApiClient.getInstance().enqueueWithTag(response, new RetrofitCallBack<ListSymptomByBodyPartResponse>() {
            @Override
            public void onSuccess(ListSymptomByBodyPartResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        },tag);
    }

    /**
     * Calls listTopLevelCity with the caller's GeoPoint, wrapped in LocationRequest, as the only
     * argument.
     */
    public static void listTopLevelCityHospitals(GeoPoint location,String tag, final ResponseCallBack<ListHospitalTopLevelCityResponse> callback) {

        Call<ListHospitalTopLevelCityResponse> response = getHospitalApi().listTopLevelCity(new LocationRequest(location));
        ApiClient.getInstance().enqueueWithTag(response, new RetrofitCallBack<ListHospitalTopLevelCityResponse>() {
            @Override
            public void onSuccess(ListHospitalTopLevelCityResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);

    }

    /**
     * Pages through the items of one ranking. The arguments are packed as ifAdditionalData, id,
     * page, size. Page and size are passed as given, with no range check here.
     */
    public static void listDepartmentRankingItems(boolean ifAdditionalData,int id, int page, int size, String tag, RetrofitCallBack<HospitalDisplayViewListResponse> back) {
        Call<HospitalDisplayViewListResponse> call = getHospitalApi().pageDepartmentRankingItem(new PageDepartmentRankingItemRequest(ifAdditionalData,id, page, size));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * Pages the general ranking with no filter. It shares HospitalDisplayViewListResponse with the
     * department and province variants, so one list handler can serve all three.
     */
    public static void listHospitalsByPage(int page, int size, String tag, RetrofitCallBack<HospitalDisplayViewListResponse> back){
        Call<HospitalDisplayViewListResponse> call = getHospitalApi().pageGeneralRankingItem(new PageSizeRequest(page, size));
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }

    /**
     * Same paging as listHospitalsByPage, with provinceId added in front of page and size in
     * ProvinceIdPageSizeRequest.
     */
    public static void listHospitalsByProvince(int provinceId,int page, int size, String tag, RetrofitCallBack<HospitalDisplayViewListResponse> back){
        Call<HospitalDisplayViewListResponse> call = getHospitalApi().pageGeneralRankingItemByProvinceId(new ProvinceIdPageSizeRequest(provinceId, page, size));
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }

    /**
     * Paged hospital search. departmentId is boxed and forwarded as is, so it may be null, while
     * cityId, page and size are primitives and always carry a value.
     */
    public static void searchHospitalsByDepartment(int cityId,String input,Integer departmentId,int page,int size,String tag,RetrofitCallBack<HospitalSearchDisplayViewDataPageResponse> back){
        Call<HospitalSearchDisplayViewDataPageResponse> call = getHospitalApi().searchHospital(new CityIdInputDepartmentIdPageSizeRequest(cityId,input,departmentId,page,size));
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }

    /**
     * Paged search of department rankings. The arguments go into
     * SearchHospitalDepartmentRankingRequest in the order cityId, input, departmentId, name, page,
     * size.
     */
    public static void searchHospitalDepartmentRankings(int cityId, String input, Integer departmentId, String name, int page, int size, String tag, RetrofitCallBack<HospitalDepartmentRankingSearchDisplayViewDataPageResponse> back){
        Call<HospitalDepartmentRankingSearchDisplayViewDataPageResponse> call = getHospitalApi().searchHospitalDepartmentRanking(new SearchHospitalDepartmentRankingRequest(cityId,input,departmentId,name,page,size));
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }
}
