/*
 * Builds request URLs for the backend's /appApi endpoints from DOMAIN_NAME plus query parameters
 * and passes them to HttpService, whose HttpCallBack or DowloadCallBack returns the result to the
 * caller. Read-style calls go to getResultJson and write-style calls to setInfo, mostly as GET
 * requests with an empty second argument. deleteFiles instead posts a JSON body,
 * uploadProfileImageUrl only returns an address, and downloadFile forwards an absolute URL
 * unchanged. The only state shared across calls is DOMAIN_NAME, fixed once at class
 * initialisation. Login state is read from SharedPreferences, and startLoginFragment uses it to
 * send the user to the login screen.
 */
package com.dalmedor.ccgg.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalmedor.ccgg.fragments.BaseFragment;
import com.dalmedor.ccgg.fragments.login.LoginInFragment;
import com.dalmedor.ccgg.net.HttpService;
import com.dalmedor.ccgg.net.callback.DowloadCallBack;
import com.dalmedor.ccgg.net.callback.HttpCallBack;

/**
 * Stateless holder of static request helpers; each method returns right after handing its URL to
 * HttpService, so results arrive only through the callback.
 */
public class WebUtil {

    /**
     * Public integer codes for callers to compare against: GOOD is 0 and BAD is 1.
     */
    public final static int GOOD = 0;
    public final static int BAD = 1;
    // 服务器地址: 系统属性 ccgg.server 可指向其他服务器 (如 README 里的本机替身)
    public final static String DOMAIN_NAME = System.getProperty("ccgg.server", "http://api.example");


    /*
     * 发送手机号获取短信验证码
     * */
    public final static void getVerificationCode(String telNumber, HttpCallBack httpCallBack) {

        String sendMessageUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getValidation&phone=" + telNumber;
        LoggerUtils.d(sendMessageUrl);
        HttpService.get(sendMessageUrl, "", httpCallBack);
    }

    /**
     * 获取登录广告数据
     *
     * @param telNumber
     * @param verificationCode
     * @param sessionId
     * @param type
     * @param httpCallBack
     */
    public final static void login(String telNumber, String verificationCode, String sessionId, int type, HttpCallBack httpCallBack) {

        // type is an int and is appended in decimal. The SMS code and sessionId travel in the
        // query string, which is why only the fixed word "login" is logged below.
        String getLoginDataUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=login&phone=" + telNumber + "&code=" +
                verificationCode + "&type=" + type + "&sessionId=" + sessionId;
        // 验证码和sessionId不写入日志
        LoggerUtils.d("login");
        HttpService.get(getLoginDataUrl, "", httpCallBack);
    }

    /**
     * 获取other fragment banner数据
     *
     * @param httpCallBack
     */
    public final static void getOtherBanner(HttpCallBack httpCallBack) {

        // Same getAdvertising endpoint as getIndexFragmentBanner; only position differs ("other"
        // here, "index" there), each asking for up to 10 items.
        String getOtherAdvertising = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getAdvertising&position=other&size=10";
        LoggerUtils.d(getOtherAdvertising);
        HttpService.get(getOtherAdvertising, "", httpCallBack);
    }

    /**
     * 获取是否登录
     *
     * @param activity
     * @return
     */
    public final static boolean getLoginState(Activity activity) {

        // Reads the boolean "login_state" from the "config" preferences file through CommonUtil.
        // No network call, so it answers immediately on the calling thread.
        return CommonUtil.getBooleanFromSp(activity, "config", "login_state");
    }


    /**
     * 判断当前访问的页面是否登录 isLogin 为true代表已经登录 false代表没有登录
     *
     * @param activity
     * @param baseFragment
     * @return
     */
    public final static boolean startLoginFragment(Activity activity, BaseFragment baseFragment) {

        // Returns true when the user is not logged in, after pushing a new LoginInFragment onto
        // baseFragment. Returns false and starts nothing when logged in, so callers can stop their
        // own navigation on true.
        boolean isLogin = getLoginState(activity);
        // The initial value is overwritten in both branches below; the result depends only on
        // isLogin.
        boolean tag = true;
        if (!isLogin) {
            baseFragment.start(new LoginInFragment());
            tag = true;
        } else {
            tag = false;
        }
        return tag;
    }

