/*
 * Binds the compact form of a row for bills, transfers, reimbursements and stock items, and
 * handles taps on the row's file area. Binding resolves the item's time the same way for each
 * type, shows it only when the show-time setting is on, gathers tag names and colors and decides
 * whether the file icon appears. It then collapses the second line when nothing on it is visible.
 * The bound time and item are captured in the click listener, so a tap either opens a date picker
 * that writes a new time back through updateBillTime, or opens an image preview of the bill's
 * group or of the item itself. Group membership is checked again at tap time rather than reused
 * from binding.
 */
package com.welrovel.bill.adapter.bill;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.SettingAction;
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

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BillMainListAdapter extends BillDateHeaderAdapter {

    public BillMainListAdapter(BillEditManager billEditManager, List<Object> list) {
        super(R.layout.item_bill_main_list, list);
        this.billEditManager = billEditManager;
        gson = new Gson();
    }

    /**
     * The preview popup is always anchored to the row's file icon, whichever view was tapped.
     */
    private void showFileDialog(Object object, BaseViewHolder helper, View view) {
        ImagePreviewPopup imagePreviewPopup = new ImagePreviewPopup(getContext());
        imagePreviewPopup.show(object,helper.findView(R.id.has_file_tag));
    }

    /**
     * Writes a picked time back to storage by item type: bills are changed and saved through
     * BillDao, type 1 transfers update the transfer time and other transfers the lend-out time,
     * and stock items set the do time for type 2 or the end time otherwise before saving with an
     * event. Any other item type is left unchanged.
     */
    private static void updateBillTime(Object o, String dateString, long dateTime) {
        if (o instanceof Bill) {
            Bill bill = (Bill) o;
            bill.setTime(dateTime);
            BillDao.saveBill(bill, true);
        } else if (o instanceof TransferInfo) {
            TransferInfo transferInfo = (TransferInfo) o;
            if (transferInfo.getType() == 1) {
                TransferDao.updateTransferTime(transferInfo.getTransferId(), dateTime);
            } else {
                LendDao.updateLendOutTime(transferInfo.getTransferId(), dateTime);
            }
        } else if (o instanceof StockInfo) {
            StockInfo stockInfo = (StockInfo) o;
            if (stockInfo.getType() == 2) {
                stockInfo.setDoTime(dateTime);
                StockInfoDb.saveAndSyncWithEvent(stockInfo);
            } else {
                stockInfo.setEndTime(dateTime);
                StockInfoDb.saveAndSyncWithEvent(stockInfo);
            }
        }
    }

    /**
     * With the show-time setting on, a tap opens a date picker seeded with the row's time, and a
     * picked date is written back through updateBillTime. Otherwise it opens the image preview.
     * The picker path needs the adapter's context to be an AppCompatActivity, or the cast fails.
     */
    private void onFileLayoutClick(long time, Object item, BaseViewHolder helper, View v) {
        if (SettingAction.isShowBillTime()) {
            ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(time, false, true);
            choiceDateDialog.setDateSelectListener((dateString, dateTime) ->
                    updateBillTime(item, dateString, dateTime));
            choiceDateDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choiceStartDate");
        } else {
            ImagePreviewPopup imagePreviewPopup = new ImagePreviewPopup(getContext());
            if (item instanceof Bill) {
                Bill bill = (Bill) item;
                // 判断是否属于账单组
                if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode) {
                    // 查询账单所属组信息
                    BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                    // Returning here keeps the item's own preview from opening on top of the
                    // group's.
                    imagePreviewPopup.show(billGroup,helper.findView(R.id.has_file_tag));
                    return;
                }
            }
            imagePreviewPopup.show(item,helper.findView(R.id.has_file_tag));
        }

    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull Object item) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.findView(R.id.total_layout).getLayoutParams();
        layoutParams.rightMargin = ConvertUtils.dp2px(15);
        helper.findView(R.id.total_layout).setLayoutParams(layoutParams);
        // The parent binding runs before the category is made multi-line; the view is set back to
        // single line after the second-line check below.
        super.convert(helper, item);
        ((TextView)helper.findView(R.id.category)).setSingleLine(false);

        // The type checks below follow the same order and StockInfo fallback as the time lookup,
        // so a row of any other type throws on the cast.
        boolean isBill = item instanceof Bill;

        long time;
        if (isBill) {
            Bill bill = (Bill) item;
            time = bill.getTime();
        } else if (item instanceof TransferInfo) {
            TransferInfo transferInfo = (TransferInfo) item;
            time = transferInfo.getTime();
        } else if (item instanceof ReimbOrRefund) {
            ReimbOrRefund reimbOrRefund = (ReimbOrRefund) item;
            time = reimbOrRefund.getTime();
        } else {
            StockInfo stockInfo = (StockInfo) item;
            if (stockInfo.getType() == 2) {
                time = stockInfo.getDoTime();
            } else {
                time = stockInfo.getEndTime();
            }
        }

        // When the setting is off the time is removed from layout entirely, which also counts
        // toward collapsing the second line below.
        if (SettingAction.isShowBillTime()) {
            helper.setVisible(R.id.time, true);
            helper.setText(R.id.time, TimeUtils.millis2String(time, "HH:mm"));
        } else {
            helper.setGone(R.id.time, true);
        }

        ((TextView)helper.findView(R.id.asset)).setMaxWidth(ConvertUtils.dp2px(100));

        if (isBill) {
            Bill bill = (Bill) item;
            // For id-based tags, names and colors are filled in step, and a tag with no stored
            // color gets 0; shared tags fill only the names, so the color list stays empty for
            // them.
            List<String> tagNames = new ArrayList<>();
            List<Integer> tagColors = new ArrayList<>();

            // 判断是否属于账单组
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode) {

                // 查询账单所属组信息
                BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());

                // Group tags are filtered against the tag name map, so ids without a name add
                // neither a name nor a color.
                if (billGroup.getTagList() != null && !billGroup.getTagList().isEmpty()) {
                    for (Long tagId : billGroup.getTagList()) {
                        String tagName = TagRepository.getTagNameMap().get(tagId);
                        if (!TextUtils.isEmpty(tagName)) {
                            tagNames.add(tagName);
                            tagColors.add(TagRepository.tagColors.getOrDefault(tagId, 0));
                        }
                    }
                }

                // 账单文件
                if (billGroup.getFileList() != null && !billGroup.getFileList().isEmpty()) {
                    // The icon depends only on the group's file id list being non-empty, without
                    // checking that those file records exist.
                    helper.setVisible(R.id.has_file_tag, true);
                } else {
                    helper.setGone(R.id.has_file_tag, true);
                }

            } else {
                if (bill.notSelf()) {
                    // A share info that parses to null hides the file icon.
                    BillShareInfo billShareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
                    if (billShareInfo != null) {
                        // 账单文件
                        if (!TextUtils.isEmpty(billShareInfo.getFiles())) {
                            helper.setVisible(R.id.has_file_tag, true);
                        } else {
                            helper.setGone(R.id.has_file_tag, true);
                        }
                        if (!TextUtils.isEmpty(billShareInfo.getTags())) {
                            // Replaces the name list with a fixed-size list parsed from the JSON
                            // name array; nothing is added to it afterwards.
                            tagNames = Arrays.asList(new Gson().fromJson(billShareInfo.getTags(), String[].class));
                        }
                    } else {
                        helper.setGone(R.id.has_file_tag, true);
                    }
                } else {
                    // 账单文件
                    if (BillFileAction.containsBillId(bill.getBillId())) {
                        helper.setVisible(R.id.has_file_tag, true);
                    } else {
                        helper.setGone(R.id.has_file_tag, true);
                    }
                    if (bill.getTags() != null && !bill.getTags().isEmpty()) {
                        for (Long tagId : bill.getTags()) {
                            String tagName = TagRepository.getTagNameMap().get(tagId);
                            if (!TextUtils.isEmpty(tagName)) {
                                tagNames.add(tagName);
                                tagColors.add(TagRepository.tagColors.getOrDefault(tagId, 0));
                            }
                        }
                    }
                }
            }
            TagViews.bindTagsThree(helper.findView(R.id.tag_one),
                    helper.findView(R.id.tag_two),
                    helper.findView(R.id.tag_three),
                    tagNames, tagColors);

            ((ImageView)helper.findView(R.id.has_file_tag)).setImageTintList(
                    ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
        } else if (item instanceof TransferInfo) {
            ((TextView)helper.findView(R.id.asset)).setMaxWidth(ConvertUtils.dp2px(200));
            // Transfers show the file icon from their has-file flag and never show tags; the icon
            // is tinted grey in edit mode and dark grey otherwise.
            TransferInfo transferInfo = (TransferInfo) item;
            if (transferInfo.isHasFile()) {
                helper.setVisible(R.id.has_file_tag, true);
            } else {
                helper.setGone(R.id.has_file_tag, true);
            }
            helper.setGone(R.id.tag_one, true);
            helper.setGone(R.id.tag_two, true);
            helper.setGone(R.id.tag_three, true);
            helper.setGone(R.id.tag_four, true);
            if (billEditManager != null && billEditManager.isEditMode()) {
                ((ImageView)helper.findView(R.id.has_file_tag)).setImageTintList(
                        ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.grey)));
            } else {
                ((ImageView)helper.findView(R.id.has_file_tag)).setImageTintList(
                        ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            }
        } else {
            // Reimbursement and stock rows never show a file icon or tags, though the icon tint is
            // still set for edit mode.
            helper.setGone(R.id.has_file_tag, true);
            helper.setGone(R.id.tag_one, true);
            helper.setGone(R.id.tag_two, true);
            helper.setGone(R.id.tag_three, true);
            helper.setGone(R.id.tag_four, true);
            if (billEditManager != null && billEditManager.isEditMode()) {
                ((ImageView)helper.findView(R.id.has_file_tag)).setImageTintList(
                        ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.grey)));
            } else {
                ((ImageView)helper.findView(R.id.has_file_tag)).setImageTintList(
                        ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            }
        }
        // The second line collapses only when the time setting is off and the file icon, the first
        // tag, the creator and the remark are all gone; these visibilities are read after the
        // steps above have set them.
        if ((!SettingAction.isShowBillTime())
                && helper.findView(R.id.has_file_tag).getVisibility() == View.GONE
                && helper.findView(R.id.tag_one).getVisibility() == View.GONE
                && helper.findView(R.id.create_user).getVisibility() == View.GONE
                && helper.findView(R.id.remark).getVisibility() == View.GONE) {
            helper.findView(R.id.second_layout).setVisibility(View.GONE);
        } else {
            helper.findView(R.id.second_layout).setVisibility(View.VISIBLE);
        }
        ((TextView)helper.findView(R.id.category)).setSingleLine(true);
        // The tap area stays visible when there is a file icon to open or a time to edit; the
        // icon's own listener works out at tap time whether to preview the bill's group or the
        // item.
        if (helper.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE || SettingAction.isShowBillTime()) {
            helper.setVisible(R.id.file_click_layout, true);
            if (helper.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE) {
                // Tapping the icon opens the group's files when the row shows a group, as the
                // layout click below does.
                helper.findView(R.id.has_file_tag).setOnClickListener(v ->
                        showFileDialog(isBill && BillGroupUtils.isBillGrouped(((Bill) item).getBillId()) && !((Bill) item).notSelf() && groupMode
                                ? BillGroupUtils.getGroupByBillId(((Bill) item).getBillId()) : item, helper, v));
            }
        } else {
            // Hidden rows keep their listener below, but a gone view cannot be tapped.
            helper.setGone(R.id.file_click_layout, true);
        }
        // Set on every bind so the captured time and item always match the row currently bound to
        // this holder.
        helper.findView(R.id.file_click_layout).setOnClickListener(v -> onFileLayoutClick(time, item, helper, v));

    }

}
