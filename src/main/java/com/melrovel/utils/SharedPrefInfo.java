/*
 * Stores the app's settings, one-time flags, counters and small cached strings in a single private
 * SharedPreferences file named "info", reached through a lazily created singleton. Every getter
 * reads metaPref directly with its own default. Nearly every setter builds an editor and passes it
 * to commitEditor; saveUtm and saveUtmExpireTime call apply themselves instead. Several keys are
 * scoped to the logged-in user by joining getUserId() into the key. A few values are
 * Base64-encoded on write and decoded on read, and the rebate fields are parsed from one stored
 * JSON string on every read.
 */
package com.melrovel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.statistics.exp.BiExpConfig;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single holder of the "info" preferences; no value is cached in fields, so each getter reflects
 * the latest write made through metaPref.
 */
public class SharedPrefInfo {
    /**
     * Opened once in the constructor; every accessor below shares this one SharedPreferences
     * instance.
     */
    private SharedPreferences metaPref;
    /**
     * Set by the first getInstance call that passes a non-null context and never reset afterwards.
     */
    private static SharedPrefInfo instance = null;

    /**
     * couldShowLoginDialog allows the dialog while the stored count is 0 or 1, so it can show at
     * most twice.
     */
    private static final int MAX_LOGIN_DIALOG_SHOW_COUNT = 2;  //最大登录弹框展示次数
    /**
     * The redpacket count defaults to 1 rather than 0, so comparing against 4 allows counts 1, 2
     * and 3: three showings in total.
     */
    private static final int MAX_PRIVILEGE_REDPACKET_DIALOG_SHOW_COUNT = 4;  //特权红包弹框最大展示次数

    /**
     * MODE_PRIVATE keeps the file readable only by this app; the context is used here only to open
     * the file.
     */
    private SharedPrefInfo(Context context) {
        metaPref = context.getSharedPreferences("info", Context.MODE_PRIVATE);
    }
    /**
     * Only the first non-null context is used; later contexts are ignored. If no instance exists
     * yet and context is null, this returns null, so the first caller must pass a context.
     */
    public static SharedPrefInfo getInstance(Context context) {
        if (null == instance && null != context)
            instance = new SharedPrefInfo(context);
        return instance;
    }

    // 获取mergedImgTimes
    public int getMergedImgTimesByUID() {
        // getUserId returns "" when logged out, so every logged-out session reads and writes the
        // same key "mergedImgTimes_".
        String userId = getUserId();
        int mergedImgTimes = metaPref.getInt("mergedImgTimes_" + userId, 0);
        return mergedImgTimes;
    }

    // 累记mergedImgTimes
    public void updateMergedImgTimesByUID() {
        // Read-modify-write: a stored 3 becomes 4, and a missing key becomes 1 because the getter
        // defaults to 0.
        int mergedImgTimes = getMergedImgTimesByUID() + 1;
        String userId = getUserId();
        commitEditor(metaPref.edit().putInt("mergedImgTimes_" + userId, mergedImgTimes));
    }

    // 获取faceMergeShare
    public boolean isFaceMergeSharedUID() {
        // Keyed per user like the merge counter; false until setFaceMergeShareByUID stores true.
        String userId = getUserId();
        boolean faceMergeShare = metaPref.getBoolean("faceMergeShare_" + userId, false);
        return faceMergeShare;
    }

    // 设置faceMergeShare
    public void setFaceMergeShareByUID(boolean share) {
        String userId = getUserId();
        commitEditor(metaPref.edit().putBoolean("faceMergeShare_" + userId, share));
    }

    // 获取ShareMergeTimes
    public int getShareMergedImgTimesByUID() {
        String userId = getUserId();
        // Kept under a separate key from mergedImgTimes, so the share count and the merge count
        // grow independently.
        int mergedImgTimes = metaPref.getInt("shareMergedImgTimes_"
                + userId, 0);
        return mergedImgTimes;
    }

    // 累记ShareMergeTimes
    public void updateShareMergedImgTimesByUID() {
        // Same increment pattern as updateMergedImgTimesByUID, applied to the share-count key.
        int mergedImgTimes = getShareMergedImgTimesByUID() + 1;
        String userId = getUserId();
        commitEditor(metaPref.edit().putInt("shareMergedImgTimes_" + userId, mergedImgTimes));
    }


    public String getUUID() {
        // Returns "" until setUUID has stored a value.
        return metaPref.getString("uuid", "");
    }

    public void setUUID(String uuid) {
        commitEditor(metaPref.edit().putString("uuid", uuid));
    }

    /**
     * Exposes the raw preferences; writes made through it skip commitEditor.
     */
    public SharedPreferences getSharedPreferences() {
        return metaPref;
    }

    public void setUserInfo(String string) {
        // The string is Base64-encoded before storing, and getUserInfo reverses it. Both
        // directions convert with the platform default charset, so the two must stay paired.
        commitEditor(metaPref.edit().putString("user_info", new String(Base64.encode((string).getBytes(), Base64.DEFAULT))));
    }

    /**
     * An empty or missing entry is returned as "" without decoding; any other value is
     * Base64-decoded back to the original string.
     */
    public String getUserInfo() {
        String userInfoStr = metaPref.getString("user_info", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfoStr = new String(Base64.decode(userInfoStr.getBytes(), Base64.DEFAULT));
        }
        return userInfoStr;
    }

    public String getUserId() {
        // Asks LoginUser twice, once for the login state and once for the user info. The result
        // feeds every per-user key in this class.
        return LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn() ? LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().userID : "";
    }

    public String getUserToken() {
        // The token is stored as plain text, unlike user_info, which is Base64-encoded.
        return metaPref.getString("token", "");
    }

    public void setUserToken(String token) {
        commitEditor(metaPref.edit().putString("token", token));
    }

    /**
     * Resets only user_info, token and login_type to their empty values. uuid and the per-user
     * counters and flags are left in place.
     */
    public void clearUserInfo() {
        setUserInfo("");
        setUserToken("");
        setLoginType(0);
    }