    /**
     * 获取加载UserPersonalCenterFragment logo
     *
     * @param httpCallBack
     */
    public final static void getIndexFragmentCardBrand(HttpCallBack httpCallBack) {

        // Takes no parameters, so every caller gets the same brand list.
        String getAllLogo = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getIndexBrandList";
        LoggerUtils.d(getAllLogo);
        HttpService.get(getAllLogo, "", httpCallBack);
    }


    /**
     * 获取index banner广告条
     *
     * @param httpCallBack
     */
    public final static void getIndexFragmentBanner(HttpCallBack httpCallBack) {
        String getIndexBannerUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getAdvertising&position=index&size=10";
        LoggerUtils.d(getIndexBannerUrl);
        HttpService.get(getIndexBannerUrl, "", httpCallBack);
    }

    /**
     * 获取商务POS机系统个人中心
     *
     * @param userId
     * @param objId
     * @param httpCallBack
     */
    public final static void getAgencyPersonalCenter(String userId, String objId, HttpCallBack httpCallBack) {
        // Same getInfo URL shape as getGaragePersonalCenter: memberId is the viewer, objId is the
        // profile asked for, and size is sent with an empty value.
        String getAgencyPersonalCenter =
                DOMAIN_NAME + "/appApi/getResultJson?apiTag=getInfo&memberId=" + userId + "&size=&objId=" + objId;
        // Logs a fixed tag and then the full URL, giving two log lines per call.
        LoggerUtils.d("getAgencyPersonalCenter");
        LoggerUtils.d(getAgencyPersonalCenter);
        HttpService.get(getAgencyPersonalCenter, "", httpCallBack);
    }

    /**
     * 获取汽修厂个人中心
     *
     * @param userId
     * @param objid
     * @param httpCallBack
     */
    public final static void getGaragePersonalCenter(String userId, String objid, HttpCallBack httpCallBack) {

        // Builds exactly the same request as getAgencyPersonalCenter, so the two differ only in
        // their log tag.
        String getGaragePersonalCenterUrl =
                DOMAIN_NAME + "/appApi/getResultJson?apiTag=getInfo&memberId=" + userId + "&size=&objId=" + objid;
        LoggerUtils.d("getGaragePersonalCenter");
        LoggerUtils.d(getGaragePersonalCenterUrl);
        HttpService.get(getGaragePersonalCenterUrl, "", httpCallBack);
    }

    /**
     * 修改用户姓名
     *
     * @param userName
     * @param userId
     * @param httpCallBack
     */
    public final static void editUserName(String userName, String userId, HttpCallBack httpCallBack) {

        // Uri.encode lets names with spaces, Chinese characters or '&' survive as one query value;
        // memberId is appended as given.
        String editUserName = DOMAIN_NAME + "/appApi/setInfo?apiTag=setName&name=" + Uri.encode(userName) + "&memberId=" + userId;
        LoggerUtils.d(editUserName);
        HttpService.get(editUserName, "", httpCallBack);
    }


    /**
     * 获取选购汽车界面的品牌图标
     *
     * @param brand_id
     * @param httpCallBack
     */
    public final static void getBrandList(String brand_id, HttpCallBack httpCallBack) {

        // Fetches stores for one brand, with brand_id appended as given.
        String getBrandList = DOMAIN_NAME + "/appApi/getResultJson?apiTag=" + "getStore&brandId=" + brand_id;
        LoggerUtils.d(getBrandList);
        HttpService.get(getBrandList, "", httpCallBack);
    }


    /**
     * 编辑电话号码
     *
     * @param userId       用户id
     * @param id           应该要改的电话号码所对应id
     * @param telnumber    电话号码
     * @param isFirst      是否设置为第一个
     * @param httpCallBack
     */
    public final static void editTelNumber(String userId, String id, String telnumber, boolean isFirst, HttpCallBack httpCallBack) {

        // Maps the flag to the isDefault value: true sends isDefault=yes, false sends isDefault=
        // with an empty value, not "no".
        String checkToFirst = "";
        if (isFirst) {
            checkToFirst = "yes";
        } else {
            checkToFirst = "";
        }
        // The id of the phone entry chooses which record changes, and tel is the new number.
        // Neither is encoded, so both must already be URL-safe text.
        String editTelNumberUrl = DOMAIN_NAME +
                "/appApi/setInfo?apiTag=setPhone&memberId=" + userId + "&id=" + id + "&tel=" + telnumber + "&isDefault=" + checkToFirst;
        LoggerUtils.d(editTelNumberUrl);
        HttpService.get(editTelNumberUrl, "", httpCallBack);
    }


