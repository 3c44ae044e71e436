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
 * Accessibility handler that builds a bill from the wallet's result and detail screens. The state,
 * ready and needParse flags persist across events, so one screen can arm parsing for later ones.
 */
public class HuaweiWalletBillAction extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static HuaweiWalletBillAction instance;

    private boolean needParse = false;

    // 闪付
    private final static int MODE_SWIPE = 1;
    // 账单详情
    private final static int MODE_DETAIL = 2;
    // 扫码
    private final static int MODE_SCAN = 3;
    // 交易详情
    private final static int MODE_BILL_INFO = 4;

    /**
     * Card label captured on the payment-code screen. parseSwipeBill falls back to it when the
     * result page has too few nodes before the amount.
     */
    private String asset;

    public static HuaweiWalletBillAction getInstance() {
        if (instance == null) {
            instance = new HuaweiWalletBillAction();
        }
        return instance;
    }

    public void onActivityEvent(Context context, String activityName, AccessibilityNodeInfo rootInfo) {
        List<String> textAndDescriptions = null;

        switch (activityName) {
            case "com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity":
            case "com.huawei.nfc.carrera.ui.swipe.SwipeActivity":
                // 付款码页面，记录付款资产
                if (rootInfo != null) {
                    textAndDescriptions = getTextsAndDescriptions(rootInfo);
                    if (textAndDescriptions != null && !textAndDescriptions.isEmpty()) {
                        // The node after this label holds the card description. The replaces strip
                        // full-width brackets, "尾号" and spaces, so "（尾号1234）" becomes "1234".
                        int labelIndex = textAndDescriptions.indexOf("二维码付款码");
                        // The upper bound ensures that labelIndex + 1 exists.
                        if (labelIndex >= 0 && labelIndex < textAndDescriptions.size() - 1) {
                            asset = textAndDescriptions.get(labelIndex + 1).replace("（", "").replace("）", "")
                                    .replace("尾号", "").replace(" ", "").trim();
                            LogUtils.e("sssss", "asset:" + asset);
                        }
                    }
                }
                break;
            case "com.huawei.nfc.carrera.ui.swipe.SwipeResultActivity":
                state = MODE_SWIPE;
                needParse = true;
                ready = true;
                break;
            case "com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordDetailActivity":
                state = MODE_DETAIL;
                needParse = true;
                ready = true;
                break;
            case "com.huawei.wallet.bankcard.scanpay.ui.activity.ScanQrCodePayResultActivity":
                state = MODE_SCAN;
                needParse = true;
                ready = true;
                break;
            case "com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailInfoActivity":
                state = MODE_BILL_INFO;
                needParse = true;
                ready = true;
                break;
            // The filter list and main page reset every flag, so a later event cannot reuse a
            // stale mode.
            case "com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordFilterActivity":
            case "com.huawei.wallet.view.MainActivity":
                state = 0;
                ready = false;
                needParse = false;
                break;
            default:
                break;
        }

        // 需要解析节点
        if (needParse && rootInfo != null) {
            textAndDescriptions = getTextsAndDescriptions(rootInfo);
        }

        // 可以添加账单
        if (ready && rootInfo != null) {
            // 开始查找
            processNodes(context, textAndDescriptions, activityName);
        }
    }

    /**
     * 解析节点并构建账单
     *
     * @param context   上下文
     * @param nodes     节点列表
     */
    private void processNodes(Context context, List<String> nodes, String nodeName) {
        LogUtils.e("start find node :" + nodeName);
        // 最终账单实体信息
        BillInfo billInfo = null;
        // A null list, which occurs when needParse is false, is skipped silently and ready stays
        // true.
        if (nodes != null && nodes.size() > 0) {
            if (state == MODE_SWIPE) {
                billInfo = parseSwipeBill(nodes);
            }
            if (state == MODE_SCAN) {
                billInfo = parseScanBill(nodes);
            }
            if (state == MODE_DETAIL) {
                billInfo = parseDetailBill(nodes);
            }
            if (state == MODE_BILL_INFO) {
                billInfo = parseBillInfo(nodes);
            }
            // Flags are cleared only on success. A failed parse leaves them set, so the next event
            // on the same screen retries.
            if (billInfo != null) {
                // 读取完成后关闭
                ready = false;
                needParse = false;
                billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                SelectToSpeakService.recordBill(context, billInfo, this);
            }
        }
    }

    @Override
    public void dismiss() {

    }

    /**
     * 解析闪付订单
     */
    public BillInfo parseSwipeBill(List<String> nodes) {
        if (nodes.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("华为支付");
        // The "¥" node is expected to sit between the remark (yuanIndex-1) and the amount
        // (yuanIndex+1). The two nodes before the remark, at yuanIndex-3 and yuanIndex-2, are
        // joined to form the asset.
        int yuanIndex = indexOfText(nodes, "¥", true);
        // yuanIndex must be above 0 so that yuanIndex-1 exists, and below size-1 so that the
        // amount exists.
        if (yuanIndex > 0 && yuanIndex < nodes.size() - 1) {
            String number = nodes.get(yuanIndex + 1);
            if (MoneyFormatUtils.isNumeric(number)) {
                billInfo.setNumber(number);
            } else {
                return null;
            }
            billInfo.setRemark(nodes.get(yuanIndex - 1));
            if (yuanIndex > 2) {
                billInfo.setAsset(nodes.get(yuanIndex - 3) + nodes.get(yuanIndex - 2));
            } else {
                billInfo.setAsset(asset);
            }
        } else {
            return null;
        }
        return billInfo;
    }

    /**
     * 解析扫码订单
     */
    public BillInfo parseScanBill(List<String> nodes) {
        if (nodes.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("华为支付");
        // Here the remark follows the amount (yuanIndex+2), so the upper bound is size-2. A lower
        // bound of 2 is also required.
        int yuanIndex = indexOfText(nodes, "¥", true);
        if (yuanIndex > 2 && yuanIndex < nodes.size() - 2) {
            String number = nodes.get(yuanIndex + 1);
            if (MoneyFormatUtils.isNumeric(number)) {
                billInfo.setNumber(number);
            } else {
                return null;
            }
            billInfo.setRemark(nodes.get(yuanIndex + 2));
            int payMethodIndex = indexOfText(nodes, "付款方式", true);
            // A missing "付款方式" leaves the asset unset, but the bill is still returned.
            if (payMethodIndex > 0 && payMethodIndex < nodes.size() - 1) {
                billInfo.setAsset(nodes.get(payMethodIndex + 1));
            }
        } else {
            return null;
        }
        return billInfo;
    }

    /**
     * 解析账单详情
     */
    public BillInfo parseDetailBill(List<String> nodes) {
        if (nodes.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("华为支付");

        String number;
        for (int i = 0; i < nodes.size(); i++) {
            String text = nodes.get(i);
            // Only the first numeric "¥" match sets the amount. i < size-3 guarantees that the
            // asset at i+3 exists. A "-" in the "¥" node marks an expense.
            if (text.contains("¥") && TextUtils.isEmpty(billInfo.getNumber()) && i < nodes.size() - 3) {
                // Thousands separators are removed, for example "1,234.50" becomes "1234.50".
                number = nodes.get(i + 1).replace(",", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber(number);
                    billInfo.setIncome(!text.contains("-"));
                    billInfo.setAsset(nodes.get(i + 3));
                }
            } else if (text.equals("商家") && i < nodes.size() - 1) {
                number = nodes.get(i + 1);
                billInfo.setRemark(number);
                billInfo.setShopName(number);
            } else if (text.equals("优惠金额") && i < nodes.size() - 1) {
                String discount = nodes.get(i + 1).replace("¥", "");
                if (MoneyFormatUtils.isNumeric(discount)) {
                    billInfo.setDiscount(discount);
                }
            } else if (text.equals("日期") && i < nodes.size() - 1) {
                billInfo.setTime(TimeUtils.string2Millis(nodes.get(i + 1), "yyyy-MM-dd HH:mm:ss"));
            }

        }

        // Both the merchant remark and the amount are required; otherwise the screen is treated as
        // not a bill.
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }

        return billInfo;
    }

    /**
     * 解析交易详情
     */
    public BillInfo parseBillInfo(List<String> nodes) {
        if (nodes.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("华为支付");

        for (int i = 0; i < nodes.size(); i++) {
            String text = nodes.get(i);
            // The amount sits just before "交易成功" and the merchant just after it. The sign is taken
            // from the raw text before stripping, so "-12.00" becomes an expense of 12.00.
            if (text.equals("交易成功") && i > 0 && i < nodes.size() - 1) {
                String number = nodes.get(i - 1)
                        .replace(",", "")
                        .replace("+", "")
                        .replace("-", "")
                        .replace(" ", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber(number);
                    billInfo.setIncome(!nodes.get(i - 1).contains("-"));
                    String remark = nodes.get(i + 1);
                    billInfo.setRemark(remark);
                    billInfo.setShopName(remark);
                }
            } else if (text.equals("付款银行") && i < nodes.size() - 1) {
                String asset = nodes.get(i + 1).replace(" ", "")
                        .replace("(", "")
                        .replace(")", "");
                billInfo.setAsset(asset);
            } else if (text.equals("商品名称") && i < nodes.size() - 1) {
                billInfo.setRemark(nodes.get(i + 1));
            } else if (text.equals("交易时间") && i < nodes.size() - 1) {
                billInfo.setTime(TimeUtils.string2Millis(nodes.get(i + 1), "yyyy-MM-dd HH:mm:ss"));
            }
        }

        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }

        return billInfo;
    }

}
