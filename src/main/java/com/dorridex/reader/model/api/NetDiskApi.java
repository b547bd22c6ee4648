/*
 * Declares, as a Retrofit interface, the HTTP calls made to the cloud-disk web service: folder and
 * category listing, file operations, group and friend messaging, shares, offline download tasks,
 * cleanup scans, rapid upload, search and video streaming. Every call takes the session as a raw
 * Cookie header and returns an RxJava Flowable, parsed into a bean, or into a String or Retrofit
 * Response where the caller reads the body itself. Most calls pin a desktop-client User-Agent,
 * while a few pin a browser or "android" agent. Several write calls also need a bdstoken, and
 * getBdstoken returns the disk/home page text for the caller to work with.
 */
package com.dorridex.reader.model.api;

import com.dorridex.reader.model.bean.PanBaseBean;
import com.dorridex.reader.model.bean.RapidUploadBean;
import com.dorridex.reader.model.bean.folder.DeleteFileBean;
import com.dorridex.reader.model.bean.folder.FileMetaBean;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.model.bean.folder.MkdirBean;
import com.dorridex.reader.model.bean.folder.ShareSetBean;
import com.dorridex.reader.model.bean.mbox.BaseRequestBean;
import com.dorridex.reader.model.bean.mbox.CreateGroupBean;
import com.dorridex.reader.model.bean.mbox.ExitGroupBean;
import com.dorridex.reader.model.bean.mbox.FriendListBean;
import com.dorridex.reader.model.bean.mbox.FriendMsgListBean;
import com.dorridex.reader.model.bean.mbox.GroupInfoBean;
import com.dorridex.reader.model.bean.mbox.GroupListBean;
import com.dorridex.reader.model.bean.mbox.GroupSessionListBean;
import com.dorridex.reader.model.bean.mbox.GroupUserListBean;
import com.dorridex.reader.model.bean.mbox.HistoryListBean;
import com.dorridex.reader.model.bean.mbox.InviteBean;
import com.dorridex.reader.model.bean.mbox.MsgListBean;
import com.dorridex.reader.model.bean.mbox.ShareInfoBean;
import com.dorridex.reader.model.bean.mbox.ShareListBean;
import com.dorridex.reader.model.bean.mbox.UserShareBean;
import com.dorridex.reader.model.bean.panshare.DlinkBean;
import com.dorridex.reader.model.bean.panshare.PublicShareInfoBean;
import com.dorridex.reader.model.bean.panshare.PublicShareListBean;
import com.dorridex.reader.model.bean.panshare.PublicShareSaveBean;
import com.dorridex.reader.model.bean.panshare.ShareRecordBean;
import com.dorridex.reader.model.bean.task.SInfoBean;
import com.dorridex.reader.model.bean.task.TaskListBean;
import com.dorridex.reader.model.bean.task.TaskStatusBean;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Flowable;

import java.util.Map;

public interface NetDiskApi {
    /**
     * Paths without a leading slash resolve against the base URL's path, while paths starting with
     * "/" resolve against the host root, so the two forms in this interface differ if the base URL
     * has a path. Results are capped at num=100 per page, and page is passed as text.
     */
    @GET("api/categorylist?channel=chunlei&clienttype=0&web=1&app_id=YOUR_APP_ID&desc=1&num=100")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<FolderBean> category(@Header("Cookie") String cookie, @Query("category") String category, @Query("page") String page,
                                  @Query("order") String order);

    /**
     * Unlike category, the sort direction is a parameter here, and desc must not also appear in
     * the fixed query. A page holds at most 100 entries, so page 2 covers entries 101 to 200.
     */
    @GET("api/list?channel=chunlei&clienttype=0&web=1&app_id=YOUR_APP_ID&showempty=0&num=100")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<FolderBean> folder(@Header("Cookie") String cookie, @Query("dir") String dir, @Query("page") String page,
                                @Query("order") String order, @Query("desc") int desc);

