/*
 * Retrofit form posts for SMS verify codes; each takes its path as an @Url argument, so one
 * interface serves the Constants.Url paths, and the overloads differ in the form fields they send.
 */
package com.evmetro.znj.util;

import com.evmetro.lib.http.JsonCallback;
import com.evmetro.znj.login.entity.UserStateInfo;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @FormUrlEncoded
    @POST
    Observable<JsonCallback<Object>> obtainVerifyCode(@Url String url, @Field("phone") String phone);

    /**
     * Adds type and appType to the phone field; the reply's data is read as a plain Object.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonCallback<Object>> obtainVerifyCode(@Url String url, @Field("phone") String phone,
                                                      @Field("type") String type, @Field("appType") int appType);

    /**
     * The same fields as the overload above, but Gson reads data as UserStateInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonCallback<UserStateInfo>> obtainVerifyCode2(@Url String url, @Field("phone") String phone,
                                                              @Field("type") String type, @Field("appType") int appType);

    @FormUrlEncoded
    @POST
    Observable<JsonCallback<Object>> checkVerifyCode(@Url String url, @Field("phone") String phone);

    @FormUrlEncoded
    @POST
    Observable<JsonCallback<Object>> checkVerifyCode(@Url String url, @Field("type") String type,
                                                     @Field("phone") String phone, @Field("vcode") String vcode);
}
