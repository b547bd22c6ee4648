/*
 * Declares the Retrofit calls for the /rest/2.0/pcs/file endpoint. Each call picks its operation
 * through the fixed method query parameter and sends the caller's session as a raw Cookie header.
 * Results arrive as RxJava Flowables, parsed into a bean or, for upload, kept as a plain String.
 */
package com.dorridex.reader.model.api;

import com.dorridex.reader.model.bean.folder.UnzipBean;
import com.dorridex.reader.model.bean.folder.ZipListBean;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import io.reactivex.Flowable;

public interface FileApi {
    @GET("/rest/2.0/pcs/file?method=unzip&app_id=YOUR_APP_ID")
    Flowable<ZipListBean> ziplist(@Header("Cookie") String cookie, @Query("path") String path, @Query("subpath") String
            subpath);

    @GET("/rest/2.0/pcs/file?method=unzipcopy&app_id=YOUR_APP_ID")
    Flowable<UnzipBean> unzip(@Header("Cookie") String cookie, @Query("path") String path, @Query("subpath") String subPath,
                              @Query("topath") String toPath);

    /**
     * Retrofit puts the part name inside quotes, so this name closes its own quote and produces a
     * Content-Disposition of name="file"; filename="". The real file name travels in the filename
     * query instead.
     */
    @Multipart
    @POST("/rest/2.0/pcs/file?method=upload&app_id=YOUR_APP_ID")
    Flowable<String> upload(@Header("Cookie") String cookie, @Query("dir") String dir, @Query("filename") String filename,
                            @Query("ondup") String ondup, @Part("file\"; filename=\"") RequestBody body);

}
