/*
 * Tracks a multi-select edit mode over a list adapter: a long press on a BillListAdapter2 row
 * toggles editing, and while editing, the bound card offers select-all, delete and complete
 * actions. Selections live in the static selectedItems list, so every instance shares it, and each
 * constructor or setObjects call replaces it. setObjects must run before any selection or
 * select-all call, since those read objects. Entering or leaving edit mode clears the selection.
 * It then tells the SelectionListener and animates the card and the supplied view on the main
 * thread.
 */
package com.welrovel.bill.manager;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.bill.BillListAdapter2;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.TransferChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransferEditManager {

    @BindView(R.id.choice_all)
    TextView choiceAll;

    private AppCompatActivity activity;
    private BaseQuickAdapter adapter;
    private CardView cardView;
    private boolean editing = false;
    private boolean needsRefresh = false;
    /**
     * Static, so shared by all instances; copy-on-write, so iterating it while another thread
     * modifies it does not throw.
     */
    public static List<Object> selectedItems = new CopyOnWriteArrayList<>();
    private List<Object> objects;
    private SelectionListener listener;
    /**
     * Read each time the edit state is applied rather than once, and its result may be null.
     */
    private java.util.function.Supplier<View> viewSupplier;

    public interface SelectionListener {
        void onSelectionChanged(boolean isEditing);
    }

    public TransferEditManager(AppCompatActivity activity, CardView cardView, BaseQuickAdapter adapter) {
        // With a null card the manager stays unbound, and activity, adapter and cardView remain
        // null.
        if (cardView == null) return;
        ButterKnife.bind(this, cardView);
        this.cardView = cardView;
        this.activity = activity;
        this.adapter = adapter;
        selectedItems = new CopyOnWriteArrayList<>();

        // Only BillListAdapter2 exposes the long-press hook; with other adapters, edit mode starts
        // only through setEditing.
        if (adapter instanceof BillListAdapter2) {
            ((BillListAdapter2) adapter).setLongClickListener(object -> {
                onItemLongPress(adapter, object);
            });
        }

    }

    private void selectAndUpdate(Object object) {
        selectItem(object);
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {
        // The current label decides the direction: while it shows the select-all string every
        // object is selected, otherwise the selection is emptied; either way all rows are redrawn
        // so their checked state updates.
        if (choiceAll.getText().equals(activity.getString(R.string.choice_all))) {
            // 全选
            selectedItems.clear();
            selectedItems.addAll(objects);
            choiceAll.setText(R.string.cancel_choice_all);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        } else {
            // 取消全选
            selectedItems.clear();
            choiceAll.setText(R.string.choice_all);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    public void selectItem(Object selectedObject) {
        // The contains check keeps each object at most once, so the size comparison below stays
        // meaningful.
        if (!selectedItems.contains(selectedObject)) {
            selectedItems.add(selectedObject);
        }
        if (choiceAll != null) {
            // The label flips to cancel only when every object is selected; with 3 objects, 3
            // selected shows cancel and 2 shows select-all.
            if (selectedItems.size() == objects.size()) {
                choiceAll.setText(R.string.cancel_choice_all);
            } else {
                choiceAll.setText(R.string.choice_all);
            }
        }
    }

    private void onItemLongPress(BaseQuickAdapter adapter, Object clickObject) {
        if (isEditing()) {
            setEditing(false);
            getSelectedObjects().clear();
        } else {
            // setEditing(true) clears the selection and posts applyEditState first, so the pressed
            // row, posted next, is selected after the listener has been told.
            setEditing(true);
            AppExecutors.postToMain(() -> {
                selectAndUpdate(clickObject);
            });
        }
        adapter.notifyDataSetChanged();
    }

    public void addObjects(List<Object> addObjects) {
        // Appends to the list given to setObjects, which turns null into an empty ArrayList, so
        // this works once setObjects has run.
        objects.addAll(addObjects);
    }

    @OnClick(R.id.complete)
    void complete() {
        // setEditing clears the selection, so completing discards any chosen rows.
        setEditing(false);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public void exitEdit() {
        setEditing(false);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public List<Object> getSelectedObjects() {
        return selectedItems;
    }

    public void bindCardView(CardView cardView) {
        ButterKnife.bind(this, cardView);
        this.cardView = cardView;
    }

    public boolean isEditing() {
        return editing;
    }

    @OnClick(R.id.delete_layout)
    void objectDelete() {
        // With nothing selected, a toast is shown instead of the confirmation dialog.
        if (selectedItems.size() > 0) {
            CommonDialog commonDialog = CommonDialog.newInstance("删除账单", "确认要删除选中的账单吗", "删除", "取消");
            commonDialog.setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    LoadingDialog progressDialog = new LoadingDialog(activity)
                            .build()
                            .setMessage("正在删除...");
                    progressDialog.show();
                    // deleteSelected runs off the main thread on the cached executor; the loading
                    // dialog stays up until dismissDelayed.
                    AppExecutors.executeCached(() -> {
                        deleteSelected(progressDialog);
                    });
                }

                @Override
                public void cancel() {

                }

                private void deleteSelected(LoadingDialog progressDialog) {
                    // Removes the chosen objects from the list in place, empties the selection,
                    // leaves edit mode, then posts TransferChangedEvent so subscribers reload.
                    objects.removeAll(selectedItems);
                    selectedItems.clear();
                    setEditing(false);
                    progressDialog.dismissDelayed();
                    EventBus.getDefault().post(new TransferChangedEvent());
                }
            }).show(activity.getSupportFragmentManager(), "tip");
        } else {
            ToastUtils.showShort("请选择需要删除的账单");
        }
    }

    public void deselectItem(Object object) {
        // Removing an object that is not selected leaves the list unchanged; the label is then
        // recomputed the same way as in selectItem.
        selectedItems.remove(object);
        // 更新全选状态
        if (choiceAll != null) {
            if (selectedItems.size() == objects.size()) {
                choiceAll.setText(R.string.cancel_choice_all);
            } else {
                choiceAll.setText(R.string.choice_all);
            }
        }
    }

    // 设置与 cardView 交替显示的视图提供器
    public void setViewSupplier(java.util.function.Supplier<View> viewSupplier) {
        this.viewSupplier = viewSupplier;
    }

    public void setObjects(List<Object> objects) {
        this.objects = objects;
        if (objects == null) {
            this.objects = new ArrayList<>();
        }
        // A new list rather than a clear, so a list returned earlier by getSelectedObjects keeps
        // its old contents.
        selectedItems = new CopyOnWriteArrayList<>();
        // The label reset touches a view, so it is posted to the main thread.
        AppExecutors.postToMain(() -> {
            resetChoiceAllText();
        });
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setEditing(boolean editing) {
        // The flag and the selection change at once on the calling thread; only the view work is
        // deferred.
        this.editing = editing;
        if (editing) {
            needsRefresh = false;
        }
        selectedItems.clear();
        AppExecutors.postToMain(() -> {
            applyEditState(editing);
        });
    }

    private void applyEditState(boolean editing) {
        // 1. 先通知监听器
        if (listener != null) {
            listener.onSelectionChanged(editing);
        }

        // 2. 通过 viewSupplier 获取 swipeRefreshLayout（如果已设置回调）
        View swipeRefreshLayout = null;
        if (viewSupplier != null) {
            swipeRefreshLayout = viewSupplier.get();
        }

        // With a supplied view, the argument order is swapped between entering and leaving edit so
        // the card and that view trade places; without one, only the card is animated.
        if (swipeRefreshLayout != null) {
            if (editing) {
                AnimationHelper.getInstance(activity).hideViewsSequence(cardView, swipeRefreshLayout);
            } else {
                AnimationHelper.getInstance(activity).hideViewsSequence(swipeRefreshLayout, cardView);
            }
        } else {
            // 如果无法获取 swipeRefreshLayout，则仅对 cardView 执行动画
            if (editing) {
                AnimationHelper.getInstance(activity).hideViewsSequence(cardView);
            } else {
                AnimationHelper.getInstance(activity).hideViewWithCallback(null, cardView);
            }
        }

        // Leaving edit mode with needsRefresh set posts TransferChangedEvent one second later.
        if (!editing && needsRefresh) {
            // 延迟发送刷新事件
            AppExecutors.scheduleWithDelay(() -> {
                EventBus.getDefault().post(new TransferChangedEvent());
            }, 1000L);
        }
    }

    private void resetChoiceAllText() {
        if (choiceAll != null) {
            choiceAll.setText(R.string.choice_all);
        }
    }
}
