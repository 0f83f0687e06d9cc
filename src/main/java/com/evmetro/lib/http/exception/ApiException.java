/*
 * The code is either an ExceptionEngine constant or the server's own code, set by
 * RxUtil.checkCode.
 */
package com.evmetro.lib.http.exception;

public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
