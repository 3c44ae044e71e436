/*
 * Runs the bottom action bar for picking several bills in a list and applying one change to all of
 * them: delete, combine into a group, reimburse, and change the asset, book, date, tags, category,
 * address, remark or counting flags. The constructor binds the bar's views from the card and hooks
 * the long-press listener of the known adapters, so a long press turns edit mode on or off and
 * pre-selects the pressed bill or group. The select and deselect methods keep the static
 * selectedBills list, the select-all label and the group and reimbursement button visibility in
 * step. Most batch edits open a dialog, then run on a background executor: they save the bills
 * whose notSelf() is false, start an upload sync and post an adapter refresh to the main thread.
 * dataChanged marks that something was written during the session, so that leaving edit mode posts
 * BillChangedEvent3 after a delay.
 */
package com.welrovel.bill.manager;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillGroupActivity;
import com.welrovel.bill.activity.billExport.ExportChoiceBillActivity;
import com.welrovel.bill.activity.statistics.BillStatisticsActivity;
import com.welrovel.bill.adapter.bill.BillDateHeaderAdapter;
import com.welrovel.bill.adapter.bill.BillListAdapter;
import com.welrovel.bill.adapter.bill.BillListAdapter2;
import com.welrovel.bill.adapter.bill.BillListAdapter5;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.BillEditDialog;
import com.welrovel.bill.dialog.BottomAddressDialog;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonCheckListDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.EditTagDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.ReimbursementDialog;
import com.welrovel.bill.dialog.bottomDialog.AccountBookChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetChoiceDialog2;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import skin.support.content.res.SkinCompatResources;

/**
 * 按钮底部栏管理类
 * 管理账单编辑时底部按钮的状态
 * 也管理账单编辑的逻辑操作
 */
public class BillEditManager {

    /**
     * 选中的账单
     */
    public static List<Bill> selectedBills = new CopyOnWriteArrayList<>();

    /**
     * Host activity; it supplies the fragment manager for every dialog, the string used by the
     * select-all check, and the context for skin colours.
     */
    private AppCompatActivity activity;

    /**
     * 卡片
     */
    private CardView cardView;

    /**
     * 选择全部文字按钮
     */
    @BindView(R.id.choice_all)
    TextView choiceAll;

    /**
     * 删除
     */
    @BindView(R.id.bill_delete)
    LinearLayout billDelete;

    /**
     * 删除图标
     */
    @BindView(R.id.ic_delete)
    ImageView icDelete;

    /**
     * 删除文本
     */
    @BindView(R.id.delete_text)
    TextView deleteText;

    /**
     * 账单编辑
     */
    @BindView(R.id.bill_edit)
    LinearLayout billEdit;

    /**
     * 编辑图标
     */
    @BindView(R.id.ic_bill_edit)
    ImageView icBillEdit;

    /**
     * 编辑文本
     */
    @BindView(R.id.bill_edit_text)
    TextView billEditText;

    /**
     * 账单组合
     */
    @BindView(R.id.bill_group)
    LinearLayout billGroup;

    /**
     * 账单报销
     */
    @BindView(R.id.bill_reimbursement)
    LinearLayout billReimbursement;

    /**
     * 当前账单列表 可能是列表账单
     */
    private List<Bill> allBills = new ArrayList<>();

    /**
     * 是否处于编辑模式（显示编辑按钮）
     */
    private boolean isEditMode = false;

    /**
     * 编辑期间账单数据是否已修改
     */
    private boolean dataChanged = false;

    /**
     * 列表数据适配器
     */
    private BaseQuickAdapter adapter;

    /**
     * 编辑模式监听
     */
    private OnEditModeListener editModeListener;

    /**
     * 恢复底部栏原始视图
     */
    private Supplier<View> viewSupplier;

    /**
     * When cardView is null nothing is bound or stored, so activity and adapter stay null and the
     * button methods cannot be used. BillListAdapter only receives the manager here. The other
     * three adapter types also get the same long-press toggle.
     */
    public BillEditManager(AppCompatActivity activity, CardView cardView, BaseQuickAdapter adapter) {
        if (cardView != null) {
            // Fills the @BindView fields from the card's children. Every later button update
            // depends on this binding.
            ButterKnife.bind(this, cardView);

            // VANILLA_ICE_CREAM is API level 35. Only from that level on is the navigation-bar
            // inset turned into bottom content padding, so the buttons sit above the system bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                ViewCompat.setOnApplyWindowInsetsListener(cardView, (cardView1, windowInsets) -> {
                    // 将底部窗口插入高度应用为卡片内边距
                    cardView.setContentPadding(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
                    // Returning CONSUMED stops these insets from being sent on to the card's
                    // children, so no child adds the same padding again.
                    return WindowInsetsCompat.CONSUMED;
                });
            }
            // Fields are assigned only after binding and the insets listener are set up. A manager
            // built with a null card therefore keeps a null activity.
            this.cardView = cardView;
            this.activity = activity;
            this.adapter = adapter;
            // A new list object is used instead of clear(). The statistics screen and the
            // difference-bill listener read this static field, and any list they already hold is
            // left untouched.
            selectedBills = new CopyOnWriteArrayList<>();
            // Starts with the edit and delete buttons enabled and in the black tint.
            updateButtonsState();
            if (adapter instanceof BillListAdapter) {
                // 加载修改账单
                ((BillListAdapter) adapter).setEditManager(this);
            }
            // Long press on this adapter: if edit mode is on, it is turned off and the selection
            // cleared. Otherwise edit mode is turned on and the pressed item is selected
            // afterwards.
            if (adapter instanceof BillListAdapter5) {
                BillListAdapter5 billListAdapter5 = (BillListAdapter5) adapter;
                // 加载修改账单
                billListAdapter5.setBillEditManager(this);
                // 监听长按事件
                billListAdapter5.setBillLongClickListener(billOrGroup -> {
                    // setEditMode(false) already clears the selection, so the clear() that follows
                    // runs on a list that is already empty.
                    if (isEditMode()) {
                        setEditMode(false);
                        getSelectedBills().clear();
                    } else {
                        // setEditMode(true) posts updateEditMode, which calls updateButtonsState
                        // and re-enables every button.
                        setEditMode(true);
                        BillEditManager.selectedBills.clear();
                        // 在主线程中选中长按的账单或账单组
                        AppExecutors.postToMain(() -> {
                            if (billOrGroup instanceof Bill) {
                                selectBill((Bill) billOrGroup);
                            } else if (billOrGroup instanceof BillGroup) {
                                selectBillGroup((BillGroup) billOrGroup);
                            }
                        });
                    }
                    // The refresh is posted behind the selection task, so the rows redraw with
                    // their final checked state. This adapter uses a range change over every item,
                    // while the other two call notifyDataSetChanged.
                    AppExecutors.postToMain(() -> {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    });
                });
            }

