package com.welrovel.bill.activity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.adapter.ParentCategoryAdapter2;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.entity.CategoryInfo;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Category sharing from the category manager: share chosen categories, list, take by code, use, collect, delete; taken categories show on the category manager on going back. */
@RunWith(RobolectricTestRunner.class)
public class CategoryShareTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
    }

    @After
    public void tearDown() {
        TestApp.settle();
        TestApp.stopBackend();
    }

    /** The screen the last tap asked for, opened as the app would. */
    private static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = TestApp.nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return TestApp.open(cls, intent);
    }

    /** 我的 → 分类管理. */
    private static CategoryEditActivity editor() throws InterruptedException {
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "我的");
        TestApp.settle();
        Taps.tap(main.getWindow().getDecorView(), "分类管理");
        return next(CategoryEditActivity.class);
    }

    /** 分类管理 → 分类分享. */
    private static CategoryShareActivity host(CategoryEditActivity editor) throws InterruptedException {
        Taps.tap(editor.getWindow().getDecorView(), "分类分享");
        return next(CategoryShareActivity.class);
    }

    /** 输入分享码 → the code → the share's preview. */
    private static CategoryShareInfoActivity take(CategoryShareActivity host, String code) throws InterruptedException {
        Taps.tap(host.getWindow().getDecorView(), "输入分享码");
        View input = dialog(host, "tip");
        ((EditText) input.findViewById(R.id.input)).setText(code);
        TestApp.click(input.findViewById(R.id.confirm));
        return next(CategoryShareInfoActivity.class);
    }

    private static View dialog(FragmentActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Shares every category under the name and returns the code screen the app opens. */
    private static CategoryShareCodeActivity share(CategoryShareActivity host, String name, boolean toAll) throws InterruptedException {
        TestApp.click(host.findViewById(R.id.right_text)); // 分享
        View choice = dialog(host, "share_category");
        Taps.tap(choice, "全选");
        TestApp.click(choice.findViewById(R.id.confirm));
        View type = dialog(host, "share_type");
        TestApp.click(type.findViewById(toAll ? R.id.share_to_all : R.id.share_to_friend));
        ((EditText) type.findViewById(R.id.name)).setText(name);
        TestApp.click(type.findViewById(R.id.confirm));
        return next(CategoryShareCodeActivity.class);
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Shows the tab and waits for its list to hold count rows. */
    private static RecyclerView tab(CategoryShareActivity host, String tab, int count) throws InterruptedException {
        Taps.tap(host.getWindow().getDecorView(), tab);
        RecyclerView list = host.findViewById(R.id.data_list);
        TestApp.waitFor(() -> rows(list) == count);
        assertEquals(tab, count, rows(list));
        TestApp.settle();
        return list;
    }

    @Test
    public void sharedCategoriesShowTheirCodeAndAreListedAsMineUntilDeleted() throws Exception {
        TestApp.signInOnline("sharer@example.com");
        CategoryShareActivity host = host(editor());
        CategoryShareCodeActivity code = share(host, "日常", false);
        assertEquals("日常", TestApp.text(code.getWindow().getDecorView(), R.id.share_name));
        assertEquals(11, TestApp.text(code.getWindow().getDecorView(), R.id.share_code).length()); // 分享码：1234567

        RecyclerView mine = tab(host, "我的分享", 1);
        Taps.tapIn(mine, "日常", R.id.total_layout);
        assertEquals(CategoryShareCodeActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        Taps.tapIn(mine, "日常", R.id.btn_menu);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        TestApp.waitFor(() -> rows(mine) == 0);
        assertEquals(0, rows(mine));
        tab(host(editor()), "我的分享", 0);
    }

    @Test
    public void shareTakenByItsCodeAddsItsCategoriesAndIsCollected() throws Exception {
        TestApp.signInOnline("sharer@example.com");
        ParentCategoryActions.createCategoryWithIcons("宠物", "ic_parent_other", "ic_parent_other");
        ChildCategoryHelper.createChildCategory(ParentCategoryActions.getCategoryIdByName("宠物"), "猫粮", "ic_parent_other", "ic_parent_other");
        String code = TestApp.text(share(host(editor()), "宠物之家", true).getWindow().getDecorView(), R.id.share_code).substring(4);

        TestApp.signInOnline("taker@example.com");
        CategoryShareActivity host = host(editor());
        tab(host, "分类广场", 1);
        assertNotNull(Taps.find(host.getWindow().getDecorView(), "宠物之家"));
        CategoryShareInfoActivity info = take(host, code);
        View shown = info.getWindow().getDecorView();
        assertEquals("宠物之家", TestApp.text(shown, R.id.share_name));
        List<String> grid = new ArrayList<>();
        for (Object category : ((BaseQuickAdapter<?, ?>) ((RecyclerView) info.findViewById(R.id.data_list)).getAdapter()).getData()) {
            grid.add(((CategoryInfo) category).getName());
        }
        assertTrue(grid.containsAll(List.of("宠物", "猫粮", "食品餐饮")));

        TestApp.click(info.findViewById(R.id.import_category));
        TestApp.waitFor(() -> "已添加2个分类".equals(TestApp.toast()));
        assertEquals("已添加2个分类", TestApp.toast());
        assertNotNull(ChildCategoryHelper.findByParentAndName(ParentCategoryActions.getCategoryIdByName("宠物"), "猫粮"));

        TestApp.click(info.findViewById(R.id.right_text)); // 收藏
        TestApp.waitFor(() -> "收藏成功".equals(TestApp.toast()));
        RecyclerView collected = tab(host, "我的收藏", 1);
        Taps.tapIn(collected, "宠物之家", R.id.collect_layout);
        TestApp.waitFor(() -> rows(collected) == 0);
        assertEquals(0, rows(collected));
    }

    @Test
    public void categoriesTakenByCodeShowOnTheCategoryScreenOnGoingBack() throws Exception {
        TestApp.signInOnline("sharer@example.com");
        ParentCategoryActions.createCategoryWithIcons("宠物", "ic_parent_other", "ic_parent_other");
        String code = TestApp.text(share(host(editor()), "宠物之家", true).getWindow().getDecorView(), R.id.share_code).substring(4);

        TestApp.signInOnline("taker@example.com");
        CategoryEditActivity editor = editor();
        CategoryShareActivity host = host(editor);
        CategoryShareInfoActivity info = take(host, code);
        TestApp.click(info.findViewById(R.id.import_category));
        TestApp.waitFor(() -> "已添加1个分类".equals(TestApp.toast()));
        info.finish();
        host.finish();
        TestApp.settle();
        List<String> shown = new ArrayList<>();
        for (ParentCategory category : ((ParentCategoryAdapter2) ((SwipeRecyclerView) editor.findViewById(R.id.pay_list)).getOriginAdapter()).getData()) {
            shown.add(category.getCategoryName());
        }
        assertTrue(shown.contains("宠物"));
    }
}
