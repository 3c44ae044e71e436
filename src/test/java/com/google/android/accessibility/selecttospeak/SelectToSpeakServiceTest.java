package com.google.android.accessibility.selecttospeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.AutoAddLayout;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.asset.AssetTest;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.UserDbAction;
import com.welrovel.bill.database.entity.AutoSetting;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

/** The accessibility service reads another app's payment windows into a bill. */
@RunWith(RobolectricTestRunner.class)
public class SelectToSpeakServiceTest {

    /**
     * Each test is a fresh start of the app; Robolectric keeps static fields, so the 1 s dedupe is
     * cleared, and the auto settings (with the count of the unpaid user's 20 auto bills) are read
     * again from this test's database, as in a new process.
     */
    @Before
    public void setUp() {
        SelectToSpeakService.lastAutoBillTime = 0;
        TestApp.newProcess();
    }

    @Test
    public void wechatPaymentResultBecomesBill() throws Exception {
        // A signed-in user: MyApplication then loads the default account book.
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        assertNotNull(MyApplication.getInstance().getAccountBook());

        // WeChat's payment result: a container of text nodes.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo page = AccessibilityNodeInfo.obtain();
        shadowOf(root).addChild(page);
        for (String text : new String[]{"支付成功", "瑞幸咖啡", "¥19.90", "支付方式", "零钱", "完成"}) {
            AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
            node.setText(text);
            shadowOf(page).addChild(node);
        }
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.tencent.mm");
        event.setClassName("com.tencent.mm.framework.app.UIPageFragmentActivity");
        service.onAccessibilityEvent(event);

        // The quick-add window opens with the amount; the user saves it.
        AutoAddLayout layout = waitFor(() -> AutoAddWindowManager.getInstanceWithContext(service).getTopAutoLayout());
        layout.findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "瑞幸咖啡").findFirst(Bill.class));
        assertEquals(19.90, bill.getCost(), 0.001);
        assertEquals(MyApplication.getInstance().getAccountBook().getAccountBookId(), bill.getBookId());
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void elemeOrderPlacedBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The checkout page: amount before "提交订单", the payment method after "已选".
        show(service, "me.ele", "me.ele.newbooking.checkout.entrypoint.WMCheckoutActivity",
                "确认订单", "已选", "余额", "¥35.60", "提交订单");
        // The order result, shown inside the same shop's container.
        show(service, "me.ele", "me.ele.android.themis_alsc.eleme.container.EleTMSActivity",
                "下单成功，等待商家接单", "查看订单");

        AutoAddLayout layout = waitFor(() -> AutoAddWindowManager.getInstanceWithContext(service).getTopAutoLayout());
        layout.findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "饿了么点餐").findFirst(Bill.class));
        assertEquals(35.60, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void hemaPayCodeSuccessBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The pay-code page names the preferred method, then turns into the success view.
        show(service, "com.wudaokou.hippo", "com.wudaokou.hippo.pay.PayCodeActivity", "余额\n优先使用此付款方式", "付款码");
        show(service, "com.wudaokou.hippo", "com.wudaokou.hippo.pay.PayCodeActivity", "支付成功", "支付成功：¥1,299.00", "完成");

        AutoAddLayout layout = waitFor(() -> AutoAddWindowManager.getInstanceWithContext(service).getTopAutoLayout());
        layout.findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "盒马购物").findFirst(Bill.class));
        assertEquals(1299.00, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null); // the window closes
    }

    @Test
    public void remarkChangedForAShopIsOfferedForItsNextPayment() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        String[] paid = {"支付成功", "瑞幸咖啡", "¥19.90", "支付方式", "零钱", "完成"};
        show(service, "com.tencent.mm", "com.tencent.mm.framework.app.UIPageFragmentActivity", paid);
        AutoAddLayout first = waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout());
        ((EditText) first.findViewById(R.id.remark)).setText("下午咖啡");
        first.findViewById(R.id.btn_save).performClick();
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);

        SelectToSpeakService.lastAutoBillTime = 0;
        show(service, "com.tencent.mm", "com.tencent.mm.framework.app.UIPageFragmentActivity", paid);
        AutoAddLayout next = waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout());
        assertEquals("下午咖啡", ((EditText) next.findViewById(R.id.remark)).getText().toString());
        next.findViewById(R.id.close_btn).performClick();
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    /**
     * A wholesale order paid while WeChat's quick-add window is still open gets no window; closing
     * WeChat's window leaves alone the next wholesale order placed meanwhile, whose payment then
     * opens its window with its item and amount.
     */
    @Test
    public void orderPlacedWhileAWindowIsOpenIsKeptWhenItCloses() throws Exception {
        nextOrderKeptWhenTheOpenWindowCloses(AutoSetting.STYLE_ONE);
    }

    /** The same with the second window style chosen in the auto settings. */
    @Test
    public void orderPlacedWhileASecondStyleWindowIsOpenIsKeptWhenItCloses() throws Exception {
        nextOrderKeptWhenTheOpenWindowCloses(AutoSetting.STYLE_TWO);
    }

    private static void nextOrderKeptWhenTheOpenWindowCloses(int windowStyle) throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        AutoSettingAction.setAutoWindowStyle(windowStyle);
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        List<View> windows = AutoAddWindowManager.getInstance().getViews();
        show(service, "com.tencent.mm", "com.tencent.mm.framework.app.UIPageFragmentActivity", "支付成功", "瑞幸咖啡", "¥19.90", "支付方式", "零钱", "完成");
        View wechat = waitFor(() -> windows.isEmpty() ? null : windows.get(0));

        String page = "com.alibaba.wireless.container.windvane.AliWindvaneActivity";
        SelectToSpeakService.lastAutoBillTime = 0;
        show(service, "com.alibaba.wireless", page, "确认订单", "义乌小商品有限公司", "收纳盒 10个装", "￥", "26", ".56", "提交订单");
        show(service, "com.alibaba.wireless", page, "支付成功", "查看订单");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows.size());
        show(service, "com.alibaba.wireless", page, "确认订单", "义乌小商品有限公司", "文件夹 20个", "￥", "12", ".00", "提交订单");
        wechat.findViewById(R.id.close_btn).performClick();
        waitFor(() -> windows.isEmpty() ? true : null);

        SelectToSpeakService.lastAutoBillTime = 0;
        show(service, "com.alibaba.wireless", page, "支付成功", "查看订单");
        View next = waitFor(() -> windows.isEmpty() ? null : windows.get(0));
        assertEquals("文件夹 20个", ((EditText) next.findViewById(R.id.remark)).getText().toString());
        next.findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "文件夹 20个").findFirst(Bill.class));
        assertEquals(12.00, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> windows.isEmpty() ? true : null);
    }

    @Test
    public void xianyuItemBoughtBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        String page = "com.idlefish.flutterbridge.flutterboost.boost.FishFlutterBoostActivity";
        // The item page: the price after "现价", the item's title below it; then the pay result.
        show(service, "com.taobao.idlefish", page, "宝贝详情", "现价 88", "二手键盘\n九成新", "立即购买");
        show(service, "com.taobao.idlefish", page, "支付成功", "返回首页");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "二手键盘").findFirst(Bill.class));
        assertEquals(88, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void alipayPaymentSuccessBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The result page: amount and payee right after "支付成功", then the payment method.
        show(service, "com.eg.android.AlipayGphone", "com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity",
                "支付成功", "25.00", "全家便利店", "付款方式", "余额", "完成");

        // The overlay fills the phone's screen; a finger reaches 添加附件 and 保存.
        AutoAddLayout layout = waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout());
        Taps.fingerTap(layout, layout.findViewById(R.id.file_layout));
        assertEquals("请先授予图片访问权限", TestApp.toast());
        Taps.fingerTap(layout, layout.findViewById(R.id.btn_save));
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "全家便利店").findFirst(Bill.class));
        assertEquals(25.00, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void meituanTakeoutPaidBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The order confirm page names the dish before its price and the total after "合计".
        show(service, "com.sankuai.meituan.takeoutnew", "com.sankuai.waimai.bussiness.order.confirm.OrderConfirmActivity",
                "美团红包", "香辣鸡腿堡套餐", "¥", "32.50", "合计", "¥", "29.90", "支付方式", "美团月付", "提交订单");
        show(service, "com.sankuai.meituan.takeoutnew", "com.meituan.android.mrn.container.MRNBaseActivity",
                "支付成功 ¥29.90", "美团月付", "完成");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "香辣鸡腿堡套餐").findFirst(Bill.class));
        assertEquals(29.90, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void taobaoOrderPaidBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        String buy = "com.taobao.android.purchase.aura.TBBuyActivity";
        // The order page: the item before its price, the total after "合计:"; then the result.
        show(service, "com.taobao.taobao", buy, "确认订单", "蓝牙耳机", "￥199.00", "合计:", "￥199.00", "提交订单");
        show(service, "com.taobao.taobao", buy, "支付成功", "查看订单");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "蓝牙耳机").findFirst(Bill.class));
        assertEquals(199.00, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void pinduoduoGroupOrderBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The checkout sheet: the chosen item and its price; then the group-buy result.
        show(service, "com.xunmeng.pinduoduo", "com.xunmeng.pinduoduo.sku_checkout.a", "已选：抽纸 10包", "x1 ¥12.90", "立即支付");
        show(service, "com.xunmeng.pinduoduo", "com.xunmeng.pinduoduo.activity.NewPageActivity", "拼单成功", "继续逛逛");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "抽纸 10包").findFirst(Bill.class));
        assertEquals(12.90, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void jdOrderPaidBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The order form names the item after "商品名称"; the cashier's result carries the amount.
        show(service, "com.jingdong.app.mall", "com.jd.lib.settlement.fillorder.activity.NewFillOrderActivity",
                "填写订单", "商品名称", "机械键盘", "提交订单");
        show(service, "com.jingdong.app.mall", "com.jd.lib.cashier.complete.view.CashierCompleteActivity",
                "支付成功", "微信支付 ¥299.00", "查看订单");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "机械键盘").findFirst(Bill.class));
        assertEquals(299.00, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void unionPayPaymentSuccessBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The result page: the shop before the amount, then the card paid with.
        show(service, "com.unionpay", "com.unionpay.activity.react.UPActivityReactNative",
                "支付成功", "便利蜂", "¥15.80", "付款方式", "储蓄卡", "完成");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "便利蜂").findFirst(Bill.class));
        assertEquals(15.80, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void kuaishouPurchaseBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The purchase panel: the item after "进店", the price on the pay button; then the result.
        show(service, "com.smile.gifmaker", "com.kuaishou.merchant.transaction.live.dynamic.page.MerchantPurchasePanelContainerV2Activity",
                "进店", "零食大礼包", "立即支付 ¥39.90");
        show(service, "com.smile.gifmaker", "com.kwai.kds.krn.api.page.KwaiRnActivity",
                "支付成功", "¥", "39", ".90", "微信付款", "完成");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "零食大礼包").findFirst(Bill.class));
        assertEquals(39.90, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void huaweiWalletScanPaymentBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The scan-pay result: a lone "¥", the amount, then the payee.
        show(service, "com.huawei.wallet", "com.huawei.wallet.bankcard.scanpay.ui.activity.ScanQrCodePayResultActivity",
                "扫码付款", "支付成功", "付款金额", "¥", "18.00", "自动售货机", "付款方式", "零钱", "完成");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "自动售货机").findFirst(Bill.class));
        assertEquals(18.00, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void ccbCodePaymentBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The pay code names the card first; the result shows the amount and the merchant.
        show(service, "com.ccb.longjiLife", "com.ccb.cloudmerchant.wallet.newOne.view.CodeActivity", "龙卡储蓄卡", "优先选择此方式支付");
        show(service, "com.ccb.longjiLife", "com.ccb.cloudmerchant.wallet.newOne.view.CodeResultActivity",
                "支付成功", "¥", "26.00", "商户名称", "职工食堂", "完成");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "职工食堂").findFirst(Bill.class));
        assertEquals(26.00, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void wholesaleOrderPaidBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        String page = "com.alibaba.wireless.container.windvane.AliWindvaneActivity";
        // The order page: the item after the seller's company, the price split after "￥"; then the result.
        show(service, "com.alibaba.wireless", page, "确认订单", "义乌小商品有限公司", "收纳盒 10个装", "￥", "26", ".56", "提交订单");
        show(service, "com.alibaba.wireless", page, "支付成功", "查看订单");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "收纳盒 10个装").findFirst(Bill.class));
        assertEquals(26.56, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void douyinGroupBuyPaidBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The deal page's result: "支付成功", a lone "¥" and the amount.
        show(service, "com.ss.android.ugc.lifeservices", "com.bytedance.locallife.page.pdp.LifePdpActivity",
                "支付成功", "¥", "49.90", "已优惠10元", "完成");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "抖省省团购").findFirst(Bill.class));
        assertEquals(49.90, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void douyinShopOrderPaidBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The buy-now page: the chosen item and the amount paid; then the cashier's result.
        show(service, "com.ss.android.ugc.aweme", "com.bytedance.android.shopping.buynow.container.BuyNowFullscreenActivity",
                "已选择蓝色 XL", "实付¥89.00", "提交订单");
        show(service, "com.ss.android.ugc.aweme", "com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog",
                "支付成功", "¥89.00", "完成");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "蓝色 XL").findFirst(Bill.class));
        assertEquals(89.00, Math.abs(bill.getCost()), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void wechatRedPacketAndReceivedTransferBecomeIncome() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        String ui = "com.tencent.mm.framework.app.UIPageFragmentActivity";
        // A red packet opened: the sender's name, the amount, where it went.
        show(service, "com.tencent.mm", ui, "张三的红包", "恭喜发财", "8.88元", "已存入零钱");
        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill packet = waitFor(() -> LitePal.where("remark = ?", "微信红包-来自张三").findFirst(Bill.class));
        assertEquals(8.88, packet.getCost(), 0.001);
        assertEquals(9, packet.getParentCategoryId());
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);

        // A received transfer's bill detail: payer, "+" amount, its time.
        SelectToSpeakService.lastAutoBillTime = 0;
        show(service, "com.tencent.mm", ui, "账单详情", "李四", "+500.00", "当前状态", "已收钱", "转账时间", "2024年1月2日 12:34:56");
        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill transfer = waitFor(() -> LitePal.where("remark = ?", "李四").findFirst(Bill.class));
        assertEquals(500.00, transfer.getCost(), 0.001);
        assertEquals(9, transfer.getParentCategoryId());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 12:34:56").getTime(), transfer.getTime());
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void alipayRefundTransferInReceiptAndRedPacketBecomeIncome() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        String page = "com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity";
        // Bill details: a refund names the shop before the "+" amount; a transfer in carries its note.
        saveIncome(service, "com.eg.android.AlipayGphone", page, "退款-来自全家便利店", 25.00, "账单详情", "全家便利店", "+25.00", "退款成功", "退款方式", "余额");
        saveIncome(service, "com.eg.android.AlipayGphone", page, "收到张三转账", 100.00, "账单详情", "张三", "+100.00", "交易成功", "转账备注", "转账");
        // Money received by code: the order amount less the platform's fee.
        saveIncome(service, "com.eg.android.AlipayGphone", page, "支付宝收款", 49.70, "已收款", "+50.00", "收款时间", "2024-01-02 12:00:00",
                "订单金额", "50.00", "平台服务费", "0.30");
        // A red packet opened: the sender three texts before the amount.
        saveIncome(service, "com.eg.android.AlipayGphone", page, "张三的红包", 6.66, "红包详情", "张三送你的红包", "恭喜发财，大吉大利", "领取成功，已存入余额",
                "6.66元", "查看红包记录");
    }

    @Test
    public void alipayWithdrawalBecomesTransferToTheCard() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        long wallet = AssetTest.cash("支付宝", 500);
        long card = AssetTest.cash("招商银行", 0);
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The withdrawal result: the amount after "提现金额", the card it went to.
        show(service, "com.eg.android.AlipayGphone", "com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity",
                "结果详情", "提现金额", "¥200.00", "到账银行卡", "招商银行", "提现成功");

        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Transfer transfer = waitFor(() -> LitePal.findFirst(Transfer.class));
        assertEquals(wallet, transfer.getFromAssetId());
        assertEquals(card, transfer.getToAssetId());
        assertEquals(200.00, transfer.getCost(), 0.001);
        assertEquals(300.00, AssetRepository.findAssetById(wallet).getAssetNumber(), 0.001);
        assertEquals(200.00, AssetRepository.findAssetById(card).getAssetNumber(), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void meituanRefundAndTradeDetailBecomeIncome() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        String mrn = "com.meituan.android.mrn.container.MRNBaseActivity";
        // The refund detail: the order before the "+" amount and its status, then its time.
        Bill refund = saveIncome(service, "com.sankuai.meituan", mrn, "香辣鸡腿堡套餐", 29.90,
                "香辣鸡腿堡套餐", "+29.90", "退款成功", "创建时间", "2024-01-02 12:00:00", "退款至", "美团月付");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 12:00:00").getTime(), refund.getTime());
        // The wallet's trade detail: the shop two texts after the title, "退款" after the amount.
        saveIncome(service, "com.sankuai.meituan", mrn, "退款-美团外卖", 18.00,
                "交易详情", "商户", "美团外卖", "+18.00", "退款", "交易时间", "2024-01-03 08:00:00");
    }

    @Test
    public void jdFinanceRefundBecomesIncomeAndRepaymentATransfer() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        long card = AssetTest.cash("招商银行", 1000);
        long credit = AssetTest.cash("京东白条", 0);
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        String web = "com.jd.jrapp.bm.jrv8.JRCustomDyPageActivity";
        // A record page: the counterpart and the signed amount before the status.
        saveIncome(service, "com.jd.jrapp", web, "京东商城", 99.00,
                "交易详情", "京东商城", "+99.00", "退款成功", "退款至", "京东白条", "创建时间", "2024-01-02 12:00:00");
        // A repayment of the credit line from the card.
        SelectToSpeakService.lastAutoBillTime = 0;
        show(service, "com.jd.jrapp", web, "京东白条", "-500.00", "还款成功", "支付方式", "招商银行", "创建时间", "2024-01-03 12:00:00");
        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Transfer transfer = waitFor(() -> LitePal.findFirst(Transfer.class));
        assertEquals(card, transfer.getFromAssetId());
        assertEquals(credit, transfer.getToAssetId());
        assertEquals(500.00, transfer.getCost(), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void unionPayReceivedAndRefundedDetailsBecomeIncome() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        String page = "com.unionpay.activity.react.UPActivityReactNative";
        // A trade detail: the payer after the title, then a positive amount.
        saveIncome(service, "com.unionpay", page, "张三", 100.00, "交易详情", "张三", "+100.00", "交易时间", "2024-01-02 12:00");
        // A refund's detail: the shop and the "+" amount before its status, then the refund time.
        Bill refund = saveIncome(service, "com.unionpay", page, "便利蜂", 15.80,
                "交易详情", "便利蜂", "+15.80", "当前状态", "退款成功", "退款时间", "2024年01月03日 08:00:00");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-03 08:00:00").getTime(), refund.getTime());
    }

    @Test
    public void douyinRefundDetailBecomesIncome() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The bill detail: the item, the "+" amount three texts before the status, its time.
        Bill refund = saveIncome(service, "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.bullet.ui.BulletContainerActivity",
                "蓝色 XL", 89.00, "账单详情", "蓝色 XL", "+89.00", "退款金额", "查看退款进度", "退款成功", "退款时间", "2024-01-02 12:00:00");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 12:00:00").getTime(), refund.getTime());
    }

    @Test
    public void huaweiWalletSwipeRecordAndBillDetailBecomeBills() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The card swipe result: card and shop before a lone "¥", then the amount.
        assertEquals(23.50, saveExpense(service, "com.huawei.wallet", "com.huawei.nfc.carrera.ui.swipe.SwipeResultActivity", "全家便利店",
                "付款成功", "招商银行", "储蓄卡", "全家便利店", "¥", "23.50", "完成").getCost(), 0.001);
        // A card record: "-¥" marks the expense, the merchant after "商家".
        assertEquals(36.00, saveExpense(service, "com.huawei.wallet", "com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordDetailActivity",
                "地铁站", "-¥", "36.00", "消费", "招商银行储蓄卡", "商家", "地铁站", "日期", "2024-01-02 08:00:00").getCost(), 0.001);
        // The wallet's bill detail: a "+" amount before "交易成功" is income from the payer after it.
        saveIncome(service, "com.huawei.wallet", "com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailInfoActivity", "张三", 100.00,
                "+100.00", "交易成功", "张三", "交易时间", "2024-01-02 12:00:00");
    }

    /** Shows an expense page, saves the quick-add window and gives the stored bill, checked to be no income. */
    private static Bill saveExpense(SelectToSpeakService service, String pkg, String page, String remark, String... texts) throws Exception {
        SelectToSpeakService.lastAutoBillTime = 0;
        show(service, pkg, page, texts);
        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", remark).findFirst(Bill.class));
        assertNotEquals(9, bill.getParentCategoryId());
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
        return bill;
    }

    @Test
    public void ccbTransactionDetailAndProductOrderBecomeBills() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // A transaction's detail: the signed amount after the title, the merchant, the time.
        Bill refund = saveIncome(service, "com.ccb.longjiLife", "com.ccb.cloudmerchant.wallet.transactions.TransactionsDetailActivity", "职工食堂", 26.00,
                "交易详情", "+26.00", "商户名", "职工食堂", "支付方式", "龙卡储蓄卡", "交易时间", "2024/01/02 12:00:00");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 12:00:00").getTime(), refund.getTime());
        // A product order paid in the web shop: the price and the product name each in one text.
        assertEquals(29.90, saveExpense(service, "com.ccb.longjiLife", "com.ccb.cloudmerchant.view.WebViewActivity", "洗衣液",
                "支付成功", "订单号", "202401020001", "商品名称洗衣液", "¥\u00a029.90").getCost(), 0.001);
    }

    @Test
    public void alipaySentRedPacketBecomesExpense() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The sent packet's detail: the amount inside "红包金额…元".
        assertEquals(6.66, saveExpense(service, "com.eg.android.AlipayGphone", "com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity",
                "发送支付宝红包", "红包详情", "红包金额6.66元", "已领取0/1个", "查看红包记录").getCost(), 0.001);
    }

    @Test
    public void unionPayOrderDetailInOneTextBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The order's detail: the paid amount, then every label and value in one spaced text.
        Bill bill = saveExpense(service, "com.unionpay", "com.unionpay.activity.react.UPActivityReactNative", "美宜佳",
                "交易详情", "实付金额（元）", "23.00", "商户名称美宜佳 订单状态交易成功 交易类型消费 订单时间2024-01-02 12:00:00 付款卡号6222****1234");
        assertEquals(23.00, bill.getCost(), 0.001);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 12:00:00").getTime(), bill.getTime());
    }

    @Test
    public void unionPayTransferToOwnCardBecomesTransfer() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        long from = AssetTest.cash("工商银行", 2000);
        long to = AssetTest.cash("招商银行", 0);
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The transfer's detail: the amount, then the card paid from and the card paid to.
        show(service, "com.unionpay", "com.unionpay.activity.react.UPActivityReactNative",
                "账单详情", "转给本人", "转账金额", "¥1,000.00", "付款卡", "工商银行", "收款卡", "招商银行", "转出成功");
        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Transfer transfer = waitFor(() -> LitePal.findFirst(Transfer.class));
        assertEquals(from, transfer.getFromAssetId());
        assertEquals(to, transfer.getToAssetId());
        assertEquals(1000.00, transfer.getCost(), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void douyinMonthlyPayRepaymentBecomesTransfer() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        long card = AssetTest.cash("招商银行", 1000);
        long credit = AssetTest.cash("抖音月付", 0);
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The repayment's bill detail: the amount before "还款成功", the card two texts after "还款方式".
        show(service, "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.bullet.ui.BulletContainerActivity",
                "账单详情", "抖音月付还款", "300.00", "还款成功", "还款方式", "银行卡", "招商银行", "还款时间", "2024-01-02 12:00:00");
        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Transfer transfer = waitFor(() -> LitePal.findFirst(Transfer.class));
        assertEquals(card, transfer.getFromAssetId());
        assertEquals(credit, transfer.getToAssetId());
        assertEquals(300.00, transfer.getCost(), 0.001);
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
    }

    @Test
    public void jdPayPaymentBecomesBill() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The finance app's pay result in its web page: the amount before a lone "元", the payee after "收款方".
        assertEquals(58.00, saveExpense(service, "com.jd.jrapp", "com.jd.jrapp.bm.jrv8.JRCustomDyPageActivity", "京东便利店",
                "支付成功", "58.00", "元", "收款方", "京东便利店", "完成").getCost(), 0.001);
    }

    @Test
    @Config(shadows = SearchableNode.class)
    public void pinduoduoRefundDetailBecomesIncome() throws Exception {
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        // The wallet's bill detail opens as a web page inside a new page.
        show(service, "com.xunmeng.pinduoduo", "com.xunmeng.pinduoduo.activity.NewPageActivity", "多多钱包");
        show(service, "com.xunmeng.pinduoduo", "android.webkit.WebView", "多多钱包");
        Bill refund = saveIncome(service, "com.xunmeng.pinduoduo", "android.view.View", "退款-抽纸 10包", 12.90,
                "账单详情", "退款", "拼多多平台商户", "+12.90", "当前状态", "退款成功", "退款时间", "2024-01-02 12:00:00",
                "退款商品", "抽纸 10包", "交易单号", "240102123456");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 12:00:00").getTime(), refund.getTime());
    }

    /** The host's search of a window by text, which Robolectric leaves to a connection it lacks. */
    @Implements(AccessibilityNodeInfo.class)
    public static class SearchableNode extends ShadowAccessibilityNodeInfo {
        @RealObject private AccessibilityNodeInfo node;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            for (int i = 0; i < node.getChildCount(); i++) {
                AccessibilityNodeInfo child = node.getChild(i);
                if (child.getText() != null && child.getText().toString().contains(text)) {
                    found.add(child);
                }
                found.addAll(child.findAccessibilityNodeInfosByText(text));
            }
            return found;
        }
    }

    /** Shows an income page, saves the quick-add window and checks the stored income bill. */
    private static Bill saveIncome(SelectToSpeakService service, String pkg, String page, String remark, double amount, String... texts) throws Exception {
        SelectToSpeakService.lastAutoBillTime = 0;
        show(service, pkg, page, texts);
        waitFor(() -> AutoAddWindowManager.getInstance().getTopAutoLayout()).findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", remark).findFirst(Bill.class));
        assertEquals(amount, bill.getCost(), 0.001);
        assertEquals(9, bill.getParentCategoryId());
        waitFor(() -> AutoAddWindowManager.getInstance().getViews().isEmpty() ? true : null);
        return bill;
    }

    /** The app's window as the accessibility host hands it over: a page of text nodes. */
    private static void show(SelectToSpeakService service, String pkg, String activity, String... texts) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo page = AccessibilityNodeInfo.obtain();
        shadowOf(root).addChild(page);
        for (String text : texts) {
            AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
            node.setText(text);
            shadowOf(page).addChild(node);
        }
        root.setSealed(true); // as the host hands it over: searchable, no longer editable
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(activity);
        service.onAccessibilityEvent(event);
        // The service reads the window on its event worker; the next window waits until it has
        // (else the worker, slow under load, would read the next window twice).
        CountDownLatch handled = new CountDownLatch(1);
        AppExecutors.executeDelayed(handled::countDown);
        try {
            if (!handled.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("the window was not read");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the probe gives a value (the service works on its own threads). */
    private static <T> T waitFor(Callable<T> probe) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
