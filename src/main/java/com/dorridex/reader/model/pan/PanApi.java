/*
 * Declares the asynchronous operations the app runs against a cloud drive, grouped by the bean
 * packages they return: folder, mbox, panshare and task, plus key records. Each method returns an
 * RxJava Flowable that emits a parsed bean, a raw String or ResponseBody, or a Retrofit Response
 * where the status code and headers matter. Most methods take a credential string (token, bdstoken
 * or cookie) as the first argument. The rest start with an address, a where string or a key
 * record. Paging arguments vary by method between int, long and String, and four methods have
 * overloads whose longer form adds an fsId or a cursor argument.
 */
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
import com.dorridex.reader.model.bean.panshare.PublicShareListBean;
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

public interface PanApi {

    /**
     * Takes the key record itself with no credential argument and emits the reply as a raw String.
     */
    Flowable<String> uploadKey(KeyR.KeyRItem keyRItem);

    /**
     * The start position is an int here, while getGroupSessionListPage takes its start as a
     * String.
     */
    Flowable<GroupListBean> listGroups(String token, int start);

    /**
     * Emits the raw ResponseBody, which the caller must close after reading it.
     */
    Flowable<ResponseBody> updateKey(String url, KeyR.KeyRItem keyRItem);

    /**
     * Emits raw String for the caller to parse; getGarbageList takes the same three arguments plus
     * an int start.
     */
    Flowable<String> queryGarbageTask(String cookie,
                                 String type,
                                 String taskId);

    /**
     * Same as queryGarbageTask, with the int start index of the page added. The reply is the raw
     * JSON, which the caller parses.
     */
    Flowable<String> getGarbageList(String cookie,
                                         String type,
                                         String taskId,
                                         int start);

    /**
     * Sends the entry content as an OkHttp RequestBody together with the target path and a rename
     * argument, and emits the raw String reply.
     */
    Flowable<String> createEntryWithBody(String bdstoken,
                                         String path,
                                         String rename,
                                         RequestBody body);

    /**
     * page and order are Strings here; listFiles takes the same kind of page and order and adds an
     * int desc argument.
     */
    Flowable<FolderBean> listCategory(String cookie,
                                   String category,
                                   String page,
                                   String order);

    /**
     * Unlike the share-info methods that take a long page, this one takes an int page and a dir
     * argument.
     */
    Flowable<PublicShareInfoBean> getPublicShareInfo(
            String cookie,
            String uk,
            String shareId,
            String dir,
            int page);

    /**
     * The long argument is the page number. Callers should pass the same kind of page that
     * getUserShareInfo uses.
     */
    Flowable<ShareInfoBean> getGroupShareInfo(
            String cookie,
            String fromUk,
            String gid,
            String msgId,
            long page);

    /**
     * Arguments: cookie, target dir, file name, ondup mode, file content. The argument order differs
     * from the share methods, so check each signature before calling.
     */
    Flowable<String> uploadFile(
            String url,
            String primaryKey
            , String secretKey,
            String referer,
            RequestBody body);

    /**
     * Same leading four arguments as uploadFile, but the files are named by one String of fs ids
     * instead of a RequestBody.
     */
    Flowable<String> saveFile(String url,
                              String primaryKey
            , String secretKey,
                              String referer,
                              String paramFsIds);

    /**
     * Same as the getGroupShareInfo above, plus a folder fs_id argument. Compare getUserShareInfo,
     * which takes the same parameters.
     */
    Flowable<ShareInfoBean> getGroupShareInfo(
            String cookie,
            String fromUk,
            String gid,
            String msgId,
            String fsId,
            long page);

    /**
     * Combines the share-message arguments of getUserShareInfo (fromUk, msgId, fsId) with a type
     * and an adToken, and emits the raw String reply.
     */
    Flowable<String> getPlaylist(String cookie,
                                  String fromUk,
                                  String to,
                                  String msgId,
                                  String fsId,
                                  String type,
                                  String adToken);

