/*
 * Turns any failure from a request into an ApiException with one of the codes below and a message
 * fit for a Toast. The checks run in order, so an ApiException already raised by RxUtil for a
 * server code passes through with that code untouched.
 */
package com.evmetro.lib.http;

import com.evmetro.lib.http.exception.ApiException;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

public class ExceptionEngine {
    /**
     * Codes set locally, apart from the server codes that RxUtil carries in ApiException.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            // HttpException covers non-2xx replies; a 404, for example, gives HTTP_ERROR with
            // "Server error 404".
            return new ApiException(HTTP_ERROR, "Server error " + ((HttpException) e).code());
        }
        if (e instanceof JsonParseException) {
            return new ApiException(PARSE_ERROR, "The server's answer could not be read");
        }
        // Reached only after RxUtil.transformerRetryWhen has already retried the IOException.
        if (e instanceof IOException) {
            return new ApiException(NETWORK_ERROR, "Network error, please try again");
        }
        return new ApiException(UNKNOWN, "Unknown error");
    }
}