    /**
     * 获取公司介绍
     *
     * @param httpCallBack
     */
    public final static void getCompanyIntro(String id, HttpCallBack httpCallBack) {

        // The company is chosen by objId, so the same call serves any profile, not only the
        // logged-in user.
        String getCompanyIntroUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=introduce&objId=" + id;
        LoggerUtils.d(getCompanyIntroUrl);
        HttpService.get(getCompanyIntroUrl, "", httpCallBack);
    }


    /**
     * 获取所有已添加的电话号码
     *
     * @param userId       当前登录的用户id
     * @param httpCallBack
     */
    public final static void getAddedTelNumberList(String userId, HttpCallBack httpCallBack) {

        // Returns the phone list for memberId; the entries' ids are what editTelNumber and
        // deleteUserTelNumber expect.
        String getAddedTelNumberList = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getPhoneById&memberId=" + userId;
        LoggerUtils.d(getAddedTelNumberList);
        HttpService.get(getAddedTelNumberList, "", httpCallBack);

    }


    /**
     * 获取关于
     *
     * @param httpCallBack
     */
    public final static void getAbout(HttpCallBack httpCallBack) {
        // Takes no parameters; the response depends only on the server.
        String getAboutUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=about";
        LoggerUtils.d(getAboutUrl);
        HttpService.get(getAboutUrl, "", httpCallBack);

    }

    /**
     * 删除一个电话号码
     *
     * @param telid        电话号码对应id
     * @param userId       当前用户id
     * @param httpCallback
     */
    public final static void deleteUserTelNumber(String telid, String userId, HttpCallBack httpCallback) {
        // telId picks the number to remove; memberId names its owner.
        String deleteUserTelNumberUrl = DOMAIN_NAME + "/appApi/setInfo?apiTag=deletePhone&telId=" + telid + "&memberId=" + userId;
        LoggerUtils.d(deleteUserTelNumberUrl);
        HttpService.get(deleteUserTelNumberUrl, "", httpCallback);
    }


    /**
     * 修改地址
     *
     * @param userId                用户id
     * @param longitude             经度
     * @param latitude              纬度
     * @param detailedFormattedAddr 详细地址
     * @param httpCallBack
     */
    public final static void editAddress(String userId, String longitude, String latitude, String detailedFormattedAddr, HttpCallBack httpCallBack) {

        // Longitude and latitude are sent as the caller formatted them; only the free-text address
        // goes through Uri.encode, since it may hold spaces and non-ASCII characters.
        String editAddressUrl = DOMAIN_NAME + "/appApi/setInfo?apiTag=setAddress&memberId=" + userId + "&longitude=" + longitude + "&latitude=" + latitude + "&address=" + Uri.encode(detailedFormattedAddr);
        LoggerUtils.d(editAddressUrl);
        HttpService.get(editAddressUrl, "", httpCallBack);
    }


    /**
     * 注销当前登录账号
     *
     * @param userId
     * @param httpCallBack
     */
    public final static void LoginOut(String userId, HttpCallBack httpCallBack) {
        // Sends only the logout request. The local "login_state" read by getLoginState is not
        // changed here.
        String loginOutUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=logout&memberId=" + userId;
        LoggerUtils.d(loginOutUrl);
        HttpService.get(loginOutUrl, "", httpCallBack);
    }

    /**
     * 编辑个人公司简介
     *
     * @param userId       用户id
     * @param content      内容
     * @param httpCallBack
     */
    public final static void editUserCompanyIntro(String userId, String content, HttpCallBack httpCallBack) {

        // The introduction text is encoded, so line breaks and punctuation in content reach the
        // server intact.
        String editIntro = DOMAIN_NAME + "/appApi/setInfo?apiTag=setIntroduce&introduce=" + Uri.encode(content) + "&memberId=" + userId;
        LoggerUtils.d(editIntro);
        HttpService.get(editIntro, "", httpCallBack);
    }


    /**
     * 上传头像地址
     *
     * @return
     */
    public final static String uploadProfileImageUrl() {
        // Sends nothing; it only returns the upload address for the caller's own upload code.
        return DOMAIN_NAME + "/appApi/upload";
    }


