/*
 * Builds a Retrofit PayAPI whose OkHttp client never reaches a network. An interceptor answers
 * every call with HTTP 200 and a fixed JSON body, so only the app's converter from
 * GsonConverterFactory.create2 decides the outcome. A zero code yields the data object as the
 * call's body. A negative code makes execute throw a CustomException with that code and the
 * server's message, or, for -403, the app's own not-logged-in message.
 */
package com.brivavik.bizranking.network.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivavik.bizranking.network.API.PayAPI;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ResultStringRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.util.ErrorCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/**
 * The server wraps every answer as {code, data, message}; the app's converter hands the data to
 * the caller and turns a negative code into a CustomException.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonResponseBodyConverterTest {

    /** A PayAPI whose every call is answered locally with the given body. */
    private static PayAPI payApiAnswering(String body) {
        // The interceptor never calls chain.proceed, so the request stays local. The status is
        // always 200, so any error must come from the converter reading the body.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .body(ResponseBody.create(body, MediaType.get("application/json")))
                        .build())
                .build();
        // The base URL only has to be well formed and end in a slash, as Retrofit requires;
        // nothing is sent to it.
        return new Retrofit.Builder()
                .baseUrl("http://localhost/api/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create2())
                .build()
                .create(PayAPI.class);
    }

    @Test
    public void dataOfASuccessfulAnswerBecomesTheResponse() throws IOException {
        PayAPI api = payApiAnswering("{\"code\":0,\"data\":{\"result\":true},\"message\":\"ok\"}");

        // Only the data object is read into BooleanResultResponse, so isResult reflects
        // data.result rather than the wrapper's fields.
        BooleanResultResponse response = api.checkAlipayResult(new ResultStringRequest("r")).execute().body();

        assertTrue(response.isResult());
    }

    @Test
    public void negativeCodeBecomesCustomExceptionWithTheServerMessage() throws IOException {
        // There is no data field; the exception comes from the code alone.
        PayAPI api = payApiAnswering("{\"code\":-600,\"message\":\"你的账号存在异常\"}");

        try {
            api.checkAlipayResult(new ResultStringRequest("r")).execute();
            // Reached only if execute returns normally, which would mean the negative code was
            // passed through as data.
            fail("a negative code must not reach the caller as data");
        } catch (CustomException e) {
            assertEquals(-600, e.getCode());
            assertEquals("你的账号存在异常", e.getMessage());
        }
    }

    @Test
    public void knownErrorCodeUsesTheAppsOwnMessage() throws IOException {
        // The server sends its own text, but for -403 the exception carries
        // ErrorCodes.ERROR_MESSAGE_NOT_LOGGED_IN instead.
        PayAPI api = payApiAnswering("{\"code\":-403,\"message\":\"token expired\"}");

        try {
            api.checkAlipayResult(new ResultStringRequest("r")).execute();
            fail("a negative code must not reach the caller as data");
        } catch (CustomException e) {
            assertEquals(-403, e.getCode());
            assertEquals(ErrorCodes.ERROR_MESSAGE_NOT_LOGGED_IN, e.getMessage());
        }
    }
}