    /**
     * The target string is sent as one query value, which Retrofit URL-encodes. The fixed blocks=1
     * and dlink=1 flags ask for extra fields in FileMetaBean.
     */
    @GET("api/filemetas?blocks=1&dlink=1&app_id=YOUR_APP_ID")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<FileMetaBean> fileMeta(@Header("Cookie") String cookie, @Query("target") String target);

    /**
     * The leading slash resolves to the host root. The QueryMap adds the remaining parameters, and
     * Retrofit rejects a null key or value in that map with an IllegalArgumentException.
     */
    @GET("/api/download?type=dlink&channel=chunlei&web=1&app_id=YOUR_APP_ID&clienttype=0")
    Flowable<DlinkBean> download(@Header("Cookie") String cookie, @QueryMap Map<String, String> map);

    /**
     * rename, move and copy all send a caller-built RequestBody, whose content type comes from
     * that body, plus a bdstoken query. Only rename and move fix async=1 and onnest=fail in the
     * URL.
     */
    @POST("api/filemanager?opera=rename&async=1&onnest=fail&channel=chunlei&web=1&app_id=YOUR_APP_ID&clienttype=0")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<BaseRequestBean> rename(@Header("Cookie") String cookie, @Body RequestBody body, @Query("bdstoken") String bdstoken);

    @POST("api/create?a=commit&app_id=YOUR_APP_ID")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<MkdirBean> mkdir(@Header("Cookie") String cookie, @Query("bdstoken") String bdstoken, @Body RequestBody body);

    @POST("api/filemanager?opera=move&async=1&onnest=fail&channel=chunlei&web=1&app_id=YOUR_APP_ID&clienttype=0")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<BaseRequestBean> move(@Header("Cookie") String cookie, @Body RequestBody body, @Query("bdstoken") String bdstoken);

    @POST("api/filemanager?opera=copy&app_id=YOUR_APP_ID")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<BaseRequestBean> copy(@Header("Cookie") String cookie, @Body RequestBody body, @Query("bdstoken") String bdstoken);

    /**
     * Unlike rename, move and copy, delete sends no bdstoken and parses its result into
     * DeleteFileBean.
     */
    @POST("api/filemanager?opera=delete&method=delete&app_id=YOUR_APP_ID")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<DeleteFileBean> delete(@Header("Cookie") String cookie, @Body RequestBody body);

    /**
     * Offset paging with a fixed limit of 100: the caller advances start by 100 per page, so start
     * 0, 100 and 200 fetch the first three pages.
     */
    @GET("mbox/group/list?type=1&limit=100")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<GroupListBean> groupList(@Header("Cookie") String cookie, @Query("start") int start);

    /**
     * The map supplies the remaining filters, and the URL caps each page at 50 shares, newest
     * first by the fixed desc=1.
     */
    @GET("mbox/group/listshare?desc=1&type=2&limit=50")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<ShareListBean> groupShareList(@Header("Cookie") String cookie, @QueryMap Map<String, String> map);

