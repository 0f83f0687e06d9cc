/*
 * Holds the paths that callers pass as @Url; having no leading slash, they are appended to the
 * base URL's own path instead of replacing it.
 */
package com.evmetro.znj.util;

public class Constants {
    /**
     * Paths relative to RetrofitManager's base URL.
     */
    public static class Url {
        public static final String LOGIN = "user/login";
        public static final String OBTAIN_VERIFY_CODE = "sms/obtainVerifyCode";
        public static final String CHECK_VERIFY_CODE = "sms/checkVerifyCode";
    }
}
