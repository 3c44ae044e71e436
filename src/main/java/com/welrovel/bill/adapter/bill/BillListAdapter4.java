/*
 * Binds one mixed list of bills, bill groups, transfers, reimbursement or refund entries and stock
 * trades into a single shared row layout, and sends each tap to the screen for that record.
 * convert picks a branch by the item's runtime class. A Bill is drawn either as its whole
 * BillGroup or as itself, and any other item falls through to the StockInfo branch. Rows are
 * recycled, so the branches show, hide, colour and fill their views explicitly instead of trusting
 * what the previous item left. In edit mode the selection lives in the BillEditManager: radio
 * buttons forward changes to it, and row taps only toggle the radio so the same path runs.
 */
package com.welrovel.bill.adapter.bill;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.CommonBillListActivity;
import com.welrovel.bill.activity.asset.CollectionActivity;
import com.welrovel.bill.activity.asset.LendAddActivity;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.activity.asset.TransferEditActivity;
import com.welrovel.bill.activity.stock.AddMonetaryStockInfoActivity;
import com.welrovel.bill.activity.stock.AddSelfStockInfoActivity;
import com.welrovel.bill.activity.stock.AddStockInfoActivity;
import com.welrovel.bill.adapter.BillGroupAssetAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.dialog.bottomDialog.BillGroupDialog;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Items are typed as Object so the four record kinds can share one list; implementing
 * LoadMoreModule lets BaseQuickAdapter attach its load-more support.
 */
public class BillListAdapter4 extends BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {

    /**
     * Holds edit mode and the selected bills and groups. When null, every row renders as outside
     * edit mode. The checked-change handlers call it without a null check; they can only fire once
     * a radio is shown, which needs a non-null manager in edit mode.
     */
    public BillEditManager billEditManager;

    public boolean showTags = true;

    /**
     * When true, a bill that BillGroupUtils reports as grouped, that belongs to the user and is
     * not flagged isDisplayAsSelf is drawn as its whole group instead of by itself.
     */
    public boolean groupMode = false;

    /**
     * Told about a bill row tap before BillInfoActivity is launched, outside edit mode only; may
     * be null.
     */
    public OnBillClickListener billClickListener;

    /**
     * Receives either a Bill or a BillGroup on long press, which is why the parameter is Object;
     * may be null.
     */
    public OnBillLongClickListener billLongClickListener;

    /**
     * Parses Bill.getBillShareInfo for bills where notSelf() is true. convert uses it without a
     * null check, so it must be assigned before such bills are bound.
     */
    public Gson gson;

    public static final int TYPE_GROUP = 1;
    public static final int TYPE_BILL = 2;

    /**
     * Only affects rows bound after the call; rows already on screen keep their look until the
     * adapter rebinds them.
     */
    public void setBillEditManager(BillEditManager billEditManager) {
        this.billEditManager = billEditManager;
    }

    public void setBillClickListener(OnBillClickListener billClickListener) {
        this.billClickListener = billClickListener;
    }

    public void setBillLongClickListener(OnBillLongClickListener billLongClickListener) {
        this.billLongClickListener = billLongClickListener;
    }

    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    /**
     * Takes effect for rows bound after the call, so the list must be rebound for visible grouped
     * bills to switch between group and single display.
     */
    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    /**
     * layoutResId must inflate a row that holds every id convert looks up, including bill_layout,
     * icon, radio_button, category, remark, cost, asset and the badge views, because findView
     * results are cast and used directly.
     */
    public BillListAdapter4(int layoutResId, @Nullable List<Object> data) {
        super(layoutResId, data);
    }

