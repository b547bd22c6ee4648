/*
 * Retrofit interface for a REST backend's class-record endpoints and for calls to any URL, where
 * each method returns an RxJava Flowable that Retrofit builds. The nkey methods (getKey, the
 * one-argument upload and updateKey) carry their credential headers in annotations. upload(path,
 * ...) instead takes the credentials as header arguments, and the @Url methods send GET, HEAD or
 * form POST to any address with headers the caller supplies.
 */
package com.dorridex.reader.model.api;

import com.dorridex.reader.model.bean.KeyR;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Flowable;

import java.util.Map;

public interface BmobKeyService {

    // bmob key lookup
    @GET("/1/classes/nkey")
    @Headers({"X-Bmob-Application-Id: YOUR_BMOB_APPLICATION_ID",
            "X-Bmob-REST-API-Key: YOUR_BMOB_REST_API_KEY"})
    Flowable<KeyR> getKey(@Query("where") String where);

    @Headers("Content-Type: application/json")
    @POST("/1/classes/{path}")
    Flowable<String> upload(@Path("path") String path,
                                                      @Header("X-Bmob-Application-Id") String bmobAppId,
                                                      @Header("X-Bmob-REST-API-Key") String bmobKey,
                                                      @Body RequestBody body);

    /**
     * Overload of upload with the class path fixed to nkey; the KeyRItem is turned into the JSON
     * body by the converter registered on the Retrofit instance.
     */
    @Headers({"Content-Type: application/json", "X-Bmob-Application-Id: YOUR_BMOB_APPLICATION_ID",
            "X-Bmob-REST-API-Key: YOUR_BMOB_REST_API_KEY"})
    @POST("/1/classes/nkey")
    Flowable<String> upload(
                            @Body KeyR.KeyRItem keyRItem);


    /**
     * The first argument fills the {objectId} path segment, so the PUT targets one existing
     * record; the ResponseBody comes back unparsed and must be closed after reading.
     */
    @Headers({"Content-Type: application/json", "X-Bmob-Application-Id: YOUR_BMOB_APPLICATION_ID",
            "X-Bmob-REST-API-Key: YOUR_BMOB_REST_API_KEY"})
    @PUT("/1/classes/nkey/{objectId}")
    Flowable<ResponseBody> updateKey(@Path("objectId") String url,
                                     @Body KeyR.KeyRItem keyRItem);

    @GET
    Flowable<ResponseBody> get(@Url String url,
                               @HeaderMap Map<String, Object> headers);

    /**
     * HEAD replies carry no body, so Response<Void> leaves only the status code and headers.
     */
    @HEAD
    Flowable<Response<Void>> head(@Url String url,
                                  @HeaderMap Map<String, Object> headers);

    @GET
    Flowable<ResponseBody> get(@Url String url);

    /**
     * Wrapping the String in Response lets callers read the status code and headers alongside the
     * body.
     */
    @GET
    Flowable<Response<String>> getResponse(@Url String url,
                                           @HeaderMap Map<String, Object> headers);

    @FormUrlEncoded
    @POST
    Flowable<Response<String>> postResponse(@Url String url,
                                            @HeaderMap Map<String, Object> headers,
                                            @FieldMap Map<String, String> map);
}
