/*
 * Static helpers over LitePal for stored AutoApp records: look one up by package name, list all or
 * only enabled ones, count them, save one, and seed a fixed preset list. initPresetApps calls
 * count to decide whether seeding is needed, then calls findByPackageName for each preset and
 * saves only those not yet stored. getTagIdsByPackageName also goes through findByPackageName.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.AutoApp;

import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

public class AutoAppActions {

    /**
     * 预设应用，数据库中缺少时写入数据库
     */
    public static final List<AutoApp> presetApps = Arrays.asList(
            new AutoApp("com.eg.android.AlipayGphone", "支付宝", "扫码付款、转账、红包、提现、账单详情", true),
            new AutoApp("com.tencent.mm", "微信", "扫码付款、转账、红包、提现、账单详情", true),
            new AutoApp("com.unionpay", "云闪付", "扫码付款、转账、账单详情", true),
            new AutoApp("com.jd.jrapp", "京东金融", "扫码付款、我的账单-账单详情", true),
            new AutoApp("com.jingdong.app.mall", "京东商城", "购物、我的钱包-账单详情", true),
            new AutoApp("com.xunmeng.pinduoduo", "拼多多", "购物", true),
            new AutoApp("com.sankuai.meituan", "美团", "团购、点外卖", true),
            new AutoApp("com.dianping.v1", "大众点评", "团购、点外卖", true),
            new AutoApp("com.sankuai.meituan.takeoutnew", "美团外卖", "点外卖", true),
            new AutoApp("com.alibaba.wireless", "阿里巴巴", "购物", true),
            new AutoApp("com.taobao.idlefish", "闲鱼", "购物", true),
            new AutoApp("com.wudaokou.hippo", "盒马", "付款码付款", true),
            new AutoApp("me.ele", "饿了么", "点外卖", true),
            new AutoApp("com.huawei.wallet", "华为钱包", "付款，账单详情", true),
            new AutoApp("com.ccb.longjiLife", "建行生活", "付款，钱包-支付记录", true),
            new AutoApp("com.smile.gifmaker", "快手", "直播购物", true),
            new AutoApp("com.kuaishou.nebula", "快手极速版", "直播购物", true),
            new AutoApp("com.ss.android.ugc.lifeservices", "抖省省", "团购", true),
            new AutoApp("com.ss.android.ugc.aweme", "抖音", "直播购物（官方限制，无法完整使用）", true),
            new AutoApp("com.ss.android.ugc.livelite", "抖音商城", "购物（官方限制，无法完整使用）", true),
            new AutoApp("com.ss.android.ugc.aweme.lite", "抖音极速版", "直播购物（官方限制，无法完整使用）", true),
            new AutoApp("com.ss.android.yumme.video", "抖音精选", "直播购物（官方限制，无法完整使用）", true),
            new AutoApp("com.taobao.taobao", "淘宝", "购物（官方限制，无法完整使用）", true)
    );

    /**
     * 查询应用
     * @param packageName 应用包名
     */
    public static AutoApp findByPackageName(String packageName) {
        //查询指定应用
        return LitePal.where("packageName = ?", packageName).findFirst(AutoApp.class);
    }

    /**
     * 查询所有应用
     */
    public static List<AutoApp> findAll() {
        // Returns every stored row, presets and user-added apps alike.
        return LitePal.findAll(AutoApp.class);
    }

    public static int count() {
        return LitePal.count(AutoApp.class);
    }

    /**
     * Returns null when no row has this package name; otherwise returns whatever getTagList holds
     * for the matched row.
     */
    public static List<Long> getTagIdsByPackageName(String packageName) {
        AutoApp autoApp = findByPackageName(packageName);
        if (autoApp != null) {
            return autoApp.getTagList();
        }
        return null;
    }

    /**
     * Keeps only rows whose enable column stores 1.
     */
    public static List<AutoApp> findEnabled() {
        return LitePal.where("enable = 1").find(AutoApp.class);
    }

    /**
     * Seeding runs only while fewer rows exist than presets (23). With 23 or more rows it is
     * skipped entirely, even if some of those rows are not presets and some presets are missing.
     */
    public static void initPresetApps() {
        int savedNum = count();
        if (savedNum < presetApps.size()) {
            for (AutoApp autoApp : presetApps) {
                // Matching on package name keeps presets already stored, including edited ones,
                // from being duplicated or overwritten.
                AutoApp existed = findByPackageName(autoApp.getPackageName());
                if (existed == null) {
                    autoApp.save();
                }
            }
        }
    }

    public static void saveApp(AutoApp autoApp) {
        // LitePal's save inserts a new row for an unsaved object and updates the existing row for
        // one already saved.
        autoApp.save();
    }

}
