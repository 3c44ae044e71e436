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

import java.util.List;

/**
 * 阿里巴巴
 */
public class AlipayAction extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    /**
     * Value of state once a payment-success screen has been seen; addBillIfPaid builds a bill only
     * in this state.
     */
    private static final int STATE_CAN_ADD = 1;
    private static AlipayAction instance;
    private String remark;
    private String amount;
    private boolean inPayPage = false;

    public static AlipayAction getInstance() {
        if (instance == null) {
            instance = new AlipayAction();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        // Only the capture flags are cleared here; state and inPayPage keep their values until a
        // home, search or detail screen resets them.
        ready = false;
        remark = null;
        amount = null;
    }

    /**
     * Called for every window change; remark and amount persist across calls, so they are gathered
     * on the order screens and read later on the success screen.
     */
    public void handleWindow(Context context, String className, AccessibilityNodeInfo rootInfo) {
        // 回到首页、搜索页或详情页时重置
        if (className.equals("com.alibaba.wireless.launch.home.V5HomeActivity") ||
                className.equals("com.alibaba.wireless.search.aksearch.resultpage.SearchResultActivity") ||
                className.equals("com.alibaba.wireless.detail_flow.OfferDetailFlowActivity")
        ) {
            state = 0;
            ready = false;
            inPayPage = false;
        } else if (className.equals("com.alibaba.wireless.container.windvane.AliWindvaneActivity") ||
                className.equals("com.alibaba.wireless.popwindow.core.PopPageWindow")
        ) {
            inPayPage = true;
        }
        List<String> texts = null;
        if (inPayPage && rootInfo != null) {
            // Text is gathered only while inPayPage is set, so reaching a success screen from
            // elsewhere adds nothing.
            texts = getTextsAndDescriptions(rootInfo);
            if (texts.contains("确认订单") || texts.contains("提交订单")) {
                // The remark is taken as the text right after the first item containing "有限公司";
                // when there is none, index 7 is used as a fixed position.
                int i = indexOfText(texts, "有限公司", false);
                if (i >= 0 && i < texts.size() - 1) {
                    remark = texts.get(i + 1);
                } else if (texts.size() > 7) {
                    remark = texts.get(7);
                }
                // The amount may be split across nodes, e.g. "￥", "26", ".56" gives "26.56"; the
                // last exact "￥" is used, and yuanIndex + 2 must be inside the list.
                int yuanIndex = lastIndexOfText(texts, "￥", true);
                if (yuanIndex >= 0 && yuanIndex < texts.size() - 2) {
                    String amountText = texts.get(yuanIndex + 1) + texts.get(yuanIndex + 2);
                    if (MoneyFormatUtils.isNumeric(amountText)) {
                        amount = amountText;
                    }
                }
                LogUtils.e("sssss", "remark:" + remark, "num:" + amount);
            } else if (texts.contains("立即支付") || texts.contains("0元下单，收货后付款")) {
                // One of the two labels is known to be present, so i is never -1 here; the amount
                // is taken from the node after the label.
                int i = indexOfText(texts, "立即支付", true);
                if (i == -1) {
                    i = indexOfText(texts, "0元下单，收货后付款", true);
                }
                // This throws IndexOutOfBounds if the label is the last item in the list.
                String amountText = texts.get(i + 1);
                if (amountText.contains("￥")) {
                    amountText = amountText.replace("￥", "").replace(",", "");
                    if (MoneyFormatUtils.isNumeric(amountText)) {
                        this.amount = amountText;
                    }
                }
                LogUtils.e("sssss", "remark:" + remark, "num:" + amount);
            } else if ((texts.contains("支付成功") || texts.contains("付款成功"))
                    && texts.contains("查看订单")) {
                // When this screen is seen, ready and state are set and the bill is attempted in
                // this same call.
                ready = true;
                state = STATE_CAN_ADD;
                LogUtils.e("sssss", "can add");
            }
        }
        if (ready) {
            if (rootInfo != null) {
                // texts stays null when inPayPage is false, and addBillIfPaid then returns without
                // doing anything.
                addBillIfPaid(context, texts, className);
            }
        }
    }

    private void addBillIfPaid(Context context, List<String> texts, String className) {
        LogUtils.e("start find node :" + className);
        if (texts == null || texts.size() <= 0) {
            return;
        }
        if (!containsText(texts, "支付成功", true) && !containsText(texts, "付款成功", true)) {
            return;
        }
        BillInfo billInfo = null;
        if (state == STATE_CAN_ADD) {
            billInfo = buildBillInfo(remark, amount);
        }
        if (billInfo != null) {
            // All capture state is cleared before the bill is handed on, so a later redraw of the
            // success screen does not add it a second time.
            ready = false;
            remark = null;
            amount = null;
            inPayPage = false;
            billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
            SelectToSpeakService.recordBill(context, billInfo, this);
        }
    }

    /**
     * 将数据封装为BillInfo对象
     *
     */
    public BillInfo buildBillInfo(String remark, String amount) {
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("阿里巴巴");
        billInfo.setRemark("阿里巴巴购物");
        billInfo.setShopName("阿里巴巴");
        billInfo.setAsset("支付宝");
        // 设置备注
        if (!TextUtils.isEmpty(remark)) {
            billInfo.setRemark(remark);
        }
        // 设置金额
        if (!TextUtils.isEmpty(amount)) {
            billInfo.setNumber(amount);
        }

        // The remark default is never empty, so in practice only a missing amount makes this
        // return null.
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }


}