    /**
     * 获取所有主营品牌信息 获取所有品牌信息
     *
     * @param userid 当前用户id
     */
    public final static void selectedBrand(String userid, HttpCallBack httpCallBack) {

        // TextUtils.isEmpty treats null and "" alike, so either one drops the memberId parameter
        // and asks for the full type=0 brand list without the user's own picks.
        String getSelectedBrandList = DOMAIN_NAME;
        if (!TextUtils.isEmpty(userid)) {
            getSelectedBrandList = getSelectedBrandList + "/appApi/getResultJson?apiTag=getBrandList&type=0" + "&memberId=" + userid;
        } else {
            getSelectedBrandList = getSelectedBrandList + "/appApi/getResultJson?apiTag=getBrandList&type=0";
        }
        // The catch only sees exceptions thrown synchronously while HttpService.get starts the
        // request and shows a "网络错误" toast for them. Failures reported later go to httpCallBack
        // instead.
        try {
            HttpService.get(getSelectedBrandList, "", httpCallBack);
        } catch (Exception e) {
            UIUtils.staticToast("网络错误");
        }
    }

    /**
     * 修改用户主营品牌
     *
     * @param userId       用户id
     * @param brandIds     品牌集合id
     * @param httpCallBack
     */
    public final static void editMajorBrand(String userId, String brandIds, HttpCallBack httpCallBack) {

        // Shares the setBrand endpoint with editCarsParts; type=0 marks main brands and type=1
        // parts. brandIds is sent as the caller joined it.
        String editMajorBrandUrl = DOMAIN_NAME + "/appApi/setInfo?apiTag=setBrand&memberId=" + userId + "&brandIds=" + brandIds + "&type=0";
        LoggerUtils.d(editMajorBrandUrl);
        HttpService.get(editMajorBrandUrl, "", httpCallBack);
    }

    /**
     * 获取所有配件
     *
     * @param userid 当前用户id 编辑时候需要
     */

    public final static void getAllCarParts(String userid, HttpCallBack httpCallBack) {

        // Same getBrandList endpoint as selectedBrand but with type=1. A null or empty userid
        // leaves out memberId in the same way.
        String getAllCarParts = DOMAIN_NAME;
        if (!TextUtils.isEmpty(userid)) {
            getAllCarParts = getAllCarParts + "/appApi/getResultJson?apiTag=getBrandList&type=1" + "&memberId=" + userid;
        } else {
            getAllCarParts = getAllCarParts + "/appApi/getResultJson?apiTag=getBrandList&type=1";
        }
        // Unlike selectedBrand, this call has no try/catch, so a synchronous exception from
        // HttpService.get reaches the caller.
        HttpService.get(getAllCarParts, "", httpCallBack);
    }


    /**
     * 配件编辑
     *
     * @param userId
     * @param addCarPartIds
     */
    public final static void editCarsParts(String userId, String addCarPartIds, HttpCallBack httpCallBack) {
        // Same setBrand request as editMajorBrand but with type=1, so the server stores these ids
        // as parts rather than main brands.
        String editCarPartsUrl = DOMAIN_NAME + "/appApi/setInfo?apiTag=setBrand&memberId=" + userId + "&brandIds=" + addCarPartIds + "&type=" + "1";
        LoggerUtils.d(editCarPartsUrl);
        HttpService.get(editCarPartsUrl, "", httpCallBack);
    }


    /**
     * 搜索
     *
     * @param SearchKeyWord 搜索关键字
     * @param httpCallBack
     */
    public final static void search(String SearchKeyWord, HttpCallBack httpCallBack) {
        // The keyword is encoded, so a search for "a b" is sent as seachKey=a%20b; the parameter
        // name is spelled seachKey.
        String searchUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getSeachKey&seachKey=" + Uri.encode(SearchKeyWord);
        LoggerUtils.d(searchUrl);
        HttpService.get(searchUrl, "", httpCallBack);
    }


    /**
     * 获取相册图片列表
     *
     * @param agencyID
     * @param httpCallBack
     */
    public final static void getAlbum(String agencyID, HttpCallBack httpCallBack) {

        // The album is looked up by memberId, with the passed agency id used as that member.
        String getAlbum = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getPicList&memberId=" + agencyID;
        LoggerUtils.d(getAlbum);
        HttpService.get(getAlbum, "", httpCallBack);
    }


