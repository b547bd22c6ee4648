/*
 * Combines a remote PanApi and a local PrefStore behind one object; most interface methods forward
 * unchanged to one of them. On top of that it keeps a JSON map of saved accounts in preferences
 * and switches the active cookie and uk when an account is saved. It also builds request
 * parameters for share transfers, group renames, public-share saves and video playlists. A trial
 * check runs asynchronously on construction and on every cookie change: the start time comes from
 * a cached field, then a local date file, then a drive folder's server creation time, and the
 * result sets the trialExpired flag that isTrialExpired combines with a stored key expiry date.
 */
package com.dorridex.reader.model;

import android.text.TextUtils;

import com.dorridex.reader.app.App;
import com.dorridex.reader.app.StoragePaths;
import com.dorridex.reader.model.bean.ConfigBean;
import com.dorridex.reader.model.bean.GarbageScanBean;
import com.dorridex.reader.model.bean.KeyR;
import com.dorridex.reader.model.bean.MagnetInfo;
import com.dorridex.reader.model.bean.PanBaseBean;
import com.dorridex.reader.model.bean.RapidUploadBean;
import com.dorridex.reader.model.bean.UserBean;
import com.dorridex.reader.model.bean.VersionBean;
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
import com.dorridex.reader.model.pan.PanApi;
import com.dorridex.reader.model.prefs.PrefStore;
import com.dorridex.reader.util.FormatUtils;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.ProgressSubscriber;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.reactivestreams.Publisher;

public class CloudRepository implements PanApi, PrefStore {
    /**
     * Trial start in epoch milliseconds; it stays 0 until the first fetch delivers a value. Once
     * it is positive, fetchStartTime returns it directly, so later initStartTime calls skip the
     * file and the server.
     */
    private long startTime;
    /**
     * Only handleStartTime sets this flag, and only to true; no shown code sets it back to false.
     */
    private boolean trialExpired;
    private PanApi remote;
    private PrefStore local;

    public CloudRepository(PanApi remote, PrefStore local) {
        this.remote = remote;
        this.local = local;
        // The trial check is asynchronous, so isTrialExpired returns false until the first start
        // time has been delivered.
        initStartTime();
    }

    @Override
    public void addTipCount(boolean isReset) {
        local.addTipCount(isReset);
    }

    @Override
    public boolean hasTipedEnough() {
        return local.hasTipedEnough();
    }

    @Override
    public void setCookie(String cookie) {
        local.setCookie(cookie);
        // Re-runs the trial check after an account switch; because startTime is cached, this only
        // re-compares the existing start time with the current config's freeUseTime.
        initStartTime();
    }

    @Override
    public String getCookie() {
        return local.getCookie();
    }

    @Override
    public void setUk(String uk) {
        local.setUk(uk);
    }

    @Override
    public String getUk() {
        return local.getUk();
    }

    @Override
    public void setVersionData(VersionBean versionData) {
        local.setVersionData(versionData);
    }

    /**
     * Null when no saved account has its master flag cleared.
     */
    public String getNonMasterCookie(){
        UserBean user = getNonMasterUser();
        return user == null ? null : user.getCookie();
    }
    
    public UserBean getNonMasterUser() {
        Map<String, UserBean> sets = loadUsers();
        // Returns the first non-master account in the map's iteration order; the order comes from
        // the map Gson builds and is not sorted here.
        for(String accountName : sets.keySet()) {
            UserBean u = sets.get(accountName);
            if(!u.isMaster()){
                return u;
            }
        }
        return null;
    }


    /**
     * Makes the given account active: every stored account loses its master flag, the new one is
     * stored or replaces the entry with the same uk, the map is written back, and the cookie and
     * uk become active. The passed bean keeps whatever master flag it already has.
     */
    public void saveUser(UserBean user){
        Map<String, UserBean> sets = loadUsers();
        for(String userAccount : sets.keySet()) {
            UserBean u = sets.get(userAccount);
            u.setMaster(false);
        }

        // Keyed by uk, so saving the same uk again overwrites the earlier entry instead of adding
        // a duplicate.
        sets.put(user.getUk(), user);
        Gson gson = new Gson();
        String usersJson = gson.toJson(sets, new TypeToken<Map<String, UserBean>>() {
        }.getType());
        FormatUtils.putString(App.getInstance(), "SP_USERS", usersJson);
        // Runs after the map is persisted; setCookie also triggers initStartTime, so an account
        // switch re-evaluates the trial.
        setCookie(user.getCookie());
        setUk(user.getUk());
    }