    /**
     * The fixed arguments cover the address, destination path, bdstoken and clienttype; any other
     * values go in the Object-valued params map.
     */
    Flowable<PublicShareSaveBean> savePublicShare(
            String url,
            String path,
            String bdstoken,
            String clienttype,
            Map<String, Object> params);

    /**
     * fidList is a Set, so duplicate ids collapse before the call is made.
     */
    Flowable<AddTaskBean> addOfflineTask(String cookie,
                                  String torrentPath,
                                  String savePath,
                                  String sha1,
                                  Set<Integer> fidList);

    /**
     * Same as addOfflineTask, for a link instead of a torrent file on the drive.
     */
    Flowable<AddTaskBean> addTaskWithIds(String cookie,
                                         String url,
                                         String savePath,
                                         Set<Integer> fidList);

    //文件删除
    Flowable<DeleteFileBean> deleteFiles(String cookie, List<String> paths);

    //创建群聊
    Flowable<CreateGroupBean> createGroup(String bdstoken, List<String> uklist, String name, String intro);

    /**
     * Emits the raw ResponseBody, which callers must close after reading to release the
     * connection.
     */
    Flowable<ResponseBody> getBodyWithParams(String url, Map<String, Object> headers);

    /**
     * Parameters are Object-valued, and the two key strings travel as separate arguments outside
     * the map.
     */
    Flowable<String> postWithParams(String url,
                          Map<String, Object> parameters,
                          String privateKey,
                          String secretKey);

    /**
     * Wrapped in Response so the caller can read the status code and headers as well as the body.
     * Compare postWithParams, which gives only the body.
     */
    Flowable<Response<String>> postForResponse(String url,
                                            Map<String, Object> headers,
                                            Map<String, String> map) ;

    //获得好友列表
    Flowable<FriendListBean> listFriends(String token, int offset);

    Flowable<MkdirBean> createFolder(String token, String path);

    /**
     * page is a String, as in listCategory, so numeric pages have to be converted to text before
     * the call.
     */
    Flowable<FolderBean> search(String cookie,
                                     String key,
                                     String page);

    /**
     * Returns the untyped BaseRequestBean, which carries only errno, so callers have to interpret
     * the result themselves.
     */
    Flowable<BaseRequestBean> copyFile(String cookie,
                                            String path,
                                            String dest,
                                            String newName);

    //获取文件列表
    Flowable<FolderBean> listFiles(String token,
                                               String dir, String page,
                                               String order, int desc);

    /**
     * Form without fsId; both overloads take page as a long, unlike getPublicShareInfo's int.
     */
    Flowable<ShareInfoBean> getUserShareInfo(String cookie,
                                           String fromUk
            , String toUk,
                                           String msgId,
                                           long page);

    /**
     * fsId sits between msgId and page, and all four leading values are Strings, so swapping any
     * two of them still compiles.
     */
    Flowable<ShareInfoBean> getUserShareInfo(
            String cookie,
            String fromUk,
            String toUk,
            String msgId,
            String fsId,
            long page);

    /**
     * Streams a single fsId of a public share. When the reply names an adToken, use
     * getSharePlaylistWithAdToken, which sends it.
     */
    Flowable<String> getSharePlaylist(String cookie,
                                String uk,
                                String fsId,
                                String shareId,
                                String timestamp,
                                String sign);

    /**
     * The last argument is the adToken from the first reply. The caller has to wait its adTime.
     */
    Flowable<String> getSharePlaylistWithAdToken(String cookie,
                                     String uk,
                                     String fsId,
                                     String shareId,
                                     String timestamp,
                                     String sign,
                                     String adToken);

    /**
     * Takes a List of share ids in one call, and the reply is the generic PanBaseBean rather than
     * a dedicated bean.
     */
    Flowable<PanBaseBean> cancelShare(String cookie,
                                     List<String> shareIds);

    /**
     * Like getBodyWithParams, but wrapped in Response so the status code and headers can be read.
     */
    Flowable<Response<String>> getResponseWithParams(String url,
                                           Map<String, Object> headersMap);

