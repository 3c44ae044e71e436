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
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

/**
 * 建行生活 账单识别
 */
public class CcbBillAccessibilityHandler extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static CcbBillAccessibilityHandler instance;

    private boolean collecting = false;

    private String payMethod;

    /**
     * State codes held in the inherited state field; 0 means no screen is being parsed.
     * TYPE_ORDER_DETAIL is set only from collected texts, never by activity name alone.
     */
    private static final int TYPE_CODE_RESULT = 1;//扫码支付
    private static final int TYPE_TRANSACTION_DETAIL = 2;//交易详情 点击某一笔支出或者收入 展示交易详情
    private static final int TYPE_ORDER_DETAIL = 3;//订单详情

    private void processNodeTexts(Context context, List<String> texts, String activityName) {
        LogUtils.e("start find node :" + activityName);
        if (texts == null || texts.size() <= 0) {
            return;
        }
        BillInfo billInfo = null;
        if (state == TYPE_CODE_RESULT && texts.contains("支付成功")) {
            billInfo = parseCodeResultBill(texts);
        } else if (state == TYPE_TRANSACTION_DETAIL) {
            billInfo = parseDetailBill(texts);
        } else if (state == TYPE_ORDER_DETAIL) {
            billInfo = parseProductBill(texts);
        }
        // Clearing ready and collecting stops the same screen from producing a second bill on
        // later events until a new payment flow sets them again.
        if (billInfo != null) {
            ready = false;
            collecting = false;
            billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
            SelectToSpeakService.recordBill(context, billInfo, this);
        }
    }

    public static CcbBillAccessibilityHandler getInstance() {
        if (instance == null) {
            instance = new CcbBillAccessibilityHandler();
        }
        return instance;
    }

    public void onActivityChanged(Context context, String activityName, AccessibilityNodeInfo node) {
        List<String> texts = null;
        // Landing on the home, wallet or transaction list screens resets the whole flow so stale
        // state cannot leak into the next payment.
        if (activityName.equals("com.ccb.longjiLife.MainActivity")
            || activityName.equals("com.ccb.cloudmerchant.wallet.newOne.transactions.TransactionsActivity2")
            || activityName.equals("com.ccb.cloudmerchant.wallet.newOne.WalletActivity")) {
            state = 0;
            ready = false;
            collecting = false;
        // 扫码支付
        } else if (activityName.equals("com.ccb.cloudmerchant.wallet.newOne.view.CodeActivity") || activityName.equals("com.ccb.cloudmerchant.view.WebViewActivity")) {
            collecting = true;
        // 扫码支付结果
        } else if (activityName.equals("com.ccb.cloudmerchant.wallet.newOne.view.CodeResultActivity")) {
            ready = true;
            state =  TYPE_CODE_RESULT;
        // 点击某一笔交易账单
        } else if (activityName.equals("com.ccb.cloudmerchant.wallet.transactions.TransactionsDetailActivity")) {
            ready = true;
            collecting = true;
            state = TYPE_TRANSACTION_DETAIL;
        }

        if (collecting && node != null) {
            texts = getTextsAndDescriptions(node);
            // The card label sits just before "优先选择此方式支付", so the pay method is read from the
            // preceding entry; index 0 has no predecessor and is skipped.
            int payTypeIndex = indexOfText(texts, "优先选择此方式支付", true);
            if (payTypeIndex > 0) {
                payMethod = texts.get(payTypeIndex - 1);
                // When the entry two back names 数字人民币, that wallet label is preferred over the
                // nearer text.
                if (payTypeIndex > 1 && texts.get(payTypeIndex - 2).contains("数字人民币")) {
                    payMethod = texts.get(payTypeIndex - 2);
                }
            }
            // 商品订单支付成功
            if (containsText(texts, "支付成功", true) && containsText(texts, "订单号", true)) {
                ready = true;
                state = TYPE_ORDER_DETAIL;
            }
        }

        // texts stays null unless collecting was set, so a result page reached without collecting
        // returns early in processNodeTexts and waits for a later event.
        if (ready && node != null) {
            processNodeTexts(context, texts, activityName);
        }
    }

    @Override
    public void dismiss() {

    }

    /**
     * 解析扫码支付
     */
    public BillInfo parseCodeResultBill(List<String> nodeInfoList) {
        if (nodeInfoList.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("建行生活");
        billInfo.setAsset(payMethod);
        for (int i = 0; i < nodeInfoList.size(); i++) {
            String text = nodeInfoList.get(i);
            // The amount is the entry after the one holding "¥"; only the first valid number is
            // kept, so later prices cannot overwrite it. Thousands separators are removed, e.g.
            // "1,234.50" becomes "1234.50".
            if (text.contains("¥") && TextUtils.isEmpty(billInfo.getNumber()) && i < nodeInfoList.size() - 1) {
                String numberStr = nodeInfoList.get(i + 1).replace(",", "");
                if (MoneyFormatUtils.isNumeric(numberStr)) {
                    billInfo.setNumber(numberStr);
                }
            } else if (text.equals("商户名称") && i < nodeInfoList.size() - 1) {
                String shopName = nodeInfoList.get(i + 1);
                billInfo.setRemark(shopName);
                billInfo.setShopName(shopName);
            }
        }

        // A bill needs both a merchant and an amount; otherwise null is returned and nothing is
        // shown.
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * 解析交易详情
     */
    public BillInfo parseDetailBill(List<String> nodeInfoList) {
        if (nodeInfoList.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("建行生活");
        for (int i = 0; i < nodeInfoList.size(); i++) {
            String text = nodeInfoList.get(i);
            if (text.equals("交易详情") && i < nodeInfoList.size() - 1) {
                String numberStr = nodeInfoList.get(i + 1).replace(",", "");
                if (MoneyFormatUtils.isNumeric(numberStr)) {
                    // The sign decides direction: "-12.00" gives amount 12.00 as an expense, while
                    // "+12.00" or an unsigned value counts as income.
                    billInfo.setNumber(numberStr.replace("-", "").replace("+", ""));
                    billInfo.setIncome(!numberStr.contains("-"));
                }
            } else if (text.equals("商户名") && i < nodeInfoList.size() - 1) {
                String shopName = nodeInfoList.get(i + 1);
                billInfo.setRemark(shopName);
                billInfo.setShopName(shopName);
            } else if (text.equals("支付方式") && i < nodeInfoList.size() - 1) {
                billInfo.setAsset(nodeInfoList.get(i + 1));
            } else if (text.equals("交易时间") && i < nodeInfoList.size() - 1) {
                String timeStr = nodeInfoList.get(i + 1);
                // Time text must match yyyy/MM/dd HH:mm:ss, e.g. 2023/01/05 08:30:00.
                billInfo.setTime(TimeUtils.string2Millis(timeStr, "yyyy/MM/dd HH:mm:ss"));
            }
        }

        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * 解析商品详情
     */
    public BillInfo parseProductBill(List<String> nodeInfoList) {
        if (nodeInfoList.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("建行生活");
        // Order payments show no card, so the asset is fixed to the bank.
        billInfo.setAsset("建设银行");
        for (int i = 0; i < nodeInfoList.size(); i++) {
            String text = nodeInfoList.get(i);
            if (text.contains("¥")) {
                // Here the amount and "¥" share one entry, and a non-breaking space may separate
                // them. The last matching entry wins.
                String numberStr = text.replace("\u00a0", "").replace("¥", "").replace(",", "");
                if (MoneyFormatUtils.isNumeric(numberStr)) {
                    billInfo.setNumber(numberStr);
                }
            } else if (text.contains("商品名称")) {
                // The label and product name share one entry; removing the label leaves the name.
                String shopName = text.replace("商品名称", "");
                billInfo.setRemark(shopName);
                billInfo.setShopName(shopName);
            }
        }

        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }


}
