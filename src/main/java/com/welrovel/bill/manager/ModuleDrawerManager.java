package com.welrovel.bill.manager;

import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.adapter.ModuleBillAdapter2;
import com.welrovel.bill.database.action.ModuleBillRepository;
import com.welrovel.bill.database.entity.ModuleBill;

import java.util.ArrayList;

/**
 * 首页右侧抽屉中的模板账单列表：点击一项后关闭抽屉并按模板记账。
 */
public class ModuleDrawerManager {

    private final ModuleBillAdapter2 adapter;

    public ModuleDrawerManager(AppCompatActivity activity, RelativeLayout drawerView, DrawerLayout drawerLayout) {
        adapter = new ModuleBillAdapter2(new ArrayList<>());
        adapter.setOnItemClickListener((a, view, position) -> {
            drawerLayout.closeDrawer(drawerView);
            ModuleBillRepository.addBillOrOpenPage(activity, (ModuleBill) a.getData().get(position));
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        drawerView.addView(list, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        refresh();
    }

    /**
     * 重新读取当前账本的模板账单
     */
    public void refresh() {
        adapter.setList(ModuleBillRepository.listForCurrentBook());
    }
}
