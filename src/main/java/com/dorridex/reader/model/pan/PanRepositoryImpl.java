/*
 * Routes each drive operation to one of three Retrofit services. NetDiskApi handles listings, file
 * edits, shares, offline downloads and mbox groups and friends. FileApi handles upload, zip
 * listing and unzip, and BmobKeyService handles raw URL requests and the key store. Most methods
 * forward their arguments; the rest build a request from key/value pairs with form() or query(),
 * wrap a JSON filelist body with fileList(), or chain a bdstoken lookup before the real call with
 * flatMap. Instances keep only the three services and one Gson, so no state passes between calls.
 * Five operations return an error Flowable instead of calling a service.
 */
package com.dorridex.reader.model.pan;

import android.text.TextUtils;

import com.dorridex.reader.model.api.BmobKeyService;
import com.dorridex.reader.model.api.FileApi;
import com.dorridex.reader.model.api.NetDiskApi;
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
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PanApi over the three Retrofit services. The first argument of every drive call is the login
 * cookie; write calls that need a bdstoken read it from the home page first.
 */
public class PanRepositoryImpl implements PanApi {
    /**
     * Matches bdstoken, an optional quote, optional spaces, a colon or equals sign and more
     * optional spaces, then captures a quoted run of letters and digits as group 1. For example,
     * bdstoken: "a1B2" and "bdstoken":'a1B2' both give a1B2, while an unquoted value does not
     * match.
     */
    private static final Pattern BDSTOKEN = Pattern.compile("bdstoken[\"']?\\s*[:=]\\s*[\"']([0-9a-zA-Z]+)[\"']");

    private final NetDiskApi service;
    private final FileApi fileApi;
    private final BmobKeyService keyService;
    /**
     * Shared by every JSON step here: encoding filelist, meta paths and receiver lists, and
     * decoding cloud_dl and garbage-scan replies.
     */
    private final Gson gson = new Gson();

    public PanRepositoryImpl(NetDiskApi service, FileApi fileApi, BmobKeyService keyService) {
        this.service = service;
        this.fileApi = fileApi;
        this.keyService = keyService;
    }

    /**
     * Each call issues its own getBdstoken request and nothing caches the token, so every
     * token-gated write costs two round trips. A failed page fetch fails the operation before its
     * main request is sent.
     */
    private Flowable<String> bdstoken(String cookie) {
        return service.getBdstoken(cookie).map(PanRepositoryImpl::parseBdstoken);
    }

