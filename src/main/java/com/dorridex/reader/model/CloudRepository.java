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
    private long startTime;
    private boolean trialExpired;
    private PanApi remote;
    private PrefStore local;

    public CloudRepository(PanApi remote, PrefStore local) {
        this.remote = remote;
        this.local = local;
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

    public String getNonMasterCookie(){
        UserBean user = getNonMasterUser();
        return user == null ? null : user.getCookie();
    }
    
    public UserBean getNonMasterUser() {
        Map<String, UserBean> sets = loadUsers();
        for(String accountName : sets.keySet()) {
            UserBean u = sets.get(accountName);
            if(!u.isMaster()){
                return u;
            }
        }
        return null;
    }


    public void saveUser(UserBean user){
        Map<String, UserBean> sets = loadUsers();
        for(String userAccount : sets.keySet()) {
            UserBean u = sets.get(userAccount);
            u.setMaster(false);
        }

        sets.put(user.getUk(), user);
        Gson gson = new Gson();
        String cookie = gson.toJson(sets, new TypeToken<Map<String, UserBean>>() {
        }.getType());
        FormatUtils.putString(App.getInstance(), "SP_USERS", cookie);
        setCookie(user.getCookie());
        setUk(user.getUk());
    }


    public Map<String, UserBean> loadUsers() {
        Gson gson = new Gson();
        Map<String, UserBean> sets = gson.fromJson(FormatUtils.getString(App.getInstance(), "SP_USERS"), new TypeToken<Map<String, UserBean>>() {
        }.getType());
        if(sets == null){
            sets = new HashMap<>();
        }
        return sets;
    }

    public boolean isTrialExpired() {

        if(!trialExpired)
            return false;

        return isKeyExpired();
    }

    public boolean isKeyExpired(){
        String dateE = FormatUtils.getString(App.getInstance(), "KEY_CODE_DATE_E");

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

    public void initStartTime(){
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance();
        format.applyPattern("yyyyMMdd");

        Flowable.just(1).flatMap(integer -> fetchStartTime(format, integer))
                .compose(SchedulerTransformers.<Long>applySchedulers())
                .subscribeWith(new ProgressSubscriber<Long>(null) {
                    @Override
                    public void onNext(Long timestamp) {
                        handleStartTime(timestamp);
                    }
                    public void handleStartTime(Long timestamp) {
                        startTime = timestamp;
                        // the trial is over once freeUseTime has passed since the start time
                        ConfigBean cb = App.getInstance().getConfig();
                        if(cb != null && System.currentTimeMillis() > startTime + cb.freeUseTime){
                            trialExpired = true;
                        }

                    }
                });
    }

    private Publisher<Long> fetchStartTime(SimpleDateFormat format, Integer i1) throws Exception {
        if (startTime > 0)
            return Flowable.just(startTime);

        // check local file
        File tencentFile = new File(StoragePaths.tencentDir1);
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

    private static Long saveServerTime(SimpleDateFormat format, File tencentFile, FileMetaBean fileMetaBean) throws Exception {
        Long ctime;
        if(fileMetaBean == null || !fileMetaBean.isSuccess() || fileMetaBean.getInfo() == null || fileMetaBean.getInfo().size() <= 0){
            ctime = System.currentTimeMillis();

        } else {
            try {
                FileUtils.writeStringToFile(tencentFile, format.format(new Date()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            ctime = fileMetaBean.getInfo().get(0).getServer_ctime() * 1000L;
        }

        return ctime;
    }

    @Override
    public Flowable<AddTaskBean> addTaskWithIds(String userId, String groupId, String path, Set<Integer> fidList) {
        return remote.addTaskWithIds(userId, groupId, path, fidList);
    }

    @Override
    public Flowable<DeleteFileBean> deleteFiles(String type, List<String> filelist) {
        return remote.deleteFiles(type, filelist);
    }

    @Override
    public Flowable<String> getPlaylist(String ukto, String shareid, String user_id, String fsId, String from, String to, String spricefrom) {
        return remote.getPlaylist(ukto, shareid, user_id, fsId, from, to, spricefrom);
    }

    @Override
    public Flowable<MkdirBean> createFolder(String path, String user_id) {
        return remote.createFolder(path, user_id);
    }

    @Override
    public Flowable<String> postWithParams(String fsidStr, Map<String, Object> fileListStr, String fromUk, String fromPrimaryid) {
        return remote.postWithParams(fsidStr, fileListStr, fromUk, fromPrimaryid);
    }

    @Override
    public Flowable<CreateGroupBean> createGroup(String clientId, List<String> receiverList, String gName, String clientType) {
        return remote.createGroup(clientId, receiverList, gName, clientType);
    }

    public Flowable<String> createGroupTransfer(String uk, String shareid, String user_id, String fsId, String spricefrom, String to) {
        List<String> fsidlist = new ArrayList<>(1);
        fsidlist.add(fsId);
        return transferFiles(user_id, uk, shareid, fsidlist, spricefrom, to);
    }

    public Flowable<String> renameGroup(String sign, String gid, String name) {
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("gid", gid);
        JsonObject modifyParam = new JsonObject();
        modifyParam.addProperty("name", name);
        urlParams.put("modify_param", modifyParam.toString());
        return setGroupInfo(sign, urlParams);
    }

    @Override
    public Flowable<String> setGroupInfo(String cookie, Map<String, Object> params) {
        return remote.setGroupInfo(cookie, params);
    }

    @Override
    public Flowable<GroupListBean> listGroups(String token, int page) {
        return remote.listGroups(token, page);
    }

    @Override
    public Flowable<FriendListBean> listFriends(String local_mtime, int version) {
        return remote.listFriends(local_mtime, version);
    }

    @Override
    public Flowable<GroupSessionListBean> getGroupSessionList(String cookie) {
        return remote.getGroupSessionList(cookie);
    }

    @Override
    public Flowable<BaseRequestBean> renameFile(String share_type, String page, String num) {
        return remote.renameFile(share_type, page, num);
    }


    @Override
    public Flowable<String> uploadKey(KeyR.KeyRItem key) {
        return remote.uploadKey(key);
    }

    @Override
    public Flowable<ResponseBody> updateKey(String desc, KeyR.KeyRItem key) {
        return remote.updateKey(desc, key);
    }

    @Override
    public Flowable<PanBaseBean> cancelShare(String limit, List<String> fileList) {
        return remote.cancelShare(limit, fileList);
    }

    @Override
    public Flowable<String> getSharePlaylist(String from_fsId, String userId, String metas, String primaryId, String sign, String time) {
        return remote.getSharePlaylist(from_fsId, userId, metas, primaryId, sign, time);
    }

    @Override
    public Flowable<String> getSharePlaylistWithAdToken(String time, String rand, String devuid, String docx_url, String from_fsId, String userId, String metas) {
        return remote.getSharePlaylistWithAdToken(time, rand, devuid, docx_url, from_fsId, userId, metas);
    }

    @Override
    public Flowable<UnzipBean> unzipFile(String file, String fileList, String passwd, String path) {
        return remote.unzipFile(file, fileList, passwd, path);
    }

    public Flowable<String> transferFiles(String user_id, String from, String shareid, List<String> fsId, String from_path, String to_path) {
        Map<String, Object> params = new HashMap<>();
        params.put("encrypt", 0);
        params.put("uk", from);
        params.put("product", "share");
        params.put("primaryid",shareid);
        params.put("fid_list", fsId.toString());
        if(fsId.size()>1){
            params.put("type","batch");
            params.put("path_list","");
        }
        // the share key is read from the BDCLND cookie
        if(user_id!=null&&user_id.contains("BDCLND=")){
            String sub = user_id.substring(user_id.indexOf("BDCLND=")+"BDCLND=".length());
            if(sub.contains(";")){
                sub = sub.substring(0,sub.indexOf(";"));
            }
            try{
                sub = URLDecoder.decode(sub,"UTF-8");
            }catch (Exception e){
                // keep the raw value
            }
            params.put("extra","{\"sekey\":\""+sub+"\"}");
        }
        return postWithParams(user_id, params, from_path, to_path);
    }

    @Override
    public Flowable<ZipListBean> getZipList(String bdstoken, String fid, String path) {
        return remote.getZipList(bdstoken, fid, path);
    }

    @Override
    public Flowable<String> fetchShareHtml(String user_id, String path, String newname){
        return remote.fetchShareHtml(user_id, path, newname);
    }

    @Override
    public Flowable<String> sendFriendMessage(String fsId, String userId, String from_path, String to_path) {
        return remote.sendFriendMessage(fsId, userId, from_path, to_path);
    }

    @Override
    public Flowable<String> fetchDlink(String fsId, String shareId, String userId, String fromPath, String toPath, String spriceFrom) {
        return remote.fetchDlink(fsId, shareId, userId, fromPath, toPath, spriceFrom);
    }

    @Override
    public Flowable<String> uploadFile(String uk, String shareid, String bdstoken, String name, RequestBody filebody) {
        return remote.uploadFile(uk, shareid, bdstoken, name, filebody);
    }


    @Override
    public Flowable<String> saveFile(String uk, String shareid, String bdstoken, String name, String path) {
        return remote.saveFile(uk, shareid, bdstoken, name, path);
    }

    @Override
    public Flowable<String> queryGarbageTask(String path,String isdir,String size) {
        return remote.queryGarbageTask(path,isdir,size);
    }

    @Override
    public Flowable<String> getGarbageList(String path, String isdir, String size, int mode) {
        return remote.getGarbageList(path, isdir, size, mode);
    }

    @Override
    public Flowable<String> createEntryWithBody(String uk, String bdstoken,String app_id,RequestBody filebody) {
        return remote.createEntryWithBody(uk,bdstoken,app_id,filebody);
    }


    public Flowable<String> getVideoStream(String clientType, String path){
        return getVideoStreamWithAdToken(clientType, path, null);
    }

    public Flowable<String> getVideoStreamWithAdToken(String clientType, String path, String token) {
        Map<String, String> args = new HashMap<>(2);
        args.put("path", path);
        if(!TextUtils.isEmpty(token))
            args.put("adToken", token);

        return getFilePlaylist(clientType, args);

    }

    @Override
    public Flowable<BaseRequestBean> transferUserShare(String pass, String num, String apiVersion, String userId, String metas, String primaryId) {
        return remote.transferUserShare(pass, num, apiVersion, userId, metas, primaryId);
    }
    @Override
    public Flowable<BaseRequestBean> copyFile(String share_type, String page, String api, String pageSettings) {
        return remote.copyFile(share_type, page, api, pageSettings);

    }


    @Override
    public Flowable<TaskListBean> getTaskList(String userId, String pageSettings) {
        return remote.getTaskList(userId, pageSettings);
    }

    @Override
    public Flowable<MagnetInfo> getMagnetInfo(String url, String userId, String primaryId) {
        return remote.getMagnetInfo(url, userId, primaryId);
    }

    @Override
    public Flowable<AddTaskBean> addOfflineTask(String initiateUrl, String info, String userId, String primaryId, Set<Integer> fidStr) {
        return remote.addOfflineTask(initiateUrl, info, userId, primaryId, fidStr);
    }

    @Override
    public Flowable<AddTaskBean> addTaskByUrl(String metas, String userId, String primaryId) {
        return remote.addTaskByUrl(metas, userId, primaryId);
    }

    @Override
    public Flowable<KeyR> getKeyItem(String key1) {
        return remote.getKeyItem(key1);
    }

    @Override
    public Flowable<TaskStatusBean> getTaskStatus(String metas, String createTaskId) {
        return remote.getTaskStatus(metas, createTaskId);
    }

    @Override
    public Flowable<ShareInfoBean> getUserShareInfo(String uk, String shareid, String user_id, String path, long timestamp) {
        return remote.getUserShareInfo(uk, shareid, user_id, path, timestamp);
    }

    @Override
    public Flowable<ShareInfoBean> getUserShareInfo(String key1, String value1, String share_uk, String shareid, String timestamp, long random) {
        return remote.getUserShareInfo(key1, value1, share_uk, shareid, timestamp, random);
    }

    @Override
    public Flowable<ShareInfoBean> getGroupShareInfo(String key1, String value1, String share_uk, String shareid, String timestamp, long random) {
        return remote.getGroupShareInfo(key1, value1, share_uk, shareid, timestamp, random);
    }

    @Override
    public Flowable<ShareInfoBean> getGroupShareInfo(String key1, String value1, String share_uk, String shareid, long timestamp) {
        return remote.getGroupShareInfo(key1, value1, share_uk, shareid, timestamp);
    }


    @Override
    public Flowable<ResponseBody> getBodyWithParams(String url, Map<String, Object> params) {
        return remote.getBodyWithParams(url, params);
    }

    @Override
    public Flowable<String> sendFriendFile(String uk, String userId, String shareid, String metas) {
        return remote.sendFriendFile(uk, userId, shareid, metas);
    }

    @Override
    public Flowable<GarbageScanBean> scanGarbage(String path, String userId) {
        return remote.scanGarbage(path, userId);
    }

    @Override
    public Flowable<MsgListBean> getMboxMessages(String cookie, String token, String primaryId) {
        return remote.getMboxMessages(cookie, token, primaryId);
    }

    @Override
    public Flowable<FriendMsgListBean> getFriendMessages(String cookie, String token, String primaryId) {
        return remote.getFriendMessages(cookie, token, primaryId);
    }

    @Override
    public Flowable<ShareListBean> getGroupShareList(String sharetoken, String uk, String shareid) {
        return remote.getGroupShareList(sharetoken, uk, shareid);
    }

    @Override
    public Flowable<ShareListBean> getGroupShareList(String file, String sharetoken) {
        return remote.getGroupShareList(file, sharetoken);
    }

    @Override
    public Flowable<ShareRecordBean> getShareRecords(String auth, int count) {
        return remote.getShareRecords(auth, count);
    }

    @Override
    public Flowable<PublicShareListBean> getPublicShareList(String cookie, String uk, int start, int limit) {
        return remote.getPublicShareList(cookie, uk, start, limit);
    }

    @Override
    public Flowable<BaseRequestBean> transferGroupShare(String uk, String shareid, String cloudToken, String pass, String num, String apiVersion) {
        return remote.transferGroupShare(uk, shareid, cloudToken, pass, num, apiVersion);
    }

    @Override
    public Flowable<SInfoBean> getTorrentInfo(String sharetoken, String sign) {
        return remote.getTorrentInfo(sharetoken, sign);
    }

    @Override
    public Flowable<GroupInfoBean> getGroupInfo(String primaryId, String cloudToken) {
        return remote.getGroupInfo(primaryId, cloudToken);
    }

    @Override
    public Flowable<GroupUserListBean> getGroupUsers(String primaryId, String accessToken) {
        return remote.getGroupUsers(primaryId, accessToken);
    }

    @Override
    public Flowable<GroupInfoBean> getGroupDetail(String primaryId, String accessToken) {
        return remote.getGroupDetail(primaryId, accessToken);
    }


    @Override
    public Flowable<ShareSetBean> setShare(String uk, String shareid, String sharetoken) {
        return remote.setShare(uk, shareid, sharetoken);
    }

    @Override
    public Flowable<String> getWithParams(String key1, Map<String, Object> value1) {
        return remote.getWithParams(key1, value1);
    }

    @Override
    public Flowable<ResponseBody> getBody(String url) {
        return remote.getBody(url);
    }

    @Override
    public Flowable<Response<String>> getResponseWithParams(String key1, Map<String, Object> value1) {
        return remote.getResponseWithParams(key1, value1);
    }

    @Override
    public Flowable<Response<String>> clearAll(String cookie) {
        return remote.clearAll(cookie);
    }

    @Override
    public Flowable<String> sendMboxFile(String shareid, String accessToken, String messageKey) {
        return remote.sendMboxFile(shareid, accessToken, messageKey);
    }

    @Override
    public Flowable<HistoryListBean> getHistory(String primaryId) {
        return remote.getHistory(primaryId);
    }

    @Override
    public Flowable<ExitGroupBean> exitGroup(String key1, String valueStr, String gid) {
        return remote.exitGroup(key1, valueStr, gid);
    }

    @Override
    public Flowable<String> sendMboxMessage(String key1, String valueStr, String gid) {
        return remote.sendMboxMessage(key1, valueStr, gid);
    }

    @Override
    public Flowable<UserShareBean> getUserShareList(String sharetoken, String uk, String shareid) {
        return remote.getUserShareList(sharetoken, uk, shareid);
    }


    @Override
    public Flowable<UserShareBean> getUserShareList(String file, String sharetoken) {
        return remote.getUserShareList(file, sharetoken);
    }

    @Override
    public Flowable<GroupInfoBean> joinGroup(String primaryId, String cloudToken) {
        return remote.joinGroup(primaryId, cloudToken);
    }

    @Override
    public Flowable<BaseRequestBean> moveFile(String key1, String value1, String newS, String type1) {
        return remote.moveFile(key1, value1, newS, type1);
    }

    public Flowable<PublicShareSaveBean> savePublicShareByUrl(String cookie, String uk, String url, String shareId, String fsidlist, String path) {
        Map<String, Object> args = new HashMap<>();
        args.put("fsidlist", "[" + "\"" + fsidlist + "\"" + "]");
        args.put("path", path);
        return savePublicShare(cookie, uk, shareId, "https://pan.baidu.com/s/" + url, args);
    }

    @Override
    public Flowable<PublicShareSaveBean> savePublicShare(String type, String shareid, String user_id, String uk, Map<String, Object> fileList) {
        return remote.savePublicShare(type, shareid, user_id, uk, fileList);
    }

    @Override
    public Flowable<Response<String>> postForResponse(String cookie, Map<String, Object> params, Map<String, String> headers) {
        return remote.postForResponse(cookie, params, headers);
    }

    @Override
    public Flowable<FolderBean> listCategory(String cookie, String category, String page, String order) {
        return remote.listCategory(cookie, category, page, order);
    }

    @Override
    public Flowable<PublicShareInfoBean> getPublicShareInfo(String primaryId, String userId, String metas, String limit, int i) {
        return remote.getPublicShareInfo(primaryId, userId, metas, limit, i);
    }

    @Override
    public Flowable<FolderBean> listFiles(String pass, String num, String shareid, String user_id, int page) {
        return remote.listFiles(pass, num, shareid, user_id, page);
    }

    @Override
    public Flowable<FolderBean> search(String cloudToken, String share_uk, String primaryId) {
        return remote.search(cloudToken, share_uk, primaryId);
    }

    @Override
    public Flowable<RapidUploadBean> getRapidUpload(String path, String slicemd5, String contentcrc, String sliceMd52, String contentLen, String name) {
        return remote.getRapidUpload(path, slicemd5, contentcrc, sliceMd52, contentLen, name);
    }

    @Override
    public Flowable<Response<Void>> headResponse(String type1, Map<String, Object> params) {
        return remote.headResponse(type1, params);
    }

    @Override
    public Flowable<FileMetaBean> getFileMeta(String key1, String value1) {
        return remote.getFileMeta(key1, value1);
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
    public Flowable<GroupSessionListBean> getGroupSessionListPage(String cookie, String gid) {
        return remote.getGroupSessionListPage(cookie, gid);
    }

    @Override
    public Flowable<InviteBean> getInvite(String cookie, String gid) {
        return remote.getInvite(cookie, gid);
    }

    public String getAccessToken() {
        return getCookie();
    }

    public Flowable<FolderBean> listFolder(String cookie, String dir, String page, String order, int desc) {
        return listFiles(cookie, dir, page, order, desc);
    }

    public Flowable<MkdirBean> requestHomePage(String cookie, String path) {
        return createFolder(cookie, path);
    }

    public Flowable<String> getPlaylist(String cookie, String fromUk, String to, String msgId, String fsId, String type) {
        return getPlaylist(cookie, fromUk, to, msgId, fsId, type, null);
    }
}
