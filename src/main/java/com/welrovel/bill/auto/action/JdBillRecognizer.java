/*
 * Turns the screen text of a finance app and a shopping app into bill records, by following page
 * changes reported through accessibility events. Each of the two page-change handlers uses the
 * activity class name to reset or set flags for web, payment and checkout screens. It reads the
 * node texts, sets the inherited state to one of four bill kinds and marks the instance ready.
 * dispatchBill then picks the parser for that state, and only a strong success marker lets it run.
 * A parsed bill clears the shared fields and goes to the accessibility service with this object as
 * its dismiss callback. The payment method and product title seen on checkout screens live in
 * instance fields, so they carry over to the later completion page.
 */
package com.welrovel.bill.auto.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * One shared recognizer for both apps; its fields hold what has been seen across many page events,
 * so the order in which pages arrive matters.
 */
public class JdBillRecognizer extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    /**
     * Lazily created by getInstance and reused for every event, which is why the reset branches in
     * the page handlers and dismiss are the only things clearing old state.
     */
    private static JdBillRecognizer instance;

    // 正在处理的账单类型
    private static final int FINANCE_TYPE = 7;
    /**
     * These values go into the inherited state field; 0 is the idle value the reset branches
     * write, and dispatchBill chooses a parser by comparing against these four constants.
     */
    private static final int PAY_TYPE = 8;
    private static final int MALL_TYPE = 9;
    private static final int REPAY_TYPE = 10;

    // 账单信息
    private String asset;
    /**
     * asset holds the payment method read on a checkout screen and remark the product title read
     * on an order screen; both wait in these fields until a completion page is parsed, then are
     * cleared.
     */
    private String remark;

    // 支付成功相关关键字
    private final List<String> detailKeys = Arrays.asList("支付方式", "创建时间");
    /**
     * A page counts as a finance detail only when it has a detail key (payment method or creation
     * time) plus one of these status texts or a refund text; with a detail key and the
     * repayment-success text instead, it counts as a repayment.
     */
    private final List<String> statusKeys = Arrays.asList("交易成功", "退款成功", "运输中", "查看订单状态");

    // 是否在支付详情页面 or 网页
    private boolean inPaymentPage = false;
    /**
     * inPaymentPage gates checkout scraping and inWebPage gates detail-page scraping; each stays
     * true across later events until a reset page or a recorded bill clears it.
     */
    private boolean inWebPage = false;

    public static JdBillRecognizer getInstance() {
        if (instance == null) {
            instance = new JdBillRecognizer();
        }
        return instance;
    }

    /**
     * Called when the add-bill window closes; clearing ready, asset and remark means the next bill
     * must be detected again from fresh pages, while state and the page flags are left as they
     * are.
     */
    @Override
    public void dismiss() {
        ready = false;
        asset = null;
        remark = null;
    }

    /**
     * Walks the texts once; labels take the item after them, and a status line takes the amount
     * just before it and the payee two before it, so later matches overwrite earlier ones. Returns
     * null unless both a remark (or shop name) and an amount were found.
     */
    public BillInfo parseFinanceBill(List<String> texts) {
        if (texts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("京东金融");
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i).trim();
            // The "|| i <= 1" makes items 0 and 1 always go to the label branch, so the status
            // branch only runs when i >= 2 and texts.get(i - 2) is in range.
            if (!text.equals("交易成功") && !text.equals("退款成功") && !text.equals("运输中")
                    && !text.contains("已退款")
                    && !text.contains("查看订单状态") && !text.startsWith("已退款(")
                    && !text.startsWith("已全额退款至") || i <= 1) {
                // 交易说明
                if (text.equals("交易说明：") || text.equals("退款说明：")
                        || text.equals("交易说明") || text.equals("退款说明")) {
                    // Every label branch checks that a following item exists; a label that is the
                    // last text is simply ignored.
                    if (i < texts.size() - 1) {
                        billInfo.setRemark(texts.get(i + 1));
                    }
                } else if (text.equals("支付方式：") || text.equals("退款至：")
                        || text.equals("支付方式") || text.equals("退款至")) {
                    // 支付方式
                    if (i < texts.size() - 1) {
                        billInfo.setAsset(texts.get(i + 1));
                    }
                } else if (text.equals("创建时间：") || text.equals("创建时间")) {
                    // 创建时间 yyyy-MM-dd HH:mm:ss
                    if (i < texts.size() - 1) {
                        billInfo.setTime(TimeUtils.string2Millis(texts.get(i + 1), "yyyy-MM-dd HH:mm:ss"));
                        // string2Millis gives -1 when the text does not fit the pattern; the page
                        // can split date and clock time into two nodes, so the next two items are
                        // joined with a space and tried again.
                        if (billInfo.getTime() == -1 && i < texts.size() - 2) {
                            billInfo.setTime(TimeUtils.string2Millis(texts.get(i + 1) + " " + texts.get(i + 2)
                                    , "yyyy-MM-dd HH:mm:ss"));
                        }
                        // Last fallback: parse the item as a date only, giving midnight of that
                        // day; if this fails too the time stays -1.
                        if (billInfo.getTime() == -1) {
                            billInfo.setTime(TimeUtils.string2Millis(texts.get(i + 1), "yyyy-MM-dd"));
                        }
                    }
                } else if (text.equals("支付立减")) {
                    // 支付立减
                    if (i < texts.size() - 1) {
                        String discount = texts.get(i + 1)
                                .replace("+", "")
                                .replace("-", "")
                                .replace(",", "");
                        if (MoneyFormatUtils.isNumeric(discount)) {
                            billInfo.setDiscount(discount);
                        }
                    }
                } else if (text.equals("完成") || text.equals("等待收货")) {
                    // An order line with a status like completed or awaiting receipt is preceded
                    // by an item count ("共N件"); the product title sits just before that count, so
                    // it becomes the remark. The i > 5 guard keeps i - 2 well inside the list.
                    if (i > 5) {
                        String num = texts.get(i - 1);
                        if (num.startsWith("共") && num.endsWith("件")) {
                            billInfo.setRemark(texts.get(i - 2));
                        }
                    }
                } else if (text.equals("服务详情") && i < texts.size() - 1) {
                    String next = texts.get(i + 1);
                    if (next.startsWith("共") && next.endsWith("笔订单")) {
                        if (i < texts.size() - 2) {
                            StringBuilder builder = new StringBuilder();
                            // After "服务详情" followed by "共N笔订单", every item from i + 2 up to but
                            // not including the last text is joined without separators into the
                            // remark.
                            for (int j = i + 2; j < texts.size() - 1; j++) {
                                builder.append(texts.get(j));
                            }
                            billInfo.setRemark(builder.toString());
                        }
                    }
                }
            } else {
                // Amount before the status line: "+1,200.00" becomes "1200.00", and because the
                // raw text has "+" the bill is marked as income; "-25.00" gives "25.00" as an
                // expense.
                String number = texts.get(i - 1);
                number = number.replace("+", "")
                        .replace("-", "")
                        .replace(",", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber(number);
                    // Income is judged on the raw text, before the sign was stripped from number.
                    if (texts.get(i - 1).contains("+")) {
                        billInfo.setIncome(true);
                    }
                }
                String remark = texts.get(i - 2);
                billInfo.setRemark(remark);
                billInfo.setShopName(remark);
            }
        }
        // When no explanation label was found, the payee name from the status branch stands in as
        // the remark.
        if (TextUtils.isEmpty(billInfo.getRemark())) {
            billInfo.setRemark(billInfo.getShopName());
        }
        // Both a remark and an amount are required; a page without a status line never sets the
        // amount, so it yields null.
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * Reads a repayment detail page into a transfer bill, taking the amount and target from the
     * lines just before the repayment-success text and the source from the payment method line.
     */
    public BillInfo parseRepayBill(List<String> texts) {
        if (texts.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("京东金融");
        // Repayments are recorded as transfers from the payment method (fromAsset) to the repaid
        // account (toAsset), not as spending.
        billInfo.setTransfer(true);
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            if (text.equals("还款成功")) {
                // i > 1 keeps both i - 1 (amount) and i - 2 (target name) inside the list.
                if (i > 1) {
                    String number = texts.get(i - 1);
                    number = number.replace("+", "")
                            .replace("-", "")
                            .replace(",", "");
                    if (MoneyFormatUtils.isNumeric(number)) {
                        billInfo.setNumber(number);
                        String remark = texts.get(i - 2);
                        billInfo.setRemark(remark);
                        billInfo.setShopName(remark);
                        // Only when the target name is exactly this credit account is it also set
                        // as the destination asset; other names stay only as remark and shop name.
                        if (remark.equals("京东白条")) {
                            billInfo.setToAsset("京东白条");
                        }
                    }
                }
            } else if (text.equals("交易说明：") || text.equals("交易说明")) {
                if (i < texts.size() - 1) {
                    billInfo.setRemark(texts.get(i + 1));
                }
            } else if (text.equals("支付方式：") || text.equals("支付方式")) {
                // 支付方式
                if (i < texts.size() - 1) {
                    billInfo.setFromAsset(texts.get(i + 1));
                }
            } else if (text.equals("创建时间：") || text.equals("创建时间")) {
                // 创建时间 yyyy-MM-dd HH:mm:ss
                if (i < texts.size() - 1) {
                    billInfo.setTime(TimeUtils.string2Millis(texts.get(i + 1), "yyyy-MM-dd HH:mm:ss"));
                }
            } else if (text.equals("支付立减")) {
                // 支付立减
                if (i < texts.size() - 1) {
                    String discount = texts.get(i + 1)
                            .replace("+", "")
                            .replace(",", "");
                    if (MoneyFormatUtils.isNumeric(discount)) {
                        // On repayments the instant discount goes into the service charge field as
                        // a double rather than into the discount string.
                        billInfo.setServiceCharge(MoneyFormatUtils.parseDoubleSafe(discount));
                    }
                }
            }
        }
        // Null unless a remark and an amount were found; since the amount is only set beside the
        // success text, a page lacking it yields null.
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * Handles page changes in the finance app: the home activity clears everything, the
     * dynamic-page activity marks that detail pages may follow, and while that mark holds each
     * page's texts are classified. Once ready is true, from this page or an earlier one, the texts
     * go to dispatchBill.
     */
    public void onJrPageChanged(Context context, String className,
                                AccessibilityNodeInfo rootNode) {
        // Going back to the home screen drops any half-collected bill so an old state cannot be
        // dispatched with a later page's text.
        if (className.equals("com.jd.jrapp.bm.mainbox.main.MainActivity")) {
            // 进入首页，重置通知到达标志、备注，关闭网页判断
            state = 0;
            remark = null;
            ready = false;
            inWebPage = false;
        } else if (className.equals("com.jd.jrapp.bm.jrv8.JRCustomDyPageActivity")) {
            // 进入网页
            inWebPage = true;
        }
        List<String> texts = null;
        HashSet<String> textSet = null;
        // Texts are trimmed into a set for the exact-match checks, while the list keeps original
        // order and spacing for the index-based parsers.
        if (inWebPage) {
            if (rootNode != null) {
                texts = getTexts(rootNode);
                textSet = new HashSet<>();
                for (String text : texts) {
                    textSet.add(text.trim());
                }
                // Order of checks matters: a detail page with a refund or success text is a
                // finance bill even if it also shows repayment text, because that branch is tested
                // first.
                if (containsAny(textSet, detailKeys)) {
                    if (containsAny(textSet, statusKeys) || containsText(texts, "已退款(", false) || containsText(texts,
                            "已全额退款至", false)) {
                        state = FINANCE_TYPE;
                        ready = true;
                    } else if (textSet.contains("还款成功")) {
                        state = REPAY_TYPE;
                        ready = true;
                    }

                } else if ((textSet.contains("向京东商城支付") && textSet.contains("京东支付"))
                        || textSet.contains("支付成功")) {
                    state = PAY_TYPE;
                    ready = true;
                } else if (texts.size() <= 5) {
                    // Fallback for pages whose whole content is one text with many spaces: with at
                    // most five nodes, a text holding more than ten spaces is split on single
                    // spaces and the pieces appended, so the finance parser can walk them as
                    // separate items.
                    for (int i = 0; i < texts.size(); i++) {
                        String s = texts.get(i);
                        //遍历字符串,寻找空格达到10个以上的文本
                        int count = 0;
                        for (int j = 0; j < s.length(); j++) {
                            // Counting stops once it passes ten, so a long text is not scanned to
                            // the end just to reach the threshold.
                            if (count > 10) {
                                break;
                            }
                            char c = s.charAt(j);
                            if (c == ' ') {
                                count++;
                            }
                        }
                        if (count > 10) {
                            // 将得到的文本分割成数组
                            String[] split = s.split(" ");
                            // Pieces go after the original items, and split on " " keeps empty
                            // pieces between adjacent spaces; e.g. a text with 12 spaces adds 13
                            // pieces. Only the first such text is used.
                            texts.addAll(Arrays.asList(split));
                            state = FINANCE_TYPE;
                            ready = true;
                            break;
                        }
                    }
                }
            }
        }
        // ready can still be true from an earlier event that has not produced a bill, so dispatch
        // can run on a page this call did not classify.
        if (ready) {
            if (rootNode != null) {
                // 记录账单
                if (texts == null) {
                    // texts is still null when the page was not a web page, so it is gathered here
                    // just for dispatch.
                    texts = getTexts(rootNode);
                    textSet = new HashSet<>();
                    for (String text : texts) {
                        textSet.add(text.trim());
                    }
                }
                dispatchBill(context, texts, textSet);
            }
        }
    }

    /**
     * Reads a payment success page: the amount is the item before a lone "元", the payee the item
     * after "收款方", and the payment method comes from the caller. The last match of each label
     * wins.
     */
    public BillInfo parsePayBill(List<String> texts, String asset) {
        if (texts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("京东支付");
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            // i > 0 keeps i - 1 valid; the amount has its thousands commas removed and is trimmed,
            // so "1,050.00" becomes "1050.00".
            if (text.equals("元") && i > 0) {
                String number = texts.get(i - 1);
                number = number.replace(",", "").trim();
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber(number);
                }
            } else if (text.equals("收款方") && i < texts.size() - 1) {
                billInfo.setRemark(texts.get(i + 1));
                billInfo.setShopName(billInfo.getRemark());
            }
        }
        // An empty asset is not written, so the bill keeps whatever default BillInfo has.
        if (!TextUtils.isEmpty(asset)) {
            billInfo.setAsset(asset);
        }
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * Handles page changes in the shopping app. Browsing screens reset, the web activity sets
     * inWebPage, and checkout or cashier classes set inPaymentPage. On payment pages it either
     * detects the completion screen or gathers the payment method and product title into fields
     * for later. On web pages it classifies finance and repayment details as the finance handler
     * does.
     */
    public void onJdPageChanged(Context context, String className,
                                AccessibilityNodeInfo rootNode) {
        // Class names not listed here change no flag, so the payment and web flags from the
        // previous screen stay in force.
        switch (className) {
            case "com.jingdong.app.mall.MainFrameActivity":
            case "com.jd.lib.cart.ShoppingCartNewActivity":
            case "com.jd.lib.search.view.Activity.ProductListActivity":
            case "com.jd.lib.productdetail.ProductDetailActivity":
                state = 0;
                ready = false;
                inPaymentPage = false;
                inWebPage = false;
                remark = null;
                break;
            case "com.jingdong.app.mall.WebActivity":
                inWebPage = true;
                break;
            case "com.jd.lib.cashier.complete.view.CashierCompleteActivity":
            case "com.jd.lib.settlement.fillorder.activity.PopupNewFillOrderActivity":
            case "com.jingdong.common.jdreactFramework.activities.JDReactNativeCommonActivity":
            case "com.jd.lib.jdpaysdk.JDPayActivity":
            case "com.jd.lib.cashier.sdk.pay.view.CashierPayActivity":
            case "com.wangyin.payment.jdpaysdk.counter.ui.pay.CounterActivity":
            case "com.jingdong.app.mall.bundle.cashierfinish.view.CashierUserContentCompletePopActivity":
            case "com.jd.lib.settlement.fillorder.activity.NewFillOrderActivity":
                inPaymentPage = true;
                break;
        }
        List<String> texts = null;
        HashSet<String> textSet = null;
        // This set is built from untrimmed texts, unlike in onJrPageChanged, so matches here need
        // exact node text.
        if (rootNode != null && inPaymentPage) {
            texts = getTexts(rootNode);
            textSet = new HashSet<>(texts);
            // A completion screen is known by class name or by success text next to the paid
            // amount or the view-order button; it only sets MALL_TYPE, and dispatch supplies the
            // asset and remark gathered on earlier screens.
            if (className.equals("com.jd.lib.cashier.complete.view.CashierCompleteActivity")
                    || className.equals("com.jd.lib.cashier.sdk.complete.view.CashierCompleteActivity")
                    || textSet.contains("付款成功") && containsText(texts,"实付", false)
                    || textSet.contains("支付成功") && textSet.contains("查看订单")) {
                // 支付完成页面，直接判断是否存在
                state = MALL_TYPE;
                ready = true;
            } else if (textSet.contains("单单免费做公益")) {
                // 获取支付方式
                int index = texts.indexOf("单单免费做公益");
                // The payment method is the item right after the charity text; the index check
                // keeps a marker at the end of the list from reading past it.
                if (index < texts.size() - 1) {
                    asset = texts.get(index + 1);
                    if (!TextUtils.isEmpty(asset)) {
                        // Any method name containing this credit keyword becomes the short fixed
                        // label, so variants with extra wording map to one asset name.
                        if (asset.contains("白条")) {
                            asset = "白条";
                        }
                    }
                    LogUtils.dTag("sssss", "asset:" + asset);
                }
            }

            else if (textSet.contains("单单做公益")) {
                // 获取支付方式
                int index = texts.indexOf("单单做公益");
                if (index < texts.size() - 1) {
                    asset = texts.get(index + 1);
                    if (!TextUtils.isEmpty(asset)) {
                        if (asset.contains("白条")) {
                            asset = "白条";
                        }
                    }
                    LogUtils.dTag("sssss", "asset:" + asset);
                }
            }

            else if (textSet.contains("填写订单") || textSet.contains("确认订单")
                    || textSet.contains("自己买") && textSet.contains("送朋友")) {
                // Order screens: the product title is taken by one of several layouts, tried in
                // order; the "商品名称" and "%用户选择" cases overwrite an existing remark, the rest fill
                // it only when it is still empty.
                if (textSet.contains("商品名称")) {
                    // 获取商品名称
                    int index = texts.indexOf("商品名称");
                    if (index < texts.size() - 1) {
                        remark = texts.get(index + 1);
                        LogUtils.dTag("sssss", "remark:" + remark);
                    }
                } else if (textSet.contains("列表")) {
                    // 获取商品名称%用户选择
                    int nameIndex = indexOfText(texts, "%用户选择", false);
                    // nameIndex > 0 ensures there is an item before the match to use as the title.
                    if (nameIndex > 0) {
                        remark = texts.get(nameIndex - 1);
                        LogUtils.dTag("sssss", "remark:" + remark);
                    } else if (TextUtils.isEmpty(remark)) {
                        // Fallback for the list layout: the title is the item after "列表", and only
                        // if no earlier screen set a remark.
                        nameIndex = indexOfText(texts, "列表", true);
                        if (nameIndex > 0 && nameIndex < texts.size() - 1) {
                            remark = texts.get(nameIndex + 1);
                            LogUtils.dTag("sssss", "remark:" + remark);
                        }
                    }
                } else if (TextUtils.isEmpty(remark)) {
                    // 通用商品标题
                    int nameIndex;
                    // The pop-up order screen shows the title right after its large-image text;
                    // other order screens use the text after the self-operated label or, failing
                    // that, the text before "1".
                    if ("com.jd.lib.settlement.fillorder.activity.PopupNewFillOrderActivity".equals(className)) {
                        nameIndex = indexOfText(texts, "大图", true);
                        if (nameIndex > 0 && nameIndex < texts.size() - 1) {
                            remark = texts.get(nameIndex + 1);
                            LogUtils.dTag("sssss", "remark:" + remark);
                        }
                    } else {
                        nameIndex = indexOfText(texts, "京东自营", true);
                        if (nameIndex > 0 && nameIndex < texts.size() - 1) {
                            remark = texts.get(nameIndex + 1);
                            LogUtils.dTag("sssss", "remark:" + remark);
                        } else {
                            nameIndex = indexOfText(texts, "1", true);
                            if (nameIndex > 0) {
                                remark = texts.get(nameIndex - 1);
                                LogUtils.dTag("sssss", "remark:" + remark);
                            }
                        }
                    }
                }

            } else if (textSet.contains("打包费") || textSet.contains("送达备注")) {
                // On delivery-order screens the item before the first text matched with "¥" is
                // taken as the title; the remark is logged even when unchanged.
                int cfIndex = indexOfText(texts, "¥", false);
                if (cfIndex > 0) {
                    remark = texts.get(cfIndex - 1);
                }
                LogUtils.dTag("sssss", "remark:" + remark);
            }
        }

        // Detail pages in the shopping app's web view use the same key lists, but the refund test
        // here only looks for the shorter refund text and there is no pay-type check.
        if (rootNode != null && inWebPage) {
            texts = getTexts(rootNode);
            textSet = new HashSet<>(texts);
            if (containsAny(textSet, detailKeys)) {
                // Because the finance state is checked first, a page showing both a refund mark
                // and repayment success is parsed as a finance bill.
                if (containsAny(textSet, statusKeys) || containsText(texts, "已退款", false)) {
                    state = FINANCE_TYPE;
                    ready = true;
                } else if (textSet.contains("还款成功")) {
                    state = REPAY_TYPE;
                    ready = true;
                }

            } else if (texts.size() <= 5) {
                for (int i = 0; i < texts.size(); i++) {
                    String s = texts.get(i);
                    //遍历字符串,寻找空格达到10个以上的文本
                    int count = 0;
                    for (int j = 0; j < s.length(); j++) {
                        if (count > 10) {
                            break;
                        }
                        char c = s.charAt(j);
                        if (c == ' ') {
                            count++;
                        }
                    }
                    if (count > 10) {
                        // 将得到的文本分割成数组
                        String[] split = s.split(" ");
                        texts.addAll(Arrays.asList(split));
                        state = FINANCE_TYPE;
                        ready = true;
                        break;
                    }
                }
            }
        }

        // As in the finance handler, a ready flag left from an earlier event makes this page's
        // text go to dispatch even if it was not classified now.
        if (ready) {
            if (rootNode != null) {
                // 记录账单
                if (texts == null) {
                    texts = getTexts(rootNode);
                    textSet = new HashSet<>(texts);
                }
                dispatchBill(context, texts, textSet);
            }
        }
    }

    /**
     * Builds a shopping bill with a preset remark, shop name and origin, then overrides amount,
     * discount and asset from the completion texts. shopName carries the title captured on the
     * order screen and replaces the remark when present, so only a missing amount makes this
     * return null.
     */
    public BillInfo parseMallBill(List<String> texts, String asset, String shopName) {
        if (texts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("京东商城");

        // payIndex > 0 skips a match at index 0; a paid line like "实付 1,299.00元" is reduced to
        // "1299.00".
        int payIndex = indexOfText(texts, "元", false);
        if (payIndex > 0) {
            String number = texts.get(payIndex)
                    .replace("实付", "")
                    .replace("元", "")
                    .replace(",", "")
                    .trim();
            if (MoneyFormatUtils.isNumeric(number)) {
                billInfo.setNumber(number);
            }
            // 下一行的，是优惠金额
            if (payIndex < texts.size() - 1) {
                // The line after the paid amount can join the discount and a payment method into
                // one text, so each known method label, the discount word, the currency sign and
                // commas are removed before the numeric check; e.g. "已优惠¥12.30" plus a method
                // label gives "12.30".
                String handleText = texts.get(payIndex + 1);
                // 已优惠和后面的支付方式拼在一起的，白条付款,京东支付,在线支付,微信支付,数字人民币,云闪付
                if (handleText.contains("已优惠")) {
                    handleText = handleText.replace("白条付款", "");
                    handleText = handleText.replace("京东支付", "");
                    handleText = handleText.replace("在线支付", "");
                    handleText = handleText.replace("已优惠", "");
                    handleText = handleText.replace("微信支付", "");
                    handleText = handleText.replace("数字人民币", "");
                    handleText = handleText.replace("云闪付", "");
                    handleText = handleText.replace("¥","");
                    handleText = handleText.replace(",","").trim();
                    if (MoneyFormatUtils.isNumeric(handleText)) {
                        billInfo.setDiscount(handleText);
                    }
                }
            }
        }
        // 购买成功信息
        int resultIndex = indexOfText(texts, "支付成功", false);
        if (resultIndex >= 0) {
            if (resultIndex < texts.size() - 1) {
                String resultText = texts.get(resultIndex + 1);
                if (resultText.contains("¥")) {
                    String[] split = resultText.split("，");
                    String numberText = split[0];
                    // When the first segment has no "¥", the whole segment is parsed.
                    String newNumber = numberText.substring(Math.max(numberText.indexOf("¥"), 0))
                            .replace("¥", "")
                            .replace(",","")
                            .trim();
                    if (MoneyFormatUtils.isNumeric(newNumber)) {
                        billInfo.setNumber(newNumber);
                    }
                    // The method label in the first segment decides the asset; if none of the
                    // three labels appears, the asset gathered from the checkout screen is kept.
                    String finalAsset = asset;
                    if (split[0].contains("白条付款")) {
                        finalAsset = "白条";
                    } else if (split[0].contains("数字人民币")) {
                        finalAsset = "数字人民币";
                    } else if (split[0].contains("微信支付")) {
                        finalAsset = "微信钱包";
                    }

                    // 解析优惠金额
                    if (split.length > 1 && split[1].contains("共优惠")) {
                        // Only a second segment that contains the total-discount word is read, so
                        // a success line without a discount leaves any discount from the paid line
                        // in place.
                        String discountStr = split[1].replace("共优惠", "")
                                .replace("¥", "")
                                .replace(",", "")
                                .trim();
                        if (MoneyFormatUtils.isNumeric(discountStr)) {
                            billInfo.setDiscount(discountStr);
                        }
                    }

                    asset = finalAsset;
                }
            }
        }
        // These defaults keep the remark non-empty, so the final check only fails on a missing
        // amount.
        billInfo.setRemark("京东购物");
        billInfo.setShopName("京东商城");
        if (!TextUtils.isEmpty(asset)) {
            billInfo.setAsset(asset);
        }
        // shopName is the product title the handler gathered, which makes the remark specific when
        // an order screen was seen.
        if (!TextUtils.isEmpty(shopName)) {
            billInfo.setRemark(shopName);
        }
        // Null only when no numeric amount was found in either the paid line or the success line.
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * Runs only on non-empty text. It decides whether the page shows a strong success signal for
     * the current state and picks the matching parser. When a bill comes back it clears the shared
     * fields and hands the bill off. If parsing fails, state and ready stay set, so a later event
     * for the same page can try again.
     */
    private void dispatchBill(Context context, List<String> texts, HashSet<String> textSet) {
        MediaFileUtils.logAutoMessage("start find node");
        LogUtils.dTag("sssss", "start find node");
        // 检查是否是强提示
        if (texts != null && !texts.isEmpty()) {
            // Finance and repayment pages count as strong once classified; pay and shopping pages
            // also need a success text, so a ready state on an in-between screen does not record
            // anything.
            boolean isStrong = false;
            // 判断是否需要记录账单
            if (this.state == FINANCE_TYPE || this.state == REPAY_TYPE) {
                // 京东金融强提示
                isStrong = true;
            } else if (this.state == PAY_TYPE) {
                // 京东支付强提示
                isStrong = textSet.contains("支付成功");
            } else if (this.state == MALL_TYPE) {
                // 京东商城强提示
                isStrong = textSet.contains("支付成功") || textSet.contains("付款成功");
            }

            // On pay pages the payment method is read two items after the first node whose trimmed
            // text is "¥"; e.g. ["¥", "30.00", "<card>"] sets asset to "<card>", which overrides
            // any value gathered earlier.
            if (this.state == PAY_TYPE && textSet.contains("¥")) {
                int index = -1;
                for (int i = 0; i < texts.size(); i++) {
                    if (texts.get(i).trim().equals("¥")) {
                        index = i;
                        break;
                    }
                }
                if (index < texts.size() - 2) {
                    asset = texts.get(index + 2);
                }
            }
            // Each parser gets the shared asset and remark fields directly, so values collected on
            // earlier screens are used here.
            if (isStrong) {
                MediaFileUtils.logAutoMessage("start check pay:" + this.state);
                BillInfo billInfo;
                if (this.state == FINANCE_TYPE) {
                    billInfo = parseFinanceBill(texts);
                } else if (state == REPAY_TYPE) {
                    billInfo = parseRepayBill(texts);
                } else if (state == PAY_TYPE) {
                    billInfo = parsePayBill(texts, asset);
                } else if (state == MALL_TYPE) {
                    billInfo = parseMallBill(texts, asset, remark);
                } else {
                    billInfo = null;
                }
                // Clearing ready, the fields and both page flags right away means later events
                // from the same page do not record the bill a second time.
                if (billInfo != null) {
                    ready = false;
                    asset = null;
                    remark = null;
                    inWebPage = false;
                    inPaymentPage = false;
                    // 分配标签
                    billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                    // The tag ids come from the inherited tagName, and passing this lets the
                    // add-bill window call dismiss on this recognizer when it closes.
                    SelectToSpeakService.recordBill(context, billInfo, this);
                }
            }
        }
    }
}
