/*
 * Backs a pager of quick-entry pages: expense categories, income categories, transfer, debt,
 * refund and reimbursement. Page order comes from the tab-name list of TabWeightAction:
 * getItemViewType turns the name at each position into a type, and onCreateViewHolder inflates the
 * matching layout. The adapter, not the holders, keeps all form state: chosen categories, transfer
 * and debt accounts, typed amount and fee, and picked bills. Any notify call redraws a page from
 * these fields, and the host reads results back through getters. The transfer and debt pages cache
 * some bound views so amount changes redraw in place. Popups and dialogs report choices through
 * private callbacks that update state, views and listeners.
 */
package com.welrovel.bill.adapter.auto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.TabWeightAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.BillChoiceDialog;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.popup.AssetChoicePopup;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

import skin.support.content.res.SkinCompatResources;

/**
 * 快速记账分类选择Pager Adapter
 */
public class AutoCategoryPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static float ITEM_SCALE = 0.75f;

    /**
     * Page count supplied by the caller and returned as is by getItemCount. Every position below
     * it needs an entry in the tab-name list, because getItemViewType reads that list by position.
     */
    private int itemCount;

    /**
     * View-type codes. typeFromName and typeName translate between these codes and the tab names,
     * and indexOfType turns a code into a pager position.
     */
    private static final int TYPE_PAY = 1; // 支出
    private static final int TYPE_INCOME = 2; // 收入
    private static final int TYPE_TRANSFER = 3; // 转账
    private static final int TYPE_LEND = 4; // 债务
    private static final int TYPE_REFUND = 5; // 退款
    private static final int TYPE_REIMBURSE = 6; // 报销

    private Context context;
    // 支出、收入分类选择
    private int selectedPayCategory = -1;
    /**
     * Here and in selectedPayCategory above, -1 means no choice. The first expense bind then picks
     * the first visible parent and leaves the child at -1.
     */
    private int selectedPayChild = -1;
    /**
     * -1 means unset. The first income bind sets both this and selectedIncomeChild to the first
     * available id, so for income the child id is the same as the tapped grid item.
     */
    private int selectedIncomeCategory = -1;
    private int selectedIncomeChild = -1;

    // 转账数据
    private Asset fromAsset; // 转出账户
    private Asset toAsset; // 转入账户
    /**
     * Amount typed by the user. setTransferAmount also copies it into totalAmount, so the transfer
     * page and the debt page always show the same figure.
     */
    private double transferAmount; // 转账总额
    /**
     * Fee. In transfer mode 0 it is added to what leaves the source; in mode 1 it is taken from
     * what reaches the destination.
     */
    private double extraAmount; // 额外费用

    /**
     * Views cached from the last transfer-page bind so refreshTransferAmounts can redraw without a
     * full rebind. They stay null until that page is first bound.
     */
    private TextView transferReduceView;
    private TextView transferAddView;
    private LinearLayout radioGroupLayout;
    private TextView radioOneView;
    private TextView transferRadioTwoText;
    /**
     * Repayment row and check box. updateRepaymentVisibility dereferences both, so it may only run
     * after the transfer page has been bound at least once.
     */
    private LinearLayout repaymentLayout;
    private CheckBox repaymentCheck;

    // 退款数据
    private Bill selectedBill;
    /**
     * Bills picked on the reimbursement page. Only the first one is drawn, and unlike
     * setSelectedBill the setter does not trigger a redraw.
     */
    private List<Bill> selectedBills;
    private OnRefreshListener refreshListener;
    /**
     * Check box of the last bound reimbursement page. While it is null, isEndReimbursementChecked
     * reports false and setEndReimbursementChecked does nothing.
     */
    private CheckBox endReimbursementCheck;

    // 债务 还款
    private Asset payAsset; // 收支账户
    /**
     * Debt-page amount in the typed unit. refreshLendAmounts divides it by the currency factor of
     * the pay account for that account's side only.
     */
    private double totalAmount; // 总金额
    private Asset lendAsset; // 债务账户
    private TextView lendReduceView; // 债务减少金额
    private TextView assetReduceView; // 账户减少金额
    /**
     * Each bindLendAsset sets this to 1 or 3. Only the repayment button sets 2 or 4, so any rebind
     * of the debt page brings a chosen 2 or 4 back to 1 or 3.
     */
    private int lendMode; // 1:借出 2:收款 3:借入 4:还款
    /**
     * Debt page's check box. It is null before that page is bound, and then isGeneralBillChecked
     * returns false and setGeneralBillChecked is ignored.
     */
    private CheckBox generalBillCheck;

    private long bookId;

    private OnBillSelectListener billSelectListener;

    private OnCategorySelectListener categorySelectListener;

    private OnLendTypeListener lendTypeListener;

    /**
     * Root view of each page, stored at its tab index when inflated and exposed through
     * getItemViews. A slot stays null until its page has been created.
     */
    private View[] itemViews = new View[6];

    /**
     * Only stores its arguments. Categories, accounts and bills are read later, each time a page
     * is bound.
     */
    public AutoCategoryPagerAdapter(int itemCount, long bookId, Context context) {
        this.context = context;
        this.bookId = bookId;
        this.itemCount = itemCount;
    }

    /**
     * Inflates the layout for the view type and records its root in itemViews at the type's tab
     * index. Reimbursement reuses the refund layout and holder, so later code tells those two
     * pages apart through getItemViewType.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 支出
        if (viewType == TYPE_PAY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_pay_category, parent, false);
            itemViews[indexOfType(viewType)] = view;
            return new ParentTypeViewHolder(view);
        }
        // 收入
        if (viewType == TYPE_INCOME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_income_category, parent, false);
            itemViews[indexOfType(viewType)] = view;
            return new IncomeTypeViewHolder(view);
        }
        // 转账
        if (viewType == TYPE_TRANSFER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_transfer, parent, false);
            itemViews[indexOfType(viewType)] = view;
            return new TransferViewHolder(view);
        }
        //债务
        if (viewType == TYPE_LEND) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_add_lend, parent, false);
            itemViews[indexOfType(viewType)] = view;
            return new LendViewHolder(view);
        }
        // 退款
        if (viewType == TYPE_REFUND) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_add_refund, parent, false);
            itemViews[indexOfType(viewType)] = view;
            return new RefundViewHolder(view);
        }
        // 报销
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_add_refund, parent, false);
        // Every code typeFromName can return except the five handled above is TYPE_REIMBURSE, so
        // this path gives the reimbursement page a refund-style holder.
        itemViews[indexOfType(viewType)] = view;
        return new RefundViewHolder(view);
    }

    /**
     * Each bind rebuilds the page from adapter fields and reattaches all click listeners. The
     * transfer, debt and reimbursement branches also repoint the cached view fields at this
     * holder, so the last bound holder is the one that later in-place updates write to.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 支出分类
        if (holder instanceof ParentTypeViewHolder) {
            // A six-column grid with a new child adapter on every bind. onPayChildChanged receives
            // that adapter's child picks.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
            ((ParentTypeViewHolder) holder).parentTypeList.setLayoutManager(gridLayoutManager);
            AutoCategoryMultiAdapter adapter = new AutoCategoryMultiAdapter(false, this::onPayChildChanged);
            adapter.setBookId(bookId);
            // An item of type 1 takes one of the six columns and every other item type spans the
            // full row of six.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = adapter.getItemType(adapter.getData(), position);
                    // 类型为1的项占一格，其余占满一行
                    if (itemType == 1) {
                        return 1;
                    }
                    return 6;
                }
            });
            // The click handler receives this child adapter so it can reselect and reload the same
            // list after a parent tap.
            adapter.setOnItemClickListener((quickAdapter, view, clickPosition) -> onPayCategoryClick(adapter, quickAdapter, view, clickPosition));
            ((ParentTypeViewHolder) holder).parentTypeList.setAdapter(adapter);
            // 加载可用的数据
            List<Integer> ids = new ArrayList<>(ParentCategoryActions.categoryIds);
            // 隐藏账本分类
            if (ParentCategoryActions.categoryIdsByHideBook.get(bookId) != null) {
                // Works on the copy made above, so removing the ids listed for this book in
                // categoryIdsByHideBook leaves the shared category list as it was.
                ids.removeAll(ParentCategoryActions.categoryIdsByHideBook.get(bookId));
            }
            // A default is chosen only when nothing is selected, so a value set through
            // setPayCategory survives rebinds unchanged. If no parent remains after filtering, the
            // selection stays -1.
            if (selectedPayCategory == -1 && !ids.isEmpty()) {
                selectedPayCategory = ids.get(0);
                selectedPayChild = -1;
            }
            adapter.setSelectedParentId(selectedPayCategory);
            adapter.setSelectedChildId(selectedPayChild);
            // The list is loaded after the selection is set because loadPayCategories places the
            // extra entry next to the row of selectedPayCategory.
            loadPayCategories(adapter);
        } else if (holder instanceof IncomeTypeViewHolder) { // 收入分类
            // Same grid setup as the expense page, but the child adapter is created in income mode
            // and reports child picks to onIncomeChildChanged.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
            ((IncomeTypeViewHolder) holder).incomeTypeList.setLayoutManager(gridLayoutManager);
            AutoCategoryMultiAdapter adapter = new AutoCategoryMultiAdapter(true, this::onIncomeChildChanged);
            adapter.setBookId(bookId);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = adapter.getItemType(adapter.getData(), position);
                    // 类型为1的项占一格，其余占满一行
                    if (itemType == 1) {
                        return 1;
                    }
                    return 6;
                }
            });
            adapter.setOnItemClickListener((quickAdapter, view, clickPosition) -> onIncomeCategoryClick(adapter, quickAdapter, view, clickPosition));
            ((IncomeTypeViewHolder) holder).incomeTypeList.setAdapter(adapter);
            // 加载可用的数据
            List<Integer> ids = ChildCategoryHelper.listAvailableIds(bookId, CategoryDefaults.INCOME_CATEGORY_ID);
            // The key is the book id followed by the character 9; for book 12 it is "129". The
            // same key is built in loadIncomeCategories.
            String hideBookKey = bookId + "9";
            if (ChildCategoryHelper.hideBookKeyToIds.get(hideBookKey) != null) {
                ids.removeAll(ChildCategoryHelper.hideBookKeyToIds.get(hideBookKey));
            }
            // Both fields get the first id, matching what onIncomeCategoryClick does for a tap.
            // The listener is not called for this default.
            if (selectedIncomeCategory == -1 && !ids.isEmpty()) {
                selectedIncomeCategory = ids.get(0);
                selectedIncomeChild = ids.get(0);
            }
            adapter.setSelectedParentId(selectedIncomeCategory);
            adapter.setSelectedChildId(selectedIncomeChild);
            loadIncomeCategories(adapter);
        } else if (holder instanceof TransferViewHolder) { // 转账分类
            // The click handlers capture this holder, so the popups later write the chosen
            // accounts straight into its views.
            TransferViewHolder transferViewHolder = (TransferViewHolder) holder;
            // 选择转出账户 取最上层的账户
            transferViewHolder.choiceFromAsset.setOnClickListener(v -> showFromAssetChoice(holder, v));
            // 选择转入账户 取最上层的账户
            transferViewHolder.choiceToAsset.setOnClickListener(v -> showToAssetChoice(holder, v));
            // 交换转入转出账户
            transferViewHolder.checkAsset.setOnClickListener(v -> onCheckAssetClick(holder, v));

            // Cached for refreshTransferAmounts. Both labels start hidden and are shown below only
            // when their amount is non-zero.
            transferReduceView = transferViewHolder.reduceNum;
            transferAddView = transferViewHolder.addNum;
            transferReduceView.setVisibility(View.GONE);
            transferViewHolder.addNum.setVisibility(View.GONE);

            // The mode is a stored setting that onRepaymentRadioChanged writes. Mode 0 adds the
            // fee to what leaves the source; mode 1 takes it from what arrives.
            int transferMode = SettingAction.getTransferMode();
            // 加载关联账户
            if (fromAsset != null) {
                transferViewHolder.fromAssetName.setText(fromAsset.getAssetName());
                transferViewHolder.fromAssetNum.setVisibility(View.VISIBLE);
                transferViewHolder.fromAssetNum.setText("余额：" + MoneyFormatUtils.formatDecimal2(fromAsset.getAssetNumber()));
                ImageUtils.setIconImageForVip(context, transferViewHolder.fromAssetIcon, fromAsset.getCurrentIcon());
            } else {
                transferViewHolder.fromAssetName.setText("");
                transferViewHolder.fromAssetNum.setVisibility(View.GONE);
                transferViewHolder.fromAssetIcon.setImageResource(R.mipmap.ic_no_asset);
                transferViewHolder.fromAssetIcon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
            }
            // Source side: with 100 typed and a fee of 5, mode 0 shows -105 and mode 1 shows -100.
            // A zero total hides the label.
            if (transferMode == 0) {
                if (transferAmount + extraAmount != 0) {
                    transferViewHolder.reduceNum.setVisibility(View.VISIBLE);
                    transferViewHolder.reduceNum.setText("-" + MoneyFormatUtils.formatMoney(transferAmount + extraAmount));
                } else {
                    transferViewHolder.reduceNum.setVisibility(View.GONE);
                }
            } else {
                if (transferAmount != 0) {
                    transferViewHolder.reduceNum.setVisibility(View.VISIBLE);
                    transferViewHolder.reduceNum.setText("-" + MoneyFormatUtils.formatMoney(transferAmount));
                } else {
                    transferViewHolder.reduceNum.setVisibility(View.GONE);
                }
            }
            if (toAsset != null) {
                transferViewHolder.toAssetName.setText(toAsset.getAssetName());
                transferViewHolder.toAssetNum.setVisibility(View.VISIBLE);
                transferViewHolder.toAssetNum.setText("余额：" + MoneyFormatUtils.formatDecimal2(toAsset.getAssetNumber()));
                ImageUtils.setIconImageForVip(context, transferViewHolder.toAssetIcon, toAsset.getCurrentIcon());
            } else {
                transferViewHolder.toAssetName.setText("");
                transferViewHolder.toAssetNum.setVisibility(View.GONE);
                transferViewHolder.toAssetIcon.setImageResource(R.mipmap.ic_no_asset);
                transferViewHolder.toAssetIcon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
            }
            // Destination side: with the same 100 and 5, mode 0 shows +100 and mode 1 shows +95.
            // Mode 1 clamps at zero, so a fee of 120 hides the label instead of showing a negative
            // amount.
            double addNum = 0;
            if (transferMode == 0) {
                addNum = transferAmount;
            } else {
                addNum = transferAmount - extraAmount;
                if (addNum < 0) {
                    addNum = 0;
                }
            }
            if (addNum != 0) {
                transferViewHolder.addNum.setVisibility(View.VISIBLE);
                transferViewHolder.addNum.setText("+" + MoneyFormatUtils.formatMoney(addNum));
            } else {
                transferViewHolder.addNum.setVisibility(View.GONE);
            }
            // These cached views are what refreshTransferAmounts and updateRepaymentVisibility use
            // afterwards.
            radioGroupLayout = transferViewHolder.radioLayout;
            radioOneView = transferViewHolder.radioOneText;
            transferRadioTwoText = transferViewHolder.radioTwoText;
            repaymentCheck = transferViewHolder.setRepayment;
            repaymentLayout = transferViewHolder.setRepaymentLayout;
            // 设置按钮颜色
            if (MyApplication.getInstance().isNightMode()) {
                transferViewHolder.radioOne.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.black)));
                transferViewHolder.radioTwo.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.black)));
                transferViewHolder.setRepayment.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.black)));
            } else {
                transferViewHolder.radioOne.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.colorPrimary)));
                transferViewHolder.radioTwo.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.colorPrimary)));
                transferViewHolder.setRepayment.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.colorPrimary)));
            }
            // 设置额外费用
            if (extraAmount != 0) {
                // The fee choice is shown only when a fee exists. Each radio text fills
                // transfer_info with what leaves, what arrives and the fee for its mode; for 100
                // and 5 that is 105/100/5 for mode 0 and 100/95/5 for mode 1.
                transferViewHolder.radioLayout.setVisibility(View.VISIBLE);
                transferViewHolder.radioOneText.setText(LitePalApplication.getContext()
                        .getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(transferAmount + extraAmount), MoneyFormatUtils.formatDecimal2(transferAmount), MoneyFormatUtils.formatDecimal2(extraAmount)));
                transferViewHolder.radioTwoText.setText(LitePalApplication.getContext()
                        .getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(transferAmount), MoneyFormatUtils.formatDecimal2(transferAmount - extraAmount), MoneyFormatUtils.formatDecimal2(extraAmount)));
            } else {
                transferViewHolder.radioLayout.setVisibility(View.GONE);
            }
            // Must run after repaymentLayout and repaymentCheck are cached above, because it
            // dereferences both.
            updateRepaymentVisibility();
            // The saved mode is checked before the listener is attached, so the first bind of a
            // new holder does not write the setting back.
            if (transferMode == 0) {
                transferViewHolder.radioOne.setChecked(true);
            } else {
                transferViewHolder.radioTwo.setChecked(true);
            }
            transferViewHolder.radioGroup.setOnCheckedChangeListener((group, checkedId) -> onRepaymentRadioChanged(group, checkedId));
        } else if (holder instanceof LendViewHolder) { // 债务分类
            // The handlers capture this holder. The account choosers and the two mode buttons then
            // update its views directly and call refreshLendAmounts.
            LendViewHolder lendViewHolder = (LendViewHolder) holder;
            lendViewHolder.choiceLend.setOnClickListener(v -> showLendChoice(holder, v));
            // 选择收支账户
            lendViewHolder.choiceAsset.setOnClickListener(v -> showPayAssetChoice(holder, v));
            // 借出/借入
            lendViewHolder.lendBtn.setOnClickListener(v -> onLendClick(holder, v));
            // 还款/收款
            lendViewHolder.repaymentBtn.setOnClickListener(v -> onRepaymentClick(holder, v));
            // 更新数据
            lendReduceView = lendViewHolder.lendReduceNum;
            // The amount labels are cached for refreshLendAmounts. This bind does not redraw them;
            // they change only when refreshLendAmounts runs.
            assetReduceView = lendViewHolder.assetReduceNum;
            // bindLendAsset also resets lendMode to 1 or 3 from the debt account's type.
            bindLendAsset(lendViewHolder);
            bindPayAsset(lendViewHolder);
            // Cached so that setGeneralBillChecked and isGeneralBillChecked reach this page's
            // check box.
            generalBillCheck = lendViewHolder.generalBill;
            if (MyApplication.getInstance().isNightMode()) {
                lendViewHolder.generalBill.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.black)));
            } else {
                lendViewHolder.generalBill.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.colorPrimary)));
            }
        } else if (holder instanceof RefundViewHolder) { // 退款/报销
            // 当前选中的账单
            Bill bill = null;
            // The refund page shows its single selectedBill. The reimbursement page shows the
            // first entry of selectedBills, or nothing when that list is null or empty.
            if (holder.getItemViewType() == TYPE_REFUND) {
                bill = selectedBill;
            } else {
                if (selectedBills != null && !selectedBills.isEmpty()) {
                    bill = selectedBills.get(0);
                }
            }
            // Without a bill, the bill card is hidden and the prompt to pick one is shown in its
            // place.
            if (bill == null) {
                ((RefundViewHolder) holder).billLayout.setVisibility(View.GONE);
                ((RefundViewHolder) holder).choiceBillTip.setVisibility(View.VISIBLE);
            } else {
                ((RefundViewHolder) holder).billLayout.setVisibility(View.VISIBLE);
                ((RefundViewHolder) holder).choiceBillTip.setVisibility(View.GONE);
                // 账单时间
                if (DateUtils.isSameYear(bill.getTime())) {
                    ((RefundViewHolder) holder).time.setText(TimeUtils.millis2String(bill.getTime(), "MM/dd HH:mm"));
                } else {
                    ((RefundViewHolder) holder).time.setText(TimeUtils.millis2String(bill.getTime(), "yyyy/MM/dd HH:mm"));
                }
                ((RefundViewHolder) holder).asset.setMaxWidth(ConvertUtils.dp2px(100));
                // 账单标签
                List<String> tagList = new ArrayList<>();
                // Builds parallel name and color lists for the three tag slots. A tag id with no
                // name is skipped entirely, so the two lists stay aligned; a named tag without a
                // color gets 0.
                List<Integer> tagColorList = new ArrayList<>();
                if (bill.getTags() != null && bill.getTags().size() > 0) {
                    for (long id : bill.getTags()) {
                        String tagName = TagRepository.getTagNameMap().get(id);
                        if (TextUtils.isEmpty(tagName)) {
                            continue;
                        }
                        tagList.add(tagName);
                        if (TagRepository.tagColors.containsKey(id)) {
                            tagColorList.add(TagRepository.tagColors.get(id));
                        } else {
                            tagColorList.add(0);
                        }
                    }
                }
                // Fills the three tag views from the aligned name and color lists.
                TagViews.bindTagsThree(((RefundViewHolder) holder).tagOne, ((RefundViewHolder) holder).tagTwo, ((RefundViewHolder) holder).tagThree, tagList, tagColorList);
                // 加载分类信息
                String childCategoryName;
                String iconUrl;
                // A known child id gives the child's name and icon. With sync enabled, a child
                // named "其他" is shown as its parent's name; with sync disabled the name becomes
                // the getCategoryName result, a dash and the child name. An unknown child id falls
                // back to the parent's name and icon.
                if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                    childCategoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                    if (MyApplication.getInstance().isSyncEnabled()) {
                        // 如果是其他详细分类，展示父分类名字
                        if ("其他".equals(childCategoryName)) {
                            childCategoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                        }
                    } else {
                        childCategoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + childCategoryName;
                    }
                    iconUrl = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
                } else {
                    childCategoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    iconUrl = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
                }
                // The account label appears only for a positive asset id that is also present in
                // the name map.
                if (bill.getAssetId() > 0) {
                    if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                        ((RefundViewHolder) holder).asset.setVisibility(View.VISIBLE);
                        ((RefundViewHolder) holder).asset.setText(AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                    } else {
                        ((RefundViewHolder) holder).asset.setVisibility(View.GONE);
                    }
                } else {
                    ((RefundViewHolder) holder).asset.setVisibility(View.GONE);
                }
                // 是否有退款
                if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                    ((RefundViewHolder) holder).refund.setVisibility(View.VISIBLE);
                    ((RefundViewHolder) holder).refund.setText("退"
                            + MoneyFormatUtils.formatAmountWithUnitOneDecimal(RefundRepository.getRefundNumByBillId(bill.getBillId())));
                } else {
                    ((RefundViewHolder) holder).refund.setVisibility(View.GONE);
                }
                // 是否有优惠
                if (bill.getDiscountNumber() != 0) {
                    ((RefundViewHolder) holder).discount.setVisibility(View.VISIBLE);
                    ((RefundViewHolder) holder).discount.setText("惠"
                            + MoneyFormatUtils.formatAmountWithUnitOneDecimal(bill.getCurrencyDiscountNumber() == 0 ? bill.getDiscountNumber() : bill.getCurrencyDiscountNumber()));
                } else {
                    ((RefundViewHolder) holder).discount.setVisibility(View.GONE);
                }
                // 显示icon
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Without an icon URL, a text icon is made from the first character of the
                    // category name. When both are empty, a reused view keeps its previous icon.
                    ImageUtils.setIconImageForVip(LitePalApplication.getContext(), ((RefundViewHolder) holder).icon, iconUrl);
                } else if (!TextUtils.isEmpty(childCategoryName)) {
                    ImageUtils.setIconImageForVip(LitePalApplication.getContext(), ((RefundViewHolder) holder).icon, "font:" + childCategoryName.charAt(0));
                }
                // 是否以备注作为标题
                if (MyApplication.getInstance().isFingerprintEnabled()) {
                    // With this setting on and a remark present, the remark becomes the title and
                    // the category name moves to the second line, unless that name is "其他". With
                    // the setting off, the category is always the title and the remark, if any,
                    // the second line.
                    if (TextUtils.isEmpty(bill.getRemark())) {
                        ((RefundViewHolder) holder).category.setText(childCategoryName);
                        ((RefundViewHolder) holder).billRemark.setVisibility(View.GONE);
                    } else {
                        ((RefundViewHolder) holder).category.setText(bill.getRemark());
                        if ("其他".equals(childCategoryName)) {
                            // 分类为其他时不展示分类名
                            ((RefundViewHolder) holder).billRemark.setVisibility(View.GONE);
                        } else {
                            ((RefundViewHolder) holder).billRemark.setVisibility(View.VISIBLE);
                            ((RefundViewHolder) holder).billRemark.setText(childCategoryName);
                        }
                    }
                } else {
                    ((RefundViewHolder) holder).category.setText(childCategoryName);
                    if (TextUtils.isEmpty(bill.getRemark())) {
                        ((RefundViewHolder) holder).billRemark.setVisibility(View.GONE);
                    } else {
                        ((RefundViewHolder) holder).billRemark.setVisibility(View.VISIBLE);
                        ((RefundViewHolder) holder).billRemark.setText(bill.getRemark());
                    }
                }
                // 是否为报销账单
                if (bill.isReimbursement()) {
                    ((RefundViewHolder) holder).reimbursement.setVisibility(View.VISIBLE);
                    // A finished reimbursement shows the summed reimbursed amount for the bill; an
                    // unfinished one shows the pending label.
                    if (bill.isReimbursementEnd()) {
                        ((RefundViewHolder) holder).reimbursement.setText("报"
                                + MoneyFormatUtils.formatAmountWithUnitOneDecimal(ReimbursementAction.sumAmountByBillId(bill.getBillId())));
                    } else {
                        ((RefundViewHolder) holder).reimbursement.setText("待报销");
                    }
                } else {
                    ((RefundViewHolder) holder).reimbursement.setVisibility(View.GONE);
                }
                // Bills under INCOME_CATEGORY_ID get a plus sign and the income color, all others
                // a minus sign and the expense color. When currency info is present, its display
                // text replaces the formatted absolute cost.
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    ((RefundViewHolder) holder).billCost.setTextColor(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyIncome));
                    if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                        ((RefundViewHolder) holder).billCost.setText("+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                    } else {
                        ((RefundViewHolder) holder).billCost.setText("+" + bill.getShowCurrencyInfo());
                    }
                } else {
                    ((RefundViewHolder) holder).billCost.setTextColor(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyPay));
                    if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                        ((RefundViewHolder) holder).billCost.setText("-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                    } else {
                        ((RefundViewHolder) holder).billCost.setText("-" + bill.getShowCurrencyInfo());
                    }
                }
                // Applied last so bills kept out of totals, or marked for reimbursement, show in
                // black whatever their income or expense color.
                if (bill.isNotIntoTotal() || bill.isReimbursement()) {
                    ((RefundViewHolder) holder).billCost.setTextColor(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.black));
                }
            }
            // Refund pages hide the end check box and the bill count; reimbursement pages show
            // both.
            if (holder.getItemViewType() == TYPE_REFUND) {
                ((RefundViewHolder) holder).choiceBillTitle.setText("退款账单");
                ((RefundViewHolder) holder).choiceBillTip.setText("请选择退款账单");
                ((RefundViewHolder) holder).endReimbursement.setVisibility(View.GONE);
                ((RefundViewHolder) holder).billCount.setVisibility(View.GONE);
            } else {
                // Caching the box here is what lets setEndReimbursementChecked and
                // isEndReimbursementChecked reach it. billCount is made visible here, but only
                // onBillsChosen writes its text.
                endReimbursementCheck = ((RefundViewHolder) holder).endReimbursement;
                ((RefundViewHolder) holder).choiceBillTitle.setText("报销账单");
                ((RefundViewHolder) holder).choiceBillTip.setText("请选择报销账单");
                ((RefundViewHolder) holder).endReimbursement.setVisibility(View.VISIBLE);
                ((RefundViewHolder) holder).billCount.setVisibility(View.VISIBLE);
                if (MyApplication.getInstance().isNightMode()) {
                    ((RefundViewHolder) holder).endReimbursement.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.black)));
                } else {
                    ((RefundViewHolder) holder).endReimbursement.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.colorPrimary)));
                }
            }
            ((RefundViewHolder) holder).totalLayout.setOnClickListener(v -> showBillChoice(holder, v));
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * The tab-name list decides which page sits at each position. A name typeFromName does not
     * know is shown as the expense page.
     */
    @Override
    public int getItemViewType(int position) {
        return typeFromName(TabWeightAction.listTabNamesWithRefundReimburse().get(position));
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setBillSelectListener(OnBillSelectListener billSelectListener) {
        this.billSelectListener = billSelectListener;
    }

    /**
     * Rebinds every page so both grids reload with this book's filtered categories.
     */
    public void setBookId(long bookId) {
        this.bookId = bookId;
        notifyDataSetChanged();
    }

    public void setCategorySelectListener(OnCategorySelectListener categorySelectListener) {
        this.categorySelectListener = categorySelectListener;
    }

    /**
     * This setter and the three below rebind every page. The grids then rebuild their lists and
     * highlights from the new value.
     */
    public void setIncomeChild(int incomeChild) {
        this.selectedIncomeChild = incomeChild;
        notifyDataSetChanged();
    }

    public void setIncomeCategory(int incomeCategory) {
        this.selectedIncomeCategory = incomeCategory;
        notifyDataSetChanged();
    }

    public void setPayChild(int payChild) {
        this.selectedPayChild = payChild;
        notifyDataSetChanged();
    }

    public void setPayCategory(int payCategory) {
        this.selectedPayCategory = payCategory;
        notifyDataSetChanged();
    }

    /**
     * Ignored until the reimbursement page has been bound.
     */
    public void setEndReimbursementChecked(boolean isChecked) {
        if (endReimbursementCheck != null) {
            endReimbursementCheck.setChecked(isChecked);
        }
    }

    /**
     * Redraws only the transfer page, found through its tab index. setToAsset does the same.
     */
    public void setFromAsset(Asset fromAsset) {
        this.fromAsset = fromAsset;
        notifyItemChanged(indexOfType(TYPE_TRANSFER));
    }

    public void setGeneralBillChecked(boolean isChecked) {
        if (generalBillCheck != null) {
            generalBillCheck.setChecked(isChecked);
        }
    }

    public boolean isEndReimbursementChecked() {
        return endReimbursementCheck != null && endReimbursementCheck.isChecked();
    }

    /**
     * setLendAsset and setPayAsset both rebind the debt page, and bindLendAsset then resets
     * lendMode to 1 or 3.
     */
    public void setLendAsset(Asset lendAsset) {
        this.lendAsset = lendAsset;
        notifyItemChanged(indexOfType(TYPE_LEND));
    }

    public boolean isGeneralBillChecked() {
        return generalBillCheck != null && generalBillCheck.isChecked();
    }

    public void setPayAsset(Asset payAsset) {
        this.payAsset = payAsset;
        notifyItemChanged(indexOfType(TYPE_LEND));
    }

    public int getIncomeChild() {
        return selectedIncomeChild;
    }

    public void setLendTypeListener(OnLendTypeListener lendTypeListener) {
        this.lendTypeListener = lendTypeListener;
    }

    public int getPayChild() {
        return selectedPayChild;
    }

    /**
     * 设置选中账单
     *
     * @param bill 选中数据
     */
    public void setSelectedBill(Bill bill) {
        this.selectedBill = bill;
        notifyDataSetChanged();
    }

    public Bill getSelectedBill() {
        return selectedBill;
    }

    public int getPayCategory() {
        return selectedPayCategory;
    }

    /**
     * Stores the list without a redraw. It is drawn at the next bind, and onBillsChosen replaces
     * it.
     */
    public void setSelectedBills(List<Bill> selectedBills) {
        this.selectedBills = selectedBills;
    }

    public List<Bill> getSelectedBills() {
        return selectedBills;
    }

    public Asset getFromAsset() {
        return fromAsset;
    }

    /**
     * Updates the cached transfer and debt views in place. If the transfer page has never been
     * bound, refreshTransferAmounts requests a full rebind instead.
     */
    public void setExtraAmount(double extraAmount) {
        this.extraAmount = extraAmount;
        refreshTransferAmounts();
        refreshLendAmounts();
    }

    public Asset getLendAsset() {
        return lendAsset;
    }

    public void setToAsset(Asset toAsset) {
        this.toAsset = toAsset;
        notifyItemChanged(indexOfType(TYPE_TRANSFER));
    }

    public Asset getPayAsset() {
        return payAsset;
    }

    public void setTransferAmount(double transferAmount) {
        this.transferAmount = transferAmount;
        // The typed amount is also the debt page's total.
        this.totalAmount = transferAmount;
        refreshTransferAmounts();
        refreshLendAmounts();
    }

    public int getLendMode() {
        return lendMode;
    }

    /**
     * The expense page holds only its grid, looked up by id instead of through ButterKnife.
     */
    public static class ParentTypeViewHolder extends RecyclerView.ViewHolder {

        RecyclerView parentTypeList;

        public ParentTypeViewHolder(View itemView) {
            super(itemView);
            parentTypeList = itemView.findViewById(R.id.bill_parent_type_list);
        }
    }

    public static class IncomeTypeViewHolder extends RecyclerView.ViewHolder {

        RecyclerView incomeTypeList;

        public IncomeTypeViewHolder(View itemView) {
            super(itemView);
            incomeTypeList = itemView.findViewById(R.id.bill_income_type_list);
        }
    }

    /**
     * ButterKnife.bind fills the annotated fields through the matching view-binding class. The
     * layout must contain every id listed here, or creating the holder throws.
     */
    public static class TransferViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.choice_from_asset)
        LinearLayout choiceFromAsset;
        @BindView(R.id.choice_to_asset)
        LinearLayout choiceToAsset;
        @BindView(R.id.check_asset)
        ImageView checkAsset;

        @BindView(R.id.from_asset_icon)
        ImageView fromAssetIcon;
        @BindView(R.id.to_asset_icon)
        ImageView toAssetIcon;
        @BindView(R.id.from_asset_name)
        TextView fromAssetName;
        @BindView(R.id.to_asset_name)
        TextView toAssetName;
        @BindView(R.id.from_asset_num)
        TextView fromAssetNum;
        @BindView(R.id.to_asset_num)
        TextView toAssetNum;
        @BindView(R.id.reduce_num)
        TextView reduceNum;
        @BindView(R.id.add_num)
        TextView addNum;
        @BindView(R.id.radio_one)
        RadioButton radioOne;
        @BindView(R.id.radio_two)
        RadioButton radioTwo;
        @BindView(R.id.radio_one_text)
        TextView radioOneText;
        @BindView(R.id.radio_two_text)
        TextView radioTwoText;
        @BindView(R.id.radio_group)
        RadioGroup radioGroup;
        @BindView(R.id.radio_layout)
        LinearLayout radioLayout;
        @BindView(R.id.set_repayment)
        CheckBox setRepayment;
        @BindView(R.id.set_repayment_layout)
        LinearLayout setRepaymentLayout;

        public TransferViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class LendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.choice_lend)
        LinearLayout choiceLend;
        @BindView(R.id.choice_asset)
        LinearLayout choiceAsset;
        @BindView(R.id.lend_icon)
        ImageView lendIcon;
        @BindView(R.id.asset_icon)
        ImageView assetIcon;
        @BindView(R.id.lend_name)
        TextView lendName;
        @BindView(R.id.asset_name)
        TextView assetName;
        @BindView(R.id.lend_num)
        TextView lendNum;
        @BindView(R.id.asset_num)
        TextView assetNum;
        @BindView(R.id.lend_reduce_num)
        TextView lendReduceNum;
        @BindView(R.id.asset_reduce_num)
        TextView assetReduceNum;
        @BindView(R.id.general_bill)
        CheckBox generalBill;
        @BindView(R.id.type_layout)
        LinearLayout typeLayout;
        @BindView(R.id.lend_btn)
        TextView lendBtn;
        @BindView(R.id.repayment_btn)
        TextView repaymentBtn;

        public LendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Serves both the refund and the reimbursement page, which inflate the same layout.
     * onBindViewHolder sets the titles and shows or hides the parts that differ.
     */
    public static class RefundViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.total_layout)
        RelativeLayout totalLayout;
        @BindView(R.id.choice_bill_title)
        TextView choiceBillTitle;
        @BindView(R.id.choice_bill_tip)
        TextView choiceBillTip;
        @BindView(R.id.bill_layout)
        RelativeLayout billLayout;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.category)
        TextView category;
        @BindView(R.id.tag_one)
        TextView tagOne;
        @BindView(R.id.tag_two)
        TextView tagTwo;
        @BindView(R.id.tag_three)
        TextView tagThree;
        @BindView(R.id.bill_remark)
        TextView billRemark;
        @BindView(R.id.bill_cost)
        TextView billCost;
        @BindView(R.id.asset)
        TextView asset;
        @BindView(R.id.reimbursement)
        TextView reimbursement;
        @BindView(R.id.refund)
        TextView refund;
        @BindView(R.id.discount)
        TextView discount;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.end_reimbursement)
        CheckBox endReimbursement;
        @BindView(R.id.bill_count)
        TextView billCount;

        public RefundViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 分类选择监听
     */
    public interface OnCategorySelectListener {
        /**
         * For income, parentId is always INCOME_CATEGORY_ID and childId is the tapped grid id. For
         * expense, a parent tap reports child -1 and a later child pick reports the chosen child.
         */
        void onSelect(int parentId, int childId);
    }

    /**
     * 选中账单监听
     */
    public interface OnBillSelectListener {
        /**
         * The refund page reports its single pick; the reimbursement page reports the first bill
         * of the picked list.
         */
        void onSelect(Bill bill);
    }

    public interface OnLendTypeListener {

        /**
         * Receives the new lendMode value, from 1 to 4.
         */
        void onChange(int type);
    }

    public interface OnRefreshListener {

        /**
         * Called right after a transfer account popup opens, after the accounts are swapped, and
         * after the fee mode changes.
         */
        void onRefresh();
    }

    /**
     * Null until the transfer page has been bound.
     */
    public CheckBox getRepaymentCheckBox() {
        return repaymentCheck;
    }

    public Asset getToAsset() {
        return toAsset;
    }

    /**
     * Any name other than the five below, including the expense tab's own name, yields TYPE_PAY.
     */
    public int typeFromName(String name) {
        int type = TYPE_PAY;
        switch (name) {
            case "收入":
                type = TYPE_INCOME;
                break;
            case "转账":
                type = TYPE_TRANSFER;
                break;
            case "债务":
                type = TYPE_LEND;
                break;
            case "退款":
                type = TYPE_REFUND;
                break;
            case "报销":
                type = TYPE_REIMBURSE;
                break;
        }
        return type;
    }

    public View[] getItemViews() {
        return itemViews;
    }

    /**
     * Builds the income grid's list and inserts a -1 entry at the end of the row holding the
     * selected item, but only when that item has available children. Unlike the bind branch, it
     * works on a copy of the available ids.
     */
    private void loadIncomeCategories(AutoCategoryMultiAdapter adapter) {
        List<Integer> ids = new ArrayList<>(ChildCategoryHelper.listAvailableIds(bookId, CategoryDefaults.INCOME_CATEGORY_ID));
        String hideBookKey = bookId + "9";
        if (ChildCategoryHelper.hideBookKeyToIds.get(hideBookKey) != null) {
            ids.removeAll(ChildCategoryHelper.hideBookKeyToIds.get(hideBookKey));
        }
        if (ids.contains(selectedIncomeCategory) && !ChildCategoryHelper.listAvailableChildIds(bookId, selectedIncomeCategory).isEmpty()) {
            double page = ids.indexOf(selectedIncomeCategory);
            // page is a double, so the division is not truncated. The index rounds the position up
            // to the next multiple of six and is capped at the list size: position 7 in a list of
            // 10 gives ceil(8/6)*6 = 12, capped to 10, so the entry goes last.
            int i = (int)Math.min(Math.ceil((page + 1) / 6) * 6, ids.size());
            ids.add(i, -1);
        }
        adapter.setList(ids);
    }

    /**
     * Same row placement on a copy of the parent list. Position 0 or 5 both give ceil(n/6)*6 = 6,
     * right after the first row. The entry is added only when the parent has an entry in
     * idsByParentCategory and at least one available child. An unset selection of -1 is never in
     * the list, so nothing is added.
     */
    private void loadPayCategories(AutoCategoryMultiAdapter adapter) {
        List<Integer> ids = new ArrayList<>(ParentCategoryActions.categoryIds);
        if (ParentCategoryActions.categoryIdsByHideBook.get(bookId) != null) {
            ids.removeAll(ParentCategoryActions.categoryIdsByHideBook.get(bookId));
        }
        if (ids.contains(selectedPayCategory)) {
            if (ChildCategoryHelper.idsByParentCategory.containsKey(selectedPayCategory) &&
                    ChildCategoryHelper.listAvailableIds(bookId, selectedPayCategory).size() > 0) {
                double page = ids.indexOf(selectedPayCategory);
                int i = (int)Math.min(Math.ceil((page + 1) / 6) * 6, ids.size());
                ids.add(i, -1);
            }
        }
        adapter.setList(ids);
    }

    /**
     * Inverse of typeFromName. An unknown code yields the expense name, which indexOfType then
     * looks up in the tab list.
     */
    public String typeName(int type) {
        String name = "支出";
        switch (type) {
            case TYPE_INCOME:
                name = "收入";
                break;
            case TYPE_TRANSFER:
                name = "转账";
                break;
            case TYPE_LEND:
                name = "债务";
                break;
            case TYPE_REFUND:
                name = "退款";
                break;
            case TYPE_REIMBURSE:
                name = "报销";
                break;
        }
        return name;
    }

    /**
     * Returns the first position from 0 to 5 whose tab name equals the argument, or 0 when none
     * does. Each lookup reads the list by index, so it must hold six entries unless a match comes
     * earlier.
     */
    public int indexOfTypeName(String type) {
        List<String> names = TabWeightAction.listTabNamesWithRefundReimburse();
        if (names.get(0).equals(type)) {
            return 0;
        }
        if (names.get(1).equals(type)) {
            return 1;
        }
        if (names.get(2).equals(type)) {
            return 2;
        }
        if (names.get(3).equals(type)) {
            return 3;
        }
        if (names.get(4).equals(type)) {
            return 4;
        }
        if (names.get(5).equals(type)) {
            return 5;
        }
        return 0;
    }

    /**
     * Same search as indexOfTypeName after turning the code into its name. The notify calls and
     * itemViews treat the result as the adapter position, which holds because getItemViewType
     * reads the same list.
     */
    public int indexOfType(int type) {
        List<String> names = TabWeightAction.listTabNamesWithRefundReimburse();
        String name = typeName(type);
        if (names.get(0).equals(name)) {
            return 0;
        }
        if (names.get(1).equals(name)) {
            return 1;
        }
        if (names.get(2).equals(name)) {
            return 2;
        }
        if (names.get(3).equals(name)) {
            return 3;
        }
        if (names.get(4).equals(name)) {
            return 4;
        }
        if (names.get(5).equals(name)) {
            return 5;
        }
        return 0;
    }

    /**
     * Child callback from the expense grid. It reports the pick together with the current parent.
     */
    private void onPayChildChanged(int child) {
        selectedPayChild = child;
        // 通知分类变化
        if (categorySelectListener != null) {
            categorySelectListener.onSelect(selectedPayCategory, child);
        }
    }

    /**
     * A parent tap resets the child to -1, reselects and reloads the same adapter so the extra
     * entry moves next to the new parent's row, then reports the parent with child -1.
     */
    private void onPayCategoryClick(AutoCategoryMultiAdapter adapter, BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
        selectedPayCategory = (Integer) quickAdapter.getData().get(position);
        selectedPayChild = -1;
        adapter.setSelectedParentId(selectedPayCategory);
        adapter.setSelectedChildId(selectedPayChild);
        loadPayCategories(adapter);
        // 通知分类变化
        if (categorySelectListener != null) {
            categorySelectListener.onSelect(selectedPayCategory, selectedPayChild);
        }
    }

    /**
     * Child callback from the income grid. It always reports INCOME_CATEGORY_ID as the parent.
     */
    private void onIncomeChildChanged(int child) {
        selectedIncomeChild = child;
        // 通知分类变化
        if (categorySelectListener != null) {
            categorySelectListener.onSelect(CategoryDefaults.INCOME_CATEGORY_ID, child);
        }
    }

    /**
     * Unlike the expense grid, the tapped id becomes both category and child, while the grid's
     * child highlight is cleared to -1.
     */
    private void onIncomeCategoryClick(AutoCategoryMultiAdapter adapter, BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
        selectedIncomeCategory = (Integer) quickAdapter.getData().get(position);
        selectedIncomeChild = selectedIncomeCategory;
        adapter.setSelectedParentId(selectedIncomeCategory);
        adapter.setSelectedChildId(-1);
        loadIncomeCategories(adapter);
        // 通知分类变化
        if (categorySelectListener != null) {
            categorySelectListener.onSelect(CategoryDefaults.INCOME_CATEGORY_ID, selectedIncomeCategory);
        }
    }

    /**
     * Lists the accounts returned by getAssetParentList(-1L), using an empty list for null, and
     * anchors the popup above the source row. The pick arrives later in onFromAssetChosen.
     * refreshListener fires right after the popup opens, not after a pick.
     */
    private void showFromAssetChoice(RecyclerView.ViewHolder holder, View v) {
        AssetChoicePopup assetChoicePopup = new AssetChoicePopup(LitePalApplication.getContext().getApplicationContext());
        assetChoicePopup.showAddAssetButton();
        List<Asset> assetList = AssetManager.getAssetParentList(-1L);
        if (assetList == null) {
            assetList = new ArrayList<>();
        }
        List<Asset> finalAssetList = assetList;
        assetChoicePopup.setOnAssetSelectedListener(asset -> onFromAssetChosen(holder, asset));
        assetChoicePopup.setTitle("选择转出账户");
        assetChoicePopup.setAssets(finalAssetList);
        assetChoicePopup.setDisplayMode(1);
        if (!assetChoicePopup.isShowing()) {
            assetChoicePopup.showAboveView(((TransferViewHolder) holder).choiceFromAsset);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Writes the account into state and straight into this holder's views without a notify. The
     * repayment row is not touched because it depends only on the destination account.
     */
    private void onFromAssetChosen(RecyclerView.ViewHolder holder, Asset asset) {
        fromAsset = asset;
        ((TransferViewHolder) holder).fromAssetName.setText(asset.getAssetName());
        ((TransferViewHolder) holder).fromAssetNum.setVisibility(View.VISIBLE);
        ((TransferViewHolder) holder).fromAssetNum.setText("余额：" + MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
        ImageUtils.setIconImageForVip(context, ((TransferViewHolder) holder).fromAssetIcon, asset.getCurrentIcon());
    }

    /**
     * Mirror of showFromAssetChoice for the destination row. Its pick goes to onToAssetChosen.
     */
    private void showToAssetChoice(RecyclerView.ViewHolder holder, View v) {
        AssetChoicePopup assetChoicePopup = new AssetChoicePopup(LitePalApplication.getContext().getApplicationContext());
        assetChoicePopup.showAddAssetButton();
        List<Asset> assetList = AssetManager.getAssetParentList(-1L);
        if (assetList == null) {
            assetList = new ArrayList<>();
        }
        List<Asset> finalAssetList = assetList;
        assetChoicePopup.setOnAssetSelectedListener(asset -> onToAssetChosen(holder, asset));
        assetChoicePopup.setTitle("选择转入账户");
        assetChoicePopup.setAssets(finalAssetList);
        assetChoicePopup.setDisplayMode(1);
        if (!assetChoicePopup.isShowing()) {
            assetChoicePopup.showAboveView(((TransferViewHolder) holder).choiceToAsset);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Same direct view update as for the source, followed by a repayment-row check because that
     * row depends on the destination account.
     */
    private void onToAssetChosen(RecyclerView.ViewHolder holder, Asset asset) {
        toAsset = asset;
        ((TransferViewHolder) holder).toAssetName.setText(asset.getAssetName());
        ((TransferViewHolder) holder).toAssetNum.setVisibility(View.VISIBLE);
        ((TransferViewHolder) holder).toAssetNum.setText("余额：" + MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
        ImageUtils.setIconImageForVip(context, ((TransferViewHolder) holder).toAssetIcon, asset.getCurrentIcon());
        // 根据转入账户类型显示或隐藏设置还款
        updateRepaymentVisibility();
    }

    /**
     * Shows the row and ticks its box whenever the destination's asset type is 2; otherwise the
     * row is hidden with INVISIBLE, which keeps its space. The box is ticked again on every such
     * call, including each transfer-page bind and each new destination pick.
     */
    private void updateRepaymentVisibility() {
        if (toAsset != null && toAsset.getAssetType() == 2) {
            repaymentLayout.setVisibility(View.VISIBLE);
            repaymentCheck.setChecked(true);
        } else {
            repaymentLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves the picked mode, then redraws the amounts, which read the mode back from the setting.
     * Any other checked id leaves the setting as it is but still redraws.
     */
    private void onRepaymentRadioChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_one) {
            SettingAction.setTransferMode(0);
        } else if (checkedId == R.id.radio_two) {
            SettingAction.setTransferMode(1);
        }
        refreshTransferAmounts();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Swaps by reloading each account from the repository by the other side's id, with -1 standing
     * for an unset side. A side is replaced only when the other side had an account. The views are
     * then redrawn from the fields and the repayment row is checked again.
     */
    private void onCheckAssetClick(RecyclerView.ViewHolder holder, View v) {
        // 交换转入转出账户
        long fromId = fromAsset != null ? fromAsset.getAssetId() : -1;
        long toId = toAsset != null ? toAsset.getAssetId() : -1;
        if (fromId != -1) {
            toAsset = AssetRepository.findAssetById(fromId);
        }
        if (toId != -1) {
            fromAsset = AssetRepository.findAssetById(toId);
        }
        if (fromAsset != null) {
            ((TransferViewHolder) holder).fromAssetName.setText(fromAsset.getAssetName());
            ((TransferViewHolder) holder).fromAssetNum.setVisibility(View.VISIBLE);
            ((TransferViewHolder) holder).fromAssetNum.setText("余额：" + MoneyFormatUtils.formatDecimal2(fromAsset.getAssetNumber()));
            ImageUtils.setIconImageForVip(context, ((TransferViewHolder) holder).fromAssetIcon, fromAsset.getCurrentIcon());
        } else {
            ((TransferViewHolder) holder).fromAssetName.setText("");
            ((TransferViewHolder) holder).fromAssetNum.setVisibility(View.GONE);
            ((TransferViewHolder) holder).fromAssetIcon.setImageResource(R.mipmap.ic_no_asset);
        }
        if (toAsset != null) {
            ((TransferViewHolder) holder).toAssetName.setText(toAsset.getAssetName());
            ((TransferViewHolder) holder).toAssetNum.setVisibility(View.VISIBLE);
            ((TransferViewHolder) holder).toAssetNum.setText("余额：" + MoneyFormatUtils.formatDecimal2(toAsset.getAssetNumber()));
            ImageUtils.setIconImageForVip(context, ((TransferViewHolder) holder).toAssetIcon, toAsset.getCurrentIcon());
        } else {
            ((TransferViewHolder) holder).toAssetName.setText("");
            ((TransferViewHolder) holder).toAssetNum.setVisibility(View.GONE);
            ((TransferViewHolder) holder).toAssetIcon.setImageResource(R.mipmap.ic_no_asset);
        }
        // 更新设置还款的显示
        updateRepaymentVisibility();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Same arithmetic as the transfer branch of onBindViewHolder, applied to the cached views, so
     * a change to one must be made in both. Before the first bind the caches are null and a full
     * rebind is requested instead.
     */
    private void refreshTransferAmounts() {
        if (transferReduceView == null || transferAddView == null || radioGroupLayout == null) {
            notifyDataSetChanged();
            return;
        }
        int transferMode = SettingAction.getTransferMode();
        double reduceNum = 0;
        if (transferMode == 0) {
            reduceNum = transferAmount + extraAmount;
        } else {
            reduceNum = transferAmount;
        }
        if (reduceNum != 0) {
            transferReduceView.setVisibility(View.VISIBLE);
            transferReduceView.setText("-" + MoneyFormatUtils.formatMoney(reduceNum));
        } else {
            transferReduceView.setVisibility(View.GONE);
        }
        double addNum = 0;
        if (transferMode == 0) {
            addNum = transferAmount;
        } else {
            addNum = transferAmount - extraAmount;
            if (addNum < 0) {
                addNum = 0;
            }
        }
        if (addNum != 0) {
            transferAddView.setVisibility(View.VISIBLE);
            transferAddView.setText("+" + MoneyFormatUtils.formatMoney(addNum));
        } else {
            transferAddView.setVisibility(View.GONE);
        }
        if (extraAmount != 0) {
            radioGroupLayout.setVisibility(View.VISIBLE);
            radioOneView.setText(LitePalApplication.getContext()
                    .getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(transferAmount + extraAmount), MoneyFormatUtils.formatDecimal2(transferAmount), MoneyFormatUtils.formatDecimal2(extraAmount)));
            transferRadioTwoText.setText(LitePalApplication.getContext()
                    .getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(transferAmount), MoneyFormatUtils.formatDecimal2(transferAmount - extraAmount), MoneyFormatUtils.formatDecimal2(extraAmount)));
        } else {
            radioGroupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a top activity, and that activity must be an AppCompatActivity because
     * the dialog goes through its support fragment manager. Refund opens MODE_MULTI with single
     * selection and the current bill preselected; reimbursement opens MODE_ASSET with multiple
     * selection, seeded with selectedBills.
     */
    private void showBillChoice(RecyclerView.ViewHolder holder, View v) {
        if (ActivityUtils.getTopActivity() == null) {
            return;
        }
        if (holder.getItemViewType() == TYPE_REFUND) {
            List<Bill> choiceBills = new ArrayList<>();
            if (selectedBill != null) {
                choiceBills.add(selectedBill);
            }
            BillChoiceDialog.newInstance2()
                    .setMode(BillChoiceDialog.MODE_MULTI)
                    .setSingleSelect(true)
                    .setSelectedBills(choiceBills)
                    .setSingleListener(this::onBillChosen)
                    .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "choiceBill");
        } else {
            BillChoiceDialog.newInstance2()
                    .setMode(BillChoiceDialog.MODE_ASSET)
                    .setSingleSelect(false)
                    .setSelectedBills(selectedBills)
                    .setMultiListener(bills -> onBillsChosen(holder, bills))
                    .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "choiceBill");
        }
    }

    /**
     * Stores the pick, rebinds every page so the refund card redraws, then reports the bill.
     */
    private void onBillChosen(Bill bill) {
        selectedBill = bill;
        notifyDataSetChanged();
        if (billSelectListener != null) {
            billSelectListener.onSelect(bill);
        }
    }

    /**
     * The count text is written into the holder that opened the dialog. The listener receives the
     * first bill, so the returned list must not be empty.
     */
    private void onBillsChosen(RecyclerView.ViewHolder holder, List<Bill> bills) {
        selectedBills = bills;
        notifyDataSetChanged();
        ((RefundViewHolder) holder).billCount.setText("已选择" + selectedBills.size() + "条账单");
        if (billSelectListener != null) {
            billSelectListener.onSelect(selectedBills.get(0));
        }
    }

    /**
     * Lists the current book's debt accounts above the debt name. Unlike the transfer choosers,
     * opening it does not call refreshListener.
     */
    private void showLendChoice(RecyclerView.ViewHolder holder, View v) {
        AssetChoicePopup assetChoicePopup = new AssetChoicePopup(LitePalApplication.getContext().getApplicationContext());
        assetChoicePopup.showAddAssetButton();
        List<Asset> assetList = AssetRepository.listCurrentBookDebtAssets();
        assetChoicePopup.setOnAssetSelectedListener(asset -> onLendAssetChosen(holder, asset));
        assetChoicePopup.setTitle("选择债务");
        assetChoicePopup.setAssets(assetList);
        assetChoicePopup.setDisplayMode(3);
        if (!assetChoicePopup.isShowing()) {
            assetChoicePopup.showAboveView(((LendViewHolder) holder).lendName);
        }
    }

    /**
     * bindLendAsset resets lendMode from the account type before the amounts are redrawn and the
     * listener is told. A new debt pick therefore always starts in mode 1 or 3.
     */
    private void onLendAssetChosen(RecyclerView.ViewHolder holder, Asset asset) {
        lendAsset = asset;
        // 根据债务类型设置借出/借入模式
        bindLendAsset((LendViewHolder) holder);
        refreshLendAmounts();
        if (lendTypeListener != null) {
            lendTypeListener.onChange(lendMode);
        }
    }

    /**
     * Same account list and null handling as the transfer choosers, anchored above the pay account
     * name. Its pick goes to onPayAssetChosen.
     */
    private void showPayAssetChoice(RecyclerView.ViewHolder holder, View v) {
        AssetChoicePopup assetChoicePopup = new AssetChoicePopup(LitePalApplication.getContext().getApplicationContext());
        assetChoicePopup.showAddAssetButton();
        List<Asset> assetList = AssetManager.getAssetParentList(-1L);
        if (assetList == null) {
            assetList = new ArrayList<>();
        }
        List<Asset> finalAssetList = assetList;
        assetChoicePopup.setOnAssetSelectedListener(asset -> onPayAssetChosen(holder, asset));
        assetChoicePopup.setTitle("选择收支账户");
        assetChoicePopup.setAssets(finalAssetList);
        assetChoicePopup.setDisplayMode(1);
        if (!assetChoicePopup.isShowing()) {
            assetChoicePopup.showAboveView(((LendViewHolder) holder).assetName);
        }
    }

    /**
     * The asset-side amount depends on this account's currency, so it is redrawn after the row.
     */
    private void onPayAssetChosen(RecyclerView.ViewHolder holder, Asset asset) {
        payAsset = asset;
        bindPayAsset((LendViewHolder) holder);
        refreshLendAmounts();
    }

    /**
     * Ignored until a debt account is chosen. Type 6 sets mode 1 and any other type sets mode 3;
     * the hints, amounts and listener then follow the new mode.
     */
    private void onLendClick(RecyclerView.ViewHolder holder, View v) {
        // 如果选择的债务是债权的话，为借出，如果是债务的话，为借入
        if (lendAsset != null) {
            if (lendAsset.getAssetType() == 6) {
                lendMode = 1;
            } else {
                lendMode = 3;
            }
            updateLendHints((LendViewHolder) holder);
            refreshLendAmounts();
            if (lendTypeListener != null) {
                lendTypeListener.onChange(lendMode);
            }
        }
    }

    /**
     * Ignored without a debt account. Type 6 sets mode 2 and any other type sets mode 4, which
     * also makes refreshLendAmounts add the fee on the account side.
     */
    private void onRepaymentClick(RecyclerView.ViewHolder holder, View v) {
        // 如果选择的债务是债权的话，为收款，如果是债务的话，为还款
        if (lendAsset != null) {
            if (lendAsset.getAssetType() == 6) {
                lendMode = 2;
            } else {
                lendMode = 4;
            }
            updateLendHints((LendViewHolder) holder);
            refreshLendAmounts();
            if (lendTypeListener != null) {
                lendTypeListener.onChange(lendMode);
            }
        }
    }

    /**
     * Does nothing until the debt page is bound and a debt account is chosen. The debt label
     * always shows totalAmount. The account label shows that amount divided by the currency
     * factor, rounded, plus the fee in modes 2 and 4. Example: total 100, factor 2, mode 4, fee 3
     * gives +100 on the debt and -53 on the account. Modes 1 and 4 show plus on the debt and minus
     * on the account; modes 2 and 3 show the reverse.
     */
    private void refreshLendAmounts() {
        if (lendReduceView == null || assetReduceView == null || lendAsset == null) {
            return;
        }
        // With no pay account or no currency on it, the amount is used unconverted.
        double decimal = totalAmount;
        if (payAsset != null && !TextUtils.isEmpty(payAsset.getCurrency())) {
            decimal = MoneyFormatUtils.roundTo2Decimals(decimal / CurrencyAction.convertToCny(payAsset.getCurrency()));
        }
        // 如果为还款/收款，需要加上额外费用
        if (lendMode == 2 || lendMode == 4) {
            decimal += this.extraAmount;
        }
        double lendReduceNum = totalAmount;
        double assetReduceNum = decimal;
        if (lendReduceNum != 0) {
            lendReduceView.setVisibility(View.VISIBLE);
            if (lendMode == 1 || lendMode == 4) {
                lendReduceView.setText("+" + MoneyFormatUtils.formatMoney(lendReduceNum));
                lendReduceView.setTextColor(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyIncome));
            } else {
                lendReduceView.setText("-" + MoneyFormatUtils.formatMoney(lendReduceNum));
                lendReduceView.setTextColor(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyPay));
            }
        } else {
            lendReduceView.setVisibility(View.GONE);
        }
        // The account label needs a pay account. The currency symbol is placed between sign and
        // amount only when the symbol map knows the currency.
        if (payAsset != null && assetReduceNum != 0) {
            assetReduceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(payAsset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(payAsset.getCurrency())) {
            if (lendMode == 1 || lendMode == 4) {
                    assetReduceView.setText("-" + CurrencyAction.getSymbolMap().get(payAsset.getCurrency()) + MoneyFormatUtils.formatMoney(assetReduceNum));
                    assetReduceView.setTextColor(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyPay));
                } else {
                    assetReduceView.setText("+" + CurrencyAction.getSymbolMap().get(payAsset.getCurrency()) + MoneyFormatUtils.formatMoney(assetReduceNum));
                    assetReduceView.setTextColor(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyIncome));
                }
            } else {
                if (lendMode == 1 || lendMode == 4) {
                    assetReduceView.setText("-" + MoneyFormatUtils.formatMoney(assetReduceNum));
                    assetReduceView.setTextColor(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyPay));
                } else {
                    assetReduceView.setText("+" + MoneyFormatUtils.formatMoney(assetReduceNum));
                    assetReduceView.setTextColor(SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyIncome));
                }
            }
        } else {
            assetReduceView.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the debt account and resets the mode. Type 6 sets mode 1 and shows the balance as is;
     * any other type sets mode 3 and shows the balance negated, so -250 reads 250. The first
     * button is highlighted to match the reset mode.
     */
    private void bindLendAsset(LendViewHolder holder) {
        if (lendAsset != null) {
            holder.lendName.setText(lendAsset.getAssetName());
            holder.lendNum.setVisibility(View.VISIBLE);
            ImageUtils.setIconImageForVip(context, holder.lendIcon, lendAsset.getCurrentIcon());
            holder.lendBtn.setAlpha(1);
            holder.repaymentBtn.setAlpha(0.4f);
            // 设置账户类型，属于债权则为借出/收款，债务时则为借入/还款
            if (lendAsset.getAssetType() == 6) {
                holder.assetName.setHint("选择借出扣款账户");
                holder.lendNum.setText("剩余待收：" + MoneyFormatUtils.formatMoney(lendAsset.getAssetNumber()));
                holder.lendBtn.setText("借出");
                holder.repaymentBtn.setText("收款");
                lendMode = 1;
            } else {
                holder.assetName.setHint("选择借入到账账户");
                holder.lendNum.setText("剩余待还：" + MoneyFormatUtils.formatMoney(lendAsset.getAssetNumber() * -1));
                holder.lendBtn.setText("借入");
                holder.repaymentBtn.setText("还款");
                lendMode = 3;
            }
        } else {
            // With no debt account, lendMode and the button texts keep their last values; only the
            // name, amount and icon are cleared.
            holder.lendName.setText("");
            holder.lendNum.setVisibility(View.GONE);
            holder.lendIcon.setImageResource(R.mipmap.ic_no_asset);
            holder.lendIcon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
            holder.lendNum.setVisibility(View.GONE);
        }
    }

    /**
     * With a known currency symbol, a negative balance is written as a minus, the symbol and the
     * absolute amount. Without one, the balance is passed to formatMoney with its own sign.
     */
    private void bindPayAsset(LendViewHolder holder) {
        if (payAsset != null) {
            holder.assetName.setText(payAsset.getAssetName());
            holder.assetNum.setVisibility(View.VISIBLE);
            ImageUtils.setIconImageForVip(context, holder.assetIcon, payAsset.getCurrentIcon());
            if (!TextUtils.isEmpty(payAsset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(payAsset.getCurrency())) {
            String symbol = CurrencyAction.getSymbolMap().get(payAsset.getCurrency());
                if (payAsset.getAssetNumber() >= 0) {
                    holder.assetNum.setText("余额：" + symbol + MoneyFormatUtils.formatMoney(payAsset.getAssetNumber()));
                } else {
                    holder.assetNum.setText("余额：-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(payAsset.getAssetNumber())));
                }
            } else {
                holder.assetNum.setText("余额：" + MoneyFormatUtils.formatMoney(payAsset.getAssetNumber()));
            }
        } else {
            holder.assetName.setText("");
            holder.assetNum.setVisibility(View.GONE);
            holder.assetIcon.setImageResource(R.mipmap.ic_no_asset);
            holder.assetIcon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
            holder.assetNum.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the button that matches lendMode at full opacity, dims the other to 0.4 and sets
     * a matching account hint. Type 6 tests for mode 1 and other types for mode 3, so any other
     * mode highlights the second button. Nothing happens without a debt account.
     */
    private void updateLendHints(LendViewHolder holder) {
        if (lendAsset != null) {
            // 设置账户类型，属于债权则为借出/收款，债务时则为借入/还款
            if (lendAsset.getAssetType() == 6) {
                if (lendMode == 1) {
                    holder.lendBtn.setAlpha(1);
                    holder.repaymentBtn.setAlpha(0.4f);
                    holder.assetName.setHint("选择借出扣款账户");
                } else {
                    holder.lendBtn.setAlpha(0.4f);
                    holder.repaymentBtn.setAlpha(1);
                    holder.assetName.setHint("选择收款到账账户");
                }
            } else {
                if (lendMode == 3) {
                    holder.lendBtn.setAlpha(1);
                    holder.repaymentBtn.setAlpha(0.4f);
                    holder.assetName.setHint("选择借入到账账户");
                } else {
                    holder.lendBtn.setAlpha(0.4f);
                    holder.repaymentBtn.setAlpha(1);
                    holder.assetName.setHint("选择还款扣款账户");
                }
            }
        }
    }
}
