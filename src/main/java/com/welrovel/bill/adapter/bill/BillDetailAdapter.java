/*
 * Binds the detailed version of a bill list row. After BillListAdapter2.convert fills the shared
 * content, it shows the item's time as HH:mm and adds the parts this layout has: a wrapping tag
 * list, a horizontal attachment list, not-into-total and not-into-budget badges, and an address.
 * For a Bill, tags and attachments come from one of three sources: the bill's group when grouped
 * display is on and the bill is the user's own, the JSON share info of a bill synced from another
 * user, or the bill's own tag ids and BillFile records. Transfers supply only attachments, looked
 * up by transfer or lend id, while reimbursement and stock rows show neither.
 */
package com.welrovel.bill.adapter.bill;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppPaths;
import skin.support.content.res.SkinCompatResources;

public class BillDetailAdapter extends BillListAdapter2 {
    /**
     * Uses the item_bill_main_detail_list layout and sets the editManager and gson fields
     * inherited from BillListAdapter2. gson must be set before convert parses share info.
     */
    public BillDetailAdapter(BillEditManager billEditManager, List<Object> data) {
        super(R.layout.item_bill_main_detail_list, data);
        editManager = billEditManager;
        gson = new Gson();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Object item) {
        // The superclass binds first, so every visibility set below overrides any setting it made
        // for the same views.
        super.convert(helper, item);
        // Any item that is not a Bill, ReimbOrRefund or StockInfo is cast to TransferInfo, so
        // another type throws ClassCastException. A type-2 StockInfo is dated by doTime and other
        // types by endTime.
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
        helper.setVisible(R.id.time, true);
        helper.setText(R.id.time, TimeUtils.millis2String(time, "HH:mm"));
        // The tag list, address and both badges start hidden on every bind, and each branch below
        // only turns on what applies. A RecyclerView reuses row views, so without this reset a row
        // would keep views shown for an earlier item.
        helper.findView(R.id.tag_list).setVisibility(View.GONE);
        helper.findView(R.id.address_layout).setVisibility(View.GONE);
        helper.setGone(R.id.not_into_total, true);
        helper.setGone(R.id.not_into_budget, true);

        List<BillFile> fileList = new ArrayList<>();

        if (item instanceof Bill) {
            Bill bill = (Bill) item;
            // The group's tags and files replace the bill's own only when three conditions hold:
            // the bill belongs to a group, it was not synced from another user, and groupMode is
            // on. A grouped bill with groupMode off takes the ordinary path below.
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode) {
                BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                // 标签
                if (billGroup.getTagList() != null && !billGroup.getTagList().isEmpty()) {
                    List<Long> idList = new ArrayList<>();
                    // Tag ids whose name is missing or empty in TagRepository's name map are
                    // dropped. For example, group tags [3, 7] where only 3 has a name give [3]. If
                    // no id survives, the tag list stays hidden.
                    for (Long tagId : billGroup.getTagList()) {
                        String tagName = TagRepository.getTagNameMap().get(tagId);
                        if (!TextUtils.isEmpty(tagName)) {
                            idList.add(tagId);
                        }
                    }
                    if (!idList.isEmpty()) {
                        helper.findView(R.id.tag_list).setVisibility(View.VISIBLE);
                        RecyclerView tagList = helper.findView(R.id.tag_list);
                        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
                        tagList.setLayoutManager(flexboxLayoutManager);
                        tagList.setAdapter(new BillTagIdAdapter(idList));
                    }
                }

                // 附件
                if (billGroup.getFileList() != null && !billGroup.getFileList().isEmpty()) {
                    // Group files are loaded one at a time by id, and any id without a BillFile
                    // record is skipped.
                    for (Long fileId : billGroup.getFileList()) {
                        BillFile billFile = BillFileAction.findById(fileId);
                        if (billFile != null) {
                            fileList.add(billFile);
                        }
                    }
                }

                helper.setGone(R.id.not_into_total, true);
                helper.setGone(R.id.not_into_budget, true);
            } else {
                if (bill.notSelf()) {
                    // Share info is stored as a JSON string. Gson returns null for a null or empty
                    // string, which is why the null check follows.
                    BillShareInfo billShareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
                    if (billShareInfo != null) {
                        if (!TextUtils.isEmpty(billShareInfo.getTags())) {
                            // Shared tags are a JSON array of tag names rather than ids, so they
                            // go to BillTagNameAdapter without a TagRepository lookup.
                            List<String> tagList = Arrays.asList(new Gson().fromJson(billShareInfo.getTags(), String[].class));
                            if (tagList.size() > 0) {
                                helper.findView(R.id.tag_list).setVisibility(View.VISIBLE);
                                RecyclerView tagListView = helper.findView(R.id.tag_list);
                                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
                                tagListView.setLayoutManager(flexboxLayoutManager);
                                tagListView.setAdapter(new BillTagNameAdapter(tagList));
                            }
                        }
                        if (!TextUtils.isEmpty(billShareInfo.getFiles())) {
                            // Shared files are a JSON array of remote paths. Each becomes a new
                            // BillFile whose local path is AppPaths.uploadDir followed by the
                            // path's last name segment; for example, remote x/y/a.jpg gives
                            // uploadDir + a.jpg.
                            for (String file : new Gson().fromJson(billShareInfo.getFiles(), String[].class)) {
                                BillFile billFile = new BillFile();
                                billFile.setRemotePath(file);
                                billFile.setLocalPath(AppPaths.uploadDir + new File(billFile.getRemotePath()).getName());
                                fileList.add(billFile);
                            }
                        }
                    }
                } else {
                    if (bill.getTags() != null && bill.getTags().size() > 0) {
                        List<Long> idList = new ArrayList<>();
                        for (Long tagId : bill.getTags()) {
                            String tagName = TagRepository.getTagNameMap().get(tagId);
                            if (!TextUtils.isEmpty(tagName)) {
                                idList.add(tagId);
                            }
                        }
                        if (idList.size() > 0) {
                            helper.findView(R.id.tag_list).setVisibility(View.VISIBLE);
                            RecyclerView tagList = helper.findView(R.id.tag_list);
                            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
                            tagList.setLayoutManager(flexboxLayoutManager);
                            tagList.setAdapter(new BillTagIdAdapter(idList));
                        }
                    }

                    // Own-bill attachments are queried only when BillFileAction reports files for
                    // this bill id. The result then replaces the empty list.
                    if (BillFileAction.containsBillId(bill.getBillId())) {
                        fileList = BillFileAction.findByBillId(bill.getBillId());
                    }
                }
                // The badges are shown only in this non-group branch. In night mode their tag
                // colour is transparent; otherwise it is the skin colour colorSwipeThree for
                // not-into-total or colorSwipeTwo for not-into-budget.
                if (bill.isNotIntoTotal()) {
                    helper.setVisible(R.id.not_into_total, true);
                    if (MyApplication.getInstance().isNightMode()) {
                        TagViews.applyTagColor(helper.findView(R.id.not_into_total), Color.TRANSPARENT);
                    } else {
                        TagViews.applyTagColor(helper.findView(R.id.not_into_total), SkinCompatResources.getColor(getContext(), R.color.colorSwipeThree));
                    }
                } else {
                    helper.setGone(R.id.not_into_total, true);
                }

                if (bill.isNotIntoBudget()) {
                    helper.setVisible(R.id.not_into_budget, true);
                    if (MyApplication.getInstance().isNightMode()) {
                        TagViews.applyTagColor(helper.findView(R.id.not_into_budget), Color.TRANSPARENT);
                    } else {
                        TagViews.applyTagColor(helper.findView(R.id.not_into_budget), SkinCompatResources.getColor(getContext(), R.color.colorSwipeTwo));
                    }
                } else {
                    helper.setGone(R.id.not_into_budget, true);
                }

                // No else branch is needed, because address_layout was hidden at the start of the
                // bind.
                if (!TextUtils.isEmpty(bill.getPoiAddress())) {
                    helper.setVisible(R.id.address_layout, true);
                    helper.setText(R.id.address, bill.getPoiAddress());
                }
            }
        } else {
            if (item instanceof TransferInfo) {
                TransferInfo transferInfo = (TransferInfo) item;
                // For a transfer with files, type 1 reads transfer attachments and any other type
                // reads lend attachments, both keyed by getTransferId().
                if (transferInfo.isHasFile()) {
                    if (transferInfo.getType() == 1) {
                        fileList = BillFileAction.findByTransferId(transferInfo.getTransferId());
                    } else {
                        fileList = BillFileAction.findByLendId(transferInfo.getTransferId());
                    }
                }
            }
        }

        // 附件
        if (fileList.size() > 0) {
            // file_list is set both ways here, so unlike the views reset at the top it needs no
            // earlier reset. Files from whichever branch are shown horizontally through a new
            // BillFileSimpleAdapter.
            helper.findView(R.id.file_list).setVisibility(View.VISIBLE);
            RecyclerView tagList = helper.findView(R.id.file_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            tagList.setLayoutManager(linearLayoutManager);
            tagList.setAdapter(new BillFileSimpleAdapter(fileList));
        } else {
            helper.findView(R.id.file_list).setVisibility(View.GONE);
        }
    }
}
