/*
 * Builds the grouped asset lists and investment totals the app shows, and drives the daily income
 * sync for cash-like funds and wealth products. The grouping methods read assets from the
 * repositories, attach the stored AssetWeight order and collapse flags, and sort the result. The
 * StockNum methods value holdings from cached StockPrice rows and CurrencyAction rates. The sync
 * methods write a dedupe key to SPStaticUtils, send an HttpManager query and hand the reply to
 * callback classes. Those call back into applyIncomeOnDate, applyStockIncome and settleStockInfo,
 * which write bills, StockInfo rows and balances, while refreshStockQuotes and parseQuotes fill
 * the StockPrice table that the valuation code reads.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetIncomeAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.StockPriceAction;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetIncome;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.StockPrice;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.entity.AssetType;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.entity.Bank;
import com.welrovel.bill.entity.StockAssetParent;
import com.welrovel.bill.entity.StockNum;
import com.welrovel.bill.entity.StockTTInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.StockInfoChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member except instance is static, and the object returned by getInstance holds no data, so
 * callers can use the static methods directly.
 */
public class AssetManager {

    private static AssetManager instance;

    public static final String SOURCE_TAG = "c";

    /**
     * 资金账户
     */
    public static final int TYPE_ONE = 1;
    /**
     * 信贷账户
     */
    public static final int TYPE_TWO = 2;
    /**
     * 充值账户
     */
    public static final int TYPE_THREE = 3;
    /**
     * 投资理财
     */
    public static final int TYPE_FOUR = 4;
    /**
     * 二手货物
     */
    public static final int TYPE_FIVE = 5;
    /**
     * 应收款
     */
    public static final int TYPE_SIX = 6;
    /**
     * 应付款
     */
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    /**
     * 报销账户
     */
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_ELEVEN = 11;

    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;

    /**
     * 资金账户
     */
    private static final List<AssetTypeInfo> CASH_ACCOUNT_TYPES = Arrays.asList(
            new AssetTypeInfo("现金", "ic_asset_xianjin", TYPE_ONE),
            new AssetTypeInfo("支付宝", "ic_asset_zhifubao", TYPE_ONE),
            new AssetTypeInfo("微信钱包", "ic_asset_weixin", TYPE_ONE),
            new AssetTypeInfo("银行卡", "ic_asset_yinhangka", TYPE_ONE),
            new AssetTypeInfo("QQ钱包", "ic_asset_qqqianbao", TYPE_ONE),
            new AssetTypeInfo("京东金融", "ic_asset_jdjinrong", TYPE_ONE),
            new AssetTypeInfo("自定义", "ic_asset_qita", TYPE_ONE)
    );

    /**
     * 信贷账户
     */
    private static final List<AssetTypeInfo> CREDIT_ACCOUNT_TYPES = Arrays.asList(
            new AssetTypeInfo("信用卡", "ic_asset_xinyongka", TYPE_TWO),
            new AssetTypeInfo("花呗", "ic_asset_huabei", TYPE_TWO),
            new AssetTypeInfo("白条", "ic_asset_baitiao", TYPE_TWO),
            new AssetTypeInfo("自定义", "ic_asset_qita", TYPE_TWO)
    );

    /**
     * 充值账户
     */
    private static final List<AssetTypeInfo> RECHARGE_ACCOUNT_TYPES = Arrays.asList(
            new AssetTypeInfo("会员卡", "ic_asset_huiyuanka", TYPE_THREE),
            new AssetTypeInfo("公交卡", "ic_asset_gongjiaoka", TYPE_THREE),
            new AssetTypeInfo("饭卡", "ic_asset_fanka", TYPE_THREE),
            new AssetTypeInfo("押金", "ic_asset_yajin", TYPE_THREE),
            new AssetTypeInfo("自定义", "ic_asset_qita", TYPE_THREE)
    );

    /**
     * 投资理财
     */
    private static final List<AssetTypeInfo> WEALTH_TYPES = Arrays.asList(
            new AssetTypeInfo("保险", "ic_asset_baoxian", TYPE_FOUR),
            new AssetTypeInfo("虚拟货币", "ic_asset_xunihuobi", TYPE_FOUR),
            new AssetTypeInfo("自定义", "ic_asset_qita", TYPE_FOUR)
    );

    /**
     * 二手货物
     */
    private static final List<AssetTypeInfo> SECOND_HAND_TYPES = Arrays.asList(
            new AssetTypeInfo("房子", "ic_asset_fangzi", TYPE_FIVE),
            new AssetTypeInfo("车子", "ic_asset_che", TYPE_FIVE),
            new AssetTypeInfo("自定义", "ic_asset_qita", TYPE_FIVE)
    );

    /**
     * 债务
     */
    private static final List<AssetTypeInfo> DEBT_TYPES = Arrays.asList(
            new AssetTypeInfo("应付款/借入", "ic_asset_jieru", TYPE_SEVEN),
            new AssetTypeInfo("应收款/借出", "ic_asset_jiechu", TYPE_SIX),
            new AssetTypeInfo("报销账户", "ic_asset_baoxiao", TYPE_NINE)
    );

    /**
     * DEBT_TYPES without the TYPE_NINE entry; ASSET_DEBT_TYPES is built from this two-entry list.
     */
    private static final List<AssetTypeInfo> DEBT_TYPES_SIMPLE = Arrays.asList(
            new AssetTypeInfo("应付款/借入", "ic_asset_jieru", TYPE_SEVEN),
            new AssetTypeInfo("应收款/借出", "ic_asset_jiechu", TYPE_SIX)
    );

    /**
     * Every catalogue here comes from Arrays.asList, so it is fixed-size: set works, but add or
     * remove throws. ASSET_NOT_DEBT_TYPES wraps the same five inner lists, so a change to one
     * AssetTypeInfo entry shows up in both catalogues.
     */
    public static final List<AssetType> ASSET_TYPES = Arrays.asList(
            new AssetType("资金账户", CASH_ACCOUNT_TYPES),
            new AssetType("信贷账户", CREDIT_ACCOUNT_TYPES),
            new AssetType("充值账户", RECHARGE_ACCOUNT_TYPES),
            new AssetType("投资理财", WEALTH_TYPES),
            new AssetType("二手货物", SECOND_HAND_TYPES),
            new AssetType("债务", DEBT_TYPES)
    );

    /**
     * 非债务账户类型
     */
    public static final List<AssetType> ASSET_NOT_DEBT_TYPES = Arrays.asList(
            new AssetType("资金账户", CASH_ACCOUNT_TYPES),
            new AssetType("信贷账户", CREDIT_ACCOUNT_TYPES),
            new AssetType("充值账户", RECHARGE_ACCOUNT_TYPES),
            new AssetType("投资理财", WEALTH_TYPES),
            new AssetType("二手货物", SECOND_HAND_TYPES)
    );

    /**
     * 债务账户类型
     */
    public static final List<AssetType> ASSET_DEBT_TYPES = Arrays.asList(
            new AssetType("债务", DEBT_TYPES_SIMPLE)
    );

