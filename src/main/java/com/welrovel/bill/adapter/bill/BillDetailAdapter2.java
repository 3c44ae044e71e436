/*
 * Binds one row of the detailed bill list on top of the shared row binding in BillListAdapter5,
 * adding tag chips, an attachment strip, the not-into-total and not-into-budget labels and an
 * address. convert first picks the row's time by item type. It then hides every optional view so a
 * recycled row starts clean, and shows only what the current item has. Tags and files come from
 * the bill's group when the row stands for a group, from share info decoded from JSON when the
 * bill belongs to someone else, and from the local tag and file stores otherwise. Transfers add
 * only files, and other item types show just the time.
 */
package com.welrovel.bill.adapter.bill;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.file.BillFileSimpleAdapter;
import com.welrovel.bill.adapter.tag.BillTagIdAdapter;
import com.welrovel.bill.adapter.tag.BillTagNameAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;
import app.config.AppPaths;
import skin.support.content.res.SkinCompatResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillDetailAdapter2 extends BillListAdapter5 {


    /**
     * Passes the detail row layout to BillListAdapter5; billEditManager and gson are fields of the
     * parent, set here because this class declares none of its own.
     */
    public BillDetailAdapter2(BillEditManager billEditManager, List<Object> billList) {
        super(R.layout.item_bill_main_detail_list, billList);
        this.billEditManager = billEditManager;
        gson = new Gson();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Object item) {
        // The parent binds the shared parts of the row first; the code below then sets the views
        // specific to this layout.
        super.convert(helper, item);
        long time;
        List<BillFile> billFiles = new ArrayList<>();
        // Anything that is not a Bill, TransferInfo or ReimbOrRefund is cast to StockInfo, so the
        // list must hold only these four types.
        if (item instanceof Bill) {
            time = ((Bill) item).getTime();
        } else if (item instanceof TransferInfo) {
            time = ((TransferInfo) item).getTime();
        } else if (item instanceof ReimbOrRefund) {
            time = ((ReimbOrRefund) item).getTime();
        } else {
            StockInfo stockInfo = (StockInfo) item;
            // Stock items of type 2 use doTime and every other stock type uses endTime, the same
            // split BillMainAdapter.saveTime uses when writing a time back.
            if (stockInfo.getType() == 2) {
                time = stockInfo.getDoTime();
            } else {
                time = stockInfo.getEndTime();
            }
        }
        helper.setVisible(R.id.time, true);
        // Only hour and minute are shown, so a time of 14:05 on any day renders as "14:05".
        helper.setText(R.id.time, TimeUtils.millis2String(time, "HH:mm"));
        // Rows are recycled, so these views are hidden up front; without this a row could keep the
        // tags, address or labels of the item it showed before.
        helper.findView(R.id.tag_list).setVisibility(View.GONE);
        helper.findView(R.id.address_layout).setVisibility(View.GONE);
        helper.setGone(R.id.not_into_total, true);
        helper.setGone(R.id.not_into_budget, true);
        if (item instanceof Bill) {
            Bill bill = (Bill) item;
            // A bill is drawn as its group only when it is grouped, is the user's own, group mode
            // is on and it is not flagged to display as itself; any other bill takes the per-bill
            // branch below.
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode && !bill.isDisplayAsSelf()) {
                // 账单分组 展示分组标签和附件
                BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                if (billGroup.getTagList() != null && !billGroup.getTagList().isEmpty()) {
                    // Tag ids with no non-empty name in the tag name map are dropped. For example,
                    // group tags [3, 7] where only 3 has a name give [3], and if none remain the
                    // tag list stays hidden.
                    List<Long> tagIds = new ArrayList<>();
                    for (Long tagId : billGroup.getTagList()) {
                        String tagName = TagRepository.getTagNameMap().get(tagId);
                        if (!TextUtils.isEmpty(tagName)) {
                            tagIds.add(tagId);
                        }
                    }
                    if (!tagIds.isEmpty()) {
                        helper.findView(R.id.tag_list).setVisibility(View.VISIBLE);
                        RecyclerView recyclerView = (RecyclerView) helper.findView(R.id.tag_list);
                        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
                        recyclerView.setLayoutManager(layoutManager);

                        // A new Flexbox layout manager and adapter are created on each bind, and
                        // the tags wrap onto as many lines as they need.
                        BillTagIdAdapter billTagAdapter = new BillTagIdAdapter(tagIds);
                        recyclerView.setAdapter(billTagAdapter);
                    }
                }

                // File ids that no longer resolve to a stored file are skipped, so the strip lists
                // only files that are found.
                if (billGroup.getFileList() != null && !billGroup.getFileList().isEmpty()) {
                    for (Long fileId : billGroup.getFileList()) {
                        BillFile billFile = BillFileAction.findById(fileId);
                        if (billFile != null) {
                            billFiles.add(billFile);
                        }
                    }
                }
                // Grouped rows never show these two labels, since the bill's own flags are not
                // read in this branch.
                helper.setGone(R.id.not_into_total, true);
                helper.setGone(R.id.not_into_budget, true);
            }else {
                if (bill.notSelf()) {
                    // 展示共享信息
                    // 标签信息
                    BillShareInfo billShareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
                    // A null share info leaves tags and files hidden. Shared tags arrive as a JSON
                    // string array of names rather than ids, which is why the name-based tag
                    // adapter is used below instead of the id-based one.
                    if (billShareInfo != null) {
                        if (!TextUtils.isEmpty(billShareInfo.getTags())) {
                            String[] tags = new Gson().fromJson(billShareInfo.getTags(), String[].class);
                            List<String> tagName = Arrays.asList(tags);
                            if (tagName.size() > 0) {
                                helper.findView(R.id.tag_list).setVisibility(View.VISIBLE);
                                RecyclerView recyclerView = (RecyclerView) helper.findView(R.id.tag_list);
                                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
                                recyclerView.setLayoutManager(layoutManager);

                                BillTagNameAdapter billTagAdapter = new BillTagNameAdapter(tagName);
                                recyclerView.setAdapter(billTagAdapter);
                            }
                        }
                        // 文件信息
                        if (!TextUtils.isEmpty(billShareInfo.getFiles())) {
                            // Each shared file keeps its remote path. Its local path is built as
                            // uploadDir plus the last path segment, so two remote files with the
                            // same name map to the same local file.
                            String[] files = new Gson().fromJson(billShareInfo.getFiles(), String[].class);
                            for (String file : files) {
                                BillFile billFile = new BillFile();
                                billFile.setRemotePath(file);
                                billFile.setLocalPath(AppPaths.uploadDir + new File(billFile.getRemotePath()).getName());
                                billFiles.add(billFile);
                            }
                        }
                    }
                } else {
                    // 标签信息
                    if (bill.getTags() != null && bill.getTags().size() > 0) {
                        // Same filtering as the grouped branch: only tag ids that have a name in
                        // the tag name map are shown.
                        List<Long> tagIds = new ArrayList<>();
                        for (Long tagId : bill.getTags()) {
                            String tagName = TagRepository.getTagNameMap().get(tagId);
                            if (!TextUtils.isEmpty(tagName)) {
                                tagIds.add(tagId);
                            }
                        }
                        if (tagIds.size() > 0) {
                            helper.findView(R.id.tag_list).setVisibility(View.VISIBLE);
                            RecyclerView recyclerView = (RecyclerView) helper.findView(R.id.tag_list);
                            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
                            recyclerView.setLayoutManager(layoutManager);

                            BillTagIdAdapter billTagAdapter = new BillTagIdAdapter(tagIds);
                            recyclerView.setAdapter(billTagAdapter);
                        }
                    }

                    // 文件信息
                    if (BillFileAction.containsBillId(bill.getBillId())) {
                        // The list from the file store replaces the empty list created at the top
                        // of convert.
                        billFiles = BillFileAction.findByBillId(bill.getBillId());
                    }
                }

                // 不计入总收支标签
                if (bill.isNotIntoTotal()) {
                    helper.setVisible(R.id.not_into_total, true);
                    // In night mode the label is given 0 as its colour instead of the skin colour;
                    // the budget label below follows the same rule with its own colour.
                    if (MyApplication.getInstance().isNightMode()) {
                        TagViews.applyTagColor((TextView) helper.findView(R.id.not_into_total), 0);
                    } else {
                        TagViews.applyTagColor((TextView) helper.findView(R.id.not_into_total), SkinCompatResources.getColor(getContext(), R.color.colorSwipeThree));
                    }
                } else {
                    helper.setGone(R.id.not_into_total, true);
                }

                // 不计入预算标签
                if (bill.isNotIntoBudget()) {
                    helper.setVisible(R.id.not_into_budget, true);
                    if (MyApplication.getInstance().isNightMode()) {
                        TagViews.applyTagColor((TextView) helper.findView(R.id.not_into_budget), 0);
                    } else {
                        TagViews.applyTagColor((TextView) helper.findView(R.id.not_into_budget), SkinCompatResources.getColor(getContext(), R.color.colorSwipeTwo));
                    }
                } else {
                    helper.setGone(R.id.not_into_budget, true);
                }

                // 地址信息
                if (!TextUtils.isEmpty(bill.getPoiAddress())) {
                    // With no address the layout stays hidden from the reset at the top of
                    // convert.
                    helper.setVisible(R.id.address_layout, true);
                    helper.setText(R.id.address, bill.getPoiAddress());
                }
            }
        } else if (item instanceof TransferInfo) {
            TransferInfo transferInfo = (TransferInfo) item;
            if (transferInfo.isHasFile()) {
                // Type 1 looks up files by transfer id; any other type uses the same id as a lend
                // id.
                if (transferInfo.getType() == 1) {
                    billFiles = BillFileAction.findByTransferId(transferInfo.getTransferId());
                } else {
                    billFiles = BillFileAction.findByLendId(transferInfo.getTransferId());
                }
            }
        }

        // billFiles starts as an empty list, so items without files, including every ReimbOrRefund
        // and StockInfo row, reach the hidden branch.
        if (billFiles.size() > 0) {
            helper.findView(R.id.file_list).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) helper.findView(R.id.file_list);
            // Attachments are laid out in a single horizontal, non-reversed row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            BillFileSimpleAdapter billFileAdapter = new BillFileSimpleAdapter(billFiles);
            recyclerView.setAdapter(billFileAdapter);
        } else {
            helper.findView(R.id.file_list).setVisibility(View.GONE);
        }
    }

}
