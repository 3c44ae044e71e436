/*
 * Routes the app's remote calls through one shared object. Each public method packs its arguments,
 * often adding the verify token from MyApplication, and enqueues a call on one of several lazily
 * built Retrofit services, so each result reaches the caller's callback instead of being returned.
 * Each service is built once on a base host that NativeGuard supplies and isValidHost checks, with
 * FALLBACK_HOST used when the check fails. Gson services decode JSON into typed results, while
 * Scalars services hand back raw strings. Many sync methods first check SettingAction.isVip, and
 * some also check whether an account book is shared; when refused, most report failure at once
 * through callback.onFailure without sending anything, while two return without calling the
 * callback at all.
 */
package com.welrovel.bill.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonObject;
import com.umeng.commonsdk.utils.UMUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.AiType;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.database.entity.AssetHistory;
import com.welrovel.bill.database.entity.AssetIncome;
import com.welrovel.bill.database.entity.AssetInterest;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.BillRelated;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.BudgetHide;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.CommonIcon;
import com.welrovel.bill.database.entity.Currency;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.database.entity.GoldPrice;
import com.welrovel.bill.database.entity.HomeBanner;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.database.entity.LoanCustomize;
import com.welrovel.bill.database.entity.LoanInterest;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.StatisticsContent;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.database.entity.UserInfo;
import com.welrovel.bill.entity.ThirdParty;
import com.welrovel.bill.entity.YearInfo;
import com.welrovel.bill.http.entity.ActivityInfo;
import com.welrovel.bill.http.entity.Ad;
import com.welrovel.bill.http.entity.AiResult;
import com.welrovel.bill.http.entity.App;
import com.welrovel.bill.http.entity.AppNotify;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.http.entity.CategoryShare;
import com.welrovel.bill.http.entity.CategoryShareDetail;
import com.welrovel.bill.http.entity.ContactInfo;
import com.welrovel.bill.http.entity.DeleteHistory;
import com.welrovel.bill.http.entity.Exist;
import com.welrovel.bill.http.entity.FundInfo;
import com.welrovel.bill.http.entity.HttpAsset;
import com.welrovel.bill.http.entity.HttpAutoParameter;
import com.welrovel.bill.http.entity.HttpAutoTag;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.http.entity.HttpBillGroup;
import com.welrovel.bill.http.entity.HttpBillImport;
import com.welrovel.bill.http.entity.HttpChildCategory;
import com.welrovel.bill.http.entity.HttpCycle;
import com.welrovel.bill.http.entity.HttpDream;
import com.welrovel.bill.http.entity.HttpImportParameter;
import com.welrovel.bill.http.entity.HttpModuleBill;
import com.welrovel.bill.http.entity.HttpParentCategory;
import com.welrovel.bill.http.entity.HttpRefund;
import com.welrovel.bill.http.entity.HttpReimbursement;
import com.welrovel.bill.http.entity.HttpStockAsset;
import com.welrovel.bill.http.entity.HttpTag;
import com.welrovel.bill.http.entity.HttpTemp;
import com.welrovel.bill.http.entity.HuaweiOcr;
import com.welrovel.bill.http.entity.IconInfo;
import com.welrovel.bill.http.entity.Invitation;
import com.welrovel.bill.http.entity.InvitationCode;
import com.welrovel.bill.http.entity.LegalHoliday;
import com.welrovel.bill.http.entity.MailInfo;
import com.welrovel.bill.http.entity.OrderRefund;
import com.welrovel.bill.http.entity.SpeechToken;
import com.welrovel.bill.http.entity.ThemeShare;
import com.welrovel.bill.http.entity.ThemeShareDetail;
import com.welrovel.bill.http.entity.TypeIcon;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.entity.Version;
import com.welrovel.bill.http.entity.Vip;
import com.welrovel.bill.http.entity.VipInfo;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.httpUtils.OkHttpUtils;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.security.NativeGuard;
import com.welrovel.bill.utils.AppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds one cached HttpService per remote host and wraps each endpoint in a method that may add
 * tokens, device details or a VIP gate before enqueueing. No request method here blocks or returns
 * data; every outcome goes through the callback it is given.
 */
public class HttpManager {

