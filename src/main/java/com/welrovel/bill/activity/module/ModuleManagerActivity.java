/*
 * Lists the current book's bill templates and lets the user reorder them by long-press drag, add
 * new ones, and read or dismiss usage tips. The list is reloaded from ModuleBillRepository every
 * time the activity starts and whenever a ModuleBillRefreshEvent is posted, so edits made on other
 * screens show up here. Dragging swaps entries in the adapter's backing list as the finger moves,
 * and the resulting order is written back only once the drag ends.
 */
package com.welrovel.bill.activity.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.adapter.ModuleBillAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TipConfigHelper;
import com.welrovel.bill.database.action.ModuleBillRepository;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.bottomDialog.TipDialog;
import com.welrovel.bill.entity.Tip;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.manager.VipManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.welrovel.bill.event.ModuleBillRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模板管理
 */
public class ModuleManagerActivity extends BaseNotFullActivity {

    @BindView(R.id.module_bill_list)
    SwipeRecyclerView moduleBillList;

    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    @BindView(R.id.text_tip_layout)
    RelativeLayout textTipLayout;

    /**
     * Created once in initViews with an empty list; loadModuleBills later hands it the real
     * contents through setList, so this must be set before the first onStart.
     */
    private ModuleBillAdapter moduleBillAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_module_manager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch theme is applied only when ActivityUtils lists this as the sole open
        // activity.
        if (ActivityUtils.getActivityList().size() == 1) {
            new ThemeManager().applyThemeOnLaunch(MyApplication.getInstance());
        }
        // Registration spans onCreate to onDestroy, so refresh events are still handled while the
        // activity is stopped.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModuleBillRefreshEvent event) {
        // Delivered on the main thread, so the reload can touch views directly.
        loadModuleBills();
    }

    private void initViews() {
        moduleBillAdapter = new ModuleBillAdapter(new ArrayList<>());
        moduleBillList.setLayoutManager(new LinearLayoutManager(this));
        moduleBillList.setLongPressDragEnabled(true);
        moduleBillList.setAdapter(moduleBillAdapter);
        moduleBillList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Positions are read at move time. The list from getData is swapped first so the data
                // follows the drag, and B is then given the same two positions. For example,
                // dragging the first of [A, B, C] over the second leaves [B, A, C].
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                Collections.swap(moduleBillAdapter.getData(), from, to);
                moduleBillAdapter.notifyItemMoved(from, to);
                // Returning true accepts every step, so a long drag becomes a chain of adjacent
                // swaps.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
        moduleBillList.setOnItemStateChangedListener(this::onItemStateChanged);
        // The stored flag decides the banner's visibility on every creation, so a closed tip stays
        // closed.
        if (TipConfigHelper.isModuleTipClose()) {
            textTipLayout.setVisibility(View.GONE);
        } else {
            textTipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadModuleBills() {
        // Without a user the screen hands over to login and closes, so nothing below runs without
        // one.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        List<ModuleBill> moduleBills = ModuleBillRepository.listForCurrentBook();
        // A null or empty result shows the empty-state layout and still passes an empty list to
        // setList, so rows from an earlier load don't linger.
        if (moduleBills == null || moduleBills.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            moduleBills = new ArrayList<>();
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        moduleBillAdapter.setList(moduleBills);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes only for request code 8 with RESULT_OK; every other result is
        // ignored.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.tip_close)
    void tipClose() {
        // Persisting the flag is what keeps the banner hidden on later visits, since initViews
        // reads it.
        TipConfigHelper.setModuleTipClose(true);
        textTipLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here picks up changes made while another screen was in front, such as after
        // returning from a template editor.
        loadModuleBills();
    }

    @OnClick(R.id.tip)
    void tip() {
        // The four fixed title and body tips are rebuilt each time the help button is tapped.
        TipDialog tipDialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        Tip t1 = new Tip("概念", "对于一些常用且固定的记账，例如公共交通，三餐等，你可以提前设置好这些账单的模板，这样就不需要每次添加账单时重新设置各项参数");
        Tip t2 = new Tip("快捷", "在首页左上方侧滑或长按“添加一条新记账”按钮，呼出模板记账的抽屉栏，快速进行添加");
        Tip t3 = new Tip("排序", "长按模板记账并拖动即可对模板进行排序");
        Tip t4 = new Tip("锁定", "对金额不为0的模板可以执行锁定，锁定后可直接添加账单而无需进入记账页面");
        tips.add(t1);
        tips.add(t2);
        tips.add(t3);
        tips.add(t4);
        tipDialog.show(this, tips);
    }

    // 添加模板
    @OnClick(R.id.right_text)
    void rightText() {
        // When vipType is 0 and r() reports 3 or more, the VIP prompt replaces the chooser. For
        // example, with three templates already listed, a fourth add is blocked for such a user.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && moduleBillAdapter.getItemCount() >= 3) {
            VipManager.showVipTip(this, "模板记账", "为常用收支设置模板并快速添加，适用于交通，餐饮等");
        } else {
            List<String> types = new ArrayList<>();
            types.add("模板记账");
            types.add("模板转账");
            // The order of the two entries matters: openBillEditor maps index 0 to the bill editor
            // and any other index to the transfer editor.
            CommonListDialog.newInstance(types)
                    .setListener(ModuleManagerActivity::openBillEditor)
                    .show(getSupportFragmentManager(), "moduleBill");
        }
    }

    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // This fires on a state change rather than on each move, so the order is saved once per
        // drag instead of once per swap.
        if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
            // 停止拖动，保存排序
            ModuleBillRepository.reorderBills(moduleBillAdapter.getData());
        }
    }

    /**
     * Static because it only launches activities and needs no instance state.
     */
    private static void openBillEditor(int position) {
        if (position == 0) {
            ActivityUtils.startActivity(AddModuleBillActivity.class);
        } else {
            ActivityUtils.startActivity(AddModuleTransferActivity.class);
        }
    }
}