    /**
     * BaseQuickAdapter calls this for each row it shows, with the item at that position. The four
     * resets at the top undo state that only some branches set.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Object item) {
        // Bill rows add a long-click listener and non-bill rows in edit mode tint the icon grey. A
        // recycled view would otherwise carry these over to an item that never sets them.
        holder.findView(R.id.bill_layout).setOnLongClickListener(null);
        ((ImageView) holder.findView(R.id.icon)).setImageTintList(null);
        // Only the group and bill paths can show these two views, so they start hidden on every
        // bind.
        holder.setGone(R.id.group_tag, true);
        holder.setGone(R.id.old_cost, true);

        if (item instanceof Bill) {
            Bill bill = (Bill) item;
            // The own-bill and group paths only hide create_user and never reset its text, so it
            // is emptied here first.
            holder.setText(R.id.create_user, "");
            // 分组账单
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode && !bill.isDisplayAsSelf()) {
                // Reached only when groupMode is on, the bill is in a group, is the user's own and
                // is not marked to show as itself. The row then shows the group's sums, assets and
                // remark, and taps and selection act on the group.
                holder.setVisible(R.id.group_tag, true);
                // Used without a null check, so isBillGrouped returning true must mean
                // getGroupByBillId finds a group.
                BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                String category;
                String categoryIconUrl;

                holder.setGone(R.id.create_user, true);

                // With sync on, the child name is shown unless it is 其他, which is replaced by the
                // parent name. With sync off the text becomes getCategoryName, a hyphen, then the
                // child name, e.g. Food and Lunch give Food-Lunch. A child id missing from
                // nameById falls back to the parent name and parent icon.
                if (ChildCategoryHelper.nameById.containsKey(billGroup.getChildCategoryId())) {
                    category = ChildCategoryHelper.nameById.get(billGroup.getChildCategoryId());

                    if (MyApplication.getInstance().isSyncEnabled()) {
                        if ("其他".equals(category)) {
                            category = ParentCategoryActions.categoryNames.get(billGroup.getParentCategoryId());
                        }
                    } else {
                        category = MoneyFormatUtils.getCategoryName(billGroup.getParentCategoryId(), billGroup.getChildCategoryId()) + "-" + category;
                    }
                    categoryIconUrl = ChildCategoryHelper.getIconUrlById(billGroup.getChildCategoryId());
                } else {
                    category = ParentCategoryActions.categoryNames.get(billGroup.getParentCategoryId());
                    categoryIconUrl = ParentCategoryActions.getCurrentIconUrl(billGroup.getParentCategoryId());
                }

                // 设置资产名称/列表
                if (billGroup.getAssetList() != null && !billGroup.getAssetList().isEmpty()) {
                    // 设置资产名称/图标
                    if (billGroup.getAssetList().size() == 1  && AssetRepository.getAssetNameMap().containsKey(billGroup.getAssetList().get(0))) {
                        // One asset id with a known name shows as text plus an optional icon. A
                        // single id without a known name falls through to the icon-collecting
                        // branch below.
                        holder.setVisible(R.id.asset, true);
                        holder.setGone(R.id.group_asset_list, true);
                        holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(billGroup.getAssetList().get(0)));
                        if (SettingAction.isAssetIconEnabled()) {
                            holder.setVisible(R.id.asset_icon, true);
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.asset_icon), AssetRepository.getAssetIconMap().get(billGroup.getAssetList().get(0)));
                        } else {
                            holder.setGone(R.id.asset_icon, true);
                        }
                    } else {
                        // Keeps the icon of each asset that has one, and assetId ends as the last
                        // such id. With ids [3, 8] where only 8 has an icon, the list holds one
                        // icon and asset 8 is shown alone, as long as its name is known.
                        List<String> assetIconList = new ArrayList<>();
                        long assetId = 0;
                        for (Long id : billGroup.getAssetList()) {
                            String icon = AssetRepository.getAssetIconById(id);
                            if (!TextUtils.isEmpty(icon)) {
                                assetId = id;
                                assetIconList.add(icon);
                            }
                        }
                        if (assetIconList.size() == 1 && AssetRepository.getAssetNameMap().containsKey(assetId)) {
                            holder.setGone(R.id.group_asset_list, true);
                            holder.setVisible(R.id.asset, true);
                            holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(assetId));
                            if (SettingAction.isAssetIconEnabled()) {
                                holder.setVisible(R.id.asset_icon, true);
                                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.asset_icon), AssetRepository.getAssetIconMap().get(assetId));
                            } else {
                                holder.setGone(R.id.asset_icon, true);
                            }
                        } else if (assetIconList.size() > 1) {
                            // Two or more icons switch to the horizontal mini list. A new
                            // LinearLayoutManager and BillGroupAssetAdapter are set on every bind,
                            // replacing whatever the recycled view held.
                            holder.setGone(R.id.asset, true);
                            holder.setGone(R.id.asset_icon, true);
                            holder.setVisible(R.id.group_asset_list, true);
                            RecyclerView assetList = holder.findView(R.id.group_asset_list);

                            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                            assetList.setLayoutManager(manager);
                            assetList.setAdapter(new BillGroupAssetAdapter(assetIconList));
                        } else {
                            // No asset in the group has an icon, so all three asset views hide,
                            // even when names exist.
                            holder.setGone(R.id.asset, true);
                            holder.setGone(R.id.asset_icon, true);
                            holder.setGone(R.id.group_asset_list, true);
                        }
                    }

                } else {
                    // A null or empty asset list hides the whole asset area.
                    holder.setGone(R.id.asset, true);
                    holder.setGone(R.id.asset_icon, true);
                    holder.setGone(R.id.group_asset_list, true);
                }

                // 退款
                if (billGroup.getRefundNum() > 0) {
                    // The refund and discount badges appear only for positive group sums, in the
                    // one-decimal unit format.
                    holder.setVisible(R.id.refund, true);
                    holder.setText(R.id.refund, "退" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(billGroup.getRefundNum()));
                } else {
                    holder.setGone(R.id.refund, true);
                }

                // 优惠
                if (billGroup.getDiscountNum() > 0) {
                    holder.setVisible(R.id.discount, true);
                    holder.setText(R.id.discount, "惠" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(billGroup.getDiscountNum()));
                } else {
                    holder.setGone(R.id.discount, true);
                }

                // The struck-through original price is |total| + refunds + discounts. For example,
                // a total of -80, a refund of 15 and a discount of 5 give 100. old_cost was hidden
                // at the top, so it stays hidden when this is skipped.
                if (SettingAction.isOldCostEnabled() && (billGroup.getDiscountNum() > 0 || billGroup.getRefundNum() > 0)) {
                    holder.setVisible(R.id.old_cost, true);
                    holder.setText(R.id.old_cost, MoneyFormatUtils.formatMoneyCompact(Math.abs(billGroup.getTotalNumber()) + billGroup.getRefundNum() + billGroup.getDiscountNum()));
                    TextView oldCost = holder.getView(R.id.old_cost);
                    oldCost.setPaintFlags(oldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }


                // When there is no icon URL, a "font:" spec built from the category's first
                // character is used. With both empty, no image is set here.
                if (!TextUtils.isEmpty(categoryIconUrl)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), categoryIconUrl);
                } else {
                    if (!TextUtils.isEmpty(category)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "font:" + category.charAt(0));
                    }
                }
                // The radio tint follows night mode: black at night, colorPrimary otherwise. The
                // colour is read through SkinCompatResources so the current skin applies.
                if (MyApplication.getInstance().isNightMode()) {
                    ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(
                            SkinCompatResources.getColor(getContext(), R.color.black)));
                } else {
                    ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(
                            SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
                }
                // In edit mode the radio replaces the category icon. The old listener is removed
                // before setChecked, so restoring a recycled row's state does not fire the
                // previous row's handler and change the manager's selection.
                if (billEditManager != null && billEditManager.isEditMode()) {
                    holder.setVisible(R.id.radio_button, true);
                    holder.setGone(R.id.icon, true);
                    RadioButton radioButton = holder.findView(R.id.radio_button);
                    radioButton.setOnCheckedChangeListener(null);
                    radioButton.setChecked(billEditManager.getSelectedBills().contains(bill));
                    radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        onGroupCheckedChanged(billGroup, buttonView, isChecked);
                    });
                } else {
                    // Outside edit mode the icon is shown again and reloaded, because an earlier
                    // edit-mode bind of this view may have hidden it.
                    holder.setGone(R.id.radio_button, true);
                    holder.setVisible(R.id.icon, true);
                    if (!TextUtils.isEmpty(categoryIconUrl)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), categoryIconUrl);
                    } else {
                        if (!TextUtils.isEmpty(category)) {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "font:" + category.charAt(0));
                        }
                    }
                }

                // 账单点击事件
                holder.findView(R.id.bill_layout).setOnClickListener(v -> {
                    onGroupClick(holder, billGroup, v);
                });

                // These colours are reset on each bind because non-bill rows in edit mode grey
                // them, and this view may have been one of those.
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
                // When isFingerprintEnabled is on and a remark exists, the remark takes the main
                // line and the category moves to the smaller remark line, except that 其他 is not
                // repeated there. Otherwise the category is on top and the remark below, hidden
                // when empty.
                if (MyApplication.getInstance().isFingerprintEnabled()) {
                    if (TextUtils.isEmpty(billGroup.getRemark())) {
                        holder.setText(R.id.category, category);
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setText(R.id.category, billGroup.getRemark());
                        if ("其他".equals(category)) {
                            holder.setGone(R.id.remark, true);
                        } else {
                            holder.setGone(R.id.remark, false);
                            holder.setText(R.id.remark, category);
                        }
                    }
                } else {
                    holder.setText(R.id.category, category);
                    if (TextUtils.isEmpty(billGroup.getRemark())) {
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setGone(R.id.remark, false);
                        holder.setText(R.id.remark, billGroup.getRemark());
                    }
                }

                // Status 1 shows the pending badge. Status 2, or any positive reimbursed sum,
                // shows the finished style: 报 plus the amount when it is positive (e.g. 30 shows 报
                // with 30), else the fixed finished text. Any other case hides the badge.
                int reimbursementStatus = BillGroupUtils.getReimbursementStatus(billGroup);
                if (reimbursementStatus == 1) {
                    // 待报销状态
                    holder.setVisible(R.id.reimbursement, true);
                    holder.setText(R.id.reimbursement, "待报销");
                    holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement);
                    holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_text);
                } else if (reimbursementStatus == 2 || billGroup.getReimbursementNum() > 0) {
                    holder.setVisible(R.id.reimbursement, true);
                    if (billGroup.getReimbursementNum() > 0) {
                        holder.setText(R.id.reimbursement, "报" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(billGroup.getReimbursementNum()));
                    } else {
                        holder.setText(R.id.reimbursement, "已报销");
                    }
                    holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement_end);
                    holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_end_text);
                } else {
                    holder.setGone(R.id.reimbursement, true);
                }

                // Income groups print + in the income colour and all others print - in the pay
                // colour. The total is shown as its absolute value, so the sign comes only from
                // the category: a total of -42.5 on a pay category prints as - and 42.5. A
                // non-empty currency goes before the amount, followed by a space.
                if (billGroup.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    if (TextUtils.isEmpty(billGroup.getCurrency())) {
                        holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber())));
                    } else {
                        holder.setText(R.id.cost, "+" + billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber())));
                    }
                } else {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    if (TextUtils.isEmpty(billGroup.getCurrency())) {
                        holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber())));
                    } else {
                        holder.setText(R.id.cost, "-" + billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber())));
                    }
                }
                // 有报销状态
                if (reimbursementStatus != 0) {
                    // Any non-zero reimbursement status overrides the income or pay colour just
                    // set with black.
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
                }

                // The lambda returns true itself, so the press is consumed and does not also end
                // as a click.
                holder.findView(R.id.bill_layout).setOnLongClickListener(v -> {
                    onGroupLongClick(billGroup, v);
                    return true;
                });
            } else {
                // Single-bill path, for the user's own bills and for bills shared from another
                // user (notSelf).
                String category;
                String iconUrl;
                // Stays 0 for shared bills and for own bills without refunds, so the
                // original-price sum below adds nothing for them.
                double refundNum = 0;

                if (bill.notSelf()) {
                    // Shared bills take their names from the parsed share info instead of local
                    // category ids. If parsing gives null, category and icon stay empty strings.
                    iconUrl = "";
                    category = "";
                    BillShareInfo billShareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
                    if (billShareInfo != null) {
                        if (!TextUtils.isEmpty(billShareInfo.getChildCategoryName())) {
                            if (MyApplication.getInstance().isSyncEnabled()) {
                                if (!billShareInfo.getChildCategoryName().equals("其他")) {
                                    category = billShareInfo.getChildCategoryName();
                                } else {
                                    category = billShareInfo.getParentCategoryName();
                                }
                            } else {
                                // With sync off the label is parent name, hyphen, child name. With
                                // sync on it is the child name unless that is 其他. Icons are looked
                                // up by category name here, not by id.
                                category = billShareInfo.getParentCategoryName() + "-" + billShareInfo.getChildCategoryName();
                            }
                            iconUrl = ChildCategoryHelper.getIconUrlByName(billShareInfo.getChildCategoryName());
                        } else {
                            category = billShareInfo.getParentCategoryName();
                            iconUrl = ParentCategoryActions.getIconUrlByName(billShareInfo.getParentCategoryName());
                        }

                        // A shared bill shows the asset name from its share info, never with an
                        // icon.
                        if (!TextUtils.isEmpty(billShareInfo.getAssetName())) {
                            holder.setVisible(R.id.asset, true);
                            holder.setGone(R.id.asset_icon, true);
                            holder.setText(R.id.asset, billShareInfo.getAssetName());
                        } else {
                            holder.setGone(R.id.asset, true);
                            holder.setGone(R.id.asset_icon, true);
                        }
                        holder.setGone(R.id.group_asset_list, true);

                        String userName;

                        // The creator is fromUserId when it is non-zero, else userId. The name is
                        // followed by a space, and the view hides when the name is empty.
                        if (bill.getFromUserId() != 0) {
                            userName = UserInfoActions.getUserName(bill.getFromUserId());
                        } else {
                            userName = UserInfoActions.getUserName(bill.getUserId());
                        }

                        if (!TextUtils.isEmpty(userName)) {
                            holder.setVisible(R.id.create_user, true);
                            holder.setText(R.id.create_user, userName + " ");
                        } else {
                            holder.setGone(R.id.create_user, true);
                        }
                    }

                    // Shared bills never show a refund badge.
                    holder.setGone(R.id.refund, true);
                } else {
                    // Own bill: the category naming rules match the group path, using the bill's
                    // own parent and child ids.
                    holder.setGone(R.id.create_user, true);
                    if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                        category = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());

                        if (MyApplication.getInstance().isSyncEnabled()) {
                            if ("其他".equals(category)) {
                                category = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                            }
                        } else {
                            category = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + category;
                        }
                        iconUrl = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
                    } else {
                        category = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                        iconUrl = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
                    }

                    // 设置资产信息

                    if (bill.getAssetId() > 0) {
                        // The asset shows only for a positive id found in the name map. Its icon
                        // also depends on the asset-icon setting.
                        if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                            holder.setVisible(R.id.asset, true);
                            holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                            if (SettingAction.isAssetIconEnabled()) {
                                holder.setVisible(R.id.asset_icon, true);
                                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.asset_icon), AssetRepository.getAssetIconMap().get(bill.getAssetId()));
                            } else {
                                holder.setGone(R.id.asset_icon, true);
                            }
                        } else {
                            holder.setGone(R.id.asset, true);
                            holder.setGone(R.id.asset_icon, true);
                        }
                    } else {
                        holder.setGone(R.id.asset, true);
                        holder.setGone(R.id.asset_icon, true);
                    }
                    // A single bill never uses the multi-asset list.
                    holder.setGone(R.id.group_asset_list, true);

                    // 设置退款提示

                    if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                        // The badge shows getRefundNumByBillId. refundNum, which feeds the
                        // original price below, comes from a separate call, getRefundAmount(bill).
                        holder.setVisible(R.id.refund, true);
                        double shownRefund = RefundRepository.getRefundNumByBillId(bill.getBillId());
                        refundNum = RefundRepository.getRefundAmount(bill);
                        holder.setText(R.id.refund, "退" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(shownRefund));
                    } else {
                        holder.setGone(R.id.refund, true);
                    }
                }

                // 设置优惠提示

                if (bill.getDiscountNumber() != 0) {
                    // Any non-zero discount shows, negative included. The figure is the currency
                    // discount when that is non-zero, else the base discount: a currency discount
                    // of 0 and a discount of 5 shows 5.
                    holder.setVisible(R.id.discount, true);
                    holder.setText(R.id.discount, "惠" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(bill.getCurrencyDiscountNumber() == 0 ? bill.getDiscountNumber() : bill.getCurrencyDiscountNumber()));
                } else {
                    holder.setGone(R.id.discount, true);
                }

                // 原价

                if (SettingAction.isOldCostEnabled() && (refundNum > 0 || bill.getDiscountNumber() != 0)) {
                    // Without currency info the sum is |currencyCost| + refundNum + discount. With
                    // currency info it is |symbolNum| + refundNum + the discount chosen as above.
                    // For example, currencyCost -90, no refund and discount 10 give 100.
                    holder.setVisible(R.id.old_cost, true);
                    if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                        holder.setText(R.id.old_cost, MoneyFormatUtils.formatMoneyCompact(Math.abs(bill.getCurrencyCost()) + refundNum + bill.getDiscountNumber()));
                    } else {
                        holder.setText(R.id.old_cost, MoneyFormatUtils.formatMoneyCompact(Math.abs(bill.getSymbolNum()) + refundNum + (bill.getCurrencyDiscountNumber() == 0 ? bill.getDiscountNumber() : bill.getCurrencyDiscountNumber())));
                    }
                    TextView oldCost = holder.getView(R.id.old_cost);
                    oldCost.setPaintFlags(oldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                if (MyApplication.getInstance().isNightMode()) {
                    ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(
                            SkinCompatResources.getColor(getContext(), R.color.black)));
                } else {
                    ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(
                            SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
                }

                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
                // Same listener detach-then-restore as the group path, but selection goes through
                // selectBill and deselectBill for this one bill.
                if (billEditManager != null && billEditManager.isEditMode()) {
                    holder.setVisible(R.id.radio_button, true);
                    holder.setGone(R.id.icon, true);
                    RadioButton radioButton = holder.findView(R.id.radio_button);
                    radioButton.setOnCheckedChangeListener(null);
                    radioButton.setChecked(billEditManager.getSelectedBills().contains(bill));
                    radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        onBillCheckedChanged(bill, buttonView, isChecked);
                    });
                } else {
                    holder.setGone(R.id.radio_button, true);
                    holder.setVisible(R.id.icon, true);
                    if (!TextUtils.isEmpty(iconUrl)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), iconUrl);
                    } else {
                        if (!TextUtils.isEmpty(category)) {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "font:" + category.charAt(0));
                        }
                    }
                }
                // 设置备注
                if (MyApplication.getInstance().isFingerprintEnabled()) {
                    // Same remark and category swap as the group path, including the 其他 exception.
                    if (TextUtils.isEmpty(bill.getRemark())) {
                        holder.setText(R.id.category, category);
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setText(R.id.category, bill.getRemark());
                        if ("其他".equals(category)) {
                            holder.setGone(R.id.remark, true);
                        } else {
                            holder.setGone(R.id.remark, false);
                            holder.setText(R.id.remark, category);
                        }
                    }
                } else {
                    holder.setText(R.id.category, category);
                    if (TextUtils.isEmpty(bill.getRemark())) {
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setGone(R.id.remark, false);
                        holder.setText(R.id.remark, bill.getRemark());
                    }
                }

                // A finished reimbursement shows 报 plus the sum ReimbursementAction returns for
                // this bill. Otherwise a reimbursement bill shows the pending badge.
                if (bill.isReimbursement()) {
                    holder.setVisible(R.id.reimbursement, true);
                    if (bill.isReimbursementEnd()) {
                        holder.setText(R.id.reimbursement, "报" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(ReimbursementAction.sumAmountByBillId(bill.getBillId())));
                        holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement_end);
                        holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_end_text);
                    } else {
                        holder.setText(R.id.reimbursement, "待报销");
                        holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement);
                        holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_text);
                    }
                } else {
                    holder.setGone(R.id.reimbursement, true);
                }

                // 设置金额
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    // The sign and colour come from the parent category. With currency info,
                    // getShowCurrencyInfo replaces the formatted absolute cost.
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                        holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                    } else {
                        holder.setText(R.id.cost, "+" + bill.getShowCurrencyInfo());
                    }
                } else {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    // 设置货币
                    if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                        holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                    } else {
                        holder.setText(R.id.cost, "-" + bill.getShowCurrencyInfo());
                    }
                }
                // 不计入统计/预算 || 待报销
                if (bill.isNotIntoTotal() || bill.isReimbursement()) {
                    // Bills excluded from totals or flagged for reimbursement show their amount in
                    // black, overriding the colour set above.
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
                }

                // 账单点击事件
                holder.findView(R.id.bill_layout).setOnClickListener(v -> {
                    // A tap toggles the radio in edit mode, else notifies the click listener and
                    // opens the bill's detail screen.
                    onBillClick(holder, bill, v);
                });

                // 账单长按事件
                holder.findView(R.id.bill_layout).setOnLongClickListener(v -> {
                    // A long press goes to the long-click listener with the Bill itself, and the
                    // event is always consumed.
                    onBillLongClick(bill, v);
                    return true;
                });
            }
        } else if (item instanceof TransferInfo) {
            // Transfer rows have no creator. The refund and discount views start hidden here and
            // may be shown again below for the service charge.
            holder.setGone(R.id.refund, true);
            holder.setGone(R.id.discount, true);
            holder.setGone(R.id.create_user, true);
            TransferInfo transferInfo = (TransferInfo) item;
            String transferCategory;
             // Each type sets a label and a common icon key, with a bundled icon name as fallback
             // when the key is missing from CommonIconAction.urlMap. Type 1 uses key 1, 2 uses key
             // 4, 3 uses key 6, 5 uses key 7 and 4 uses key 5. Any other type gets the type-1
             // label and no icon call.
             switch (transferInfo.getType()) {
                 case 1:
                     transferCategory = "转账";
                     if (CommonIconAction.urlMap.containsKey(1)) {
                         ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(1));
                     } else {
                         ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_transfer_accounts");
                     }
                     break;
                case 2:
                    transferCategory = "还款";
                    if (CommonIconAction.urlMap.containsKey(4)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(4));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_repayment");
                    }
                    break;
                case 3:
                    transferCategory = "借出";
                    if (CommonIconAction.urlMap.containsKey(6)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(6));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_jiechu");
                    }
                    break;
                case 5:
                    transferCategory = "借入";
                    if (CommonIconAction.urlMap.containsKey(7)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(7));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_jieru");
                    }
                    break;
                 case 4:
                     transferCategory = "收款";
                     if (CommonIconAction.urlMap.containsKey(5)) {
                         ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(5));
                     } else {
                         ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_collection");
                     }
                     break;
                default:
                    transferCategory = "转账";
            }
            // The asset line shows the transfer's name, without an icon.
            holder.setVisible(R.id.asset, true);
            holder.setGone(R.id.asset_icon, true);
            holder.setText(R.id.asset, transferInfo.getTransferName());
            // Same remark and category swap as bills, but without the 其他 exception.
            if (MyApplication.getInstance().isFingerprintEnabled()) {
                if (TextUtils.isEmpty(transferInfo.getRemark())) {
                    holder.setText(R.id.category, transferCategory);
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setText(R.id.category, transferInfo.getRemark());
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, transferCategory);
                }
            } else {
                holder.setText(R.id.category, transferCategory);
                if (TextUtils.isEmpty(transferInfo.getRemark())) {
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, transferInfo.getRemark());
                }
            }
            holder.setGone(R.id.reimbursement, true);
            holder.setGone(R.id.group_asset_list, true);

            String cost;

            // Types other than 1 show anotherCost when it is non-zero. Type 1, or a zero
            // anotherCost, shows cost. Neither value is made absolute here.
            if (transferInfo.getType() != 1 && transferInfo.getAnotherCost() != 0) {
                cost = MoneyFormatUtils.formatMoney(transferInfo.getAnotherCost());
            } else {
                cost = MoneyFormatUtils.formatMoney(transferInfo.getCost());
            }

            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            // The symbol comes from the currency of the source asset. It stays null when that
            // asset has no currency entry, and the amounts then print without one.
            String symbol = null;
            if (AssetRepository.getCurrencyMap().containsKey(transferInfo.getFromAssetId())) {
                symbol = CurrencyAction.getSymbol(AssetRepository.getCurrencyMap().get(transferInfo.getFromAssetId()));
            }

            // 手续费
            if (transferInfo.getServiceCharge() != 0) {
                // A positive charge shows on the discount view with the 手续费 prefix, and a negative
                // one on the refund view with the 优惠 prefix. Both print the absolute value, so -3
                // shows 优惠 followed by 3.
                String serviceCharge = MoneyFormatUtils.formatMoney(Math.abs(transferInfo.getServiceCharge()));
                if (transferInfo.getServiceCharge() > 0) {
                    holder.setVisible(R.id.discount, true);
                    holder.setGone(R.id.refund, true);
                    holder.setText(R.id.discount, "手续费" + serviceCharge);
                } else {
                    holder.setGone(R.id.discount, true);
                    holder.setVisible(R.id.refund, true);
                    holder.setText(R.id.refund, "优惠" + serviceCharge);
                }
                // For type 4, or type 2 whose target asset has asset type 7, the label above is
                // replaced by 利息 plus the amount. It goes on the discount view when there is no
                // symbol, or on the refund view with the symbol when there is one.
                if (transferInfo.getType() == 4 || transferInfo.getType() == 2) {
                    Asset asset = AssetRepository.findAssetTypeById(transferInfo.getToAssetId());
                    if (transferInfo.getType() == 4 || (transferInfo.getType() == 2 && asset != null && asset.getAssetType() == 7)) {
                        if (TextUtils.isEmpty(symbol)) {
                            holder.setVisible(R.id.discount, true);
                            holder.setGone(R.id.refund, true);
                            holder.setText(R.id.discount, "利息" + serviceCharge);
                        } else {
                            holder.setGone(R.id.discount, true);
                            holder.setVisible(R.id.refund, true);
                            holder.setText(R.id.refund, "利息" + symbol + serviceCharge);
                        }
                    }
                }
            } else {
                holder.setGone(R.id.discount, true);
                holder.setGone(R.id.refund, true);
            }

            if (TextUtils.isEmpty(symbol)) {
                holder.setText(R.id.cost, cost);
            } else {
                holder.setText(R.id.cost, symbol + cost);
            }

            // Transfers can't be selected: the radio stays hidden in every mode and the icon stays
            // visible.
            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);

            // In edit mode the row is greyed, icon tint included, and its click is removed. This
            // tint is what convert clears at the top of the next bind.
            if (billEditManager != null && billEditManager.isEditMode()) {
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
                ((ImageView) holder.findView(R.id.icon)).setImageTintList(ColorStateList.valueOf(
                        SkinCompatResources.getColor(getContext(), R.color.grey)));
                holder.findView(R.id.bill_layout).setOnClickListener(null);
            } else {
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
                holder.findView(R.id.bill_layout).setOnClickListener(v -> onTransferClick(transferInfo, v));
            }

        } else if (item instanceof ReimbOrRefund) {
            // The creator, refund and discount views are not used by reimbursement or refund rows.
            holder.setGone(R.id.create_user, true);
            holder.setGone(R.id.refund, true);
            holder.setGone(R.id.discount, true);
            ReimbOrRefund reimbOrRefund = (ReimbOrRefund) item;
            boolean isIncome;
            // Type 1 always counts as income and uses icon key 8. Other types are refunds with
            // icon key 9.
            if (reimbOrRefund.getType() == 1) {
                holder.setText(R.id.category, "报销到账");
                if (CommonIconAction.urlMap.containsKey(8)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(8));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_baoxiao");
                }
                isIncome = true;
            } else {
                holder.setText(R.id.category, "退款");
                // A refund is income only when getNum() > 0. For example, -20 prints - and 20, and
                // 20 prints + and 20.
                isIncome = reimbOrRefund.getNum() > 0;
                if (CommonIconAction.urlMap.containsKey(9)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(9));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_refund");
                }
            }
            if (TextUtils.isEmpty(reimbOrRefund.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, reimbOrRefund.getRemark());
            }
            holder.setGone(R.id.reimbursement, true);
            holder.setGone(R.id.group_asset_list, true);
            // The asset shows only for a positive id found in the name map, with its icon
            // controlled by the asset-icon setting.
            if (reimbOrRefund.getAssetId() > 0 && AssetRepository.getAssetNameMap().containsKey(reimbOrRefund.getAssetId())) {
                holder.setVisible(R.id.asset, true);
                holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(reimbOrRefund.getAssetId()));
                if (SettingAction.isAssetIconEnabled()) {
                    holder.setVisible(R.id.asset_icon, true);
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.asset_icon), AssetRepository.getAssetIconMap().get(reimbOrRefund.getAssetId()));
                } else {
                    holder.setGone(R.id.asset_icon, true);
                }
            } else {
                holder.setGone(R.id.asset, true);
                holder.setGone(R.id.asset_icon, true);
            }

            // These rows print their amount in black regardless of sign.
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));

            if (isIncome) {
                holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(reimbOrRefund.getNum()));
            } else {
                holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(reimbOrRefund.getNum())));
            }

            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);

            if (billEditManager != null && billEditManager.isEditMode()) {
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
                ((ImageView) holder.findView(R.id.icon)).setImageTintList(ColorStateList.valueOf(
                        SkinCompatResources.getColor(getContext(), R.color.grey)));
                holder.findView(R.id.bill_layout).setOnClickListener(null);
            } else {
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
                holder.findView(R.id.bill_layout).setOnClickListener(v -> onReimbursementClick(reimbOrRefund, v));
            }
        }  else {
            // Any item that is not a Bill, TransferInfo or ReimbOrRefund is cast to StockInfo
            // here, so the list must hold only these four kinds.
            holder.setGone(R.id.create_user, true);
            holder.setGone(R.id.discount, true);
            holder.setGone(R.id.refund, true);
            StockInfo stockInfo = (StockInfo) item;
            // Type 2 is labelled income or buy and uses icon key 10. Every other type is labelled
            // loss or sell and uses key 11. isAutoIncome picks between the two labels, and the
            // stock name follows a hyphen.
            if (stockInfo.getType() == 2) {
                if (stockInfo.isAutoIncome()) {
                    holder.setText(R.id.category, "收益-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                } else {
                    holder.setText(R.id.category, "买入-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                }
                if (CommonIconAction.urlMap.containsKey(10)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(10));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_stock_in");
                }
            } else {
                if (stockInfo.isAutoIncome()) {
                    holder.setText(R.id.category, "亏损-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                } else {
                    holder.setText(R.id.category, "卖出-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                }
                if (CommonIconAction.urlMap.containsKey(11)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(11));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_stock_out");
                }
            }
            if (TextUtils.isEmpty(stockInfo.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, stockInfo.getRemark());
            }
            holder.setGone(R.id.reimbursement, true);
            // The asset name is read from AssetRepository.assetNames, while the icon still comes
            // from getAssetIconMap.
            if (AssetRepository.assetNames.containsKey(stockInfo.getAssetId())) {
                holder.setVisible(R.id.asset, true);
                holder.setText(R.id.asset, AssetRepository.assetNames.get(stockInfo.getAssetId()));
                if (SettingAction.isAssetIconEnabled()) {
                    holder.setVisible(R.id.asset_icon, true);
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.asset_icon), AssetRepository.getAssetIconMap().get(stockInfo.getAssetId()));
                } else {
                    holder.setGone(R.id.asset_icon, true);
                }
            } else {
                holder.setGone(R.id.asset, true);
                holder.setGone(R.id.asset_icon, true);
            }
            holder.setGone(R.id.group_asset_list, true);

            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            // The shown amount is totalCost when it is non-zero. Otherwise it is num × cost plus
            // the charge for type 2, or minus it for other types: 10 × 2.5 with a charge of 1
            // gives 26 or 24.
            if (stockInfo.getType() == 2) {
                holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : (stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge())));
            } else {
                holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : (stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge())));
            }


            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);

            // As with the other non-bill rows, edit mode greys the texts and icon and removes the
            // tap.
            if (billEditManager != null && billEditManager.isEditMode()) {
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
                ((ImageView) holder.findView(R.id.icon)).setImageTintList(ColorStateList.valueOf(
                        SkinCompatResources.getColor(getContext(), R.color.grey)));
                holder.findView(R.id.bill_layout).setOnClickListener(null);
            } else {
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
                holder.findView(R.id.bill_layout).setOnClickListener(v -> onStockClick(stockInfo, v));
            }

        }


        ((TextView) holder.findView(R.id.category)).setSingleLine(true);
    }


    /**
     * Reached only through an edit-mode radio, where billEditManager is non-null. The change is
     * forwarded as a select or deselect of the whole group.
     */
    private void onGroupCheckedChanged(BillGroup billGroup, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            billEditManager.selectBillGroup(billGroup);
        } else {
            billEditManager.deselectBillGroup(billGroup);
        }
    }

    /**
     * In edit mode a tap flips the radio, which fires its listener and so onGroupCheckedChanged.
     * Outside edit mode it opens a BillGroupDialog for the group.
     */
    private void onGroupClick(BaseViewHolder helper, BillGroup billGroup, View v) {
        if (billEditManager != null && billEditManager.isEditMode()) {
            ((RadioButton) helper.findView(R.id.radio_button)).setChecked(!((RadioButton) helper.findView(R.id.radio_button)).isChecked());
        } else {
            BillGroupDialog billGroupDialog = new BillGroupDialog();
            billGroupDialog.showDialog(getContext(), billGroup);
        }
    }

    /**
     * Passes the group to the long-click listener when one is set.
     */
    private boolean onGroupLongClick(BillGroup billGroup, View v) {
        if (billLongClickListener != null) {
            billLongClickListener.onLongClick(billGroup);
        }
        return true;
    }

    /**
     * Reached only from an edit-mode radio. It adds or removes this bill in the manager's
     * selection.
     */
    private void onBillCheckedChanged(Bill bill, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            billEditManager.selectBill(bill);
        } else {
            billEditManager.deselectBill(bill);
        }
    }

    /**
     * Outside edit mode the listener is told first, then BillInfoActivity opens with the bill's
     * userId and billId as extras.
     */
    private void onBillClick(BaseViewHolder helper, Bill bill, View v) {
        if (billEditManager != null && billEditManager.isEditMode()) {
            ((RadioButton) helper.findView(R.id.radio_button)).setChecked(!((RadioButton) helper.findView(R.id.radio_button)).isChecked());
        } else {
            if (billClickListener != null) {
                billClickListener.onClick(bill);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("userId", bill.getUserId());
            bundle.putLong("billId", bill.getBillId());
            ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
        }
    }

    /**
     * Passes the bill to the long-click listener when one is set.
     */
    private boolean onBillLongClick(Bill bill, View v) {
        if (billLongClickListener != null) {
            billLongClickListener.onLongClick(bill);
        }
        return true;
    }

    /**
     * Type 1 opens the transfer editor by transferId. Types 2, 4, and 3 or 5 each open their own
     * screen, with the target asset id and the transfer id put as lendId; the cast narrows that id
     * to an int. Other types do nothing.
     */
    private void onTransferClick(TransferInfo transferInfo, View view) {
        if (transferInfo.getType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("transferId", transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), TransferEditActivity.class, bundle);
        } else if (transferInfo.getType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), RepaymentActivity.class, bundle);
        } else if (transferInfo.getType() == 4) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), CollectionActivity.class, bundle);
        } else if (transferInfo.getType() == 3
                || transferInfo.getType() == 5) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), LendAddActivity.class, bundle);
        }
    }

    /**
     * With more than one linked bill, a list of those ids opens. Otherwise, including a null or
     * one-element list, getBillId() opens in BillInfoActivity under the current user's id.
     */
    private void onReimbursementClick(ReimbOrRefund reimbOrRefund, View view) {
        if (reimbOrRefund.getBillIds() != null && reimbOrRefund.getBillIds().size() > 1) {
            // Unboxes the Long ids into the primitive array that Bundle.putLongArray takes.
            long[] ids = new long[reimbOrRefund.getBillIds().size()];
            for (int i = 0; i < reimbOrRefund.getBillIds().size(); i++) {
                ids[i] = reimbOrRefund.getBillIds().get(i);
            }
            Bundle bundle = new Bundle();
            bundle.putLongArray("ids", ids);
            ActivityLauncher.startActivityWithExtras(getContext(), CommonBillListActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", MyApplication.getInstance().getCurrentUser().getId());
            bundle.putLong("billId", reimbOrRefund.getBillId());
            ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
        }
    }

    /**
     * Picks the editor from the stock asset. Asset type 20 that is monetary opens
     * AddMonetaryStockInfoActivity, and type 25 opens AddSelfStockInfoActivity. Anything else,
     * including no asset found, opens AddStockInfoActivity. All three get the same two ids.
     */
    private void onStockClick(StockInfo stockInfo, View v) {
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
        if (stockAsset != null && stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddMonetaryStockInfoActivity.class, bundle);
        } else if (stockAsset!= null && stockAsset.getAssetType() == 25) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddSelfStockInfoActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddStockInfoActivity.class, bundle);
        }

    }

    /**
     * Lets the owner react to a bill tap outside edit mode; the detail screen opens afterwards
     * regardless.
     */
    public interface OnBillClickListener {
        void onClick(Bill bill);
    }

    /**
     * Called with a Bill or a BillGroup, so implementations must check the runtime type.
     */
    public interface OnBillLongClickListener {
        void onLongClick(Object item);
    }
}