    /**
     * 银行列表
     */
    public static final List<Bank> BANKS = Arrays.asList(
            new Bank("ic_bank_zhongguo", "中国银行"),
            new Bank("ic_bank_zhaoshang", "招商银行"),
            new Bank("ic_bank_gongshang", "工商银行"),
            new Bank("ic_bank_nongye", "农业银行"),
            new Bank("ic_bank_jianshe", "建设银行"),
            new Bank("ic_bank_youzheng", "邮政储蓄"),
            new Bank("ic_bank_guangfa", "广发银行"),
            new Bank("ic_bank_jiaotong", "交通银行"),
            new Bank("ic_bank_pufa", "浦发银行"),
            new Bank("ic_bank_zhongxin", "中信银行"),
            new Bank("ic_bank_mingsheng", "民生银行"),
            new Bank("ic_bank_huaxia", "华夏银行"),
            new Bank("ic_bank_huaqi", "花旗银行"),
            new Bank("ic_bank_hengfeng", "恒丰银行"),
            new Bank("ic_bank_guangda", "光大银行"),
            new Bank("ic_bank_hangzhou", "杭州银行"),
            new Bank("ic_bank_tailong", "泰隆银行"),
            new Bank("ic_bank_xingye", "兴业银行"),
            new Bank("ic_bank_zheshang", "浙商银行"),
            new Bank("ic_bank_nongshe", "浙江农村信用社联合社"),
            new Bank("ic_bank_baoshang", "包商银行"),
            new Bank("ic_bank_beijing", "北京银行"),
            new Bank("ic_bank_changsha", "长沙银行"),
            new Bank("ic_bank_dalian", "大连银行"),
            new Bank("ic_bank_dongguan", "东莞银行"),
            new Bank("ic_bank_gansu", "甘肃银行"),
            new Bank("ic_bank_guangzhou", "广州银行"),
            new Bank("ic_bank_guizhou", "贵州银行"),
            new Bank("ic_bank_haerbin", "哈尔滨银行"),
            new Bank("ic_bank_huifeng", "汇丰银行"),
            new Bank("ic_bank_jiangsu", "江苏银行"),
            new Bank("ic_bank_jiangxi", "江西银行"),
            new Bank("ic_bank_jinghua", "金华银行"),
            new Bank("ic_bank_lanzhou", "兰州银行"),
            new Bank("ic_bank_longjiang", "龙江银行"),
            new Bank("ic_bank_nanjing", "南京银行"),
            new Bank("ic_bank_ningbo", "宁波银行"),
            new Bank("ic_bank_pingan", "平安银行"),
            new Bank("ic_bank_qingdao", "青岛银行"),
            new Bank("ic_bank_shanghai", "上海银行"),
            new Bank("ic_bank_shaoxing", "绍兴银行"),
            new Bank("ic_bank_shengjing", "盛京银行"),
            new Bank("ic_bank_shenzhengfazhan", "深圳发展银行"),
            new Bank("ic_bank_suzhou", "苏州银行"),
            new Bank("ic_bank_taizhou", "台州银行"),
            new Bank("ic_bank_weizhong", "微众银行"),
            new Bank("ic_bank_xiamen", "厦门银行"),
            new Bank("ic_bank_xian", "西安银行"),
            new Bank("ic_bank_anshunshishangye", "安顺市商业银行"),
            new Bank("ic_bank_anshan", "鞍山银行"),
            new Bank("ic_bank_baoding", "保定银行"),
            new Bank("ic_bank_beijingnongshang", "北京农商银行"),
            new Bank("ic_bank_bohai", "渤海银行"),
            new Bank("ic_bank_cangzhou", "沧州银行"),
            new Bank("ic_bank_chaoyang", "朝阳银行"),
            new Bank("ic_bank_chengdu", "成都银行"),
            new Bank("ic_bank_chengde", "承德银行"),
            new Bank("ic_bank_daqingshishangye", "大庆市商业银行"),
            new Bank("ic_bank_dandong", "丹东银行"),
            new Bank("ic_bank_eerduosi", "鄂尔多斯银行"),
            new Bank("ic_bank_fushun", "抚顺银行"),
            new Bank("ic_bank_fuxin", "阜新银行"),
            new Bank("ic_bank_fucheng", "富滇银行"),
            new Bank("ic_bank_hankou", "汉口银行"),
            new Bank("ic_bank_hebei", "河北银行"),
            new Bank("ic_bank_huludao", "葫芦岛银行"),
            new Bank("ic_bank_jiling", "吉林银行"),
            new Bank("ic_bank_hubei", "湖北银行"),
            new Bank("ic_bank_huzhou", "湖州银行"),
            new Bank("ic_bank_jingzhou", "锦州银行"),
            new Bank("ic_bank_langfang", "廊坊银行"),
            new Bank("ic_bank_liaoyang", "辽阳银行"),
            new Bank("ic_bank_luoyang", "洛阳银行"),
            new Bank("ic_bank_ningxia", "宁夏银行"),
            new Bank("ic_bank_pingdingshan", "平顶山银行"),
            new Bank("ic_bank_qinghuangdao", "秦皇岛银行"),
            new Bank("ic_bank_qinghai", "青海银行"),
            new Bank("ic_bank_shanghainongcun", "上海农村商业银行"),
            new Bank("ic_bank_tangshan", "唐山银行"),
            new Bank("ic_bank_tianjing", "天津银行"),
            new Bank("ic_bank_tieling", "铁岭银行"),
            new Bank("ic_bank_wenzhou", "温州银行"),
            new Bank("ic_bank_wuhai", "乌海银行"),
            new Bank("ic_bank_xingtai", "邢台银行"),
            new Bank("ic_bank_yangquanshishangye", "阳泉市商业银行"),
            new Bank("ic_bank_yingkou", "营口银行"),
            new Bank("ic_bank_zhangjiakou", "张家口银行"),
            new Bank("ic_bank_zhejiangchouzhou", "浙江稠州商业银行"),
            new Bank("ic_bank_zhejiangmingtai", "浙江民泰商行"),
            new Bank("ic_bank_zhengzhou", "郑州银行"),
            new Bank("ic_bank_chongqingsanxia", "重庆三峡银行"),
            new Bank("ic_bank_chongqing", "重庆银行"),
            new Bank("ic_asset_yinhangka", "其他")
    );

    /**
     * 资产收益完成数量
     */
    public static int ASSET_INCOME_INDEX = 0;

    /**
     * 理财完成数量
     */
    public static int STOCK_INFO_INDEX = 0;

    /**
     * 货币基金完成数量
     */
    public static int STOCK_ASSET_INDEX = 0;

    /**
     * 同步理财基金的完成回调
     */
    public interface SyncDoneListener {
        /**
         * MonetaryQueryCallback calls this only after it has applied a reply whose total_num is
         * above zero and that has a data field. It is not called for a skipped request, for the
         * early stamp in requestMonetarySync, on failure, or for an empty reply.
         */
        void onDone();
    }

    /**
     * Created lazily on the first call and reused after that.
     */
    public static AssetManager getInstance() {
        if (instance == null) {
            instance = new AssetManager();
        }
        return instance;
    }

    /**
     * 获取第一类资产分组
     */
    public static List<AssetParent> getAssetParentOfKind1(boolean inCurrentBook){
        // 查询所有资产名称
        List<Asset> assetList = AssetRepository.listNormalAssetGroupNames();
        // Each group name becomes an AssetParent that fillAssetParent fills and appends only when
        // the group has matching assets, so groups with no rows are dropped. The final order comes
        // from AssetParent's own ordering.
        List<AssetParent> assetParentList = new ArrayList<>();
        if (assetList == null || assetList.isEmpty()) {
            return assetParentList;
        }
        for (Asset asset : assetList) {
            AssetParent assetParent = new AssetParent(asset.getGroupName());
            fillAssetParent(assetParentList, assetParent, inCurrentBook, 1);
        }
        Collections.sort(assetParentList);
        return assetParentList;
    }

    /**
     * 获取第三类资产分组
     */
    public static List<AssetParent> getAssetParentOfKind3(boolean inCurrentBook){
        // 查询所有资产名称
        List<Asset> assetList = AssetRepository.listReimburseGroupNames();
        // Same flow as getAssetParentOfKind1, driven by listReimburseGroupNames and the kind 3
        // queries.
        List<AssetParent> assetParentList = new ArrayList<>();
        if (assetList == null || assetList.isEmpty()) {
            return assetParentList;
        }
        for (Asset asset : assetList) {
            AssetParent assetParent = new AssetParent(asset.getGroupName());
            fillAssetParent(assetParentList, assetParent, inCurrentBook, 3);
        }
        Collections.sort(assetParentList);
        return assetParentList;
    }