    /** Callbacks come back on the main thread, as Retrofit does by itself on a device. */
    private static final java.util.concurrent.Executor MAIN_THREAD = command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command);

    /**
     * Singleton slot, filled by the private constructor itself rather than by getInstance.
     * getInstance only reads it, so the first call creates the instance and later calls reuse it
     * together with its already built services.
     */
    private static HttpManager mHttpManager;

    /**
     * Main service on the release host with Gson conversion. getHttpService builds it on first use
     * and reuses it afterwards, so the host is read only once for this instance; most account,
     * bill and sync calls go through it.
     */
    private HttpService httpService;

    /**
     * Service on the assist host, also decoding with Gson. It carries year info, AI image and bill
     * recognition, activity info, email sending, mail info and the two gold price calls.
     */
    private HttpService httpAssistService;

    /**
     * Gson service on the fund query host. fundMonetaryQuery and the three-string fundQuery use
     * it, and they decode straight into JsonObject or FundInfo rather than a CommonBaseJson
     * envelope.
     */
    private HttpService fundQueryService;

    /**
     * Scalars service on the stock query host, so bodies arrive as raw Strings. stockQueryInfo,
     * stockQueryCodeInfo and the single-code fundQuery overload all call stockQueryInfo on it.
     */
    private HttpService stockQueryService;

    /**
     * Scalars service on the stock search host. stockSearchFund, monetaryStockSearchFund,
     * stockSearchFuture and stockSearchAll share it, and the first three differ only in the fixed
     * type list they pass.
     */
    private HttpService stockSearchService;

    /**
     * Scalars service built on getTtStockInfoHost, used only by stockQueryInfoTT in this class.
     */
    private HttpService ttStockInfoService;

    /**
     * Scalars service built on getTtStockSearchHost rather than a host getter named for queries;
     * stockSearchTT is its only caller here.
     */
    private HttpService ttStockQueryService;

    private HttpService goldPriceService;

    /**
     * Gson service on the OCR host, used by huaweiOcr, which decodes the body straight into
     * HuaweiOcr with a plain Retrofit Callback.
     */
    private HttpService huaweiAiOcrService;

    public static final String RESULT_MSG_SUCCESS = "success";

    public static final String RESULT_MSG_NO_DATA = "no data";

    public static final String RESULT_MSG_FAILED = "failed";

    public static final String RESULT_MSG_EXIST = "exist";

    public static final String RESULT_MSG_NO_NUM = "no num";

    public static final String RESULT_MSG_TOKEN_ERROR = "token_error";

    public static final int RESULT_CODE_FAILED = 1;

    public static final int RESULT_CODE_SUCCESS = 0;

    /**
     * Used as the base URL whenever a host from NativeGuard fails validation. This keeps Retrofit
     * construction from failing on a bad or missing host. Requests sent through a service built on
     * it go to this host instead: the JVM property bill.backend (for example the backend stand-in at
     * http://127.0.0.1:PORT/), else a placeholder host.
     */
    private static final String FALLBACK_HOST = System.getProperty("bill.backend", "https://invalid.invalid/");

    /**
     * Storing this in the static slot is what makes getInstance return the same object afterwards.
     * Without this line, every getInstance call would build a fresh manager whose service fields
     * all start as null.
     */
    private HttpManager() {
        mHttpManager = this;
    }

    /**
     * Constructs a manager only while the slot is null; the constructor's own assignment is what
     * the next call finds, so the null test and the new instance stay linked through that side
     * effect.
     */
    public static HttpManager getInstance() {
        return mHttpManager == null ? new HttpManager() : mHttpManager;
    }

    private HttpService getHttpService() {
        // Lazy build on the first request. The base URL is fixed from getReleaseHost at this
        // point, so a later change in what NativeGuard returns does not reach this cached service.
        if (httpService == null) {
            final OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
            // The callback executor sends every enqueued response through MAIN_THREAD. Gson then
            // decodes bodies into the CommonBaseJson types that the public methods declare for
            // their callbacks.
            Retrofit retrofit = new Retrofit.Builder().callbackExecutor(MAIN_THREAD)
                    .baseUrl(getReleaseHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            httpService = retrofit.create(HttpService.class);
        }
        return httpService;
    }

    private HttpService getHttpAssistService() {
        // Built once like the main service, but on getReleaseAssistHost. Every assist call shares
        // this single instance after the first one creates it.
        if (httpAssistService == null) {
            final OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
            Retrofit retrofit = new Retrofit.Builder().callbackExecutor(MAIN_THREAD)
                    .baseUrl(getReleaseAssistHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            httpAssistService = retrofit.create(HttpService.class);
        }
        return httpAssistService;
    }

    private HttpService getFundQueryService() {
        // First use fixes the base URL from getFundQueryHost, which reads NativeGuard.host with
        // index 5.
        if (fundQueryService == null) {
            final OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
            Retrofit retrofit = new Retrofit.Builder().callbackExecutor(MAIN_THREAD)
                    .baseUrl(getFundQueryHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            fundQueryService = retrofit.create(HttpService.class);
        }
        return fundQueryService;
    }

    private HttpService getStockQueryService() {
        if (stockQueryService == null) {
            final OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
            // The Scalars converter hands bodies over as raw Strings. That is why the stock
            // methods take Callback<String> and leave parsing the text to the caller.
            Retrofit retrofit = new Retrofit.Builder().callbackExecutor(MAIN_THREAD)
                    .baseUrl(getStockQueryHost())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            stockQueryService = retrofit.create(HttpService.class);
        }
        return stockQueryService;
    }

    private HttpService getStockSearchService() {
        // Same lazy pattern as the stock query service, on getStockSearchHost and again with the
        // Scalars converter, so the search results are plain text.
        if (stockSearchService == null) {
            final OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
            Retrofit retrofit = new Retrofit.Builder().callbackExecutor(MAIN_THREAD)
                    .baseUrl(getStockSearchHost())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            stockSearchService = retrofit.create(HttpService.class);
        }
        return stockSearchService;
    }

    private HttpService getTTStockInfoService() {
        // Built on getTtStockInfoHost with the Scalars converter, so stockQueryInfoTT receives the
        // body as an unparsed String.
        if (ttStockInfoService == null) {
            final OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
            Retrofit retrofit = new Retrofit.Builder().callbackExecutor(MAIN_THREAD)
                    .baseUrl(getTtStockInfoHost())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            ttStockInfoService = retrofit.create(HttpService.class);
        }
        return ttStockInfoService;
    }

    private HttpService getTTStockQueryService() {
        // The host comes from getTtStockSearchHost, which reads index 6, even though the field and
        // method are named for queries; stockSearchTT relies on this pairing.
        if (ttStockQueryService == null) {
            final OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
            Retrofit retrofit = new Retrofit.Builder().callbackExecutor(MAIN_THREAD)
                    .baseUrl(getTtStockSearchHost())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            ttStockQueryService = retrofit.create(HttpService.class);
        }
        return ttStockQueryService;
    }

    private HttpService getHuaweiAiOcrService() {
        // Gson conversion here, unlike the stock services, because huaweiOcr expects a typed
        // HuaweiOcr result.
        if (huaweiAiOcrService == null) {
            final OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
            Retrofit retrofit = new Retrofit.Builder().callbackExecutor(MAIN_THREAD)
                    .baseUrl(getHuaweiAiOcrHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            huaweiAiOcrService = retrofit.create(HttpService.class);
        }
        return huaweiAiOcrService;
    }

    /**
     * Checks run cheapest first: null or empty, then the scheme prefix, then the trailing slash.
     * Retrofit's baseUrl rejects a base whose path lacks a final slash, so a value without one is
     * sent to the fallback instead of making the build throw. Example: a value with an https
     * scheme and a host but no final slash returns false at the endsWith test.
     */
    private static boolean isValidHost(String host) {
        if (host == null || host.isEmpty()) return false;
        if (!(host.startsWith("http://") || host.startsWith("https://"))) return false;
        if (!host.endsWith("/")) return false;
        try {
            // Parsing catches values that pass the prefix and slash tests but are still malformed:
            // HttpUrl.parse yields null for them, an empty parsed host is also rejected, and any
            // throw counts as invalid through the catch below.
            HttpUrl url = HttpUrl.parse(host);
            return url != null && url.host() != null && !url.host().isEmpty();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static String getReleaseAssistHost() {
        // Same check-or-fallback as every host getter. This one reads NativeGuard.assistHost, and
        // the value is read on each call, while the service getter calls it only once.
        String host = NativeGuard.assistHost();
        return isValidHost(host) ? host : FALLBACK_HOST;
    }

    public static String getReleaseHost() {
        // Reads NativeGuard.host with no index. A failing value silently becomes FALLBACK_HOST, so
        // requests still go out, only to that host instead.
        String host = NativeGuard.host();
        return isValidHost(host) ? host : FALLBACK_HOST;
    }

    public static String getFundQueryHost() {
        String host = NativeGuard.host(5);
        return isValidHost(host) ? host : FALLBACK_HOST;
    }

    public static String getStockQueryHost() {
        // Index 4 is the stock query host, and the Scalars service built on it caches whichever of
        // the two values this returns first.
        String host = NativeGuard.host(4);
        return isValidHost(host) ? host : FALLBACK_HOST;
    }

    public static String getStockSearchHost() {
        // Index 3, used only by getStockSearchService in this class.
        String host = NativeGuard.host(3);
        return isValidHost(host) ? host : FALLBACK_HOST;
    }

    public static String getTtStockSearchHost() {
        // Index 6 feeds getTTStockQueryService despite the search name of this getter.
        String host = NativeGuard.host(6);
        return isValidHost(host) ? host : FALLBACK_HOST;
    }

    public static String getTtStockInfoHost() {
        // Index 7 feeds getTTStockInfoService.
        String host = NativeGuard.host(7);
        return isValidHost(host) ? host : FALLBACK_HOST;
    }

    public static String getHuaweiAiOcrHost() {
        // Index 2 feeds the OCR service. A bad value here sends OCR requests to FALLBACK_HOST,
        // together with the token and body huaweiOcr is given.
        String host = NativeGuard.host(2);
        return isValidHost(host) ? host : FALLBACK_HOST;
    }

    private static String getPath(int index) {
        return NativeGuard.path(index);
    }

    /**
     * 用户注册
     * @param thirdParty thirdParty
     * @param callback callback
     */
    public void addUserInfo(ThirdParty thirdParty, MyCallback<CommonBaseJson<User>> callback) {
        // 获取签名信息
        thirdParty.setSignInfo(UMUtils.getAppMD5Signature(MyApplication.getInstance()));
        // Both setters write into the caller's ThirdParty object itself, so it still carries the
        // app signature and the device brand after this call. The channel field is filled from
        // AppHelper.getDeviceBrand.
        thirdParty.setChannel(AppHelper.getDeviceBrand(MyApplication.getInstance()));
        // Registration sends no verify token, unlike most user calls below, because the ThirdParty
        // body is the only argument.
        getHttpService().registerThirdParty(thirdParty).enqueue(callback);
    }

    /**
     * 获取用户信息
     * @param callback callback
     */
    public void getUserInfoById(int userId, String token, MyCallback<CommonBaseJson<User>> callback) {
        // userId and token travel in the body map, while the app-wide verify token goes as a
        // separate first argument; the map keys are the names the server reads.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        getHttpService().getUserInfoById(MyApplication.getInstance().getVerifyToken(), map).enqueue(callback);
    }

    /**
     * 清除用户信息
     * @param userId userId
     * @param token token
     * @param callback callback
     */
    public void clearUserInfo(int userId, String token, MyCallback<CommonBaseJson<String>> callback) {
        // Carries the same identifiers as getUserInfoById, but as separate arguments instead of a
        // map, next to the verify token.
        getHttpService().clearUserInfo(MyApplication.getInstance().getVerifyToken(), userId, token).enqueue(callback);
    }

    /**
     * 删除用户
     * @param userId
     * @param token
     * @param callback
     */
    public void deleteUser(int userId, String token, MyCallback<CommonBaseJson<String>> callback) {
        // Same map layout as getUserInfoById, with userId boxed as an Integer and token as a
        // String, sent to the deleteUser endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        getHttpService().deleteUser(MyApplication.getInstance().getVerifyToken(), map).enqueue(callback);
    }

    /**
     * 邮箱登录
     * @param email email
     * @param password password
     * @param callback callback
     */
    public void getUserEmail(String email, String password, MyCallback<CommonBaseJson<User>> callback) {
        // The email and password go in a String-only map with no verify token; the password is
        // sent exactly as the caller gave it.
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        getHttpService().getUserEmail(map).enqueue(callback);
    }

    /**
     * 发送邮箱注册验证码
     * @param email email
     * @param callback callback
     */
    public void sendEmailCode(String email, MyCallback<CommonBaseJson<String>> callback) {
        // Only the email is sent. registerEmail and updateUserPassword each send an int under the
        // key code, next to the email.
        getHttpService().sendEmailCode(email).enqueue(callback);
    }

    /**
     * 邮箱注册
     * @param user user
     * @param verifyCode verifyCode
     * @param callback callback
     */
    public void registerEmail(User user, int verifyCode, MyCallback<CommonBaseJson<User>> callback) {
        // Map keys do not all match the User getters: getHeadImg goes out as headImage. channel
        // and signInfo are filled here from the device, the same two values that addUserInfo
        // writes onto ThirdParty.
        Map<String, Object> map = new HashMap<>();
        map.put("name", user.getName());
        map.put("headImage", user.getHeadImg());
        map.put("email", user.getEmail());
        map.put("password", user.getPassword());
        map.put("channel", AppHelper.getDeviceBrand(MyApplication.getInstance()));
        map.put("signInfo", UMUtils.getAppMD5Signature(MyApplication.getInstance()));
        map.put("code", verifyCode);
        // The map mixes String and Integer values, which is why it is typed Map<String, Object>
        // unlike the login map.
        getHttpService().registerEmail(map).enqueue(callback);
    }

    /**
     * 检测邮箱绑定
     * @param email email
     * @param callback callback
     */
    public void existEmail(String email, MyCallback<CommonBaseJson<String>> callback) {
        // Only the email goes out; the reply is a String message rather than an Exist object like
        // the third-party checks below.
        getHttpService().existEmail(email).enqueue(callback);
    }

    /**
     * 通过验证码修改邮箱账号密码
     * @param email email
     * @param password password
     * @param verifyCode verifyCode
     * @param callback callback
     */
    public void updateUserPassword(String email, String password, int verifyCode, MyCallback<CommonBaseJson<User>> callback) {
        // Resets the password with an emailed code. The code is an int in an Object map, so the
        // map cannot be String-only like the one in modifyUserPassword.
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("code", verifyCode);
        getHttpService().updateUserPasswordWithCode(map).enqueue(callback);
    }

    /**
     * 修改邮箱账号密码
     * @param email 邮箱
     * @param originPassword 原始密码
     * @param password 新密码
     * @param callback callback
     */
    public void modifyUserPassword(String email, String originPassword, String password, MyCallback<CommonBaseJson<User>> callback) {
        // Unlike updateUserPassword, identity is proved with the old password instead of a code,
        // so all three values are Strings and the map is typed to match.
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("originPassword", originPassword);
        getHttpService().modifyUserPassword(map).enqueue(callback);
    }

    /**
     * 获取微信用户信息
     * @param openId openId
     * @param callback callback
     */
    public void getUserWechat(String openId, MyCallback<CommonBaseJson<User>> callback) {
        // Looks up a user by the third-party open id alone, with no verify token; the matching
        // exist method answers with Exist instead of a User.
        getHttpService().getUserWechat(openId).enqueue(callback);
    }

    /**
     * 检测微信Token绑定
     * @param openId openId
     * @param callback callback
     */
    public void existWechatToken(String openId, MyCallback<CommonBaseJson<Exist>> callback) {
        // Returns an Exist result for the open id, so callers can tell whether the id is bound
        // before they call the get method.
        getHttpService().existWechatToken(openId).enqueue(callback);
    }

    /**
     * 获取微博用户信息
     * @param uid uid
     * @param callback callback
     */
    public void getUserWeibo(String uid, MyCallback<CommonBaseJson<User>> callback) {
        // Same lookup pattern as getUserWechat, keyed by uid instead of openId.
        getHttpService().getUserWeibo(uid).enqueue(callback);
    }

    /**
     * 检测微博Token绑定
     * @param uid uid
     * @param callback callback
     */
    public void existWeiboToken(String uid, MyCallback<CommonBaseJson<Exist>> callback) {
        // Exist check keyed by uid, mirroring existWechatToken.
        getHttpService().existWeiboToken(uid).enqueue(callback);
    }

    /**
     * 获取QQ用户信息
     * @param openId openId
     * @param callback callback
     */
    public void getUserQQ(String openId, MyCallback<CommonBaseJson<User>> callback) {
        // Lookup keyed by openId, returning a User like the other two third-party getters.
        getHttpService().getUserQQ(openId).enqueue(callback);
    }

    /**
     * 检测QQToken绑定
     * @param openId openId
     * @param callback callback
     */
    public void existQqToken(String openId, MyCallback<CommonBaseJson<Exist>> callback) {
        // Exist check keyed by openId, the last of the three third-party pairs.
        getHttpService().existQqToken(openId).enqueue(callback);
    }

    /**
     * 更新用户信息
     * @param user user
     * @param callback callback
     */
    public void updateUserInfo(User user, MyCallback<CommonBaseJson<User>> callback) {
        // The app signature is stamped onto the given User before it is serialized, as addUserInfo
        // does for ThirdParty, so the caller's object is changed by this call.
        user.setSignInfo(UMUtils.getAppMD5Signature(MyApplication.getInstance()));
        getHttpService().updateUserInfo(user).enqueue(callback);
    }

    /**
     * 获取可回退数据
     * @param accountId 账本id
     * @param time 最后同步时间
     * @param callback callback
     */
    public void getUpdateData(int accountId, long time, MyCallback<CommonBaseJson<JsonObject>> callback) {
        // The result stays an untyped JsonObject, so reading its fields is up to the callback. No
        // VIP gate applies to this read.
        getHttpService().getUpdateData(MyApplication.getInstance().getVerifyToken(), accountId, time).enqueue(callback);
    }

    /**
     * 获取账单回退记录
     * @param accountId 账本id
     * @param time 最后同步时间
     * @param callback callback
     */
    public void getBillDeleteHistory(int accountId, long time, MyCallback<CommonBaseJson<List<DeleteHistory>>> callback) {
        // Calls the same service method as getDeleteHistory; here the first id is an account id,
        // there it is a user id, and only that method has a VIP gate.
        getHttpService().getDeleteHistory(MyApplication.getInstance().getVerifyToken(), accountId, time).enqueue(callback);
    }

    /**
     * 获取所有回退记录
     * @param userId userId
     * @param time 最后同步时间
     * @param callback callback
     */
    public void getDeleteHistory(int userId, long time, MyCallback<CommonBaseJson<List<DeleteHistory>>> callback) {
        // Non-VIP users get neither a request nor a callback: the method returns without
        // onFailure, so a caller waiting on the callback must not count on it ever firing.
        if (!SettingAction.isVip()) {
            return;
        }
        getHttpService().getDeleteHistory(MyApplication.getInstance().getVerifyToken(), userId, time).enqueue(callback);
    }

    /**
     * 云端存储
     * http请求回调
     * @param bill bill
     * @param callback callback
     */
    public void addOrUpdateBill(HttpBill bill, MyCallback<CommonBaseJson<String>> callback) {
        // Logs the VIP flag under the tag syncBill on every call, before the gate is checked.
        LogUtils.e("syncBill", SettingAction.isVip());
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        // The request goes ahead when the user is VIP or when the current account book from
        // MyApplication is shared; it is refused only when both are false. Example: isVip false
        // with isShare true still syncs.
        if (!SettingAction.isVip() && !accountBook.isShare()) {
            // 普通用户和账本没有共享，不允许同步
            callback.onFailure(new Throwable());
            // onFailure has already run on the caller's thread, not through MAIN_THREAD, with a
            // bare Throwable that has no message, so the callback finishes before this method
            // returns.
            return;
        }
        getHttpService().addOrUpdateBill(MyApplication.getInstance().getVerifyToken(), bill).enqueue(callback);
    }

    /**
     * 分页查询账单
     * @param accountId accountId
     * @param startTime startTime
     * @param endTime endTime
     * @param callback callback
     */
    public void getAccountBillPage(int accountId, long startTime, long endTime, MyCallback<CommonBaseJson<JsonObject>> callback) {
        // Reads bills in the startTime to endTime window for one account book. The body comes back
        // as a JsonObject, unlike getAccountBill, which decodes into a typed list.
        getHttpService().getAccountBillPage(MyApplication.getInstance().getVerifyToken(), accountId, startTime, endTime).enqueue(callback);
    }

    /**
     * 查询账单
     * @param accountId accountId
     * @param startTime startTime
     * @param endTime endTime
     * @param callback callback
     */
    public void getAccountBill(int accountId, long startTime, long endTime, MyCallback<CommonBaseJson<List<HttpBill>>> callback) {
        // Same window and arguments as the page variant, but decoded into List<HttpBill>; reads
        // carry no VIP gate.
        getHttpService().getAccountBill(MyApplication.getInstance().getVerifyToken(), accountId, startTime, endTime).enqueue(callback);
    }

    /**
     * 云端存储 多条
     * http请求回调
     * @param billList bill list
     * @param callback callback
     */
    public void addOrUpdateBillList(List<HttpBill> billList, MyCallback<CommonBaseJson<List<HttpBill>>> callback) {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        // Same gate as addOrUpdateBill, checked once for the whole list: either every bill is sent
        // or none is.
        if (!SettingAction.isVip() && !accountBook.isShare()) {
            // 普通用户和账本没有共享，不允许同步
            callback.onFailure(new Throwable());
            return;
        }
        // The reply is a List<HttpBill> rather than a String, so the callback receives bills back
        // from the server.
        getHttpService().addOrUpdateBillList(MyApplication.getInstance().getVerifyToken(), billList).enqueue(callback);
    }

    /**
     * 云端存储 多条 无限制
     * http请求回调
     * @param billList bill list
     * @param callback callback
     */
    public void addOrUpdateBillListNoLimit(List<HttpBill> billList, MyCallback<CommonBaseJson<List<HttpBill>>> callback) {
        // Skips the VIP and shared-book check that addOrUpdateBillList applies, and is otherwise
        // the same request.
        getHttpService().addOrUpdateBillList(MyApplication.getInstance().getVerifyToken(), billList).enqueue(callback);
    }

    /**
     * 删除云端数据
     * http请求回调
     * @param bill bill
     * @param callback callback
     */
    public void deleteBill(HttpBill bill, MyCallback<CommonBaseJson<String>> callback) {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        // Deletion uses the same VIP-or-shared test as saving, read from the current book, not
        // from the bill being deleted.
        if (!SettingAction.isVip() && !accountBook.isShare()) {
            // 非会员和非共享账本不允许删除
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteBill(MyApplication.getInstance().getVerifyToken(), bill).enqueue(callback);
    }

    /**
     * 删除 多条
     * 删除云端数据
     * http请求回调
     * @param billList billList
     * @param callback callback
     */
    public void deleteBillList(List<HttpBill> billList, MyCallback<CommonBaseJson<List<HttpBill>>> callback) {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        // Gate for the list delete, checked once for the whole list like the list save.
        if (!SettingAction.isVip() && !accountBook.isShare()) {
            // 非会员和非共享账本不允许删除
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteBillList(MyApplication.getInstance().getVerifyToken(), billList).enqueue(callback);
    }

    /**
     * 删除 多条 无限制
     * 删除云端数据
     * http请求回调
     * @param billList billList
     * @param callback callback
     */
    public void deleteBillListNoLimit(List<HttpBill> billList, MyCallback<CommonBaseJson<List<HttpBill>>> callback) {
        // Sends the list delete with no gate at all, as the no-limit twin of deleteBillList.
        getHttpService().deleteBillList(MyApplication.getInstance().getVerifyToken(), billList).enqueue(callback);
    }

    /**
     * 上传账单文件 http请求回调
     * @param billFile bill 文件
     * @param callback callback
     */
    public void addOrUpdateBillFile(BillFile billFile, MyCallback<CommonBaseJson<String>> callback) {
        // Bill files are VIP-only: a shared book does not let a free user upload them, unlike the
        // bills themselves.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateBillFile(MyApplication.getInstance().getVerifyToken(), billFile).enqueue(callback);
    }

    /**
     * 删除云端账单文件 http请求回调
     * @param billFile bill 文件
     * @param callback callback
     */
    public void deleteBillFile(BillFile billFile, MyCallback<CommonBaseJson<String>> callback) {
        // Same VIP-only gate as the upload, with an immediate onFailure when refused.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteBillFile(MyApplication.getInstance().getVerifyToken(), billFile).enqueue(callback);
    }

    /**
     * 账单相关表存储
     * http请求回调
     * @param billRelated billRelated
     * @param callback callback
     */
    public void addOrUpdateBillRelated(BillRelated billRelated, MyCallback<CommonBaseJson<String>> callback) {
        // Related-bill rows follow the file rule, not the bill rule: only VIP passes, whether or
        // not the book is shared.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateBillRelated(MyApplication.getInstance().getVerifyToken(), billRelated).enqueue(callback);
    }

    /**
     * 删除 账单相关表数据
     * 删除云端数据
     * http请求回调
     * @param billRelated billRelated
     * @param callback callback
     */
    public void deleteBillRelated(BillRelated billRelated, MyCallback<CommonBaseJson<String>> callback) {
        // Delete twin of addOrUpdateBillRelated with the same VIP-only gate.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteBillRelated(MyApplication.getInstance().getVerifyToken(), billRelated).enqueue(callback);
    }

    /**
     * 获取账本自上次同步后修改记录
     * @param accountId accountId
     * @param time time
     * @param callback callback
     */
    public void getAccountDeleteHistory(int accountId, int userId, long time, long endTime, MyCallback<CommonBaseJson<List<DeleteHistory>>> callback) {
        // Passes both a start time and an endTime, plus an account id and a user id, so the server
        // gets a bounded window instead of everything since the start.
        getHttpService().getAccountDeleteHistory(MyApplication.getInstance().getVerifyToken(), accountId, userId, time, endTime).enqueue(callback);
    }

    /**
     * 添加
     * 年度账单信息
     * @param yearInfo yearInfo
     * @param callback callback
     */
    public void addYearInfo(YearInfo yearInfo, MyCallback<CommonBaseJson<String>> callback) {
        // Year info goes to the assist host with no verify token and no gate.
        getHttpAssistService().addYearInfo(yearInfo).enqueue(callback);
    }

    /**
     * 教育认证校验
     * @param eduCode eduCode
     * @param callback callback
     */
    public void checkEdu(String eduCode, MyCallback<CommonBaseJson<User>> callback) {
        // Identity comes from the current user, not from parameters, so a logged-in user is
        // needed: getId and getToken are read on it directly. eduCode is sent under the key
        // verifyCode.
        Map<String, Object> map = new HashMap<>();
        User user = MyApplication.getInstance().getCurrentUser();
        map.put("userId", user.getId());
        map.put("token", user.getToken());
        map.put("verifyCode", eduCode);
        getHttpService().checkEdu(MyApplication.getInstance().getVerifyToken(), map).enqueue(callback);
    }

    /**
     * 添加
     * @param vipInfo vipInfo
     * @param callback callback
     */
    public void addVipInfo(VipInfo vipInfo, MyCallback<CommonBaseJson<String>> callback) {
        // Sends the VipInfo object as is, with no verify token and no gate.
        getHttpService().addVipInfo(vipInfo).enqueue(callback);
    }

    /**
     * 查询 微信 支付订单状态
     * @param orderId orderId
     * @param callback callback
     */
    public void payVipWeixinMonth(String orderId, MyCallback<CommonBaseJson<String>> callback) {
        // Each plan length has its own endpoint; the order id alone identifies the payment, with
        // no verify token.
        getHttpService().payVipWeixinMonth(orderId).enqueue(callback);
    }

    /**
     * 查询 微信 支付订单状态
     * @param orderId orderId
     * @param callback callback
     */
    public void payVipWeixinYear(String orderId, MyCallback<CommonBaseJson<String>> callback) {
        // Yearly counterpart of payVipWeixinMonth; only the endpoint differs.
        getHttpService().payVipWeixinYear(orderId).enqueue(callback);
    }

    /**
     * 查询 微信 支付订单状态
     * @param orderId orderId
     * @param callback callback
     */
    public void payVipWeixinForever(String orderId, MyCallback<CommonBaseJson<String>> callback) {
        // Lifetime counterpart; same single orderId argument.
        getHttpService().payVipWeixinForever(orderId).enqueue(callback);
    }

    /**
     * 查询 支付宝 支付订单状态
     * @param orderId orderId
     * @param callback callback
     */
    public void payVipAlipayMonth(String orderId, MyCallback<CommonBaseJson<String>> callback) {
        // Same pattern as the first group of three, on the endpoints of the other payment channel.
        getHttpService().payVipAlipayMonth(orderId).enqueue(callback);
    }

    /**
     * 查询 支付宝 支付订单状态
     * @param orderId orderId
     * @param callback callback
     */
    public void payVipAlipayYear(String orderId, MyCallback<CommonBaseJson<String>> callback) {
        // Yearly plan on that channel.
        getHttpService().payVipAlipayYear(orderId).enqueue(callback);
    }

    /**
     * 查询 支付宝 支付订单状态
     * @param orderId orderId
     * @param callback callback
     */
    public void payVipAlipayForever(String orderId, MyCallback<CommonBaseJson<String>> callback) {
        // Lifetime plan on that channel.
        getHttpService().payVipAlipayForever(orderId).enqueue(callback);
    }

    /**
     * 设置会员
     * @param orderId orderId
     * @param callback callback
     */
    public void setVipAlipay(String orderId, MyCallback<CommonBaseJson<User>> callback) {
        // Sends only the order id to setVip and expects an updated User in return; nothing in its
        // arguments names a payment channel.
        getHttpService().setVip(orderId).enqueue(callback);
    }

    /**
     * 查询支付信息
     * @param callback callback
     */
    public void getPayOrder(MyCallback<CommonBaseJson<List<VipInfo>>> callback) {
        User user = MyApplication.getInstance().getCurrentUser();
        // Uses the current user's id with the verify token; the caller passes no identity.
        getHttpService().getPayOrder(MyApplication.getInstance().getVerifyToken(), user.getId()).enqueue(callback);
    }

    /**
     * 查询退款信息
     * @param callback callback
     */
    public void getRefundList(MyCallback<CommonBaseJson<List<OrderRefund>>> callback) {
        User user = MyApplication.getInstance().getCurrentUser();
        // Passes both the current user's id and token, as separate arguments next to the verify
        // token.
        getHttpService().getRefundList(MyApplication.getInstance().getVerifyToken(), user.getId(), user.getToken()).enqueue(callback);
    }

    /**
     * 申请退款
     * @param userId userId
     * @param token token
     * @param callback callback
     */
    public void refund(int userId, String token, MyCallback<CommonBaseJson<String>> callback) {
        // Unlike getRefundList, the user id and token come from the caller rather than from the
        // current user.
        getHttpService().refund(MyApplication.getInstance().getVerifyToken(), userId, token).enqueue(callback);
    }

    /**
     * 获取用户账本信息
     * @param callback callback
     */
    public void getUserInfo(List<Integer> userId, MyCallback<CommonBaseJson<List<UserInfo>>> callback) {
        // Sends the whole id list in a single request, without a verify token.
        getHttpService().getUserInfo(userId).enqueue(callback);
    }

    /**
     * 获取版本
     * @param callback callback
     */
    public void getVersion(MyCallback<CommonBaseJson<Version>> callback) {
        // Plain request with no arguments or token; the reply is decoded into Version.
        getHttpService().getVersion().enqueue(callback);
    }

    /**
     * 获取app基础信息
     * @param callback callback
     */
    public void getApp(MyCallback<CommonBaseJson<List<App>>> callback) {
        // Returns a list of App records rather than a single object.
        getHttpService().getApp().enqueue(callback);
    }

    /**
     * 获取联系方式
     * @param callback callback
     */
    public void getContactInfo(MyCallback<CommonBaseJson<ContactInfo>> callback) {
        // No arguments; the reply is decoded into ContactInfo.
        getHttpService().getContactInfo().enqueue(callback);
    }

    /**
     * 获取通知信息
     * @param callback callback
     */
    public void getAppNotify(MyCallback<CommonBaseJson<AppNotify>> callback) {
        // Shares the getAppNotify endpoint with getAutoNotify; only the platform constant differs.
        getHttpService().getAppNotify(AppNotify.PLATFORM_ANDROID).enqueue(callback);
    }

    /**
     * 获取自动化通知信息
     * @param callback callback
     */
    public void getAutoNotify(MyCallback<CommonBaseJson<AppNotify>> callback) {
        // Same endpoint with AppNotify.PLATFORM_AUTO, so both notices come back in the same
        // AppNotify shape.
        getHttpService().getAppNotify(AppNotify.PLATFORM_AUTO).enqueue(callback);
    }

    /**
     * 获取会员信息
     * @param callback callback
     */
    public void getVip(MyCallback<CommonBaseJson<Vip>> callback) {
        // Plain request for VIP offer data, with no user identity sent.
        getHttpService().getVip().enqueue(callback);
    }

    /**
     * 获取会员日期
     * @param callback callback
     */
    public void getVipInfo(MyCallback<CommonBaseJson<HttpTemp>> callback) {
        User user = MyApplication.getInstance().getCurrentUser();
        // Sends the current user's id without the verify token, unlike most calls that read the
        // current user.
        getHttpService().getVipInfo(user.getId()).enqueue(callback);
    }

    /**
     * 检测用户vip
     * @param callback callback
     */
    public void checkVip(MyCallback<CommonBaseJson<Boolean>> callback, int userId) {
        User user = MyApplication.getInstance().getCurrentUser();
        // Sends the current user's id and then the userId argument, so the server receives both
        // ids. The callback comes first in this signature, unlike the other methods.
        getHttpService().checkVip(MyApplication.getInstance().getVerifyToken(), user.getId(), userId).enqueue(callback);
    }

    /**
     * 获取广告
     * @param callback callback
     */
    public void getAd(MyCallback<CommonBaseJson<Ad>> callback) {
        // No arguments; the reply is decoded into Ad.
        getHttpService().getAd().enqueue(callback);
    }

    /**
     * cdk使用
     * @param cdk cdk
     * @param callback callback
     */
    public void useCdk(String cdk, String token, MyCallback<CommonBaseJson<User>> callback) {
        // The caller supplies the token; no verify token and no current-user lookup are used here.
        getHttpService().useCdk(cdk, token).enqueue(callback);
    }

    /**
     * 获取报表icon信息
     * @param callback callback
     */
    public void getCategoryInfo(MyCallback<CommonBaseJson<IconInfo>> callback) {
        User user = MyApplication.getInstance().getCurrentUser();
        // Current user's id plus the verify token, returning IconInfo.
        getHttpService().getCategoryInfo(MyApplication.getInstance().getVerifyToken(), user.getId()).enqueue(callback);
    }

    /**
     * 请求ocr token
     * @param callback callback
     */
    public void getOcrToken(MyCallback<CommonBaseJson<String>> callback) {
        User user = MyApplication.getInstance().getCurrentUser();
        // The reply is a String wrapped in CommonBaseJson, which the caller receives as the OCR
        // token.
        getHttpService().getOcrToken(MyApplication.getInstance().getVerifyToken(), user.getId()).enqueue(callback);
    }

    /**
     * 获取语音识别token
     * @param callback callback
     */
    public void getSpeechToken(MyCallback<CommonBaseJson<SpeechToken>> callback) {
        User user = MyApplication.getInstance().getCurrentUser();
        // Same identity pattern as getOcrToken, decoded into SpeechToken.
        getHttpService().getSpeechToken(MyApplication.getInstance().getVerifyToken(), user.getId()).enqueue(callback);
    }

    /**
     * ai图片识别
     * @param url 图片地址
     * @param callback callback
     */
    public void recognizeImage(String url, MyCallback<CommonBaseJson<AiResult>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("userId", MyApplication.getInstance().getCurrentUser().getId());
        map.put("token", MyApplication.getInstance().getCurrentUser().getToken());
        // Goes to the assist host. The map holds the image url and the current user's id and
        // token, so a logged-in user is needed; getCurrentUser is called twice, once for each
        // field.
        getHttpAssistService().recognizeImage(MyApplication.getInstance().getVerifyToken(), map).enqueue(callback);
    }

    /**
     * ai账单图片识别
     * @param url 图片地址
     * @param callback callback
     */
    public void recognizeBills(String url, MyCallback<CommonBaseJson<AiResult>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("userId", MyApplication.getInstance().getCurrentUser().getId());
        map.put("token", MyApplication.getInstance().getCurrentUser().getToken());
        // Same map and host as recognizeImage, sent to the recognizeBills endpoint; both return
        // AiResult.
        getHttpAssistService().recognizeBills(MyApplication.getInstance().getVerifyToken(), map).enqueue(callback);
    }

    /**
     * 获取用户邀请信息
     * @param userId 用户id
     * @param callback callback
     */
    public void getInvitation(int userId, MyCallback<CommonBaseJson<Invitation>> callback) {
        // Caller-supplied userId with the verify token, returning a single Invitation.
        getHttpService().getInvitation(MyApplication.getInstance().getVerifyToken(), userId).enqueue(callback);
    }

    /**
     * 获取用户邀请码
     * @param userId 用户id
     * @param callback callback
     */
    public void getInvitationCode(int userId, MyCallback<CommonBaseJson<InvitationCode>> callback) {
        // Same arguments as getInvitation, decoded into InvitationCode.
        getHttpService().getInvitationCode(MyApplication.getInstance().getVerifyToken(), userId).enqueue(callback);
    }

    /**
     * 查询用户邀请信息
     * @param userId 用户id
     * @param callback callback
     */
    public void getInvitations(int userId, MyCallback<CommonBaseJson<List<Invitation>>> callback) {
        // Same arguments again, returning a list of Invitation records.
        getHttpService().getInvitations(MyApplication.getInstance().getVerifyToken(), userId).enqueue(callback);
    }

    /**
     * 上传邀请信息
     * @param invitation invitation
     * @param callback callback
     */
    public void addInvitation(Invitation invitation, MyCallback<CommonBaseJson<String>> callback) {
        // Sends the Invitation object as the body next to the verify token.
        getHttpService().addInvitation(MyApplication.getInstance().getVerifyToken(), invitation).enqueue(callback);
    }

    /**
     * 更新扫码登录信息
     * @param userId userId
     * @param token token
     * @param callback callback
     */
    public void updateScanLogin(int userId, String token, MyCallback<CommonBaseJson<String>> callback) {
        // userId and token come from the caller, not from the current user.
        getHttpService().updateScanLogin(MyApplication.getInstance().getVerifyToken(), userId, token).enqueue(callback);
    }

    /**
     * 查询账本成员
     * @param accountId accountId
     * @param userId userId
     * @param callback callback
     */
    public void getAccountMember(int accountId, long userId, MyCallback<CommonBaseJson<List<Integer>>> callback) {
        // userId is a long here and the reply is a list of Integer ids; no verify token is sent.
        getHttpService().getAccountMember(accountId, userId).enqueue(callback);
    }

    /**
     * 添加成员
     * @param accountId accountId
     * @param userId userId
     * @param callback callback
     */
    public void addAccountMember(int accountId, long userId, int version, MyCallback<CommonBaseJson<String>> callback) {
        // version goes out with the account id and user id, so the server receives the book's
        // version along with the membership change.
        getHttpService().addAccountMember(MyApplication.getInstance().getVerifyToken(), accountId, userId, version).enqueue(callback);
    }

    /**
     * 删除成员
     * @param accountId accountId
     * @param userId userId
     * @param callback callback
     */
    public void deleteAccountMember(int accountId, long userId, int version, MyCallback<CommonBaseJson<String>> callback) {
        // Same four values as addAccountMember, sent to the delete endpoint.
        getHttpService().deleteAccountMember(MyApplication.getInstance().getVerifyToken(), accountId, userId, version).enqueue(callback);
    }

    /**
     * 获取剩余多少条数据
     * @param accountId accountId
     * @param callback callback
     */
    public void getBillCount(int accountId, MyCallback<CommonBaseJson<Integer>> callback) {
        // Only the account id is sent, with no token; the reply is an Integer count.
        getHttpService().getBillCount(accountId).enqueue(callback);
    }

    /**
     * 获取账本最后一条数据
     * @param accountId accountId
     * @param callback callback
     */
    public void getAccountLastTime(int accountId, long userId, MyCallback<CommonBaseJson<Long>> callback) {
        // Returns a Long time for the book and user pair, without a verify token.
        getHttpService().getAccountLastTime(accountId, userId).enqueue(callback);
    }

    /**
     * 上传账本
     * @param accountBook accountBook
     * @param callback callback
     */
    public void addOrUpdateAccountBook(AccountBook accountBook, MyCallback<CommonBaseJson<String>> callback) {
        // Checks the book passed in, not the current book from MyApplication as the bill methods
        // do, so sharing that particular book is what lets a free user upload it.
        if (!SettingAction.isVip() && !accountBook.isShare()) {
            // 普通用户没有共享不允许备份
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateAccountBook(MyApplication.getInstance().getVerifyToken(), accountBook).enqueue(callback);
    }

    /**
     * 上传账本
     * @param accountBook accountBook
     * @param callback callback
     */
    public void addOrUpdateAccountBookDirect(AccountBook accountBook, MyCallback<CommonBaseJson<String>> callback) {
        // Same request as addOrUpdateAccountBook without the VIP-or-shared check.
        getHttpService().addOrUpdateAccountBook(MyApplication.getInstance().getVerifyToken(), accountBook).enqueue(callback);
    }

    /**
     * 删除账本
     * @param accountBook accountBook
     * @param callback callback
     */
    public void deleteAccountBook(AccountBook accountBook, MyCallback<CommonBaseJson<String>> callback) {
        // Same test on the passed book as the upload; a refused delete reports failure at once.
        if (!SettingAction.isVip() && !accountBook.isShare()) {
            // 普通用户没有共享不允许删除
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteAccountBook(MyApplication.getInstance().getVerifyToken(), accountBook).enqueue(callback);
    }

    /**
     * 获取账本图标
     * @param callback callback
     */
    public void getBookIcon(MyCallback<CommonBaseJson<List<String>>> callback) {
        // Returns a list of icon Strings; no arguments.
        getHttpService().getBookIcon().enqueue(callback);
    }

    /**
     * 获取类型对应图标信息
     * @param callback callback
     */
    public void getTypeIcon(MyCallback<CommonBaseJson<List<TypeIcon>>> callback) {
        // Returns a list of TypeIcon entries; no arguments.
        getHttpService().getTypeIcon().enqueue(callback);
    }

    /**
     * 上传预算
     * @param budget budget
     * @param callback callback
     */
    public void addOrUpdateBudget(Budget budget, MyCallback<CommonBaseJson<String>> callback) {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        // Uses the current book from MyApplication, like the bill methods, not the budget's own
        // book.
        if (!SettingAction.isVip() && !accountBook.isShare()) {
            // 普通用户和账本没有共享不允许同步
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateBudget(MyApplication.getInstance().getVerifyToken(), budget).enqueue(callback);
    }

    /**
     * 预算删除当新建账单时的隐藏数据
     * @param budgetHide budgetHide
     * @param callback callback
     */
    public void addOrUpdateBudgetHide(BudgetHide budgetHide, MyCallback<CommonBaseJson<String>> callback) {
        // The hidden-budget rows are VIP-only, with no shared-book exception.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateBudgetHide(MyApplication.getInstance().getVerifyToken(), budgetHide).enqueue(callback);
    }

    /**
     * 删除预算删除当新建账单时的隐藏数据
     * @param budgetHide budgetHide
     * @param callback callback
     */
    public void deleteBudgetHide(BudgetHide budgetHide, MyCallback<CommonBaseJson<String>> callback) {
        // Delete twin of addOrUpdateBudgetHide with the same VIP-only gate.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteBudgetHide(MyApplication.getInstance().getVerifyToken(), budgetHide).enqueue(callback);
    }

    /**
     * 删除预算
     * @param budget budget
     * @param callback callback
     */
    public void deleteBudget(Budget budget, MyCallback<CommonBaseJson<String>> callback) {
        // Deleting a budget is VIP-only even on a shared book, while saving one also lets shared
        // books through.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteBudget(MyApplication.getInstance().getVerifyToken(), budget).enqueue(callback);
    }

    /**
     * 获取账本预算数据
     * @param accountId 账本id
     * @param time 最后数据时间
     * @param callback callback
     */
    public void getBudgetByBookId(int accountId, long time, MyCallback<CommonBaseJson<List<Budget>>> callback) {
        // No gate on this read; time limits the reply to budgets after the caller's last data
        // time.
        getHttpService().getBudgetByBookId(MyApplication.getInstance().getVerifyToken(), accountId, time).enqueue(callback);
    }

    /**
     * 获取账户最后一条修改数据
     * @param accountId 账号id
     * @param callback callback
     */
    public void getAssetLastTime(int accountId, MyCallback<CommonBaseJson<Long>> callback) {
        // Only the account id is sent, without a token; the reply is a Long time.
        getHttpService().getAssetLastTime(accountId).enqueue(callback);
    }

    /**
     * 添加
     * @param asset asset
     * @param callback callback
     */
    public void addOrUpdateAsset(HttpAsset asset, MyCallback<CommonBaseJson<String>> callback) {
        // Every asset write from here down to the stock assets is VIP-only, each reporting
        // onFailure at once when refused.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateAsset(MyApplication.getInstance().getVerifyToken(), asset).enqueue(callback);
    }

    /**
     * 删除
     * @param asset asset
     * @param callback callback
     */
    public void deleteAsset(HttpAsset asset, MyCallback<CommonBaseJson<String>> callback) {
        // Delete twin of addOrUpdateAsset.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteAsset(MyApplication.getInstance().getVerifyToken(), asset).enqueue(callback);
    }

    /**
     * 获取账户修改数据
     * @param accountId accountId
     * @param time 最后修改时间
     * @param callback callback
     */
    public void getAsset(int accountId, long time, MyCallback<CommonBaseJson<List<HttpAsset>>> callback) {
        // Like getDeleteHistory, a non-VIP call returns without sending a request and without
        // calling the callback.
        if (!SettingAction.isVip()) {
            return;
        }
        getHttpService().getAsset(MyApplication.getInstance().getVerifyToken(), accountId, time).enqueue(callback);
    }

    /**
     * 添加
     * @param assetFixedDeposit assetFixedDeposit
     * @param callback callback
     */
    public void addOrUpdateAssetFixedDeposit(AssetFixedDeposit assetFixedDeposit, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // Fixed-deposit rows are sent as the entity class itself rather than an Http wrapper type.
        getHttpService().addOrUpdateAssetFixedDeposit(MyApplication.getInstance().getVerifyToken(), assetFixedDeposit).enqueue(callback);
    }

    /**
     * 删除
     * @param assetFixedDeposit assetFixedDeposit
     * @param callback callback
     */
    public void deleteAssetFixedDeposit(AssetFixedDeposit assetFixedDeposit, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteAssetFixedDeposit(MyApplication.getInstance().getVerifyToken(), assetFixedDeposit).enqueue(callback);
    }

    /**
     * 添加
     * @param assetHistory assetHistory
     * @param callback callback
     */
    public void addOrUpdateAssetHistory(AssetHistory assetHistory, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // Single-row asset history save; the list variant below sends many rows in one request.
        getHttpService().addOrUpdateAssetHistory(MyApplication.getInstance().getVerifyToken(), assetHistory).enqueue(callback);
    }

    /**
     * 删除
     * @param assetHistory assetHistory
     * @param callback callback
     */
    public void deleteAssetHistory(AssetHistory assetHistory, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteAssetHistory(MyApplication.getInstance().getVerifyToken(), assetHistory).enqueue(callback);
    }

    /**
     * 添加
     * @param assetInterest assetInterest
     * @param callback callback
     */
    public void addOrUpdateAssetInterest(AssetInterest assetInterest, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // Interest rows follow the same VIP-only save pattern.
        getHttpService().addOrUpdateAssetInterest(MyApplication.getInstance().getVerifyToken(), assetInterest).enqueue(callback);
    }

    /**
     * 删除
     * @param assetInterest assetInterest
     * @param callback callback
     */
    public void deleteAssetInterest(AssetInterest assetInterest, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteAssetInterest(MyApplication.getInstance().getVerifyToken(), assetInterest).enqueue(callback);
    }

    /**
     * 添加
     * @param assetIncome assetIncome
     * @param callback callback
     */
    public void addOrUpdateAssetIncome(AssetIncome assetIncome, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // Income rows follow the same pattern.
        getHttpService().addOrUpdateAssetIncome(MyApplication.getInstance().getVerifyToken(), assetIncome).enqueue(callback);
    }

    /**
     * 删除
     * @param assetIncome assetIncome
     * @param callback callback
     */
    public void deleteAssetIncome(AssetIncome assetIncome, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteAssetIncome(MyApplication.getInstance().getVerifyToken(), assetIncome).enqueue(callback);
    }

    /**
     * 添加
     * @param assetHistoryList assetHistoryList
     * @param callback callback
     */
    public void addOrUpdateAssetHistoryList(List<AssetHistory> assetHistoryList, MyCallback<CommonBaseJson<List<AssetHistory>>> callback) {
        // One gate check covers the whole list, and the reply is the list type rather than a
        // String.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateAssetHistoryList(MyApplication.getInstance().getVerifyToken(), assetHistoryList).enqueue(callback);
    }

    /**
     * 删除
     * @param assetHistoryList assetHistoryList
     * @param callback callback
     */
    public void deleteAssetHistoryList(List<AssetHistory> assetHistoryList, MyCallback<CommonBaseJson<List<AssetHistory>>> callback) {
        // List delete with the same single gate check.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteAssetHistoryList(MyApplication.getInstance().getVerifyToken(), assetHistoryList).enqueue(callback);
    }

    /**
     * 获取所有币种
     * @param userId userId
     * @param callback callback
     */
    public void getCurrencyData(int userId, MyCallback<CommonBaseJson<List<Currency>>> callback) {
        // Currency data is read with no gate, keyed by user id.
        getHttpService().getCurrencyData(MyApplication.getInstance().getVerifyToken(), userId).enqueue(callback);
    }

    /**
     * 添加
     * @param childCategory childCategory
     * @param callback callback
     */
    public void addOrUpdateChildCategory(HttpChildCategory childCategory, MyCallback<CommonBaseJson<String>> callback) {
        // The save takes HttpChildCategory while deleteChildCategory takes the ChildCategory
        // entity, so callers convert before saving but not before deleting.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateChildCategory(MyApplication.getInstance().getVerifyToken(), childCategory).enqueue(callback);
    }

    /**
     * 删除
     * @param childCategory childCategory
     * @param callback callback
     */
    public void deleteChildCategory(ChildCategory childCategory, MyCallback<CommonBaseJson<String>> callback) {
        // Delete takes the database entity directly.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteChildCategory(MyApplication.getInstance().getVerifyToken(), childCategory).enqueue(callback);
    }

    /**
     * 添加
     * @param parentCategory parentCategory
     * @param callback callback
     */
    public void addOrUpdateParentCategory(HttpParentCategory parentCategory, MyCallback<CommonBaseJson<String>> callback) {
        // Same split as child categories: HttpParentCategory to save, ParentCategory to delete.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateParentCategory(MyApplication.getInstance().getVerifyToken(), parentCategory).enqueue(callback);
    }

    /**
     * 删除
     * @param parentCategory parentCategory
     * @param callback callback
     */
    public void deleteParentCategory(ParentCategory parentCategory, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteParentCategory(MyApplication.getInstance().getVerifyToken(), parentCategory).enqueue(callback);
    }

    /**
     * 添加
     * @param cycle cycle
     * @param callback callback
     */
    public void addOrUpdateCycle(HttpCycle cycle, MyCallback<CommonBaseJson<String>> callback) {
        // Cycle rows follow the VIP-only pattern with the Http wrapper type for both save and
        // delete.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateCycle(MyApplication.getInstance().getVerifyToken(), cycle).enqueue(callback);
    }

    /**
     * 删除
     * @param cycle cycle
     * @param callback callback
     */
    public void deleteCycle(HttpCycle cycle, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteCycle(MyApplication.getInstance().getVerifyToken(), cycle).enqueue(callback);
    }

    /**
     * 添加
     * @param tag tag
     * @param callback callback
     */
    public void addOrUpdateTag(HttpTag tag, MyCallback<CommonBaseJson<String>> callback) {
        // Tags follow the same pattern.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateTag(MyApplication.getInstance().getVerifyToken(), tag).enqueue(callback);
    }

    /**
     * 删除
     * @param tag tag
     * @param callback callback
     */
    public void deleteTag(HttpTag tag, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteTag(MyApplication.getInstance().getVerifyToken(), tag).enqueue(callback);
    }

    /**
     * 添加
     * @param refund refund
     * @param callback callback
     */
    public void addOrUpdateRefund(HttpRefund refund, MyCallback<CommonBaseJson<String>> callback) {
        // Refund rows, VIP-only.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateRefund(MyApplication.getInstance().getVerifyToken(), refund).enqueue(callback);
    }

    /**
     * 删除
     * @param refund refund
     * @param callback callback
     */
    public void deleteRefund(HttpRefund refund, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteRefund(MyApplication.getInstance().getVerifyToken(), refund).enqueue(callback);
    }

    /**
     * 添加
     * @param reimbursement reimbursement
     * @param callback callback
     */
    public void addOrUpdateReimbursement(HttpReimbursement reimbursement, MyCallback<CommonBaseJson<String>> callback) {
        // Reimbursement rows, VIP-only.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateReimbursement(MyApplication.getInstance().getVerifyToken(), reimbursement).enqueue(callback);
    }

    /**
     * 删除
     * @param reimbursement reimbursement
     * @param callback callback
     */
    public void deleteReimbursement(HttpReimbursement reimbursement, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteReimbursement(MyApplication.getInstance().getVerifyToken(), reimbursement).enqueue(callback);
    }

    /**
     * 添加
     * @param billImport billImport
     * @param callback callback
     */
    public void addOrUpdateBillImport(HttpBillImport billImport, MyCallback<CommonBaseJson<String>> callback) {
        // Bill import rows, VIP-only.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateBillImport(MyApplication.getInstance().getVerifyToken(), billImport).enqueue(callback);
    }

    /**
     * 删除
     * @param billImport billImport
     * @param callback callback
     */
    public void deleteBillImport(HttpBillImport billImport, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteBillImport(MyApplication.getInstance().getVerifyToken(), billImport).enqueue(callback);
    }

    /**
     * 添加
     * @param transfer transfer
     * @param callback callback
     */
    public void addOrUpdateTransfer(Transfer transfer, MyCallback<CommonBaseJson<String>> callback) {
        // Transfers are sent as the entity itself under the same gate.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateTransfer(MyApplication.getInstance().getVerifyToken(), transfer).enqueue(callback);
    }

    /**
     * 删除
     * @param transfer transfer
     * @param callback callback
     */
    public void deleteTransfer(Transfer transfer, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteTransfer(MyApplication.getInstance().getVerifyToken(), transfer).enqueue(callback);
    }

    /**
     * 添加
     * @param costModule costModule
     * @param callback callback
     */
    public void addOrUpdateCustomModule(CustomModule costModule, MyCallback<CommonBaseJson<String>> callback) {
        // The parameter is named costModule but holds a CustomModule.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateCustomModule(MyApplication.getInstance().getVerifyToken(), costModule).enqueue(callback);
    }

    /**
     * 删除
     * @param costModule costModule
     * @param callback callback
     */
    public void deleteCustomModule(CustomModule costModule, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteCustomModule(MyApplication.getInstance().getVerifyToken(), costModule).enqueue(callback);
    }

    /**
     * 添加
     * @param importParameter importParameter
     * @param callback callback
     */
    public void addOrUpdateImportParameter(HttpImportParameter importParameter, MyCallback<CommonBaseJson<String>> callback) {
        // Import parameters, VIP-only.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateImportParameter(MyApplication.getInstance().getVerifyToken(), importParameter).enqueue(callback);
    }

    /**
     * 删除
     * @param importParameter importParameter
     * @param callback callback
     */
    public void deleteImportParameter(HttpImportParameter importParameter, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteImportParameter(MyApplication.getInstance().getVerifyToken(), importParameter).enqueue(callback);
    }

    /**
     * 添加
     * @param moduleBill moduleBill
     * @param callback callback
     */
    public void addOrUpdateModuleBill(HttpModuleBill moduleBill, MyCallback<CommonBaseJson<String>> callback) {
        // Module bills, VIP-only.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateModuleBill(MyApplication.getInstance().getVerifyToken(), moduleBill).enqueue(callback);
    }

    /**
     * 删除
     * @param moduleBill moduleBill
     * @param callback callback
     */
    public void deleteModuleBill(HttpModuleBill moduleBill, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteModuleBill(MyApplication.getInstance().getVerifyToken(), moduleBill).enqueue(callback);
    }

    /**
     * 添加
     * @param loan loan
     * @param callback callback
     */
    public void addOrUpdateLoan(Loan loan, MyCallback<CommonBaseJson<String>> callback) {
        // Loans carry no VIP gate, unlike LoanCustomize just below, so any user's loan save is
        // sent.
        getHttpService().addOrUpdateLoan(MyApplication.getInstance().getVerifyToken(), loan).enqueue(callback);
    }

    /**
     * 删除
     * @param loan loan
     * @param callback callback
     */
    public void deleteLoan(Loan loan, MyCallback<CommonBaseJson<String>> callback) {
        // Delete is ungated too, matching the save.
        getHttpService().deleteLoan(MyApplication.getInstance().getVerifyToken(), loan).enqueue(callback);
    }

    /**
     * 添加
     * @param loanCustomize loanCustomize
     * @param callback callback
     */
    public void addOrUpdateLoanCustomize(LoanCustomize loanCustomize, MyCallback<CommonBaseJson<String>> callback) {
        // Loan customization is VIP-only, unlike the loan itself.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateLoanCustomize(MyApplication.getInstance().getVerifyToken(), loanCustomize).enqueue(callback);
    }

    /**
     * 删除
     * @param loanCustomize loanCustomize
     * @param callback callback
     */
    public void deleteLoanCustomize(LoanCustomize loanCustomize, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteLoanCustomize(MyApplication.getInstance().getVerifyToken(), loanCustomize).enqueue(callback);
    }

    /**
     * 添加
     * @param calendarInfo calendarInfo
     * @param callback callback
     */
    public void addOrUpdateDream(HttpDream calendarInfo, MyCallback<CommonBaseJson<String>> callback) {
        // The parameter named calendarInfo is an HttpDream; this save has no gate.
        getHttpService().addOrUpdateDream(MyApplication.getInstance().getVerifyToken(), calendarInfo).enqueue(callback);
    }

    /**
     * 删除
     * @param calendarInfo calendarInfo
     * @param callback callback
     */
    public void deleteDream(HttpDream calendarInfo, MyCallback<CommonBaseJson<String>> callback) {
        // Ungated delete matching the save.
        getHttpService().deleteDream(MyApplication.getInstance().getVerifyToken(), calendarInfo).enqueue(callback);
    }

    /**
     * 获取贷款利息
     * @param loanId loanId
     * @param callback callback
     */
    public void getLoanInterest(int loanId, MyCallback<CommonBaseJson<List<LoanInterest>>> callback) {
        // Read by loan id with the verify token and no gate.
        getHttpService().getLoanInterest(MyApplication.getInstance().getVerifyToken(), loanId).enqueue(callback);
    }

    /**
     * 添加
     * @param commonIcon commonIcon
     * @param callback callback
     */
    public void addOrUpdateCommonIcon(CommonIcon commonIcon, MyCallback<CommonBaseJson<String>> callback) {
        // Common icons carry no gate.
        getHttpService().addOrUpdateCommonIcon(MyApplication.getInstance().getVerifyToken(), commonIcon).enqueue(callback);
    }

    /**
     * 删除
     * @param commonIcon commonIcon
     * @param callback callback
     */
    public void deleteCommonIcon(CommonIcon commonIcon, MyCallback<CommonBaseJson<String>> callback) {
        getHttpService().deleteCommonIcon(MyApplication.getInstance().getVerifyToken(), commonIcon).enqueue(callback);
    }

    /**
     * 添加
     * @param categoryBudget categoryBudget
     * @param callback callback
     */
    public void addOrUpdateCategoryBudget(CategoryBudget categoryBudget, MyCallback<CommonBaseJson<String>> callback) {
        // Category budgets are VIP-only, even though book budgets also let shared books through.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateCategoryBudget(MyApplication.getInstance().getVerifyToken(), categoryBudget).enqueue(callback);
    }

    /**
     * 删除
     * @param categoryBudget categoryBudget
     * @param callback callback
     */
    public void deleteCategoryBudget(CategoryBudget categoryBudget, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteCategoryBudget(MyApplication.getInstance().getVerifyToken(), categoryBudget).enqueue(callback);
    }

    /**
     * 添加
     * @param homeBanner homeBanner
     * @param callback callback
     */
    public void addOrUpdateHomeBanner(HomeBanner homeBanner, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // Home banner save, VIP-only.
        getHttpService().addOrUpdateHomeBanner(MyApplication.getInstance().getVerifyToken(), homeBanner).enqueue(callback);
    }

    /**
     * 添加
     * @param instalment instalment
     * @param callback callback
     */
    public void addOrUpdateInstalment(Instalment instalment, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // Instalments, VIP-only.
        getHttpService().addOrUpdateInstalment(MyApplication.getInstance().getVerifyToken(), instalment).enqueue(callback);
    }

    /**
     * 删除
     * @param instalment instalment
     * @param callback callback
     */
    public void deleteInstalment(Instalment instalment, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteInstalment(MyApplication.getInstance().getVerifyToken(), instalment).enqueue(callback);
    }

    /**
     * 添加
     * @param autoTag autoTag
     * @param callback callback
     */
    public void addOrUpdateAutoTag(HttpAutoTag autoTag, MyCallback<CommonBaseJson<String>> callback) {
        // Auto tags carry no gate, unlike auto parameters below.
        getHttpService().addOrUpdateAutoTag(MyApplication.getInstance().getVerifyToken(), autoTag).enqueue(callback);
    }

    /**
     * 删除
     * @param autoTag autoTag
     * @param callback callback
     */
    public void deleteAutoTag(HttpAutoTag autoTag, MyCallback<CommonBaseJson<String>> callback) {
        getHttpService().deleteAutoTag(MyApplication.getInstance().getVerifyToken(), autoTag).enqueue(callback);
    }

    /**
     * 添加
     * @param lend lend
     * @param callback callback
     */
    public void addOrUpdateLend(Lend lend, MyCallback<CommonBaseJson<String>> callback) {
        // Lend rows, VIP-only.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateLend(MyApplication.getInstance().getVerifyToken(), lend).enqueue(callback);
    }

    /**
     * 删除
     * @param lend lend
     * @param callback callback
     */
    public void deleteLend(Lend lend, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteLend(MyApplication.getInstance().getVerifyToken(), lend).enqueue(callback);
    }

    /**
     * 添加
     * @param autoParameter autoParameter
     * @param callback callback
     */
    public void addOrUpdateAutoParameter(HttpAutoParameter autoParameter, MyCallback<CommonBaseJson<String>> callback) {
        // Auto parameters are VIP-only.
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().addOrUpdateAutoParameter(MyApplication.getInstance().getVerifyToken(), autoParameter).enqueue(callback);
    }

    /**
     * 删除
     * @param autoParameter autoParameter
     * @param callback callback
     */
    public void deleteAutoParameter(HttpAutoParameter autoParameter, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteAutoParameter(MyApplication.getInstance().getVerifyToken(), autoParameter).enqueue(callback);
    }

    /**
     * 添加
     * @param statisticsContent statisticsContent
     * @param callback callback
     */
    public void addOrUpdateStatisticsContent(StatisticsContent statisticsContent, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // Statistics content, VIP-only.
        getHttpService().addOrUpdateStatisticsContent(MyApplication.getInstance().getVerifyToken(), statisticsContent).enqueue(callback);
    }

    /**
     * 删除
     * @param statisticsContent statisticsContent
     * @param callback callback
     */
    public void deleteStatisticsContent(StatisticsContent statisticsContent, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteStatisticsContent(MyApplication.getInstance().getVerifyToken(), statisticsContent).enqueue(callback);
    }

    /**
     * 添加
     * @param aiType aiType
     * @param callback callback
     */
    public void addOrUpdateAiType(AiType aiType, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // AI type rows, VIP-only.
        getHttpService().addOrUpdateAiType(MyApplication.getInstance().getVerifyToken(), aiType).enqueue(callback);
    }

    /**
     * 删除
     * @param aiType aiType
     * @param callback callback
     */
    public void deleteAiType(AiType aiType, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteAiType(MyApplication.getInstance().getVerifyToken(), aiType).enqueue(callback);
    }

    /**
     * 添加
     * @param billGroup billGroup
     * @param callback callback
     */
    public void addOrUpdateBillGroup(HttpBillGroup billGroup, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // Bill groups, VIP-only.
        getHttpService().addOrUpdateBillGroup(MyApplication.getInstance().getVerifyToken(), billGroup).enqueue(callback);
    }

    /**
     * 删除
     * @param billGroup billGroup
     * @param callback callback
     */
    public void deleteBillGroup(HttpBillGroup billGroup, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteBillGroup(MyApplication.getInstance().getVerifyToken(), billGroup).enqueue(callback);
    }

    /**
     * 添加
     * @param stockInfo stockInfo
     * @param callback callback
     */
    public void addOrUpdateStockInfo(StockInfo stockInfo, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // Stock info rows, VIP-only.
        getHttpService().addOrUpdateStockInfo(MyApplication.getInstance().getVerifyToken(), stockInfo).enqueue(callback);
    }

    /**
     * 删除
     * @param stockInfo stockInfo
     * @param callback callback
     */
    public void deleteStockInfo(StockInfo stockInfo, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteStockInfo(MyApplication.getInstance().getVerifyToken(), stockInfo).enqueue(callback);
    }

    /**
     * 添加
     * @param stockAsset stockAsset
     * @param callback callback
     */
    public void addOrUpdateStockAsset(HttpStockAsset stockAsset, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        // Stock assets go out as HttpStockAsset under the same gate.
        getHttpService().addOrUpdateStockAsset(MyApplication.getInstance().getVerifyToken(), stockAsset).enqueue(callback);
    }

    /**
     * 删除
     * @param stockAsset stockAsset
     * @param callback callback
     */
    public void deleteStockAsset(HttpStockAsset stockAsset, MyCallback<CommonBaseJson<String>> callback) {
        if (!SettingAction.isVip()) {
            callback.onFailure(new Throwable());
            return;
        }
        getHttpService().deleteStockAsset(MyApplication.getInstance().getVerifyToken(), stockAsset).enqueue(callback);
    }

    /**
     * 添加
     * @param themeCustom themeCustom
     * @param callback callback
     */
    public void addOrUpdateThemeCustom(ThemeCustom themeCustom, MyCallback<CommonBaseJson<String>> callback) {
        // Custom themes carry no gate.
        getHttpService().addOrUpdateThemeCustom(MyApplication.getInstance().getVerifyToken(), themeCustom).enqueue(callback);
    }

    /**
     * 删除
     * @param themeCustom themeCustom
     * @param callback callback
     */
    public void deleteThemeCustom(ThemeCustom themeCustom, MyCallback<CommonBaseJson<String>> callback) {
        getHttpService().deleteThemeCustom(MyApplication.getInstance().getVerifyToken(), themeCustom).enqueue(callback);
    }

    /**
     * 删除
     * @param userId userId
     * @param shareId shareId
     * @param callback callback
     */
    public void deleteCategoryShare(int userId, int shareId, MyCallback<CommonBaseJson<Boolean>> callback) {
        // Identified by userId and shareId rather than a body object; the reply is a Boolean.
        getHttpService().deleteCategoryShare(MyApplication.getInstance().getVerifyToken(), userId, shareId).enqueue(callback);
    }

    /**
     * 添加
     * @param categoryShare categoryShare
     * @param callback callback
     */
    public void addCategoryShare(CategoryShare categoryShare, MyCallback<CommonBaseJson<CategoryShare>> callback) {
        // The reply echoes a CategoryShare, so the caller receives what the server stored.
        getHttpService().addCategoryShare(MyApplication.getInstance().getVerifyToken(), categoryShare).enqueue(callback);
    }

    /**
     * 更新
     * @param categoryShare categoryShare
     * @param callback callback
     */
    public void updateCategoryShare(CategoryShare categoryShare, MyCallback<CommonBaseJson<CategoryShare>> callback) {
        getHttpService().updateCategoryShare(MyApplication.getInstance().getVerifyToken(), categoryShare).enqueue(callback);
    }

    /**
     * 获取
     * @param userId userId
     * @param shareId shareId
     * @param callback callback
     */
    public void getCategoryShare(int userId, int shareId, MyCallback<CommonBaseJson<CategoryShare>> callback) {
        // Fetches one share by user and share id.
        getHttpService().getCategoryShare(MyApplication.getInstance().getVerifyToken(), userId, shareId).enqueue(callback);
    }

    /**
     * 查询收藏
     * @param userId userId
     * @param callback callback
     */
    public void getCollectCategoryShare(int userId, MyCallback<CommonBaseJson<List<CategoryShareDetail>>> callback) {
        // Returns detailed entries rather than plain CategoryShare objects.
        getHttpService().getCollectCategoryShare(MyApplication.getInstance().getVerifyToken(), userId).enqueue(callback);
    }

    /**
     * 查询共享账本
     * @param userId userId
     * @param callback callback
     */
    public void getShareAccount(int userId, MyCallback<CommonBaseJson<List<AccountBook>>> callback) {
        // Returns shared account books as AccountBook entities.
        getHttpService().getShareAccount(MyApplication.getInstance().getVerifyToken(), userId).enqueue(callback);
    }

    /**
     * 收藏分享
     * @param userId userId
     * @param shareId shareId
     * @param callback callback
     */
    public void collectCategoryShare(int userId, int shareId, MyCallback<CommonBaseJson<Boolean>> callback) {
        // Collect and cancel take the same two ids and answer with a Boolean.
        getHttpService().collectCategoryShare(MyApplication.getInstance().getVerifyToken(), userId, shareId).enqueue(callback);
    }

    /**
     * 取消收藏分享
     * @param userId userId
     * @param shareId shareId
     * @param callback callback
     */
    public void cancelCollectCategoryShare(int userId, int shareId, MyCallback<CommonBaseJson<Boolean>> callback) {
        getHttpService().cancelCollectCategoryShare(MyApplication.getInstance().getVerifyToken(), userId, shareId).enqueue(callback);
    }

    /**
     * 查询
     * @param keyword keyword
     * @param callback callback
     */
    public void getAllShareList(int userId, int page, int count, String keyword, MyCallback<CommonBaseJson<List<CategoryShareDetail>>> callback) {
        // TextUtils.isEmpty is true for null and for an empty string, so both use the keyless
        // endpoint. Example: a null keyword goes to getAllShareList, while "food" goes to
        // getAllShareListWithKey with the same page and count.
        if (TextUtils.isEmpty(keyword)) {
            getHttpService().getAllShareList(MyApplication.getInstance().getVerifyToken(), userId, page, count).enqueue(callback);
        } else {
            getHttpService().getAllShareListWithKey(MyApplication.getInstance().getVerifyToken(), userId, page, count, keyword).enqueue(callback);
        }
    }

    /**
     * 查询
     * @param userId userId
     * @param callback callback
     */
    public void getShareListSelf(int userId, MyCallback<CommonBaseJson<List<CategoryShare>>> callback) {
        // The user's own shares as plain CategoryShare objects, not detail entries.
        getHttpService().getShareListSelf(MyApplication.getInstance().getVerifyToken(), userId).enqueue(callback);
    }

    /**
     * 添加
     * @param themeShare themeShare
     * @param callback callback
     */
    public void addThemeShare(ThemeShare themeShare, MyCallback<CommonBaseJson<ThemeShare>> callback) {
        // Theme shares mirror the category share calls, returning the stored ThemeShare.
        getHttpService().addThemeShare(MyApplication.getInstance().getVerifyToken(), themeShare).enqueue(callback);
    }

    /**
     * 更新
     * @param themeShare themeShare
     * @param callback callback
     */
    public void updateThemeShare(ThemeShare themeShare, MyCallback<CommonBaseJson<ThemeShare>> callback) {
        getHttpService().updateThemeShare(MyApplication.getInstance().getVerifyToken(), themeShare).enqueue(callback);
    }

    /**
     * 获取
     * @param userId userId
     * @param shareId shareId
     * @param callback callback
     */
    public void getThemeShare(int userId, int shareId, MyCallback<CommonBaseJson<ThemeShare>> callback) {
        // Fetches one theme share by user and share id.
        getHttpService().getThemeShare(MyApplication.getInstance().getVerifyToken(), userId, shareId).enqueue(callback);
    }

    /**
     * 查询
     * @param userId userId
     * @param callback callback
     */
    public void getThemeShareListSelf(int userId, MyCallback<CommonBaseJson<List<ThemeShare>>> callback) {
        getHttpService().getThemeShareListSelf(MyApplication.getInstance().getVerifyToken(), userId).enqueue(callback);
    }

    /**
     * 删除
     * @param userId userId
     * @param shareId shareId
     * @param callback callback
     */
    public void deleteThemeShare(int userId, int shareId, MyCallback<CommonBaseJson<Boolean>> callback) {
        getHttpService().deleteThemeShare(MyApplication.getInstance().getVerifyToken(), userId, shareId).enqueue(callback);
    }

    /**
     * 查询
     * @param keyword keyword
     * @param callback callback
     */
    public void getAllThemeShareList(int userId, int page, int count, String keyword, MyCallback<CommonBaseJson<List<ThemeShareDetail>>> callback) {
        // Same null-or-empty keyword split as getAllShareList, on the theme endpoints.
        if (TextUtils.isEmpty(keyword)) {
            getHttpService().getAllThemeShareList(MyApplication.getInstance().getVerifyToken(), userId, page, count).enqueue(callback);
        } else {
            getHttpService().getAllThemeShareListWithKey(MyApplication.getInstance().getVerifyToken(), userId, page, count, keyword).enqueue(callback);
        }
    }

    /**
     * 查询收藏
     * @param userId userId
     * @param callback callback
     */
    public void getCollectThemeShare(int userId, MyCallback<CommonBaseJson<List<ThemeShareDetail>>> callback) {
        getHttpService().getCollectThemeShare(MyApplication.getInstance().getVerifyToken(), userId).enqueue(callback);
    }

    /**
     * 收藏分享
     * @param userId userId
     * @param shareId shareId
     * @param callback callback
     */
    public void collectThemeShare(int userId, int shareId, MyCallback<CommonBaseJson<Boolean>> callback) {
        getHttpService().collectThemeShare(MyApplication.getInstance().getVerifyToken(), userId, shareId).enqueue(callback);
    }

    /**
     * 取消收藏分享
     * @param userId userId
     * @param shareId shareId
     * @param callback callback
     */
    public void cancelCollectThemeShare(int userId, int shareId, MyCallback<CommonBaseJson<Boolean>> callback) {
        getHttpService().cancelCollectThemeShare(MyApplication.getInstance().getVerifyToken(), userId, shareId).enqueue(callback);
    }

    /**
     * 获取待同意
     * @param callback callback
     */
    public void getWaitAgreeShareList(MyCallback<CommonBaseJson<List<ThemeShareDetail>>> callback) {
        // The current user's id is read inline, so a logged-in user is needed.
        getHttpService().getWaitAgreeShareList(MyApplication.getInstance().getVerifyToken(), MyApplication.getInstance().getCurrentUser().getId()).enqueue(callback);
    }

    /**
     * 同意
     * @param themeShare themeShare
     * @param callback callback
     */
    public void agreeThemeShare(ThemeShare themeShare, MyCallback<CommonBaseJson<Boolean>> callback) {
        // Identifies the share by getShareCode, not by its id, next to the current user's id.
        getHttpService().agreeThemeShare(MyApplication.getInstance().getVerifyToken(), MyApplication.getInstance().getCurrentUser().getId(), themeShare.getShareCode()).enqueue(callback);
    }

    /**
     * 拒绝
     * @param themeShare themeShare
     * @param callback callback
     */
    public void disagreeThemeShare(ThemeShare themeShare, MyCallback<CommonBaseJson<Boolean>> callback) {
        // Same arguments as agreeThemeShare, sent to the disagree endpoint.
        getHttpService().disagreeThemeShare(MyApplication.getInstance().getVerifyToken(), MyApplication.getInstance().getCurrentUser().getId(), themeShare.getShareCode()).enqueue(callback);
    }

    /**
     * 获取活动
     * @param callback callback
     */
    public void getActivityInfo(MyCallback<CommonBaseJson<List<ActivityInfo>>> callback) {
        // Activity info comes from the assist host with no arguments.
        getHttpAssistService().getActivityInfo().enqueue(callback);
    }

    /**
     * 基金实时数据
     * @param code 基金代码
     * @param parameters 参数
     * @param key key
     */
    public void fundMonetaryQuery(String code, String parameters, String key, Callback<JsonObject> callback) {
        // Uses a plain Retrofit Callback: the body is decoded straight into JsonObject with no
        // CommonBaseJson envelope.
        getFundQueryService().fundMonetaryQuery(code, parameters, key).enqueue(callback);
    }

    /**
     * 基金实时数据
     */
    public void fundQuery(String code, String parameters, String key, Callback<FundInfo> callback) {
        // Three-string overload on the fund query host, decoded into FundInfo; the one-string
        // overload below uses the stock query host instead.
        getFundQueryService().fundQuery(code, parameters, key).enqueue(callback);
    }

    /**
     * 根据股票代码获取股票信息
     * @param codes 股票代码
     */
    public void stockQueryInfo(List<StockAsset> codes, Callback<String> callback) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < codes.size(); i++) {
            StockAsset stockAsset = codes.get(i);
            // The skip test reads getCode, while the appended value comes from getCurrentCode, so
            // an entry is left out only when getCode is empty.
            if (TextUtils.isEmpty(stockAsset.getCode())) {
                continue;
            }
            // The separator goes before every entry except the first one written, so the string is
            // joined without a trailing comma even when later entries are skipped.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            // 资产类型 24 同时查询 nf_ 与 hf_ 两种代码
            if (stockAsset.getAssetType() == StockAsset.TYPE_FUTURE) {
                // Both prefixes are stripped first and then each is added back once, so either
                // input form gives the same pair. Example: "hf_AB" gives "nf_AB,hf_AB".
                stringBuilder.append("nf_").append(stockAsset.getCurrentCode().replace("nf_", "").replace("hf_", ""));
                stringBuilder.append(",").append("hf_").append(stockAsset.getCurrentCode().replace("nf_", "").replace("hf_", ""));
            } else {
                stringBuilder.append(stockAsset.getCurrentCode());
            }
        }
        // An empty list, or one whose entries are all skipped, still sends a request with an empty
        // code string. Example: entries with current codes "x1", a skipped one, and future "nf_AB"
        // give "x1,nf_AB,hf_AB".
        getStockQueryService().stockQueryInfo(stringBuilder.toString()).enqueue(callback);
    }

    /**
     * 根据股票代码获取股票信息
     * @param codes 股票代码
     */
    public void stockQueryCodeInfo(List<String> codes, Callback<String> callback) {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins every code with no skipping or prefix handling. Example: ["a","b","c"] becomes
        // "a,b,c" and an empty list becomes "".
        for (int i = 0; i < codes.size(); i++) {
            stringBuilder.append(codes.get(i));
            if (i < codes.size() - 1) {
                stringBuilder.append(",");
            }
        }
        getStockQueryService().stockQueryInfo(stringBuilder.toString()).enqueue(callback);
    }

    /**
     * 根据股票代码获取股票信息
     * @param code 股票代码
     */
    public void fundQuery(String code, Callback<String> callback) {
        // Passes one code to the stock query endpoint as a raw String, so this overload returns
        // text while the three-string fundQuery returns FundInfo.
        getStockQueryService().stockQueryInfo(code).enqueue(callback);
    }

    /**
     * 根据股票代码获取股票信息
     * @param code 股票代码
     */
    public void stockQueryInfoTT(String code, String region, String token, Callback<String> callback) {
        // code, region and token all come from the caller, and the reply stays a raw String.
        getTTStockInfoService().getStockInfoTT(code, region, token).enqueue(callback);
    }

    /**
     * 搜索基金
     * @param keyWord keyWord
     */
    public void stockSearchFund(String keyWord, Callback<String> callback) {
        // The first argument is a fixed comma-separated type list; monetaryStockSearchFund and
        // stockSearchFuture call the same endpoint with other lists.
        getStockSearchService().stockSearchFund("21,22,23,25,26,27,201", keyWord).enqueue(callback);
    }

    /**
     * 搜索货币基金
     * @param keyWord keyWord
     */
    public void monetaryStockSearchFund(String keyWord, Callback<String> callback) {
        // Same endpoint as stockSearchFund with a one-value type list.
        getStockSearchService().stockSearchFund("24", keyWord).enqueue(callback);
    }

    /**
     * 搜索期货
     * @param keyWord keyWord
     */
    public void stockSearchFuture(String keyWord, Callback<String> callback) {
        // Same endpoint with the list used for futures search.
        getStockSearchService().stockSearchFund("85,86,87,88", keyWord).enqueue(callback);
    }

    /**
     * 搜索所有
     * @param keyWord keyWord
     */
    public void stockSearchAll(String keyWord, Callback<String> callback) {
        // A separate endpoint that takes only the keyword, with no type list.
        getStockSearchService().stockSearchAll(keyWord).enqueue(callback);
    }

    /**
     * 搜索
     * @param keyWord keyWord
     */
    public void stockSearchTT(String keyWord, Callback<String> callback) {
        // Searches on the TT query service, returning raw text.
        getTTStockQueryService().stockSearchTT(keyWord).enqueue(callback);
    }

    /**
     * 获取法定节假日
     * @param callback callback
     */
    public void getLegalHoliday(int year, MyCallback<CommonBaseJson<LegalHoliday>> callback) {
        // Only the year is sent; the reply is decoded into LegalHoliday.
        getHttpService().getLegalHoliday(year).enqueue(callback);
    }

    /**
     * 华为 ocr
     */
    public void huaweiOcr(String token, JsonObject requestBody, Callback<HuaweiOcr> callback) {
        // The token and request body come from the caller, and no verify token is added for this
        // host.
        getHuaweiAiOcrService().huaweiOcr(token, requestBody).enqueue(callback);
    }

    /**
     * Sends an email through the assist host with a String map of address, title and content, with
     * no verify token or gate.
     */
    public void sendEmail(String email, String title, String content, MyCallback<CommonBaseJson<String>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("title", title);
        map.put("content", content);
        getHttpAssistService().sendEmail(map).enqueue(callback);
    }

    public void getMailInfo(MyCallback<CommonBaseJson<MailInfo>> callback) {
        // Only the verify token is sent; the reply is decoded into MailInfo.
        getHttpAssistService().getMailInfo(MyApplication.getInstance().getVerifyToken()).enqueue(callback);
    }

    public void getGoldPriceRecentTwoMonths(MyCallback<CommonBaseJson<List<GoldPrice>>> callback) {
        // No arguments; the reply is a list of GoldPrice rows.
        getHttpAssistService().getGoldPriceRecentTwoMonths().enqueue(callback);
    }

    public void getGoldRealtimePrice(MyCallback<CommonBaseJson<JsonObject>> callback) {
        // Returns an untyped JsonObject for the realtime price.
        getHttpAssistService().getGoldRealtimePrice().enqueue(callback);
    }

    /**
     * 解析账单信息
     *
     * @param resultJson 结果json
     * @param callback   结果回调
     */
    public void analysisBillInfo(String resultJson, MyCallback<CommonBaseJson<BillInfo>> callback) {
        // Every slash is removed before sending, not only leading ones. Example: "a/b/c" goes out
        // as "abc". A null resultJson throws here before any request.
        getHttpService().analysisBillInfo(resultJson.replace("/", "")).enqueue(callback);
    }

    public void analysisBillInfo(List<String> resultList, MyCallback<CommonBaseJson<String>> callback) {
        // The list overload sends the strings unchanged and receives a String, not a BillInfo.
        getHttpService().analysisBillInfo(resultList).enqueue(callback);
    }
}