    /**
     * Reads KeyR records, the type whose KeyRItem uploadKey and updateKey send; where is passed as
     * one String.
     */
    Flowable<KeyR> getKeyItem(String where);

    /**
     * Pages by a single int, while getPublicShareList takes an int start and an int limit.
     */
    Flowable<ShareRecordBean> getShareRecords(String cookie, int page);

    Flowable<PublicShareListBean> getPublicShareList(String cookie, String uk, int start, int limit);

    /**
     * Takes one fsId; fetchDlink instead takes uk, shareId, fsId, sign and timestamp and emits a
     * raw String.
     */
    Flowable<DlinkBean> getDlink(String cookie, String fsId);

    /**
     * Same four-argument shape as copyFile, and also returns BaseRequestBean.
     */
    Flowable<BaseRequestBean> moveFile(String token,
                                           String path,
                                           String dest,
                                           String newName);

    /**
     * The Void body type leaves only the status code and headers for the caller.
     */
    Flowable<Response<Void>> headResponse(String url,
                                         Map<String, Object> map);

    /**
     * Sends no header map, unlike getBodyWithParams; the ResponseBody still has to be closed by
     * the caller.
     */
    Flowable<ResponseBody> getBody(String url);

    /**
     * Emits a typed GarbageScanBean, while queryGarbageTask and getGarbageList emit raw Strings.
     */
    Flowable<GarbageScanBean> scanGarbage(String cookie,
                                          String type);

    /**
     * Unlike moveFile and copyFile, takes no dest argument.
     */
    Flowable<BaseRequestBean> renameFile(String cookie,
                                           String path,
                                           String newName);

    /**
     * Order is fsId, uk, name, while sendFriendMessage takes msg, uk, name; all are Strings, so a
     * swapped order still compiles.
     */
    Flowable<String> sendFriendFile(String cookie,
                                        String fsId,
                                        String uk,
                                        String name);

    /**
     * Takes path twice (path and path2) with contentMd5, sliceMd5 and length, all six as Strings,
     * so their order is checked only at run time.
     */
    Flowable<RapidUploadBean> getRapidUpload(String bdstoken,
                                          String path,
                                          String path2,
                                          String contentMd5,
                                          String sliceMd5,
                                          String length);

    /**
     * Streams a file of the drive; the map carries its path and any adToken.
     */
    Flowable<String> getFilePlaylist(String cookie,
                                  Map<String, String> params);

    Flowable<HistoryListBean> getHistory(String bdstoken);

    /**
     * start is a String here, unlike listGroups' int start; getGroupSessionList below takes no
     * start at all.
     */
    Flowable<GroupSessionListBean> getGroupSessionListPage(String bdstoken, String start);

    // public share page
    Flowable<String> fetchShareHtml(String cookie,
                                 String uk,
                                 String shareId);

    // send to a friend
    Flowable<String> sendFriendMessage(String cookie,
                               String msg,
                               String uk,
                               String name);

    // public share download link
    Flowable<String> fetchDlink(String cookie,
                               String uk,
                               String shareId,
                               String fsId,
                               String sign,
                               String timestamp);

    /**
     * A single entry point for group settings whose behaviour is chosen by the params map.
     * CloudRepository.renameGroup is the fixed-argument form.
     */
    Flowable<String> setGroupInfo(String cookie,
                                Map<String, Object> params);

    /**
     * Form with no start argument; getGroupSessionListPage is the form that takes one.
     */
    Flowable<GroupSessionListBean> getGroupSessionList(String token);

    /**
     * Takes only the gid; the overload below adds a cursor String.
     */
    Flowable<ShareListBean> getGroupShareList(String token,
                                     String gid);

    Flowable<ShareListBean> getGroupShareList(String token,
                                         String gid,
                                         String cursor);

    /**
     * Shares the path and subpath arguments of getZipList and adds toPath.
     */
    Flowable<UnzipBean> unzipFile(String token, String path,
                              String subpath,
                              String toPath);

