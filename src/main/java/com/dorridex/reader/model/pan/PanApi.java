package com.dorridex.reader.model.pan;

import com.dorridex.reader.model.bean.GarbageScanBean;
import com.dorridex.reader.model.bean.KeyR;
import com.dorridex.reader.model.bean.MagnetInfo;
import com.dorridex.reader.model.bean.PanBaseBean;
import com.dorridex.reader.model.bean.RapidUploadBean;
import com.dorridex.reader.model.bean.folder.DeleteFileBean;
import com.dorridex.reader.model.bean.folder.FileMetaBean;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.model.bean.folder.MkdirBean;
import com.dorridex.reader.model.bean.folder.ShareSetBean;
import com.dorridex.reader.model.bean.folder.UnzipBean;
import com.dorridex.reader.model.bean.folder.ZipListBean;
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
import com.dorridex.reader.model.bean.panshare.PublicShareSaveBean;
import com.dorridex.reader.model.bean.panshare.ShareRecordBean;
import com.dorridex.reader.model.bean.task.AddTaskBean;
import com.dorridex.reader.model.bean.task.SInfoBean;
import com.dorridex.reader.model.bean.task.TaskListBean;
import com.dorridex.reader.model.bean.task.TaskStatusBean;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Network operations for the pan model. Every call returns an RxJava Flowable, which is cold: no
 * request is made until something subscribes, and each new subscription makes the request again.
 */
public interface PanApi {

    /**
     * Uploads one key record. The raw String result is returned unparsed, so callers have to read
     * the server's reply themselves.
     */
    Flowable<String> uploadKey(KeyR.KeyRItem keyRItem);

    Flowable<GroupListBean> listGroups(String token, int page);

    /**
     * The url argument here is passed as the record identifier, not as a full address. That is how
     * the BmobKeyService.updateKey path parameter uses it.
     */
    Flowable<ResponseBody> updateKey(String url, KeyR.KeyRItem keyRItem);

    Flowable<String> queryGarbageTask(String bdstoken,
                                 String path,
                                 String rename);

    /**
     * Same as createEntry, with isdir added. The name suggests it selects a directory or file
     * entry, but the values it accepts are not defined in this interface.
     */
    Flowable<String> getGarbageList(String bdstoken,
                                         String path,
                                         String rename,
                                         int isdir);

    /**
     * Variant where the request content is supplied as a ready-made RequestBody, so the caller
     * controls its encoding.
     */
    Flowable<String> createEntryWithBody(String bdstoken,
                                         String path,
                                         String rename,
                                         RequestBody body);

    Flowable<FolderBean> getFolder(String bdstoken,
                                   String path,
                                   String order,
                                   String sceneCached);

    Flowable<PublicShareInfoBean> getPublicShareInfo(
            String url,
            String referer,
            String root,
            String web,
            int page);

    /**
     * The time argument is a long and travels with the key pair. Callers should pass the same kind
     * of timestamp that getShareByTime uses.
     */
    Flowable<ShareInfoBean> getGroupShareInfo(
            String url,
            String referer,
            String primaryKey,
            String secretKey,
            long time);

    /**
     * The primaryKey and secretKey arguments sit between url and referer here, while in
     * getShareInfo they come after referer. The argument order differs between these methods, so
     * check each signature before calling.
     */
    Flowable<String> uploadFile(
            String url,
            String primaryKey
            , String secretKey,
            String referer,
            RequestBody body);

    Flowable<String> saveFile(String url,
                              String primaryKey
            , String secretKey,
                              String referer,
                              String paramFsIds);

    /**
     * Same as getShareInfo, plus a key argument. Compare getShareByKey, which takes the same
     * parameters.
     */
    Flowable<ShareInfoBean> getGroupShareInfo(
            String url,
            String referer,
            String primaryKey,
            String secretKey,
            String key,
            long time);

    Flowable<String> getPlaylist(String url,
                                  String referer,
                                  String primaryKey,
                                  String secretKey,
                                  String bdstoken,
                                  String fsIds,
                                  String path);

    /**
     * The params map is passed through whole. Which entries are required is decided by the server,
     * not by this interface.
     */
    Flowable<PublicShareSaveBean> savePublicShare(
            String url,
            String path,
            String bdstoken,
            String clienttype,
            Map<String, Object> params);

