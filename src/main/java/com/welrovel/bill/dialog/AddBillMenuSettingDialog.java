/*
 * Lets the user choose which add-bill menu items are shown and in what order, as its description
 * text says, by ticking items and long-press dragging them. The list comes from
 * AddBillMenuRepository when the view is created. Dragging swaps entries in the adapter's own data
 * list, and confirm writes that same list back through the repository, dismisses the dialog and
 * calls the optional OnMenuSavedListener. Saving requires VIP status; for other users a tip
 * appears and the dialog stays open.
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
import com.welrovel.bill.database.action.AddBillMenuRepository;
import com.welrovel.bill.manager.VipManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.Collections;

public class AddBillMenuSettingDialog extends DialogFragment {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.desc)
    TextView desc;

    @BindView(R.id.data_list)
    SwipeRecyclerView dataList;

    private CheckboxAdapter adapter;
    private OnMenuSavedListener listener;

    public static AddBillMenuSettingDialog newInstance() {
        return new AddBillMenuSettingDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the statistics-setting layout; the title and description are overwritten just
        // below for this use.
        View v = inflater.inflate(R.layout.dialog_statistics_setting, container, false);
        ButterKnife.bind(this, v);

        title.setText("按钮设置");
        desc.setText("设置手动记账中按钮的显示/隐藏，长按可排序");
        //设置拖动排序
        dataList.setLongPressDragEnabled(true);
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is filled straight from the repository; drags then change the adapter's data
        // in place, and that data is what confirm saves.
        adapter = new CheckboxAdapter(AddBillMenuRepository.getAddBillMenuItems());
        dataList.setOnItemMoveListener(new OnItemMoveListener() {
            // Swipe-to-dismiss does nothing here; only moves change the data.
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                    // Example: with data [A, B, C], dragging C onto B gives from=2 and to=1, the
                    // swap produces [A, C, B], and notifyItemMoved(2, 1) animates the same change.
                    int fromPosition = srcHolder.getAdapterPosition();
                    int toPosition = targetHolder.getAdapterPosition();
                    //更新数据源,移动集合中的数据
                    Collections.swap(adapter.getData(), fromPosition, toPosition);
                    //更新UI中的Item的位置，主要是给用户看到交互效果
                    adapter.notifyItemMoved(fromPosition,toPosition);
                return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不可以换位置。
            }
        });
        dataList.setAdapter(adapter);
        return v;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Non-VIP users get the tip and an early return: nothing is saved, the dialog stays open
        // and the listener is not called.
        if (!VipManager.isVip()) {
            VipManager.showVipTip((AppCompatActivity) getActivity(), "统计设置", "解锁会员后可自定义按钮");
            return;
        }

        // Saves the adapter's current list, including any reordering dragged in this dialog.
        AddBillMenuRepository.saveAddBillMenuItems(adapter.getData());
        dismiss();
        if (listener != null) {
            listener.onSaved();
        }
    }

    public AddBillMenuSettingDialog setListener(OnMenuSavedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Example: on a 1080-pixel-wide screen at density 3, dp2px(30) is 90, so the window is 990
        // pixels wide.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        // A back press or a touch outside closes the dialog the same way cancel does, with no save
        // and no listener call.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface OnMenuSavedListener {
        void onSaved();
    }
}
