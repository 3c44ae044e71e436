/*
 * Binds a ranking module that lists the top bills for a time window inside the module card.
 * convert picks the title and icon, fetches bills for the module's time mode through
 * queryRankBills, and hosts them in a nested list backed by BillSimpleAdapter. Taps on the nested
 * rows depend on the outer CustomModuleAdapter's click mode. Tapping the title flips between the
 * expense and income ranking of the same window and saves that choice. The settings dialog reports
 * back to remove the module or re-bind its row.
 */
package com.welrovel.bill.adapter.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.adapter.BillSimpleAdapter;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;
import com.welrovel.bill.dialog.module.ModuleRankSettingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class RankModuleAdapter extends CustomModuleProvider {

    // Even time modes rank expenses, odd ones rank income.
    private List<Bill> queryRankBills(int timeMode) {
        // Modes come in pairs that share a window: 0/1 the current bill period, 2/3 the current
        // calendar year, 4/5 the current week, and 6/7 from the start of the day 30 days ago to
        // the end of today. The flag passed to findTopBills is false for even modes and true for
        // odd ones. A mode outside 0 to 7 keeps the empty list, so the rank list shows no rows.
        List<Bill> list = new ArrayList<>();
        if (timeMode == 0) {
            list = BillDao.findTopBills(
                DateUtils.getBillPeriodStartOfDate(System.currentTimeMillis()),
                DateUtils.getBillPeriodEndOfDate(System.currentTimeMillis()),
                false
            );
        } else if (timeMode == 1) {
            list = BillDao.findTopBills(
                DateUtils.getBillPeriodStartOfDate(System.currentTimeMillis()),
                DateUtils.getBillPeriodEndOfDate(System.currentTimeMillis()),
                true
            );
        } else if (timeMode == 2) {
            list = BillDao.findTopBills(
                DateUtils.getStartOfYear(System.currentTimeMillis()),
                DateUtils.getEndOfYearOf(System.currentTimeMillis()),
                false
            );
        } else if (timeMode == 3) {
            list = BillDao.findTopBills(
                DateUtils.getStartOfYear(System.currentTimeMillis()),
                DateUtils.getEndOfYearOf(System.currentTimeMillis()),
                true
            );
        } else if (timeMode == 4) {
            list = BillDao.findTopBills(
                DateUtils.getWeekStart(System.currentTimeMillis()),
                DateUtils.getWeekEnd(System.currentTimeMillis()),
                false
            );
        } else if (timeMode == 5) {
            list = BillDao.findTopBills(
                DateUtils.getWeekStart(System.currentTimeMillis()),
                DateUtils.getWeekEnd(System.currentTimeMillis()),
                true
            );
        } else if (timeMode == 6) {
            list = BillDao.findTopBills(
                DateUtils.getStartOfDayOf(DateUtils.shiftDays(System.currentTimeMillis(), -30)),
                DateUtils.getDayEndTime(System.currentTimeMillis()),
                false
            );
        } else if (timeMode == 7) {
            list = BillDao.findTopBills(
                DateUtils.getStartOfDayOf(DateUtils.shiftDays(System.currentTimeMillis(), -30)),
                DateUtils.getDayEndTime(System.currentTimeMillis()),
                true
            );
        }
        return list;
    }

    private void openBillDetail(BaseQuickAdapter adapter, View view, int position) {
        // The bill comes from the nested rank adapter's data, so position indexes the ranked list,
        // not the module list; its user id and bill id are handed to BillInfoActivity.
        Bill bill = (Bill) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", bill.getUserId());
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
    }

    /**
     * Long press on a rank row in click mode 2; returning true stops a click from following the
     * press.
     */
    private boolean onRankItemLongClick(BaseViewHolder holder, CustomModule module, BaseQuickAdapter adapter, View view, int position) {
        showRankSettings(holder, module);
        return true;
    }

    /**
     * Click mode 1: tapping a rank row opens the module settings, the same as tapping the card.
     */
    private void onRankItemClickSettings(BaseViewHolder holder, CustomModule module, BaseQuickAdapter adapter, View view, int position) {
        showRankSettings(holder, module);
    }

    /**
     * Click mode 0: a tap on a rank row is forwarded to the outer adapter's item click listener as
     * a tap on this module, using the module's position in that adapter and a null view, so that
     * listener has to cope with a null view. Nothing happens when no listener is set.
     */
    private void onRankItemClickSelect(CustomModule module, BaseQuickAdapter adapter, View view, int position) {
        if (getAdapter().getOnItemClickListener() != null) {
            getAdapter().getOnItemClickListener().onItemClick(getAdapter(), null, getAdapter().getItemPosition(module));
        }
    }

    /**
     * Swaps each mode with its partner, keeping the window and flipping between expense and
     * income: mode 4 becomes 5 with the weekly income title. The module is saved and the row
     * re-bound, which re-runs the query and sets the same title again in convert. A mode outside 0
     * to 7 is left as it is but is still saved and refreshed.
     */
    private void toggleTimeMode(CustomModule module, BaseViewHolder holder, View view) {
        if (module.getTimeMode() == 0) {
            module.setTimeMode(1);
            holder.setText(R.id.title, "月收入排行");
        } else if (module.getTimeMode() == 1) {
            module.setTimeMode(0);
            holder.setText(R.id.title, "月支出排行");
        } else if (module.getTimeMode() == 2) {
            module.setTimeMode(3);
            holder.setText(R.id.title, "年收入排行");
        } else if (module.getTimeMode() == 3) {
            module.setTimeMode(2);
            holder.setText(R.id.title, "年支出排行");
        } else if (module.getTimeMode() == 4) {
            module.setTimeMode(5);
            holder.setText(R.id.title, "周收入排行");
        } else if (module.getTimeMode() == 5) {
            module.setTimeMode(4);
            holder.setText(R.id.title, "周支出排行");
        } else if (module.getTimeMode() == 6) {
            module.setTimeMode(7);
            holder.setText(R.id.title, "30日收入排行");
        } else if (module.getTimeMode() == 7) {
            module.setTimeMode(6);
            holder.setText(R.id.title, "30日支出排行");
        }
        CustomModuleAction.updateCustomModule(module);
        getAdapter().notifyItemChanged(holder.getLayoutPosition());
    }

    private void onRankLayoutClick(BaseViewHolder holder, CustomModule module, View view) {
        showRankSettings(holder, module);
    }

    private boolean onRankLayoutLongClick(BaseViewHolder holder, CustomModule module, View view) {
        showRankSettings(holder, module);
        return true;
    }

    /**
     * Shared by every settings entry point. Update re-binds this row at the holder's position when
     * the dialog closes, and delete removes the module from the outer adapter.
     */
    private void showRankSettings(@NonNull BaseViewHolder holder, @NonNull CustomModule module) {
        new ModuleRankSettingDialog().setup(getContext(), module, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void update() {
                getAdapter().notifyItemChanged(holder.getLayoutPosition());
            }

            @Override
            public void onDelete() {
                getAdapter().remove(module);
            }
        });
    }

    @Override
    public int getItemViewType() {
        // View-type key under which this provider binds rows in the multi-type module list.
        return 16;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_rank;
    }

    /**
     * Each bind builds a fresh layout manager and BillSimpleAdapter and re-runs the database
     * query, so the ranking reflects the data at bind time and refreshing the row is how it
     * reloads.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull CustomModule module) {
        super.convert(holder, module);
        ((ImageView) holder.findView(R.id.icon)).setImageTintList(null);
        // The icon tint was cleared just before this, so a recycled holder's black line-icon tint
        // does not stay on the filled icon.
        if (CustomModuleSettingAction.isLineIcon2()) {
            holder.setImageResource(R.id.icon, R.mipmap.ic_custom_module_rank_line);
            ((ImageView) holder.findView(R.id.icon)).setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            holder.setImageResource(R.id.icon, R.mipmap.ic_custom_module_rank);
        }
        // A title color of 0 means no custom color and falls back to the skin's black.
        if (module.getTitleColor() != 0) {
            holder.setTextColor(R.id.title, module.getTitleColor());
        } else {
            holder.setTextColor(R.id.title, skin.support.content.res.SkinCompatResources.getColor(context, R.color.black));
        }
        RecyclerView view = holder.findView(R.id.rank_list);
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter rankAdapter = new BillSimpleAdapter(queryRankBills(module.getTimeMode()));
        // Mode 2: a tap on a row opens the bill detail and a long press opens settings. Mode 1: a
        // tap opens settings. Mode 0: a tap selects the module in the outer list. Any other mode
        // leaves the rows without click handlers.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            rankAdapter.setOnItemClickListener(this::openBillDetail);
            rankAdapter.setOnItemLongClickListener((adapter1, view1, position) -> onRankItemLongClick(holder, module, adapter1, view1, position));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            rankAdapter.setOnItemClickListener((adapter1, view1, position) -> onRankItemClickSettings(holder, module, adapter1, view1, position));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 0) {
            rankAdapter.setOnItemClickListener((adapter1, view1, position) -> onRankItemClickSelect(module, adapter1, view1, position));
        }
        view.setAdapter(rankAdapter);

        // Titles follow the same mode pairs as queryRankBills and must match the titles that
        // toggleTimeMode sets for each mode.
        if (module.getTimeMode() == 0) {
            holder.setText(R.id.title, "月支出排行");
        } else if (module.getTimeMode() == 1) {
            holder.setText(R.id.title, "月收入排行");
        } else if (module.getTimeMode() == 2) {
            holder.setText(R.id.title, "年支出排行");
        } else if (module.getTimeMode() == 3) {
            holder.setText(R.id.title, "年收入排行");
        } else if (module.getTimeMode() == 4) {
            holder.setText(R.id.title, "周支出排行");
        } else if (module.getTimeMode() == 5) {
            holder.setText(R.id.title, "周收入排行");
        } else if (module.getTimeMode() == 6) {
            holder.setText(R.id.title, "30日支出排行");
        } else if (module.getTimeMode() == 7) {
            holder.setText(R.id.title, "30日收入排行");
        }
        // The title row toggles between expense and income in every click mode.
        holder.findView(R.id.title_layout).setOnClickListener(view1 -> toggleTimeMode(module, holder, view1));
        // On the card itself, mode 1 opens settings on tap and mode 2 opens settings on long
        // press.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            holder.findView(R.id.parent_layout).setOnClickListener(view1 -> onRankLayoutClick(holder, module, view1));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            holder.findView(R.id.parent_layout).setOnLongClickListener(view1 -> onRankLayoutLongClick(holder, module, view1));
        }
    }

}
