/*
 * Decodes the server's JSON envelope. A negative code becomes a CustomException, using a fixed
 * message for selected codes or the server's own message otherwise. For any other code, the data
 * field is parsed into the target type. Every failure surfaces as CustomException, and the
 * response body is closed in every path.
 */
package com.brivavik.bizranking.network.core;

import com.google.gson.TypeAdapter;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.util.ErrorCodes;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws CustomException {
        // Starting at 0 means that if parsing fails before the code is read, such as on invalid
        // JSON or a missing code, the catch block reports -99.
        int errorCode = 0;
        String errorMsg = null;
        try {
            JSONObject jsonObject = new JSONObject(responseBody.string());
            errorCode = jsonObject.getInt("code");
            if (errorCode < 0) {
                // For these listed codes, the message comes from the local ErrorCodes table and
                // any message the server sent is ignored.
                if (errorCode == -401 || errorCode == -403 || errorCode == -404 || errorCode == -410 || errorCode == -500 ||
                        errorCode == -421 || errorCode == -422 || errorCode == -428 || errorCode == -434) {
                    errorMsg = ErrorCodes.getErrorMessage(errorCode);
                } else {
                    if (jsonObject.has("message")) {
                        errorMsg = jsonObject.getString("message");
                    } else {
                        // Fixed fallback text, used when the server sends a negative code without
                        // a message field.
                        errorMsg = "\u672a\u77e5\u9519\u8bef";
                    }
                }
                // Thrown inside the try, so the catch below receives it. Since errorCode is
                // negative, it rethrows a new CustomException with the same code and message.
                throw new CustomException(errorCode, errorMsg);
            } else {
                // Any code of zero or more counts as success. getString returns an object value as
                // its JSON text: {"code":0,"data":{"id":1}} yields {"id":1}, which the adapter
                // then parses. A missing data field throws and ends as -99.
                String data = jsonObject.getString("data");
                return adapter.fromJson(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Separates server-reported errors, which keep their code and message, from parse or
            // adapter failures after a non-negative code, which become -99 with a generic message.
            if (errorCode < 0) {
                throw new CustomException(errorCode, errorMsg);
            } else {
                throw new CustomException(-99, "\u7f51\u7edc\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002");
            }
        } finally {
            // Releases the response body whether the method returns or throws.
            responseBody.close();
        }
    }
}
