/*
 * Binds rows of the main bill list and handles taps on a row's time and attachment area. convert
 * picks the row's time by item type and shows it only when the show-time setting is on. It passes
 * bill tags with their colours to three chip views and shows a file icon when attachments exist.
 * It then hides the second row when it would be empty and wires the click area: with the time
 * setting on, a tap opens a date picker whose result saveTime writes back to the item's store,
 * otherwise it opens the image preview. The same four-part grouped-bill test appears in convert,
 * onTimeClick and getFileObject, so the three must change together.
 */
package com.welrovel.bill.adapter.bill;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillGroupUtils;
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
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 账单页面 账单列表 Adapter
 */
public class BillMainAdapter extends BillListAdapter5 {

    /**
     * Uses the main row layout; billEditManager and gson are parent fields set here.
     * billEditManager may be null, and convert checks for that before asking for edit mode.
     */
    public BillMainAdapter(BillEditManager billEditManager, List<Object> billList) {
        super(R.layout.item_bill_main_list, billList);
        this.billEditManager = billEditManager;
        gson = new Gson();
    }

    /**
     * The popup is anchored to the row's file icon, whichever view was tapped.
     */
    private void showFilePopup(Object object, BaseViewHolder helper, View view) {
        ImagePreviewPopup imagePreviewPopup = new ImagePreviewPopup(getContext());
        imagePreviewPopup.show(object, helper.findView(R.id.has_file_tag));
    }

    /**
     * Writes a new time back to the item's own store. Bills set their time and are saved.
     * Transfers of type 1 update the transfer time; other transfer types update the lend-out time.
     * Stock items set doTime for type 2 and endTime otherwise, then save. ReimbOrRefund is left
     * unchanged.
     */
    private static void saveTime(Object object, String dateString, long dateTime) {
        if (object instanceof Bill) {
            Bill bill = (Bill) object;
            bill.setTime(dateTime);
            BillDao.saveBill(bill, true);
        } else if (object instanceof TransferInfo) {
            TransferInfo transferInfo = (TransferInfo) object;
            // Type 1 writes to the transfer store and every other type is treated as a lend,
            // matching how the detail adapter looks up transfer files.
            if (transferInfo.getType() == 1) {
                TransferDao.updateTransferTime(transferInfo.getTransferId(), dateTime);
            } else {
                LendDao.updateLendOutTime(transferInfo.getTransferId(), dateTime);
            }
        } else if (object instanceof StockInfo) {
            StockInfo stockInfo = (StockInfo) object;
            // Stock type 2 owns doTime and all other types own endTime, the same split convert
            // uses to read the time, so a change here must be made in both places.
            if (stockInfo.getType() == 2) {
                stockInfo.setDoTime(dateTime);
                StockInfoDb.saveAndSyncWithEvent(stockInfo);
            } else {
                stockInfo.setEndTime(dateTime);
                StockInfoDb.saveAndSyncWithEvent(stockInfo);
            }
        }
    }

