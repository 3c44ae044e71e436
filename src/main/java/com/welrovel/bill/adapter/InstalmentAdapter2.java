/*
 * Lists the periods of an instalment plan and lets the user edit one period's principal and
 * service fee in a dialog. convert draws each period and greys it once its repayment day is over.
 * A tap on the amount opens the edit dialog, and its result goes to updateInstalmentService. That
 * method rewrites the per-period overrides kept as JSON in the Instalment's selfInfo, updates the
 * shown rows, saves through InstalmentHelper and reports the changes to an optional listener.
 * setInstalment must be called first, because edits do nothing while instalment is null.
 */
package com.welrovel.bill.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.dialog.InstalmentEditDialog;
import com.welrovel.bill.entity.InstalmentInfo;
import com.welrovel.bill.entity.InstalmentSelfInfo;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class InstalmentAdapter2 extends BaseQuickAdapter<InstalmentInfo, BaseViewHolder> {

    /**
     * The plan whose selfInfo JSON stores per-period overrides; edits are saved back into it.
     */
    public Instalment instalment;
    private OnServiceCostChangeListener serviceChangeListener;

    public InstalmentAdapter2(List<InstalmentInfo> data) {
        super(R.layout.item_instalment_info, data);
    }

    /**
     * 更新分期服务信息
     */
    private void updateInstalmentService(InstalmentInfo item, BaseViewHolder helper, double newAmount, double serviceCost, boolean applyToAll) {
        // Without a plan set, the dialog result is dropped and nothing changes.
        if (instalment != null) {
            List<InstalmentSelfInfo> selfInfoList = new ArrayList<>();
            // 解析已存在的 selfInfo 数据
            if (!TextUtils.isEmpty(instalment.getSelfInfo())) {
                // Starts from the overrides already saved, so edits made to other periods are
                // kept; with no saved JSON the list begins empty.
                selfInfoList = new Gson().fromJson(instalment.getSelfInfo(), new SelfInfoListTypeToken(this).getType());
            }

            // 查找当前项的 selfInfo 数据
            InstalmentSelfInfo selfInfo = null;
            for (InstalmentSelfInfo info : selfInfoList) {
                // Overrides are keyed by period number, and only the first match is updated.
                if (info.getPeriods() == item.getPeriods()) {
                    selfInfo = info;
                    break;
                }
            }

            // 如果没找到，则先创建一个新的 selfInfo
            if (selfInfo == null) {
                selfInfo = new InstalmentSelfInfo();
                selfInfoList.add(selfInfo);
            }

            // 更新 selfInfo 数据
            selfInfo.setPeriods(item.getPeriods());
            selfInfo.setNumber(newAmount);
            selfInfo.setService(serviceCost);
            // 记录本金差额
            double oldService = item.getNumber() - item.getServiceCost() - newAmount;
            // 记录新旧服务费差
            double serviceDiff = item.getServiceCost() - serviceCost;
            // 更新当前项数据
            item.setNumber(newAmount + serviceCost);
            item.setServiceCost(serviceCost);

            // Apply-to-all zeroes the later periods both in the saved overrides and in the shown
            // rows, so the whole list is rebound; otherwise only the edited row is redrawn.
            if (applyToAll) {
                for (InstalmentInfo info : this.getData()) {
                    // Only periods after the edited one are cleared; earlier periods keep their
                    // values.
                    if (info.getPeriods() > item.getPeriods()) {
                        // 查找后续期的 selfInfo 数据
                        InstalmentSelfInfo laterSelfInfo = null;
                        for (InstalmentSelfInfo savedInfo : selfInfoList) {
                            if (savedInfo.getPeriods() == info.getPeriods()) {
                                laterSelfInfo = savedInfo;
                                break;
                            }
                        }
                        if (laterSelfInfo == null) {
                            laterSelfInfo = new InstalmentSelfInfo();
                            selfInfoList.add(laterSelfInfo);
                        }
                        laterSelfInfo.setPeriods(info.getPeriods());
                        // 后续期清零
                        laterSelfInfo.setNumber(0);
                        laterSelfInfo.setService(0);

                        info.setNumber(0);
                        info.setServiceCost(0);
                    }
                }
                // Serialised only after every change is in the list, so one save covers the edited
                // period and all cleared ones.
                instalment.setSelfInfo(new Gson().toJson(selfInfoList));
                InstalmentHelper.saveAndRefresh(instalment);
                this.notifyDataSetChanged();
            } else {
                instalment.setSelfInfo(new Gson().toJson(selfInfoList));
                InstalmentHelper.saveAndRefresh(instalment);
                this.notifyItemChanged(helper.getLayoutPosition());
            }
            if (serviceChangeListener != null) {
                // Reports the principal change first and the fee change second, each as old minus
                // new.
                serviceChangeListener.onServiceChange(oldService, serviceDiff);
            }
        }
    }

    /**
     * 显示编辑服务费的对话框
     */
    private void showEditDialog(InstalmentInfo item, BaseViewHolder helper, View view) {
        // The dialog opens with the period's principal (its number minus the fee) and its current
        // fee. It is shown on the top activity's fragment manager, so that activity must be an
        // AppCompatActivity.
        InstalmentEditDialog.newInstance(item.getNumber() - item.getServiceCost(), item.getServiceCost())
                .setListener((newAmount, serviceCost, applyToAll) -> updateInstalmentService(item, helper, newAmount, serviceCost, applyToAll))
                .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "edit");
    }

    public void setInstalment(Instalment instalment) {
        this.instalment = instalment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull InstalmentInfo item) {
        helper.setText(R.id.periods, "第" + item.getPeriods() + "期");
        helper.setText(R.id.date, item.getDate());
        helper.setText(R.id.number, MoneyFormatUtils.formatDecimal2(item.getNumber()));
        helper.setText(R.id.repayment_day, item.getRepaymentDay());

        // 服务费设置
        if (item.getServiceCost() != 0) {
            helper.setVisible(R.id.service, true);
            helper.setText(R.id.service, "含服务费" + MoneyFormatUtils.formatDecimal2(item.getServiceCost()));
        } else {
            helper.setGone(R.id.service, true);
        }

        // 检查还款日是否已过，设置字体颜色
        if (DateUtils.getDayEndTime(TimeUtils.string2Millis(item.getRepaymentDay(), "yyyy-MM-dd")) < System.currentTimeMillis()) {
            helper.setTextColor(R.id.periods, SkinCompatResources.getColor(getContext(), R.color.grey));
            helper.setTextColor(R.id.number, SkinCompatResources.getColor(getContext(), R.color.grey));
            helper.setTextColor(R.id.repayment_day, SkinCompatResources.getColor(getContext(), R.color.grey));
            helper.setTextColor(R.id.date, SkinCompatResources.getColor(getContext(), R.color.grey));
            ((ImageView) helper.findView(R.id.edit_image)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.grey));
        } else {
            helper.setTextColor(R.id.periods, SkinCompatResources.getColor(getContext(), R.color.black));
            helper.setTextColor(R.id.number, SkinCompatResources.getColor(getContext(), R.color.black));
            helper.setTextColor(R.id.repayment_day, SkinCompatResources.getColor(getContext(), R.color.black));
            helper.setTextColor(R.id.date, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            ((ImageView) helper.findView(R.id.edit_image)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
        }

        // 绑定点击事件
        helper.findView(R.id.number_layout).setOnClickListener(view -> showEditDialog(item, helper, view));
    }

    /**
     * 设置服务费变化的监听器
     */
    public void setOnServiceChangeListener(OnServiceCostChangeListener listener) {
        this.serviceChangeListener = listener;
    }

    /**
     * 本金与服务费变化监听器
     */
    public interface OnServiceCostChangeListener {
        /**
         * Called with the two differences computed in updateInstalmentService: the principal
         * change, then the fee change.
         */
        void onServiceChange(double newAmount, double oldAmount);
    }
}
