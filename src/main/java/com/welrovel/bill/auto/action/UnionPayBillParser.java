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
import trace.LogHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class UnionPayBillParser extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static UnionPayBillParser instance;
    // 支付方式
    private static final int PAY_TYPE_PAYMENT = 4;
    // 账单详情
    private static final int PAY_TYPE_ACCOUNT_DETAIL = 5;
    // 转账
    private static final int PAY_TYPE_TRANSFER = 12;


    /**
     * Cards captured from an earlier page are kept across window events until a bill is produced
     * or the window is dismissed.
     */
    String receiveCard = null;
    String payCard = null;

    private boolean isTransfer = false;

    /**
     * Lazily creates one shared instance; there is no locking, so it relies on being called from a
     * single thread.
     */
    public static UnionPayBillParser getInstance() {
        if (instance == null) {
            instance = new UnionPayBillParser();
        }
        return instance;
    }

    private void handleNodeTexts(Context context, List<String> texts, HashSet<String> hashSet) {
        MediaFileUtils.logAutoMessage("start find node");
        LogHelper.log("start find node");
        if (texts == null || texts.isEmpty()) {
            return;
        }
        boolean isBill = hashSet.contains("支付成功");
        // On a transfer page the card labels are always read and the bill is always attempted,
        // even without the "支付成功" text that other pages need.
        if (state == PAY_TYPE_TRANSFER) {
            isBill = true;
            if (hashSet.contains("付款卡")) {
                int index = texts.indexOf("付款卡");
                // indexOf finds the first "付款卡" label; the guard keeps index + 1 inside the list,
                // so a label that is the last text leaves payCard unchanged.
                if (index < texts.size() - 1) {
                    payCard = texts.get(index + 1);
                }
            }
            if (hashSet.contains("收款卡")) {
                int index = texts.indexOf("收款卡");
                if (index < texts.size() - 1) {
                    receiveCard = texts.get(index + 1);
                }
            } else if (hashSet.contains("收款人")) {
                int index = texts.indexOf("收款人");
                // For a "收款人" label the card is read two texts further on, so the guard needs at
                // least two texts after the label.
                if (index < texts.size() - 2) {
                    receiveCard = texts.get(index + 2);
                }
            }
            LogUtils.e("sssss", payCard, receiveCard);
        }
        // Detail pages carry no "支付成功" marker, so reaching the detail state alone makes the page
        // count as a bill.
        if (!isBill && state == PAY_TYPE_ACCOUNT_DETAIL) {
            isBill = true;
        }
        if (isBill) {
            MediaFileUtils.logAutoMessage("start check pay:" + state);
            BillInfo billInfo = null;
            if (state == PAY_TYPE_PAYMENT) {
                // 解析账单
                billInfo = parsePaymentBill(texts);
            } else if (state == PAY_TYPE_ACCOUNT_DETAIL) {
                // Order matters here: a credit card repayment is checked first, because the same
                // detail page also has status and time labels that a later branch would match.
                if ((containsText(texts, "信用卡号", true) && containsText(texts, "还款:", false))
                        || containsText(texts, "信用卡还款", false)) {
                    billInfo = parseTransferBill(texts, null, null);
                } else if (!containsText(texts, "订单状态", true)
                        && containsText(texts, "订单状态", false)) {
                    billInfo = parseOrderBill(texts);
                } else if (containsText(texts, "当前状态", true)
                        && (containsText(texts, "订单时间", true)
                        || containsText(texts, "扣款时间", true)
                        || containsText(texts, "退款时间", true))) {
                    billInfo = parseStatusBill(texts);
                } else {
                    billInfo = parseGeneralBill(texts);
                }
            } else if (state == PAY_TYPE_TRANSFER) {
                billInfo = parseTransferBill(texts, payCard, receiveCard);
            }
            // State is cleared only after a bill is parsed, so a failed parse leaves ready set and
            // the next window event tries again with the same cards.
            if (billInfo != null) {
                payCard = null;
                receiveCard = null;
                ready = false;
                isTransfer = false;
                billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                // This class is passed as the DismissCallback, so dismiss() clears the captured
                // cards and ready once the add window closes.
                SelectToSpeakService.recordBill(context, billInfo, this);
            }
        }
    }

    @Override
    public void dismiss() {
        payCard = null;
        receiveCard = null;
        ready = false;
    }

    /**
     * Throws if packageName or className is null, since equals is called on them.
     */
    public boolean isUnionPayPage(String packageName, String className) {
        return packageName.equals("com.unionpay") &&
                (className.equals("com.unionpay.activity.UPActivityMain")
                        || className.equals("com.unionpay.activity.payment.UPActivityScan")
                        || className.equals("com.unionpay.activity.payment.UPActivityPaymentQrCodeOut"));
    }

    public void onWindowChanged(Context context, String className, AccessibilityNodeInfo nodeInfo) {
        List<String> texts = null;
        HashSet<String> hashSet = null;

        // Returning to the main activity resets the state, so data left from an earlier flow
        // cannot produce a bill.
        if (className.equals("com.unionpay.activity.UPActivityMain")) {
            state = 0;
            isTransfer = false;
            ready = false;
        } else if (className.equals("com.unionpay.activity.payment.UPActivityScan")
                || className.equals("com.unionpay.activity.payment.UPActivityPaymentQrCodeOut")) {
            state = PAY_TYPE_PAYMENT;
            ready = true;
        } else {
            if (nodeInfo != null) {
                LogUtils.e("sssss", "start get data");
                texts = getTexts(nodeInfo);
                hashSet = new HashSet<>(texts);
                // Order matters: the payment check comes before the transfer and detail checks, so
                // a page that also has detail texts is still parsed as a payment.
                if (hashSet.contains("支付成功") && hashSet.contains("付款方式")) {
                    // 支付成功页面
                    state = PAY_TYPE_PAYMENT;
                    ready = true;
                } else if (hashSet.contains("账单详情") && hashSet.contains("转给本人") && hashSet.contains("转账金额")) {
                    // 转账
                    state = PAY_TYPE_TRANSFER;
                    ready = true;
                } else if (hashSet.contains("云闪付交易详情") || hashSet.contains("银联交易详情") || hashSet.contains("交易详情")) {
                    // 账单详情
                    state = PAY_TYPE_ACCOUNT_DETAIL;
                    ready = true;
                    if (hashSet.contains("云闪付交易详情")) {
                        // The list is cut to start at the detail title so that texts shown before
                        // it, such as a list behind it, do not match the labels.
                        texts = texts.subList(texts.indexOf("云闪付交易详情"), texts.size());
                    } else if (hashSet.contains("银联交易详情")) {
                        texts = texts.subList(texts.indexOf("银联交易详情"), texts.size());
                    }
                } else if ((hashSet.contains("转账成功") && hashSet.contains("完成"))
                        || (hashSet.contains("账单详情") && hashSet.contains("转出成功"))
                        || (hashSet.contains("转账金额") && hashSet.contains("确认转账"))) {
                    state = PAY_TYPE_TRANSFER;
                    ready = true;
                } else if (hashSet.contains("本次还款金额") && hashSet.contains("本期账单")
                        && hashSet.contains("立即还") && hashSet.contains("分期还")) {
                    // 信用卡还款
                    int index = lastIndexOfText(texts, "[", false);
                    if (index >= 0) {
                        receiveCard = texts.get(index);
                        isTransfer = true;
                    }
                    LogUtils.e("sssss", isTransfer, receiveCard);

                }
            }
        }
        if (ready) {
            if (nodeInfo != null) {
                // On the scan and QR code activities no texts have been read yet, so they are read
                // here before parsing.
                if (texts == null) {
                    texts = getTexts(nodeInfo);
                    hashSet = new HashSet<>(texts);
                }
                handleNodeTexts(context, texts, hashSet);
            }
        }
    }

    /**
     * 解析账单详情
     *
     * @param texts 账单信息
     * @return 账单
     */
    public BillInfo parseGeneralBill(List<String> texts) {
        if (texts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("云闪付");
        boolean isIncome = false;
        for (int i = 0; i < texts.size(); i++) {
            String title = texts.get(i);
            if ((title.equals("支出金额") || title.equals("订单金额")) && i < texts.size() - 1) {
                String number = texts.get(i + 1).replace("元", "").replace(",", "");
                // The first order or expense amount wins, but a paid or received amount later in
                // the list overwrites it.
                if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                }
            } else if ((title.equals("实付金额（元）") || title.equals("实收金额（元）")) && i < texts.size() - 1) {
                String number = texts.get(i + 1).replace("元", "").replace(",", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                }
            } else if (title.equals("收入金额") && i < texts.size() - 1) {
                String number = texts.get(i + 1).replace("元", "").replace(",", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                }
                billInfo.setIncome(true);
                isIncome = true;
            } else if (title.contains("¥")) {
                // A text like "+1,234.50¥" becomes "1234.50"; a leading plus marks income, and the
                // text before the amount becomes the remark.
                String number = title.replace("¥", "")
                        .replace(",", "")
                        .replace("+", "");
                if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                    if (title.contains("+")) {
                        isIncome = true;
                    }
                    if (i > 0) {
                        billInfo.setRemark(texts.get(i - 1));
                    }
                }
            } else if (title.equals("交易详情") && i < texts.size() - 2) {
                String number = texts.get(i + 2)
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    // On a "交易详情" page the amount is two texts after the title; a positive value
                    // counts as income, and the text between them is the name.
                    double money = MoneyFormatUtils.parseDoubleSafe(number);
                    billInfo.setNumber("" + Math.abs(money));
                    if (money > 0) {
                        billInfo.setIncome(true);
                        isIncome = true;
                    }
                }
                billInfo.setRemark(texts.get(i + 1));
                billInfo.setShopName(texts.get(i + 1));
            } else if ((title.equals("商户名称") || title.equals("乘车线路")) && i < texts.size() - 1) {
                billInfo.setShopName(texts.get(i + 1));
            } else if (title.equals("交易类型") && TextUtils.isEmpty(billInfo.getShopName()) && i < texts.size() - 1) {
                billInfo.setShopName(texts.get(i + 1));
            } else if (title.equals("卡号") && i < texts.size() - 1) {
                billInfo.setAsset(texts.get(i + 1).replace("尾号", ""));
                if (i < texts.size() - 2 && texts.get(i + 2).contains("****")) {
                    // For "尾号" plus "工商****1234" the asset becomes the tail number followed by the
                    // digits after the mask.
                    billInfo.setAsset(billInfo.getAsset() + texts.get(i + 2).substring(texts.get(i + 2).indexOf("****") + 4));
                }
            } else if (title.equals("付款卡") && i < texts.size() - 1) {
                billInfo.setAsset(texts.get(i + 1));
            } else if (title.equals("收款卡") && i < texts.size() - 1) {
                billInfo.setAsset(texts.get(i + 1));
            } else if (title.equals("付款卡号") && i < texts.size() - 1) {
                String cardId = texts.get(i + 1);
                // Keeps only the last four characters; a card text shorter than four characters
                // would make substring throw.
                billInfo.setAsset(cardId.substring(cardId.length() - 4));
                LogUtils.e(billInfo.getAsset());
            } else if ((title.equals("时间") || title.equals("订单时间") || title.equals("扣款时间") || title.equals("交易时间")) && i < texts.size() - 1) {
                // Tries minutes first and falls back to seconds when the result is -1 or 0.
                billInfo.setTime(TimeUtils.string2Millis(texts.get(i + 1), "yyyy-MM-dd HH:mm"));
                if (billInfo.getTime() == -1 || billInfo.getTime() == 0) {
                    billInfo.setTime(TimeUtils.string2Millis(texts.get(i + 1), "yyyy-MM-dd HH:mm:ss"));
                }
            } else if (title.equals("分类") && TextUtils.isEmpty(billInfo.getRemark()) && i < texts.size() - 1) {
                billInfo.setRemark(texts.get(i + 1));
            }
        }
        if (TextUtils.isEmpty(billInfo.getRemark())) {
            if (!TextUtils.isEmpty(billInfo.getShopName())) {
                billInfo.setRemark(billInfo.getShopName());
            } else {
                billInfo.setRemark(billInfo.getOrigin());
            }
        }
        // Income bills get a "收入-" prefix on the shop name, which gives "收入-null" when no shop
        // name was found.
        if (isIncome) {
            billInfo.setIncome(true);
            billInfo.setShopName("收入-" + billInfo.getShopName());
        }
        // A bill needs both a remark and an amount; because of the fallback above the remark is
        // rarely empty, so the amount decides.
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * 解析账单详情
     *
     * @param texts 账单信息
     * @return 账单
     */
    public BillInfo parseOrderBill(List<String> texts) {
        if (texts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("云闪付");
        boolean isIncome = false;
        for (int i = 0; i < texts.size(); i++) {
            String title = texts.get(i);
            if ((title.equals("实付金额（元）") || title.equals("实收金额（元）")) && i < texts.size() - 1) {
                if (title.equals("实收金额（元）")) {
                    billInfo.setIncome(true);
                    isIncome = true;
                }
                String number = texts.get(i + 1).replace("元", "").replace(",", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                }
            } else if (title.contains("订单状态") && title.contains("交易类型")) {
                // Labels and values come as one space-separated text, such as "商户名称X
                // 订单时间2024-01-01 12:00:00", so each piece is matched by its label prefix.
                List<String> split = Arrays.asList(title.split(" "));
                if (split.size() > 0) {
                    for (int j = 0; j < split.size(); j++) {
                        String value = split.get(j);
                        if (value.contains("商户名称")) {
                            billInfo.setShopName(value.replace("商户名称", ""));
                        } else if (value.contains("乘车线路")) {
                            billInfo.setShopName(value.replace("乘车线路", ""));
                        } else if (value.contains("交易类型") && TextUtils.isEmpty(billInfo.getShopName())) {
                            billInfo.setShopName(value.replace("交易类型", ""));
                        } else if (value.contains("付款卡号")) {
                            value = value.replace("付款卡号", "");
                            billInfo.setAsset(value.substring(value.length() - 4));
                        } else if (value.contains("信用卡卡号")) {
                            value = value.replace("信用卡卡号", "");
                            billInfo.setAsset(value.substring(value.length() - 4));
                        } else if (value.contains("转入卡号")) {
                            value = value.replace("转入卡号", "");
                            billInfo.setAsset(value.substring(value.length() - 4));
                        } else if (value.contains("银行名称")) {
                            value = value.replace("银行名称", "");
                            // The bank name is put in front of any card tail found earlier; if
                            // none was found it is joined with "null".
                            billInfo.setAsset(value + billInfo.getAsset());
                        } else if (value.contains("付款卡")) {
                            // 付款卡
                            value = value.replace("付款卡", "");
                            billInfo.setAsset(value);
                        } else if (value.contains("收款卡")) {
                            // 收款卡
                            value = value.replace("收款卡", "");
                            billInfo.setAsset(value);
                        } else if (value.contains("订单时间")) {
                            value = value.replace("订单时间", "");
                            // The date and the time are separate pieces after the split, so the
                            // next piece is joined back when it holds a colon.
                            if (j < split.size() - 1) {
                                String timeValue = split.get(j + 1);
                                if (timeValue.contains(":")) {
                                    long time = TimeUtils.string2Millis(value + " " + timeValue, "yyyy-MM-dd HH:mm:ss");
                                    if (time != -1) {
                                        billInfo.setTime(time);
                                    }
                                }
                            }
                            // If no joined time was parsed, tries seconds, then minutes, then the
                            // date alone.
                            if (billInfo.getTime() <= 0) {
                                billInfo.setTime(TimeUtils.string2Millis(value, "yyyy-MM-dd HH:mm:ss"));
                                if (billInfo.getTime() == -1 || billInfo.getTime() == 0) {
                                    billInfo.setTime(TimeUtils.string2Millis(value, "yyyy-MM-dd HH:mm"));
                                }
                                if (billInfo.getTime() == -1 || billInfo.getTime() == 0) {
                                    billInfo.setTime(TimeUtils.string2Millis(value, "yyyy-MM-dd"));
                                }
                            }
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(billInfo.getRemark())) {
            if (!TextUtils.isEmpty(billInfo.getShopName())) {
                billInfo.setRemark(billInfo.getShopName());
            } else {
                billInfo.setRemark(billInfo.getOrigin());
            }
        }
        if (isIncome) {
            billInfo.setShopName("收入-" + billInfo.getShopName());
        }
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * 解析账单详情
     *
     * @param texts 账单信息
     * @return 账单
     */
    public BillInfo parseStatusBill(List<String> texts) {
        if (texts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("云闪付");
        for (int i = 0; i < texts.size(); i++) {
            String title = texts.get(i);
            // The amount is the text just before the status or discount label, and the name is the
            // one before the amount; only the first match is used.
            if ((title.contains("当前状态") || title.contains("优惠信息")) && i > 0) {
                String number = texts.get(i - 1).replace("¥", "")
                        .replace(",", "")
                        .replace("+", "");
                if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                    if (i > 1 && TextUtils.isEmpty(billInfo.getRemark())) {
                        billInfo.setRemark(texts.get(i - 2));
                        billInfo.setShopName(texts.get(i - 2));
                    }
                    if (texts.get(i - 1).contains("+")) {
                        billInfo.setIncome(true);
                    }
                }
            } else if (title.equals("卡号") && i < texts.size() - 1) {
                billInfo.setAsset(texts.get(i + 1).replace("尾号", ""));
                if (i < texts.size() - 2 && texts.get(i + 2).contains("****")) {
                    billInfo.setAsset(billInfo.getAsset() + texts.get(i + 2).substring(texts.get(i + 2).indexOf("****") + 4));
                }
            } else if (title.equals("收款方式") && i < texts.size() - 1) {
                billInfo.setAsset(texts.get(i + 1).replace("****", ""));
            } else if (title.equals("付款方式") && i < texts.size() - 1) {
                billInfo.setAsset(texts.get(i + 1).replace("****", ""));
            } else if ((title.equals("订单时间") || title.equals("退款时间")) && i < texts.size() - 1) {
                // Chinese date format first, with a dotted format as the fallback when the result
                // is -1.
                billInfo.setTime(TimeUtils.string2Millis(texts.get(i + 1), "yyyy年MM月dd日 HH:mm:ss"));
                if (billInfo.getTime() == -1) {
                    billInfo.setTime(TimeUtils.string2Millis(texts.get(i + 1), "yyyy.MM.dd HH:mm:ss"));
                }
            } else if (title.equals("扣款时间") && i < texts.size() - 1) {
                String time = texts.get(i + 1);
                // A delayed-charge prefix is stripped so the date can be parsed.
                time = time.replace("延迟扣费|", "");
                billInfo.setTime(TimeUtils.string2Millis(time, "yyyy年MM月dd日 HH:mm:ss"));
                if (billInfo.getTime() == -1) {
                    billInfo.setTime(TimeUtils.string2Millis(time, "yyyy.MM.dd HH:mm:ss"));
                }
            }
        }
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * 解析支付成功页面的账单
     *
     * @param texts 账单信息
     * @return 账单
     */
    public BillInfo parsePaymentBill(List<String> texts) {
        if (texts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("云闪付");
        // A credit card repayment found earlier turns this payment into a transfer to the captured
        // card.
        if (isTransfer) {
            billInfo.setTransfer(true);
            billInfo.setToAsset(receiveCard);
        }
        for (int i = 0; i < texts.size(); i++) {
            String title = texts.get(i);
            if (TextUtils.isEmpty(billInfo.getNumber()) && title.contains("¥")) {
                String number = title.replace("¥", "")
                        .replace(",", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                    if (i > 0) {
                        billInfo.setRemark(texts.get(i - 1));
                        billInfo.setShopName(billInfo.getRemark());
                    }
                }
            } else if (title.equals("订单信息") && i < texts.size() - 1) {
                billInfo.setRemark(texts.get(i + 1));
                billInfo.setShopName(texts.get(i + 1));
            } else if (title.equals("付款方式") && i < texts.size() - 1) {
                String asset = texts.get(i + 1);
                billInfo.setAsset(asset);
                // When the text three after "付款方式" holds a bank in brackets, the two texts before
                // it are joined with the bank name, with spaces removed; otherwise the same check
                // is made two texts on.
                if (i < texts.size() - 3 && texts.get(i + 3).contains("[")
                        && texts.get(i + 3).contains("]")) {
                    String bankName = texts.get(i + 3)
                            .substring(0, texts.get(i + 3).indexOf("["))
                            .replace(" ", "");
                    billInfo.setAsset(texts.get(i + 1) + texts.get(i + 2) + bankName);
                } else if (i < texts.size() - 2 && texts.get(i + 2).contains("[")
                        && texts.get(i + 2).contains("]")) {
                    String bankName = texts.get(i + 2)
                            .substring(0, texts.get(i + 2).indexOf("["))
                            .replace(" ", "");
                    billInfo.setAsset(texts.get(i + 1) + bankName);
                }
                if (isTransfer) {
                    billInfo.setFromAsset(billInfo.getAsset());
                }
            }
        }
        // The success page shows no time, so the moment of parsing is used.
        billInfo.setTime(System.currentTimeMillis());
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * 解析转账成功页面的账单
     *
     * @param texts 账单信息
     * @return 账单
     */
    public BillInfo parseTransferBill(List<String> texts, String payCard, String receiveCard) {
        if (texts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setTransfer(true);
        billInfo.setOrigin("云闪付");
        billInfo.setFromAsset(payCard);
        billInfo.setToAsset(receiveCard);
        for (int i = 0; i < texts.size(); i++) {
            String title = texts.get(i);
            if (title.contains("¥")) {
                String number = title.replace("¥", "")
                        .replace(",", "")
                        .replace("+", "");
                if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                }
            } else if (title.contains("手续费")) {
                // The fee is either a separate "手续费" label followed by a value in 元, or a single
                // text with the amount before the word, such as "2.00手续费".
                if (title.equals("手续费") && i < texts.size() - 1 && texts.get(i + 1).contains("元")) {
                    String charge = texts.get(i + 1).replace("元", "").replace(",", "");
                    if (MoneyFormatUtils.isNumeric(charge)) {
                        billInfo.setServiceCharge(Math.abs(MoneyFormatUtils.parseDoubleSafe(charge)));
                    }
                } else {
                    String charge = title.substring(0, title.lastIndexOf("手续费")).replace(",", "");
                    if (MoneyFormatUtils.isNumeric(charge)) {
                        billInfo.setServiceCharge(Math.abs(MoneyFormatUtils.parseDoubleSafe(charge)));
                    }
                }
            } else if (title.equals("订单金额") && i < texts.size() - 1) {
                String number = texts.get(i + 1).replace("¥", "").replace(",", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                }
            } else if (title.equals("转账金额") && i < texts.size() - 1) {
                String number = texts.get(i + 1).replace("¥", "").replace(",", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                }
            } else if (title.contains("（信用卡还款）")) {
                title = title.replace("（信用卡还款）", "");
                billInfo.setToAsset(title + "信用卡");
            } else if ((title.equals("收款银行") || title.contains("信用卡号") || title.contains("收款方式")
                    || (title.equals("卡号") && TextUtils.isEmpty(billInfo.getToAsset())))
                    && i < texts.size() - 1) {
                billInfo.setToAsset(texts.get(i + 1));
            } else if ((title.equals("付款银行") || title.contains("付款方式") || title.contains("对方卡号")
                    || (title.equals("卡号") && !TextUtils.isEmpty(billInfo.getToAsset())))
                    && i < texts.size() - 1) {
                billInfo.setFromAsset(texts.get(i + 1));
            } else if (title.contains("付款卡号") && i < texts.size() - 1) {
                title = texts.get(i + 1);
                // Adds the last four digits to the existing asset name, or to "null" when none is
                // set; a value shorter than four characters would make substring throw.
                title = title.substring(title.length() - 4);
                if (MoneyFormatUtils.isNumeric(title)) {
                    billInfo.setFromAsset(billInfo.getFromAsset() + title);
                }
            } else if (title.contains("收款卡号") && i < texts.size() - 1) {
                title = texts.get(i + 1);
                title = title.substring(title.length() - 4);
                if (MoneyFormatUtils.isNumeric(title)) {
                    billInfo.setToAsset(billInfo.getToAsset() + title);
                }
            } else if (title.contains("创建时间") && i < texts.size() - 1) {
                title = texts.get(i + 1);
                billInfo.setTime(TimeUtils.string2Millis(title, "yyyy-MM-dd HH:mm:ss"));
                if (billInfo.getTime() == -1 || billInfo.getTime() == 0) {
                    billInfo.setTime(TimeUtils.string2Millis(title, "yyyy-MM-dd HH:mm"));
                }
                if (billInfo.getTime() == -1 || billInfo.getTime() == 0) {
                    billInfo.setTime(TimeUtils.string2Millis(title, "yyyy-MM-dd"));
                }
            } else if ((title.contains("订单时间") || title.contains("交易时间")) && i < texts.size() - 1) {
                billInfo.setTime(TimeUtils.string2Millis(texts.get(i + 1), "yyyy年MM月dd日 HH:mm:ss"));
            }
        }
        // Only an amount is needed here, because a transfer bill has no remark to check.
        if (TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }


}
