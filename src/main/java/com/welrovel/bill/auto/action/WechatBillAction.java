package com.welrovel.bill.auto.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 微信 账单识别
 * <p>Reads WeChat's payment result page, its bill detail page and a received red packet; returning
 * to the main screen resets the state. Repeats of the same page are dropped by recordBill.</p>
 */
public class WechatBillAction extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static WechatBillAction instance;

    private static final int TYPE_PAY_RESULT = 1;
    private static final int TYPE_BILL_DETAIL = 2;
    private static final int TYPE_RED_PACKET = 3;

    public static WechatBillAction getInstance() {
        if (instance == null) {
            instance = new WechatBillAction();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        ready = false;
    }

    public void onWindowChanged(Context context, String activityName, AccessibilityNodeInfo rootInfo) {
        if ("com.tencent.mm.ui.LauncherUI".equals(activityName)) {
            // 主界面
            state = 0;
            ready = false;
        }
        if (rootInfo == null) {
            return;
        }
        List<String> texts = getTextsAndDescriptions(rootInfo);
        HashSet<String> contentText = new HashSet<>(texts);
        if (contentText.contains("支付成功") && contentText.contains("完成")) {
            state = TYPE_PAY_RESULT;
            ready = true;
        } else if (contentText.contains("账单详情") || (contentText.contains("当前状态") && indexOfText(texts, "时间", false) >= 0)) {
            state = TYPE_BILL_DETAIL;
            ready = true;
        } else if (containsText(texts, "的红包", false) && (containsText(texts, "已存入零钱", false) || containsText(texts, "元", false))) {
            state = TYPE_RED_PACKET;
            ready = true;
        } else {
            ready = false;
        }
        if (ready) {
            processNodes(context, texts);
        }
    }

    private void processNodes(Context context, List<String> texts) {
        LogUtils.e("sssss", "wechat state:" + state);
        BillInfo billInfo = null;
        if (state == TYPE_PAY_RESULT) {
            billInfo = parsePayResult(texts);
        } else if (state == TYPE_BILL_DETAIL) {
            billInfo = parseBillDetail(texts);
        } else if (state == TYPE_RED_PACKET) {
            billInfo = parseRedPacket(texts);
        }
        if (billInfo != null) {
            ready = false;
            billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
            SelectToSpeakService.recordBill(context, billInfo, this);
        }
    }

    /** "¥12.00" or "￥1,299.00" → "12.00"; null when the text is no money amount. */
    private String moneyOf(String text) {
        if (text == null || !(text.contains("¥") || text.contains("￥"))) {
            return null;
        }
        String number = stripMoneyChars(text).trim();
        return MoneyFormatUtils.isNumeric(number) ? number : null;
    }

    /**
     * 支付成功页：支付成功 / 商户名 / ¥金额 / … / 完成
     */
    public BillInfo parsePayResult(List<String> texts) {
        int successIndex = texts.indexOf("支付成功");
        for (int i = 0; i < texts.size(); i++) {
            String number = moneyOf(texts.get(i));
            if (number == null) {
                continue;
            }
            BillInfo billInfo = new BillInfo();
            billInfo.setOrigin("微信");
            billInfo.setNumber(number);
            billInfo.setTime(System.currentTimeMillis());
            String shop = null;
            for (int j = i - 1; j > successIndex && j >= 0; j--) {
                if (!isNoise(texts.get(j)) && moneyOf(texts.get(j)) == null) {
                    shop = texts.get(j);
                    break;
                }
            }
            billInfo.setShopName(TextUtils.isEmpty(shop) ? "微信支付" : shop);
            billInfo.setRemark(billInfo.getShopName());
            String asset = valueAfter(texts, "支付方式");
            if (asset == null) {
                asset = valueAfter(texts, "付款方式");
            }
            billInfo.setAsset(asset);
            return billInfo;
        }
        return null;
    }

    /**
     * 账单详情页：商户名 / -12.00 / 当前状态 / 支付时间 / 支付方式 / 商品 …
     */
    public BillInfo parseBillDetail(List<String> texts) {
        for (int i = 0; i < texts.size(); i++) {
            String text = stripMoneyChars(texts.get(i)).trim();
            if (!(text.startsWith("-") || text.startsWith("+"))
                    || !MoneyFormatUtils.isNumeric(text.substring(1))) {
                continue;
            }
            BillInfo billInfo = new BillInfo();
            billInfo.setOrigin("微信");
            billInfo.setIncome(text.startsWith("+"));
            billInfo.setNumber(text.substring(1));
            String shop = null;
            for (int j = i - 1; j >= 0; j--) {
                if (!isNoise(texts.get(j)) && !"账单详情".equals(texts.get(j))) {
                    shop = texts.get(j);
                    break;
                }
            }
            billInfo.setShopName(TextUtils.isEmpty(shop) ? "微信" : shop);
            String goods = valueAfter(texts, "商品");
            billInfo.setRemark(TextUtils.isEmpty(goods) ? billInfo.getShopName() : goods);
            String asset = valueAfter(texts, "支付方式");
            if (asset == null) {
                asset = valueAfter(texts, "收款方式");
            }
            billInfo.setAsset(asset);
            billInfo.setTime(parseTime(texts));
            return billInfo;
        }
        return null;
    }

    /**
     * 领取红包：某某的红包 / 12.00元 / 已存入零钱
     */
    public BillInfo parseRedPacket(List<String> texts) {
        int nameIndex = indexOfText(texts, "的红包", false);
        if (nameIndex < 0) {
            return null;
        }
        for (int i = nameIndex + 1; i < texts.size(); i++) {
            String text = texts.get(i).replace("元", "").replace(",", "").trim();
            if (!MoneyFormatUtils.isNumeric(text)) {
                continue;
            }
            BillInfo billInfo = new BillInfo();
            billInfo.setOrigin("微信");
            billInfo.setAsset("零钱");
            billInfo.setIncome(true);
            billInfo.setNumber(text);
            billInfo.setTime(System.currentTimeMillis());
            String sender = texts.get(nameIndex).substring(0, texts.get(nameIndex).indexOf("的红包"));
            billInfo.setRemark("微信红包-来自" + sender);
            billInfo.setShopName(billInfo.getRemark());
            return billInfo;
        }
        return null;
    }

    /** The first text after the label, or null when the label is absent or last. */
    private String valueAfter(List<String> texts, String label) {
        int index = texts.indexOf(label);
        if (index < 0 || index >= texts.size() - 1) {
            return null;
        }
        return texts.get(index + 1);
    }

    /** The time of 支付时间, 收款时间 or 转账时间 in WeChat's "2024年1月2日 12:34:56" form; now otherwise. */
    private long parseTime(List<String> texts) {
        for (String label : new String[]{"支付时间", "收款时间", "转账时间"}) {
            String value = valueAfter(texts, label);
            if (value == null) {
                continue;
            }
            for (String pattern : new String[]{"yyyy年M月d日 HH:mm:ss", "yyyy年M月d日 HH:mm", "yyyy-MM-dd HH:mm:ss"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.CHINA).parse(value.trim()).getTime();
                } catch (ParseException ignored) {
                }
            }
        }
        return System.currentTimeMillis();
    }
}