    /**
     * transferUserShare and transferGroupShare take the same argument shape. They differ only in
     * whether the target is a uk or a gid.
     */
    Flowable<BaseRequestBean> transferUserShare(String cookie,
                                                String fromUk,
                                                String toUk,
                                                String msgId,
                                                String fsId,
                                                String path);

    /**
     * Takes a String and an Object-valued map and emits the reply as a String rather than a
     * ResponseBody.
     */
    Flowable<String> getWithParams(String token,
                                 Map<String, Object> map);

    /**
     * Sends only the cookie; Response<String> keeps the status code and headers next to the body.
     */
    Flowable<Response<String>> clearAll(String cookie);

    /**
     * The second value is the uk of the friend whose shares are listed.
     */
    Flowable<UserShareBean> getUserShareList(String token, String uk);

    /**
     * Adds a cursor String to the two-argument form above.
     */
    Flowable<UserShareBean> getUserShareList(String token, String uk,
                                              String cursor);

    /**
     * gid takes the place of toUk in transferUserShare; both are Strings, so passing a uk here
     * still compiles.
     */
    Flowable<BaseRequestBean> transferGroupShare(String cookie,
                                                 String fromUk,
                                                 String gid,
                                                 String msgId,
                                                 String fsId,
                                                 String path);

    /**
     * Returns the same GroupInfoBean type as getGroupDetail and joinGroup.
     */
    Flowable<GroupInfoBean> getGroupInfo(String token,
                                         String gid);

    /**
     * time is passed as a String, not a number.
     */
    Flowable<MsgListBean> getMboxMessages(String token, String gid, String time);

    /**
     * Takes a groupId, as joinGroup does, where most other group methods name that argument gid.
     */
    Flowable<InviteBean> getInvite(String token,
                                      String groupId);

    /**
     * Takes a cursor String; unlike getUserShareList there is no overload without it.
     */
    Flowable<FriendMsgListBean> getFriendMessages(String token, String uk,
                                                 String cursor);

    /**
     * Looks up by a ctime String rather than a gid.
     */
    Flowable<GroupInfoBean> getGroupDetail(String token, String ctime);

    Flowable<GroupInfoBean> joinGroup(String token,
                                      String groupId);

    /**
     * Order is token, msg, gid, while sendMboxFile takes token, fsId, gid.
     */
    Flowable<String> sendMboxMessage(String token, String msg,
                                String gid);

    Flowable<GroupUserListBean> getGroupUsers(String token, String gid);

    Flowable<String> sendMboxFile(String token,
                                String fsId,
                                String gid);

    /**
     * Looks up by path, not by fsId.
     */
    Flowable<FileMetaBean> getFileMeta(String token,
                                         String path);

    /**
     * Takes a uk besides the gid.
     */
    Flowable<ExitGroupBean> exitGroup(String token, String gid,
                                      String uk);

    /**
     * Takes a torrentPath, the same kind of argument addOfflineTask takes.
     */
    Flowable<SInfoBean> getTorrentInfo(String token, String torrentPath);

    Flowable<ShareSetBean> setShare(String token,
                                            String fsId,
                                            String pwd);

    /**
     * start is a String here.
     */
    Flowable<TaskListBean> getTaskList(String token,
                                       String start);

    /**
     * Same url and savePath arguments as addTaskByUrl.
     */
    Flowable<MagnetInfo> getMagnetInfo(String token,
                                    String url,
                                    String savePath);

    /**
     * taskId is a String, as removeTask takes it.
     */
    Flowable<TaskStatusBean> getTaskStatus(String token,
                                             String taskId);

    /**
     * Compare addTaskWithIds, which adds a cookie-first form with a Set of ids.
     */
    Flowable<AddTaskBean> addTaskByUrl(String token,
                                           String url,
                                           String savePath);

    /**
     * Response<String> lets the caller see the status code as well as the body.
     */
    Flowable<Response<String>> removeTask(String cookie,
                                          String taskId);

    // Zip file
    Flowable<ZipListBean> getZipList(String token,
                                     String path,
                                     String subpath);
}
