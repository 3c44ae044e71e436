/*
 * Renders one asset's mixed history list, which holds bills, transfer or lend records,
 * reimbursement or refund records and stock trades, as rows that are grouped by day. convert picks
 * each row's kind with instanceof checks, and any item that is not a Bill, ReimbOrRefund or
 * StockInfo is cast to TransferInfo. The asset given to setAsset decides transfer direction, the
 * bill amount rule and the currency prefix, so setAsset must run before any row is bound. Row
 * clicks open the matching detail or edit screen. The date/file strip opens either a date picker,
 * whose chosen time is written back through the DAOs by saveEditedTime, or an attachment preview.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.popup.ImagePreviewPopup;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The binding code treats layout position 0 as a header, so data item i sits at layout position i
 * + 1. The day grouping, the background shapes and the divider logic all depend on that offset.
 */
public class BillAssetStatisticsAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    /**
     * The asset whose history is listed. convert reads its id to decide which side of a transfer
     * this list is on, and its type to choose the bill amount, so it must be non-null before any
     * Bill or TransferInfo row binds.
     */
    private Asset asset;
    /**
     * Prefix put before every amount. It stays null until setAsset runs, and null or empty means
     * amounts are shown without a symbol.
     */
    private String currencySymbol = null;
    /**
     * One instance, reused to parse the JSON share info of every bill that belongs to another
     * user.
     */
    private com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * Optional callback. It fires before a bill's detail screen opens and is skipped when null.
     */
    private OnBillClickListener listener;


    /**
     * Every row uses the same item layout. The views that do not apply to a row kind are hidden
     * per row inside convert.
     */
    public BillAssetStatisticsAdapter(BillEditManager billEditManager, List<Object> data) {
        super(R.layout.item_bill_asset_statistics_info_list, data);
    }

    /**
     * Resolves currencySymbol once, so convert does not repeat the lookup for every row.
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
        // The first choice is the symbol mapped to the asset's own currency code.
        if (CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
            currencySymbol = CurrencyAction.getSymbol(asset.getCurrency());
        } else {
            // For an unmapped currency, the symbol falls back to
            // MoneyFormatUtils.getCurrencyCode() only when multi-currency is on. Otherwise it is
            // cleared, and amounts then print without a prefix.
            if (SettingAction.isMultiCurrencyEnabled()) {
                currencySymbol = MoneyFormatUtils.getCurrencyCode();
            } else {
                currencySymbol = null;
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns the callback off, but navigation still
     * happens.
     */
    public void setListener(OnBillClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds one row in four stages. It takes the item's time, decides whether a day header shows,
     * fills the views of the item's kind, and then sets the shared layout: the second line, the
     * background shape, the divider and the click areas. Recycled holders carry old visibility, so
     * every branch sets each view it owns.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Object o) {
        TextView category = holder.findView(R.id.category);
        // Multi-line mode is turned off again at the end of convert, so each bound row leaves the
        // category view single-line.
        category.setSingleLine(false);
        long time;
        // The time taken here drives the day header, the HH:mm label and the date picker's
        // starting value.
        boolean isBill = o instanceof Bill;
        if (isBill) {
            Bill bill = (Bill) o;
            time = bill.getTime();
        } else if (o instanceof ReimbOrRefund) {
            ReimbOrRefund reimbOrRefund = (ReimbOrRefund) o;
            time = reimbOrRefund.getTime();
        } else if (o instanceof StockInfo) {
            StockInfo stockInfo = (StockInfo) o;
            // Stock type 2 is dated by doTime and every other type by endTime. saveEditedTime
            // writes back to the same field, so the two methods must stay in step.
            if (stockInfo.getType() == 2) {
                time = stockInfo.getDoTime();
            } else {
                time = stockInfo.getEndTime();
            }
        } else {
            TransferInfo transferInfo = (TransferInfo) o;
            time = transferInfo.getTime();
        }

        // The HH:mm label only appears when the setting is on. The same setting later keeps the
        // second line and the date strip visible.
        if (SettingAction.isShowBillTime()) {
            holder.setVisible(R.id.time, true);
            holder.setText(R.id.time, TimeUtils.millis2String(time, "HH:mm"));
        } else {
            holder.setGone(R.id.time, true);
        }

        // The first data row always shows the day header. Every later row shows it only when its
        // day differs from the item above it.
        if (holder.getLayoutPosition() == 1) {
            holder.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), time));
            holder.setText(R.id.week_info, TimeUtils.getChineseWeek(time));
            holder.setVisible(R.id.time_layout, true);
        } else {
            // Layout position p holds data index p - 1, so the item above it is at index p - 2.
            // For example, layout position 3 is data index 2, and it is compared with
            // getData().get(1).
            Object preBill = getData().get(holder.getLayoutPosition() - 2);
            long preTime;
            if (preBill instanceof Bill) {
                Bill previousBill = (Bill) preBill;
                preTime = previousBill.getTime();
            } else if (preBill instanceof ReimbOrRefund) {
                ReimbOrRefund reimbOrRefund = (ReimbOrRefund) preBill;
                preTime = reimbOrRefund.getTime();
            } else if (preBill instanceof StockInfo) {
                StockInfo stockInfo = (StockInfo) preBill;
                if (stockInfo.getType() == 2) {
                    preTime = stockInfo.getDoTime();
                } else {
                    preTime = stockInfo.getEndTime();
                }
            } else {
                TransferInfo transferInfo = (TransferInfo) preBill;
                preTime = transferInfo.getTime();
            }
            // Days are compared as yyyy-MM-dd strings. Items at 23:50 and 00:10 on the next day
            // therefore get separate headers, while two items on the same date share one header.
            String day = TimeUtils.millis2String(time, "yyyy-MM-dd");
            String preDay = TimeUtils.millis2String(preTime, "yyyy-MM-dd");
            if (day.equals(preDay)) {
                holder.setGone(R.id.time_layout, true);
            } else {
                holder.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), time));
                holder.setText(R.id.week_info, TimeUtils.getChineseWeek(time));
                holder.setVisible(R.id.time_layout, true);
            }
        }
        // The default cap is 100 dp for the book-name label of bills. The transfer branch widens
        // it to 200 dp because it puts fee text in the same view.
        TextView assetView = holder.findView(R.id.asset);
        assetView.setMaxWidth(ConvertUtils.dp2px(100.0F));

        // Bill branch. It builds the category text, icon, tags, badges and signed amount.
        if (isBill) {
            Bill bill = (Bill) o;
            List<String> tagStrings = new ArrayList<>();
            List<Integer> tagColors = new ArrayList<>();
            String categoryName, iconKey;
            // The creator text is cleared first so a recycled row cannot show another bill's user.
            holder.setText(R.id.create_user, "");
            // A bill shared from another user takes its category, files and tags from its JSON
            // share info instead of the local lookup maps.
            if (bill.notSelf()) {

                // When the parse gives null, categoryName and iconKey stay empty strings, so the
                // icon and title steps below do nothing for this bill.
                BillShareInfo billShareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
                categoryName = "";
                iconKey = "";
                if (billShareInfo != null) {
                    if (!TextUtils.isEmpty(billShareInfo.getChildCategoryName())) {
                        // With sync on, only the child name shows, unless it equals the literal
                        // "其他". In that case the parent name replaces it. With sync off, the text
                        // is "parent-child".
                        if (MyApplication.getInstance().isSyncEnabled()) {
                            if (!billShareInfo.getChildCategoryName().equals("其他")) {
                                categoryName = billShareInfo.getChildCategoryName();
                            } else {
                                categoryName = billShareInfo.getParentCategoryName();
                            }
                        } else {
                            categoryName = billShareInfo.getParentCategoryName() + "-" + billShareInfo.getChildCategoryName();
                        }
                        // The icon is looked up by child name, because shared bills carry names
                        // rather than local ids.
                        iconKey = ChildCategoryHelper.getIconUrlByName(billShareInfo.getChildCategoryName());
                    } else {
                        categoryName = billShareInfo.getParentCategoryName();;
                        iconKey = ParentCategoryActions.getIconUrlByName(billShareInfo.getParentCategoryName());
                    }
                    if (!TextUtils.isEmpty(billShareInfo.getFiles())) {
                        holder.setVisible(R.id.has_file_tag, true);
                    } else {
                        holder.setGone(R.id.has_file_tag, true);
                    }
                    if (!TextUtils.isEmpty(billShareInfo.getTags())) {
                        // Shared tags arrive as a JSON string array. No colours are collected for
                        // them, so tagColors stays empty for these rows.
                        tagStrings = Arrays.asList(new com.google.gson.Gson().fromJson(billShareInfo.getTags(), String[].class));
                    }
                    String userName;
                    // A nonzero fromUserId wins over userId when choosing whose name labels the
                    // row. An empty name hides the label.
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
                // The refund badge is only computed for the user's own bills.
                holder.setGone(R.id.refund, true);
            } else {
                holder.setGone(R.id.create_user, true);
                // For an own bill, a child id missing from nameById falls back to the parent
                // category's name and icon.
                if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                    categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                    if (MyApplication.getInstance().isSyncEnabled()) {
                        if ("其他".equals(categoryName)) {
                            categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                        }
                    } else {
                        // With sync off, the parent name is prefixed, giving "Parent-Child".
                        categoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + categoryName;
                    }
                    iconKey = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
                } else {
                    categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    iconKey = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
                }

                // 是否有文件
                if (BillFileAction.containsBillId(bill.getBillId())) {
                    // The paperclip shows when the file table holds any entry for this bill id.
                    holder.setVisible(R.id.has_file_tag, true);
                } else {
                    holder.setGone(R.id.has_file_tag, true);
                }

                // tagColors is filled in step with tagStrings, using 0 when a tag has no stored
                // colour, so index i of both lists always describes the same tag. Tags whose name
                // is empty are dropped from both lists.
                if (bill.getTags() != null && bill.getTags().size() > 0) {
                    for (Long tag : bill.getTags()) {
                        String tagString = TagRepository.getTagNameMap().get(tag);
                        if (!TextUtils.isEmpty(tagString)) {
                            tagStrings.add(tagString);
                            if (TagRepository.tagColors.containsKey(tag)) {
                                tagColors.add(TagRepository.tagColors.get(tag));
                            } else {
                                tagColors.add(0);
                            }
                        }
                    }
                }

                // 退款
                if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                    // The badge shows the bill's total refunded amount after the "退" prefix.
                    holder.setVisible(R.id.refund, true);
                    holder.setText(R.id.refund, "退" + MoneyFormatUtils.formatDecimal2(RefundRepository.getRefundNumByBillId(bill.getBillId())));
                } else {
                    holder.setGone(R.id.refund, true);
                }
            }
            // The badge only shows when the base discount is nonzero. The currency-side discount,
            // when it is nonzero, is the figure printed.
            if (bill.getDiscountNumber() != 0) {
                holder.setVisible(R.id.discount, true);
                double number;
                if (bill.getCurrencyDiscountNumber() != 0) {
                    number = bill.getCurrencyDiscountNumber();
                } else {
                    number = bill.getDiscountNumber();
                }
                holder.setText(R.id.discount, "惠" + MoneyFormatUtils.formatDecimal2(number));
            } else {
                holder.setGone(R.id.discount, true);
            }

            // Both lists fill the three fixed tag slots. The second-line check later reads
            // tag_one's visibility after this call has set it.
            TagViews.bindTagsThree(holder.findView(R.id.tag_one),
                    holder.findView(R.id.tag_two),
                    holder.findView(R.id.tag_three),
                    tagStrings,
                    tagColors);
            // The radio button tint follows night mode, even though the button is hidden a few
            // lines later.
            if (MyApplication.getInstance().isNightMode()) {
                ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            } else {
                ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            }
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView) holder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            // History rows never show the selection radio, so the icon takes its place.
            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);

            // A stored icon key wins. Otherwise the first character of the category name is drawn
            // as a font icon, for example "font:F" for "Food". When both are empty, the icon is
            // left untouched.
            if (!TextUtils.isEmpty(iconKey) && iconKey != null) {
                ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), iconKey);
            } else if (!TextUtils.isEmpty(categoryName)) {
                ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "font:" + categoryName.substring(0, 1));
            }

            // With the isFingerprintEnabled flag on, the remark becomes the title and the category
            // moves to the second line. The category subtitle is hidden when it equals "其他".
            if (MyApplication.getInstance().isFingerprintEnabled()) {
                if (TextUtils.isEmpty(bill.getRemark())) {
                    holder.setText(R.id.category, categoryName);
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setText(R.id.category, bill.getRemark());
                    if ("其他".equals(categoryName)) {
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setGone(R.id.remark, false);
                        holder.setText(R.id.remark, categoryName);
                    }
                }
            } else {
                // With the flag off, the category is the title and the remark, if any, is the
                // subtitle.
                holder.setText(R.id.category, categoryName);
                if (TextUtils.isEmpty(bill.getRemark())) {
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, bill.getRemark());
                }
            }
            // 报销
            if (bill.isReimbursement()) {
                // A finished reimbursement shows the summed reimbursed amount in end-state
                // colours. An open one shows the pending label in the pending colours.
                holder.setVisible(R.id.reimbursement, true);
                if (bill.isReimbursementEnd()) {
                    holder.setText(R.id.reimbursement, "报" + MoneyFormatUtils.formatDecimal2(ReimbursementAction.sumAmountByBillId(bill.getBillId())));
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

            // The cache key is the user id followed by the book id as text, so userId 12 and
            // bookId 3 give "123". When no name is found, the label is hidden.
            if (bill.getBookId() > 0 && AccountBookRepository.getBookNameCache().containsKey("" + bill.getUserId() + bill.getBookId())) {
                holder.setVisible(R.id.asset, true);
                holder.setText(R.id.asset, AccountBookRepository.getBookNameCache().get("" + bill.getUserId() + bill.getBookId()));
            } else {
                holder.setGone(R.id.asset, true);
            }
            // The displayed amount is always positive, and the sign comes from the category below.
            double count = Math.abs(bill.getCost());
            // For asset type 9 the plain absolute cost is used. Other asset types use either the
            // currency-side cost or the cost plus refunds.
            if (asset.getAssetType() != 9) {
                if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                    if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                        // The refunded amount is added back, so a cost of -50 with 20 refunded
                        // shows 70.
                        count = count + RefundRepository.getRefundAmount(bill);
                    }
                } else {
                    // A bill with currency info shows its currency-side cost, and its refunds are
                    // not added.
                    count = Math.abs(bill.getCurrencyCost());
                }
            }

            // The income parent category gets the income colour and a "+" sign. Every other
            // category gets the pay colour and a "-" sign.
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }
            // With no symbol, 12.5 prints as "-" plus the formatted amount. With a symbol such as
            // "$", it prints as "-$" plus the formatted amount.
            if (TextUtils.isEmpty(currencySymbol)) {
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(count));
                } else {
                    holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(count));
                }
            } else {
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    holder.setText(R.id.cost, "+" + currencySymbol + MoneyFormatUtils.formatMoney(count));
                } else {
                    holder.setText(R.id.cost, "-" + currencySymbol + MoneyFormatUtils.formatMoney(count));
                }
            }

            // 不计入统计或报销类型的账单，金额显示黑色
            if (bill.isNotIntoTotal() || bill.isReimbursement()) {
                // This runs after the income or pay colour is set, so excluded and reimbursement
                // bills always end up black.
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            }

            // The listener is rebound on every bind, so a recycled row opens the bill it currently
            // shows.
            holder.findView(R.id.bill_layout).setOnClickListener(v -> onBillItemClick(bill, v));

        } else if (o instanceof TransferInfo) {

            // Transfer rows have no creator, refund or discount badges.
            holder.setGone(R.id.create_user, true);
            holder.setGone(R.id.refund, true);
            holder.setGone(R.id.discount, true);
            // Wider cap because the asset view carries the fee or discount text here.
            assetView.setMaxWidth(ConvertUtils.dp2px(200.0F));

            TransferInfo transferInfo = (TransferInfo) o;
            String categoryName;
            // The type decides the title and icon. Each known type tries the user-chosen common
            // icon under a fixed key before falling back to a bundled drawable name.
            switch (transferInfo.getType()) {
                case 1:
                    // The text depends on which end this list's asset is. As the source, it names
                    // the destination. Otherwise it names the source. An unknown asset name leaves
                    // the generic label.
                    if (transferInfo.getFromAssetId() == asset.getAssetId()) {
                        if (AssetRepository.getAssetNameMap().containsKey(transferInfo.getToAssetId())) {
                            categoryName = "转出到「" + AssetRepository.getAssetNameMap().get(transferInfo.getToAssetId()) + "」";
                        } else {
                            categoryName = "转账";
                        }
                        // CommonIconAction.urlMap holds user-chosen icons. A missing key uses the
                        // built-in transfer-out drawable.
                        if (CommonIconAction.urlMap.containsKey(3)) {
                            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(3));
                        } else {
                            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_transfer_out");
                        }
                    } else {
                        if (AssetRepository.getAssetNameMap().containsKey(transferInfo.getFromAssetId())) {
                            categoryName = "从「" + AssetRepository.getAssetNameMap().get(transferInfo.getFromAssetId()) + "」转入";
                        } else {
                            categoryName = "转账";
                        }
                        if (CommonIconAction.urlMap.containsKey(2)) {
                            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(2));
                        } else {
                            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_transfer_in");
                        }
                    }

                    break;

                case 2:
                    // Type 2 repeats the source/destination check with the repayment wording. Its
                    // icon is the same for both directions.
                    if (asset.getAssetId() == transferInfo.getFromAssetId()) {
                        if (AssetRepository.getAssetNameMap().containsKey(transferInfo.getToAssetId())) {
                            categoryName = "还款到「" + AssetRepository.getAssetNameMap().get(transferInfo.getToAssetId()) + "」";
                        } else {
                            categoryName = "还款";
                        }
                    } else {
                        if (AssetRepository.getAssetNameMap().containsKey(transferInfo.getFromAssetId())) {
                            categoryName = "从「" + AssetRepository.getAssetNameMap().get(transferInfo.getFromAssetId()) + "」还款";
                        } else {
                            categoryName = "还款";
                        }
                    }
                    if (CommonIconAction.urlMap.containsKey(4)) {
                        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(4));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_data_repayment");
                    }
                    break;

                case 4:
                    // Type 4 names the asset found under toAssetId, whichever side this list is
                    // on.
                    if (AssetRepository.getAssetNameMap().containsKey(transferInfo.getToAssetId())) {
                        categoryName = "从「" + AssetRepository.getAssetNameMap().get(transferInfo.getToAssetId()) + "」收款";
                    } else {
                        categoryName = "收款";
                    }
                    if (CommonIconAction.urlMap.containsKey(5)) {
                        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(5));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_data_collection");
                    }
                    break;

                case 3:
                    // Type 3 also names toAssetId, with its own wording.
                    if (AssetRepository.getAssetNameMap().containsKey(transferInfo.getToAssetId())) {
                        categoryName = "借出到「" + AssetRepository.getAssetNameMap().get(transferInfo.getToAssetId()) + "」";
                    } else {
                        categoryName = "借出";
                    }
                    if (CommonIconAction.urlMap.containsKey(6)) {
                        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(6));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_data_jiechu");
                    }
                    break;

                case 5:
                    // Type 5 uses toAssetId with the borrow-in wording.
                    if (AssetRepository.getAssetNameMap().containsKey(transferInfo.getToAssetId())) {
                        categoryName = "从「" + AssetRepository.getAssetNameMap().get(transferInfo.getToAssetId()) + "」借入";
                    } else {
                        categoryName = "借入";
                    }
                    if (CommonIconAction.urlMap.containsKey(7)) {
                        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(7));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_data_jieru");
                    }
                    break;

                // Unlisted types get the generic transfer label. This branch sets no icon.
                default:
                    categoryName = "转账";
                    break;
            }
            // The same title and subtitle swap as for bills, but with no "其他" exception.
            if (MyApplication.getInstance().isFingerprintEnabled()) {
                if (TextUtils.isEmpty(transferInfo.getRemark())) {
                    holder.setText(R.id.category, categoryName);
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setText(R.id.category, transferInfo.getRemark());
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, categoryName);
                }
            } else {
                holder.setText(R.id.category, categoryName);
                if (TextUtils.isEmpty(transferInfo.getRemark())) {
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, transferInfo.getRemark());
                }
            }

            // Transfers carry their own has-file flag instead of a file table lookup.
            if (transferInfo.isHasFile()) {
                holder.setVisible(R.id.has_file_tag, true);
            } else {
                holder.setGone(R.id.has_file_tag, true);
            }

            // Transfers never show tags or a reimbursement badge, and the amount is always black.
            holder.setGone(R.id.tag_one, true);
            holder.setGone(R.id.tag_two, true);
            holder.setGone(R.id.tag_three, true);
            holder.setGone(R.id.reimbursement, true);
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));

            double cost;
            // Type 1 shows cost when this asset is the source. Every other type shows cost when
            // this asset is the destination. The other side sees anotherCost, which holds the
            // counterpart amount.
            if (transferInfo.getType() == 1) {
                if (asset.getAssetId() == transferInfo.getFromAssetId()) {
                    cost = transferInfo.getCost();
                } else {
                    cost = transferInfo.getAnotherCost();
                }
            } else {
                if (asset.getAssetId() == transferInfo.getToAssetId()) {
                    cost = transferInfo.getCost();
                } else {
                    cost = transferInfo.getAnotherCost();
                }
            }

            // A zero counterpart amount falls back to cost. For example, with cost 100 and
            // anotherCost 0, the receiving side shows 100.
            if (cost == 0) {
                cost = transferInfo.getCost();
            }
            // No sign is added to transfer amounts.
            String costInfo = MoneyFormatUtils.formatMoney(cost);
            // 是否有手续费
            if (transferInfo.getServiceCharge() != 0) {
                // A nonzero service charge takes over the asset view: a positive charge shows as a
                // fee with a minus, and a negative one as a discount shown as its absolute value.
                holder.setVisible(R.id.asset, true);
                String serviceCharge = MoneyFormatUtils.formatMoney(Math.abs(transferInfo.getServiceCharge()));
                if (transferInfo.getServiceCharge() > 0) {
                    if (TextUtils.isEmpty(currencySymbol)) {
                        holder.setText(R.id.asset, "手续费：-" + serviceCharge);
                    } else {
                        holder.setText(R.id.asset, "手续费：-" + currencySymbol + serviceCharge);
                    }
                } else {
                    if (TextUtils.isEmpty(currencySymbol)) {
                        holder.setText(R.id.asset, "优惠：" + serviceCharge);
                    } else {
                        holder.setText(R.id.asset, "优惠：" + currencySymbol + serviceCharge);
                    }
                }
                // Only the source side adds the charge. With cost 100, a charge of 2 shows 102,
                // and a charge of -2 shows 98. The destination still shows 100.
                if (asset.getAssetId() == transferInfo.getFromAssetId()) {
                    costInfo = MoneyFormatUtils.formatMoney(cost + transferInfo.getServiceCharge());
                }
                // The symbol prefix rule is the same as for bills, but without a sign.
                if (TextUtils.isEmpty(currencySymbol)) {
                    holder.setText(R.id.cost, costInfo);
                } else {
                    holder.setText(R.id.cost, currencySymbol + costInfo);
                }
            } else {
                // With no charge, the asset view is hidden and the chosen cost prints as is.
                holder.setGone(R.id.asset, true);
                if (TextUtils.isEmpty(currencySymbol)) {
                    holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(cost));
                } else {
                    holder.setText(R.id.cost, currencySymbol + MoneyFormatUtils.formatMoney(cost));
                }
            }

            // The shared styling below matches the bill branch so recycled rows look the same.
            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView) holder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));

            // Transfer taps are routed by type in onTransferItemClick.
            holder.findView(R.id.bill_layout).setOnClickListener(v -> onTransferItemClick(transferInfo, v));
        } else if (o instanceof ReimbOrRefund) {
            // Reimbursement or refund rows: a fixed title, an optional remark, and no badges, tags
            // or file icon.
            holder.setGone(R.id.create_user, true);
            holder.setGone(R.id.refund, true);
            holder.setGone(R.id.discount, true);

            ReimbOrRefund reimbOrRefund = (ReimbOrRefund) o;
            // Type 1 gets the reimbursement label and icon. Every other type gets the refund label
            // and icon.
            if (reimbOrRefund.getType() == 1) {
                // 报销
                holder.setText(R.id.category, "报销到账");
                if (CommonIconAction.urlMap.containsKey(8)) {
                    ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(8));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_data_baoxiao");
                }
            } else {
                holder.setText(R.id.category, "退款");
                if (CommonIconAction.urlMap.containsKey(9)) {
                    ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(9));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_refund");
                }
            }
            // The remark is the only second-line text these rows can have.
            if (TextUtils.isEmpty(reimbOrRefund.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, reimbOrRefund.getRemark());
            }

            // These rows have no attachments, so the file icon and its tap target stay hidden.
            holder.setGone(R.id.has_file_tag, true);
            holder.setGone(R.id.tag_one, true);
            holder.setGone(R.id.tag_two, true);
            holder.setGone(R.id.tag_three, true);
            holder.setGone(R.id.reimbursement, true);
            holder.setGone(R.id.asset, true);
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            // Without a symbol the amount is getNum(). With a symbol the row shows getAssetNum(),
            // so the figure changes along with the prefix.
            if (TextUtils.isEmpty(currencySymbol)) {
                holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(reimbOrRefund.getNum()));
            } else {
                holder.setText(R.id.cost, currencySymbol + MoneyFormatUtils.formatMoney(reimbOrRefund.getAssetNum()));
            }

            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView) holder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));

            // The tap opens the linked bill, or the bill list when several bills are linked.
            holder.findView(R.id.bill_layout).setOnClickListener(v -> onReimbItemClick(reimbOrRefund, v));
        } else if (o instanceof StockInfo) {
            // Stock trade rows: a title built from the trade kind and the stock name, and a signed
            // total.
            holder.setGone(R.id.create_user, true);
            holder.setGone(R.id.refund, true);
            holder.setGone(R.id.discount, true);

            StockInfo stockInfo = (StockInfo) o;
            // Type 2 uses the buy or income prefix and the stock-in icon. Other types use the sell
            // or loss prefix and the stock-out icon. isAutoIncome picks the second word of each
            // pair.
            if (stockInfo.getType() == 2) {
                // 买入
                if (stockInfo.isAutoIncome()) {
                    // The stock name comes from the id-to-name map of stock assets.
                    holder.setText(R.id.category, "收益-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                } else {
                    holder.setText(R.id.category, "买入-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                }
                if (CommonIconAction.urlMap.containsKey(10)) {
                    ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(10));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_stock_in");
                }
            } else {
                if (stockInfo.isAutoIncome()) {
                    holder.setText(R.id.category, "亏损-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                } else {
                    holder.setText(R.id.category, "卖出-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                }
                if (CommonIconAction.urlMap.containsKey(11)) {
                    ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(11));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_stock_out");
                }
            }
            // The remark is the only second-line text for trades.
            if (TextUtils.isEmpty(stockInfo.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, stockInfo.getRemark());
            }
            holder.setGone(R.id.has_file_tag, true);
            holder.setGone(R.id.tag_one, true);
            holder.setGone(R.id.tag_two, true);
            holder.setGone(R.id.tag_three, true);
            holder.setGone(R.id.reimbursement, true);
            holder.setGone(R.id.asset, true);
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));

            // Type 2 is shown as money out in the pay colour, and other types as money in.
            if (stockInfo.getType() == 2) {
                double totalCost;
                if (stockInfo.getTotalCost() != 0) {
                    totalCost = stockInfo.getTotalCost();
                } else {
                    // Without a stored total, the total is num × cost plus the charge. For
                    // example, 10 × 2.5 + 1 = 26.
                    totalCost = stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge();
                }
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                if (TextUtils.isEmpty(currencySymbol)) {
                    holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(totalCost));
                } else {
                    holder.setText(R.id.cost, "-" + currencySymbol + MoneyFormatUtils.formatMoney(totalCost));
                }
            } else {
                double totalCost;
                if (stockInfo.getTotalCost() != 0) {
                    totalCost = stockInfo.getTotalCost();
                } else {
                    // For the other types, the charge is subtracted: 10 × 2.5 − 1 = 24.
                    totalCost = stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge();
                }
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(totalCost));

                // This symbol-aware text replaces the plain text set just above.
                if (TextUtils.isEmpty(currencySymbol)) {
                    holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(totalCost));
                } else {
                    holder.setText(R.id.cost, "+" + currencySymbol + MoneyFormatUtils.formatMoney(totalCost));
                }
            }

            // The same shared styling as the other row kinds.
            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView) holder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));

            // The tap opens the stock edit screen that matches the holding's kind.
            holder.findView(R.id.bill_layout).setOnClickListener(v -> onStockItemClick(stockInfo, v));
        }

        // The second line shows when the time setting is on or when any of its views is visible.
        // Every branch above must therefore have set those visibilities before this check.
        if (SettingAction.isShowBillTime() ||
                holder.findView(R.id.has_file_tag).getVisibility() != View.GONE ||
                holder.findView(R.id.tag_one).getVisibility() != View.GONE ||
                holder.findView(R.id.create_user).getVisibility() != View.GONE ||
                holder.findView(R.id.remark).getVisibility() != View.GONE) {
            holder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.second_layout).setVisibility(View.GONE);
        }

        // getItemCount() is the item count including the header. A value of 2 means a single data row, which
        // gets the one-piece background; otherwise the first, last and middle rows get their own
        // shapes.
        if (getItemCount() == 2) {
            // Single row: one fully rounded shape.
            holder.setBackgroundResource(R.id.total_layout, R.drawable.shape_bg_main_bill_one);
        } else {
            // The first data row gets the top shape, the last row the bottom shape, and any row
            // between them the middle shape.
            if (holder.getLayoutPosition() == 1) {
                holder.setBackgroundResource(R.id.total_layout, R.drawable.shape_bg_main_bill_top);
            } else if (holder.getLayoutPosition() == getItemCount() - 1) {
                holder.setBackgroundResource(R.id.total_layout, R.drawable.shape_bg_main_bill_bottom);
            } else {
                holder.setBackgroundResource(R.id.total_layout, R.drawable.shape_bg_main_bill_middle);
            }
        }

        // The divider is hidden under the last row only.
        if (holder.getLayoutPosition() == getItemCount() - 1) {
            holder.setGone(R.id.line, true);
        } else {
            holder.setVisible(R.id.line, true);
        }
        // Single-line mode is restored after all text is set, undoing the change made at the start
        // of convert.
        category.setSingleLine(true);

        // The date/file strip is tappable when there is a time to edit or a file to preview.
        if (holder.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE ||
                SettingAction.isShowBillTime()) {
            holder.setVisible(R.id.file_click_layout, true);
            if (holder.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE) {
                // The paperclip's own listener opens the preview directly. It is only bound while
                // the icon is visible.
                holder.findView(R.id.has_file_tag).setOnClickListener(view -> onFileTagClick(o, holder, view));
            }
        } else {
            holder.setGone(R.id.file_click_layout, true);
        }
        // The strip's listener is rebound on every bind, so it always carries this row's time and
        // item.
        holder.findView(R.id.file_click_layout).setOnClickListener(v -> {
            onDateLayoutClick(time, o, holder, v);
        });
    }

    /**
     * The listener runs first, and then the bill detail screen opens for the bill's own user and
     * id.
     */
    private void onBillItemClick(Bill bill, View v) {
        if (listener != null) {
            listener.onBillClick(bill);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("userId", bill.getUserId());
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
    }

    /**
     * Types 1, 2, 4, and 3 or 5 each open their own screen. Any other type does nothing. Types
     * other than 1 pass toAssetId as the asset.
     */
    private void onTransferItemClick(TransferInfo transferInfo, View v) {
        if (transferInfo.getType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("transferId", transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), TransferEditActivity.class, bundle);
        } else if (transferInfo.getType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            // The transfer id is narrowed to int for the lendId extra.
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), RepaymentActivity.class, bundle);
        } else if (transferInfo.getType() == 4) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), CollectionActivity.class, bundle);
        } else if (transferInfo.getType() == 3 ||
                transferInfo.getType() == 5) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), LendAddActivity.class, bundle);
        }
    }

    /**
     * More than one linked bill opens the bill list with all ids. A null list, an empty list or a
     * single id opens one bill's detail screen.
     */
    private void onReimbItemClick(ReimbOrRefund reimbOrRefund, View view) {
        if (reimbOrRefund.getBillIds() != null && reimbOrRefund.getBillIds().size() > 1) {
            long[] billIds = new long[reimbOrRefund.getBillIds().size()];
            for (int i = 0; i < reimbOrRefund.getBillIds().size(); i++) {
                // Each Long is unboxed into the primitive array that Bundle.putLongArray needs.
                billIds[i] = reimbOrRefund.getBillIds().get(i);
            }
            Bundle bundle = new Bundle();
            bundle.putLongArray("ids", billIds);
            ActivityLauncher.startActivityWithExtras(getContext(), CommonBillListActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            // The single-bill path uses the current user's id, not an id stored on the record.
            bundle.putInt("userId", MyApplication.getInstance().getCurrentUser().getId());
            bundle.putLong("billId", reimbOrRefund.getBillId());
            ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
        }
    }

    /**
     * The stock holding is looked up so the matching edit screen opens. Every path passes the same
     * two ids.
     */
    private void onStockItemClick(StockInfo stockInfo, View view) {
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
        // A holding of asset type 20 that is monetary opens the monetary form.
        if (stockAsset != null && stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
            // 货币基金
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddMonetaryStockInfoActivity.class, bundle);
        } else if (stockAsset != null && stockAsset.getAssetType() == 25) {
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
     * The popup is anchored to the row's paperclip and receives the whole item.
     */
    private void onFileTagClick(Object o, BaseViewHolder holder, View view) {
        ImagePreviewPopup imagePreviewPopup = new ImagePreviewPopup(getContext());
        imagePreviewPopup.show(o, holder.findView(R.id.has_file_tag));

    }

    /**
     * The strip's tap depends on the time setting at tap time, not at bind time. When the setting
     * is on it edits the time, and when it is off it opens the attachment preview.
     */
    private void onDateLayoutClick(long time, Object o, BaseViewHolder holder, View view) {
        if (SettingAction.isShowBillTime()) {
            // 选择时间
            ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(time, false, true);
            dialog.setDateSelectListener(
                    (tag, date) -> {
                        saveEditedTime(o, tag, date);
                    });
            // The adapter's context must be an AppCompatActivity, because the dialog needs its
            // support fragment manager.
            dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choiceStartDate");
        } else {
            // 附件
            ImagePreviewPopup imagePreviewPopup = new ImagePreviewPopup(getContext());
            // Same preview as tapping the paperclip directly.
            imagePreviewPopup.show(o, holder.findView(R.id.has_file_tag));
        }
    }

    /**
     * 保存编辑的时间
     */
    private static void saveEditedTime(Object o, String tag, long date) {
        // Writes the picked time back through each kind's storage call. It does not refresh the
        // list itself.
        if (o instanceof Bill) {
            Bill bill = (Bill) o;
            bill.setTime(date);
            // The in-memory Bill is changed before the save, so a rebind shows the new time even
            // before the list reloads.
            BillDao.saveBill(bill, true);
        } else if (o instanceof TransferInfo) {
            TransferInfo transferInfo = (TransferInfo) o;
            // Type 1 updates the transfer table. Every other transfer type updates the lend
            // record's time.
            if (transferInfo.getType() == 1) {
                TransferDao.updateTransferTime(transferInfo.getTransferId(), date);
            } else {
                LendDao.updateLendOutTime(transferInfo.getTransferId(), date);
            }
        } else if (o instanceof ReimbOrRefund) {
            // Reimbursement and refund rows only show a toast, and nothing is saved.
            ToastUtils.showShort("暂不支持编辑报销退款记录");
        } else {
            // Any remaining item is treated as a StockInfo. The field written matches the one
            // convert reads: doTime for type 2 and endTime otherwise.
            StockInfo stockInfo = (StockInfo) o;
            if (stockInfo.getType() == 2) {
                stockInfo.setDoTime(date);
                StockInfoDb.saveAndSync(stockInfo);
            } else {
                stockInfo.setEndTime(date);
                StockInfoDb.saveAndSync(stockInfo);
            }
        }
    }



    /**
     * Implemented by the host screen to hear about bill taps. It is called before the detail
     * screen opens.
     */
    public interface OnBillClickListener {
        void onBillClick(Bill bill);
    }
}