    /**
     * Always returns a non-null, mutable map that callers may modify and pass back to saveUser.
     */
    public Map<String, UserBean> loadUsers() {
        Gson gson = new Gson();
        Map<String, UserBean> sets = gson.fromJson(FormatUtils.getString(App.getInstance(), "SP_USERS"), new TypeToken<Map<String, UserBean>>() {
        }.getType());
        // Gson yields null when the stored JSON is null or empty, for example before any account
        // has been saved; an empty map is used instead.
        if(sets == null){
            sets = new HashMap<>();
        }
        return sets;
    }

    /**
     * True only when both the free trial is over and the stored key date has passed. For example,
     * if the trial has ended but the key date lies in the future, the result is false.
     */
    public boolean isTrialExpired() {

        if(!trialExpired)
            return false;

        return isKeyExpired();
    }

    /**
     * Reads a yyyyMMdd string from preferences and parses it to midnight of that day in the
     * default time zone. The key counts as valid only while the current time is before that
     * instant. An unparseable string falls through to true.
     */
    public boolean isKeyExpired(){
        String dateE = FormatUtils.getString(App.getInstance(), "KEY_CODE_DATE_E");

        // The locale's default date format is replaced by an explicit pattern, so parsing does not
        // depend on the device locale.
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance();
        format.applyPattern("yyyyMMdd");

        try {
            Date eDate = format.parse(dateE);
            if (System.currentTimeMillis() < eDate.getTime()) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Wrapping fetchStartTime in flatMap defers the file read and server call into the stream, so
     * the work runs on the schedulers from applySchedulers instead of the caller's thread.
     */
    public void initStartTime(){
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance();
        format.applyPattern("yyyyMMdd");

        // Each call starts a new subscription; the shared startTime cache keeps repeated calls
        // from re-reading the file or the server.
        Flowable.just(1).flatMap(integer -> fetchStartTime(format, integer))
                .compose(SchedulerTransformers.<Long>applySchedulers())
                .subscribeWith(new ProgressSubscriber<Long>(null) {
                    @Override
                    public void onNext(Long timestamp) {
                        handleStartTime(timestamp);
                    }
                    public void handleStartTime(Long timestamp) {
                        // Caches the value so later fetchStartTime calls return it without I/O.
                        startTime = timestamp;
                        // the trial is over once freeUseTime has passed since the start time
                        ConfigBean cb = App.getInstance().getConfig();
                        // Both sides are milliseconds, so freeUseTime must be in milliseconds.
                        // Example: with start 1,000,000 and freeUseTime 86,400,000, the flag flips
                        // once the clock passes 87,400,000. When there is no config yet, the check
                        // is skipped and the flag is left unchanged.
                        if(cb != null && System.currentTimeMillis() > startTime + cb.freeUseTime){
                            trialExpired = true;
                        }

                    }
                });
    }

    /**
     * Resolves the trial start in priority order: the in-memory value, then the date stored in the
     * local file, then the server creation time of a folder on the drive. Each source is tried
     * only when the one before it is absent or fails.
     */
    private Publisher<Long> fetchStartTime(SimpleDateFormat format, Integer i1) throws Exception {
        if (startTime > 0)
            return Flowable.just(startTime);

        // check local file
        File tencentFile = new File(StoragePaths.tencentDir1);
        // The file holds a yyyyMMdd date string, so this path gives midnight of that day. If
        // reading or parsing fails, the code falls back to the server lookup.
        if (tencentFile.exists()) {
            try {
                Date date = format.parse(FileUtils.readFileToString(tencentFile));
                return Flowable.just(date.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // otherwise use the server creation time of the app folder on the drive
        return getFileMeta(getCookie(),"/网盘搜藏家").map(fileMetaBean ->
                saveServerTime(format, tencentFile, fileMetaBean));
    }

    /**
     * Turns a file-meta response into a start time. A failed, empty or null response yields the
     * current time and writes nothing, so the next instance tries the file and server again. A
     * successful response writes today's date to the local file and returns the first entry's
     * server_ctime.
     */
    private static Long saveServerTime(SimpleDateFormat format, File tencentFile, FileMetaBean fileMetaBean) throws Exception {
        Long ctime;
        // Guards the get(0) below: an info list that is null or empty counts as a failed lookup.
        if(fileMetaBean == null || !fileMetaBean.isSuccess() || fileMetaBean.getInfo() == null || fileMetaBean.getInfo().size() <= 0){
            ctime = System.currentTimeMillis();

        } else {
            try {
                FileUtils.writeStringToFile(tencentFile, format.format(new Date()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // server_ctime is in seconds and is scaled to milliseconds; for example 1,000 becomes
            // 1,000,000. The long literal keeps the multiplication in long arithmetic.
            ctime = fileMetaBean.getInfo().get(0).getServer_ctime() * 1000L;
        }

        return ctime;
    }

    /**
     * Pass-through methods like this one forward their arguments unchanged to the remote API and
     * add no caching or transformation.
     */
    @Override
    public Flowable<AddTaskBean> addTaskWithIds(String cookie, String url, String savePath, Set<Integer> ids) {
        return remote.addTaskWithIds(cookie, url, savePath, ids);
    }

    @Override
    public Flowable<DeleteFileBean> deleteFiles(String cookie, List<String> paths) {
        return remote.deleteFiles(cookie, paths);
    }

    @Override
    public Flowable<String> getPlaylist(String cookie, String fromUk, String to, String msgId, String fsId, String type, String adToken) {
        return remote.getPlaylist(cookie, fromUk, to, msgId, fsId, type, adToken);
    }

    @Override
    public Flowable<MkdirBean> createFolder(String cookie, String path) {
        return remote.createFolder(cookie, path);
    }

    @Override
    public Flowable<String> postWithParams(String cookie, Map<String, Object> params, String from, String to) {
        return remote.postWithParams(cookie, params, from, to);
    }

    @Override
    public Flowable<CreateGroupBean> createGroup(String cookie, List<String> uks, String name, String intro) {
        return remote.createGroup(cookie, uks, name, intro);
    }

    /**
     * Wraps a single file id in a one-element list so the group transfer goes through the same
     * request builder as batch transfers.
     */
    public Flowable<String> createGroupTransfer(String uk, String shareid, String cookie, String fsId, String from, String to) {
        List<String> fsidlist = new ArrayList<>(1);
        fsidlist.add(fsId);
        return transferFiles(cookie, uk, shareid, fsidlist, from, to);
    }

    /**
     * The server expects modify_param as a JSON string; for example, the name "Team" is sent as
     * {"name":"Team"} alongside the gid.
     */
    public Flowable<String> renameGroup(String cookie, String gid, String name) {
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("gid", gid);
        JsonObject modifyParam = new JsonObject();
        modifyParam.addProperty("name", name);
        urlParams.put("modify_param", modifyParam.toString());
        return setGroupInfo(cookie, urlParams);
    }

    @Override
    public Flowable<String> setGroupInfo(String cookie, Map<String, Object> params) {
        return remote.setGroupInfo(cookie, params);
    }

    @Override
    public Flowable<GroupListBean> listGroups(String cookie, int start) {
        return remote.listGroups(cookie, start);
    }

    @Override
    public Flowable<FriendListBean> listFriends(String cookie, int start) {
        return remote.listFriends(cookie, start);
    }

    @Override
    public Flowable<GroupSessionListBean> getGroupSessionList(String cookie) {
        return remote.getGroupSessionList(cookie);
    }

    @Override
    public Flowable<BaseRequestBean> renameFile(String cookie, String path, String newName) {
        return remote.renameFile(cookie, path, newName);
    }


    @Override
    public Flowable<String> uploadKey(KeyR.KeyRItem key) {
        return remote.uploadKey(key);
    }

    @Override
    public Flowable<ResponseBody> updateKey(String objectId, KeyR.KeyRItem key) {
        return remote.updateKey(objectId, key);
    }

    @Override
    public Flowable<PanBaseBean> cancelShare(String cookie, List<String> shareIds) {
        return remote.cancelShare(cookie, shareIds);
    }

    @Override
    public Flowable<String> getSharePlaylist(String cookie, String uk, String fsId, String shareId, String timestamp, String sign) {
        return remote.getSharePlaylist(cookie, uk, fsId, shareId, timestamp, sign);
    }

    @Override
    public Flowable<String> getSharePlaylistWithAdToken(String cookie, String uk, String fsId, String shareId, String timestamp, String sign, String adToken) {
        return remote.getSharePlaylistWithAdToken(cookie, uk, fsId, shareId, timestamp, sign, adToken);
    }

    @Override
    public Flowable<UnzipBean> unzipFile(String cookie, String path, String subpath, String toPath) {
        return remote.unzipFile(cookie, path, subpath, toPath);
    }

    /**
     * Builds the form for copying shared files into the user's drive and posts it through
     * postWithParams. The file ids are sent in List.toString form; for example, ids 12 and 34
     * become "[12, 34]".
     */
    public Flowable<String> transferFiles(String cookie, String uk, String shareid, List<String> fsIds, String from, String to) {
        Map<String, Object> params = new HashMap<>();
        params.put("encrypt", 0);
        params.put("uk", uk);
        params.put("product", "share");
        params.put("primaryid",shareid);
        params.put("fid_list", fsIds.toString());
        // More than one id switches the request to batch mode with an empty path_list; a single id
        // is sent without a type.
        if(fsIds.size()>1){
            params.put("type","batch");
            params.put("path_list","");
        }
        // the share key is read from the BDCLND cookie
        if(cookie!=null&&cookie.contains("BDCLND=")){
            String sub = cookie.substring(cookie.indexOf("BDCLND=")+"BDCLND=".length());
            if(sub.contains(";")){
                sub = sub.substring(0,sub.indexOf(";"));
            }
            try{
                // URL decoding also turns '+' into a space. If decoding throws, the still-encoded
                // substring is used.
                sub = URLDecoder.decode(sub,"UTF-8");
            }catch (Exception e){
                // keep the raw value
            }
            params.put("extra","{\"sekey\":\""+sub+"\"}");
        }
        return postWithParams(cookie, params, from, to);
    }

    @Override
    public Flowable<ZipListBean> getZipList(String cookie, String path, String subpath) {
        return remote.getZipList(cookie, path, subpath);
    }

    @Override
    public Flowable<String> fetchShareHtml(String cookie, String uk, String shareId){
        return remote.fetchShareHtml(cookie, uk, shareId);
    }

    @Override
    public Flowable<String> sendFriendMessage(String cookie, String msg, String uk, String name) {
        return remote.sendFriendMessage(cookie, msg, uk, name);
    }

    @Override
    public Flowable<String> fetchDlink(String cookie, String uk, String shareId, String fsId, String sign, String timestamp) {
        return remote.fetchDlink(cookie, uk, shareId, fsId, sign, timestamp);
    }

    @Override
    public Flowable<String> uploadFile(String cookie, String dir, String filename, String ondup, RequestBody body) {
        return remote.uploadFile(cookie, dir, filename, ondup, body);
    }


    @Override
    public Flowable<String> saveFile(String uk, String shareid, String bdstoken, String name, String path) {
        return remote.saveFile(uk, shareid, bdstoken, name, path);
    }

    @Override
    public Flowable<String> queryGarbageTask(String cookie,String type,String taskId) {
        return remote.queryGarbageTask(cookie,type,taskId);
    }

    @Override
    public Flowable<String> getGarbageList(String cookie, String type, String taskId, int start) {
        return remote.getGarbageList(cookie, type, taskId, start);
    }

    @Override
    public Flowable<String> createEntryWithBody(String path, String appId,String apiKey,RequestBody body) {
        return remote.createEntryWithBody(path,appId,apiKey,body);
    }


    /**
     * Same playlist request without an ad token.
     */
    public Flowable<String> getVideoStream(String cookie, String path){
        return getVideoStreamWithAdToken(cookie, path, null);
    }

    /**
     * Sends the path, and the ad token only when it is neither null nor empty, then hands the map
     * to getFilePlaylist.
     */
    public Flowable<String> getVideoStreamWithAdToken(String cookie, String path, String token) {
        Map<String, String> args = new HashMap<>(2);
        args.put("path", path);
        if(!TextUtils.isEmpty(token))
            args.put("adToken", token);

        return getFilePlaylist(cookie, args);

    }

    /**
     * Forwards the message-share transfer unchanged; the fromUk, toUk, msgId and fsId identify the
     * shared item and path is where it is saved.
     */
    @Override
    public Flowable<BaseRequestBean> transferUserShare(String cookie, String fromUk, String toUk, String msgId, String fsId, String path) {
        return remote.transferUserShare(cookie, fromUk, toUk, msgId, fsId, path);
    }
    @Override
    public Flowable<BaseRequestBean> copyFile(String cookie, String path, String dest, String newName) {
        return remote.copyFile(cookie, path, dest, newName);

    }


    @Override
    public Flowable<TaskListBean> getTaskList(String cookie, String start) {
        return remote.getTaskList(cookie, start);
    }

    @Override
    public Flowable<MagnetInfo> getMagnetInfo(String cookie, String url, String savePath) {
        return remote.getMagnetInfo(cookie, url, savePath);
    }

    @Override
    public Flowable<AddTaskBean> addOfflineTask(String cookie, String torrentPath, String savePath, String sha1, Set<Integer> ids) {
        return remote.addOfflineTask(cookie, torrentPath, savePath, sha1, ids);
    }

    @Override
    public Flowable<AddTaskBean> addTaskByUrl(String cookie, String url, String savePath) {
        return remote.addTaskByUrl(cookie, url, savePath);
    }

    @Override
    public Flowable<KeyR> getKeyItem(String where) {
        return remote.getKeyItem(where);
    }

    @Override
    public Flowable<TaskStatusBean> getTaskStatus(String cookie, String taskIds) {
        return remote.getTaskStatus(cookie, taskIds);
    }

    /**
     * This overload identifies the share by message only; the next overload adds an fsId. Both
     * forward unchanged.
     */
    @Override
    public Flowable<ShareInfoBean> getUserShareInfo(String cookie, String fromUk, String toUk, String msgId, long page) {
        return remote.getUserShareInfo(cookie, fromUk, toUk, msgId, page);
    }

    @Override
    public Flowable<ShareInfoBean> getUserShareInfo(String cookie, String fromUk, String toUk, String msgId, String fsId, long page) {
        return remote.getUserShareInfo(cookie, fromUk, toUk, msgId, fsId, page);
    }

    @Override
    public Flowable<ShareInfoBean> getGroupShareInfo(String cookie, String fromUk, String gid, String msgId, String fsId, long page) {
        return remote.getGroupShareInfo(cookie, fromUk, gid, msgId, fsId, page);
    }

    @Override
    public Flowable<ShareInfoBean> getGroupShareInfo(String cookie, String fromUk, String gid, String msgId, long page) {
        return remote.getGroupShareInfo(cookie, fromUk, gid, msgId, page);
    }


    @Override
    public Flowable<ResponseBody> getBodyWithParams(String url, Map<String, Object> headers) {
        return remote.getBodyWithParams(url, headers);
    }

    @Override
    public Flowable<String> sendFriendFile(String cookie, String fsId, String uk, String name) {
        return remote.sendFriendFile(cookie, fsId, uk, name);
    }

    @Override
    public Flowable<GarbageScanBean> scanGarbage(String cookie, String type) {
        return remote.scanGarbage(cookie, type);
    }

    @Override
    public Flowable<MsgListBean> getMboxMessages(String cookie, String gid, String time) {
        return remote.getMboxMessages(cookie, gid, time);
    }

    @Override
    public Flowable<FriendMsgListBean> getFriendMessages(String cookie, String uk, String cursor) {
        return remote.getFriendMessages(cookie, uk, cursor);
    }

    @Override
    public Flowable<ShareListBean> getGroupShareList(String cookie, String gid, String cursor) {
        return remote.getGroupShareList(cookie, gid, cursor);
    }

    @Override
    public Flowable<ShareListBean> getGroupShareList(String cookie, String gid) {
        return remote.getGroupShareList(cookie, gid);
    }

    @Override
    public Flowable<ShareRecordBean> getShareRecords(String cookie, int page) {
        return remote.getShareRecords(cookie, page);
    }

    @Override
    public Flowable<PublicShareListBean> getPublicShareList(String cookie, String uk, int start, int limit) {
        return remote.getPublicShareList(cookie, uk, start, limit);
    }

    @Override
    public Flowable<BaseRequestBean> transferGroupShare(String cookie, String fromUk, String gid, String msgId, String fsId, String path) {
        return remote.transferGroupShare(cookie, fromUk, gid, msgId, fsId, path);
    }

    @Override
    public Flowable<SInfoBean> getTorrentInfo(String cookie, String torrentPath) {
        return remote.getTorrentInfo(cookie, torrentPath);
    }

    @Override
    public Flowable<GroupInfoBean> getGroupInfo(String cookie, String shortCode) {
        return remote.getGroupInfo(cookie, shortCode);
    }

    @Override
    public Flowable<GroupUserListBean> getGroupUsers(String cookie, String gid) {
        return remote.getGroupUsers(cookie, gid);
    }

    @Override
    public Flowable<GroupInfoBean> getGroupDetail(String cookie, String gid) {
        return remote.getGroupDetail(cookie, gid);
    }


    @Override
    public Flowable<ShareSetBean> setShare(String cookie, String fsId, String pwd) {
        return remote.setShare(cookie, fsId, pwd);
    }

    @Override
    public Flowable<String> getWithParams(String cookie, Map<String, Object> params) {
        return remote.getWithParams(cookie, params);
    }

    @Override
    public Flowable<ResponseBody> getBody(String url) {
        return remote.getBody(url);
    }

    @Override
    public Flowable<Response<String>> getResponseWithParams(String url, Map<String, Object> headers) {
        return remote.getResponseWithParams(url, headers);
    }

    @Override
    public Flowable<Response<String>> clearAll(String cookie) {
        return remote.clearAll(cookie);
    }

    @Override
    public Flowable<String> sendMboxFile(String cookie, String fsId, String gid) {
        return remote.sendMboxFile(cookie, fsId, gid);
    }

    @Override
    public Flowable<HistoryListBean> getHistory(String cookie) {
        return remote.getHistory(cookie);
    }

    @Override
    public Flowable<ExitGroupBean> exitGroup(String cookie, String gid, String userList) {
        return remote.exitGroup(cookie, gid, userList);
    }

    @Override
    public Flowable<String> sendMboxMessage(String cookie, String msg, String gid) {
        return remote.sendMboxMessage(cookie, msg, gid);
    }

    @Override
    public Flowable<UserShareBean> getUserShareList(String cookie, String uk, String cursor) {
        return remote.getUserShareList(cookie, uk, cursor);
    }


    @Override
    public Flowable<UserShareBean> getUserShareList(String cookie, String uk) {
        return remote.getUserShareList(cookie, uk);
    }

    @Override
    public Flowable<GroupInfoBean> joinGroup(String cookie, String shortCode) {
        return remote.joinGroup(cookie, shortCode);
    }

    @Override
    public Flowable<BaseRequestBean> moveFile(String cookie, String path, String dest, String newName) {
        return remote.moveFile(cookie, path, dest, newName);
    }

    /**
     * Saves a public share given its short link code. fsidlist is wrapped as a one-element JSON
     * string array, so "123" becomes ["123"]. The referer is the full share URL built from the
     * code.
     */
    public Flowable<PublicShareSaveBean> savePublicShareByUrl(String cookie, String uk, String url, String shareId, String fsidlist, String path) {
        Map<String, Object> args = new HashMap<>();
        args.put("fsidlist", "[" + "\"" + fsidlist + "\"" + "]");
        args.put("path", path);
        return savePublicShare(cookie, uk, shareId, "https://pan.baidu.com/s/" + url, args);
    }

    @Override
    public Flowable<PublicShareSaveBean> savePublicShare(String cookie, String from, String shareId, String referer, Map<String, Object> params) {
        return remote.savePublicShare(cookie, from, shareId, referer, params);
    }

    @Override
    public Flowable<Response<String>> postForResponse(String url, Map<String, Object> headers, Map<String, String> fields) {
        return remote.postForResponse(url, headers, fields);
    }

    @Override
    public Flowable<FolderBean> listCategory(String cookie, String category, String page, String order) {
        return remote.listCategory(cookie, category, page, order);
    }

    @Override
    public Flowable<PublicShareInfoBean> getPublicShareInfo(String cookie, String uk, String shareId, String dir, int page) {
        return remote.getPublicShareInfo(cookie, uk, shareId, dir, page);
    }

    @Override
    public Flowable<FolderBean> listFiles(String cookie, String dir, String page, String order, int desc) {
        return remote.listFiles(cookie, dir, page, order, desc);
    }

    @Override
    public Flowable<FolderBean> search(String cookie, String key, String page) {
        return remote.search(cookie, key, page);
    }

    @Override
    public Flowable<RapidUploadBean> getRapidUpload(String path, String slicemd5, String contentcrc, String sliceMd52, String contentLen, String name) {
        return remote.getRapidUpload(path, slicemd5, contentcrc, sliceMd52, contentLen, name);
    }

    @Override
    public Flowable<Response<Void>> headResponse(String url, Map<String, Object> headers) {
        return remote.headResponse(url, headers);
    }

    /**
     * Also used by fetchStartTime to read the creation time of the app folder.
     */
    @Override
    public Flowable<FileMetaBean> getFileMeta(String cookie, String path) {
        return remote.getFileMeta(cookie, path);
    }

    @Override
    public Flowable<String> getFilePlaylist(String cookie, Map<String, String> params) {
        return remote.getFilePlaylist(cookie, params);
    }

    @Override
    public Flowable<Response<String>> removeTask(String cookie, String taskId) {
        return remote.removeTask(cookie, taskId);
    }

    @Override
    public Flowable<DlinkBean> getDlink(String cookie, String fsId) {
        return remote.getDlink(cookie, fsId);
    }

    @Override
    public Flowable<GroupSessionListBean> getGroupSessionListPage(String cookie, String cursor) {
        return remote.getGroupSessionListPage(cookie, cursor);
    }

    @Override
    public Flowable<InviteBean> getInvite(String cookie, String gid) {
        return remote.getInvite(cookie, gid);
    }

    /**
     * Returns the stored cookie; no separate token is kept.
     */
    public String getAccessToken() {
        return getCookie();
    }

    /**
     * Forwards unchanged to listFiles.
     */
    public Flowable<FolderBean> listFolder(String cookie, String dir, String page, String order, int desc) {
        return listFiles(cookie, dir, page, order, desc);
    }

    /**
     * Forwards unchanged to createFolder with the given path.
     */
    public Flowable<MkdirBean> requestHomePage(String cookie, String path) {
        return createFolder(cookie, path);
    }

    /**
     * Overload that sends the playlist request with a null ad token.
     */
    public Flowable<String> getPlaylist(String cookie, String fromUk, String to, String msgId, String fsId, String type) {
        return getPlaylist(cookie, fromUk, to, msgId, fsId, type, null);
    }
}