    public void setLoginType(int loginType) {
        // A login type of 0 is both the default and the value clearUserInfo writes.
        commitEditor(metaPref.edit().putInt("login_type", loginType));
    }

    public int getLoginType() {
        return metaPref.getInt("login_type", 0);
    }

    /**
     * Every write except the two utm writers funnels through here, so a change to how edits are
     * committed needs to be made only once. A null editor is silently ignored.
     */
    private void commitEditor(SharedPreferences.Editor editor){
        if(editor==null){
            return;
        }
        // The editor is handed to the shared commit helper from Utils, and the write happens
        // there.
        Utils.getSharedPreferenceCommitUtils().commitAsync(editor);
    }

    public void setMessageNumber(String json) {
        // The JSON is stored as given, with no parsing or checking.
        commitEditor(metaPref.edit().putString("message_number_model_str", json));
    }

    public String getMessageNumber() {
        String json = metaPref.getString(
                "message_number_model_str", "");
        return json;
    }

    /**
     * The key is chosen by the caller and shares one namespace with every fixed key in this file.
     */
    public String getSharedSN(String key) {
        return metaPref.getString(key, "");
    }

    public void setSharedSN(String key, String sn) {
        commitEditor(metaPref.edit().putString(key, sn));
    }

    public boolean getPushEnable() {
        // Push notifications default to enabled until a value is stored.
        return metaPref.getBoolean("push_enable", true);
    }

    public void setPushEnable(boolean pushEnable) {
        commitEditor(metaPref.edit().putBoolean("push_enable", pushEnable));
    }

    public boolean getPushSoundEnable() {
        // Push sound also defaults to enabled, and is stored independently of push_enable.
        return metaPref.getBoolean("push_sound_enable", true);
    }

    public void setPushSoundEnable(boolean pushSoundEnable) {
        commitEditor(metaPref.edit().putBoolean("push_sound_enable",
                pushSoundEnable));
    }

    public int getOrderPushEnable() {
        // -1 is returned when nothing has been stored, which separates "never chosen" from any
        // value a caller writes.
        return metaPref.getInt("order_push_enable", -1);
    }

    public void setOrderPushEnable(int type) {
        commitEditor(metaPref.edit().putInt("order_push_enable", type));
    }

    public int getSocialPushEnable() {
        // Same -1 default as the order push setting.
        return metaPref.getInt("social_push_enable", -1);
    }

    public void setSocialPushEnable(int type) {
        commitEditor(metaPref.edit().putInt("social_push_enable", type));
    }

    public String getLastBeanWithKey(String key) {
        // The default "{}" means a caller that parses the result as a JSON object gets an empty
        // object instead of a parse error.
        return metaPref.getString(key, "{}");
    }

    public void setLastBeanWithKey(String key, String bean) {
        commitEditor(metaPref.edit().putString(key, bean));
    }

    public String getLastTimeWithKey(String key) {
        // Caller-chosen key; the time is stored as a string whose format the caller decides.
        return metaPref.getString(key, "");
    }

    public void setLastTimeWithKey(String key, String lastTime) {
        commitEditor(metaPref.edit().putString(key, lastTime));
    }

    public int getUpdateYear(){
        // Year and day are stored as two separate ints, and both read 0 until they are set.
        return metaPref.getInt("update_year", 0);
    }

    public void setUpdateYear(int year){
        commitEditor(metaPref.edit().putInt("update_year", year));
    }
    public int getUpdateDay(){
        return metaPref.getInt("update_day", 0);
    }
    public void setUpdateDay(int day){
        commitEditor(metaPref.edit().putInt("update_day", day));
    }

    public String getSearchPageUrl(){
        // Returns "" until a URL is saved.
        return metaPref.getString("searchPageUrl", "");
    }

    public void setSearchPageUrl(String url){
        commitEditor(metaPref.edit().putString("searchPageUrl", url));
    }

    public String getLastShowActivityId(){
        // Holds a single id, so each new save replaces the previous one.
        return metaPref.getString("LastShowActivityId", "");
    }

    public void setLastShowActivityId(String id){
        commitEditor(metaPref.edit().putString("LastShowActivityId", id));
    }

    public Boolean isGuideViewAlreadyShown(){
        // Returns a boxed Boolean, although the stored value always has a false default.
        return metaPref.getBoolean("GuideViewAlreadyShown", false);
    }

    public void setGuideViewAlreadyShown(boolean value){
        commitEditor(metaPref.edit().putBoolean("GuideViewAlreadyShown", value));
    }

    public boolean isSelfPaste(){
        return metaPref.getBoolean("SelfPaste", false);
    }

    public void setSelfPaste(boolean value){
        commitEditor(metaPref.edit().putBoolean("SelfPaste", value));

    }
    public boolean getDesignHelpView(){
        // Defaults to true, so the help view counts as shown-worthy until it is switched off.
        return metaPref.getBoolean("designHelpView", true);
    }

    public void setDesignHelpView(boolean value){
        commitEditor(metaPref.edit().putBoolean("designHelpView", value));
    }

    public String getDzvisit() {
        // Stored and returned as given, with "" as the default.
        return metaPref.getString("dzvisit", "");
    }

    public void setDzvisit(String dzvisit) {
        commitEditor(metaPref.edit().putString("dzvisit", dzvisit));
    }