    /**
     * 删除文件
     *
     * @param id       用户id
     * @param paths    文件路径
     * @param image    图片
     * @param callBack
     */
    public final static void deleteFiles(String id, String paths, String image, HttpCallBack callBack) {
        // The address ends in "?" with no query; every parameter travels in the JSON body instead.
        String deleteFilesUrl = DOMAIN_NAME + "/appApi/deleteFile?";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("memberId", id);
        jsonObject.put("paths", paths);
        jsonObject.put("image", image);
        // Serialises the three fields with fastjson; with its default settings, keys whose value
        // is null are left out of the body.
        String json = jsonObject.toJSONString();
        // Uses postJson rather than get, the only method here that sends a request body.
        HttpService.postJson(deleteFilesUrl, json, callBack);
    }

    /**
     * @param userid
     * @param start        记录起始游标
     * @param size         大小
     * @param httpCallBack
     */
    public final static void getVisitedAndCalledDetails(String userid, int start, int size, HttpCallBack httpCallBack) {

        // Paging is cursor-based: start=20 with size=10 asks for records 20 onward, at most 10 of
        // them. The trailing "" adds nothing.
        String getCalledUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getRecord&memberId=" + userid + "&start=" + start + "&size=" + size + "";
        LoggerUtils.d("getVisitedAndCalledDetails:" + getCalledUrl);
        HttpService.get(getCalledUrl, "", httpCallBack);
    }

    /**
     * 采购观点
     *
     * @param id       用户id
     * @param objid    被观点人id
     * @param status   好 坏状态
     * @param callBack
     */
    public final static void addOneGoodOrBadRecommend(String id, String objid, int status, HttpCallBack callBack) {

        // status is sent as type, an int in decimal; objId is the member being rated.
        String pointUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getView&memberId=" + id + "&objId=" + objid + "&type=" + status + "";
        LoggerUtils.d("getVisitedAndCalledDetails:" + pointUrl);
        HttpService.get(pointUrl, "", callBack);
    }


    /**
     * 打电话或者留存记录
     *
     * @param id           用户id
     * @param objid        对方id
     * @param objphone     对方电话
     * @param status       类型 1打电话 2留存
     * @param httpCallBack
     */
    public final static void saveRecord(String id, String objid, String objphone, int status, HttpCallBack httpCallBack) {

        // objPhone is appended as given, after type, so a status of 1 with objphone "123" ends the
        // URL with &type=1&objPhone=123.
        String saveRecordUrl = DOMAIN_NAME + "/appApi/setInfo?apiTag=saveRecord&memberId=" + id + "&objId=" + objid + "&type=" + status + "&objPhone=" + objphone + "";
        LoggerUtils.d("saveRecord:" + saveRecordUrl);
        HttpService.get(saveRecordUrl, "", httpCallBack);
    }

    public final static void getHotSearchContent(HttpCallBack httpCallBack) {

        // Takes no parameters and returns the server's current hot-search entries.
        String getHotSearchUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getHotSearch";
        LoggerUtils.d("getHotSearchContent:" + getHotSearchUrl);
        HttpService.get(getHotSearchUrl, "", httpCallBack);
    }


    /**
     * 注册用户
     *
     * @param phone        手机号
     * @param name         名字
     * @param type         用户类型
     * @param sessionId    sessionId
     * @param code         验证码
     * @param httpCallBack
     */
    public final static void register(String phone, String name, String type, String sessionId, String code, HttpCallBack httpCallBack) {
        // Only name is encoded; phone, type, sessionId and code are appended as given, and type is
        // a String here, unlike the int in login.
        String registerUserUrl = DOMAIN_NAME + "/appApi/setInfo?apiTag=register&phone=" + phone + "&name=" + Uri.encode(name)
                + "&type=" + type + "&sessionId=" + sessionId + "&code=" + code + "";
        // 验证码和sessionId不写入日志
        LoggerUtils.d("register");
        HttpService.get(registerUserUrl, "", httpCallBack);
    }


    public final static void getResultJson(String key, HttpCallBack httpCallBack) {

        // Despite the method's name, the apiTag is fixed to userAgreement; key picks the document
        // and is appended as given.
        String userAgreement = DOMAIN_NAME + "/appApi/getResultJson?apiTag=userAgreement" + "&key=" + key;
        LoggerUtils.d("getResultJson:" + userAgreement);
        HttpService.get(userAgreement, "", httpCallBack);
    }