    private void onTimeClick(long time, Object object, BaseViewHolder helper, View view) {
        // With the time setting on, a tap on the click area edits the time, so file previews are
        // then reached only through the file icon's own listener.
        if (SettingAction.isShowBillTime()) {
            // 选择时间
            ChoiceDateDialog dateDialog = ChoiceDateDialog.newInstance(time, false, true);
            // The picker is preset to the row's time, and the chosen millisecond value is written
            // through saveTime.
            dateDialog.setDateSelectListener((dateStr, dateLong) -> {
                saveTime(object, dateStr, dateLong);
            });
            // The cast requires the adapter's context to be an AppCompatActivity, because the
            // dialog is shown through its support fragment manager.
            dateDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choiceStartDate");
        } else {
            ImagePreviewPopup imagePreviewPopup = new ImagePreviewPopup(getContext());
            if (object instanceof Bill) {
                Bill bill = (Bill) object;
                // This grouped-bill check matches the grouped-row check in convert.
                if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode && !bill.isDisplayAsSelf()) {
                    // Grouped rows preview the group's attachments instead of the bill's own.
                    imagePreviewPopup.show(BillGroupUtils.getGroupByBillId(bill.getBillId()), helper.findView(R.id.has_file_tag));
                    return;
                }
            }
            imagePreviewPopup.show(object, helper.findView(R.id.has_file_tag));
        }
    }


    /**
     * Returns the group for a row shown as a group, otherwise the item itself.
     */
    private Object getFileObject(Object object) {
        if (object instanceof Bill) {
            Bill bill = (Bill) object;
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode && !bill.isDisplayAsSelf()) {
                return BillGroupUtils.getGroupByBillId(bill.getBillId());
            }
        }
        return object;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Object item) {
        super.convert(helper, item);
        ((TextView) helper.findView(R.id.category)).setSingleLine(false);
        long time;
        // As in the detail adapter, any item that is not a Bill, TransferInfo or ReimbOrRefund is
        // cast to StockInfo, and stock type 2 reads doTime while other types read endTime.
        if (item instanceof Bill) {
            time = ((Bill) item).getTime();
        } else if (item instanceof TransferInfo) {
            time = ((TransferInfo) item).getTime();
        } else if (item instanceof ReimbOrRefund) {
            time = ((ReimbOrRefund) item).getTime();
        } else {
            StockInfo stockInfo = (StockInfo) item;
            if (stockInfo.getType() == 2) {
                time = stockInfo.getDoTime();
            } else {
                time = stockInfo.getEndTime();
            }
        }
        if (SettingAction.isShowBillTime()) {
            helper.setVisible(R.id.time, true);
            // Formatted as hour and minute only, so a morning time shows as 09:30.
            helper.setText(R.id.time, TimeUtils.millis2String(time, "HH:mm"));
        } else {
            helper.setGone(R.id.time, true);
        }
        ((TextView) helper.findView(R.id.asset)).setMaxWidth(ConvertUtils.dp2px(100.0F));

        // The asset label is capped at 100 dp just before this on every bind, so a recycled
        // transfer row, which widens it to 200 dp, does not keep the wider cap. dp2px scales by
        // screen density, so 100 dp is 300 px at density 3.
        if (item instanceof Bill) {
            Bill bill = (Bill) item;
            // tagNames and backgroundColors are parallel lists: in the group and own-bill paths
            // each name added gets a colour at the same index, or 0 when the tag has no colour.
            List<String> tagNames = new ArrayList<>();
            List<Integer> backgroundColors = new ArrayList<>();
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode && !bill.isDisplayAsSelf()) {
                // 账单分组 展示分组标签
                BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                if (billGroup.getTagList() != null && !billGroup.getTagList().isEmpty()) {
                    for (Long tagId : billGroup.getTagList()) {
                        // Ids without a non-empty name are skipped for both lists at once, which
                        // keeps their indices aligned.
                        String tagName = TagRepository.getTagNameMap().get(tagId);
                        if (!TextUtils.isEmpty(tagName)) {
                            tagNames.add(tagName);
                            Integer color = TagRepository.tagColors.getOrDefault(tagId, 0);
                            backgroundColors.add(color);
                        }
                    }
                }
                // For groups the file icon depends only on whether the group lists any file ids,
                // not on whether those files can still be found.
                if (billGroup.getFileList() != null && !billGroup.getFileList().isEmpty()) {
                    helper.setVisible(R.id.has_file_tag, true);
                } else {
                    helper.setGone(R.id.has_file_tag, true);
                }
            } else {

                if (bill.notSelf()) {
                    // 展示共享信息
                    // 文件信息
                    BillShareInfo billShareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
                    // If the share info decodes to null, the icon is hidden and no tags are shown.
                    if (billShareInfo != null) {
                        if (!TextUtils.isEmpty(billShareInfo.getFiles())) {
                            helper.setVisible(R.id.has_file_tag, true);
                        } else {
                            helper.setGone(R.id.has_file_tag, true);
                        }
                        // 标签信息
                        if (!TextUtils.isEmpty(billShareInfo.getTags())) {
                            String[] tags = new Gson().fromJson(billShareInfo.getTags(), String[].class);
                            // Shared tags are names only, so backgroundColors stays empty here and
                            // tagNames becomes a fixed-size list backed by the decoded array.
                            tagNames = Arrays.asList(tags);
                        }
                    } else {
                        helper.setGone(R.id.has_file_tag, true);
                    }
                } else {
                    // 文件信息
                    if (BillFileAction.containsBillId(bill.getBillId())) {
                        helper.setVisible(R.id.has_file_tag, true);
                    } else {
                        helper.setGone(R.id.has_file_tag, true);
                    }

                    // 标签信息
                    if (bill.getTags() != null && bill.getTags().size() > 0) {
                        for (Long tagId : bill.getTags()) {
                            String tagName = TagRepository.getTagNameMap().get(tagId);
                            if (!TextUtils.isEmpty(tagName)) {
                                tagNames.add(tagName);
                                if (TagRepository.tagColors.containsKey(tagId)) {
                                    backgroundColors.add(TagRepository.tagColors.get(tagId));
                                } else {
                                    backgroundColors.add(0);
                                }
                            }
                        }
                    }
                }
            }

            // Every bill path ends here, including the empty case where no tag survived filtering.
            TagViews.bindTagsThree(
                    (TextView) helper.findView(R.id.tag_one),
                    (TextView) helper.findView(R.id.tag_two),
                    (TextView) helper.findView(R.id.tag_three),
                    tagNames,
                    backgroundColors
            );
            ((ImageView) helper.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
        } else if (item instanceof TransferInfo) {
            ((TextView) helper.findView(R.id.asset)).setMaxWidth(ConvertUtils.dp2px(200.0F));
            // Transfers rely on their stored has-file flag rather than querying the file store,
            // and never show tags.
            if (((TransferInfo) item).isHasFile()) {
                helper.setVisible(R.id.has_file_tag, true);
            } else {
                helper.setGone(R.id.has_file_tag, true);
            }
            helper.setGone(R.id.tag_one, true);
            helper.setGone(R.id.tag_two, true);
            helper.setGone(R.id.tag_three, true);
            helper.setGone(R.id.tag_four, true);

            // In edit mode the file icon is tinted the lighter grey; a null edit manager counts as
            // not editing.
            if (billEditManager != null && billEditManager.isEditMode()) {
                ((ImageView) helper.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.grey)));
            } else {
                ((ImageView) helper.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            }

        } else {
            helper.setGone(R.id.has_file_tag, true);
            helper.setGone(R.id.tag_one, true);
            helper.setGone(R.id.tag_two, true);
            helper.setGone(R.id.tag_three, true);
            helper.setGone(R.id.tag_four, true);

            // The same tint rule is applied to ReimbOrRefund and stock rows even though their file
            // icon has just been hidden.
            if (billEditManager != null && billEditManager.isEditMode()) {
                ((ImageView) helper.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.grey)));
            } else {
                ((ImageView) helper.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            }
        }

        // 第二排无内容时隐藏
        if (!SettingAction.isShowBillTime()
                && helper.findView(R.id.has_file_tag).getVisibility() == View.GONE
                && helper.findView(R.id.tag_one).getVisibility() == View.GONE
                && helper.findView(R.id.create_user).getVisibility() == View.GONE
                && helper.findView(R.id.remark).getVisibility() == View.GONE) {
            // The second row collapses only when the time is hidden and all four of these views
            // are gone. This method never sets create_user or remark, so the check reads whatever
            // state they already have, and only the first tag view is tested for tags.
            helper.findView(R.id.second_layout).setVisibility(View.GONE);
        } else {
            helper.findView(R.id.second_layout).setVisibility(View.VISIBLE);
        }
        ((TextView) helper.findView(R.id.category)).setSingleLine(true);

        // 时间与附件点击事件
        if (helper.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE || SettingAction.isShowBillTime()) {
            // The click area is needed whenever there is a time to edit or a file to open.
            helper.setVisible(R.id.file_click_layout, true);

            if (helper.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE) {
                // The icon opens the group's files when the row shows a group, else the item's own.
                helper.findView(R.id.has_file_tag).setOnClickListener(v -> showFilePopup(getFileObject(item), helper, v));
            }
        } else {
            helper.setGone(R.id.file_click_layout, true);
        }

        long finalTime = time;
        // The listener is replaced on every bind, even when the area is hidden, so a recycled row
        // always acts on its current item and its time.
        helper.findView(R.id.file_click_layout).setOnClickListener(v -> onTimeClick(finalTime, item, helper, v));
    }

}
