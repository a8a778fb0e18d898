/*
 * Declares Retrofit POST endpoints for third-party login, avatar upload and linking a mobile
 * number to a third-party account. Each returns an unexecuted Call.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AssociateMobileWithThirdPartyAccountRequest;
import com.brivavik.bizranking.network.request.ThirdPartyLoginRequest;
import com.brivavik.bizranking.network.response.AssociateMobileWithThirdPartyAccountResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.network.response.UserResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Only uploadFace is multipart; each map entry becomes a part named by its key, so callers must
 * build each RequestBody with its own media type.
 */
public interface AppAPI {

    //第三方登录或注册
    @POST("app/thirdPartyLogin.do")
    Call<UserResponse> thirdPartyLogin(@Body ThirdPartyLoginRequest request);
    //上传新的头像
    @Multipart
    @POST("app/uploadFace.do")
    Call<UploadResponse> uploadFace(@PartMap Map<String, RequestBody> params);

    /**
     * Posts an AssociateMobileWithThirdPartyAccountRequest and returns its own response type.
     */
    @POST("app/associateMobileWithThirdPartyAccount.do")
    Call<AssociateMobileWithThirdPartyAccountResponse> associateMobileWithThirdPartyAccount(
            @Body AssociateMobileWithThirdPartyAccountRequest request);

}