    /**
     * 获取用户权限请求列表
     *
     * @param userId       当前用户id
     * @param httpCallBack
     */
    public final static void getNoPermissionUserList(String userId, HttpCallBack httpCallBack) {
        // Lists the permission requests waiting on memberId, the user passed in.
        String permissionRequestUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getAudit&memberId=" + userId;
        LoggerUtils.d("Permission" + permissionRequestUrl);
        HttpService.get(permissionRequestUrl, "", httpCallBack);
    }

    /**
     * 同意用户权限请求
     *
     * @param userId
     * @param currUserId
     * @param httpCallBack
     */
    public final static void getAuditPermissionUserList(String userId, String currUserId, HttpCallBack httpCallBack) {

        // Argument roles are reversed from setPermission: here the first argument becomes objId
        // and currUserId becomes memberId, although both send setPremission.
        String url = DOMAIN_NAME + "/appApi/setInfo?apiTag=setPremission&objId=" + userId + "&memberId=" + currUserId;
        LoggerUtils.d("Audit Permission" + url);
        HttpService.get(url, "", httpCallBack);
    }

    /**
     * 根据电话号码查询对应用户信息
     *
     * @param phoneNumber
     * @param httpCallBack
     */
    public final static void getName(String phoneNumber, HttpCallBack httpCallBack) {
        // The phone number is appended as given and looked up with getInfoByPhone.
        String nameUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getInfoByPhone&phone=" + phoneNumber;
        LoggerUtils.d("getName" + nameUrl);
        HttpService.get(nameUrl, "", httpCallBack);

    }

    /**
     * 获取用户身份
     *
     * @param userid
     * @param httpCallBack
     */
    public final static void getUserType(String userid, HttpCallBack httpCallBack) {
        // Only builds and sends the query; the type value comes back through httpCallBack.
        String userType = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getType&memberId=" + userid;
        LoggerUtils.d("getUserType" + userType);
        HttpService.get(userType, "", httpCallBack);
    }

    /**
     * 给用户权限
     *
     * @param userId
     * @param userid
     */
    public final static void setPermission(String userId, String userid, HttpCallBack httpCallBack) {
        // The first argument becomes memberId and the second objId, the opposite order to
        // getAuditPermissionUserList.
        String setSeeUserUrl = DOMAIN_NAME + "/appApi/setInfo?apiTag=setPremission&memberId=" + userId + "&objId=" + userid;
        LoggerUtils.d("getUserType" + setSeeUserUrl);
        HttpService.get(setSeeUserUrl, "", httpCallBack);
    }

    /**
     * 拒绝申请
     *
     * @param userId
     * @param mUserId
     * @param httpCallBack
     */
    public final static void setRefuse(String userId, String mUserId, HttpCallBack httpCallBack) {
        // Same argument order as setPermission: the first argument becomes memberId and the second
        // objId.
        String refuseUrl = DOMAIN_NAME + "/appApi/setInfo?apiTag=refuse&memberId=" + userId + "&objId=" + mUserId;
        LoggerUtils.d("getUserType" + refuseUrl);
        HttpService.get(refuseUrl, "", httpCallBack);
    }

    public final static void getAllPersonalTelAndName(HttpCallBack httpCallBack) {
        // Takes no parameters and asks for every stored name and phone pair.
        String getAllNameTel = DOMAIN_NAME + "/appApi/getResultJson?apiTag=getAllPhone";
        LoggerUtils.d("getAllPersonalTelAndName" + getAllNameTel);
        HttpService.get(getAllNameTel, "", httpCallBack);
    }

    public final static void checkVersion(HttpCallBack callBack) {
        // Only asks whether a newer version exists; the download itself goes through downloadFile.
        String checkVersionUrl = DOMAIN_NAME + "/appApi/getResultJson?apiTag=checkNewVersion";
        LoggerUtils.d(checkVersionUrl);
        HttpService.get(checkVersionUrl, "", callBack);
    }


    /**
     * 下载apk
     *
     * @param url              版本地址
     * @param apkName          apk名字
     * @param downLoadFilePath 下次路径
     */
    public final static void downloadFile(String url, String apkName, String downLoadFilePath, DowloadCallBack downLoadCallBack) {

        // url is passed through unchanged, not prefixed with DOMAIN_NAME, and progress or failure
        // goes to DowloadCallBack instead of HttpCallBack.
        HttpService.downloadFile(url, apkName, downLoadFilePath, downLoadCallBack);

    }
}