    /**
     * Loads the assets of one group, totals them in the display currency and appends the filled
     * parent to assetParentList. kind picks the query family (1, 2 or 3) and inCurrentBook picks
     * one of that family's two queries; any other kind leaves assets null, so nothing is appended.
     */
    public static void fillAssetParent(List<AssetParent> assetParentList, AssetParent assetParent, boolean inCurrentBook, int kind) {
        List<Asset> assets = null;
        if (inCurrentBook) {
            switch (kind) {
                case 1:
                    assets = AssetRepository.listNormalAssetsByGroupInBook(assetParent.getName());
                    break;
                case 2:
                    assets = AssetRepository.listDebtAssetsByGroup(assetParent.getName());
                    break;
                case 3:
                    assets = AssetRepository.listReimburseAssetsByGroup(assetParent.getName());
                    break;
            }
        } else {
            switch (kind) {
                case 1:
                    assets = AssetRepository.listVisibleNormalAssetsByGroup(assetParent.getName());
                    break;
                case 2:
                    assets = AssetRepository.listVisibleDebtAssetsByGroup(assetParent.getName());
                    break;
                case 3:
                    assets = AssetRepository.listReimburseAssetsByGroupInBook(assetParent.getName());
                    break;
            }
        }
        // An empty or null result leaves the parent out, which is how groups without assets
        // disappear from the list.
        if (assets == null || assets.isEmpty()) {
            return;
        }
        // 计算资产总额
        double number = 0;
        for (Asset asset : assets) {
            // The per-asset weight is copied in before Collections.sort(assets) below, so the sort
            // sees the stored value.
            AssetWeight assetWeight = AssetWeightRepository.findWeightByAssetId(asset.getAssetId());
            if (assetWeight != null) {
                asset.setPositionWeight(assetWeight.getWeight());
            }
            // Only assets flagged into the total count toward number. Each amount is rounded to 2
            // decimals before it is added, so the group total is a sum of rounded values.
            if (asset.isIntoTotalAsset()){
                // With no currency, or one missing from the rate map, the amount is added as it
                // is. Otherwise it is multiplied by its map rate and divided by convertToCny of
                // the display currency: 100 with rate 7.2 and a display factor of 1 adds 720.
                if (TextUtils.isEmpty(asset.getCurrency())
                        || !CurrencyAction.getRateMap().containsKey(asset.getCurrency())) {
                    number += MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber());
                } else {
                    double rate = CurrencyAction.getRateMap().get(asset.getCurrency());
                    double currencyNumber = MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) * rate;
                    number += currencyNumber / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
                }
            }
        }
        Collections.sort(assets);
        // The group's own weight and collapse flag are looked up by group name, the same key the
        // other grouping methods use.
        AssetWeight assetWeight = AssetWeightRepository.findWeightByName(assetParent.getName());
        if (assetWeight != null) {
            assetParent.setWeight(assetWeight.getWeight());
            assetParent.setNotExpand(assetWeight.isNotExpand());
        }
        assetParent.setAssetList(assets);
        assetParent.setNumber(number);
        assetParentList.add(assetParent);
    }

    /**
     * Debt counterpart of getAssetParentOfKind1: group names come from listDebtGroupNames, and
     * each group is filled with kind 2.
     */
    public static List<AssetParent> getAssetParentOfKind2(boolean inCurrentBook){
        // 查询所有资产名称
        List<Asset> assetList = AssetRepository.listDebtGroupNames();
        List<AssetParent> assetParentList = new ArrayList<>();
        if (assetList == null || assetList.isEmpty()) {
            return assetParentList;
        }
        for (Asset asset : assetList) {
            AssetParent assetParent = new AssetParent(asset.getGroupName());
            fillAssetParent(assetParentList, assetParent, inCurrentBook, 2);
        }
        Collections.sort(assetParentList);
        return assetParentList;
    }

    /**
     * Groups the visible receivable assets by group name. Unlike fillAssetParent, no total is
     * computed and the asset lists inside a group are not sorted; only the group weight and
     * collapse flag are attached.
     */
    public static List<AssetParent> getFlagAssetList(){
        List<AssetParent> flagAssetParents = new ArrayList<>();
        List<Asset> assets = AssetRepository.listVisibleReceivableAssets();
        if (assets == null || assets.isEmpty()) {
            return flagAssetParents;
        }
        // HashMap iteration order is arbitrary, so the final Collections.sort is what fixes the
        // order of the groups.
        HashMap<String, List<Asset>> assetsMap = new HashMap<>();
        for (Asset assetInfo: assets) {
            String name = assetInfo.getGroupName();
            if (assetsMap.containsKey(name)) {
                assetsMap.get(name).add(assetInfo);
            } else {
                List<Asset> dataList = new ArrayList<>();
                dataList.add(assetInfo);
                assetsMap.put(name, dataList);
            }
        }
        Set<Map.Entry<String, List<Asset>>> entrySet = assetsMap.entrySet();
        for (Map.Entry<String, List<Asset>> entry : entrySet) {
            AssetParent assetParent = new AssetParent(entry.getKey());
            assetParent.setAssetList(entry.getValue());
            AssetWeight assetWeight = AssetWeightRepository.findWeightByName(assetParent.getName());
            if (assetWeight != null) {
                assetParent.setWeight(assetWeight.getWeight());
                assetParent.setNotExpand(assetWeight.isNotExpand());
            }
            flagAssetParents.add(assetParent);
        }
        Collections.sort(flagAssetParents);
        return flagAssetParents;
    }

    /**
     * Same grouping as getFlagAssetList, applied to listVisibleReimburseAssets.
     */
    public static List<AssetParent> getHiddenAssetList(){
        List<AssetParent> hiddenAssetParents = new ArrayList<>();
        List<Asset> assets = AssetRepository.listVisibleReimburseAssets();
        if (assets == null || assets.isEmpty()) {
            return hiddenAssetParents;
        }
        HashMap<String, List<Asset>> assetsMap = new HashMap<>();
        for (Asset assetInfo: assets) {
            String name = assetInfo.getGroupName();
            if (assetsMap.containsKey(name)) {
                assetsMap.get(name).add(assetInfo);
            } else {
                List<Asset> dataList = new ArrayList<>();
                dataList.add(assetInfo);
                assetsMap.put(name, dataList);
            }
        }
        Set<Map.Entry<String, List<Asset>>> entrySet = assetsMap.entrySet();
        for (Map.Entry<String, List<Asset>> entry : entrySet) {
            AssetParent assetParent = new AssetParent(entry.getKey());
            assetParent.setAssetList(entry.getValue());
            AssetWeight assetWeight = AssetWeightRepository.findWeightByName(assetParent.getName());
            if (assetWeight != null) {
                assetParent.setWeight(assetWeight.getWeight());
                assetParent.setNotExpand(assetWeight.isNotExpand());
            }
            hiddenAssetParents.add(assetParent);
        }
        Collections.sort(hiddenAssetParents);
        return hiddenAssetParents;
    }

    /**
     * 获取所有资产
     */
    public static List<Asset> getAssetParentList(long bookId){
        // A bookId of -1 returns assets across all books; any other value limits the query to that
        // book.
        if (bookId == -1) {
            return AssetRepository.listVisibleBalanceAssets();
        } else {
            return AssetRepository.listVisibleBalanceAssetsInBook(bookId);
        }
    }

    /**
     * 按筛选条件和账本获取资产，filterId 为 0 时不筛选
     */
    public static List<Asset> getAssetList(long filterId, long bookId) {
        // Four cases: filterId 0 skips the filter, and any other value selects the query variants
        // that take filterId. bookId -1 spans all books, and any other value limits the query to
        // that book.
        if (filterId == 0) {
            return bookId == -1 ? AssetRepository.listVisibleBalanceAssets()
                    : AssetRepository.listVisibleBalanceAssetsInBook(bookId);
        }
        return bookId == -1 ? AssetRepository.listOtherVisibleBalanceAssets(filterId)
                : AssetRepository.listVisibleBalanceAssetsExcluding(bookId, filterId);
    }

    /**
     * 按分组获取资产
     */
    public static List<AssetParent> getAssetParents(){
        // Groups every visible normal asset by group name and attaches the stored weight and
        // collapse flag; no group totals are computed here.
        List<AssetParent> assetParentList = new ArrayList<>();
        List<Asset> assetInfoList = AssetRepository.listVisibleNormalAssets();
        if (assetInfoList == null || assetInfoList.isEmpty()) {
            return assetParentList;
        }
        HashMap<String, List<Asset>> assetsMap = new HashMap<>();
        for (Asset assetInfo: assetInfoList) {
            String name = assetInfo.getGroupName();
            if (assetsMap.containsKey(name)) {
                assetsMap.get(name).add(assetInfo);
            } else {
                List<Asset> dataList = new ArrayList<>();
                dataList.add(assetInfo);
                assetsMap.put(name, dataList);
            }
        }
        Set<Map.Entry<String, List<Asset>>> entrySet = assetsMap.entrySet();
        for (Map.Entry<String, List<Asset>> entry : entrySet) {
            AssetParent assetParent = new AssetParent(entry.getKey());
            assetParent.setAssetList(entry.getValue());
            AssetWeight assetWeight = AssetWeightRepository.findWeightByName(assetParent.getName());
            if (assetWeight != null) {
                assetParent.setWeight(assetWeight.getWeight());
                assetParent.setNotExpand(assetWeight.isNotExpand());
            }
            assetParentList.add(assetParent);
        }
        Collections.sort(assetParentList);
        return assetParentList;
    }

    /**
     * 判断按美元计价
     */
    public static boolean isUsStock(StockAsset stockAsset) {
        // Returns true for type 23, or for any type other than 25 whose code starts with sh900.
        // Callers test isHkStock first, so when both predicates hold (for example type 22 with an
        // sh900 code) the HKD branch wins.
        return stockAsset.getAssetType() == 23
                || ((stockAsset.getAssetType() != 25) && stockAsset.getCode().startsWith("sh900"));
    }

    /**
     * 判断按港币计价
     */
    public static boolean isHkStock(StockAsset stockAsset) {
        // Returns true for type 22, or for any type other than 25 whose code starts with sz200;
        // the second test reads getCode.
        return stockAsset.getAssetType() == 22
                || ((stockAsset.getAssetType() != 25) && stockAsset.getCode().startsWith("sz200"));
    }

    /**
     * 生成卖出理财的收益或亏损账单
     */
    public static long createSellBill(StockAsset primeAsset, StockInfo stockInfo, double autoIncome, long time, boolean fetchBill) {
        // Records the profit or loss of a sale as one bill and returns its id. An autoIncome of 0
        // first rewrites the info's totalCost to proceeds minus fee. primeAsset must still hold
        // the pre-sale average cost, which is why settleStockInfo calls this before it updates the
        // holding.
        if (autoIncome == 0) {
            stockInfo.setTotalCost(stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge());
        }
        // Realised result = units × sell price − fee − units × average cost. Example: 100 units
        // sold at 1.5 with fee 2 and average cost 1.2 give 150 − 2 − 120 = 28, a gain.
        double number = stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge() - stockInfo.getNum() * primeAsset.getPrimeCost();
        double hkRate = CurrencyAction.getRate("HKD");
        double usRate = CurrencyAction.getRate("USD");
        // Results in a quote currency are divided by the HKD or USD rate, and a zero rate skips
        // the division. HKD is checked first.
        if (isHkStock(primeAsset) && hkRate != 0) {
            number = number / hkRate;
        } else if (isUsStock(primeAsset) && usRate != 0) {
            number = number / usRate;
        }
        // The asset's latest bill of the same sign, if there is one, supplies the category, book,
        // budget and total flags and tags applied below, so earlier edits to such bills carry
        // over.
        Bill shareBill = StockInfoDb.findLastBill(primeAsset, number > 0);
        Bill bill = new Bill();
        bill.setTime(time);
        bill.setCost(number);
        // A result of exactly 0 takes the loss branch. The bill keeps the signed number as its
        // cost, so a loss is stored as a negative amount. Child category 909 is set only on gains,
        // and only when ChildCategoryHelper knows that id.
        if (number > 0) {
            bill.setRemark(TimeUtils.millis2String(time, "MM月dd日") + primeAsset.getName() + "收益");
            bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
            if (ChildCategoryHelper.nameById.containsKey(909)){
                bill.setChildCategoryId(909);
            }
        } else {
            bill.setRemark(TimeUtils.millis2String(time, "MM月dd日") + primeAsset.getName() + "亏损");
            bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
        }
        bill.setRecordTime(System.currentTimeMillis());
        bill.setBillType(1);
        // The default book and the current user are used unless shareBill overrides the book.
        bill.setBookId(AccountBookRepository.getDefaultAccountBook().getAccountBookId());
        bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        if (shareBill != null) {
            bill.setParentCategoryId(shareBill.getParentCategoryId());
            bill.setChildCategoryId(shareBill.getChildCategoryId());
            bill.setBookId(shareBill.getBookId());
            bill.setNotIntoBudget(shareBill.isNotIntoBudget());
            bill.setNotIntoTotal(shareBill.isNotIntoTotal());
            bill.setTags(shareBill.getTags());
        }
        // fetchBill selects BillDao.saveBill over saveBillQuietly; settleStockInfo always passes
        // false.
        if (fetchBill) {
            return BillDao.saveBill(bill);
        } else {
            return BillDao.saveBillQuietly(bill);
        }
    }

    public static StockNum getTotalStockNum() {
        // Sums the current book's holdings. The include-hidden setting picks between the full list
        // and the visible list, and sumStockNum still leaves rows marked hide out of the value
        // totals.
        return sumStockNum(SettingAction.isIncludeHidden()
                        ? StockAssetAction.listInCurrentBook()
                        : StockAssetAction.listVisibleInCurrentBook(),
                false);
    }

    /**
     * Same as getTotalStockNum for an explicit book.
     */
    public static StockNum getStockNumByBook(long bookId) {
        return sumStockNum(SettingAction.isIncludeHidden()
                        ? StockAssetAction.listInBook(bookId)
                        : StockAssetAction.listVisibleInBook(bookId),
                false);

    }

    public static StockNum getStockNumByGroup(String group) {
        // Uses listIntoTotalAssets for the group whatever the include-hidden setting is.
        return sumStockNum(StockAssetAction.listIntoTotalAssets(group), false);
    }

    public static StockNum getAssetStockNum(StockAsset stockAsset) {
        StockNum stockNum = new StockNum();
        // Values a single holding. Unlike sumStockNum, nothing here is divided by the
        // display-currency factor. Type 25 is taken at its recorded amount, and its income is the
        // auto-bought amount plus the offset.
        if (stockAsset.getAssetType() == 25) {
            stockNum.setStockTotal(MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum()));
            stockNum.setStockIncome(StockInfoDb.getAutoBuyNum(stockAsset.getStockAssetId()) + stockAsset.getOffsetNum());
            stockNum.setIntoTotalNum(MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum()));
        } else if (stockAsset.getAssetType() == 26) {
            // Type 26 multiplies the quantity by the cached FundManager price for code AU0.
            stockNum.setStockTotal(MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * FundManager.getFundPrice("AU0")));
            stockNum.setStockIncome(StockInfoDb.getAutoBuyNum(stockAsset.getStockAssetId()) + stockAsset.getOffsetNum());
            stockNum.setIntoTotalNum(MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * FundManager.getFundPrice("AU0")));
        } else {
            double hkRate = CurrencyAction.getRate("HKD");
            double usRate = CurrencyAction.getRate("USD");
            // StockPriceAction must return a row for the code, because its fields are read
            // directly. A price of 0 falls back to the average cost, so the holding shows no
            // unrealised gain.
            StockPrice stockPrice = StockPriceAction.findStockPriceByCode(stockAsset.getCurrentCode());
            double currentPrice = stockPrice.getPrice();
            if (currentPrice == 0) {
                currentPrice = stockAsset.getPrimeCost();
            }
            double stockTotal = 0;
            double stockIncome = 0;
            // Coin-flagged type 20 holdings ignore the price for the total, which is the amount
            // plus bought cost minus sold cost. Income is amount × price / 10000 plus the offset;
            // amount 20000 at price 0.6 gives 1.2.
            if (stockAsset.getAssetType() == 20 && stockPrice.isCoin()) {
                stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum()
                        + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                        - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                stockIncome += MoneyFormatUtils.roundTo2Decimals((stockAsset.getPrimeNum() * currentPrice) / 10000);
                stockIncome += stockAsset.getOffsetNum();
            } else if (isHkStock(stockAsset) && hkRate != 0) {
                stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * currentPrice / hkRate);
                stockIncome += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * (currentPrice - stockAsset.getPrimeCost()) / hkRate);
                stockIncome += stockAsset.getOffsetNum() / hkRate;
            } else if (isUsStock(stockAsset) && usRate != 0) {
                stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * currentPrice / usRate);
                stockIncome += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * (currentPrice - stockAsset.getPrimeCost()) / usRate);
                stockIncome += stockAsset.getOffsetNum() / usRate;
            } else {
                // The unconverted case, also reached when a needed rate is 0. Type 20 adds bought
                // cost minus sold cost on top of the priced quantity. Income is quantity × (price
                // − cost) + offset, so 200 units at price 12 and cost 10 give 400 plus the offset.
                if (stockAsset.getAssetType() == 20) {
                    stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * currentPrice
                            + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                            - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                } else {
                    stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * currentPrice);
                }
                stockIncome += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * (currentPrice - stockAsset.getPrimeCost()));
                stockIncome += stockAsset.getOffsetNum();
            }
            double intoTotalNum = 0;
            // Only holdings flagged into the total get an into-total amount. With upDownToTotal it
            // follows the market price; without it the quantity is taken at average cost, so price
            // moves leave the total unchanged. The currency and type 20 rules match the value
            // calculation above.
            if (stockAsset.isIntoTotalAsset()) {
                if (stockAsset.isUpDownToTotal()) {
                    if (stockAsset.getAssetType() == 20 && stockPrice.isCoin()) {
                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum()
                                + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                                - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                    } else if (isHkStock(stockAsset) && hkRate != 0) {
                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(currentPrice * stockAsset.getPrimeNum() / hkRate);
                    } else if (isUsStock(stockAsset) && usRate != 0) {
                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(currentPrice * stockAsset.getPrimeNum() / usRate);
                    } else {
                        if (stockAsset.getAssetType() == 20) {
                            intoTotalNum += MoneyFormatUtils.roundTo2Decimals(currentPrice * stockAsset.getPrimeNum()
                                    + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                                    - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                        } else {
                            intoTotalNum += MoneyFormatUtils.roundTo2Decimals(currentPrice * stockAsset.getPrimeNum());
                        }
                    }
                } else {
                    if (stockAsset.getAssetType() == 20 && stockPrice.isCoin()) {
                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum()
                                + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                                - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                    } else if (isHkStock(stockAsset) && hkRate != 0) {
                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeCost() * stockAsset.getPrimeNum() / hkRate);
                    } else if (isUsStock(stockAsset) && usRate != 0) {
                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeCost() * stockAsset.getPrimeNum() / usRate);
                    } else {
                        if (stockAsset.getAssetType() == 20) {
                            intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeCost() * stockAsset.getPrimeNum()
                                    + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                                    - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                        } else {
                            intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeCost() * stockAsset.getPrimeNum());
                        }
                    }
                }
            }

            stockNum.setStockTotal(stockTotal);
            stockNum.setStockIncome(stockIncome);
            stockNum.setIntoTotalNum(intoTotalNum);
        }
        return stockNum;
    }

    /**
     * Aggregates a list of holdings into one StockNum. stockTotal and intoTotalNum leave out rows
     * marked hide, but stockIncome still includes them. addNotVisible counts non-hidden holdings
     * into the total even when they are not flagged into it. A null or empty list yields zeros.
     */
    public static StockNum sumStockNum(List<StockAsset> stockAssetList, boolean addNotVisible) {
        StockNum stockNum = new StockNum();
        double stockTotal = 0;
        double stockIncome = 0;
        double intoTotalNum = 0;
        // 港币汇率
        double hkRate = CurrencyAction.getRate("HKD");
        // 美元汇率
        double usRate = CurrencyAction.getRate("USD");
        if (stockAssetList != null && !stockAssetList.isEmpty()) {
            for (StockAsset stockAsset: stockAssetList) {
                if (stockAsset.getAssetType() == 25) {
                    // For types 25 and 26, income is history income plus the auto-bought amount
                    // minus the auto-sold amount. It is added before the hide check; continue then
                    // skips the total and into-total parts for hidden rows.
                    stockIncome += stockAsset.getHistoryIncome() + StockInfoDb.getAutoBuyNum(stockAsset.getStockAssetId())
                            - StockInfoDb.getAutoSellNum(stockAsset.getStockAssetId());
                    if (!stockAsset.isHide()) {
                        stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum());
                    } else {
                        continue;
                    }
                    if (stockAsset.isIntoTotalAsset() || addNotVisible) {
                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum());
                    }
                } else if (stockAsset.getAssetType() == 26) {
                    stockIncome += stockAsset.getHistoryIncome() + StockInfoDb.getAutoBuyNum(stockAsset.getStockAssetId())
                            - StockInfoDb.getAutoSellNum(stockAsset.getStockAssetId());
                    if (!stockAsset.isHide()) {
                        stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * FundManager.getFundPrice("AU0"));
                    } else {
                        continue;
                    }
                    if (stockAsset.isIntoTotalAsset() || addNotVisible) {
                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * FundManager.getFundPrice("AU0"));
                    }
                } else {
                    StockPrice stockPrice = StockPriceAction.findStockPriceByCode(stockAsset.getCurrentCode());
                    // Side effect: a type 20 holding whose quote is flagged as coin is marked
                    // monetary and persisted through updateAndSync the first time it passes
                    // through here.
                    if (stockPrice.isCoin() && stockAsset.getAssetType() == 20 && !stockAsset.isMonetary()) {
                        // 自动匹配货币基金
                        stockAsset.setMonetary(true);
                        StockAssetAction.updateAndSync(stockAsset);
                    }
                    double currentPrice = stockPrice.getPrice();
                    if (currentPrice == 0) {
                        currentPrice = stockAsset.getPrimeCost();
                    }
                    // A holding whose effective price is infinite, including an infinite average
                    // cost used as the fallback, contributes nothing, not even income.
                    if (Double.isInfinite(currentPrice)) {
                        continue;
                    }
                    if (stockAsset.getAssetType() == 20 && stockPrice.isCoin()) {
                        if (!stockAsset.isHide()) {
                            stockTotal += MoneyFormatUtils.roundTo2Decimals((stockAsset.getPrimeNum()
                                    + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                                    - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId())));
                        }
                        stockIncome += stockAsset.getHistoryIncome() + StockInfoDb.getAutoBuyNum(stockAsset.getStockAssetId())
                                - StockInfoDb.getAutoSellNum(stockAsset.getStockAssetId());
                    } else if (isHkStock(stockAsset) && hkRate != 0) {
                        if (!stockAsset.isHide()) {
                            stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * currentPrice / hkRate);
                        }
                        stockIncome += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * (currentPrice - stockAsset.getPrimeCost()) / hkRate);
                        // Here the offset and history income are in the quote currency, so they
                        // are divided by the same rate; in the unconverted branch they are added
                        // as they are.
                        stockIncome += (stockAsset.getOffsetNum() + stockAsset.getHistoryIncome()) / hkRate;
                    } else if (isUsStock(stockAsset) && usRate != 0) {
                        if (!stockAsset.isHide()) {
                            stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * currentPrice / usRate);
                        }
                        stockIncome += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * (currentPrice - stockAsset.getPrimeCost()) / usRate);
                        stockIncome += (stockAsset.getOffsetNum() + stockAsset.getHistoryIncome()) / usRate;
                    } else {
                        if (!stockAsset.isHide()) {
                            if (stockAsset.getAssetType() == 20) {
                                stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * currentPrice
                                        + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                                        - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                            } else {
                                stockTotal += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * currentPrice);
                            }
                            // An infinite average cost on a non-hidden holding is reset to 1 and
                            // saved. The reset runs before the income line, so this pass already
                            // computes income from the repaired cost.
                            if (Double.isInfinite(stockAsset.getPrimeCost())) {
                                stockAsset.setPrimeCost(1);
                                stockAsset.save();
                            }
                        }
                        stockIncome += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() * (currentPrice - stockAsset.getPrimeCost()));
                        stockIncome += stockAsset.getOffsetNum() + stockAsset.getHistoryIncome();
                    }
                    // Into-total follows the same rules as getAssetStockNum: market price when
                    // upDownToTotal is set, average cost otherwise, and nothing for hidden rows.
                    if (!stockAsset.isHide()) {
                        if (stockAsset.isIntoTotalAsset() || addNotVisible) {
                            if (stockAsset.isUpDownToTotal()) {
                                if (stockAsset.getAssetType() == 20 && stockPrice.isCoin()) {
                                    intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum()
                                            + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                                            - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                                } else if (isHkStock(stockAsset) && hkRate != 0) {
                                    intoTotalNum += MoneyFormatUtils.roundTo2Decimals(currentPrice * stockAsset.getPrimeNum() / hkRate);
                                } else if (isUsStock(stockAsset) && usRate != 0) {
                                    intoTotalNum += MoneyFormatUtils.roundTo2Decimals(currentPrice * stockAsset.getPrimeNum() / usRate);
                                } else {
                                    if (stockAsset.getAssetType() == 20) {
                                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(currentPrice * stockAsset.getPrimeNum()
                                                + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                                                - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                                    } else {
                                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(currentPrice * stockAsset.getPrimeNum());
                                    }
                                }
                            } else {
                                if (stockAsset.getAssetType() == 20 && stockPrice.isCoin()) {
                                    intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum()
                                            + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                                            - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                                } else if (isHkStock(stockAsset) && hkRate != 0) {
                                    intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeCost() * stockAsset.getPrimeNum() / hkRate);
                                } else if (isUsStock(stockAsset) && usRate != 0) {
                                    intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeCost() * stockAsset.getPrimeNum() / usRate);
                                } else {
                                    if (stockAsset.getAssetType() == 20) {
                                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeCost() * stockAsset.getPrimeNum()
                                                + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId())
                                                - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId()));
                                    } else {
                                        intoTotalNum += MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeCost() * stockAsset.getPrimeNum());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // All three sums are divided by convertToCny of the display currency, and the undivided
        // sums are kept in the CNY fields. Example: a total of 7200 with a factor of 7.2 is
        // reported as 1000.
        double rate = CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
        stockNum.setStockTotal(stockTotal / rate);
        stockNum.setStockIncome(stockIncome / rate);
        stockNum.setIntoTotalNum(intoTotalNum / rate);
        stockNum.setStockTotalCNY(stockTotal);
        stockNum.setStockIncomeCNY(stockIncome);
        stockNum.setIntoTotalNumCNY(intoTotalNum);
        return stockNum;
    }

    /**
     * 获取股票账户的分组信息
     */
    public static List<StockAssetParent> getStockAssetParents() {
        // 查询所有股票账户
        List<StockAsset> stockAssets = StockAssetAction.listVisibleAll();
        // Same grouping pattern as getAssetParents, applied to every visible holding; no sums are
        // computed here.
        List<StockAssetParent> stockAssetParents = new ArrayList<>();
        if (stockAssets == null || stockAssets.isEmpty()) {
            return stockAssetParents;
        }
        HashMap<String, List<StockAsset>> stocksMap = new HashMap<>();
        for (StockAsset stockAsset: stockAssets) {
            String name = stockAsset.getGroupName();
            if (stocksMap.containsKey(name)) {
                stocksMap.get(name).add(stockAsset);
            } else {
                List<StockAsset> stockList = new ArrayList<>();
                stockList.add(stockAsset);
                stocksMap.put(name, stockList);
            }
        }
        Set<Map.Entry<String, List<StockAsset>>> entrySet = stocksMap.entrySet();
        for (Map.Entry<String, List<StockAsset>> entry : entrySet) {
            StockAssetParent stockAssetParent = new StockAssetParent();
            stockAssetParent.setName(entry.getKey());
            stockAssetParent.setStockList(entry.getValue());
            AssetWeight assetWeight = AssetWeightRepository.findWeightByName(stockAssetParent.getName());
            if (assetWeight != null) {
                stockAssetParent.setWeight(assetWeight.getWeight());
                stockAssetParent.setNotExpand(assetWeight.isNotExpand());
            }
            stockAssetParents.add(stockAssetParent);
        }
        Collections.sort(stockAssetParents);
        return stockAssetParents;
    }

    /**
     * 刷新所有资产收益数据
     */
    public static void syncAllAssetIncomes() {
        // Requests a refresh for every unsynced income record. ASSET_INCOME_INDEX counts the
        // requests so that only the last one gets fetchBill true, and only that callback posts the
        // refresh events. With three records the flags are false, false, true.
        List<AssetIncome> syncList = AssetIncomeAction.findUnsyncedAssetIncomes();
        ASSET_INCOME_INDEX = 0;
        if (syncList != null && !syncList.isEmpty()) {
            for (AssetIncome assetIncome : syncList) {
                ASSET_INCOME_INDEX++;
                syncAssetIncome(assetIncome, ASSET_INCOME_INDEX == syncList.size());
            }
        }
    }

    /**
     * 强制刷新单个资产收益
     */
    public static void forceSyncAssetIncome(long id) {
        AssetIncome assetIncome = AssetIncomeAction.findAssetIncomeById(id);
        if (assetIncome != null) {
            // force bypasses the half-day dedupe key, so the query is sent even if one already ran
            // in this half of the day.
            requestIncomeSync(assetIncome, true, true);
        }
    }

    /**
     * 刷新单个资产的收益
     */
    public static void syncAssetIncomeById(long assetId) {
        List<AssetIncome> assetIncomes = AssetIncomeAction.findAssetIncomesByAssetId(assetId);
        if (assetIncomes != null) {
            for (AssetIncome assetIncome : assetIncomes) {
                // Every record of the asset is requested with fetchBill true, so every one of
                // those callbacks posts the refresh events.
                syncAssetIncome(assetIncome, true);
            }
        }
    }

    /**
     * 更新资产收益
     */
    private static void syncAssetIncome(AssetIncome assetIncome, boolean fetchBill) {
        requestIncomeSync(assetIncome, fetchBill, false);
    }

    private static void requestIncomeSync(AssetIncome assetIncome, boolean fetchBill, boolean force) {
        // The query window runs from the last sync day to yesterday. The dedupe key joins asset
        // id, code, the window, today's date and am or pm, so an unforced window is queried at
        // most twice a day. The key is written before the request and removed by the callback on
        // failure or on a null body.
        String start = TimeUtils.millis2String(assetIncome.getLastSyncTime(), "yyyy-MM-dd");
        String end = TimeUtils.millis2String(DateUtils.shiftDays(System.currentTimeMillis(), -1), "yyyy-MM-dd");
        String date;
        // getHour above 12 means 13:00 onward counts as pm; a sync at 12:30 still uses the am key.
        if (DateUtils.getHour(System.currentTimeMillis()) > 12) {
            date = assetIncome.getAssetId() + assetIncome.getCode() + start + end
                    + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd")
                    + "pm";
        } else {
            date = assetIncome.getAssetId() + assetIncome.getCode() + start + end
                    + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd")
                    + "am";
        }
        // Candidate days for the per-day fallback. The loop steps one day at a time from the end
        // of the last sync day while below yesterday plus one day, writing each day as yyyy-MM-dd
        // 00:00:00 so it matches the fbrq strings the callback removes. With the last sync on day
        // D and now on day D+3, the list is D, D+1, D+2.
        long startTime = DateUtils.getDayEndTime(assetIncome.getLastSyncTime());
        long yesterday = DateUtils.shiftDays(System.currentTimeMillis(), -1);
        List<String> dates = new ArrayList<>();
        long endTime = yesterday + 86400000L;
        long day = startTime;
        while (day < endTime) {
            dates.add(TimeUtils.millis2String(day, "yyyy-MM-dd") + " 00:00:00");
            day += 86400000L;
        }
        if (force || !"update".equals(SPStaticUtils.getString(date))) {
            SPStaticUtils.put(date, "update");
            // The of and cf markers are stripped from the code that is sent; the fallback queries
            // in IncomeQueryCallback use the unstripped code.
            HttpManager.getInstance().fundMonetaryQuery(assetIncome.getCode().replace("of", "").replace("cf", ""),
                    start,
                    end,
                    new IncomeQueryCallback(assetIncome, dates, fetchBill, date));
        }
    }

    /**
     * 处理资产收益信息，fetchBill查询是否更新本地账单
     */
    static void applyIncomeOnDate(AssetIncome assetIncome, String fbrq, double dwsy, Bill bill, boolean fetchBill) {
        // fbrq is the publish date. The income is booked on the following day (bookTime).
        long time = TimeUtils.string2Millis(fbrq, "yyyy-MM-dd HH:mm:ss");
        long bookTime = DateUtils.shiftDays(time, 1);
        // When the linked asset no longer exists, nothing happens, not even a sync-time update.
        Asset assetInfo = AssetRepository.findAssetById(assetIncome.getAssetId());
        if (assetInfo != null) {
            double number = assetInfo.getAssetNumber();
            long startTime = DateUtils.getStartOfDayOf(time);
            // The cut-off since decides which balance changes are backed out: flows after it are
            // subtracted from the current balance before dwsy is applied. By default it is 9 hours
            // before the start of the publish day, which is 15:00 on the day before.
            long risk = startTime - 32400000L;
            long since;
            // 按发放日的星期几回推统计起点
            if (DateUtils.getDayOfWeek(bookTime) == Calendar.TUESDAY) {
                // The remark is built for the date two days before fbrq, in the same form
                // createIncomeBill gives its remarks, so the lookup asks whether that day's income
                // bill was already written for this asset.
                String remark = TimeUtils.millis2String(DateUtils.shiftDays(risk, -1), "MM月dd日");
                // For a Tuesday, the long window applies only if the previous day's payout
                // bill already exists. Otherwise risk moves back and since is 0, which makes since
                // take the long risk value below.
                if (!BillDao.hasAssetRemarkBill(assetInfo.getAssetId(), remark + assetInfo.getAssetName() + "收益发放")) {
                    risk = startTime - 291600000L;
                    since = 0;
                } else {
                    since = startTime - 291600000L;
                }
            } else if (DateUtils.getDayOfWeek(bookTime) == Calendar.MONDAY) {
                // Monday and Sunday book days look back 57 and 33 hours from the start of the
                // publish day. Any other weekday leaves since at 0, so the 9-hour default applies.
                since = startTime - 205200000L;
            } else if (DateUtils.getDayOfWeek(bookTime) == Calendar.SUNDAY) {
                since = startTime - 118800000L;
            } else {
                since = 0;
            }
            if (since == 0) {
                since = risk;
            }
            double sum;
            // Assets with a currency use the currency-aware bill and transfer sums. The others
            // also subtract stock service charges and the category 9 refund sum since the cut-off.
            if (!TextUtils.isEmpty(assetInfo.getCurrency())) {
                sum = number - BillDao.sumAssetCurrencyAmount(assetInfo.getAssetId(), since)
                        - TransferDao.sumToCostFrom(assetInfo.getAssetId(), since);
                sum -= LendDao.sumAdjustedAmountSince(assetInfo.getAssetId(), since);
            } else {
                sum = number - BillDao.sumAssetTransferCost(assetInfo.getAssetId(), since)
                        - TransferDao.sumToAssetCostFallback(assetInfo.getAssetId(), since)
                        - LendDao.sumAdjustedAmountSince(assetInfo.getAssetId(), since)
                        - StockInfoDb.getServiceChargeInRange(assetInfo.getAssetId(), since);
                sum -= RefundRepository.sumRefundAmountForCategory9(assetInfo.getAssetId(), since);
            }
            if (sum > 0) {
                // dwsy is income per 10000 units: a base of 50000 with dwsy 0.6 gives 3.0.
                // Rounding to 2 decimals can turn a tiny positive income into 0, and then no bill
                // is written.
                double dayIncome = sum * dwsy / 10000;
                dayIncome = MoneyFormatUtils.roundTo2Decimals(dayIncome);
                if (dayIncome > 0) {
                    // The new bill's id becomes lastBill, which IncomeQueryCallback and
                    // IncomeNavListener look up as the template for later income bills.
                    assetIncome.setLastBill(createIncomeBill(assetInfo.getAssetName(), dayIncome, bookTime, bill, assetInfo.getAssetId(), fetchBill));
                }
            }
            // lastSyncTime only moves forward, so applying records out of order cannot rewind the
            // window. The record is saved even when no bill was written.
            if (assetIncome.getLastSyncTime() < bookTime) {
                assetIncome.setLastSyncTime(bookTime);
            }
            AssetIncomeAction.saveAndPushAssetIncome(assetIncome);
        }
    }

    /**
     * 刷新所有的资产理财信息
     */
    public static void syncAllStockInfos() {
        // Requests the NAV for each confirmed StockInfo; STOCK_INFO_INDEX gives fetchBill true
        // only to the last request, as in syncAllAssetIncomes.
        List<StockInfo> stockInfos = StockInfoDb.getConfirmedInfos();
        STOCK_INFO_INDEX = 0;
        if (stockInfos != null && !stockInfos.isEmpty()) {
            for (StockInfo stockInfo: stockInfos) {
                STOCK_INFO_INDEX++;
                boolean fetchBill = STOCK_INFO_INDEX == stockInfos.size();
                requestStockInfoSync(stockInfo, fetchBill);
            }
        }
    }

    /**
     * 更新理财信息
     */
    private static void requestStockInfoSync(StockInfo stockInfo, boolean fetchBill) {
        // An info whose holding was deleted is removed instead of being synced.
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
        if (stockAsset == null) {
            StockInfoDb.deleteInfo(stockInfo);
            return;
        }
        long time;
        // With an end time, the trade day is one day before it but never earlier than doTime;
        // otherwise doTime is used. Example: doTime on day D and endTime on D+2 give D+1.
        if (stockInfo.getEndTime() > 0) {
            time = Math.max(DateUtils.shiftDays(stockInfo.getEndTime(), -1), stockInfo.getDoTime());
        } else {
            time = stockInfo.getDoTime();
        }
        // Weekend days move to Monday. Holidays then move to the next working day.
        if (DateUtils.getDayOfWeek(time) == Calendar.SATURDAY) {
            time = DateUtils.shiftDays(time, 2);
        } else if (DateUtils.getDayOfWeek(time) == Calendar.SUNDAY) {
            time = DateUtils.shiftDays(time, 1);
        }
        if (LegalHolidayManager.getInstance().isHoliday(time)) {
            time = LegalHolidayManager.getInstance().nextWorkingDay(time);
        }
        String start = TimeUtils.millis2String(time, "yyyy-MM-dd");
        String end = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        // The key is the code, trade day, today and rounded total cost, with no am or pm part, so
        // an unchanged info is queried at most once a day; a new total cost gives a new key.
        String date = stockAsset.getCurrentCode() + start + end + MoneyFormatUtils.roundTo2Decimals(stockInfo.getTotalCost());
        if (!"update".equals(SPStaticUtils.getString(date))) {
            LogUtils.e("updateStockInfo:start");
            SPStaticUtils.put(date, "update");
            // start is passed as both ends, so only the trade day's NAV is requested; the f_
            // marker is stripped from the code first.
            HttpManager.getInstance().fundQuery(stockAsset.getCurrentCode().replace("f_", ""), start, start, new FundNavCallback(start, stockInfo, fetchBill, stockAsset, time, date));
        }
    }

    /**
     * 刷新所有的货币基金信息
     */
    public static void syncAllStockAssets() {
        // Same last-request fetchBill rule as the other sync loops, here without a
        // SyncDoneListener.
        STOCK_ASSET_INDEX = 0;
        List<StockAsset> stockAssets = StockAssetAction.listUnsyncedMonetary();
        if (stockAssets != null && !stockAssets.isEmpty()) {
            for (StockAsset stockAsset: stockAssets) {
                STOCK_ASSET_INDEX++;
                boolean fetchBill = STOCK_ASSET_INDEX == stockAssets.size();
                requestMonetarySync(stockAsset, null, fetchBill);
            }
        }
    }

    /**
     * 更新单个货币基金
     */
    public static void syncMonetaryStock(StockAsset stockAsset, SyncDoneListener listener) {
        requestMonetarySync(stockAsset, listener, true);
    }

    /**
     * 更新货币基金
     */
    private static void requestMonetarySync(StockAsset stockAsset, SyncDoneListener listener, boolean fetchBill) {
        // A holding that was never synced, or that has no quantity, only gets the current time as
        // its sync time and no query, so income accrues from now on. The listener is not called in
        // this case.
        if (stockAsset.getLastSyncTime() == 0 || stockAsset.getPrimeNum() == 0) {
            // 直接更新同步时间
            stockAsset.setLastSyncTime(System.currentTimeMillis());
            StockAssetAction.updateAndSync(stockAsset);
            return;
        }
        String start = TimeUtils.millis2String(stockAsset.getLastSyncTime(), "yyyy-MM-dd");
        String end = TimeUtils.millis2String(DateUtils.shiftDays(System.currentTimeMillis(), -1), "yyyy-MM-dd");
        String date;
        if (DateUtils.getHour(System.currentTimeMillis()) > 12) {
            date = stockAsset.getStockAssetId() + stockAsset.getCurrentCode() + start + end
                    + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd")
                    + "pm";
        } else {
            date = stockAsset.getStockAssetId() + stockAsset.getCurrentCode() + start + end
                    + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd")
                    + "am";
        }
        // The fallback day list is built the same way as in requestIncomeSync.
        long startTime = DateUtils.getDayEndTime(stockAsset.getLastSyncTime());
        long yesterday = DateUtils.shiftDays(System.currentTimeMillis(), -1);
        List<String> dates = new ArrayList<>();
        long endTime = yesterday + 86400000L;
        long day = startTime;
        while (day < endTime) {
            dates.add(TimeUtils.millis2String(day, "yyyy-MM-dd") + " 00:00:00");
            day += 86400000L;
        }
        LogUtils.e("updateMonetaryStockInfo:" + date);
        // When the key already exists, the request is skipped and the listener is never called.
        if (!"update".equals(SPStaticUtils.getString(date))) {
            LogUtils.e("updateMonetaryStockInfo:start");
            SPStaticUtils.put(date, "update");
            HttpManager.getInstance().fundMonetaryQuery(stockAsset.getCurrentCode().replace("f_", ""),
                    start,
                    end,
                    new MonetaryQueryCallback(stockAsset, dates, listener, fetchBill, date));

        }
    }

    /**
     * 处理货币基金收益信息，fetchBill查询是否更新本地账单
     */
    static void applyStockIncome(StockAsset stockAsset, String fbrq, double dwsy, Bill bill, boolean fetchBill) {
        long time = TimeUtils.string2Millis(fbrq, "yyyy-MM-dd HH:mm:ss");
        long bookTime = DateUtils.shiftDays(time, 1);
        long startTime = DateUtils.getStartOfDayOf(time);
        // Window lookback is 9h by default, and 81h/57h/33h for Tuesday/Monday/Sunday, matching
        // applyIncomeOnDate but without the previous-bill check.
        long risk = startTime - 32400000L;
        // 按发放日的星期几回推统计起点
        if (DateUtils.getDayOfWeek(bookTime) == Calendar.TUESDAY) {
            risk = startTime - 291600000L;
        } else if (DateUtils.getDayOfWeek(bookTime) == Calendar.MONDAY) {
            risk = startTime - 205200000L;
        } else if (DateUtils.getDayOfWeek(bookTime) == Calendar.SUNDAY) {
            risk = startTime - 118800000L;
        }
        // Base = current quantity plus units bought minus units sold since the cut-off; income =
        // base × dwsy / 10000, rounded. Example: 10000 units, no trades, dwsy 0.5 gives 0.5.
        double sum = stockAsset.getPrimeNum() + StockInfoDb.getBoughtNumSince(stockAsset.getStockAssetId(), risk)
                - StockInfoDb.getSoldNumSince(stockAsset.getStockAssetId(), risk);
        sum = MoneyFormatUtils.roundTo2Decimals(sum * dwsy / 10000);
        if (sum > 0) {
            // A positive income becomes an auto-income BUY at cost 1, dated on the book day, so
            // the holding grows by the income amount.
            StockInfo stockInfo = new StockInfo();
            stockInfo.setStockAssetId(stockAsset.getStockAssetId());
            stockInfo.setNum(sum);
            stockInfo.setCost(1);
            stockInfo.setRemark(TimeUtils.millis2String(time, "MM月dd日") + "收益发放");
            stockInfo.setDoTime(bookTime);
            stockInfo.setEndTime(bookTime);
            stockInfo.setTotalCost(stockInfo.getNum());
            stockInfo.setType(StockInfo.BUY);
            stockInfo.setAutoIncome(true);
            // A bill is written only when the holding has addBill set. assetId 0 means
            // createIncomeBill does no asset lookup and no currency conversion.
            if (stockAsset.isAddBill()) {
                long billId = createIncomeBill(stockAsset.getName(), stockInfo.getNum(), bookTime, bill, 0, fetchBill);
                stockInfo.setBillId(billId);
            }
            StockInfoDb.addNewInfo(stockInfo);
            // The quantity is raised in memory at once, so the next record applied from the same
            // reply starts from the larger base.
            stockAsset.setPrimeNum(stockAsset.getPrimeNum() + stockInfo.getNum());
        }
        if (stockAsset.getLastSyncTime() < bookTime) {
            stockAsset.setLastSyncTime(bookTime);
        }
        // The single-day listener passes true and saves with save(); the batch callback passes
        // false and uses updateAndSync.
        if (fetchBill) {
            stockAsset.save();
        } else {
            StockAssetAction.updateAndSync(stockAsset);
        }
    }

    /**
     * 理财结算
     */
    static void settleStockInfo(StockInfo stockInfo, double cost, boolean fetchBill) {
        // Completes a pending buy or sell once the NAV is known. Before the call, serviceCharge
        // holds a percentage fee rate; afterwards it holds the fee amount. The holding is used
        // without a null check, so it must exist.
        double totalCost = stockInfo.getTotalCost();
        // 根据费率算出真实的金额
        double amount = totalCost * 100 / (stockInfo.getServiceCharge() + 100);
        stockInfo.setNum(MoneyFormatUtils.roundTo2Decimals(amount / cost));
        stockInfo.setCost(cost);
        stockInfo.setServiceCharge(totalCost - amount);
        // The confirmation day is the next trading day after doTime, using the same weekend and
        // holiday rule as requestStockInfoSync.
        stockInfo.setEndTime(adjustToTradingDay(DateUtils.shiftDays(stockInfo.getDoTime(), 1)));
        stockInfo.setInfoStatus(StockInfo.STATUS_COMPLETE);
        // 更新资产信息
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
        if (stockInfo.getType() == StockInfo.BUY) {
            // Buy: the average cost is recomputed with the fee included. Example: 100 units at 1.8
            // plus the 500 units above give (180 + 1000 + 10) / 600 ≈ 1.983.
            double primeCost = (stockAsset.getPrimeCost() * stockAsset.getPrimeNum()
                    + stockInfo.getNum() * stockInfo.getCost()
                    + stockInfo.getServiceCharge())
                    / (stockAsset.getPrimeNum() + stockInfo.getNum());
            stockAsset.setPrimeNum(stockAsset.getPrimeNum() + stockInfo.getNum());
            stockAsset.setPrimeCost(primeCost);
        } else {
            if (stockInfo.isAutoIncome()) {
                // Auto-income sells write their profit or loss bill here, before the holding's
                // quantity and cost change, so createSellBill sees the pre-sale average cost.
                long billId = createSellBill(stockAsset, stockInfo, amount, stockInfo.getEndTime(), false);
                stockInfo.setBillId(billId);
            }
            // The remaining quantity is rounded to 5 decimals so that a full sale lands on exactly
            // 0.
            double primeNum = stockAsset.getPrimeNum() - stockInfo.getNum();
            primeNum = MoneyFormatUtils.roundTo5Decimals(primeNum);
            double primeCost = stockAsset.getPrimeCost();
            // With units left, the average is recomputed from the remaining book value. At 0 or
            // below, the old cost is kept, and the history-income line uses it.
            if (primeNum > 0) {
                primeCost = (stockAsset.getPrimeCost() * stockAsset.getPrimeNum()
                        - stockInfo.getNum() * stockInfo.getCost()
                        + stockInfo.getServiceCharge())
                        / primeNum;
            }
            stockAsset.setPrimeNum(primeNum);
            // When the position closes, realised gain = (sell price − average cost) × quantity −
            // fee, added to history income. The old average cost is kept, so undoing the sale can
            // take this income back out.
            if (stockAsset.getPrimeNum() == 0) {
                // 数量为0时记录历史收益
                stockAsset.setHistoryIncome(stockAsset.getHistoryIncome() + (stockInfo.getCost() - stockAsset.getPrimeCost()) * stockInfo.getNum() - stockInfo.getServiceCharge());
            }
            stockAsset.setPrimeCost(primeCost);
            // The amount, which is the total cost minus the fee, is credited to the linked cash
            // asset if it still exists, with a note naming the holding.
            Asset assetInfo = AssetRepository.findAssetById(stockInfo.getAssetId());
            if (assetInfo != null) {
                AssetRepository.increaseAssetBalanceQuietly(amount, assetInfo, "卖出理财-" + stockAsset.getName());
            }
        }

        // The holding and the info are always saved; the refresh events are posted only when
        // fetchBill is true.
        StockAssetAction.updateAndSync(stockAsset);
        // 更新理财信息
        StockInfoDb.saveAndSync(stockInfo);
        if (fetchBill) {
            // 刷新账单列表
            EventBus.getDefault().post(new BillChangedEvent3());
            EventBus.getDefault().post(new StockInfoChangeEvent());
        }
    }

    /**
     * Saturday moves forward two days and Sunday one day, to Monday. If the result is a holiday,
     * it then moves once to LegalHolidayManager's next working day.
     */
    private static long adjustToTradingDay(long time) {
        if (DateUtils.getDayOfWeek(time) == Calendar.SATURDAY) {
            time = DateUtils.shiftDays(time, 2);
        } else if (DateUtils.getDayOfWeek(time) == Calendar.SUNDAY) {
            time = DateUtils.shiftDays(time, 1);
        }
        if (LegalHolidayManager.getInstance().isHoliday(time)) {
            time = LegalHolidayManager.getInstance().nextWorkingDay(time);
        }
        return time;
    }

    /**
     * 资产收益结算，fetchBill 是否更新本地账单
     */
    private static long createIncomeBill(String assetName, double dayIncome, long time, Bill bill, long assetId, boolean fetchBill) {
        // Writes a dated income bill and returns its id. time is the book day, and the remark
        // names the day before it, the publish day. assetId 0 skips the asset lookup and so any
        // currency conversion.
        Bill incomeBill = new Bill();
        incomeBill.setTime(time);
        String currency = SettingAction.getCurrencyCode();
        Asset targetAsset = null;
        if (assetId != 0) {
            targetAsset = AssetRepository.findAssetById(assetId);
        }
        String assetCurrency = null;
        if (targetAsset != null) {
            assetCurrency = targetAsset.getCurrency();
        }
        // Only an asset with a known currency that differs from the display currency is converted:
        // cost = income × factor(asset currency) / factor(display currency). The original amount
        // is kept in currencyInfo and currencyAssetNumber. Example: 10 with factors 7.2 and 1
        // books 72.
        if (!TextUtils.isEmpty(assetCurrency) && !assetCurrency.equals(currency) && CurrencyAction.getSymbolMap().containsKey(assetCurrency)) {
            incomeBill.setCurrencyInfo(CurrencyAction.getSymbol(assetCurrency) + " " + dayIncome);
            incomeBill.setCurrencyAssetNumber(dayIncome);
            incomeBill.setCost(dayIncome * CurrencyAction.convertToCny(assetCurrency) / CurrencyAction.convertToCny(currency));
        } else {
            incomeBill.setCost(dayIncome);
        }
        incomeBill.setRemark(TimeUtils.millis2String(DateUtils.shiftDays(time, -1), "MM月dd日") + assetName + "收益发放");
        incomeBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
        if (ChildCategoryHelper.nameById.containsKey(909)){
            incomeBill.setChildCategoryId(909);
        }
        incomeBill.setAssetId(assetId);
        incomeBill.setRecordTime(System.currentTimeMillis());
        incomeBill.setBillType(1);
        incomeBill.setBookId(AccountBookRepository.getDefaultAccountBook().getAccountBookId());
        incomeBill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        // 携带上一条账单属性
        if (bill != null) {
            // Copies child category, book, flags and tags from the previous bill but keeps the
            // income parent category, unlike createSellBill, which also copies the parent.
            incomeBill.setChildCategoryId(bill.getChildCategoryId());
            incomeBill.setBookId(bill.getBookId());
            incomeBill.setNotIntoBudget(bill.isNotIntoBudget());
            incomeBill.setNotIntoTotal(bill.isNotIntoTotal());
            incomeBill.setTags(bill.getTags());
        }
        if (fetchBill) {
            return BillDao.saveBill(incomeBill);
        } else {
            return BillDao.saveBillQuietly(incomeBill);
        }
    }

    /**
     * 刷新所有的理财更新最新价格
     */
    public static void refreshStockQuotes() {
        // Requests fresh quotes for the current book's visible holdings that have a code. Each
        // code's last request time is stored in SPStaticUtils under its current code, so a code is
        // sent at most once per calendar day. Type 20 codes are remembered so parseQuotes can ask
        // for details when the reply has no fields for them.
        List<StockAsset> stockAssets = StockAssetAction.listVisibleInCurrentBook();
        List<StockAsset> assets = new ArrayList<>();
        // 货币基金
        HashMap<String, Boolean> monetaries = new HashMap<>();
        for (StockAsset stockAsset: stockAssets) {
            if (!TextUtils.isEmpty(stockAsset.getCode())) {
                long time = SPStaticUtils.getLong(stockAsset.getCurrentCode(), 0L);
                // time!=0，判断时间间隔
                if (time != 0 && TimeUtils.isToday(time)) {
                    continue;
                }
                assets.add(stockAsset);
                if (stockAsset.getAssetType() == 20) {
                    monetaries.put(stockAsset.getCurrentCode(), true);
                }
                // 存储查询时间
                SPStaticUtils.put(stockAsset.getCurrentCode(), System.currentTimeMillis());
            }
        }
        LogUtils.e("getStockInfo", assets.size());
        if (!assets.isEmpty()) {
            HttpManager.getInstance().stockQueryInfo(assets, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String responseText = response.body();
                    // The body is parsed on the cached executor. A null body reaches parseQuotes
                    // as empty text and is ignored there.
                    AppExecutors.executeCached(() -> parseQuotes(responseText, monetaries));
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // On failure the stored times are removed, so the same codes are sent again on
                    // the next call today.
                    for (StockAsset asset: assets) {
                        SPStaticUtils.remove(asset.getCurrentCode());
                    }
                }
            });
        }
    }

    /**
     * 解析行情数据，存储价格
     */
    private static void parseQuotes(String responseText, HashMap monetaries) {
        // Splitting on var gives one segment per statement. Each segment yields the code between
        // str_ and =" and the comma-separated fields after it, with the segment's last character
        // dropped.
        List<String> needInfoCodes = new ArrayList<>();
        if (!TextUtils.isEmpty(responseText)) {
            String[] data = responseText.split("var");
            // 如果有数据
            if (data.length > 0) {
                for (String s : data) {
                    // Segments of 10 characters or fewer, or without both markers, are skipped;
                    // this also drops any short leading text before the first var.
                    if (s == null || s.length() <= 10 || !s.contains("str_") || !s.contains("=\"")) {
                        continue;
                    }
                    // 基金/股票代码
                    String code = s.substring(s.indexOf("str_") + 4, s.indexOf("=\""));
                    // 处理股票信息
                    String content = s.substring(s.indexOf("=\"") + 2, s.length() - 1);
                    // 以，为分隔符
                    String[] values = content.split(",");
                    // With fewer than two fields, a remembered type 20 code is queued for a detail
                    // lookup and any other code is skipped.
                    if (values.length < 2) {
                        // 只有代码没有信息的货币基金，改为查询具体信息
                        if (monetaries.containsKey(code)) {
                            needInfoCodes.add(code);
                        }
                        continue;
                    }
                    // 股票/基金价格
                    String cost;
                    String costTwo = "0";
                    boolean isMonetary = false;
                    double costDouble = 0;

                    // 获取数据
                    if ((code.startsWith("of") && MoneyFormatUtils.containsDigit(code)) || code.startsWith("f_")) {
                        // Fund codes: field 1 is the price and field 3 the fallback. An empty
                        // field 3 marks the quote as monetary.
                        cost = values[1];
                        if (TextUtils.isEmpty(values[3])) {
                            isMonetary = true;
                        } else {
                            costTwo = values[3];
                        }
                    } else if (code.startsWith("hf_")) {
                        // 期货
                        code = code.replace("hf_", "");
                        // 获取最新价
                        cost = values[0];
                        // 获取大于7位，否则可能为非数字
                        if (values.length > 7 && MoneyFormatUtils.isNumeric(values[7])) {
                            costTwo = values[7];
                        }
                    } else if (code.startsWith("nf_")) {
                        // 期货
                        code = code.replace("nf_", "");
                        // 如果是数字
                        if (MoneyFormatUtils.isNumeric(values[0])) {
                            // For hf_ and nf_ codes the prefix has already been removed, so the
                            // saved price key lacks it. The nf_ field layout is chosen by whether
                            // field 0 is numeric.
                            cost = values[3];
                            if (MoneyFormatUtils.isNumeric(values[0])) {
                                costTwo = values[0];
                            }
                        } else {
                            cost = values[6];
                            if (values.length > 10 && MoneyFormatUtils.isNumeric(values[10])) {
                                costTwo = values[10];
                            }
                        }
                    } else if (code.startsWith("rt_hk")) {
                        // 港股
                        cost = values[6];
                        if (MoneyFormatUtils.isNumeric(values[3])) {
                            costTwo = values[3];
                        }
                    } else if (code.startsWith("gb_")) {
                        // 美股
                        cost = values[1];
                        if (MoneyFormatUtils.isNumeric(values[5])) {
                            costTwo = values[5];
                        }
                    } else {
                        // 股票
                        cost = values[3];
                        // Default stock layout: field 3 is the price and field 2 the fallback, and
                        // field 2 is also used directly when field 3 is zero.
                        if (MoneyFormatUtils.isNumeric(values[2])) {
                            costTwo = values[2];
                        }
                        if (MoneyFormatUtils.isNumeric(cost)) {
                            if (MoneyFormatUtils.parseDoubleSafe(cost) == 0) {
                                cost = values[2];
                            }
                        }
                    }
                    // In every layout a numeric zero price falls back to costTwo. A price that is
                    // still zero, or not numeric, is not saved, so the previous quote stays.
                    if (MoneyFormatUtils.isNumeric(cost)) {
                        if (MoneyFormatUtils.parseDoubleSafe(cost) == 0) {
                            cost = costTwo;
                        }
                    }
                    // The second value is saved only if it is numeric; otherwise 0 is stored.
                    if (MoneyFormatUtils.isNumeric(cost) && MoneyFormatUtils.parseDoubleSafe(cost) != 0) {
                        if (MoneyFormatUtils.isNumeric(costTwo)) {
                            costDouble = MoneyFormatUtils.parseDoubleSafe(costTwo);
                        }
                        StockPriceAction.saveStockPriceWithCoin(code,
                                MoneyFormatUtils.parseDoubleSafe(cost),
                                costDouble,
                                isMonetary);
                    }
                }
                // 刷新理财列表
                EventBus.getDefault().post(new StockInfoChangeEvent());
                // The change event is posted before the detail lookup, and refreshStockInfos posts
                // another event when the details arrive.
                if (!needInfoCodes.isEmpty()) {
                   fetchFundDetails(needInfoCodes);
                }
            }
        }
    }

    /**
     * 查询部分基金的具体理财信息
     *
     * @param codes 理财/基金代码
     */
    private static void fetchFundDetails(List<String> codes) {
        // StockCostFetcher looks up the listed codes and passes its result list to
        // refreshStockInfos.
        StockCostFetcher.getInstance().queryStockInfos(codes, list -> refreshStockInfos(list));
    }

    /**
     * 解析获取的具体理财信息，存储价格
     *
     * @param stockInfoList 理财信息列表
     */
    private static void refreshStockInfos(List<StockTTInfo> stockInfoList) {
        for (StockTTInfo stockTTInfo : stockInfoList) {
            // Each result is stored with its last and previous-day cost; the monetary flag comes
            // from StockAssetAction.existsMonetaryCode for the result's current code.
            StockPriceAction.saveStockPriceWithCoin(stockTTInfo.getCode(),
                    stockTTInfo.getLastCost(),
                    stockTTInfo.getLastTwoDayCost(),
                    StockAssetAction.existsMonetaryCode(stockTTInfo.getCurrentCode()));
        }
        EventBus.getDefault().post(new StockInfoChangeEvent());
    }
}
