/*
 * Binds the compact bill list row for Bill, TransferInfo, ReimbOrRefund and StockInfo items on top
 * of BillListAdapter2. It shows or hides the HH:mm time according to SettingAction, fills the tag
 * views, shows an attachment icon, and collapses the second line when nothing would appear on it.
 * The attachment icon opens an ImagePreviewPopup. Tapping the area around the time opens a date
 * picker when times are shown, or the preview otherwise. A picked date is written back through
 * updateBillTime, which saves the new time through the DAO matching the item's type and into the
 * same field convert reads for display.
 */
package com.welrovel.bill.adapter.bill;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.popup.ImagePreviewPopup;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BillListAdapter3 extends BillListAdapter2 {
    /**
     * Uses the item_bill_main_list layout. The edit manager kept here is queried through
     * isEditMode() to choose the attachment icon tint for non-bill rows.
     */
    public BillListAdapter3(BillEditManager billEditManager, List<Object> data) {
        super(R.layout.item_bill_main_list, data);
        editManager = billEditManager;
    }

    @Override
    // 账单备注等各种信息
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Object item) {
        super.convert(helper, item);
        ((TextView) helper.findView(R.id.category)).setSingleLine(false);
        // Any item that is not a Bill, ReimbOrRefund or StockInfo is cast to TransferInfo. A
        // type-2 StockInfo is dated by doTime and other types by endTime, which are the same
        // fields updateBillTime writes.
        long time;
        if (item instanceof Bill) {
            time = ((Bill) item).getTime();
        } else if (item instanceof ReimbOrRefund) {
            time = ((ReimbOrRefund) item).getTime();
        } else if (item instanceof StockInfo) {
            StockInfo stockInfo = (StockInfo) item;
            if (stockInfo.getType() == 2) {
                time = stockInfo.getDoTime();
            } else {
                time = stockInfo.getEndTime();
            }
        } else {
            time = ((TransferInfo) item).getTime();
        }
        if (SettingAction.isShowBillTime()) {
            helper.setVisible(R.id.time, true);
            helper.setText(R.id.time, TimeUtils.millis2String(time, "HH:mm"));
        } else {
            helper.setGone(R.id.time, true);
        }
        // 调整大小
        ((TextView) helper.findView(R.id.asset)).setMaxWidth(ConvertUtils.dp2px(100));
        // The asset text was just capped at 100 dp for every row, and only the transfer branch
        // widens it to 200 dp. Because the cap is reset on each bind, a recycled transfer row does
        // not keep the wider limit for a bill.
        if (item instanceof Bill) {
            Bill bill = (Bill) item;
            // 标签
            List<String> tags = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            // tags and colors are parallel lists handed to TagViews.bindTagsThree. The group's
            // data is used instead of the bill's only for the user's own grouped bill with
            // groupMode on.
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode) {
                // 组合账单，显示组合信息
                BillGroup group = BillGroupUtils.getGroupByBillId(bill.getBillId());
                // 标签
                if (group.getTagList() != null && !group.getTagList().isEmpty()) {
                    // A tag id without a non-empty name is skipped together with its colour, so
                    // both lists keep the same length. A tag with no stored colour gets 0.
                    for (Long tagId : group.getTagList()) {
                        String name = TagRepository.getTagNameMap().get(tagId);
                        if (!TextUtils.isEmpty(name)) {
                            tags.add(name);
                            colors.add(TagRepository.tagColors.getOrDefault(tagId, 0));
                        }
                    }
                }

                // 附件
                if (group.getFileList() != null && !group.getFileList().isEmpty()) {
                    helper.setVisible(R.id.has_file_tag, true);
                } else {
                    helper.setGone(R.id.has_file_tag, true);
                }
            } else {
                if (bill.notSelf()) {
                    // 是其他用户同步的账单
                    BillShareInfo shareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
                    if (shareInfo != null) {
                        // 附件
                        if (!TextUtils.isEmpty(shareInfo.getFiles())) {
                            helper.setVisible(R.id.has_file_tag, true);
                        } else {
                            helper.setGone(R.id.has_file_tag, true);
                        }
                        // 标签
                        if (!TextUtils.isEmpty(shareInfo.getTags())) {
                            // Shared tags are names parsed from a JSON array, and they replace
                            // tags with a fixed-size list. colors stays empty for these rows.
                            tags = Arrays.asList(new Gson().fromJson(shareInfo.getTags(), String[].class));
                        }
                    }
                } else {
                    // 附件
                    if (BillFileAction.containsBillId(bill.getBillId())) {
                        helper.setVisible(R.id.has_file_tag, true);
                    } else {
                        helper.setGone(R.id.has_file_tag, true);
                    }
                    // 标签
                    if (bill.getTags() != null && bill.getTags().size() > 0) {
                        for (Long tagId : bill.getTags()) {
                            String name = TagRepository.getTagNameMap().get(tagId);
                            if (!TextUtils.isEmpty(name)) {
                                tags.add(name);
                                // Same pairing rule as for group tags: a named tag without an
                                // entry in tagColors gets colour 0.
                                if (TagRepository.tagColors.containsKey(tagId)) {
                                    colors.add(TagRepository.tagColors.get(tagId));
                                } else {
                                    colors.add(0);
                                }
                            }
                        }
                    }
                }
            }
            // Bill rows tint the attachment icon darkGrey regardless of edit mode. Transfer and
            // other rows switch to grey while editManager reports edit mode.
            TagViews.bindTagsThree(helper.findView(R.id.tag_one), helper.findView(R.id.tag_two), helper.findView(R.id.tag_three), tags, colors);
            ((ImageView) helper.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
        } else if (item instanceof TransferInfo) {
            // 调整大小
            ((TextView) helper.findView(R.id.asset)).setMaxWidth(ConvertUtils.dp2px(200));
            TransferInfo transferInfo = (TransferInfo) item;
            if (transferInfo.isHasFile()) {
                helper.setVisible(R.id.has_file_tag, true);
            } else {
                helper.setGone(R.id.has_file_tag, true);
            }
            // Transfers carry no tags, so all four tag views are hidden, while the attachment icon
            // follows isHasFile().
            helper.setGone(R.id.tag_one, true);
            helper.setGone(R.id.tag_two, true);
            helper.setGone(R.id.tag_three, true);
            helper.setGone(R.id.tag_four, true);

            if (editManager != null && editManager.isEditMode()) {
                ((ImageView) helper.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.grey)));
            } else {
                ((ImageView) helper.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            }
        } else {
            // ReimbOrRefund and StockInfo rows show neither tags nor an attachment icon.
            helper.setGone(R.id.has_file_tag, true);
            helper.setGone(R.id.tag_one, true);
            helper.setGone(R.id.tag_two, true);
            helper.setGone(R.id.tag_three, true);
            helper.setGone(R.id.tag_four, true);

            if (editManager != null && editManager.isEditMode()) {
                ((ImageView) helper.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.grey)));
            } else {
                ((ImageView) helper.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            }
        }

        // 已关闭时分，并且附件、标签、用户名和备注都不显示，隐藏第二行
        if (!SettingAction.isShowBillTime()
                && helper.findView(R.id.has_file_tag).getVisibility() == View.GONE
                && helper.findView(R.id.tag_one).getVisibility() == View.GONE
                && helper.findView(R.id.create_user).getVisibility() == View.GONE
                && helper.findView(R.id.remark).getVisibility() == View.GONE) {
            // The checks read visibility set earlier in this bind, both above and by the
            // superclass. This step must therefore come after both, or it would test values left
            // from a recycled row.
            helper.findView(R.id.second_layout).setVisibility(View.GONE);
        } else {
            helper.findView(R.id.second_layout).setVisibility(View.VISIBLE);
        }
        ((TextView) helper.findView(R.id.category)).setSingleLine(true);

        // 附件和时间区域的点击事件
        if (helper.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE
                || SettingAction.isShowBillTime()) {
            // The click area is shown when either the attachment icon or the time is visible. When
            // both are visible, tapping the icon previews files and tapping elsewhere in the area
            // opens the date picker.
            helper.setVisible(R.id.file_click_layout, true);
            if (helper.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE) {
                helper.findView(R.id.has_file_tag).setOnClickListener(v -> showFilePopup(item, helper, v));
            }
        } else {
            helper.setGone(R.id.file_click_layout, true);
        }
        // The listener is set on every bind, even when the area is gone. A recycled row therefore
        // always captures this item and its time rather than a previous one.
        helper.findView(R.id.file_click_layout).setOnClickListener(v -> onDateClick(time, item, helper, v));
    }

    /**
     * Opens an ImagePreviewPopup for the item, anchored on this row's attachment icon.
     */
    private void showFilePopup(Object item, BaseViewHolder helper, View view) {
        new ImagePreviewPopup(getContext()).show(item, helper.findView(R.id.has_file_tag));
    }

    /**
     * With times shown, this opens ChoiceDateDialog at the item's current time and saves the
     * chosen timestamp through updateBillTime. The adapter's context must be an AppCompatActivity,
     * because the dialog is shown through its support FragmentManager. With times hidden, the area
     * previews attachments instead, and for a bill in an asset group with groupMode on, the whole
     * group is previewed.
     */
    private void onDateClick(long time, Object item, BaseViewHolder helper, View view) {
        if (SettingAction.isShowBillTime()) {
            ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(time, false, true);
            dialog.setDateSelectListener((date, dateTime) -> {
                updateBillTime(item, date, dateTime);
            });
            dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choiceStartDate");
        } else {
            ImagePreviewPopup previewPopup = new ImagePreviewPopup(getContext());
            if (item instanceof Bill) {
                if (BillGroupUtils.isAssetGroupBill(((Bill) item).getBillId()) && groupMode) {
                    previewPopup.show(BillGroupUtils.getAssetGroupByBillId(((Bill) item).getBillId()), helper.findView(R.id.has_file_tag));
                    return;
                }
            }
            previewPopup.show(item, helper.findView(R.id.has_file_tag));
        }
    }

    /**
     * 更新账单时间
     *
     * @param item     账单对象
     * @param date     日期
     * @param dateTime 时间戳
     */
    private static void updateBillTime(Object item, String date, long dateTime) {
        // The new time is taken from dateTime. A Bill is changed in memory and saved with
        // BillDao.saveBill. A transfer is updated by id: type 1 through TransferDao, any other
        // type through LendDao as a lend-out time. ReimbOrRefund records are refused with a toast
        // saying that editing them is not yet supported.
        if (item instanceof Bill) {
            Bill bill = (Bill) item;
            bill.setTime(dateTime);
            BillDao.saveBill(bill, true);
        } else if (item instanceof TransferInfo) {
            TransferInfo transferInfo = (TransferInfo) item;
            if (transferInfo.getType() == 1) {
                TransferDao.updateTransferTime(transferInfo.getTransferId(), dateTime);
            } else {
                LendDao.updateLendOutTime(transferInfo.getTransferId(), dateTime);
            }
        } else if (item instanceof ReimbOrRefund) {
            ToastUtils.showShort("暂不支持编辑报销退款记录");
        } else {
            StockInfo stockInfo = (StockInfo) item;
            // A type-2 StockInfo gets the new doTime and any other type a new endTime, matching
            // the field convert reads, so the row shows the new time once it is rebound. Both
            // cases save and sync through StockInfoDb.
            if (stockInfo.getType() == 2) {
                stockInfo.setDoTime(dateTime);
                StockInfoDb.saveAndSyncWithEvent(stockInfo);
            } else {
                stockInfo.setEndTime(dateTime);
                StockInfoDb.saveAndSyncWithEvent(stockInfo);
            }
        }

    }
}