    /**
     * fidList is a Set, so duplicate ids are removed before they are sent. The order of ids is
     * whatever the Set's iteration order is.
     */
    Flowable<AddTaskBean> addOfflineTask(String url,
                                  String referer,
                                  String path,
                                  String bdstoken,
                                  Set<Integer> fidList);

    /**
     * Same as addTask but without a target path.
     */
    Flowable<AddTaskBean> addTaskWithIds(String url,
                                         String referer,
                                         String bdstoken,
                                         Set<Integer> fidList);

    //文件删除
    Flowable<DeleteFileBean> deleteFiles(String bdstoken, List<String> filelist);

    //创建群聊
    Flowable<CreateGroupBean> createGroup(String bdstoken, List<String> uklist, String name, String intro);

    /**
     * Generic GET to an absolute url. The headers map is passed through as given.
     */
    Flowable<ResponseBody> getBodyWithParams(String url, Map<String, Object> headers);

    /**
     * Generic POST. The two key strings come after the parameter map, which is the reverse of the
     * url-first order in the share methods.
     */
    Flowable<String> postWithParams(String url,
                          Map<String, Object> parameters,
                          String privateKey,
                          String secretKey);

    /**
     * Wrapped in Response so the caller can read the status code and headers as well as the body.
     * Compare post, which gives only the body.
     */
    Flowable<Response<String>> postForResponse(String url,
                                            Map<String, Object> headers,
                                            Map<String, String> map) ;

    //获得好友列表
    Flowable<FriendListBean> listFriends(String token, int offset);

    /**
     * Creates the directory at path using the session token.
     */
    Flowable<MkdirBean> createFolder(String token, String path);

    Flowable<FolderBean> search(String bdstoken,
                                     String path,
                                     String order);

    /**
     * Returns the untyped BaseRequestBean. fields selects which attributes are returned, so
     * callers have to interpret the result themselves.
     */
    Flowable<BaseRequestBean> copyFile(String bdstoken,
                                            String path,
                                            String order,
                                            String fields);

    //获取文件列表
    Flowable<FolderBean> listFiles(String token,
                                               String path, String order,
                                               String desc, int page);

    Flowable<ShareInfoBean> getUserShareInfo(String url,
                                           String referer
            , String primaryKey,
                                           String secretKey,
                                           long time);

    Flowable<ShareInfoBean> getUserShareInfo(
            String url,
            String referer,
            String primaryKey,
            String secretKey,
            String key,
            long time);

    /**
     * Resolves a single fsId. For several ids with a target path, use getFileUrlByIds, which takes
     * the ids as one JSON string.
     */
    Flowable<String> getSharePlaylist(String url,
                                String referer,
                                String primaryKey,
                                String secretKey,
                                String bdstoken,
                                String fsId);

    /**
     * idJson is a pre-serialized JSON string, not a list. The caller has to build it.
     */
    Flowable<String> getSharePlaylistWithAdToken(String url,
                                     String referer,
                                     String primaryKey,
                                     String secretKey,
                                     String bdstoken,
                                     String idJson,
                                     String path);

    Flowable<PanBaseBean> cancelShare(String bdstoken,
                                     List<String> fields);

    /**
     * Like get, but wrapped in Response so the status code and headers can be read.
     */
    Flowable<Response<String>> getResponseWithParams(String url,
                                           Map<String, Object> headersMap);

    /**
     * where is a query filter string that is forwarded to the key service.
     */
    Flowable<KeyR> getKeyItem(String where);

    Flowable<ShareRecordBean> getShareRecords(String bdstoken, int page);

    Flowable<DlinkBean> getDlink(String bdstoken, String fidnum);

    Flowable<BaseRequestBean> moveFile(String token,
                                           String path,
                                           String type,
                                           String fields);

    /**
     * A HEAD request has no body, hence Response<Void>. Only the status code and headers carry
     * information.
     */
    Flowable<Response<Void>> headResponse(String url,
                                         Map<String, Object> map);

    Flowable<ResponseBody> getBody(String url);

    Flowable<GarbageScanBean> scanGarbage(String bdstoken,
                                          String path);

    Flowable<BaseRequestBean> renameFile(String bdstoken,
                                           String types,
                                           String start);

    Flowable<String> sendFriendFile(String url,
                                        String referer,
                                        String privateKey,
                                        String code);

