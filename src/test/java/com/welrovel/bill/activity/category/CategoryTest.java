package com.welrovel.bill.activity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.search.SearchActivityTest;
import com.welrovel.bill.activity.statistics.CategoryStatisticsActivity;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.adapter.ParentCategoryAdapter2;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Categories: add a parent from the category editor, add a child under it, refuse a duplicate,
 * hide one, move its bills to another, delete one and move its bills first, switch the icon style.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    private static Activity save(Intent intent, Class<? extends Activity> cls, String name) {
        Activity activity = TestApp.open(cls, intent);
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        activity.findViewById(R.id.save_btn).performClick();
        return activity;
    }

    @Test
    public void addParentThenChildCategory() {
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        editor.findViewById(R.id.add_category).performClick();
        Intent addParent = TestApp.nextStarted();
        assertEquals(AddParentCategoryActivity.class.getName(), addParent.getComponent().getClassName());

        Activity parent = save(addParent, AddParentCategoryActivity.class, "宠物");
        assertEquals(Activity.RESULT_OK, shadowOf(parent).getResultCode());
        int parentId = ParentCategoryActions.getCategoryIdByName("宠物");
        assertNotEquals(0, parentId);
        assertEquals(parentId, shadowOf(parent).getResultIntent().getIntExtra("parentId", 0));

        Intent addChild = new Intent(addParent).setClass(parent, AddChildCategoryActivity.class)
                .putExtra("categoryId", -1).putExtra("parentCategoryId", parentId);
        Activity child = save(addChild, AddChildCategoryActivity.class, "猫粮");
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        int childId = ChildCategoryHelper.findCategoryIdByName(parentId, "猫粮");
        assertNotEquals(0, childId);
        assertEquals(childId, shadowOf(child).getResultIntent().getIntExtra("categoryId", 0));
    }

    @Test
    public void duplicateOrDashedNameIsRefused() {
        Intent intent = new Intent().putExtra("parentCategoryId", -1);
        String existing = ParentCategoryActions.findCategoryById(7).getCategoryName();
        assertFalse(save(intent, AddParentCategoryActivity.class, existing).isFinishing());
        assertFalse(save(intent, AddParentCategoryActivity.class, "a-b").isFinishing());
        assertTrue(save(intent, AddParentCategoryActivity.class, "ab").isFinishing());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void hiddenCategoryLeavesTheEntryChoice() {
        String name = ParentCategoryActions.getNormalCategories().get(0).getCategoryName();
        String other = ParentCategoryActions.getNormalCategories().get(1).getCategoryName();
        View entry = TestApp.open(AddBillActivity.class).getWindow().getDecorView();
        TestApp.settle();
        assertNotNull(Taps.find(entry, name));
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        Taps.tapIn(editor.getWindow().getDecorView(), name, R.id.edit);
        Taps.tap(Taps.dialog(), "按账本显示/隐藏");
        Taps.tapIn(Taps.dialog(), name, R.id.check_box);
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        entry = TestApp.open(AddBillActivity.class).getWindow().getDecorView();
        TestApp.settle();
        assertNull(Taps.find(entry, name));
        assertNotNull(Taps.find(entry, other));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void moveBillsToAnotherCategory() throws Exception {
        Bill bill = SearchActivityTest.saveBill(12, "午饭");
        ChildCategory target = ChildCategoryHelper.queryByParent(ParentCategoryActions.getNormalCategories().get(0).getCategoryId()).get(0);
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        Taps.tapIn(editor.getWindow().getDecorView(), ParentCategoryActions.findCategoryById(7).getCategoryName(), R.id.edit);
        Taps.tap(Taps.dialog(), "账单转移");
        Taps.tap(Taps.dialog(), "所有账单（含所有二级分类）");
        Taps.tap(Taps.dialog(), target.getCategoryName());
        TestApp.waitFor(() -> LitePal.find(Bill.class, bill.getId()).getChildCategoryId() == target.getCategoryId());
        TestApp.settle();
        assertEquals(target.getCategoryId(), LitePal.find(Bill.class, bill.getId()).getChildCategoryId());
        assertEquals(target.getParentCategoryId(), LitePal.find(Bill.class, bill.getId()).getParentCategoryId());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void deleteCategoryMovingItsBills() throws Exception {
        Bill bill = SearchActivityTest.saveBill(30, "晚饭");
        ChildCategory target = ChildCategoryHelper.queryByParent(ParentCategoryActions.getNormalCategories().get(0).getCategoryId()).get(0);
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        TestApp.click(editor.findViewById(R.id.right_text));
        Taps.tapIn(editor.getWindow().getDecorView(), ParentCategoryActions.findCategoryById(7).getCategoryName(), R.id.delete);
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        Taps.tap(Taps.dialog(), target.getCategoryName());
        TestApp.waitFor(() -> ParentCategoryActions.findCategoryById(7) == null);
        TestApp.settle();
        assertNull(ParentCategoryActions.findCategoryById(7));
        assertEquals(target.getCategoryId(), LitePal.find(Bill.class, bill.getId()).getChildCategoryId());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void categoryStatisticsListsTheMonthsChildCategoriesAndTheirBills() throws Exception {
        SearchActivityTest.saveBill(12, "午饭");
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        Taps.tapIn(editor.getWindow().getDecorView(), ParentCategoryActions.findCategoryById(7).getCategoryName(), R.id.edit);
        Taps.tap(Taps.dialog(), "分类统计");
        CategoryStatisticsActivity stats = TestApp.open(CategoryStatisticsActivity.class, TestApp.nextStarted());
        RecyclerView rows = stats.findViewById(R.id.category_data_list);
        TestApp.waitFor(() -> rows.getChildCount() > 0);
        assertTrue(stats.findViewById(R.id.bill_line_chart).getHeight() > 0 && stats.findViewById(R.id.category_pie_chart).getHeight() > 0);
        Taps.fingerTap(stats.getWindow().getDecorView(), rows.getChildAt(0));
        assertEquals(StatisticsBillInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        // The year text opens the month dialog.
        Taps.fingerTap(stats.getWindow().getDecorView(), stats.findViewById(R.id.current_year));
        assertNotNull(stats.getSupportFragmentManager().findFragmentByTag("choiceMonth"));
    }

    @Test
    public void colourIconsAreForVipThenRestyleEveryCategory() throws Exception {
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        TestApp.click(editor.findViewById(R.id.icon_style));
        CategoryIconTypeActivity icons = TestApp.open(CategoryIconTypeActivity.class, TestApp.nextStarted());
        Taps.fingerTap(icons.getWindow().getDecorView(), icons.findViewById(R.id.type_color_layout));
        TestApp.click(icons.findViewById(R.id.right_text));
        assertNotNull(icons.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertTrue(ParentCategoryActions.findCategoryById(7).getIconUrl().startsWith("ic_"));

        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        TestApp.click(icons.findViewById(R.id.right_text));
        TestApp.waitFor(icons::isFinishing);
        TestApp.settle();
        assertEquals("color_" + CategoryDefaults.getCategoryIcons().get(7), ParentCategoryActions.findCategoryById(7).getIconUrl());
        assertTrue(ChildCategoryHelper.findByCategoryId(707).getIconUrl().startsWith("color_ic_"));
        ParentCategory shown = ((ParentCategoryAdapter2) ((SwipeRecyclerView) editor.findViewById(R.id.pay_list)).getOriginAdapter())
                .getData().stream().filter(category -> category.getCategoryId() == 7).findFirst().get();
        assertTrue(shown.getIconUrl().startsWith("color_ic_")); // the manager reloaded on CategoryRefreshEvent
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void categoryUntickedForTheBookIsStoredAsHidden() throws Exception {
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        String name = ParentCategoryActions.findCategoryById(7).getCategoryName();
        Taps.tapIn(editor.getWindow().getDecorView(), name, R.id.edit);
        Taps.tap(Taps.dialog(), "按账本显示/隐藏");
        TestApp.settle();
        Taps.tapIn(Taps.dialog(), name, R.id.check_box);
        ParentCategory hidden = ParentCategoryActions.findCategoryById(7);
        assertTrue(hidden.getHideBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId()));
        assertTrue(hidden.isHide());
    }
}
