/*
 * Shows a dialog where the user picks which statistics modules appear on one statistics page, and
 * in what order. The page is chosen by the pageMode argument, which sets the title and description
 * text and selects which stored module list to load and save. Items are shown as checkboxes and
 * can be reordered by long-press dragging, which changes the adapter's backing list directly.
 * Confirm saves that list only for VIP users and then notifies an optional listener.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.CheckboxAdapter;
import com.welrovel.bill.database.action.StatisticsModuleAction;
import com.welrovel.bill.manager.VipManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.Collections;

public class StatisticsSettingDialog extends DialogFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.data_list)
    SwipeRecyclerView dataList;


    private CheckboxAdapter adapter;
    
    /**
     * Page selector read from the arguments in onCreate; it picks both the header text and the
     * stored module list.
     */
    private int pageMode;

    /**
     * Stores pageMode in the arguments rather than a field, so a fragment recreated by the system
     * still knows which page it edits.
     */
    public static StatisticsSettingDialog newInstance(int pageMode) {
        StatisticsSettingDialog fragment = new StatisticsSettingDialog();
        Bundle args = new Bundle();
        args.putInt("pageMode", pageMode);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Non-VIP users get a tip and the dialog stays open with nothing saved; only VIP users
        // persist the current order and checked state.
        if (VipManager.isVip()) {
            StatisticsModuleAction.saveCheckboxItems(pageMode, adapter.getData());
            dismiss();
            // The listener runs after dismiss and is optional; callers can use it to refresh the
            // page that opened the dialog.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else {
            VipManager.showVipTip((AppCompatActivity) getActivity(), "统计设置", "解锁会员后可编辑统计模块");
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener confirmListener;

    /**
     * Returns this so the listener can be chained onto newInstance before show.
     */
    public StatisticsSettingDialog setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to page 1 when the key is absent.
        pageMode = getArguments().getInt("pageMode", 1);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A pageMode outside 1 to 4 matches no branch below, so the title and description keep
        // whatever the layout defines.
        View view = inflater.inflate(R.layout.dialog_statistics_setting, container, false);
        ButterKnife.bind(this, view);
        // 1 日常, 2 月, 3 年, 4 自定义
        if (pageMode == 1) {
            title.setText("日常统计设置");
            desc.setText("设置日常统计中模块的显示/隐藏，长按可排序");
        } else if (pageMode == 2) {
            title.setText("月统计设置");
            desc.setText("设置月统计中模块的显示/隐藏，长按可排序");
        } else if (pageMode == 3) {
            title.setText("年统计设置");
            desc.setText("设置年统计中模块的显示/隐藏，长按可排序");
        } else if (pageMode == 4) {
            title.setText("自定义统计设置");
            desc.setText("设置自定义统计中模块的显示/隐藏，长按可排序");
        }

        // Dragging is only enabled on long press, which matches the instruction in the description
        // text.
        dataList.setLongPressDragEnabled(true);
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's data list is the one confirm passes to saveCheckboxItems, so any
        // reordering must happen in that list.
        adapter = new CheckboxAdapter(StatisticsModuleAction.getCheckboxItems(pageMode));
        dataList.setOnItemMoveListener(new com.yanzhenjie.recyclerview.touch.OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // Swapping in adapter.getData() keeps the saved order in step with what is on
                // screen; notifying alone would move only the views.
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true accepts the move so the drag continues.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });
        dataList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        // This runs in onResume, before super, so the window width is set once the dialog window
        // exists. The width is the value from ScreenUtils.getScreenWidth() minus ConvertUtils.dp2px(30).
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // For example, on a 1080 px wide screen at density 3, dp2px(30) is 90, so the dialog is
        // 990 px wide.
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        getDialog().setCancelable(true);
        //触摸空白处能否取消dialog
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

}