    /**
     * 设置订单搜索记录
     * @param orderSearchRecordList
     */
    public void setOrderSearchRecordList(List<String> orderSearchRecordList) {
        try {
            // The list is serialized to JSON through the shared JSON helper. If serializing
            // throws, the stack trace is printed and nothing is written.
            commitEditor(metaPref.edit().putString("search_record_list", Utils.getJsonUtils().toJson(orderSearchRecordList)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取订单搜索记录列表
     * @return
     */
    public List<String> getOrderSearchRecordList(){
        ArrayList<String> recordList = null;
        try {
            // Parses the stored JSON back into a list of strings. Any exception is printed and
            // leaves recordList null, so callers must handle a null result.
            recordList = Utils.getJsonUtils().fromJson(metaPref.getString("search_record_list", ""), new TypeToken<List<String>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return recordList;
    }
    public void setHomeInfo(String info){
        commitEditor(metaPref.edit().putString("homeInfo", info));
    }

    public String getHomeInfo(){
        // Stored as a raw string with "" as the default.
        return metaPref.getString("homeInfo", "");

    }
    public void setLastEventTime(long time){
        commitEditor(metaPref.edit().putLong("lastEventTime",time));
    }

    public long getLastEventTime(){
        // Defaults to the current time, so a never-set value reads as "just now" and the elapsed
        // time since it comes out near zero.
        return metaPref.getLong("lastEventTime",System.currentTimeMillis());
    }

    public void setGroupDetailShowDialog(String activityId,String date) {
        // The activity id itself is the key, so each activity keeps its own date in the shared
        // namespace.
        commitEditor(metaPref.edit().putString(activityId,date));
    }

    public String getGroupDetailShowDialog(String activityId) {
        // Returns null when the key is absent, unlike most string getters here, which return "".
        return metaPref.getString(activityId, null);
    }

    /**
     * 获取拼团活动开关
     * @return
     */
    public String getActivitySwitch() {
        // Returns "0" when no switch has been stored.
        return metaPref.getString("togetherGroupActiveSwitch", "0");
    }

    public String getUpdateTokenDate() {
        // Both push dates are stored as strings in whatever format callers write.
        return metaPref.getString("update_push_token_date", "");
    }

    public void setUpdateTokenDate(String date) {
        commitEditor(metaPref.edit().putString("update_push_token_date", date));
    }

    public String getCheckPushStatusDate() {
        return metaPref.getString("checkPushStatusDate", "");
    }

    public void setCheckPushStatusDate(String date) {
        commitEditor(metaPref.edit().putString("checkPushStatusDate", date));
    }

    /**
     * 设置拼团活动开关
     */
    public void setActivitySwitch(String type) {
        // Stores the switch as the same string that getActivitySwitch returns.
        commitEditor(metaPref.edit().putString("togetherGroupActiveSwitch", type));
    }

    public void setMrsxStyleType(int type) {
        // Stored as an int; the getter's default comes from the caller.
        commitEditor(metaPref.edit().putInt("MrsxStyleType", type));
    }

    /**
     * @param type 未保存时返回的默认值
     */
    public int getMrsxStyleType(int type) {
        // e.g. getMrsxStyleType(2) returns 2 until setMrsxStyleType has stored a value.
        return metaPref.getInt("MrsxStyleType", type);
    }

    /**
     * 记录ARSalePoints
     * @param prefix 键前缀
     * @param arSalePoints
     */
    public void setARSalePoints(String prefix, String arSalePoints){
        // The key is prefix + "ARSalePoints", e.g. prefix "home" gives "homeARSalePoints". A null
        // prefix gives "nullARSalePoints" through Java string concatenation.
        commitEditor(metaPref.edit().putString(prefix + "ARSalePoints", arSalePoints));
    }

    /**
     * 读取ARSalePoints
     * @param prefix 键前缀
     */
    public String getARSalePoints(String prefix){
        // Must use the same prefix as the matching set call to reach the same key.
        return metaPref.getString(prefix + "ARSalePoints", "");
    }

    /**
     * 保存设备信息
     * @param webJson
     */
    public void saveDeviceInfo(String  webJson){
        commitEditor(metaPref.edit().putString("deviceInfo", webJson));
    }

    public String getDeviceInfo(){
        // Returns null, not "", when no device info has been saved.
        return metaPref.getString("deviceInfo", null);
    }
    /**
     * 是否展示设计提示
     */
    public boolean isShowDesignTips(){
        // Both design tip flags default to true until they are switched off.
        return metaPref.getBoolean("designTips", true);
    }

    public void setShowDesignTips(boolean value){
        commitEditor(metaPref.edit().putBoolean("designTips", value));
    }

    /**
     * 是否展示再次设计提示
     */
    public boolean isShowDesignAgainTips(){
        return metaPref.getBoolean("designAgainTips", true);
    }

    public void setShowDesignAgainTips(boolean value){
        commitEditor(metaPref.edit().putBoolean("designAgainTips", value));
    }

    public void saveLaunchLogIsFirst(String  appLaunch){
        // null2Length0 turns a null argument into "", so a null is never written for this key.
        commitEditor(metaPref.edit().putString("launch_log_is_first", StringUtils.null2Length0(appLaunch)));
    }

    public String readLaunchLogIsFirst(){
        return metaPref.getString("launch_log_is_first", "");
    }

    public void setEntryHomeDate(String entryHomeDate){
        commitEditor(metaPref.edit().putString("entryHomeDate", entryHomeDate));
    }

    public String getEntryHomeDate(){
        return metaPref.getString("entryHomeDate", "");
    }

    public String getEntryHomeUser(){
        return metaPref.getString("entryHomeUser", "");
    }

    public void setEntryHomeUser(String userId){
        commitEditor(metaPref.edit().putString("entryHomeUser", userId));
    }

    public void saveSessionLastUpdateTime(long lastUpdateTime){
        // The session timestamp defaults to -1, which stays apart from any real time in
        // milliseconds.
        commitEditor(metaPref.edit().putLong("bi_sp_arg_session_last_awake_time", lastUpdateTime));
    }

    public long readSessionLastUpdateTime(){
        return metaPref.getLong("bi_sp_arg_session_last_awake_time", -1);
    }

    public void saveSessionId(String sessionId){
        commitEditor(metaPref.edit().putString("bi_sp_arg_session_id", sessionId));
    }

    public String readSessionId(){
        // Returns "" when no session id has been saved.
        return metaPref.getString("bi_sp_arg_session_id", "");
    }

    public void saveUtm(String utm){
        // Calls apply directly instead of going through commitEditor.
        metaPref.edit().putString("sp_bi_arg_utm", utm).apply();
    }

    public String readUtm(){
        return metaPref.getString("sp_bi_arg_utm", "");
    }

    public void saveUtmExpireTime(long expireTime){
        // Also bypasses commitEditor. A missing expiry reads as -1.
        metaPref.edit().putLong("sp_bi_arg_utm_expire_time", expireTime).apply();
    }

    public long readUtmExpireTime(){
        return metaPref.getLong("sp_bi_arg_utm_expire_time", -1);
    }

    public void saveBtp(String btp){
        // Stored and read back as given, with "" as the default.
        commitEditor(metaPref.edit().putString("sp_bi_arg_btp", btp));
    }

    public String readBtp(){
        return metaPref.getString("sp_bi_arg_btp", "");
    }

    public void saveDid(String did){
        // Stored and read back as given, with "" as the default.
        commitEditor(metaPref.edit().putString("sp_bi_arg_did", did));
    }

    public String readDid(){
        return metaPref.getString("sp_bi_arg_did", "");
    }

    public void setPreAlertPermissionHintTime(long time){
        commitEditor(metaPref.edit().putLong("preAlertPermissionHintTime", time));
    }

    public long preAlertPermissionHintTime(){
        // -1 means the hint time was never recorded.
        return metaPref.getLong("preAlertPermissionHintTime", -1);
    }

    public int getOptometryCourse(){
        // The three optometry course counters are separate ints, each defaulting to 0.
        return metaPref.getInt("optometryCourseNum",0);
    }

    public void setShowOptometryCourse(int courseNum){
        commitEditor(metaPref.edit().putInt("optometryCourseNum", courseNum));
    }

    public int getOptometryFrameCourse(){
        return metaPref.getInt("optometryFrameCourseNum",0);
    }

    public void setShowOptometryFrameCourse(int courseNum){
        commitEditor(metaPref.edit().putInt("optometryFrameCourseNum", courseNum));
    }

    public int getOptometryPDCourse(){
        return metaPref.getInt("optometryPDCourseNum",0);
    }

    public void setShowOptometryPDCourse(int courseNum){
        commitEditor(metaPref.edit().putInt("optometryPDCourseNum", courseNum));
    }

    public boolean getOpenOptometryIcon(){
        // Both optometry icon flags default to false.
        return metaPref.getBoolean("isOpenOptometry",false);
    }

    public void setOpenOptometryIcon(boolean isOpenOptometry){
        commitEditor(metaPref.edit().putBoolean("isOpenOptometry", isOpenOptometry));
    }

    public boolean getShowOptometryIcon(){
        return metaPref.getBoolean("isShowOptometry",false);
    }

    public void setShowOptometryIcon(boolean isShowOptometry){
        commitEditor(metaPref.edit().putBoolean("isShowOptometry", isShowOptometry));
    }

    public boolean getVideoCourse(){
        // Both video course flags default to true until they are turned off.
        return metaPref.getBoolean("videoCourse",true);
    }

    public void setShowVideoCourse(boolean isShowVideoCourse){
        commitEditor(metaPref.edit().putBoolean("videoCourse", isShowVideoCourse));
    }

    public boolean getVideoPDCourse(){
        return metaPref.getBoolean("videoPDCourse",true);
    }

    public void setShowVideoPDCourse(boolean isShowVideoPDCourse){
        commitEditor(metaPref.edit().putBoolean("videoPDCourse", isShowVideoPDCourse));
    }

    public void setFontDownloadLocal(String fontDownloadLocalTime){
        // The time is stored as a string, with "" as the default.
        commitEditor(metaPref.edit().putString("fontDownloadLocal", fontDownloadLocalTime));
    }
    public String getFontDownloadLocal(){
        return metaPref.getString("fontDownloadLocal", "");
    }


    /**
     * 获取手机联系人列表上传状态
     */
    public String getMelroVelFriendMyFriendsUploadAddressBookStatus(){
        // Returns "" when no upload status has been recorded.
        return metaPref.getString("melroVelFriendMyFriendsUploadAddressBookStatus","");
    }
    /**
     * 设置手机联系人列表上传状态
     */
    public void setMelroVelFriendMyFriendsUploadAddressBookStatus(String status){
        commitEditor(metaPref.edit().putString("melroVelFriendMyFriendsUploadAddressBookStatus",status));
    }

    public void clearUnselectedProduct(){
        // Putting null for a key removes it, so getUnselectedProduct then falls back to a new
        // empty set.
        commitEditor(metaPref.edit().putStringSet("unselectedProducts",null));
    }

    public void clearOptometryInfo(){
        // Removes the entry, so getOptometryInfo returns null afterwards.
        commitEditor(metaPref.edit().putString("optometryMeasureInfo",null));
    }

    public String getPrivilegeShareTime(){
        // Time and count are both kept as strings defaulting to "0"; callers must parse them to do
        // arithmetic.
        return metaPref.getString("privilegeShareTime","0");
    }

    public String getPrivilegeShareCount(){
        return metaPref.getString("privilegeShareCount","0");
    }

    public void setPrivilegeShareTime(String privilegeShareTime) {
        commitEditor(metaPref.edit().putString("privilegeShareTime",privilegeShareTime));
    }

    public void setPrivilegeShareCount(String privilegeShareCount){
        commitEditor(metaPref.edit().putString("privilegeShareCount",privilegeShareCount));
    }

    public String getShowPrivilegeDialog4(){
        // Defaults to the string "0".
        return metaPref.getString("isShowPrivilegeDialog4","0");
    }


    public boolean getPrivilegeDialogFirstShow(String key){
        // The caller supplies the key, so each dialog can keep its own first-show flag; false
        // until it is set.
        return metaPref.getBoolean(key,false);
    }

    public void setPrivilegeDialogFirstShow(String key,boolean value){
        commitEditor(metaPref.edit().putBoolean(key,value));
    }

    public void setShowPrivilegeDialog4(String isShow){
        commitEditor(metaPref.edit().putString("isShowPrivilegeDialog4",isShow));
    }

    public String getDesignImagesJson(){
        // Stored as plain JSON text; "" when absent.
        return metaPref.getString("design_image_json", "");
    }

    public void setDesignImagesJson(String designImagesJson){
        commitEditor(metaPref.edit().putString("design_image_json", designImagesJson));
    }

    public void setDesignGuideInfo(String designGuideInfo){
        // Encoded the same way as user_info; getDesignGuideInfo reverses it.
        commitEditor(metaPref.edit().putString("design_guide_info", new String(Base64.encode((designGuideInfo).getBytes(), Base64.DEFAULT))));
    }

    public String getDesignGuideInfo(){
        // An empty value is returned as ""; anything else is Base64-decoded.
        String info = metaPref.getString("design_guide_info", "");
        if (!TextUtils.isEmpty(info)){
            info = new String(Base64.decode(info.getBytes(), Base64.DEFAULT));
        }
        return info;
    }

    /***
     * 标记是否支持上报 bi_exp_log
     *
     */
    public boolean isSupportBiExpLog() {
        // Reads no preference; the answer comes entirely from BiExpConfig.
        return BiExpConfig.isEnabled();
    }

    /**
     * 是否拥有权限
     */
    public boolean getFriendsAuthorizeStatus(){
        // Defaults to false until an authorization result is stored.
        return metaPref.getBoolean("friends_authorize_status",false);
    }

    public void setFriendsAuthorizeStatus(boolean isAuthorize){
        commitEditor(metaPref.edit().putBoolean("friends_authorize_status",isAuthorize));
    }

    public boolean hasRequirePermissionDialogOnMessage() {
        // The paired show... methods only ever write true, and nothing in this class writes false
        // back, so each of these flags is one-way.
        return metaPref.getBoolean("hasRequirePermissionDialogOnMessage",false);
    }

    public void showRequirePermissionDialogOnMessage() {
        commitEditor(metaPref.edit().putBoolean("hasRequirePermissionDialogOnMessage", true));
    }

    public boolean hasRequirePermissionDialogOnPersonal() {
        return metaPref.getBoolean("hasRequirePermissionDialogOnPersonal",false);
    }

    public void showRequirePermissionDialogOnPersonal() {
        commitEditor(metaPref.edit().putBoolean("hasRequirePermissionDialogOnPersonal", true));
    }

    public boolean hasShowEarthquakeGuideDialogOnPersonal() {
        return metaPref.getBoolean("hasShowEarthquakeGuideDialogOnPersonal",false);
    }

    public void showEarthquakeGuideDialogOnPersonal() {
        commitEditor(metaPref.edit().putBoolean("hasShowEarthquakeGuideDialogOnPersonal", true));
    }

    public long getLastContactsUploadSuccTime(){
        // 0 means no successful upload has been recorded.
        return metaPref.getLong("contactsUploadSuccTime",0);
    }

    public void setContactsUploadSuccTime(long uploadSuccTime){
        commitEditor(metaPref.edit().putLong("contactsUploadSuccTime",uploadSuccTime));
    }

    public int getMelroVelFriendMyFriendsUploadAddressBookDay() {
        // -1 means no upload day has been stored.
        return metaPref.getInt("melroVelFriendMyFriendsUploadAddressBookDay", -1);
    }

    public void setMelroVelFriendMyFriendsUploadAddressBookDay(int day) {
        commitEditor(metaPref.edit().putInt("melroVelFriendMyFriendsUploadAddressBookDay", day));
    }


    public boolean couldShowLoginDialog() {
        // e.g. a stored count of 0 or 1 returns true; once addLoginDialogCount has run twice, 2
        // returns false.
        return getLoginDialogCount() < MAX_LOGIN_DIALOG_SHOW_COUNT;
    }


    private int getLoginDialogCount() {
        return metaPref.getInt("loginDialogCount", 0);
    }

    /**
     * The counter has no cap and keeps growing past the maximum; only the comparison above limits
     * the dialog.
     */
    public void addLoginDialogCount() {
        int count = getLoginDialogCount();
        commitEditor(metaPref.edit().putInt("loginDialogCount", count + 1));
    }

    /**
     * @return 是否已经对这个版本的政策声明（对话框点击同意）
     */
    public boolean hasAgreePrivacyPolicyInThisVersion(int buildVersion) {
        // Equality, not >=: agreeing for build 5 does not count for build 6. With the 0 default, a
        // user who never agreed gets false unless buildVersion is 0.
        return metaPref.getInt("agreePrivacyPolicyVersion", 0) == buildVersion;
    }

    public void notifyAgreePrivacyPolicyVersion(int buildVersion) {
        // Overwrites any earlier agreed version with this build's number.
        commitEditor(metaPref.edit().putInt("agreePrivacyPolicyVersion", buildVersion));
    }

    /**
     * 曝光标记：是否已弹框引导开启直播提醒。
     * @param hasShow
     */

    public void setShowNotifyPermission(boolean hasShow){
        // Both live-channel prompt flags default to false.
        commitEditor(metaPref.edit().putBoolean("showLiveChannelNotifyPermission", hasShow));
    }

    public boolean getShowNotifyPermission(){
        return metaPref.getBoolean("showLiveChannelNotifyPermission",false);
    }

    public void setShowSubscribeGuide(boolean hasShow){
        commitEditor(metaPref.edit().putBoolean("showLiveChannelSubscribeGuide", hasShow));
    }

    public boolean getShowSubscribeGuide(){
        return metaPref.getBoolean("showLiveChannelSubscribeGuide",false);
    }


    /**
     * 领取会员状态
     * @param isFirstClose 是否第一次点击关闭
     */
    public void setPrivilegeFirstClose(boolean isFirstClose) {
        commitEditor(metaPref.edit().putBoolean("privilegeFirstClose",isFirstClose));
    }

    public boolean getPrivilegeFirstClose() {
        // Each of these privilege floating flags is an independent boolean.
        return metaPref.getBoolean("privilegeFirstClose",false);
    }

    /**
     * 记录右浮层关闭状态
     * @param isFirstCloseRightFloating
     */
    public void setPrivilegeFirstCloseRightFloating(boolean isFirstCloseRightFloating) {
        commitEditor(metaPref.edit().putBoolean("privilegeFirstCloseRightFloating",isFirstCloseRightFloating));
    }

    public boolean getPrivilegeFirstCloseRightFloating() {
        return metaPref.getBoolean("privilegeFirstCloseRightFloating",false);
    }

    /**
     * 领取会员状态
     * @param isFirstShowBottomFloating 是否第一次展示底部浮层
     */
    public void setPrivilegeFirstShowBottomFloating(boolean isFirstShowBottomFloating) {
        commitEditor(metaPref.edit().putBoolean("privilegeFirstShowBottomFloating",isFirstShowBottomFloating));
    }
    public boolean getPrivilegeFirstShowBottomFloating() {
        return metaPref.getBoolean("privilegeFirstShowBottomFloating",false);
    }


    /**
     * 领取会员状态
     * @param isFirstShowFloating 是否被第一次展示浮层,true 展示浮层
     */
    public void setPrivilegeFirstShowFloating(boolean isFirstShowFloating) {
        commitEditor(metaPref.edit().putBoolean("privilegeFirstShowFloating",isFirstShowFloating));
    }
    public boolean getPrivilegeFirstShowFloating() {
        // Unlike the other privilege flags, this one defaults to true, so the floating layer
        // counts as first-shown until it is set false.
        return metaPref.getBoolean("privilegeFirstShowFloating",true);
    }

    // 存储未选中的商品
    public void updateUnSelectedProduct( Set<String> sessionIds) {
        // A null set is ignored rather than clearing the entry; clearUnselectedProduct is the way
        // to remove it.
        if (sessionIds == null) {
            return;
        }

        commitEditor(metaPref.edit().putStringSet("unselectedProducts",sessionIds));
    }

    // 读取未选中的商品
    public Set<String> getUnselectedProduct(){
        // A new empty HashSet is returned when nothing is stored, so callers never receive null
        // from this key.
        return metaPref.getStringSet("unselectedProducts",new HashSet<>());
    }

    public boolean hasStashMoment(Context context) {
        // uid stays null when LoginUser has no user info, and the isEmpty check then yields false.
        String uid = null;
        UserInfo userInfo = LoginUser.getInstance(context).getUserInfo();
        if(null != userInfo) {
            uid = userInfo.userID;
        }
        // True only when the stored stash owner equals the current user, e.g. a stash saved by
        // user A reads as false once user B is logged in.
        return !TextUtils.isEmpty(uid) && uid.equals(metaPref.getString("stashMomentUid",""));
    }

    public void stashMoment(Context context, boolean stash) {
        // Stashing records only the owner uid; the content, photos, design good and card are saved
        // through their own setters.
        if(stash) {
            UserInfo userInfo = LoginUser.getInstance(context).getUserInfo();
            if(null == userInfo) {
                return;
            }
            commitEditor(metaPref.edit().putString("stashMomentUid", userInfo.userID));
        }
        else {
            // Clearing the owner and writing null to the four content keys removes them, so their
            // getters return "". stashSelectInfo is not touched here.
            commitEditor(metaPref.edit().putString("stashMomentUid", ""));
            setStashMomentContent(null);
            setStashMomentPhotos(null);
            setStashMomentDesignGood(null);
            setStashMomentCard(null);
        }
    }

    public String getStashMomentPhotos() {
        // The stash getters all default to "", including after stashMoment(false).
        return metaPref.getString("stashMomentPhotos","");
    }

    public void setStashMomentPhotos(String value) {
        commitEditor(metaPref.edit().putString("stashMomentPhotos", value));
    }

    public String getStashMomentContent() {
        return metaPref.getString("stashMomentContent","");
    }

    public void setStashMomentContent(String value) {
        commitEditor(metaPref.edit().putString("stashMomentContent", value));
    }

    public String getStashMomentDesignGood() {
        return metaPref.getString("stashMomentDesignGood","");
    }

    public void setStashMomentDesignGood(String value) {
        commitEditor(metaPref.edit().putString("stashMomentDesignGood", value));
    }

    public String getStashMomentCard() {
        return metaPref.getString("stashMomentCard","");
    }

    public void setStashMomentCard(String value) {
        commitEditor(metaPref.edit().putString("stashMomentCard", value));
    }

    public String getStashSelectInfo() {
        // Kept separately and not cleared along with the other stash keys.
        return metaPref.getString("stashSelectInfo","");
    }

    public void setStashSelectInfo(String value) {
        commitEditor(metaPref.edit().putString("stashSelectInfo", value));
    }

    public String getOptometryInfo(){
        // Returns null when no measurement has been saved or after clearOptometryInfo.
        return metaPref.getString("optometryMeasureInfo",null);
    }

    public void saveOptometryInfo(String optometryString){
        commitEditor(metaPref.edit().putString("optometryMeasureInfo",optometryString));
    }

    public void recordLoginPhone(String phoneNum){
        // The phone number is stored as given.
        commitEditor(metaPref.edit().putString("loginPhoneInfo",phoneNum));
    }

    public String getLoginPhoneInfo(){
        return metaPref.getString("loginPhoneInfo","");
    }

    public int getPrivilegeRedpacketDialogCount() {
        // Starting from 1 means three increments take the count to 4, at which point
        // couldShowPrivilegeRedpacketDialog turns false.
        return metaPref.getInt("privilegeRedpacketDialogCount", 1);  //默认从1开始
    }

    public void addPrivilegeRedpacketDialogCount() {
        // Read-modify-write with no upper cap, like the login dialog counter.
        int count = getPrivilegeRedpacketDialogCount();
        commitEditor(metaPref.edit().putInt("privilegeRedpacketDialogCount", count + 1));
    }

    public boolean couldShowPrivilegeRedpacketDialog() {
        return getPrivilegeRedpacketDialogCount() < MAX_PRIVILEGE_REDPACKET_DIALOG_SHOW_COUNT;
    }

    // 已展示红包id，按用户区分
    public String getAlreadyShownRedpacketId() {
        // The key is "<userId>_redpacket_id"; when logged out it becomes "_redpacket_id", shared
        // by all logged-out sessions.
        return metaPref.getString(getUserId() + "_redpacket_id", "");
    }

    public void setAlreadyShownRedpacketId(String redpacketId) {
        // Uses the same per-user key as the getter.
        commitEditor(metaPref.edit().putString(getUserId() + "_redpacket_id", redpacketId));
    }


    public String getSwindleTip() {
        // Stored as a raw string, "" by default.
        return metaPref.getString("swindleTip", "");

    }

    public void setSwindleTip(String tip) {
        commitEditor(metaPref.edit().putString("swindleTip", tip));
    }

    // 获取返利文案
    public String getRebateTip() {
        // The rebate JSON is reparsed on every call; a missing or malformed entry yields "".
        JSONObject json = getRebateJson();

        if (json != null) {
            return json.optString("rebateTip", "");
        }

        return "";
    }

    // 获取返利去使用按钮链接
    public String getRebateRouterUrl() {
        // Parsed the same way as getRebateTip; an absent routerUrl field also yields "".
        JSONObject json = getRebateJson();

        if (json != null) {
            return json.optString("routerUrl", "");
        }

        return "";
    }

    public void setRebateInfo(String jsonStr) {
        // Stored unparsed; the rebate getters parse it when they read.
        commitEditor(metaPref.edit().putString("rebate", jsonStr));
    }

    // 是否展示返利
    public boolean isShowRebate() {
        JSONObject json = getRebateJson();

        if (json != null) {
            // optString returns "" for a missing field and the text form of other values, so
            // {"isShowRebate":1} and {"isShowRebate":"1"} both give true, while "0" or a missing
            // field gives false.
            String isShowRebate = json.optString("isShowRebate");
            return ("1").equals(isShowRebate);
        }
        return false;
    }

    private JSONObject getRebateJson() {
        String jsonStr = metaPref.getString("rebate", "");

        // An empty string skips parsing; malformed JSON is printed and also ends in null.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 是否已展示购物车复购引导层
     * @return
     */
    public boolean getShopcarRepurchaseGuideLayer() {
        // Defaults to false until the guide layer is marked as shown.
        return metaPref.getBoolean("shopcarRepurchaseGuideLayerHasShow", false);
    }

    public void setShopcarRepurchaseGuideLayer(boolean hasShow) {
        commitEditor(metaPref.edit().putBoolean("shopcarRepurchaseGuideLayerHasShow", hasShow));
    }

    /**
     * 是否检测UMeng安装参数。
     *
     * @return
     */
    public boolean hasCheckUMengInstallParams() {
        // Defaults to false; only markHasCheckUMengInstallParams sets it, and always to true.
        return metaPref.getBoolean("hasCheckUMengInstallParams", false);
    }

    /**
     * 标记已经检测了UMeng安装参数
     */
    public void markHasCheckUMengInstallParams() {
        commitEditor(metaPref.edit().putBoolean("hasCheckUMengInstallParams", true));
    }

    /**
     * 保存webView的User-Agent  按照系统版本做区分
     * @param userAgent userAgent
     */
    public void saveWebViewUserAgent(String userAgent) {
        // An empty user agent is never stored, so an earlier saved value is not overwritten with
        // "".
        if(TextUtils.isEmpty(userAgent)) {
            return;
        }
        String key = "webview_userAgent";
        // The key carries the OS release, e.g. release "13" gives "webview_useragent_13". After an
        // OS update the new key starts empty, so a fresh agent has to be saved. An empty release
        // falls back to "webview_userAgent".
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            key = "webview_useragent_" + Build.VERSION.RELEASE;
        }
        commitEditor(metaPref.edit().putString(key, userAgent));
    }

    /**
     * 读取webView的User-Agent
     * @return 保存的内容
     */
    public String readWebViewUserAgent() {
        // Builds the key exactly as saveWebViewUserAgent does; the two must stay in step or reads
        // will miss the saved value.
        String key = "webview_userAgent";
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            key = "webview_useragent_" + Build.VERSION.RELEASE;
        }
        return metaPref.getString(key, "");
    }

    /**
     * 设置请求权限版本
     */
    public void setSplashPermissionReqVersion(int value) {
        commitEditor(metaPref.edit().putInt("splashReqVersion", value));
    }

    /**
     * 获取请求权限版本
     *
     * @return
     */
    public int getSplashPermissionReqVersion() {
        // -1 means no permission request version has been stored.
        return metaPref.getInt("splashReqVersion", -1);
    }
    public void setLoginChannel(int value) {
        commitEditor(metaPref.edit().putInt("loginChannel", value));
    }

    public int getLoginChannel(int value) {
        // The default comes from the caller, as in getMrsxStyleType.
        return metaPref.getInt("loginChannel", value);
    }

    public boolean isAgreeDownloadSdkReource() {
        // Set only to true; nothing here withdraws the agreement.
        return metaPref.getBoolean("is_agree_download_sdk_resource", false);
    }

    public void setAgreeDownloadSdkReource() {
        commitEditor(metaPref.edit().putBoolean("is_agree_download_sdk_resource", true));
    }

    public String getShareCommandParseRecord() {
        // Stored as given, "" by default.
        return metaPref.getString("share_command_parse_record", "");
    }

    public void setShareCommandParseRecord(String record) {
        commitEditor(metaPref.edit().putString("share_command_parse_record", record));
    }

    public void saveCoffeeDetailGuideTimeToLocal(String coffeeDetailGuideTime) {
        commitEditor(metaPref.edit().putString("coffeeDetailGuideShowTime", coffeeDetailGuideTime));
    }


    public String obtainCoffeeDetailGuidePreShowTime() {
        // Defaults to the string "0" instead of "".
        return metaPref.getString("coffeeDetailGuideShowTime", "0");
    }

    public boolean hasShowCoffeeDetailGuide() {
        // Each coffee guide flag is one-way; its setter only writes true.
        return metaPref.getBoolean("hasShowCoffeeDetailGuide", false);
    }

    public void setHasShowCoffeeDetailGuide() {
        commitEditor(metaPref.edit().putBoolean("hasShowCoffeeDetailGuide", true));
    }

    public boolean hasShowCoffeeImageContentGuide() {
        return metaPref.getBoolean("hasShowCoffeeImageContentGuide", false);
    }

    public void setHasShowCoffeeImageContentGuide() {
        commitEditor(metaPref.edit().putBoolean("hasShowCoffeeImageContentGuide", true));
    }


    public boolean hasShowCoffeeTextContentGuide() {
        return metaPref.getBoolean("hasShowCoffeeTextContentGuide", false);
    }

    public void setHasShowCoffeeTextContentGuide() {
        commitEditor(metaPref.edit().putBoolean("hasShowCoffeeTextContentGuide", true));
    }

    public boolean hasShowCoffeeShopShareGuide() {
        return metaPref.getBoolean("hasShowCoffeeShopShareGuide", false);
    }

    public void setHasShowCoffeeShopShareGuide() {
        commitEditor(metaPref.edit().putBoolean("hasShowCoffeeShopShareGuide", true));
    }

    public boolean hasShowGrabStrongGuide() {
        // Unlike the weak guide below, this flag is permanent once set.
        return metaPref.getBoolean("hasShowGrabStrongGuide", false);
    }

    public void showGrabStrongGuide() {
        commitEditor(metaPref.edit().putBoolean("hasShowGrabStrongGuide", true));
    }

    public boolean hasShowGrabWeakGuide(int poolAmount) {
        // Keyed per pool amount, e.g. 50 gives "hasShowGrabWeakGuide50". The value is a timestamp,
        // and the 0 default falls on no current day.
        long time = metaPref.getLong("hasShowGrabWeakGuide" + poolAmount, 0);
        // True only when the stored time lies in the current local day, so a guide shown yesterday
        // reads as false again today.
        return DateUtils.isToday(time);
    }

    public void showGrabWeakGuide(int poolAmount) {
        // Records the current time, which makes hasShowGrabWeakGuide true for the rest of today
        // for this amount.
        commitEditor(metaPref.edit().putLong("hasShowGrabWeakGuide" + poolAmount, System.currentTimeMillis()));
    }

    public boolean hasShowAlreadyGrab(int poolAmount) {
        // Same per-amount, once-per-day rule as the weak guide, under a separate key prefix.
        long time = metaPref.getLong("hasShowAlreadyGrab" + poolAmount, 0);
        return DateUtils.isToday(time);
    }

    public void showAlreadyGrab(int poolAmount) {
        commitEditor(metaPref.edit().putLong("hasShowAlreadyGrab" + poolAmount, System.currentTimeMillis()));
    }

    public boolean hasShowGrabRuleDialog() {
        // The remaining has.../show... pairs store one-way true flags.
        return metaPref.getBoolean("hasShowGrabRuleDialog", false);
    }

    public void showGrabRuleDialog() {
        commitEditor(metaPref.edit().putBoolean("hasShowGrabRuleDialog", true));
    }

    public boolean hasShowQuizShowGuidance() {
        return metaPref.getBoolean("ShowQuizShowGuidance", false);
    }

    public void setShowQuizShowGuidance() {
        commitEditor(metaPref.edit().putBoolean("ShowQuizShowGuidance", true));
    }

    public boolean hasShowWelfareCollectionTipOnPersonal() {
        return metaPref.getBoolean("hasShowWelfareCollectionTipOnPersonal",false);
    }

    public void showWelfareCollectionTipOnPersonal() {
        commitEditor(metaPref.edit().putBoolean("hasShowWelfareCollectionTipOnPersonal", true));
    }

    public long getContactAuthLayoutShowTime() {
        // 0 means the layout's show time was never recorded.
        return metaPref.getLong("contactAuthLayoutShowTime", 0);
    }

    public void setContactAuthLayoutShowTime(long time) {
        commitEditor(metaPref.edit().putLong("contactAuthLayoutShowTime", time));
    }

    public boolean getSignInHomeProtocalDialogShow() {
        // Becomes true once the setter runs and is never reset here.
        return metaPref.getBoolean("signInHomeProtocalDialogShow", false);
    }

    public void setSignInHomeProtocalDialogShow() {
        commitEditor(metaPref.edit().putBoolean("signInHomeProtocalDialogShow", true));
    }

    public boolean getNotSeeOthersState() {
        // Both visibility settings default to false.
        return metaPref.getBoolean("not_see_others_enable", false);
    }

    public void setNotSeeOthersEnable(boolean enable) {
        commitEditor(metaPref.edit().putBoolean("not_see_others_enable", enable));
    }

    public boolean getNotSeeMineState() {
        return metaPref.getBoolean("not_see_mine_enable", false);
    }

    public void setNotSeeMineEnable(boolean enable) {
        commitEditor(metaPref.edit().putBoolean("not_see_mine_enable", enable));
    }

    public boolean getShowPushOpenDialogWhenOpenApp() {
        // Both push-open prompts default to true until they are turned off.
        return metaPref.getBoolean("showPushOpenDialogWhenOpenApp", true);
    }

    public void setShowPushOpenDialogWhenOpenApp(boolean showPushOpenDialogWhenOpenApp) {
        commitEditor(metaPref.edit().putBoolean("showPushOpenDialogWhenOpenApp", showPushOpenDialogWhenOpenApp));
    }

    public boolean getShowPushOpenDialogWhenOpenDailyUpdatePage() {
        return metaPref.getBoolean("showPushOpenDialogWhenOpenDailyUpdatePage", true);
    }

    public void setShowPushOpenDialogWhenOpenDailyUpdatePage(boolean showPushOpenDialogWhenOpenDailyUpdatePage) {
        commitEditor(metaPref.edit().putBoolean("showPushOpenDialogWhenOpenDailyUpdatePage", showPushOpenDialogWhenOpenDailyUpdatePage));
    }

    public void setGroupOrderGuideShownVersion(int version) {
        commitEditor(metaPref.edit().putInt("groupOrderGuideShownVersion", version));
    }

    public int getGroupOrderGuideShownVersion() {
        // -1 means no guide version has been recorded, which is lower than any version a caller
        // stores as zero or above.
        return metaPref.getInt("groupOrderGuideShownVersion", -1);
    }

}
