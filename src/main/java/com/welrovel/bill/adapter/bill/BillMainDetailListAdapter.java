/*
 * Binds one row of a list that mixes Bill, TransferInfo, ReimbOrRefund and StockInfo items, adding
 * a time, tag chips, flag chips, an address and a strip of attached files on top of the parent's
 * binding. For a bill, tags and files come from one of three places: the bill's group when group
 * mode is on and the bill is the user's own, the JSON share info when it is not the user's own, or
 * the bill's own tag ids and stored files. Transfers take their files by transfer or lend id,
 * while other items get no files. Every source fills one shared file list, which decides at the
 * end whether the horizontal file strip appears.
 */
package com.welrovel.bill.adapter.bill;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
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
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.utils.TagViews;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppPaths;
import skin.support.content.res.SkinCompatResources;

public class BillMainDetailListAdapter extends BillDateHeaderAdapter {

    /**
     * Stores the edit manager and creates the Gson used to parse each shared bill's share info
     * during binding.
     */
    public BillMainDetailListAdapter(BillEditManager billEditManager, List<Object> list) {
        super(R.layout.item_bill_main_detail_list, list);
        this.billEditManager = billEditManager;
        gson = new Gson();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull Object item) {
        // The right margin is written on every bind, before the parent binding runs, so a recycled
        // row always starts from a 15dp margin.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.findView(R.id.total_layout).getLayoutParams();
        layoutParams.rightMargin = ConvertUtils.dp2px(15);
        helper.findView(R.id.total_layout).setLayoutParams(layoutParams);
        super.convert(helper, item);
        // Anything that is not a Bill, TransferInfo or ReimbOrRefund is cast to StockInfo, so any
        // other item type fails here with a ClassCastException.
        boolean isBill = item instanceof Bill;
        long time;
        if (isBill) {
            Bill bill = (Bill) item;
            time = bill.getTime();
        }else if (item instanceof TransferInfo) {
            TransferInfo transferInfo = (TransferInfo) item;
            time = transferInfo.getTime();
        } else if (item instanceof ReimbOrRefund) {
            ReimbOrRefund reimbOrRefund = (ReimbOrRefund) item;
            time = reimbOrRefund.getTime();
        } else {
            StockInfo stockInfo = (StockInfo) item;
            // Stock items of type 2 show their do time; every other stock type shows its end time.
            if (stockInfo.getType() == 2) {
                time = stockInfo.getDoTime();
            } else {
                time = stockInfo.getEndTime();
            }
        }

        helper.setVisible(R.id.time, true);
        // The epoch millis are formatted as 24-hour hours and minutes, so an afternoon bill at
        // five past two shows "14:05".
        helper.setText(R.id.time, TimeUtils.millis2String(time, "HH:mm"));
        // Tags, address and both flag chips are hidden first because the holder is recycled and
        // may still show the previous row's views; the branches below only re-show what this item
        // has.
        helper.findView(R.id.tag_list).setVisibility(View.GONE);

        helper.findView(R.id.address_layout).setVisibility(View.GONE);
        helper.setGone(R.id.not_into_total, true);
        helper.setGone(R.id.not_into_budget, true);

        // Stays empty for ReimbOrRefund and StockInfo items, which is what hides their file strip
        // at the end.
        List<BillFile> files = new ArrayList<>();

        if (isBill) {
            Bill bill = (Bill) item;
            // 判断是否属于账单组
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode) {

                // 查询账单所属组信息
                BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());

                // Only tag ids that still have a non-empty name in the tag name map are kept, so
                // with group tags [3, 7] where only 3 has a name, one chip is shown and an empty
                // filtered list keeps the chip list hidden.
                if (billGroup.getTagList() != null && !billGroup.getTagList().isEmpty()) {
                    List<Long> tags = new ArrayList<>();
                    for (Long tagId : billGroup.getTagList()) {
                        String tagName = TagRepository.getTagNameMap().get(tagId);
                        if (!TextUtils.isEmpty(tagName)) {
                            tags.add(tagId);
                        }
                    }
                    if (!tags.isEmpty()) {
                        helper.findView(R.id.tag_list).setVisibility(View.VISIBLE);
                        RecyclerView tagRv = (RecyclerView) helper.findView(R.id.tag_list);
                        // A wrapping flexbox row lets the chips flow onto extra lines instead of
                        // scrolling.
                        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
                        tagRv.setLayoutManager(flexboxLayoutManager);
                        BillTagIdAdapter adapter = new BillTagIdAdapter(tags);
                        tagRv.setAdapter(adapter);
                    }
                }

                // 组账单文件
                if (billGroup.getFileList() != null && !billGroup.getFileList().isEmpty()) {
                    // Each group file id is looked up in turn, and ids with no stored record are
                    // skipped rather than added as null.
                    for (Long fileId : billGroup.getFileList()) {
                        BillFile file = BillFileAction.findById(fileId);
                        if (file != null) {
                            files.add(file);
                        }
                    }
                }

                // Grouped rows never show the not-into-total or not-into-budget chips or the
                // address; those are only set in the non-group branch.
                helper.setGone(R.id.not_into_total, true);
                helper.setGone(R.id.not_into_budget, true);

            } else {
                // A bill that is not the user's own carries its tags and files as JSON in the
                // share info; when that parses to null, neither tags nor files are shown.
                if (bill.notSelf()) {
                    BillShareInfo billShareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
                    if (billShareInfo != null) {
                        if (!TextUtils.isEmpty(billShareInfo.getTags())) {
                            // Shared tags are stored as a JSON array of names rather than ids, so
                            // they go to the name-based adapter and skip the tag map filter.
                            List<String> tagNames = Arrays.asList(new Gson().fromJson(billShareInfo.getTags(), String[].class));
                            if (tagNames.size() > 0) {
                                helper.findView(R.id.tag_list).setVisibility(View.VISIBLE);
                                RecyclerView tagRv = (RecyclerView) helper.findView(R.id.tag_list);
                                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
                                tagRv.setLayoutManager(flexboxLayoutManager);
                                BillTagNameAdapter adapter = new BillTagNameAdapter(tagNames);
                                tagRv.setAdapter(adapter);
                            }
                        }
                        if (!TextUtils.isEmpty(billShareInfo.getFiles())) {
                            String[] baseFiles = new Gson().fromJson(billShareInfo.getFiles(), String[].class);
                            for (String baseFile : baseFiles) {
                                // These file entries are built only for display; the local path is
                                // the upload directory plus the last segment of the remote path,
                                // so a remote "a/b/c.jpg" maps to the upload directory followed by
                                // "c.jpg".
                                BillFile billFile = new BillFile();
                                billFile.setRemotePath(baseFile);
                                billFile.setLocalPath(AppPaths.uploadDir + new File(billFile.getRemotePath()).getName());
                                files.add(billFile);
                            }
                        }
                    }
                } else {
                    // The user's own bill filters its tag ids against the tag name map the same
                    // way the group branch does.
                    if (bill.getTags() != null && bill.getTags().size() > 0) {
                        List<Long> tags = new ArrayList<>();
                        for (Long tagId : bill.getTags()) {
                            String tagName = TagRepository.getTagNameMap().get(tagId);
                            if (!TextUtils.isEmpty(tagName)) {
                                tags.add(tagId);
                            }
                        }
                        if (tags.size() > 0) {
                            helper.findView(R.id.tag_list).setVisibility(View.VISIBLE);
                            RecyclerView tagRv = (RecyclerView) helper.findView(R.id.tag_list);
                            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
                            tagRv.setLayoutManager(flexboxLayoutManager);
                            BillTagIdAdapter adapter = new BillTagIdAdapter(tags);
                            tagRv.setAdapter(adapter);
                        }
                    }

                    // The file list is replaced by the stored files only when the bill id is known
                    // to have some, otherwise it stays empty.
                    if (BillFileAction.containsBillId(bill.getBillId())) {
                        files = BillFileAction.findByBillId(bill.getBillId());
                    }
                }


                // The flag chips apply to both shared and own bills outside a group; in night mode
                // the tag color passed is 0, otherwise the skin's swipe color is used.
                if (bill.isNotIntoTotal()) {
                    helper.setVisible(R.id.not_into_total, true);
                    if (MyApplication.getInstance().isNightMode()) {
                        TagViews.applyTagColor(helper.findView(R.id.not_into_total), 0);
                    } else {
                        TagViews.applyTagColor(helper.findView(R.id.not_into_total), SkinCompatResources.getColor(getContext(), R.color.colorSwipeThree));
                    }
                } else {
                    helper.setGone(R.id.not_into_total, true);
                }

                if (bill.isNotIntoBudget()) {
                    helper.setVisible(R.id.not_into_budget, true);
                    if (MyApplication.getInstance().isNightMode()) {
                        TagViews.applyTagColor(helper.findView(R.id.not_into_budget), 0);
                    } else {
                        TagViews.applyTagColor(helper.findView(R.id.not_into_budget), SkinCompatResources.getColor(getContext(), R.color.colorSwipeTwo));
                    }
                } else {
                    helper.setGone(R.id.not_into_budget, true);
                }

                // An empty address leaves the address layout hidden from the reset above.
                if (!TextUtils.isEmpty(bill.getPoiAddress())) {
                    helper.setVisible(R.id.address_layout, true);
                    helper.setText(R.id.address, bill.getPoiAddress());
                }
            }
        } else if (item instanceof TransferInfo) {
            TransferInfo transferInfo = (TransferInfo) item;
            // Type 1 transfers keep their files under the transfer id; every other type looks them
            // up under the same id as a lend id.
            if (transferInfo.isHasFile()) {
                if (transferInfo.getType() == 1) {
                    files = BillFileAction.findByTransferId(transferInfo.getTransferId());
                } else {
                    files = BillFileAction.findByLendId(transferInfo.getTransferId());
                }
            }
        }
        // A new horizontal adapter is set on every bind, so the strip always reflects this row's
        // file list.
        if (files.size() > 0) {
            helper.findView(R.id.file_list).setVisibility(View.VISIBLE);
            RecyclerView fileRv = (RecyclerView) helper.findView(R.id.file_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            fileRv.setLayoutManager(linearLayoutManager);
            BillFileSimpleAdapter adapter = new BillFileSimpleAdapter(files);
            fileRv.setAdapter(adapter);
        } else {
            helper.findView(R.id.file_list).setVisibility(View.GONE);
        }
    }

}
