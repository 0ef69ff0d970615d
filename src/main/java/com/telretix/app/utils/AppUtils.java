/*
 * Static helpers: null-or-empty checks for strings and lists, and parsing a refused call's error
 * body into CommonBaseResponse.
 */
package com.telretix.app.utils;

import com.google.gson.Gson;
import com.telretix.app.response.login.CommonBaseResponse;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class AppUtils {

    /**
     * Whitespace counts as empty, so "  " gives true.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Reads the {"response":{"msg":...}} that the server sends as the body of a refused call.
     */
    public static CommonBaseResponse getErrorResponse(ResponseBody errorBody) throws IOException {
        // string() reads the body to its end, and a ResponseBody can be consumed only once, so the
        // text is available to the caller only through this call. An IOException from reading
        // passes to the caller.
        return new Gson().fromJson(errorBody.string(), CommonBaseResponse.class);
    }
}