            // Same toggle as above for the date-header adapter.
            if (adapter instanceof BillDateHeaderAdapter) {
                BillDateHeaderAdapter billDateHeaderAdapter = (BillDateHeaderAdapter) adapter;
                // 加载修改账单
                billDateHeaderAdapter.setBillEditManager(this);
                // 监听长按事件
                billDateHeaderAdapter.setBillLongClickListener(billOrGroup -> {
                    if (isEditMode()) {
                        setEditMode(false);
                        getSelectedBills().clear();
                    } else {
                        setEditMode(true);
                        selectedBills.clear();
                        // 在主线程中选中长按的账单或账单组
                        AppExecutors.postToMain(() -> {
                            if (billOrGroup instanceof Bill) {
                                selectBill((Bill) billOrGroup);
                            } else if (billOrGroup instanceof BillGroup) {
                                selectBillGroup((BillGroup) billOrGroup);
                            }
                        });
                    }
                    // Full data-set refresh, queued after the posted selection.
                    AppExecutors.postToMain(adapter::notifyDataSetChanged);
                });
            }
            // Same toggle again for BillListAdapter2.
            if (adapter instanceof BillListAdapter2) {
                BillListAdapter2 billListAdapter2 = (BillListAdapter2) adapter;
                // 加载修改账单
                billListAdapter2.setEditManager(this);
                // 监听长按事件
                billListAdapter2.setLongClickListener(billOrGroup -> {
                    if (isEditMode()) {
                        setEditMode(false);
                        getSelectedBills().clear();
                    } else {
                        setEditMode(true);
                        BillEditManager.selectedBills.clear();
                        // 在主线程中选中长按的账单或账单组，排在setEditMode的按钮重置之后
                        AppExecutors.postToMain(() -> {
                            if (billOrGroup instanceof Bill) {
                                selectBill((Bill) billOrGroup);
                            } else if (billOrGroup instanceof BillGroup) {
                                selectBillGroup((BillGroup) billOrGroup);
                            }
                        });
                    }
                    AppExecutors.postToMain(() -> {
                        adapter.notifyDataSetChanged();
                    });
                });
            }
        }
    }

    /**
     * 判断选中的账单组是否可以组合
     *
     * @return true-可以组合，false-不可以组合
     */
    private boolean canGroupSelected() {

        // Grouping is allowed only when the selection is non-empty, every bill is the user's own,
        // all share one book, and none already belongs to a group. For example, bills in books 3,
        // 3 and 5 fail at the third bill.
        if (selectedBills == null || selectedBills.isEmpty()) return false;

        // -1 means no book has been seen yet, so the first bill's book becomes the one the others
        // are compared with.
        long bookID = -1;
        for (Bill bill : selectedBills) {
            if (bookID == -1) bookID = bill.getBookId();
            if (bill.notSelf() || bookID != bill.getBookId()) {
                return false;
            }
            // A single bill that is already grouped blocks the whole selection, because it would
            // end up in two groups.
            if (BillGroupUtils.isBillGrouped(bill.getBillId())) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断选中的所有账单是否都是报销账单
     *
     * @return true-都是报销账单，false-有不是报销账单
     */
    private boolean isAllReimbursement() {
        // An empty selection counts as not all reimbursed, which keeps the reimbursement button
        // hidden.
        if (selectedBills == null || selectedBills.isEmpty()) return false;
        // One bill belonging to someone else, or one bill without the reimbursement flag, hides
        // the button.
        for (Bill bill : selectedBills) {
            if (bill.notSelf() || !bill.isReimbursement()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The caller's list is stored as is, not copied. The later removeAll in delete therefore
     * changes that same list.
     */
    public void setBills(List<Bill> data) {
        allBills = data;
        // null becomes an empty list, so the size comparisons in selectBill and the select-all
        // loop never see null.
        if (allBills == null) {
            allBills = new ArrayList<>();
        }
        // A new page of bills starts with nothing selected.
        selectedBills = new CopyOnWriteArrayList<>();
        updateButtonsState();
        // The label reset is posted to the main thread because the view may only be changed there.
        AppExecutors.postToMain(() -> {
            if (choiceAll != null) {
                choiceAll.setText(R.string.choice_all);
            }
        });
    }

    /**
     * 重置按钮状态（当退出编辑模式或重新选择账单时）
     */
    private void updateButtonsState() {
        // billEdit is null only when the card was never bound, and all bound views are set
        // together, so the delete views are used without their own check. Group and reimbursement
        // visibility are not touched here.
        if (billEdit != null) {
            // 设置可点击
            billEdit.setClickable(true);
            billEdit.setEnabled(true);
            setImageEnabled(icBillEdit, true);
            setTextEnabled(billEditText, true);

            // 删除按钮也恢复
            billDelete.setClickable(true);
            billDelete.setEnabled(true);
            setImageEnabled(icDelete, true);
            setTextEnabled(deleteText, true);
        }
    }

    /**
     * The supplier yields the view that the card replaces while in edit mode. It is read every
     * time the mode changes, so it may return a different view or null each time.
     */
    public void setViewSupplier(Supplier<View> viewSupplier) {
        this.viewSupplier = viewSupplier;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditModeListener(OnEditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    /**
     * May be called from background threads, as the batch edits do. The flag and the selection
     * change at once, while the view work is posted to the main thread.
     */
    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        // dataChanged is reset only when entering edit mode. Writes made during a session
        // therefore survive until leaving it, when updateEditMode reads the flag.
        if (editMode) dataChanged = false;
        // Clearing here is why every caller that enters or leaves edit mode starts from an empty
        // selection.
        selectedBills.clear();

        AppExecutors.postToMain(() -> updateEditMode(editMode));
    }

    /**
     * Must run on the main thread; setEditMode reaches it only through postToMain.
     */
    private void updateEditMode(boolean editMode) {
        // Binding again on entry makes sure the @BindView fields point at the current card if
        // bindCardView or the constructor used another one.
        if (editMode) {
            // 确保绑定正确
            if (cardView != null) {
                bindCardView(cardView);
            }
        }

        updateButtonsState();

        // The listener hears the change after the buttons are reset but before the animation
        // starts.
        if (editModeListener != null) {
            editModeListener.onEditModeChanged(editMode);
        }

        // With no supplier, or a supplier that returns null, only the card itself is animated.
        View openView = viewSupplier != null ? viewSupplier.get() : null;

        if (openView != null) {
            // The two views are passed in the opposite order when entering and when leaving.
            if (editMode) {
                AnimationHelper.getInstance(activity).hideViewsSequence(cardView, openView);
            } else {
                AnimationHelper.getInstance(activity).hideViewsSequence(openView, cardView);
            }
        } else {
            if (editMode) {
                AnimationHelper.getInstance(activity).hideViewsSequence(cardView);
            } else {
                AnimationHelper.getInstance(activity).hideViewWithCallback(null, cardView);
            }
        }

        // Fires only on leaving with changes saved. The 1000 ms delay lets the exit animation and
        // posted refreshes run before listeners reload.
        if (!editMode && dataChanged) {
            AppExecutors.scheduleWithDelay(() -> {
                EventBus.getDefault().post(new BillChangedEvent3());
            }, 1000);
        }
    }

    public void bindCardView(CardView cardView) {
        ButterKnife.bind(this, cardView);
        this.cardView = cardView;
    }

    /**
     * Deletes the whole selection, including bills that belong to someone else. Whether the button
     * can be pressed at all for those is decided by updateDeleteButtonState.
     */
    @OnClick(R.id.bill_delete)
    void billDelete() {
        // An empty selection shows a toast and opens no dialog.
        if (!selectedBills.isEmpty()) {
            CommonDialog.newInstance("删除账单", "确认要删除选中的账单吗", "删除", "取消")
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            // The loading dialog is created on the main thread, before the
                            // background work starts.
                            LoadingDialog loadingDialog = new LoadingDialog(activity).build().setMessage("正在删除...");
                            loadingDialog.show();
                            // Runs on a cached pool thread: delete, drop from allBills, leave edit
                            // mode, then post the asset and bill change events.
                            AppExecutors.executeCached(() -> {
                                // 删除选中的账单
                                BillDao.deleteBills(selectedBills);
                                // 退出编辑模式
                                allBills.removeAll(selectedBills);
                                // removeAll must run before this clear, or no bills would be
                                // removed from allBills.
                                selectedBills.clear();
                                // Called off the main thread; setEditMode posts its view work
                                // itself. dataChanged is not set, because the change event is
                                // posted right away below.
                                setEditMode(false);
                                loadingDialog.dismissDelayed();
                                // AssetChangeEvent is posted as well, since the deleted bills may
                                // have changed asset balances.
                                EventBus.getDefault().post(new AssetChangeEvent());
                                EventBus.getDefault().post(new BillChangedEvent3());
                            });
                        }

                        @Override
                        public void cancel() {
                            // 取消操作
                        }
                    })
                    .show(activity.getSupportFragmentManager(), "tip");
        } else {
            // Shown when delete is pressed with nothing selected.
            ToastUtils.showShort("请选择需要删除的账单");
        }
    }

    /**
     * 添加账单到列表
     *
     * @param billList 需要添加的账单列表
     */
    public void addBills(List<Bill> billList) {
        // Appends a further page to allBills, keeping the current selection. setBills, by
        // contrast, replaces the list and clears the selection.
        if (allBills == null) {
            allBills = new ArrayList<>();
        }
        allBills.addAll(billList);
    }

    /**
     * 选中账单
     *
     * @param bill 选中的账单
     */
    public void selectBill(Bill bill) {
        // contains() uses Bill equality, so selecting the same bill twice adds it once.
        if (!selectedBills.contains(bill)) {
            selectedBills.add(bill);
            // Only a bill that is not the user's own changes the button state here. Selecting an
            // own bill never re-enables buttons that are already disabled.
            if (bill.notSelf()) {
                updateDeleteButtonState();
            }
        }
        if (choiceAll != null) {
            // Only the counts are compared. With 5 bills in allBills and 5 selected, the label
            // switches to cancel-select-all; with 4 selected, it stays select-all.
            if (selectedBills.size() == allBills.size()) {
                choiceAll.setText(R.string.cancel_choice_all);
            } else {
                choiceAll.setText(R.string.choice_all);
            }
        }
        if (isAllReimbursement()) {
            // 全部为报销账单时显示报销按钮
            billReimbursement.setVisibility(View.VISIBLE);
        } else {
            // 否则隐藏报销按钮
            billReimbursement.setVisibility(View.GONE);
        }
        // Recomputed after each pick, so the group button appears only while canGroupSelected
        // holds for the whole selection.
        if (canGroupSelected()) {
            billGroup.setVisibility(View.VISIBLE);
        } else {
            billGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 选中账单组
     *
     * @param billGroup 选中的账单组
     */
    public void selectBillGroup(BillGroup billGroup) {
        // Member ids are looked up one by one. Ids with no visible bill are skipped, and members
        // already selected are not added twice.
        for (Integer billId : billGroup.getBillList()) {
            // 根据id查找账单
            Bill bill = BillDao.findVisibleBill(billId);
            // 添加到已选中列表
            if (bill != null && !selectedBills.contains(bill)) {
                selectedBills.add(bill);
            }
        }
        // The select-all label and the delete and edit button states are not updated when a group
        // is selected.
        if (isAllReimbursement()) {
            // 全部为报销账单时显示报销按钮
            billReimbursement.setVisibility(View.VISIBLE);
        } else {
            // 否则隐藏报销按钮
            billReimbursement.setVisibility(View.GONE);
        }
        // 账单组不可重复组合
        this.billGroup.setVisibility(View.GONE);
    }

    /**
     * 取消选中
     *
     * @param bill 取消选中的账单
     */
    public void deselectBill(Bill bill) {
        // Removing a bill that is not selected leaves the list unchanged, but the buttons and
        // label are still recomputed.
        selectedBills.remove(bill);
        // Recomputes the edit and delete buttons from what remains. Removing the last bill that
        // belongs to someone else re-enables them.
        updateButtonsForSelection();
        if (choiceAll != null) {
            if (selectedBills.size() == allBills.size()) {
                choiceAll.setText(R.string.cancel_choice_all);
            } else {
                choiceAll.setText(R.string.choice_all);
            }
        }
        if (isAllReimbursement()) {
            // 全部为报销账单时显示报销按钮
            billReimbursement.setVisibility(View.VISIBLE);
        } else {
            // 否则隐藏报销按钮
            billReimbursement.setVisibility(View.GONE);
        }
        if (canGroupSelected()) {
            billGroup.setVisibility(View.VISIBLE);
        } else {
            billGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 取消选中账单组
     *
     * @param billGroup 取消选中的账单组
     */
    public void deselectBillGroup(BillGroup billGroup) {
        for (Integer billId : billGroup.getBillList()) {
            // 根据id查找账单
            Bill bill = BillDao.findVisibleBill(billId);
            // 从已选中列表移除
            if (bill != null) {
                selectedBills.remove(bill);
            }
        }
        // After part of the selection is removed, the label always goes back to select-all.
        choiceAll.setText(R.string.choice_all);

        // Same visibility rules as in deselectBill, applied to what remains selected.
        if (isAllReimbursement()) {
            // 全部为报销账单时显示报销按钮
            billReimbursement.setVisibility(View.VISIBLE);
        } else {
            // 否则隐藏报销按钮
            billReimbursement.setVisibility(View.GONE);
        }
        if (canGroupSelected()) {
            this.billGroup.setVisibility(View.VISIBLE);
        } else {
            this.billGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 全选
     */
    @OnClick(R.id.choice_all)
    void choiceAll() {
        // The current label text decides the direction: the select-all text selects everything,
        // and any other text clears the selection.
        if (choiceAll.getText().equals(activity.getString(R.string.choice_all))) {
            // 全选
            selectedBills.clear();
            // Starts from an empty list, then walks allBills and adds each bill, or the whole
            // group of a grouped own bill.
            for (Bill bill : allBills) {
                // A BillListAdapter, an ungrouped bill or a bill belonging to someone else is
                // added as itself. Only grouped own bills under the other adapters expand to their
                // group.
                if (adapter instanceof BillListAdapter
                        || !BillGroupUtils.isBillGrouped(bill.getBillId())
                        || bill.notSelf()) {
                    if (!selectedBills.contains(bill)) {
                        selectedBills.add(bill);
                    }
                } else {
                    // Members are looked up by id, so a group member missing from allBills is
                    // still selected. If no group record is found, the bill is added on its own.
                    BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                    if (billGroup != null) {
                        for (Integer billId : billGroup.getBillList()) {
                            // 根据id查找账单
                            Bill memberBill = BillDao.findVisibleBill(billId);
                            // 添加到已选中列表
                            if (memberBill != null && !selectedBills.contains(memberBill)) {
                                selectedBills.add(memberBill);
                            }
                        }
                    } else {
                        if (!selectedBills.contains(bill)) {
                            selectedBills.add(bill);
                        }
                    }
                }
            }
            // Disables edit, and maybe delete, when the new selection holds someone else's bill.
            updateButtonsForSelection();
            choiceAll.setText(R.string.cancel_choice_all);
            // Redraws every row so the check marks match the new selection.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            if (isAllReimbursement()) {
                // 全部为报销账单时显示报销按钮
                billReimbursement.setVisibility(View.VISIBLE);
            } else {
                // 否则隐藏报销按钮
                billReimbursement.setVisibility(View.GONE);
            }
            if (canGroupSelected()) {
                billGroup.setVisibility(View.VISIBLE);
            } else {
                billGroup.setVisibility(View.GONE);
            }
            return;
        }
        // Clear-all path: the buttons are reset to enabled and the reimbursement button is hidden.
        selectedBills.clear();
        updateButtonsState();
        choiceAll.setText(R.string.choice_all);
        billReimbursement.setVisibility(View.GONE);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    /**
     * The done button leaves edit mode and redraws every row to remove the check marks.
     */
    @OnClick(R.id.complete)
    void complete() {
        // 完成
        setEditMode(false);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    /**
     * Checks the selection, then sends the selected ids to BillGroupActivity, which creates the
     * group.
     */
    @OnClick(R.id.bill_group)
    void billGroup() {
        if (selectedBills.size() > 0) {
            boolean hasGroupedBill = false;
            boolean hasIncome = false;
            boolean hasExpense = false;
            // Bills that belong to someone else are skipped in the checks, but their ids are still
            // put into billList below.
            for (Bill selectedBill : selectedBills) {
                if (selectedBill.notSelf()) continue;
                // Bills whose parent category is the income id count as income. Any other category
                // counts as expense.
                if (selectedBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    hasIncome = true;
                } else {
                    hasExpense = true;
                }
                // A mix of income and expense ends the loop before the grouped check, so the
                // mixed-type toast takes priority.
                if (hasIncome && hasExpense) {
                    break;
                }
                // Uses the stored group record for this bill id, not the cached lookup used by
                // canGroupSelected.
                if (BillGroupUtils.existsBillGroupRecord(selectedBill.getBillId())) {
                    hasGroupedBill = true;
                    break;
                }
            }
            if (hasIncome && hasExpense) {
                ToastUtils.showShort("收入和支出账单无法组合");
                return;
            }
            if (hasGroupedBill) {
                ToastUtils.showShort("部分账单已有组合");
                return;
            }
            // Ids are copied in selection order, because the selection is cleared when edit mode
            // is left below.
            int[] billList = new int[selectedBills.size()];
            for (int i = 0; i < selectedBills.size(); i++) {
                // 对应账单id加入到临时列表中
                billList[i] = (selectedBills.get(i).getBillId());
            }

            // At least two bills are needed. With one bill the method returns after the checks and
            // edit mode stays on.
            if (billList.length == 1) {
                ToastUtils.showShort("至少选择两笔账单");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putIntArray("billList", billList);
            // 退出编辑模式
            exitEditModeAndRefresh();

            // Edit mode is already off, so the ids travel only in the bundle.
            ActivityLauncher.startActivityWithExtras(activity, BillGroupActivity.class, bundle);

        } else {
            ToastUtils.showShort("请选择需要组合的账单");
        }
    }

    /**
     * Opens the edit menu. Each menu action starts one of the batch edit flows below, and all of
     * them work on the current selection.
     */
    @OnClick(R.id.bill_edit)
    void billEdit() {
        if (!selectedBills.isEmpty()) {

            BillEditDialog.newInstance()
                    .setListener(new BillEditDialog.BillEditActions() {
                        @Override
                        public void onEditReimbursement() {
                            // 修改账单报销账户
                            showAssetChoiceDialog();
                        }

                        @Override
                        public void onEditCategory() {
                            // 跳转到账单分类弹窗
                            showCategoryDialog();
                        }

                        @Override
                        public void onEditRemark() {
                            // 跳转到账单备注弹窗
                            showRemarkDialog();
                        }

                        @Override
                        public void onEditDate() {
                            // 跳转到账单时间弹窗
                            showDateDialog();
                        }

                        @Override
                        public void onEditAddress() {
                            // 跳转到账单地点弹窗
                            showAddressDialog();
                        }

                        @Override
                        public void onEditTags() {
                            // 跳转到账单标签弹窗
                            showTagDialog();
                        }

                        @Override
                        public void onEditBook() {
                            // 跳转到账本选择弹窗
                            showBookDialog();
                        }

                        @Override
                        public void onEditConfig() {
                            // 跳转到账单设置弹窗
                            showConfigDialog();
                        }

                        @Override
                        public void onEditAsset() {
                            // 修改账单账户
                            showAssetDialog();
                        }

                        @Override
                        public void onCancelReimbursement() {
                            // 取消报销
                            showUnsetReimbursementDialog();
                        }
                    })
                    .show(activity.getSupportFragmentManager(), "edit_bill");

        } else {
            // Shown when edit is pressed with nothing selected.
            ToastUtils.showShort("请选择需要编辑的账单");
        }
    }

    /**
     * 取消报销
     */
    private void showUnsetReimbursementDialog() {
        // Asks for confirmation, then clears the reimbursement state of the selected own bills in
        // the background.
        CommonDialog.newInstance("报销状态", "是否将账单设置为非报销账单？", "确定", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        AppExecutors.executeCached(this::clearReimbursementFlags);
                    }

                    @Override
                    public void cancel() {
                        // 取消后不需要做任何操作
                    }

                    // Only own bills that carry the reimbursement flag are changed. For each one
                    // the flag is cleared, the bill saved, its reimbursement record deleted and
                    // the bill removed from its groups.
                    private void clearReimbursementFlags() {
                        List<Bill> costBills = new ArrayList<>();
                        for (Bill bill : selectedBills) {
                            if (!bill.notSelf() && bill.isReimbursement()) {
                                bill.setReimbursement(false);
                                BillDao.saveBill2(bill);
                                costBills.add(bill);
                                // 删除报销
                                Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
                                if (reimbursement != null) {
                                    ReimbursementAction.deleteReimbursement2(reimbursement);
                                }
                                BillGroupUtils.removeBillFromGroups(bill, false, false);
                                // Set inside the loop, so the flag is true only if at least one
                                // bill was changed.
                                dataChanged = true;
                            }
                        }
                        // The sync starts even when costBills is empty.
                        BillSyncManager2.getInstance().startUploadSync(costBills);
                        BillGroupUtils.reloadCache();
                        // dataChanged may already be true from an earlier edit in the session. In
                        // that case the list is refreshed even if this run changed nothing.
                        if (dataChanged) {
                            // 在主线程刷新列表
                            AppExecutors.postToMain(this::refreshAdapter);
                        }
                    }

                    private void refreshAdapter() {
                        adapter.notifyDataSetChanged();
                    }
                })
                .show(activity.getSupportFragmentManager(), "tip");
    }

    /**
     * 显示账户修改
     */
    private void showAssetDialog() {
        // Asset data is synced first when logged in, before the asset picker opens.
        AssetSyncManager.syncAssetsIfLoggedIn();
        AssetSelectDialog assetSelectDialog = new AssetSelectDialog();
        // The picked asset is passed to moveBillsToAssetAsync, which does the database work off
        // the main thread.
        assetSelectDialog.showWithEmptyAssetOption(activity, this::moveBillsToAssetAsync);
    }

    private void moveBillsToAssetAsync(Asset asset) {
        AppExecutors.executeCached(() -> moveBillsToAsset(asset));
    }

    /**
     * Moves the selected own bills to the picked asset, then reloads the group cache and the
     * credit data, refreshes the list and announces an asset change.
     */
    private void moveBillsToAsset(Asset asset) {
        List<Bill> changedBills = new ArrayList<>();
        for (Bill bill : selectedBills) {
            if (!bill.notSelf()) {
                // The new asset id is set before applyBillEdit and before the save, so both see
                // the new asset.
                bill.setAssetId(asset.getAssetId());
                AssetRepository.applyBillEdit(bill);
                BillDao.saveBill2(bill);
                changedBills.add(bill);
                // A moved bill is also taken out of its groups.
                BillGroupUtils.removeBillFromGroups(bill, false, false);
            }
        }
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        BillGroupUtils.reloadCache();
        // Credit-bill data is rebuilt after the bills move.
        CreditBillManager.getInstance().reloadAll();
        // Set even when no own bill was selected.
        dataChanged = true;
        AppExecutors.postToMain(this::refreshAfterAssetMove);
        // Posted from the background thread, after the refresh task has been queued.
        EventBus.getDefault().post(new AssetChangeEvent());
    }

    private void refreshAfterAssetMove() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 账本修改弹窗
     */
    private void showBookDialog() {
        // The chosen book goes to changeBillsBookAsync, which runs the move off the main thread.
        new AccountBookChoiceDialog().showDialogWithOptions(activity,
                false, false, accountBook -> changeBillsBookAsync(accountBook));
    }

    private void changeBillsBookAsync(AccountBook accountBook) {
        AppExecutors.executeCached(() -> changeBillsBook(accountBook));
    }

    /**
     * Moves own bills to another book. A grouped bill moves its whole group through
     * BillGroupUtils.moveBillsToBook, and ungrouped bills are saved one at a time.
     */
    private void changeBillsBook(AccountBook accountBook) {
        long bookId = accountBook.getAccountBookId();
        List<Bill> changedBills = new ArrayList<>();
        Set<Integer> processedBillIds = new HashSet<>();
        Set<Long> processedGroupIds = new HashSet<>();
        // Example: A and B share group G, C is ungrouped. A moves G and marks A and B as done, B
        // is then skipped, and C is saved alone.
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;

            // 如果这个账单已经被处理（作为组合的一部分），跳过
            if (processedBillIds.contains(bill.getBillId())) {
                continue;
            }

            // Only the first group holding the bill is used.
            BillGroup billGroup = BillGroupUtils.findFirstGroupContainingBill(bill.getBillId());
            if (billGroup != null) {
                // 如果这个组合已经处理过，跳过
                if (processedGroupIds.contains(billGroup.getBillGroupId())) {
                    continue;
                }
                // Recorded before the move, so a later bill from the same group is skipped even if
                // moveBillsToBook returns fewer members.
                processedGroupIds.add(billGroup.getBillGroupId());
                
                // Group members that were not selected also move, because the whole group changes
                // book.
                List<Bill> groupedBills = BillGroupUtils.moveBillsToBook(billGroup, bookId);
                // 标记组合中的所有账单为已处理
                for (Bill groupedBill : groupedBills) {
                    processedBillIds.add(groupedBill.getBillId());
                }
                changedBills.addAll(groupedBills);
            } else {
                bill.setBookId(bookId);
                BillDao.saveBill2(bill);
                changedBills.add(bill);
                processedBillIds.add(bill.getBillId());
            }
        }
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        BillGroupUtils.reloadCache();
        // With dataChanged set, setEditMode(false) leads to updateEditMode(false), which posts
        // BillChangedEvent3 after the delay. No direct adapter refresh is needed.
        dataChanged = true;
        setEditMode(false);
    }

    /**
     * 报销修改
     */
    private void showAssetChoiceDialog() {
        // 显示报销选择弹窗
        new AssetChoiceDialog2()
                .showAssetDialog(activity, AssetRepository.listReimburseAssetsOfCurrentBook(),
                        this::setBillsReimbursementAsync);
    }

    @OnClick(R.id.bill_reimbursement)
    void billReimbursement() {
        // The bar's reimbursement button starts the batch flow: pick the receiving asset, then
        // enter the amount.
        showReimbursementAssetDialog();
    }

    private void showReimbursementAssetDialog() {
        // 选择报销到账的账户
        new AssetSelectDialog().showWithTitle("报销到账账户", activity, -1L, this::showReimbursementAmountDialog);
    }

    /**
     * 批量报销金额弹窗
     *
     * @param asset 报销到账账户
     */
    private void showReimbursementAmountDialog(Asset asset) {
        // An asset with a non-empty currency is refused. Batch reimbursement only goes to assets
        // whose currency field is empty.
        if (!TextUtils.isEmpty(asset.getCurrency())) {
            ToastUtils.showShort("无法批量报销至非人民币账户");
        } else {
            // 统计未报销完成的账单数量和待报销金额
            double total = 0.0;
            // Only own bills with an unfinished reimbursement record are counted. Their open
            // amount is the absolute cost minus what was already reimbursed.
            int count = 0;
            for (Bill bill : selectedBills) {
                if (bill.notSelf()) continue;
                Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
                if (reimbursement != null && !reimbursement.isEnd()) {
                    count++;
                    // Example: cost -100 with 30 reimbursed leaves 70. A second bill of cost -50
                    // with nothing reimbursed adds 50, so total is 120 and count is 2.
                    total = total + Math.abs(bill.getCost()) - reimbursement.getReimbursementNum();
                }
            }
            // Nothing open means no dialog.
            if (count == 0) {
                ToastUtils.showShort("所选账单已全部报销完成");
                return;
            }
            double totalAmount = MoneyFormatUtils.roundTo2Decimals(total);
            // total and count change inside the loop, so the lambda below needs these unchanging
            // copies.
            int billCount = count;
            // The dialog opens with the open total filled in and the current time.
            ReimbursementDialog.newInstance(totalAmount, "", System.currentTimeMillis())
                    .setListener((amount, remark, isEnd, time) ->
                            onReimbursementConfirm(totalAmount, billCount, asset, amount, remark, isEnd, time))
                    .show(activity.getSupportFragmentManager(), "reimbursement");
        }
    }

    /**
     * Turns the entered amount into a share of the open total and hands the split to the
     * background.
     */
    private void onReimbursementConfirm(double totalAmount, int billCount, Asset asset, double amount,
                                        String remark, boolean isEnd, long time) {
        // 报销金额与待报销金额的比例
        double ratio = totalAmount != 0.0 ? amount / totalAmount : 0.0;
        // The ratio is worked out on the calling thread. The split and the saves run on the pool.
        AppExecutors.executeCached(() ->
                applyBatchReimbursement(isEnd, billCount, amount, ratio, asset, time, remark, totalAmount));
    }

    /**
     * Splits amount over the open reimbursements in selection order, saves each record and bill,
     * then credits the asset with the whole amount.
     */
    private void applyBatchReimbursement(boolean isEnd, int billCount, double amount, double ratio, Asset asset,
                                         long time, String remark, double totalAmount) {
        List<Bill> changedBills = new ArrayList<>();
        double assigned = 0.0;
        // Counts only bills that pass the same filter as in the amount dialog, so the billCount-th
        // match is the last share.
        int index = 0;
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;
            Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
            if (reimbursement != null && !reimbursement.isEnd()) {
                // The finished flag is set first, so it is applied even when this bill's share is
                // zero. Example: open amounts 70 and 50, amount 90, ratio 0.75. The first share is
                // 52.5, and the last share is 90 - 52.5 = 37.5, so rounding never loses a cent.
                reimbursement.setEnd(isEnd);
                // 最后一笔取剩余金额，其余按比例分摊
                double part = ++index == billCount ? amount - assigned
                        : MoneyFormatUtils.roundTo2Decimals((Math.abs(bill.getCost()) - reimbursement.getReimbursementNum()) * ratio);
                // A share of zero or less is not recorded as a payment. It only saves the record
                // when the reimbursement is being finished.
                if (part > 0.0) {
                    assigned += part;
                    reimbursement.addReimbursementNum(part);
                    reimbursement.addReimbursementNumber(asset.getAssetId(), part, time, remark, 0.0);
                    ReimbursementAction.saveAndSync(reimbursement);
                    bill.setReimbursementEnd(isEnd);
                } else if (isEnd) {
                    ReimbursementAction.saveAndSync(reimbursement);
                    bill.setReimbursementEnd(isEnd);
                }
                // The bill is saved and removed from its groups whether or not a share was
                // recorded.
                BillDao.saveBill2(bill);
                changedBills.add(bill);
                BillGroupUtils.removeBillFromGroups(bill, false, false);
            }
        }
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        BillGroupUtils.reloadCache();
        // The asset receives the full entered amount in one step, not share by share.
        AssetRepository.increaseAssetBalance(amount, asset, "金额报销到账");
        dataChanged = true;
        // The list refresh is posted first. The difference prompt, when needed, is posted behind
        // it.
        AppExecutors.postToMain(this::refreshAfterBatchReimbursement);
        // The exact double comparison asks about a difference bill only when the entered amount
        // differs from the open total and the reimbursement is being finished.
        if (totalAmount != amount && isEnd) {
            // 报销金额与账单金额不一致时询问是否生成差额账单
            AppExecutors.postToMain(() -> CommonDialog.newInstance("提示",
                            "由于报销账单不计入收支，当报销金额与账单金额不一致时，差额部分如要记作收入或支出，需要生成差额账单，是否为本次报销生成差额账单？",
                            "生成", "不生成")
                    .setListener(new DeleteReimbursementDiffListener(this, amount, totalAmount, time))
                    .show(activity.getSupportFragmentManager(), "tip"));
        }
    }

    private void refreshAfterBatchReimbursement() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the asset picked in the edit menu's reimbursement action and does the update in the
     * background.
     */
    private void setBillsReimbursementAsync(Asset asset) {
        AppExecutors.executeCached(() -> setBillsReimbursement(asset));
    }

    /**
     * Asset id -1 turns reimbursement off and deletes the bill's record. Any other asset turns it
     * on and points the record at that asset.
     */
    private void setBillsReimbursement(Asset asset) {
        List<Bill> changedBills = new ArrayList<>();
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;
            // Bills whose parent category is the income id are never changed here.
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) continue;
            if (asset.getAssetId() == -1) {
                // 设置为非报销
                bill.setReimbursement(false);
                // 处理报销
                Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
                if (reimbursement != null) {
                    ReimbursementAction.deleteReimbursement2(reimbursement);
                }
            } else {
                // 设置为报销
                bill.setReimbursement(true);
                // 处理报销
                Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
                if (reimbursement != null) {
                    // An existing record is saved again only when its asset changes. Its amounts
                    // stay as they are.
                    if (reimbursement.getAssetId() != asset.getAssetId()) {
                        reimbursement.setAssetId(asset.getAssetId());
                        ReimbursementAction.saveAndSync(reimbursement);
                    }
                } else {
                    Reimbursement newReimbursement = new Reimbursement();
                    newReimbursement.setAssetId(asset.getAssetId());
                    newReimbursement.setBillId(bill.getBillId());
                    // New records are created with only the asset and bill ids set.
                    ReimbursementAction.addReimbursement(newReimbursement, false);
                }
            }
            BillDao.saveBill2(bill);
            changedBills.add(bill);
            BillGroupUtils.removeBillFromGroups(bill, false, false);
        }
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        BillGroupUtils.reloadCache();
        dataChanged = true;
        AppExecutors.postToMain(this::refreshAfterReimbursement);
    }

    private void refreshAfterReimbursement() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 日期修改
     */
    private void showDateDialog() {
        // The picker starts at the current time.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(System.currentTimeMillis(), false, true);
        choiceDateDialog.setDateSelectListener(this::changeBillsTimeAsync);
        choiceDateDialog.show(activity.getSupportFragmentManager(), "choiceDate");
    }

    /**
     * Only the millisecond time is used, and the formatted text is ignored.
     */
    private void changeBillsTimeAsync(String dateText, long time) {
        AppExecutors.executeCached(() -> changeBillsTime(time));
    }

    /**
     * Moves every selected own bill to one new time. Day caches are cleared, groups are left, a
     * sync starts, and edit mode is left.
     */
    private void changeBillsTime(long time) {
        List<Bill> changedBills = new ArrayList<>();
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;
            // 去除当前修改日期的账单数量缓存
            HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
            BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
            bill.setTime(time);
            BillDao.saveBill2(bill);
            changedBills.add(bill);
            BillGroupUtils.removeBillFromGroups(bill, false, false);
        }
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        BillGroupUtils.reloadCache();
        // dataChanged is not set here. BillChangedEvent3 is posted directly instead.
        setEditMode(false);
        EventBus.getDefault().post(new BillChangedEvent3());
    }

    /**
     * Hands the selection to the statistics screen, newest first.
     */
    @OnClick(R.id.bill_statistics)
    void billStatistics() {
        if (selectedBills.isEmpty()) {
            ToastUtils.showShort("请选择需要统计的账单");
            return;
        }
        // A user whose vipType is 0 gets VipManager's tip instead of the statistics screen.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(activity, "自定义统计", "选择指定账单进行收支统计");
            return;
        }
        // These extras set the statistics screen's title and its child flag to false.
        Bundle bundle = new Bundle();
        bundle.putString("title", "账单统计");
        bundle.putBoolean("child", false);
        // 按时间倒序排列
        selectedBills.sort((bill1, bill2) -> {
            long time1 = bill1.getTime();
            long time2 = bill2.getTime();
            // Sorts by the sign of the time difference: a later bill2 returns 1, so later bills
            // move to the front.
            if (time2 - time1 > 0) {
                return 1;
            } else if (time2 - time1 < 0) {
                return -1;
            } else {
                return 0;
            }
        });
        LogUtils.e("sssss", selectedBills.size());
        // The statistics activity receives this same list object through a static field, not a
        // copy, sorted in place by the step above.
        BillStatisticsActivity.statisticsBills = selectedBills;
        ActivityLauncher.startActivityWithExtras(activity, BillStatisticsActivity.class, bundle);
    }

    @OnClick(R.id.bill_export)
    void billExport() {
        // Opens the export screen without extras, and only when something is selected.
        if (selectedBills.size() > 0) {
            ActivityUtils.startActivity(ExportChoiceBillActivity.class);
        } else {
            ToastUtils.showShort("请选择需要导出的账单");
        }
    }

    /**
     * 地点修改
     */
    private void showAddressDialog() {
        // The address is saved from the dialog's save callback. Closing the dialog does nothing.
        new BottomAddressDialog(activity, "")
                .setTextListener(new BottomAddressDialog.TextResultListener() {
                    @Override
                    public void onSave(String address) {
                        // 处理用户保存的地点信息
                        AppExecutors.executeCached(() -> saveAddressToBills(address));
                    }

                    @Override
                    public void onDismiss(String address) {
                        // 弹窗关闭时的处理
                    }

                    // Only the address changes and groups are kept. No list refresh is posted;
                    // dataChanged makes leaving edit mode post the change event.
                    private void saveAddressToBills(String address) {
                        List<Bill> changedBills = new ArrayList<>();
                        for (Bill bill : selectedBills) {
                            if (bill.notSelf()) continue;
                            bill.setPoiAddress(address);
                            BillDao.saveBill2(bill);
                            changedBills.add(bill);
                        }
                        BillSyncManager2.getInstance().startUploadSync(changedBills);
                        dataChanged = true;
                    }
                })
                .show();
    }

    /**
     * 备注修改
     */
    private void showRemarkDialog() {
        // The dialog opens with an empty text. Saving replaces the remark of every selected own
        // bill, even with empty text.
        new BottomEditDialog(activity, "修改备注", "", "请输入账单备注", 1)
                .setCallback(new BottomEditDialog.BottomEditListener() {

                    @Override
                    public void onSave(String editContent) {
                        AppExecutors.executeCached(() -> saveRemark(editContent));
                    }

                    @Override
                    public void onDismiss(String editContent) {

                    }

                    // Unlike the tag edits, this leaves group membership alone.
                    private void saveRemark(String editContent) {
                        // 处理用户输入的备注内容
                        List<Bill> changedBills = new ArrayList<>();
                        for (Bill bill : selectedBills) {
                            if (bill.notSelf()) continue;
                            bill.setRemark(editContent);
                            BillDao.saveBill2(bill);
                            changedBills.add(bill);
                        }
                        BillSyncManager2.getInstance().startUploadSync(changedBills);
                        dataChanged = true;
                        AppExecutors.postToMain(this::refreshAdapter);
                    }

                    private void refreshAdapter() {
                        adapter.notifyDataSetChanged();
                    }
                }).show();
    }

    /**
     * 账单账目配置
     */
    private void showConfigDialog() {
        // Builds the two checkbox rows for the settings dialog.
        ArrayList<CheckboxBean> categoryList = new ArrayList<>();
        // 是否不计入收支
        boolean isNotIntoTotal = false;
        // 是否不计入预算
        boolean isNotIntoBudget = false;
        // The checkboxes show the bill's current flags only when exactly one bill is selected.
        // With more bills, both start unchecked.
        if (selectedBills != null && selectedBills.size() == 1) {
            // 判断账单是否已经设置不计入收支，初始化配置数据
            isNotIntoTotal = selectedBills.get(0).isNotIntoTotal();
            // 判断账单是否已经设置不计入预算，初始化配置数据
            isNotIntoBudget = selectedBills.get(0).isNotIntoBudget();
        }
        // The labels here must match the case labels in applyCheckboxSettings, which find the rows
        // by their text.
        categoryList.add(new CheckboxBean("不计入收支", isNotIntoTotal));
        categoryList.add(new CheckboxBean("不计入预算", isNotIntoBudget));
        CommonCheckListDialog.newInstance("账单设置", "", categoryList)
                .setOnConfirmListener((dialog, content) -> onConfigConfirm(dialog, content))
                .show(activity.getSupportFragmentManager(), "configLayout");
    }

    /**
     * 账单设置确认
     * 将配置修改保存
     *
     * @param configDialog 配置设置弹窗
     * @param checkboxes   选中的配置
     */
    private void onConfigConfirm(CommonCheckListDialog configDialog, List checkboxes) {
        // The saves run in the background while the dialog is dismissed at once.
        AppExecutors.executeCached(() -> applyCheckboxSettings(checkboxes));
        configDialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    private void applyCheckboxSettings(List checkboxes) {
        boolean isNotIntoTotal = false;
        boolean isNotIntoBudget = false;
        // A row with any other text is ignored, and a missing row leaves its flag false.
        for (CheckboxBean checkboxBean : (List<CheckboxBean>) checkboxes) {
            switch (checkboxBean.getContent()) {
                case "不计入收支":
                    // 是否不计入收支
                    isNotIntoTotal = checkboxBean.isCheck();
                    break;
                case "不计入预算":
                    // 是否不计入预算
                    isNotIntoBudget = checkboxBean.isCheck();
                    break;
            }
        }
        List<Bill> changedBills = new ArrayList<>();
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;
            // Both flags are written to every own bill. Example: with two bills, one already
            // excluded from totals, confirming with that box unchecked clears the flag on both.
            bill.setNotIntoTotal(isNotIntoTotal);
            bill.setNotIntoBudget(isNotIntoBudget);
            BillDao.saveBill2(bill);
            changedBills.add(bill);
        }
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        // Leaves edit mode, then posts the change event directly.
        setEditMode(false);
        EventBus.getDefault().post(new BillChangedEvent3());
    }

    /**
     * 标签修改
     */
    private void showTagDialog() {
        ArrayList<String> options = new ArrayList<>();
        options.add("新增标签");
        options.add("删除标签");
        options.add("清空标签");
        options.add("清空并新增");
        CommonListDialog.newInstance(options)
                .setListener(this::showTagOptions)
                .show(activity.getSupportFragmentManager(), "cycleTime");
    }

    /**
     * The option index follows the list order in showTagDialog: 0 adds tags, 1 removes, 2 clears
     * and 3 replaces. Any other index also replaces.
     */
    private void showTagOptions(int option) {
        if (option == 0) {
            EditTagDialog.newInstance(new ArrayList<>())
                    .setParentId(MyApplication.getInstance().getAccountBook().getAccountBookId())
                    .setListener(this::addTagsToBillsAsync)
                    .show(activity.getSupportFragmentManager(), "edit_tag");
        } else if (option == 1) {
            // The remove dialog is not given the current book as parent, unlike the add and
            // replace dialogs.
            EditTagDialog.newInstance(new ArrayList<>())
                    .setListener(this::removeTagsFromBillsAsync)
                    .show(activity.getSupportFragmentManager(), "edit_tag");
        } else if (option == 2) {
            // Clearing needs no dialog and runs straight away in the background.
            AppExecutors.executeCached(this::clearBillTags);
        } else {
            EditTagDialog.newInstance(new ArrayList<>())
                    .setParentId(MyApplication.getInstance().getAccountBook().getAccountBookId())
                    .setListener(this::replaceBillTagsAsync)
                    .show(activity.getSupportFragmentManager(), "edit_tag");
        }
    }

    /**
     * These three wrappers move the tag work off the main thread.
     */
    private void addTagsToBillsAsync(List<Tag> tags) {
        AppExecutors.executeCached(() -> addTagsToBills(tags));
    }

    private void removeTagsFromBillsAsync(List<Tag> tags) {
        AppExecutors.executeCached(() -> removeTagsFromBills(tags));
    }

    private void replaceBillTagsAsync(List<Tag> tags) {
        AppExecutors.executeCached(() -> replaceBillTags(tags));
    }

    /**
     * Adds the chosen tags to each own bill, saves it and takes it out of its groups, then
     * refreshes the list.
     */
    private void addTagsToBills(List<Tag> tags) {
        List<Bill> changedBills = new ArrayList<>();
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;

            // 添加新增的标签
            if (bill.getTags() == null) {
                // An empty list is created first so addTags always has a list to add to.
                bill.setTags(new ArrayList<>());
            }
            bill.addTags(tags);
            BillDao.saveBill2(bill);
            changedBills.add(bill);
            BillGroupUtils.removeBillFromGroups(bill, false, false);
        }
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        BillGroupUtils.reloadCache();
        dataChanged = true;
        AppExecutors.postToMain(this::refreshAfterTagAdd);
    }

    private void refreshAfterTagAdd() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the chosen tag ids from each own bill. Only bills that actually lost a tag are
     * saved, synced and taken out of groups.
     */
    private void removeTagsFromBills(List<Tag> tags) {
        List<Bill> changedBills = new ArrayList<>();
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;

            boolean change = false;

            // 删除选中的标签
            if (bill.getTags() != null) {
                for (Tag tag : tags) {
                    if (bill.getTags().contains(tag.getTagId())) {
                        // Long.valueOf makes remove take out the element equal to the id as a Long
                        // object, rather than treating the id as a list index.
                        bill.getTags().remove(Long.valueOf(tag.getTagId()));
                        change = true;
                    }
                }
            }

            if (change) {
                // 仅修改了标签时保存并同步账单
                BillDao.saveBill2(bill);
                changedBills.add(bill);
                BillGroupUtils.removeBillFromGroups(bill, false, false);
            }
        }
        // The sync starts even when no bill changed, and dataChanged is set either way.
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        BillGroupUtils.reloadCache();
        dataChanged = true;
        AppExecutors.postToMain(this::refreshAfterTagRemove);
    }

    private void refreshAfterTagRemove() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives each own bill an empty tag list, even one that had no tags, and saves it.
     */
    private void clearBillTags() {
        List<Bill> changedBills = new ArrayList<>();
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;
            
            // 清空所有标签
            bill.setTags(new ArrayList<>());
            BillDao.saveBill2(bill);
            changedBills.add(bill);
            BillGroupUtils.removeBillFromGroups(bill, false, false);
        }
        
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        BillGroupUtils.reloadCache();
        dataChanged = true;
        AppExecutors.postToMain(this::refreshAfterTagClear);
    }

    private void refreshAfterTagClear() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The old tags are dropped and only the chosen ones are kept.
     */
    private void replaceBillTags(List<Tag> tags) {
        List<Bill> changedBills = new ArrayList<>();
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;
            
            // 先清空所有标签，再新增选中的标签
            bill.setTags(new ArrayList<>());
            bill.addTags(tags);
            BillDao.saveBill2(bill);
            changedBills.add(bill);
            BillGroupUtils.removeBillFromGroups(bill, false, false);
        }
        
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        BillGroupUtils.reloadCache();
        dataChanged = true;
        AppExecutors.postToMain(this::refreshAfterTagReplace);
    }

    private void refreshAfterTagReplace() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 账单分类修改
     */
    private void showCategoryDialog() {
        // 是否存在收入账单
        boolean hasIncome = false;
        // 是否存在支出账单
        boolean hasExpense = false;
        // Only own bills decide the type. If none are own, both flags stay false and the income
        // picker opens.
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                hasIncome = true;
            } else {
                hasExpense = true;
            }
            if (hasIncome && hasExpense) break;
        }
        // A mix of income and expense opens no picker at all.
        if (hasIncome && hasExpense) {
            // 收入账单和支出账单都存在时不可修改分类
            ToastUtils.showShort("账单中同时存在支出和收入，无法编辑分类");
            return;
        }

        if (hasExpense) {
            // 支出账单分类修改
            CategoryChoiceDialog choiceDialog = CategoryChoiceDialog.newInstance(false, true, false,
                    MyApplication.getInstance().getAccountBook().getAccountBookId());
            choiceDialog.setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                @Override
                public void onChildCategorySelected(int parentCategoryID, int childCategoryID) {
                    // Runs on the main thread; changeBillsCategory moves the saves to the pool.
                    changeBillsCategory(ParentCategoryActions.findCategoryById(parentCategoryID), ChildCategoryHelper.findByCategoryId(childCategoryID));
                }

                @Override
                public void onParentCategorySelected(int parentCategoryID) {
                    // Expense bills may take a parent category alone; the child id is then stored
                    // as -1.
                    changeBillsCategory(ParentCategoryActions.findCategoryById(parentCategoryID), null);
                }
            }).show(activity.getSupportFragmentManager(), "category_choice");
        } else {
            // 收入账单分类修改
            CategoryChoiceDialog choiceDialog = CategoryChoiceDialog.newInstance(true, false, false,
                    MyApplication.getInstance().getAccountBook().getAccountBookId());
            choiceDialog.setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                @Override
                public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                    changeBillsCategory(ParentCategoryActions.findCategoryById(parentCategoryId), ChildCategoryHelper.findByCategoryId(childCategoryId));
                }

                // The income picker ignores a parent-only choice, so income bills always need a
                // child category.
                @Override
                public void onParentCategorySelected(int parentCategoryId) {
                }
            }).show(activity.getSupportFragmentManager(), "category_choice");
        }
    }

    private void changeBillsCategory(ParentCategory parentCategory, ChildCategory childCategory) {
        AppExecutors.executeCached(() -> changeBillCategory(parentCategory, childCategory));
    }

    /**
     * Sets the parent category and, when given, the child category on each own bill. Groups are
     * left unchanged here.
     */
    private void changeBillCategory(ParentCategory parentCategory, ChildCategory childCategory) {
        List<Bill> changedBills = new ArrayList<>();
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) continue;
            // 设置账单分类
            bill.setParentCategoryId(parentCategory.getCategoryId());
            // A null child is stored as -1.
            bill.setChildCategoryId(childCategory == null ? -1 : childCategory.getCategoryId());
            BillDao.saveBill2(bill);
            changedBills.add(bill);
        }
        BillSyncManager2.getInstance().startUploadSync(changedBills);
        dataChanged = true;
        AppExecutors.postToMain(this::refreshAfterTagChange);
    }

    private void refreshAfterTagChange() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 退出编辑模式并刷新 Adapter
     */
    public void exitEditModeAndRefresh() {
        // Public path used before launching BillGroupActivity. It leaves edit mode and redraws
        // every row.
        setEditMode(false);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    /**
     * Any bill belonging to someone else in the selection locks editing. Otherwise both buttons
     * are reset to enabled.
     */
    private void updateButtonsForSelection() {
        // 根据选中的账单更新按钮状态
        if (containsNotSelfBill()) {
            // 包含他人账单时禁用编辑
            updateDeleteButtonState();
        } else {
            updateButtonsState();
        }
    }

    /**
     * 包含他人账单时更新按钮状态
     */
    private void updateDeleteButtonState() {
        // Editing is always disabled here. Delete stays enabled only when the current book's user
        // id equals the current user's id.
        if (billEdit != null) {
            // 禁用编辑按钮
            billEdit.setClickable(false);
            billEdit.setEnabled(false);
            setImageEnabled(icBillEdit, false);
            setTextEnabled(billEditText, false);

            if (MyApplication.getInstance().getAccountBook().getUserId() == MyApplication.getInstance().getCurrentUser().getId()) {
                // 当前账本属于自己时允许删除
                billDelete.setClickable(true);
                billDelete.setEnabled(true);
                setImageEnabled(icDelete, true);
                setTextEnabled(deleteText, true);
            } else {
                billDelete.setClickable(false);
                billDelete.setEnabled(false);
                setImageEnabled(icDelete, false);
                setTextEnabled(deleteText, false);
            }
        }
    }

    /**
     * Image tints are posted to the main thread, while setTextEnabled changes colours on the
     * calling thread.
     */
    private void setImageEnabled(ImageView imageView, boolean enabled) {
        AppExecutors.postToMain(() -> setImageTint(enabled, imageView));
    }

    private void setImageTint(boolean enabled, ImageView imageView) {
        if (enabled) {
            imageView.setImageTintList(SkinCompatResources.getColorStateList(activity, R.color.black));
        } else {
            imageView.setImageTintList(SkinCompatResources.getColorStateList(activity, R.color.grey));
        }
    }

    /**
     * 检查当前选中的账单中是否包含notSelf的账单
     */
    private boolean containsNotSelfBill() {
        // Stops at the first bill that belongs to someone else. An empty selection returns false.
        for (Bill bill : selectedBills) {
            if (bill.notSelf()) {
                return true;
            }
        }
        return false;
    }

    private void setTextEnabled(TextView textView, boolean enabled) {
        if (enabled) {
            textView.setTextColor(SkinCompatResources.getColor(activity, R.color.black));
        } else {
            textView.setTextColor(SkinCompatResources.getColor(activity, R.color.grey));
        }
    }

    /**
     * Returns the shared static list itself, so callers that clear it also clear the manager's
     * selection.
     */
    public List<Bill> getSelectedBills() {
        return selectedBills;
    }

    /**
     * Called on the main thread from updateEditMode, after the buttons are reset and before the
     * animation.
     */
    public interface OnEditModeListener {
        void onEditModeChanged(boolean isEditMode);
    }
}