    /**
     * Uses find(), so the first occurrence in the page wins; with no match the token is empty and
     * the follow-up call is still made with it.
     */
    private static String parseBdstoken(String homePage) {
        Matcher matcher = BDSTOKEN.matcher(homePage);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Reads keyValues as alternating keys and values, keeps insertion order and skips any pair
     * whose value is null, which is how optional parameters vanish from a request. For example,
     * form("gid", "7", "cursor", null, "limit", 50) gives {gid=7, limit=50}, with 50 still an
     * Integer. An odd argument count throws ArrayIndexOutOfBoundsException at the last key.
     */
    private static Map<String, Object> form(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * Applies form()'s pairing and null filtering first, then turns each value into text with
     * String.valueOf; for example, query("start", 20, "cursor", null) gives {start="20"}. Because
     * nulls are dropped before conversion, a null argument never becomes the text null.
     */
    private static Map<String, String> query(Object... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : form(keyValues).entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return map;
    }

    /**
     * Sends one form field, filelist, holding the Gson JSON of list; for example, the paths /a and
     * /b become filelist=["/a","/b"], and FormBody URL-encodes that value.
     */
    private RequestBody fileList(Object list) {
        return new FormBody.Builder().add("filelist", gson.toJson(list)).build();
    }

    /**
     * Posts the pairs as a form to the cloud_dl endpoint and decodes the raw string reply into
     * type; every caller passes a method pair to pick the operation. A Gson error on malformed
     * JSON is thrown inside map, so it surfaces as an error of the returned Flowable.
     */
    private <T> Flowable<T> cloudDl(String cookie, Class<T> type, Object... keyValues) {
        return service.cloudDl(cookie, form(keyValues)).map(s -> gson.fromJson(s, type));
    }

    // ---- folders and files

    @Override
    public Flowable<FolderBean> listFiles(String cookie, String dir, String page, String order, int desc) {
        return service.folder(cookie, dir, page, order, desc);
    }

    @Override
    public Flowable<FolderBean> listCategory(String cookie, String category, String page, String order) {
        return service.category(cookie, category, page, order);
    }

    @Override
    public Flowable<FolderBean> search(String cookie, String key, String page) {
        // The search always starts at the root "/", so results are not limited to one folder.
        return service.search(cookie, "/", key, page);
    }

    @Override
    public Flowable<MkdirBean> createFolder(String cookie, String path) {
        // The mkdir request needs the token, so it is built inside flatMap once the token arrives;
        // the body sends isdir 1 with an empty block_list.
        return bdstoken(cookie).flatMap(token -> service.mkdir(cookie, token,
                new FormBody.Builder().add("path", path).add("isdir", "1").add("block_list", "[]").build()));
    }

    @Override
    public Flowable<BaseRequestBean> renameFile(String cookie, String path, String newName) {
        // filelist is a one-element JSON array holding one object; for example, renaming /a.txt to
        // b.txt sends [{"path":"/a.txt","newname":"b.txt"}], with keys in form() order.
        return bdstoken(cookie).flatMap(token -> service.rename(cookie,
                fileList(Collections.singletonList(form("path", path, "newname", newName))), token));
    }

    @Override
    public Flowable<BaseRequestBean> copyFile(String cookie, String path, String dest, String newName) {
        // Same body shape as moveFile; a null newName is dropped by form(), so that entry then
        // carries only path and dest.
        return bdstoken(cookie).flatMap(token -> service.copy(cookie,
                fileList(Collections.singletonList(form("path", path, "dest", dest, "newname", newName))), token));
    }

    @Override
    public Flowable<BaseRequestBean> moveFile(String cookie, String path, String dest, String newName) {
        return bdstoken(cookie).flatMap(token -> service.move(cookie,
                fileList(Collections.singletonList(form("path", path, "dest", dest, "newname", newName))), token));
    }

    @Override
    public Flowable<DeleteFileBean> deleteFiles(String cookie, List<String> paths) {
        // Unlike rename, copy and move, there is no token step; the paths go as a plain JSON
        // string array, and an empty list sends filelist=[].
        return service.delete(cookie, fileList(paths));
    }

    @Override
    public Flowable<FileMetaBean> getFileMeta(String cookie, String path) {
        // The single path is sent as a JSON array string, e.g. /x becomes ["/x"], passed as a
        // plain argument rather than a form body.
        return service.fileMeta(cookie, gson.toJson(Collections.singletonList(path)));
    }

    @Override
    public Flowable<DlinkBean> getDlink(String cookie, String fsId) {
        // fidlist is built by string concatenation, e.g. fsId 123 gives [123]; the id is inserted
        // as is, without quotes.
        return service.download(cookie, query("fidlist", "[" + fsId + "]"));
    }

    /**
     * Upload, zip listing and unzip go to FileApi instead of NetDiskApi, with their arguments
     * forwarded unchanged.
     */
    @Override
    public Flowable<String> uploadFile(String cookie, String dir, String filename, String ondup, RequestBody body) {
        return fileApi.upload(cookie, dir, filename, ondup, body);
    }

    @Override
    public Flowable<ZipListBean> getZipList(String cookie, String path, String subpath) {
        return fileApi.ziplist(cookie, path, subpath);
    }

    @Override
    public Flowable<UnzipBean> unzipFile(String cookie, String path, String subpath, String toPath) {
        return fileApi.unzip(cookie, path, subpath, toPath);
    }

    @Override
    public Flowable<String> getFilePlaylist(String cookie, Map<String, String> params) {
        return service.play(cookie, params);
    }

    // ---- my shares

    @Override
    public Flowable<ShareSetBean> setShare(String cookie, String fsId, String pwd) {
        // Once the token arrives, one fsId is wrapped as fid_list [fsId] with schannel 4 and an
        // empty channel_list; a null pwd is dropped by form(), so the request then has no pwd
        // field.
        return bdstoken(cookie).flatMap(token -> service.share(cookie, token,
                form("fid_list", "[" + fsId + "]", "schannel", 4, "channel_list", "[]", "pwd", pwd)));
    }

    @Override
    public Flowable<ShareRecordBean> getShareRecords(String cookie, int page) {
        return service.shareRecord(cookie, page);
    }

    @Override
    public Flowable<PublicShareListBean> getPublicShareList(String cookie, String uk, int start, int limit) {
        return service.publicShareList(cookie, uk, start, limit);
    }

    @Override
    public Flowable<PanBaseBean> cancelShare(String cookie, List<String> shareIds) {
        // The list becomes text through toString, which for standard java.util lists gives e.g.
        // [11, 22]: unquoted, with a space after each comma; an empty list gives [].
        return service.shareCancel(cookie, form("shareid_list", shareIds.toString()));
    }

    // ---- garbage scan: the replies are parsed by the caller, except the scan itself

    @Override
    public Flowable<GarbageScanBean> scanGarbage(String cookie, String type) {
        // The raw reply is decoded here into GarbageScanBean; malformed JSON makes the Flowable
        // emit an error.
        return service.garbageScan(cookie, query("type", type)).map(s -> gson.fromJson(s, GarbageScanBean.class));
    }

    @Override
    public Flowable<String> queryGarbageTask(String cookie, String type, String taskId) {
        return service.garbageTaskQuery(cookie, query("type", type, "taskid", taskId));
    }

    @Override
    public Flowable<String> getGarbageList(String cookie, String type, String taskId, int start) {
        // start is an int that query() turns into text, e.g. 0 becomes "0"; a null taskId drops
        // the taskid field.
        return service.garbageList(cookie, query("type", type, "taskid", taskId, "start", start));
    }

    // ---- offline download (cloud_dl)

    @Override
    public Flowable<MagnetInfo> getMagnetInfo(String cookie, String url, String savePath) {
        return cloudDl(cookie, MagnetInfo.class, "method", "query_magnetinfo", "source_url", url,
                "save_path", savePath, "type", 4);
    }

    @Override
    public Flowable<AddTaskBean> addTaskWithIds(String cookie, String url, String savePath, Set<Integer> ids) {
        // selected_idx joins ids with commas in the set's iteration order, e.g. {1, 3} becomes
        // 1,3; an empty set still sends selected_idx, just with no indexes.
        return cloudDl(cookie, AddTaskBean.class, "method", "add_task", "source_url", url, "save_path", savePath,
                "selected_idx", TextUtils.join(",", ids), "type", 4);
    }

    @Override
    public Flowable<AddTaskBean> addTaskByUrl(String cookie, String url, String savePath) {
        // Sends neither type nor selected_idx, unlike addTaskWithIds.
        return cloudDl(cookie, AddTaskBean.class, "method", "add_task", "source_url", url, "save_path", savePath);
    }

    @Override
    public Flowable<AddTaskBean> addOfflineTask(String cookie, String torrentPath, String savePath, String sha1, Set<Integer> ids) {
        // Names the source by source_path and file_sha1 with type 2, where the URL variants use
        // source_url and type 4.
        return cloudDl(cookie, AddTaskBean.class, "method", "add_task", "source_path", torrentPath,
                "save_path", savePath, "file_sha1", sha1, "selected_idx", TextUtils.join(",", ids), "type", 2);
    }

    @Override
    public Flowable<SInfoBean> getTorrentInfo(String cookie, String torrentPath) {
        // Calls seedInfo directly instead of going through cloudDl, so the service itself produces
        // the SInfoBean.
        return service.seedInfo(cookie, torrentPath);
    }

    @Override
    public Flowable<TaskListBean> getTaskList(String cookie, String start) {
        return service.listTask(cookie, start);
    }

    @Override
    public Flowable<TaskStatusBean> getTaskStatus(String cookie, String taskIds) {
        // taskIds is one string forwarded unchanged, so several ids arrive already joined by the
        // caller.
        return service.queryTask(cookie, taskIds);
    }

    @Override
    public Flowable<Response<String>> clearAll(String cookie) {
        // The Response wrapper keeps the HTTP status and headers with the body, so callers can
        // judge success without parsing; removeTask below returns the same wrapper.
        return service.clearTask(cookie);
    }

    @Override
    public Flowable<Response<String>> removeTask(String cookie, String taskId) {
        return service.cancelTask(cookie, taskId);
    }

    // ---- public shares

    @Override
    public Flowable<String> fetchShareHtml(String cookie, String uk, String shareId) {
        return service.getPublicShareId(cookie, uk, shareId);
    }

    @Override
    public Flowable<PublicShareInfoBean> getPublicShareInfo(String cookie, String uk, String shareId, String dir, int page) {
        return service.getPublicShareInfo(cookie, uk, shareId, dir, page);
    }

    @Override
    public Flowable<PublicShareSaveBean> savePublicShare(String cookie, String from, String shareId, String referer, Map<String, Object> params) {
        // The params map and referer are forwarded untouched; only the token is added, after the
        // home-page fetch.
        return bdstoken(cookie).flatMap(token -> service.savePublicShareFile(cookie, from, shareId, referer, token, params));
    }

    @Override
    public Flowable<String> getSharePlaylist(String cookie, String uk, String fsId, String shareId, String timestamp, String sign) {
        // Delegates with a null adToken, which query() drops, so the two overloads differ only in
        // that field.
        return getSharePlaylistWithAdToken(cookie, uk, fsId, shareId, timestamp, sign, null);
    }

    @Override
    public Flowable<String> getSharePlaylistWithAdToken(String cookie, String uk, String fsId, String shareId, String timestamp, String sign, String adToken) {
        return service.sharePlay(cookie, query("uk", uk, "fid", fsId, "shareid", shareId, "timestamp", timestamp,
                "sign", sign, "adToken", adToken));
    }

    @Override
    public Flowable<String> fetchDlink(String cookie, String uk, String shareId, String fsId, String sign, String timestamp) {
        // encrypt 0, product share and primaryid set to shareId go in the form with a one-element
        // fid_list; sign and timestamp travel as separate arguments, not as form fields.
        return service.shareDownload(cookie, form("encrypt", 0, "product", "share", "uk", uk, "primaryid", shareId,
                "fid_list", "[" + fsId + "]"), sign, timestamp);
    }

    // ---- mbox: share groups and friends

    @Override
    public Flowable<GroupListBean> listGroups(String cookie, int start) {
        return service.groupList(cookie, start);
    }

    @Override
    public Flowable<FriendListBean> listFriends(String cookie, int start) {
        return service.friendList(cookie, start);
    }

    @Override
    public Flowable<GroupInfoBean> joinGroup(String cookie, String shortCode) {
        return service.join(cookie, shortCode);
    }

    @Override
    public Flowable<ShareListBean> getGroupShareList(String cookie, String gid) {
        // Delegates with a null cursor, which query() drops, so the request carries only gid.
        return getGroupShareList(cookie, gid, null);
    }

    @Override
    public Flowable<ShareListBean> getGroupShareList(String cookie, String gid, String cursor) {
        return service.groupShareList(cookie, query("gid", gid, "cursor", cursor));
    }

    @Override
    public Flowable<UserShareBean> getUserShareList(String cookie, String uk) {
        return service.friendShareList(cookie, uk, null);
    }

    @Override
    public Flowable<UserShareBean> getUserShareList(String cookie, String uk, String cursor) {
        return service.friendShareList(cookie, uk, cursor);
    }

    @Override
    public Flowable<ShareInfoBean> getGroupShareInfo(String cookie, String fromUk, String gid, String msgId, long page) {
        return getGroupShareInfo(cookie, fromUk, gid, msgId, null, page);
    }

    @Override
    public Flowable<ShareInfoBean> getGroupShareInfo(String cookie, String fromUk, String gid, String msgId, String fsId, long page) {
        // The group variant sends type 2 with gid, while the user variant below sends type 1 with
        // to_uk; page, a long, becomes text through query().
        return service.mboxShareInfo(cookie, query("from_uk", fromUk, "gid", gid, "msg_id", msgId, "fs_id", fsId,
                "type", 2, "page", page));
    }

    @Override
    public Flowable<ShareInfoBean> getUserShareInfo(String cookie, String fromUk, String toUk, String msgId, long page) {
        return getUserShareInfo(cookie, fromUk, toUk, msgId, null, page);
    }

    @Override
    public Flowable<ShareInfoBean> getUserShareInfo(String cookie, String fromUk, String toUk, String msgId, String fsId, long page) {
        return service.mboxShareInfo(cookie, query("from_uk", fromUk, "to_uk", toUk, "msg_id", msgId, "fs_id", fsId,
                "type", 1, "page", page));
    }

    @Override
    public Flowable<BaseRequestBean> transferUserShare(String cookie, String fromUk, String toUk, String msgId, String fsId, String path) {
        // Saves one fsId as fs_ids [fsId] with ondup newcopy and async 1; this user variant sends
        // type 1 with to_uk, while transferGroupShare sends type 2 with gid.
        return service.mboxShareSave(cookie, form("from_uk", fromUk, "to_uk", toUk, "msg_id", msgId,
                "fs_ids", "[" + fsId + "]", "path", path, "type", 1, "ondup", "newcopy", "async", 1));
    }

    @Override
    public Flowable<BaseRequestBean> transferGroupShare(String cookie, String fromUk, String gid, String msgId, String fsId, String path) {
        return service.mboxShareSave(cookie, form("from_uk", fromUk, "gid", gid, "msg_id", msgId,
                "fs_ids", "[" + fsId + "]", "path", path, "type", 2, "ondup", "newcopy", "async", 1));
    }

    @Override
    public Flowable<String> getPlaylist(String cookie, String fromUk, String to, String msgId, String fsId, String type, String adToken) {
        return service.playMboxShare(cookie, fromUk, to, msgId, fsId, type, adToken);
    }

    @Override
    public Flowable<MsgListBean> getMboxMessages(String cookie, String gid, String time) {
        // Asks for up to 50 messages with desc 1 and type 2; a null time drops last_msg_time from
        // the form.
        return service.msgList(cookie, form("gid", gid, "last_msg_time", time, "limit", 50, "desc", 1, "type", 2));
    }

    @Override
    public Flowable<FriendMsgListBean> getFriendMessages(String cookie, String uk, String cursor) {
        // Friend messages use type 1 with cursor paging and limit 50, and send no desc field.
        return service.friendMsgList(cookie, form("to_uk", uk, "cursor", cursor, "limit", 50, "type", 1));
    }

    @Override
    public Flowable<String> sendMboxMessage(String cookie, String msg, String gid) {
        // Text goes as msg_type 1 with msg_content, while sendMboxFile uses msg_type 2 with fs_ids
        // instead.
        return service.send(cookie, form("gid", gid, "msg_type", 1, "msg_content", msg));
    }

    @Override
    public Flowable<String> sendMboxFile(String cookie, String fsId, String gid) {
        return service.send(cookie, form("gid", gid, "msg_type", 2, "fs_ids", "[" + fsId + "]"));
    }

    @Override
    public Flowable<String> sendFriendMessage(String cookie, String msg, String uk, String name) {
        // receiver is the Gson JSON of a one-element list, e.g. name x becomes ["x"], sent
        // alongside to_uk.
        return service.send(cookie, form("to_uk", uk, "receiver", gson.toJson(Collections.singletonList(name)),
                "msg_type", 1, "msg_content", msg));
    }

    @Override
    public Flowable<String> sendFriendFile(String cookie, String fsId, String uk, String name) {
        return service.send(cookie, form("to_uk", uk, "receiver", gson.toJson(Collections.singletonList(name)),
                "msg_type", 2, "fs_ids", "[" + fsId + "]"));
    }

    @Override
    public Flowable<GroupInfoBean> getGroupInfo(String cookie, String shortCode) {
        return service.groupInfo(cookie, shortCode);
    }

    @Override
    public Flowable<GroupInfoBean> getGroupDetail(String cookie, String gid) {
        return service.groupInfoDetail(cookie, gid);
    }

    @Override
    public Flowable<GroupUserListBean> getGroupUsers(String cookie, String gid) {
        return service.listGroupUser(cookie, gid);
    }

    @Override
    public Flowable<GroupSessionListBean> getGroupSessionList(String cookie) {
        return service.groupSession(cookie, null);
    }

    @Override
    public Flowable<GroupSessionListBean> getGroupSessionListPage(String cookie, String cursor) {
        return service.groupSession(cookie, cursor);
    }

    @Override
    public Flowable<HistoryListBean> getHistory(String cookie) {
        return service.historySession(cookie);
    }

    @Override
    public Flowable<InviteBean> getInvite(String cookie, String gid) {
        // The token request runs first, and gid goes with the token to the invite call; exitGroup
        // below chains the same way with userList forwarded as one string.
        return bdstoken(cookie).flatMap(token -> service.invite(cookie, token, gid));
    }

    @Override
    public Flowable<ExitGroupBean> exitGroup(String cookie, String gid, String userList) {
        return bdstoken(cookie).flatMap(token -> service.exitGroup(cookie, gid, userList, token));
    }

    @Override
    public Flowable<String> setGroupInfo(String cookie, Map<String, Object> params) {
        return service.setGroupInfo(cookie, params);
    }

    // ---- raw requests and the key store

    @Override
    public Flowable<ResponseBody> getBody(String url) {
        // These calls go to BmobKeyService with full URLs and caller-built headers; no cookie or
        // token is added here.
        return keyService.get(url);
    }

    @Override
    public Flowable<ResponseBody> getBodyWithParams(String url, Map<String, Object> headers) {
        return keyService.get(url, headers);
    }

    @Override
    public Flowable<Response<String>> getResponseWithParams(String url, Map<String, Object> headers) {
        return keyService.getResponse(url, headers);
    }

    @Override
    public Flowable<Response<Void>> headResponse(String url, Map<String, Object> headers) {
        return keyService.head(url, headers);
    }

    @Override
    public Flowable<Response<String>> postForResponse(String url, Map<String, Object> headers, Map<String, String> fields) {
        return keyService.postResponse(url, headers, fields);
    }

    @Override
    public Flowable<KeyR> getKeyItem(String where) {
        return keyService.getKey(where);
    }

    @Override
    public Flowable<String> uploadKey(KeyR.KeyRItem item) {
        return keyService.upload(item);
    }

    @Override
    public Flowable<ResponseBody> updateKey(String objectId, KeyR.KeyRItem item) {
        return keyService.updateKey(objectId, item);
    }

    @Override
    public Flowable<String> createEntryWithBody(String path, String appId, String apiKey, RequestBody body) {
        // Maps to the four-argument upload overload on keyService, which is separate from the
        // single-item upload used by uploadKey.
        return keyService.upload(path, appId, apiKey, body);
    }

    // ---- operations no caller reaches

    @Override
    public Flowable<String> saveFile(String a, String b, String c, String d, String e) {
        // Subscribing fails at once with an UnsupportedOperationException carrying the method
        // name, and no request is made; the four methods below behave the same way.
        return Flowable.error(new UnsupportedOperationException("saveFile"));
    }

    @Override
    public Flowable<CreateGroupBean> createGroup(String cookie, List<String> uks, String name, String intro) {
        return Flowable.error(new UnsupportedOperationException("createGroup"));
    }

    @Override
    public Flowable<String> postWithParams(String cookie, Map<String, Object> params, String from, String to) {
        return Flowable.error(new UnsupportedOperationException("postWithParams"));
    }

    @Override
    public Flowable<RapidUploadBean> getRapidUpload(String a, String b, String c, String d, String e, String f) {
        return Flowable.error(new UnsupportedOperationException("getRapidUpload"));
    }

    @Override
    public Flowable<String> getWithParams(String cookie, Map<String, Object> params) {
        return Flowable.error(new UnsupportedOperationException("getWithParams"));
    }
}
