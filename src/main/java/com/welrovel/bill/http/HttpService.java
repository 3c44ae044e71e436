package com.welrovel.bill.http;

import com.google.gson.JsonObject;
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
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpService {

    /**
     * 请求最新应用信息
     * @return response
     */
    @GET("__g229__")
    Call<CommonBaseJson<Version>> getVersion();

    /**
     * 请求vip价格列表
     * @return response
     */
    @GET("__g230__")
    Call<CommonBaseJson<Vip>> getVip();

    /**
     * 添加用户vip信息
     * @param vipInfo vipInfo
     * @return code
     */
    @POST("__g240__")
    Call<CommonBaseJson<String>> addVipInfo(@Body VipInfo vipInfo);

    /**
     * 付款验证
     * @param orderData orderData
     * @return json
     */
    @POST("__g231__")
    Call<CommonBaseJson<String>> payVipAlipayMonth(@Body String orderData);

    /**
     * 付款验证
     * @param orderData orderData
     * @return json
     */
    @POST("__g232__")
    Call<CommonBaseJson<String>> payVipAlipayYear(@Body String orderData);

    /**
     * 付款验证
     * @param orderData orderData
     * @return json
     */
    @POST("__g233__")
    Call<CommonBaseJson<String>> payVipAlipayForever(@Body String orderData);

    /**
     * 购买终身会员
     * @param orderData orderData
     * @return response
     */
    @POST("__g236__")
    Call<CommonBaseJson<String>> payVipWeixinForever(@Body String orderData);

    /**
     * 购买年会员
     * @param orderData orderData
     * @return response
     */
    @POST("__g235__")
    Call<CommonBaseJson<String>> payVipWeixinYear(@Body String orderData);

    /**
     * 购买月会员
     * @param orderData orderData
     * @return response
     */
    @POST("__g234__")
    Call<CommonBaseJson<String>> payVipWeixinMonth(@Body String orderData);

    /**
     * 设置vip
     * @param orderData orderData
     * @return response
     */
    @POST("__g237__")
    Call<CommonBaseJson<User>> setVip(@Body String orderData);

    /**
     * cdk兑换
     * @param token token
     * @param cdk cdk
     * @return response
     */
    @GET("__g238__{token}/{cdkNumber}")
    Call<CommonBaseJson<User>> useCdk(@Path("token") String token, @Path("cdkNumber") String cdk);

    /**
     * 获取联系方式
     * @return response
     */
    @POST("__g241__")
    Call<CommonBaseJson<ContactInfo>> getContactInfo();

    /**
     * 获取广告资源
     */
    @GET("__g239__")
    Call<CommonBaseJson<Ad>> getAd();

    /**
     * 请求支付列表
     * @param userId 用户id
     * @return response
     */
    @GET("__g110__{userId}")
    Call<CommonBaseJson<List<VipInfo>>> getPayOrder(@Header("token") String token, @Path("userId") int userId);

    /**
     * 获取会员信息
     * @param userId 用户id
     * @return response
     */
    @GET("__g109__{userId}")
    Call<CommonBaseJson<HttpTemp>> getVipInfo(@Path("userId") int userId);

    /**
     * 获取会员剩余天数
     * @param userId 用户id
     * @param day day
     * @return response
     */
    @GET("__g111__{userId}/{day}")
    Call<CommonBaseJson<Boolean>> checkVip(@Header("token") String token, @Path("userId") int userId, @Path("day") int day);

    /**
     * 获取账本图标
     * @return jsonstring
     */
    @GET("__g116__")
    Call<CommonBaseJson<List<String>>> getBookIcon();

    /**
     * 获取分类图标
     * @return jsonstring
     */
    @GET("__g114__")
    Call<CommonBaseJson<List<TypeIcon>>> getTypeIcon();

    /**
     * 上传常用年份
     * @param jsonString jsonstring
     * @return response
     */
    @POST("__g100__")
    Call<CommonBaseJson<String>> addYearInfo(@Body YearInfo jsonString);

    /**
     * 图片识别
     * @param data data
     * @return response
     */
    @FormUrlEncoded
    @POST("__g102__")
    Call<CommonBaseJson<AiResult>> recognizeImage(@Header("token") String token, @FieldMap Map<String, Object> data);

    /**
     * 账单识别
     * @param data data
     * @return response
     */
    @FormUrlEncoded
    @POST("__g103__")
    Call<CommonBaseJson<AiResult>> recognizeBills(@Header("token") String token, @FieldMap Map<String, Object> data);

    /**
     * 分析账单
     * @param billInfo 账单文本
     * @return response
     */
    @GET("__g112__{billStr}")
    Call<CommonBaseJson<BillInfo>> analysisBillInfo(@Path("billStr") String billInfo);

    /**
     * 分析账单
     * @param billInfos 账单文本
     * @return response
     */
    @POST("__g113__")
    Call<CommonBaseJson<String>> analysisBillInfo(@Body List<String> billInfos);

    /**
     * 获取语音识别token
     * @param token token
     * @param userId userId
     */
    @GET("__g108__{userId}")
    Call<CommonBaseJson<SpeechToken>> getSpeechToken(@Header("token") String token, @Path("userId") int userId);

    /**
     * 获取华为ocr识别token
     * @param token token
     * @param userId userId
     */
    @GET("__g107__{userId}")
    Call<CommonBaseJson<String>> getOcrToken(@Header("token") String token, @Path("userId") int userId);

    /**
     * 上传用户PayToken
     * @param data data
     * @return response
     */
    @FormUrlEncoded
    @POST("__g106__")
    Call<CommonBaseJson<String>> payApple(@Header("token") String token, @FieldMap Map<String, Object> data);

    /**
     * 扫码登录更新状态
     * @param token token
     * @param userId userId
     * @param signInfo signInfo
     * @return response
     */
    @GET("__g118__{userId}/{signInfo}")
    Call<CommonBaseJson<String>> updateScanLogin(@Header("token") String token, @Path("userId") int userId, @Path("signInfo") String signInfo);

    /**
     * 获取用户数据
     * @param token token
     * @param userId userId
     * @param updateTime 数据更新时间
     * @return response
     */
    @GET("__g157__{userId}/{updateTime}")
    Call<CommonBaseJson<JsonObject>> getUpdateData(@Header("token") String token, @Path("userId") int userId, @Path("updateTime") long updateTime);

    /**
     * 获取资产数据
     * @param token token
     * @param userId userId
     * @param updateTime 更新时间
     * @return response
     */
    @GET("__g161__{userId}/{updateTime}")
    Call<CommonBaseJson<List<HttpAsset>>> getAsset(@Header("token") String token, @Path("userId") int userId, @Path("updateTime") long updateTime);

    /**
     * 获取资产同步时间
     * @param userId userId
     * @return response
     */
    @GET("__g156__{userId}")
    Call<CommonBaseJson<Long>> getAssetLastTime(@Path("userId") int userId);

    /**
     * 获取账单数量
     * @param userId userId
     * @return response
     */
    @GET("__g158__{userId}")
    Call<CommonBaseJson<Integer>> getBillCount(@Path("userId") int userId);

    /**
     * 上传更新资产数据
     * @param http http
     * @return response
     */
    @POST("__g162__")
    Call<CommonBaseJson<String>> addOrUpdateAsset(@Header("token") String token, @Body HttpAsset http);

    /**
     * 删除资产数据
     * @param http http
     * @return response
     */
    @POST("__g163__")
    Call<CommonBaseJson<String>> deleteAsset(@Header("token") String token, @Body HttpAsset http);

    /**
     * 上传更新资产账户修改历史
     * @param http http
     * @return response
     */
    @POST("__g180__")
    Call<CommonBaseJson<String>> addOrUpdateAssetHistory(@Header("token") String token, @Body AssetHistory http);

    /**
     * 删除资产账户修改历史
     * @param http http
     * @return response
     */
    @POST("__g181__")
    Call<CommonBaseJson<String>> deleteAssetHistory(@Header("token") String token, @Body AssetHistory http);

    /**
     * 批量上传更新资产账户修改历史
     * @param httpList httpList
     * @return response
     */
    @POST("__g182__")
    Call<CommonBaseJson<List<AssetHistory>>> addOrUpdateAssetHistoryList(@Header("token") String token, @Body List<AssetHistory> httpList);

    /**
     * 批量删除资产账户修改历史
     * @param httpList httpList
     * @return response
     */
    @POST("__g183__")
    Call<CommonBaseJson<List<AssetHistory>>> deleteAssetHistoryList(@Header("token") String token, @Body List<AssetHistory> httpList);

    /**
     * 上传更新转账修改历史
     * @param http http
     * @return response
     */
    @POST("__g174__")
    Call<CommonBaseJson<String>> addOrUpdateTransfer(@Header("token") String token, @Body Transfer http);

    /**
     * 删除转账
     * @param http http
     * @return response
     */
    @POST("__g175__")
    Call<CommonBaseJson<String>> deleteTransfer(@Header("token") String token, @Body Transfer http);

    /**
     * 上传更新自动赋值
     * @param http http
     * @return response
     */
    @POST("__g176__")
    Call<CommonBaseJson<String>> addOrUpdateAutoParameter(@Header("token") String token, @Body HttpAutoParameter http);

    /**
     * 上传更新自动赋值删除历史
     * @param http http
     * @return response
     */
    @POST("__g177__")
    Call<CommonBaseJson<String>> deleteAutoParameter(@Header("token") String token, @Body HttpAutoParameter http);

    /**
     * 上传更新周期性账单
     * @param http http
     * @return response
     */
    @POST("__g178__")
    Call<CommonBaseJson<String>> addOrUpdateCycle(@Header("token") String token, @Body HttpCycle http);

    /**
     * 删除周期性账单
     * @param http http
     * @return response
     */
    @POST("__g179__")
    Call<CommonBaseJson<String>> deleteCycle(@Header("token") String token, @Body HttpCycle http);

    /**
     * 上传更新账单修改历史
     * @param http http
     * @return response
     */
    @POST("__g152__")
    Call<CommonBaseJson<String>> addOrUpdateBill(@Header("token") String token, @Body HttpBill http);

    /**
     * 删除账单
     * @param http http
     * @return response
     */
    @POST("__g153__")
    Call<CommonBaseJson<String>> deleteBill(@Header("token") String token, @Body HttpBill http);

    /**
     * 批量上传更新账单
     * @param httpList httpList
     * @return response
     */
    @POST("__g154__")
    Call<CommonBaseJson<List<HttpBill>>> addOrUpdateBillList(@Header("token") String token, @Body List<HttpBill> httpList);

    /**
     * 批量删除账单
     * @param httpList httpList
     * @return response
     */
    @POST("__g155__")
    Call<CommonBaseJson<List<HttpBill>>> deleteBillList(@Header("token") String token, @Body List<HttpBill> httpList);

    /**
     * 上传更新账单标签修改历史
     * @param http http
     * @return response
     */
    @POST("__g144__")
    Call<CommonBaseJson<String>> addOrUpdateTag(@Header("token") String token, @Body HttpTag http);

    /**
     * 删除账单标签
     * @param http http
     * @return response
     */
    @POST("__g145__")
    Call<CommonBaseJson<String>> deleteTag(@Header("token") String token, @Body HttpTag http);

    /**
     * 上传更新预算修改历史
     * @param http http
     * @return response
     */
    @POST("__g146__")
    Call<CommonBaseJson<String>> addOrUpdateBudget(@Header("token") String token, @Body Budget http);

    /**
     * 删除预算
     * @param http http
     * @return response
     */
    @POST("__g147__")
    Call<CommonBaseJson<String>> deleteBudget(@Header("token") String token, @Body Budget http);

    /**
     * 上传更新二级分类修改历史
     * @param http http
     * @return response
     */
    @POST("__g150__")
    Call<CommonBaseJson<String>> addOrUpdateChildCategory(@Header("token") String token, @Body HttpChildCategory http);

    /**
     * 删除二级分类
     * @param http http
     * @return response
     */
    @POST("__g151__")
    Call<CommonBaseJson<String>> deleteChildCategory(@Header("token") String token, @Body ChildCategory http);

    /**
     * 上传更新一级分类修改历史
     * @param http http
     * @return response
     */
    @POST("__g148__")
    Call<CommonBaseJson<String>> addOrUpdateParentCategory(@Header("token") String token, @Body HttpParentCategory http);

    /**
     * 删除一级分类
     * @param http http
     * @return response
     */
    @POST("__g149__")
    Call<CommonBaseJson<String>> deleteParentCategory(@Header("token") String token, @Body ParentCategory http);

    /**
     * 上传更新AI类型修改历史
     * @param http http
     * @return response
     */
    @POST("__g159__")
    Call<CommonBaseJson<String>> addOrUpdateAiType(@Header("token") String token, @Body AiType http);

    /**
     * 删除AI类型
     * @param http http
     * @return response
     */
    @POST("__g160__")
    Call<CommonBaseJson<String>> deleteAiType(@Header("token") String token, @Body AiType http);

    /**
     * 上传更新账单导入渠道修改历史
     * @param http http
     * @return response
     */
    @POST("__g164__")
    Call<CommonBaseJson<String>> addOrUpdateBillImport(@Header("token") String token, @Body HttpBillImport http);

    /**
     * 删除账单导入渠道
     * @param http http
     * @return response
     */
    @POST("__g165__")
    Call<CommonBaseJson<String>> deleteBillImport(@Header("token") String token, @Body HttpBillImport http);

    /**
     * 上传更新报销修改历史
     * @param http http
     * @return response
     */
    @POST("__g168__")
    Call<CommonBaseJson<String>> addOrUpdateReimbursement(@Header("token") String token, @Body HttpReimbursement http);

    /**
     * 删除报销
     * @param http http
     * @return response
     */
    @POST("__g169__")
    Call<CommonBaseJson<String>> deleteReimbursement(@Header("token") String token, @Body HttpReimbursement http);

    /**
     * 上传更新账单文件修改历史
     * @param http http
     * @return response
     */
    @POST("__g170__")
    Call<CommonBaseJson<String>> addOrUpdateBillFile(@Header("token") String token, @Body BillFile http);

    /**
     * 删除账单文件
     * @param http http
     * @return response
     */
    @POST("__g171__")
    Call<CommonBaseJson<String>> deleteBillFile(@Header("token") String token, @Body BillFile http);

    /**
     * 上传更新分类预算修改历史
     * @param http http
     * @return response
     */
    @POST("__g172__")
    Call<CommonBaseJson<String>> addOrUpdateCategoryBudget(@Header("token") String token, @Body CategoryBudget http);

    /**
     * 删除分类预算
     * @param http http
     * @return response
     */
    @POST("__g173__")
    Call<CommonBaseJson<String>> deleteCategoryBudget(@Header("token") String token, @Body CategoryBudget http);

    /**
     * 获取账单更新数据
     * @param token token
     * @param userId userId
     * @param accountId accountId
     * @param updateTime updateTime
     * @return response
     */
    @GET("__g249__{userId}/{accountBookId}/{updateTime}")
    Call<CommonBaseJson<JsonObject>> getAccountBillPage(@Header("token") String token, @Path("userId") int userId, @Path("accountBookId") long accountId, @Path("updateTime") long updateTime);

    /**
     * 计算法定节假日
     * @param year year
     * @return response
     */
    @GET("__g115__{year}")
    Call<CommonBaseJson<LegalHoliday>> getLegalHoliday(@Path("year") int year);

    /**
     * 上传更新模块账单修改历史
     * @param http http
     * @return response
     */
    @POST("__g190__")
    Call<CommonBaseJson<String>> addOrUpdateModuleBill(@Header("token") String token, @Body HttpModuleBill http);

    /**
     * 删除模块账单
     * @param http http
     * @return response
     */
    @POST("__g191__")
    Call<CommonBaseJson<String>> deleteModuleBill(@Header("token") String token, @Body HttpModuleBill http);

    /**
     * 上传更新退款修改历史
     * @param http http
     * @return response
     */
    @POST("__g192__")
    Call<CommonBaseJson<String>> addOrUpdateRefund(@Header("token") String token, @Body HttpRefund http);

    /**
     * 删除退款
     * @param http http
     * @return response
     */
    @POST("__g193__")
    Call<CommonBaseJson<String>> deleteRefund(@Header("token") String token, @Body HttpRefund http);

    /**
     * 上传更新分期修改历史
     * @param http http
     * @return response
     */
    @POST("__g188__")
    Call<CommonBaseJson<String>> addOrUpdateInstalment(@Header("token") String token, @Body Instalment http);

    /**
     * 删除分期
     * @param http http
     * @return response
     */
    @POST("__g189__")
    Call<CommonBaseJson<String>> deleteInstalment(@Header("token") String token, @Body Instalment http);

    /**
     * 上传更新预算隐藏修改历史
     * @param http http
     * @return response
     */
    @POST("__g186__")
    Call<CommonBaseJson<String>> addOrUpdateBudgetHide(@Header("token") String token, @Body BudgetHide http);

    /**
     * 删除预算隐藏
     * @param http http
     * @return response
     */
    @POST("__g187__")
    Call<CommonBaseJson<String>> deleteBudgetHide(@Header("token") String token, @Body BudgetHide http);

    /**
     * 上传更新借贷修改历史
     * @param http http
     * @return response
     */
    @POST("__g184__")
    Call<CommonBaseJson<String>> addOrUpdateLend(@Header("token") String token, @Body Lend http);

    /**
     * 删除借贷
     * @param http http
     * @return response
     */
    @POST("__g185__")
    Call<CommonBaseJson<String>> deleteLend(@Header("token") String token, @Body Lend http);

    /**
     * 获取应用列表
     */
    @GET("__g126__")
    Call<CommonBaseJson<List<App>>> getApp();

    /**
     * 获取应用通知
     * @param platform platform
     * @return response
     */
    @GET("__g117__{platform}")
    Call<CommonBaseJson<AppNotify>> getAppNotify(@Path("platform") int platform);

    /**
     * 获取文件邮件地址
     */
    @GET("__g105__")
    Call<CommonBaseJson<MailInfo>> getMailInfo(@Header("token") String token);

    /**
     * 获取所有分类图标
     */
    @GET("__g104__{userId}")
    Call<CommonBaseJson<IconInfo>> getCategoryInfo(@Header("token") String token, @Path("userId") int userId);

    /**
     * 发送邮件
     */
    @POST("__g101__")
    @FormUrlEncoded
    Call<CommonBaseJson<String>> sendEmail(@FieldMap Map<String, String> data);

    /**
     * 获取删除历史
     */
    @GET("__g228__{userId}/{updateTime}")
    Call<CommonBaseJson<List<DeleteHistory>>> getDeleteHistory(@Header("token") String token, @Path("userId") int userId, @Path("updateTime") long updateTime);

    /**
     * 邮箱注册
     */
    @POST("__g133__")
    @FormUrlEncoded
    Call<CommonBaseJson<User>> registerEmail(@FieldMap Map<String, Object> data);

    /**
     * 点击重新发送, 重发校验码
     * @param email email
     * @return response
     */
    @GET("__g119__{email}")
    Call<CommonBaseJson<String>> sendEmailCode(@Path("email") String email);

    /**
     * 验证邮箱是否存在
     * @param email email
     * @return response
     */
    @GET("__g130__{email}")
    Call<CommonBaseJson<String>> existEmail(@Path("email") String email);

    /**
     * 验证微信token是否存在
     * @param token token
     * @return response
     */
    @GET("__g127__{token}")
    Call<CommonBaseJson<Exist>> existWechatToken(@Path("token") String token);

    /**
     * 验证微博token是否存在
     * @param token token
     * @return response
     */
    @GET("__g128__{token}")
    Call<CommonBaseJson<Exist>> existWeiboToken(@Path("token") String token);

    /**
     * 验证QQ token是否存在
     * @param token token
     * @return response
     */
    @GET("__g129__{token}")
    Call<CommonBaseJson<Exist>> existQqToken(@Path("token") String token);

    /**
     * 获取用户信息
     * @param email email
     * @return response
     */
    @POST("__g131__")
    @FormUrlEncoded
    Call<CommonBaseJson<User>> getUserEmail(@FieldMap Map<String, String> email);

    /**
     * 获取用户信息
     * @param token token
     * @return response
     */
    @GET("__g121__{token}")
    Call<CommonBaseJson<User>> getUserWechat(@Path("token") String token);

    /**
     * 获取用户信息
     * @param token token
     * @return response
     */
    @GET("__g122__{token}")
    Call<CommonBaseJson<User>> getUserQQ(@Path("token") String token);

    /**
     * 获取用户信息
     * @param token token
     * @return response
     */
    @GET("__g123__{token}")
    Call<CommonBaseJson<User>> getUserWeibo(@Path("token") String token);

    /**
     * 第三方注册
     * @param thirdParty thirdParty
     * @return response
     */
    @POST("__g124__")
    Call<CommonBaseJson<User>> registerThirdParty(@Body ThirdParty thirdParty);

    /**
     * 获取用户邀请码
     * @param userId userId
     * @return response
     */
    @GET("__g138__{userId}")
    Call<CommonBaseJson<InvitationCode>> getInvitationCode(@Header("token") String token, @Path("userId") int userId);

    /**
     * 获取用户id获取邀请
     * @param userId userId
     * @return response
     */
    @GET("__g140__{userId}")
    Call<CommonBaseJson<Invitation>> getInvitation(@Header("token") String token, @Path("userId") int userId);

    /**
     * 获取用户id获取邀请列表
     * @param userId userId
     * @return response
     */
    @GET("__g141__{userId}")
    Call<CommonBaseJson<List<Invitation>>> getInvitations(@Header("token") String token, @Path("userId") int userId);

    /**
     * 添加邀请
     * @param invitation invitation
     * @return response
     */
    @POST("__g139__")
    Call<CommonBaseJson<String>> addInvitation(@Header("token") String token, @Body Invitation invitation);

    /**
     * 修改用户信息
     * @param data data
     * @return response
     */
    @POST("__g125__")
    Call<CommonBaseJson<User>> updateUserInfo(@Body User data);

    /**
     * 获取退款列表
     * @param userId userId
     * @return response
     */
    @GET("__g143__{userId}/{token}")
    Call<CommonBaseJson<List<OrderRefund>>> getRefundList(@Header("token") String token, @Path("userId") int userId, @Path("token") String payToken);

    /**
     * 订单退款
     * @param userId userId
     * @param payOrder payOrder
     * @return response
     */
    @GET("__g142__{userId}/{payOrder}")
    Call<CommonBaseJson<String>> refund(@Header("token") String token, @Path("userId") int userId, @Path("payOrder") String payOrder);

    /**
     * 根据用户id获取用户信息
     * @param data data
     * @return response
     */
    @POST("__g120__")
    @FormUrlEncoded
    Call<CommonBaseJson<User>> getUserInfoById(@Header("token") String token, @FieldMap Map<String, Object> data);

    /**
     * 修改密码
     * @param data data
     * @return response
     */
    @POST("__g134__")
    @FormUrlEncoded
    Call<CommonBaseJson<User>> modifyUserPassword(@FieldMap Map<String, String> data);

    /**
     * 通过验证码重置密码
     * @param data data
     * @return response
     */
    @POST("__g132__")
    @FormUrlEncoded
    Call<CommonBaseJson<User>> updateUserPasswordWithCode(@FieldMap Map<String, Object> data);

    /**
     * 注销用户
     * @param data data
     * @return response
     */
    @POST("__g135__")
    @FormUrlEncoded
    Call<CommonBaseJson<String>> deleteUser(@Header("token") String token, @FieldMap Map<String, Object> data);

    /**
     * 验证教育信息
     * @param data data
     * @return response
     */
    @POST("__g137__")
    @FormUrlEncoded
    Call<CommonBaseJson<User>> checkEdu(@Header("token") String token, @FieldMap Map<String, Object> data);

    /**
     * 清空用户数据
     * @param userId userId
     * @return response
     */
    @POST("__g136__{userId}/{token}")
    Call<CommonBaseJson<String>> clearUserInfo(@Header("token") String token, @Path("userId") int userId, @Path("token") String cleanCode);

    /**
     * 获取用户归属的账本列表
     * @param userId userId
     * @return response
     */
    @GET("__g244__{userId}")
    Call<CommonBaseJson<List<AccountBook>>> getShareAccount(@Header("token") String token, @Path("userId") int userId);

    /**
     * 获取账本的用户id列表
     * @param userId userId
     * @param accountId accountId
     * @return response
     */
    @GET("__g243__{userId}/{accountBookId}")
    Call<CommonBaseJson<List<Integer>>> getAccountMember(@Path("userId") int userId, @Path("accountBookId") long accountId);

    /**
     * 添加账本成员
     * @param userId userId
     * @param accountId accountId
     * @param addUserId addUserId
     * @return response
     */
    @GET("__g242__{userId}/{accountBookId}/{addUserId}")
    Call<CommonBaseJson<String>> addAccountMember(@Header("token") String token, @Path("userId") int userId, @Path("accountBookId") long accountId, @Path("addUserId") int addUserId);

    /**
     * 删除用户
     * @param userId userId
     * @param accountId accountId
     * @param deleteId deleteId
     * @return response
     */
    @GET("__g245__{userId}/{accountBookId}/{removeUserId}")
    Call<CommonBaseJson<String>> deleteAccountMember(@Header("token") String token, @Path("userId") int userId, @Path("accountBookId") long accountId, @Path("removeUserId") int deleteId);

    /**
     * 获取用户的详细信息
     * @param userId userId
     * @return response
     */
    @POST("__g246__")
    Call<CommonBaseJson<List<UserInfo>>> getUserInfo(@Body List<Integer> userId);

    /**
     * 添加修改账本
     * @param accountBook accountBook
     * @return response
     */
    @POST("__g166__")
    Call<CommonBaseJson<String>> addOrUpdateAccountBook(@Header("token") String token, @Body AccountBook accountBook);

    /**
     * 删除账本
     * @param accountBook accountBook
     * @return response
     */
    @POST("__g167__")
    Call<CommonBaseJson<String>> deleteAccountBook(@Header("token") String token, @Body AccountBook accountBook);

    /**
     * 获取账本账单列表
     * @param userId userId
     * @param accountId accountId
     * @param updateTime 更新时间
     * @return response
     */
    @GET("__g248__{userId}/{accountBookId}/{updateTime}")
    Call<CommonBaseJson<List<HttpBill>>> getAccountBill(@Header("token") String token, @Path("userId") int userId, @Path("accountBookId") long accountId, @Path("updateTime") long updateTime);

    /**
     * 获取账本删除历史
     * @param userId userId
     * @param accountId accountId
     * @param updateTime updateTime
     * @return response
     */
    @GET("__g250__{currentUserId}/{userId}/{accountBookId}/{updateTime}")
    Call<CommonBaseJson<List<DeleteHistory>>> getAccountDeleteHistory(@Header("token") String token, @Path("currentUserId") int currentUserId, @Path("userId") int userId, @Path("accountBookId") long accountId, @Path("updateTime") long updateTime);

    /**
     * 获取账本同步时间
     * @param userId userId
     * @param accountId accountId
     * @return response
     */
    @GET("__g247__{userId}/{accountBookId}")
    Call<CommonBaseJson<Long>> getAccountLastTime(@Path("userId") int userId, @Path("accountBookId") long accountId);

    /**
     * 获取账本预算
     * @param userId userId
     * @param bookId bookId
     * @return response
     */
    @GET("__g252__{userId}/{bookId}")
    Call<CommonBaseJson<List<Budget>>> getBudgetByBookId(@Header("token") String token, @Path("userId") int userId, @Path("bookId") long bookId);

    /**
     * 获取币种列表
     * @param userId userId
     * @return response
     */
    @GET("__g251__{userId}")
    Call<CommonBaseJson<List<Currency>>> getCurrencyData(@Header("token") String token, @Path("userId") int userId);

    /**
     * 上传更新投资收益修改历史
     * @param http http
     * @return response
     */
    @POST("__g209__")
    Call<CommonBaseJson<String>> addOrUpdateAssetIncome(@Header("token") String token, @Body AssetIncome http);

    /**
     * 删除投资收益
     * @param http http
     * @return response
     */
    @POST("__g210__")
    Call<CommonBaseJson<String>> deleteAssetIncome(@Header("token") String token, @Body AssetIncome http);

    /**
     * 上传更新定投修改历史
     * @param http http
     * @return response
     */
    @POST("__g211__")
    Call<CommonBaseJson<String>> addOrUpdateAssetFixedDeposit(@Header("token") String token, @Body AssetFixedDeposit http);

    /**
     * 删除定投
     * @param http http
     * @return response
     */
    @POST("__g212__")
    Call<CommonBaseJson<String>> deleteAssetFixedDeposit(@Header("token") String token, @Body AssetFixedDeposit http);

    /**
     * 上传更新账单关联修改历史
     * @param http http
     * @return response
     */
    @POST("__g213__")
    Call<CommonBaseJson<String>> addOrUpdateBillRelated(@Header("token") String token, @Body BillRelated http);

    /**
     * 删除账单关联
     * @param http http
     * @return response
     */
    @POST("__g214__")
    Call<CommonBaseJson<String>> deleteBillRelated(@Header("token") String token, @Body BillRelated http);

    /**
     * 上传更新统计管理修改历史
     * @param http http
     * @return response
     */
    @POST("__g217__")
    Call<CommonBaseJson<String>> addOrUpdateStatisticsContent(@Header("token") String token, @Body StatisticsContent http);

    /**
     * 删除统计管理
     * @param http http
     * @return response
     */
    @POST("__g218__")
    Call<CommonBaseJson<String>> deleteStatisticsContent(@Header("token") String token, @Body StatisticsContent http);

    /**
     * 上传更新贷款修改历史
     * @param http http
     * @return response
     */
    @POST("__g205__")
    Call<CommonBaseJson<String>> addOrUpdateLoan(@Header("token") String token, @Body Loan http);

    /**
     * 删除贷款
     * @param http http
     * @return response
     */
    @POST("__g206__")
    Call<CommonBaseJson<String>> deleteLoan(@Header("token") String token, @Body Loan http);

    /**
     * 上传更新计划修改历史
     * @param http http
     * @return response
     */
    @POST("__g207__")
    Call<CommonBaseJson<String>> addOrUpdateDream(@Header("token") String token, @Body HttpDream http);

    /**
     * 删除计划
     * @param http http
     * @return response
     */
    @POST("__g208__")
    Call<CommonBaseJson<String>> deleteDream(@Header("token") String token, @Body HttpDream http);

    /**
     * 上传更新理财信息修改历史
     * @param http http
     * @return response
     */
    @POST("__g223__")
    Call<CommonBaseJson<String>> addOrUpdateAssetInterest(@Header("token") String token, @Body AssetInterest http);

    /**
     * 删除理财信息
     * @param http http
     * @return response
     */
    @POST("__g224__")
    Call<CommonBaseJson<String>> deleteAssetInterest(@Header("token") String token, @Body AssetInterest http);

    /**
     * 获取贷款利率信息
     * @param userId userId
     * @return response
     */
    @GET("__g227__{userId}")
    Call<CommonBaseJson<List<LoanInterest>>> getLoanInterest(@Header("token") String token, @Path("userId") int userId);

    /**
     * 上传更新常用图标修改历史
     * @param http http
     * @return response
     */
    @POST("__g203__")
    Call<CommonBaseJson<String>> addOrUpdateCommonIcon(@Header("token") String token, @Body CommonIcon http);

    /**
     * 删除常用图标
     * @param http http
     * @return response
     */
    @POST("__g204__")
    Call<CommonBaseJson<String>> deleteCommonIcon(@Header("token") String token, @Body CommonIcon http);

    /**
     * 上传更新自定义主题修改历史
     * @param http http
     * @return response
     */
    @POST("__g201__")
    Call<CommonBaseJson<String>> addOrUpdateThemeCustom(@Header("token") String token, @Body ThemeCustom http);

    /**
     * 删除自定义主题
     * @param http http
     * @return response
     */
    @POST("__g202__")
    Call<CommonBaseJson<String>> deleteThemeCustom(@Header("token") String token, @Body ThemeCustom http);

    /**
     * 上传更新自定义贷款修改历史
     * @param http http
     * @return response
     */
    @POST("__g215__")
    Call<CommonBaseJson<String>> addOrUpdateLoanCustomize(@Header("token") String token, @Body LoanCustomize http);

    /**
     * 删除自定义贷款
     * @param http http
     * @return response
     */
    @POST("__g216__")
    Call<CommonBaseJson<String>> deleteLoanCustomize(@Header("token") String token, @Body LoanCustomize http);

    /**
     * 上传更新分组修改历史
     * @param http http
     * @return response
     */
    @POST("__g221__")
    Call<CommonBaseJson<String>> addOrUpdateBillGroup(@Header("token") String token, @Body HttpBillGroup http);

    /**
     * 删除分组
     * @param http http
     * @return response
     */
    @POST("__g222__")
    Call<CommonBaseJson<String>> deleteBillGroup(@Header("token") String token, @Body HttpBillGroup http);

    /**
     * 上传更新自定义功能修改历史
     * @param http http
     * @return response
     */
    @POST("__g225__")
    Call<CommonBaseJson<String>> addOrUpdateCustomModule(@Header("token") String token, @Body CustomModule http);

    /**
     * 删除自定义功能
     * @param http http
     * @return response
     */
    @POST("__g226__")
    Call<CommonBaseJson<String>> deleteCustomModule(@Header("token") String token, @Body CustomModule http);

    /**
     * 上传更新自动打标修改历史
     * @param http http
     * @return response
     */
    @POST("__g219__")
    Call<CommonBaseJson<String>> addOrUpdateAutoTag(@Header("token") String token, @Body HttpAutoTag http);

    /**
     * 删除自动打标
     * @param http http
     * @return response
     */
    @POST("__g220__")
    Call<CommonBaseJson<String>> deleteAutoTag(@Header("token") String token, @Body HttpAutoTag http);

    /**
     * 上传更新首页轮播修改历史
     * @param http http
     * @return response
     */
    @POST("__g194__")
    Call<CommonBaseJson<String>> addOrUpdateHomeBanner(@Header("token") String token, @Body HomeBanner http);

    /**
     * 上传更新导入渠道修改历史
     * @param http http
     * @return response
     */
    @POST("__g195__")
    Call<CommonBaseJson<String>> addOrUpdateImportParameter(@Header("token") String token, @Body HttpImportParameter http);

    /**
     * 删除导入渠道
     * @param http http
     * @return response
     */
    @POST("__g196__")
    Call<CommonBaseJson<String>> deleteImportParameter(@Header("token") String token, @Body HttpImportParameter http);

    /**
     * 股票资产记录
     * @param http http
     * @return response
     */
    @POST("__g197__")
    Call<CommonBaseJson<String>> addOrUpdateStockAsset(@Header("token") String token, @Body HttpStockAsset http);

    /**
     * 股票资产记录
     * @param http http
     * @return response
     */
    @POST("__g198__")
    Call<CommonBaseJson<String>> deleteStockAsset(@Header("token") String token, @Body HttpStockAsset http);

    /**
     * 股票基本信息
     * @param http http
     * @return response
     */
    @POST("__g199__")
    Call<CommonBaseJson<String>> addOrUpdateStockInfo(@Header("token") String token, @Body StockInfo http);

    /**
     * 股票基本信息
     * @param http http
     * @return response
     */
    @POST("__g200__")
    Call<CommonBaseJson<String>> deleteStockInfo(@Header("token") String token, @Body StockInfo http);

    /**
     * 获取活动信息
     */
    @GET("__g278__")
    Call<CommonBaseJson<List<ActivityInfo>>> getActivityInfo();

    /**
     * 获取黄金价格
     */
    @GET("__g276__")
    Call<CommonBaseJson<List<GoldPrice>>> getGoldPriceRecentTwoMonths();

    /**
     * 获取实时黄金价格
     */
    @GET("__g277__")
    Call<CommonBaseJson<JsonObject>> getGoldRealtimePrice();

    /**
     * 添加分类分享
     * @param http http
     * @return response
     */
    @POST("__g253__")
    Call<CommonBaseJson<CategoryShare>> addCategoryShare(@Header("token") String token, @Body CategoryShare http);

    /**
     * 更新分类分享
     * @param http http
     * @return response
     */
    @POST("__g254__")
    Call<CommonBaseJson<CategoryShare>> updateCategoryShare(@Header("token") String token, @Body CategoryShare http);

    /**
     * 获取分类分享
     * @param userId userId
     * @param shareCode shareCode
     * @return response
     */
    @GET("__g256__{userId}/{shareCode}")
    Call<CommonBaseJson<CategoryShare>> getCategoryShare(@Header("token") String token, @Path("userId") int userId, @Path("shareCode") int shareCode);

    /**
     * 获取用户分享列表
     * @param userId userId
     * @return response
     */
    @GET("__g257__{userId}")
    Call<CommonBaseJson<List<CategoryShare>>> getShareListSelf(@Header("token") String token, @Path("userId") int userId);

    /**
     * 删除
     * @param userId userId
     * @param shareCode shareCode
     * @return response
     */
    @GET("__g255__{userId}/{shareCode}")
    Call<CommonBaseJson<Boolean>> deleteCategoryShare(@Header("token") String token, @Path("userId") int userId, @Path("shareCode") int shareCode);

    /**
     * 按关键字获取分类分享列表
     * @param page page
     * @return response
     */
    @GET("__g258__{userId}/{page}/{sorted}/{keyWord}")
    Call<CommonBaseJson<List<CategoryShareDetail>>> getAllShareListWithKey(@Header("token") String token, @Path("userId") int userId, @Path("page") int page,  @Path("sorted") int sorted, @Path("keyWord") String keyWord);

    /**
     * 获取分类分享列表
     * @param page page
     * @return response
     */
    @GET("__g259__{userId}/{page}/{sorted}")
    Call<CommonBaseJson<List<CategoryShareDetail>>> getAllShareList(@Header("token") String token, @Path("userId") int userId, @Path("page") int page, @Path("sorted") int sorted);
    /**
     * 收藏分类分享
     * @param shareCode shareCode
     * @return response
     */
    @GET("__g260__{userId}/{shareCode}")
    Call<CommonBaseJson<Boolean>> collectCategoryShare(@Header("token") String token, @Path("userId") int userId, @Path("shareCode") int shareCode);

    /**
     * 取消收藏分类分享
     * @param shareCode shareCode
     * @return response
     */
    @GET("__g261__{userId}/{categoryShareId}")
    Call<CommonBaseJson<Boolean>> cancelCollectCategoryShare(@Header("token") String token, @Path("userId") int userId, @Path("categoryShareId") int shareCode);
    /**
     * 获取收藏的分类分享
     * @param userId userId
     * @return response
     */
    @GET("__g262__{userId}")
    Call<CommonBaseJson<List<CategoryShareDetail>>> getCollectCategoryShare(@Header("token") String token, @Path("userId") int userId);

    /**
     * 添加主题分享
     */
    @POST("__g263__")
    Call<CommonBaseJson<ThemeShare>> addThemeShare(@Header("token") String token, @Body ThemeShare http);

    /**
     * 删除主题分享
     * @param userId userId
     * @param shareCode shareCode
     * @return response
     */
    @GET("__g265__{userId}/{shareCode}")
    Call<CommonBaseJson<Boolean>> deleteThemeShare(@Header("token") String token, @Path("userId") int userId, @Path("shareCode") int shareCode);

    /**
     * 更新主题分享
     * @param http http
     * @return response
     */
    @POST("__g264__")
    Call<CommonBaseJson<ThemeShare>> updateThemeShare(@Header("token") String token, @Body ThemeShare http);

    /**
     * 获取主题分享
     * @param userId userId
     * @param shareCode shareCode
     * @return response
     */
    @GET("__g266__{userId}/{shareCode}")
    Call<CommonBaseJson<ThemeShare>> getThemeShare(@Header("token") String token, @Path("userId") int userId, @Path("shareCode") int shareCode);

    /**
     * 获取用户分享列表
     * @param userId userId
     * @return response
     */
    @GET("__g267__{userId}")
    Call<CommonBaseJson<List<ThemeShare>>> getThemeShareListSelf(@Header("token") String token, @Path("userId") int userId);

    /**
     * 获取所有主题分享
     */
    @GET("__g268__{userId}/{page}/{sorted}/{keyWord}")
    Call<CommonBaseJson<List<ThemeShareDetail>>> getAllThemeShareListWithKey(@Header("token") String token, @Path("userId")  int userId, @Path("page") int page, @Path("sorted") int sorted, @Path("keyWord") String keyWord);

    /**
     * 获取所有主题分享
     */
    @GET("__g269__{userId}/{page}/{sorted}")
    Call<CommonBaseJson<List<ThemeShareDetail>>> getAllThemeShareList(@Header("token") String token, @Path("userId") int userId, @Path("page") int page, @Path("sorted") int sorted);
    /**
     * 获取收藏主题
     */
    @GET("__g272__{userId}")
    Call<CommonBaseJson<List<ThemeShareDetail>>> getCollectThemeShare(@Header("token") String token, @Path("userId") int userId);

    /**
     * 收藏主题
     * @param themeShareId themeShareId
     * @return response
     */
    @GET("__g270__{userId}/{shareCode}")
    Call<CommonBaseJson<Boolean>> collectThemeShare(@Header("token") String token, @Path("userId") int userId, @Path("shareCode") int themeShareId);

    /**
     * 取消收藏主题
     * @param themeShareId themeShareId
     * @return response
     */
    @GET("__g271__{userId}/{themeShareId}")
    Call<CommonBaseJson<Boolean>> cancelCollectThemeShare(@Header("token") String token, @Path("userId") int userId, @Path("themeShareId") int themeShareId);

    /**
     * 获取待认领主题
     */
    @GET("__g273__{userId}")
    Call<CommonBaseJson<List<ThemeShareDetail>>> getWaitAgreeShareList(@Header("token") String token, @Path("userId") int userId);

    /**
     * 认领主题
     * @param userId userId
     * @param shareCode shareCode
     * @return response
     */
    @POST("__g274__{userId}/{shareCode}")
    Call<CommonBaseJson<Boolean>> agreeThemeShare(@Header("token") String token, @Path("userId") int userId, @Path("shareCode") int shareCode);

    /**
     * 拒绝认领主题
     * @param userId userId
     * @param shareCode shareCode
     * @return response
     */
    @POST("__g275__{userId}/{shareCode}")
    Call<CommonBaseJson<Boolean>> disagreeThemeShare(@Header("token") String token, @Path("userId") int userId, @Path("shareCode") int shareCode);

    /**
     * ocr识别
     * @param token token
     * @param body body
     * @return response
     */
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "User-Agent: API Explorer"
    })
    @POST("web-image")
    Call<HuaweiOcr> huaweiOcr(@Header("X-Auth-Token") String token, @Body JsonObject body);

    /**
     * 查询基金信息
     * @param symbol 基金代码
     * @param datefrom 开始日期
     * @param dateto 结束日期
     * @return 实体
     */
    @GET("__g300__")
    Call<FundInfo> fundQuery(@Query("symbol") String symbol, @Query("datefrom") String datefrom, @Query("dateto") String dateto);

    /**
     * 查询货币基金信息
     * @param symbol 基金代码
     * @param datefrom 开始日期
     * @param dateto 结束日期
     * @return 实体
     */
    @GET("__g301__")
    Call<JsonObject> fundMonetaryQuery(@Query("symbol") String symbol, @Query("datefrom") String datefrom, @Query("dateto") String dateto);

    /**
     * 查询股票信息
     * @param data 股票名称|日期
     * @return 字符串
     */
    @GET("__g305__{data}")
    @Headers({"Referer: __g306__"})
    Call<String> stockQueryInfo(@Path("data") String data);

    /**
     * 搜索股票
     * @param key 股票名称|过滤字符
     * @return 字符串
     */
    @GET("__g302__")
    @Headers({"referer: __g306__"})
    Call<String> stockSearchAll(@Query("key") String key);

    /**
     * 搜索股票
     * @param type 基金：DataBase.FUND
     *             交易所ETF基金：DataBase.FUND_ETF
     *             场外基金：DataBase.FUND_OTC
     * @param key 股票名称|过滤字符
     * @return 字符串
     */
    @GET("__g302__")
    @Headers({"referer: __g306__"})
    Call<String> stockSearchFund(@Query("type") String type, @Query("key") String key);

    /**
     * 查询历史净值
     * @param code 代码
     * @param sdate 开始日期
     * @param edate 结束日期
     * @return 字符串
     */
    @GET("__g304__?type=lsjz")
    Call<String> getStockInfoTT(@Query("code") String code, @Query("sdate") String sdate, @Query("edate") String edate);

    /**
     * 搜索股票
     * @param key 股票名称|过滤字符
     * @return 字符串
     */
    @GET("__g303__?m=1")
    Call<String> stockSearchTT(@Query("key") String key);
}
