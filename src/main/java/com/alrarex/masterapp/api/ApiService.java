/*
 * Declares the Retrofit endpoints the app calls: posting an enquiry as a JSON body, fetching the
 * content list for a version and platform, and fetching banners as a raw string.
 */
package com.alrarex.masterapp.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.alrarex.masterapp.entity.response.GetAppContentListResponseObject;
import com.alrarex.masterapp.entity.response.SendEmailResponseObject;

public interface ApiService {

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("enquiry")
    Call<SendEmailResponseObject> postEnquiry(@Body RequestBody body);

    @GET("client/getAppContentList")
    Call<GetAppContentListResponseObject> getAppContentList(@Query("versionNum") String versionNum, @Query("platform") String platform);

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path.
     */
    @GET("/portalapp/banner/xml")
    Call<String> getBanners(@Query("zoneid") String zone, @Query("block") String blocks, @Query("mgroup") String group, @Query("lang") String locale, @Query("cb") String cacheBuster);
}
