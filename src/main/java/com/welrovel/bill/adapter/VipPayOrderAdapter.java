/*
 * Lists membership payment orders with a plan label, amount, time and refund control, and drives
 * the refund request. refundMap, supplied by setRefundMap and keyed by order number, marks orders
 * that already have a refund; their rows show its status and ignore taps. Other orders offer a
 * refund only when eligible, and a tap opens a confirmation dialog, then calls HttpManager.refund;
 * on success it sends a notice email, shows a tip dialog and marks the row as processing. Dialogs
 * are shown through getContext() cast to AppCompatActivity, so the adapter must be used inside
 * such an activity.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.OrderRefund;
import com.welrovel.bill.http.entity.VipInfo;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class VipPayOrderAdapter extends BaseQuickAdapter<VipInfo, BaseViewHolder> {

    private HashMap<String, OrderRefund> refundMap = new HashMap<>();

    public VipPayOrderAdapter(List<VipInfo> data) {
        super(R.layout.item_pay_order, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull VipInfo item) {
        // The plan label comes from the paid amount: above 0 and below 10 is monthly, above 10 and
        // below 55 yearly, above 55 permanent, and zero falls through to code activation.
        if (item.getPayNumber() > 0 && item.getPayNumber() < 10) {
            helper.setText(R.id.pay_info, "月高级会员");
        } else if (item.getPayNumber() > 10 && item.getPayNumber() < 55) {
            helper.setText(R.id.pay_info, "年高级会员");
        } else if (item.getPayNumber() > 55) {
            helper.setText(R.id.pay_info, "永久高级会员");
        } else {
            helper.setText(R.id.pay_info, "兑换码激活");
        }
        // The minus sign marks the amount as money paid out.
        helper.setText(R.id.pay_num, "-" + MoneyFormatUtils.formatMoneyCompact(item.getPayNumber()));
        helper.setText(R.id.pay_time, TimeUtils.millis2String(item.getPayTime()));
        // 已申请退款
        if (refundMap.containsKey(item.getPayOrder())) {
            helper.findView(R.id.refund).setOnClickListener(null);
            helper.setVisible(R.id.refund, true);
            OrderRefund refund = refundMap.get(item.getPayOrder());
            if (refund != null) {
                if (refund.isRefund()) {
                    helper.setText(R.id.refund, "已退款");
                } else {
                    helper.setText(R.id.refund, "处理中");
                }
            }
            return;
        }
        // 设置退款
        if (item.getPayNumber() > 0 && (item.getPayOrder().endsWith("a") || item.getPayOrder().endsWith("w"))
                && item.getPayTime() > System.currentTimeMillis() - 604800000L) {
            helper.setVisible(R.id.refund, true);
            helper.setText(R.id.refund, "申请退款");
        } else {
            helper.setGone(R.id.refund, true);
        }
        // The listener is attached in both branches, but a control that is gone cannot be tapped.
        helper.findView(R.id.refund).setOnClickListener(v -> showRefundDialog(item, helper, v));
    }

    /**
     * 展示退款弹窗
     */
    private void showRefundDialog(VipInfo item, BaseViewHolder helper, View v) {
        // Amounts above 50 get the stronger warning about permanent membership.
        CommonDialog dialog = CommonDialog.newInstance("提示",
                item.getPayNumber() > 50 ? "永久会员退款后将无法原价购买，是否确认申请退款？" : "是否确认申请退款？",
                "确定", "取消");
        dialog.setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                HttpManager.getInstance().refund(item.getUserId(), item.getPayOrder(), new MyCallback<CommonBaseJson<String>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<String>> response) {
                        // Code 0 from the server means the refund request was accepted.
                        if (response.body().getCode() == 0) {
                            String sb = "订单号：" + item.getPayOrder() +
                                    "\n订单金额：" + MoneyFormatUtils.formatMoneyCompact(item.getPayNumber()) +
                                    "\n用户id：" + item.getUserId() +
                                    "\n订单日期：" + TimeUtils.millis2String(item.getPayTime()) +
                                    "\n";
                            // The email carries the order number, amount, user id and date, and
                            // both empty callbacks ignore how it turns out.
                            HttpManager.getInstance()
                                    .sendEmail("service@mail.example", "一木记账退款申请", sb,
                                            new MyCallback<CommonBaseJson<String>>() {
                                                @Override
                                                public void onResponse(Response<CommonBaseJson<String>> response) {

                                                }

                                                @Override
                                                public void onFailure(Throwable t) {

                                                }
                                            });
                            CommonDialog.newInstance("提示", "申请退款成功，如您未在三个工作日内收到退款，麻烦通过邮件联系我们",
                                    "确定", "取消")
                                    .show(((AppCompatActivity) getContext())
                                            .getSupportFragmentManager(), "tip");
                            // Updates the row in place and clears its listener so the same row
                            // cannot send a second request.
                            helper.setText(R.id.refund, "处理中");
                            helper.findView(R.id.refund).setOnClickListener(null);
                        } else {
                            // Non-zero codes are told apart by the msg string: "hasRequest" gets a
                            // dialog like the success tip, each other known reason a short toast,
                            // and any unknown message a user-check failure toast.
                            switch (response.body().getMsg()) {
                                case "no data": // 没有该订单
                                    ToastUtils.showShort("退款失败：获取订单信息失败");
                                    break;
                                case "repeatRefund": // 重复申请退款
                                    ToastUtils.showShort("退款失败：仅可申请一次退款");
                                    break;
                                case "timeout": // 超时
                                    ToastUtils.showShort("退款失败：订单已超过7日");
                                    break;
                                case "invitation": // 填写邀请信息
                                    ToastUtils.showShort("退款失败：已填写邀请信息");
                                    break;
                                case "hasRequest": // 正在退款中
                                    CommonDialog.newInstance("提示", "该订单正在退款处理中，如您未在三个工作日内收到退款，麻烦通过邮件联系我们",
                                            "确定", "取消")
                                            .show(((AppCompatActivity) getContext())
                                                    .getSupportFragmentManager(), "tip");
                                    break;
                                case "hasRefund": // 已经退款
                                    ToastUtils.showShort("退款失败：订单已退款");
                                    break;
                                default:
                                    ToastUtils.showShort("退款失败：验证用户信息失败");
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Network or parsing failures only show a retry toast and leave the row
                        // unchanged.
                        ToastUtils.showShort("退款失败：请检查网络后重试");
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
    }

    /**
     * Replaces the map without redrawing, so rows show the new refund states only after the caller
     * refreshes the list.
     */
    public void setRefundMap(HashMap<String, OrderRefund> refundMap) {
        this.refundMap = refundMap;
    }
}