    /**
     * Returns at most 50 entries per call, and all identifying parameters come from the map.
     */
    @GET("mbox/msg/shareinfo?num=50")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<ShareInfoBean> mboxShareInfo(@Header("Cookie") String cookie, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mbox/msg/transfer")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<BaseRequestBean> mboxShareSave(@Header("Cookie") String cookie, @FieldMap Map<String, Object> map);

    /**
     * Group creation is a GET, so all of its settings travel in the query map rather than a body.
     */
    @GET("/mbox/group/specialcreate?channel=chunlei&web=1&app_id=YOUR_APP_ID&clienttype=0")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<CreateGroupBean> createGroup(@Header("Cookie") String cookie, @QueryMap Map<String, String> map);

    /**
     * Paged by an opaque cursor string rather than a numeric offset, so the caller passes back
     * whatever cursor the previous response gave.
     */
    @GET("mbox/group/groupsession")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<GroupSessionListBean> groupSession(@Header("Cookie") String cookie, @Query("cursor") String cursor);

    /**
     * Cursor paging as in groupSession, limited to 50 entries and to the conversation with the
     * user given by to_uk.
     */
    @GET("mbox/msg/sessioninfo?type=2&limit=50")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<UserShareBean> friendShareList(@Header("Cookie") String cookie, @Query("to_uk") String touk, @Query("cursor")
            String cursor);

    /**
     * msgList and friendMsgList both POST form fields while the client identifiers stay fixed in
     * the URL query.
     */
    @FormUrlEncoded
    @POST("/mbox/group/listmsg?channel=chunlei&web=1&app_id=YOUR_APP_ID&clienttype=0")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<MsgListBean> msgList(@Header("Cookie") String cookie, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/mbox/msg/sessioninfo?channel=chunlei&web=1&app_id=YOUR_APP_ID&clienttype=0")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<FriendMsgListBean> friendMsgList(@Header("Cookie") String cookie, @FieldMap Map<String, Object> map);

    /**
     * The response is kept as a raw String, so the caller parses the result. bdstoken goes in the
     * query while the follow target goes in the form fields.
     */
    @FormUrlEncoded
    @POST("/pcloud/friend/addfollow?channel=chunlei&clienttype=0&web=1")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<String> follow(@Header("Cookie") String cookie, @FieldMap Map<String, Object> map, @Query("bdstoken") String bdstoken);

    /**
     * Offset paging in steps of 50: start 0 and start 50 fetch the first two pages.
     */
    @GET("mbox/relation/getfollowlist?limit=50")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<FriendListBean> friendList(@Header("Cookie") String cookie, @Query("start") int start);

    @GET("mbox/msg/historysession")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<HistoryListBean> historySession(@Header("Cookie") String cookie);

    /**
     * Sent as a POST with no body, so the group id and token travel only in the query.
     */
    @POST("/mbox/group/invite?channel=chunlei&web=1&app_id=YOUR_APP_ID&clienttype=0")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<InviteBean> invite(@Header("Cookie") String cookie, @Query("bdstoken") String bdstoken, @Query("gid") String gid);

    /**
     * join and groupInfo take the same "short" code parameter, while groupInfoDetail identifies
     * the group by gid instead.
     */
    @GET("mbox/group/join")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<GroupInfoBean> join(@Header("Cookie") String cookie, @Query("short") String sharedId);

    /**
     * user_list is one string, so the caller formats several users into it before calling.
     */
    @GET("mbox/group/removeuser")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<ExitGroupBean> exitGroup(@Header("Cookie") String cookie, @Query("gid") String gid, @Query("user_list") String
            userList, @Query("bdstoken") String bdstoken);

    @GET("mbox/group/getinfooutauth")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<GroupInfoBean> groupInfo(@Header("Cookie") String cookie, @Query("short") String sharedId);

    @GET("/mbox/group/getinfo")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<GroupInfoBean> groupInfoDetail(@Header("Cookie") String cookie, @Query("gid") String gid);

    /**
     * Returns only the first 50 members, because this call has no paging parameter.
     */
    @GET("/mbox/group/listuser?limit=50")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<GroupUserListBean> listGroupUser(@Header("Cookie") String cookie, @Query("gid") String gid);

    @FormUrlEncoded
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    @POST("mbox/msg/send")
    Flowable<String> send(@Header("Cookie") String cookie, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/mbox/group/setinfo")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<String> setGroupInfo(@Header("Cookie") String cookie, @FieldMap Map<String, Object> map);

    /**
     * Returns the whole disk/home page as text, and the caller extracts the bdstoken that the
     * other write calls need.
     */
    @GET("disk/home")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<String> getBdstoken(@Header("Cookie") String cookie);

    /**
     * One of the few calls that presents a browser User-Agent instead of the desktop-client one.
     * The page comes back as raw text.
     */
    @GET("/share/link")
    @Headers({"User-Agent: Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:49.0) Gecko/20100101 Firefox/49.0"})
    Flowable<String> getPublicShareId(@Header("Cookie") String cookie, @Query("uk") String uk, @Query("shareid") String shareId);

    /**
     * Lists the content of a public share under dir, up to 100 entries per page.
     */
    @GET("/share/list?num=100")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<PublicShareInfoBean> getPublicShareInfo(@Header("Cookie") String cookie, @Query("uk") String uk, @Query("shareid") String
            shareid, @Query("dir") String dir, @Query("page") int page);

    /**
     * Offset paging with limit=10: start "0", "10" and "20" fetch successive pages, and start is
     * sent as text.
     */
    @GET("/rest/2.0/services/cloud_dl?method=list_task&need_task_info=1&status=255&app_id=YOUR_APP_ID&limit=10")
    Flowable<TaskListBean> listTask(@Header("Cookie") String cookie, @Query("start") String start);

    /**
     * The cleanup calls return raw String bodies, so the caller parses the JSON, and each takes
     * its parameters from the query map.
     */
    @GET("/api/garbagelist?channel=chunlei&web=1&app_id=YOUR_APP_ID&clienttype=0&limit=150")
    Flowable<String> garbageList(@Header("Cookie") String cookie, @QueryMap Map<String, String> map);

    /**
     * The fixed dir=%2F is already percent-encoded in the URL, so the scan starts at the root "/".
     */
    @GET("/api/garbagescan?dir=%2F&channel=chunlei&web=1&app_id=YOUR_APP_ID&clienttype=0")
    Flowable<String> garbageScan(@Header("Cookie") String cookie, @QueryMap Map<String, String> map);

    /**
     * The fixed option=scan limits the query to scan tasks, and the caller supplies the task
     * identity through the map.
     */
    @GET("/api/garbagetaskquery?channel=chunlei&web=1&app_id=YOUR_APP_ID&clienttype=0&option=scan")
    Flowable<String> garbageTaskQuery(@Header("Cookie") String cookie, @QueryMap Map<String, String> map);

    @GET("/rest/2.0/services/cloud_dl?method=query_sinfo&app_id=YOUR_APP_ID&type=2")
    Flowable<SInfoBean> seedInfo(@Header("Cookie") String cookie, @Query("source_path") String sourcePath);

    /**
     * Form fields are strings only here, unlike the Object maps of the other form calls.
     */
    @FormUrlEncoded
    @POST("/api/rapidupload")
    Flowable<RapidUploadBean> rapidupload(@Header("Cookie") String cookie, @FieldMap Map<String, String> map);

    /**
     * Wrapping the body in Response<String> means a non-2xx reply is emitted as a Response instead
     * of an HttpException error, so the caller must check the status itself. clearTask works the
     * same way.
     */
    @GET("/rest/2.0/services/cloud_dl?method=cancel_task&app_id=YOUR_APP_ID")
    Flowable<Response<String>> cancelTask(@Header("Cookie") String cookie, @Query("task_id") String taskId);

    @GET("/rest/2.0/services/cloud_dl?method=clear_task&app_id=YOUR_APP_ID")
    Flowable<Response<String>> clearTask(@Header("Cookie") String cookie);

    /**
     * task_ids is one string, so several ids must be joined into it by the caller.
     */
    @GET("/rest/2.0/services/cloud_dl?method=query_task&op_type=1&app_id=YOUR_APP_ID")
    Flowable<TaskStatusBean> queryTask(@Header("Cookie") String cookie, @Query("task_ids") String taskIds);

    /**
     * No method parameter is fixed in the URL, so the form fields must name the operation as well
     * as its arguments.
     */
    @FormUrlEncoded
    @POST("/rest/2.0/services/cloud_dl?app_id=YOUR_APP_ID")
    Flowable<String> cloudDl(@Header("Cookie") String cookie, @FieldMap Map<String, Object> map);

    /**
     * The raw String body is handed back unparsed, and the 720 stream type is fixed in the URL.
     */
    @GET("/api/streaming?app_id=YOUR_APP_ID&clienttype=0&type=M3U8_AUTO_720")
    Flowable<String> play(@Header("Cookie") String cookie, @QueryMap Map<String, String> map);

    /**
     * Both share-streaming calls present the "android" User-Agent instead of the desktop-client
     * one.
     */
    @GET("share/streaming?channel=chunlei&type=M3U8_AUTO_720")
    @Headers("User-Agent: android")
    Flowable<String> sharePlay(@Header("Cookie") String cookie, @QueryMap Map<String, String> map);

    /**
     * Each identifying value is a separate query parameter, so a null argument leaves that
     * parameter out of the URL.
     */
    @GET("mbox/msg/streaming?stream_type=M3U8_AUTO_720")
    @Headers("User-Agent: android")
    Flowable<String> playMboxShare(@Header("Cookie") String cookie, @Query("from_uk") String fromUk, @Query("to") String
            to, @Query("msg_id") String msgId, @Query("fs_id") String fsId, @Query("type") String type, @Query("adToken")
                                           String adToken);

    /**
     * -----------------------------------------------------------------------------
     * ----------------------------------网盘分割线-----------------------------------
     * -----------------------------------------------------------------------------
     */

    @FormUrlEncoded
    @POST("share/set")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<ShareSetBean> share(@Header("Cookie") String cookie, @Query("bdstoken") String bdstoken,
                                 @FieldMap Map<String, Object> map);

    /**
     * Cancellation sends its share ids as form fields and parses the reply into the shared
     * PanBaseBean.
     */
    @FormUrlEncoded
    @POST("share/cancel")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<PanBaseBean> shareCancel(@Header("Cookie") String cookie, @FieldMap Map<String, Object> map);

    /**
     * sign and timestamp go in the query while the rest goes in the form body, so the caller must
     * compute them as a matching pair before calling.
     */
    @FormUrlEncoded
    @POST("api/sharedownload")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<String> shareDownload(@Header("Cookie") String cookie, @FieldMap Map<String, Object> map, @Query("sign") String
            sign, @Query("timestamp") String timestamp);

    /**
     * Referer is a per-call header parameter here, placed next to the fixed browser User-Agent.
     * The URL fixes ondup=newcopy and async=1, while source and target details come from the query
     * and form fields.
     */
    @FormUrlEncoded
    @POST("/share/transfer?channel=chunlei&clienttype=0&web=1&app_id=YOUR_APP_ID&ondup=newcopy&async=1")
    @Headers({"User-Agent: Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:49.0) Gecko/20100101 Firefox/49.0"})
    Flowable<PublicShareSaveBean> savePublicShareFile(@Header("Cookie") String cookie, @Query("from") String from, @Query
            ("shareid") String shareid, @Header("Referer") String referer, @Query("bdstoken") String bdstoken,
                                                      @FieldMap Map<String, Object> map);

    /**
     * Pages through the user's own share records, and the page number is an int here rather than
     * the text used by folder and search.
     */
    @GET("share/record")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<ShareRecordBean> shareRecord(@Header("Cookie") String cookie, @Query("page") int page);

    /**
     * One user's public shares (query_uk), paged by the offset start.
     */
    @GET("pcloud/feed/getsharelist?auth_type=1")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<PublicShareListBean> publicShareList(@Header("Cookie") String cookie, @Query("query_uk") String uk,
                                                  @Query("start") int start, @Query("limit") int limit);

    /**
     * Searches recursively under dir, newest first, with at most 100 results per page. The page
     * number is passed as text.
     */
    @GET("api/search?recursion=1&app_id=YOUR_APP_ID&web=1&order=time&desc=1&num=100")
    @Headers({"User-Agent: netdisk;4.6.2.0;PC;PC-Windows;10.0.10240;WindowsBaiduYunGuanJia"})
    Flowable<FolderBean> search(@Header("Cookie") String cookie, @Query("dir") String dir, @Query("key") String key, @Query
            ("page") String page);

}
