/*
 * Binds a mixed list of Instalment and Loan objects into one row layout; an item of any other type
 * leaves the row as it was. An instalment row shows its type, progress, posting date and a tip
 * about the next payment built by buildTipText. When the linked bill is found, the row also shows
 * that bill's category, remark, asset, attachment mark, tags and signed amount; tapping the bill
 * opens its detail, and tapping the row opens the instalment detail. A loan row shows paid periods
 * and the next repayment from LoanManager, and opens the loan detail. The asset field, set through
 * setAsset, is read by the period calculations and by the instalment click, so it should be set
 * before binding.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.asset.loan.HomeLoanInfoActivity;
import com.welrovel.bill.activity.instalment.InstalmentInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.entity.InstalmentInfo;
import com.welrovel.bill.entity.InstalmentSelfInfo;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class InstalmentAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * 分期对应的资产
     */
    private Asset asset;

    public InstalmentAdapter(List<Object> data) {
        super(R.layout.item_instalment, data);
    }

    /**
     * 房贷的情况下点击事件
     */
    private void onLoanClick(Loan loan, View view) {
        // The whole Loan travels as a Parcelable keyed by its simple class name, so the detail
        // screen must read it under that same key.
        Bundle bundle = new Bundle();
        bundle.putParcelable(Loan.class.getSimpleName(), loan);
        ActivityLauncher.startActivityWithExtras(getContext(), HomeLoanInfoActivity.class, bundle);
    }

    /**
     * 构造tip文本信息
     */
    private String buildTipText(Instalment instalment, int nextRepaymentPeriod) {
        // 自定义分期信息
        HashMap<Integer, InstalmentSelfInfo> selfMap = new HashMap<>();
        // Per-period overrides are stored as a JSON list and parsed into a map keyed by period
        // number, so getPeriodInfo can look up a custom entry. A later entry for the same period
        // replaces an earlier one, and an empty string leaves the map empty.
        if (!TextUtils.isEmpty(instalment.getSelfInfo())) {
            Gson gson = new Gson();
            List<InstalmentSelfInfo> selfInfos = (List<InstalmentSelfInfo>) gson.fromJson(
                    instalment.getSelfInfo(),
                    new TypeToken<List<InstalmentSelfInfo>>() {
                    }.getType()
            );
            for (InstalmentSelfInfo selfInfo : selfInfos) {
                selfMap.put(selfInfo.getPeriods(), selfInfo);
            }
        }
        // A next period of 0 is handled by describing period 1 as the upcoming payment.
        if (nextRepaymentPeriod == 0) {
            // 下期还款
            InstalmentInfo nextInfo = InstalmentHelper.getPeriodInfo(asset, instalment, 1, selfMap);
            return getContext().getString(R.string.next_instalment_tip, nextInfo.getRepaymentDay(), MoneyFormatUtils.formatDecimal2(nextInfo.getNumber()));
        }
        // A period from 1 to the total is described unless its repayment date has passed. For
        // example, with 12 periods and a next period of 5 whose date is past, period 6 is shown.
        // If period 12 is past, the tip says the instalment is settled.
        if (nextRepaymentPeriod >= 1 && nextRepaymentPeriod <= instalment.getPeriods()) {
            // 当期还款
            InstalmentInfo currentInfo = InstalmentHelper.getPeriodInfo(asset, instalment, nextRepaymentPeriod, selfMap);
            // The date is parsed at midnight local time, so on the repayment day itself the
            // current time is already later and the tip moves on to the next period.
            long currentRepaymentDay = TimeUtils.string2Millis(currentInfo.getRepaymentDay(), "yyyy-MM-dd");
            if (currentRepaymentDay < System.currentTimeMillis()) {
                // 当期已过还款日期，展示下期信息
                if (nextRepaymentPeriod < instalment.getPeriods()) {
                    InstalmentInfo nextInfo = InstalmentHelper.getPeriodInfo(asset, instalment, nextRepaymentPeriod + 1, selfMap);
                    return getContext().getString(R.string.next_instalment_tip, nextInfo.getRepaymentDay(), MoneyFormatUtils.formatDecimal2(nextInfo.getNumber()));
                }
                return "分期已结清";
            }
            return getContext().getString(R.string.current_instalment_tip, currentInfo.getRepaymentDay(), MoneyFormatUtils.formatDecimal2(currentInfo.getNumber()));
        }
        // Any other value, such as a negative period or one above the period count, is reported as
        // settled.
        return "分期已结清";
    }

    /**
     * 账单点击事件
     */
    private void onBillClick(Bill bill, View view) {
        Bundle bundle = new Bundle();
        // The detail screen receives only the bill id under the key "billId".
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
    }

    /**
     * 分期点击事件
     */
    private void onInstalmentClick(Instalment instalment, View view) {
        Bundle bundle = new Bundle();
        // Both ids are passed, so asset must have been set through setAsset before the row is
        // tapped.
        bundle.putLong("instalmentId", instalment.getInstalmentId());
        bundle.putLong("assetId", asset.getAssetId());
        ActivityLauncher.startActivityWithExtras(getContext(), InstalmentInfoActivity.class, bundle);
    }

    /**
     * 设置分期所属资产
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Object object) {
        // Rows are told apart by runtime type, because the list holds both entity kinds.
        if (object instanceof Instalment) {
            Instalment instalment = (Instalment) object;
            // Instalment types other than 1 and 2 set no label text.
            switch (instalment.getInstalmentType()) {
                case 1 -> {
                    // 账单分期
                    holder.setText(R.id.instalment, "账单分期");
                }
                case 2 -> {
                    // 还款分期
                    holder.setText(R.id.instalment, instalment.getAccountMonth() + "还款分期");
                }
            }

            int nextPeriod = InstalmentHelper.getNextRepaymentPeriod(asset, instalment);
            // The shown period is capped at the total: with 12 periods and a next period of 13 it
            // reads [12/12], and a next period of 0 reads [0/12].
            holder.setText(R.id.periods, "[" + Math.min(instalment.getPeriods(), nextPeriod) + "/" + instalment.getPeriods() + "]");

            // Made visible again because a paid-off loan row hides this view and rows are
            // recycled.
            holder.setVisible(R.id.in_date, true);
            holder.setText(R.id.in_date, "入账日期：" + TimeUtils.millis2String(instalment.getInAssetTime(), "yyyy年MM月dd日"));
            holder.setText(R.id.tip, buildTipText(instalment, nextPeriod));

            // Only a visible bill is shown; when none is found, the whole bill section is hidden
            // and only the instalment part stays.
            Bill bill = BillDao.findVisibleBill(instalment.getBillId());
            if (bill == null) {
                // 分期对应账单不存在，隐藏账单布局
                holder.setGone(R.id.bill_layout, true);
            } else {
                // 展示账单布局
                holder.setVisible(R.id.bill_layout, true);

                // 分类名称
                String categoryName;
                // 分类logo
                String logoUrl;

                // A known child category supplies the name and icon. With sync enabled, the child
                // name stands alone, and a child named 其他 is replaced by the parent name.
                // Otherwise the name is getCategoryName's result, a hyphen, then the child name.
                if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                    // 子分类信息
                    categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                    if (MyApplication.getInstance().isSyncEnabled()) {
                        if ("其他".equals(categoryName)) {
                            // 子分类为"其他"，展示父分类名称
                            categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                        }
                    } else {
                        categoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + categoryName;
                    }
                    logoUrl = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
                } else {
                    // 父分类信息
                    categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    logoUrl = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
                }
                // With no logo URL the icon is cleared, so a recycled row does not keep an old
                // icon.
                if (!TextUtils.isEmpty(logoUrl)) {
                    ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), logoUrl);
                } else {
                    ((ImageView) holder.getView(R.id.icon)).setImageDrawable(null);
                }
                holder.setText(R.id.category, categoryName);

                // Both branches set visibility, because the later second-line check reads the
                // remark view's visibility.
                if (TextUtils.isEmpty(bill.getRemark())) {
                    // 未输入备注
                    holder.setGone(R.id.remark, true);
                } else {
                    // 备注信息
                    holder.setText(R.id.remark, bill.getRemark());
                    holder.setVisible(R.id.remark, true);
                }

                // The asset label needs a positive asset id that is also present in the name map;
                // every other case hides it.
                if (bill.getAssetId() > 0) {
                    if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                        holder.setVisible(R.id.asset, true);
                        // 资产信息
                        holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                    } else {
                        holder.setGone(R.id.asset, true);
                    }
                } else {
                    holder.setGone(R.id.asset, true);
                }

                // The attachment lookup uses the instalment's bill id, which is the same id used
                // to find this bill.
                if (BillFileAction.containsBillId(instalment.getBillId())) {
                    // 账单有附件
                    holder.setVisible(R.id.has_file_tag, true);
                } else {
                    // 账单无附件
                    holder.setGone(R.id.has_file_tag, true);
                }

                // Fills up to three tag views from the bill's tags; tag_one's visibility is read
                // afterwards to decide whether the second line is shown.
                TagViews.bindTagsFromIds(
                        (TextView) holder.findView(R.id.tag_one),
                        (TextView) holder.findView(R.id.tag_two),
                        (TextView) holder.findView(R.id.tag_three),
                        bill.getTags()
                );

                // Only the income parent category gets "+" and the income colour; every other
                // category is an expense. The absolute value keeps a stored sign from doubling, so
                // a cost of -25 in an expense shows "-" plus 25 formatted.
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    // 收入
                    holder.setText(
                            R.id.cost,
                            "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost()))
                    );
                    holder.setTextColor(
                            R.id.cost,
                            SkinCompatResources.getColor(getContext(), R.color.moneyIncome)
                    );
                } else {
                    // 支出
                    holder.setText(
                            R.id.cost,
                            "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost()))
                    );
                    holder.setTextColor(
                            R.id.cost,
                            SkinCompatResources.getColor(getContext(), R.color.moneyPay)
                    );
                }

                // 账单行点击事件
                holder.findView(R.id.bill_layout).setOnClickListener(v -> {
                    // The listener is set again on every bind, so a recycled row opens the bill it
                    // currently shows.
                    onBillClick(bill, v);
                });

                // The second line collapses only when the attachment mark, the first tag and the
                // remark are all GONE. This must run after those three views are set in this bind.
                if (holder.findView(R.id.has_file_tag).getVisibility() == View.GONE
                        && holder.findView(R.id.tag_one).getVisibility() == View.GONE
                        && holder.findView(R.id.remark).getVisibility() == View.GONE) {
                    holder.findView(R.id.second_layout).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
                }
            }

            // 点击整行跳转分期详细页面
            holder.findView(R.id.total_layout).setOnClickListener(v -> {
                // The whole row opens the instalment detail, using the instalment captured for
                // this bind.
                onInstalmentClick(instalment, v);
            });
        } else if (object instanceof Loan) {
            Loan loan = (Loan) object;
            holder.setText(R.id.instalment, "房贷分期");

            // 设置分期进度
            int paidPeriods = LoanManager.getInstance().getPaidPeriods(loan);
            // Capped like instalments, so paying past the total still reads, for example,
            // [360/360].
            holder.setText(R.id.periods, "[" + Math.min(loan.getPeriodsNum(), paidPeriods) + "/" + loan.getPeriodsNum() + "]");

            // The loan counts as paid off once paid periods reach or pass the total; the date line
            // is then hidden and the tip says so.
            if (paidPeriods >= loan.getPeriodsNum()) {
                // 已还清，隐藏下次还款布局
                holder.setGone(R.id.in_date, true);
                holder.setText(R.id.tip, "已还清");
            } else {
                holder.setVisible(R.id.in_date, true);
                // 设置下次还款日期
                holder.setText(R.id.in_date, "还款日期：" + TimeUtils.millis2String(LoanManager.getInstance().getNextRepayTime(loan), "yyyy年MM月dd日"));

                // 设置下次还款金额
                LoanInfo loanInfo = LoanManager.getInstance().getInfoByKey(loan.getLoanId() + ":" + (paidPeriods + 1));
                // The next period's data is looked up by the key "loanId:period", so loan 7 with 3
                // paid periods uses "7:4". The amount shown is its commercial part plus its
                // provident fund part.
                holder.setText(R.id.tip, "还款金额：" + MoneyFormatUtils.formatMoney(loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
            }

            // 隐藏账单信息
            holder.setGone(R.id.bill_layout, true);

            // 设置整行的点击事件
            holder.findView(R.id.total_layout).setOnClickListener(v -> {
                // The loan row opens the loan detail screen instead of the instalment screen.
                onLoanClick(loan, v);
            });
        }
    }
}