    /**
     * Rapid upload sends the content MD5, slice MD5 and length instead of the data. length is a
     * String here, so the caller formats the number.
     */
    Flowable<RapidUploadBean> getRapidUpload(String bdstoken,
                                          String path,
                                          String path2,
                                          String contentMd5,
                                          String sliceMd5,
                                          String length);

    /**
     * Field values are Strings only. Compare post, which takes an Object map.
     */
    Flowable<String> postFields(String url,
                                  Map<String, String> fields);

    Flowable<HistoryListBean> getHistory(String bdstoken);

    Flowable<GroupSessionListBean> getGroupSessionListPage(String bdstoken, String start);

    // rename
    Flowable<String> fetchShareHtml(String bdstoken,
                                 String path,
                                 String targetPath);

    // move
    Flowable<String> sendFriendMessage(String bdstoken,
                               String path,
                               String targetPath,
                               String rename);

    // copy
    Flowable<String> fetchDlink(String bdstoken,
                               String path,
                               String targetPath,
                               String rename,
                               String isdir,
                               String copy);

    /**
     * A single entry point for file operations whose behaviour is chosen by the fileParam map.
     * renameEntry, moveEntry and copyEntry are the fixed-argument forms.
     */
    Flowable<String> putWithParams(String bdstoken,
                                Map<String, Object> fileParam);

    Flowable<GroupSessionListBean> getGroupSessionList(String token);

    Flowable<ShareListBean> getGroupShareList(String token,
                                     String shares);

    Flowable<ShareListBean> getGroupShareList(String token,
                                         String shares,
                                         String page);

    Flowable<UnzipBean> unzipFile(String token, String path,
                              String dest,
                              String pass);

    /**
     * submitMboxRequest and submitGroupRequest take the same argument shape. They differ only in
     * whether the target is an id or a gid.
     */
    Flowable<BaseRequestBean> transferUserShare(String bdstoken,
                                                String type,
                                                String id,
                                                String uk,
                                                String content,
                                                String extra);

    Flowable<String> getWithParams(String token,
                                 Map<String, Object> map);

    Flowable<Response<String>> getResponseOnly(String url);

    /**
     * The barduss value is a caller-supplied credential forwarded with the request.
     */
    Flowable<UserShareBean> getUserShareList(String token, String barduss);

    Flowable<UserShareBean> getUserShareList(String token, String barduss,
                                              String page);

    Flowable<BaseRequestBean> transferGroupShare(String bdstoken,
                                                 String type,
                                                 String gid,
                                                 String uk,
                                                 String content,
                                                 String extra);

    Flowable<GroupInfoBean> getGroupInfo(String token,
                                         String gid);

    Flowable<MsgListBean> getMboxMessages(String token, String id, String start);

    Flowable<InviteBean> getInvite(String token,
                                      String groupId);

    Flowable<FriendMsgListBean> getFriendMessages(String token, String id,
                                                 String start);

    Flowable<GroupInfoBean> getGroupDetail(String token, String ctime);

    Flowable<GroupInfoBean> joinGroup(String token,
                                      String groupId);

    Flowable<String> sendMboxMessage(String token, String gid,
                                String uk);

    Flowable<GroupUserListBean> getGroupUsers(String token, String gid);

    Flowable<String> sendMboxFile(String token,
                                String taskId,
                                String bdstoken);

    Flowable<FileMetaBean> getFileMeta(String token,
                                         String id);

    Flowable<ExitGroupBean> exitGroup(String token, String gid,
                                      String uk);

    Flowable<SInfoBean> getTorrentInfo(String token, String idStr);

    Flowable<ShareSetBean> setShare(String token,
                                            String idShare,
                                            String uk);

    Flowable<TaskListBean> getTaskList(String token,
                                       String status);

    Flowable<MagnetInfo> getMagnetInfo(String token,
                                    String url,
                                    String path);

    Flowable<TaskStatusBean> getTaskStatus(String token,
                                             String taskId);

    Flowable<AddTaskBean> addTaskByUrl(String token,
                                           String path,
                                           String url);

    /**
     * Wrapped in Response<String> so an error status is still visible to the caller without being
     * parsed.
     */
    Flowable<Response<String>> getResponseByPath(String bdstoken,
                                             String taskid);

    // Zip file
    Flowable<ZipListBean> getZipList(String token,
                                     String path,
                                     String page);
}
