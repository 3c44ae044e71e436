package com.welrovel.bill.activity.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.search.BillSearchActivity;
import com.welrovel.bill.activity.search.SearchActivityTest;
import com.welrovel.bill.activity.statistics.BillStatisticsActivity;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.activity.statistics.TagStatisticsActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.entity.SearchFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Tags: add from the tag manager, add a child, rename, list the bills of a tag; from a tag's menu
 * in the manager: smart tag rules and hiding (VIP), deleting, the tag's statistics by month.
 */
@RunWith(RobolectricTestRunner.class)
public class TagTest {

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    @After
    public void tearDown() {
        TestApp.settle();
    }

    private static Tag addTag(String name, long parentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class);
        intent.putExtra("tagId", parentId);
        AddTagActivity add = TestApp.open(AddTagActivity.class, intent);
        ((EditText) add.findViewById(R.id.tag_name)).setText(name);
        add.findViewById(R.id.btn_complete).performClick();
        assertTrue(add.isFinishing());
        return TagRepository.findTagByName(name);
    }

    @Test
    public void addChildAndRenameTags() {
        TagManagerActivity manager = TestApp.open(TagManagerActivity.class);
        manager.findViewById(R.id.add).performClick();
        assertEquals(AddTagActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        Tag travel = addTag("旅行", 0);
        assertNotNull(travel);
        Tag hotel = addTag("酒店", travel.getTagId());
        assertEquals(travel.getTagId(), hotel.getParentTagId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTagActivity.class);
        intent.putExtra("tagId", travel.getTagId());
        EditTagActivity edit = TestApp.open(EditTagActivity.class, intent);
        EditText name = edit.findViewById(R.id.tag_name);
        assertEquals("旅行", name.getText().toString());
        name.setText("出差");
        edit.findViewById(R.id.btn_complete).performClick();
        assertEquals("出差", TagRepository.findTagById(travel.getTagId()).getTagName());
    }

    @Test
    public void childTagChosenFromTheEntryScreensTagGrid() {
        Tag travel = addTag("旅行", 0);
        addTag("酒店", travel.getTagId());
        AddBillActivity add = TestApp.open(AddBillActivity.class);
        TestApp.click(add.findViewById(R.id.tag_btn));
        // The keyboard opens: the window now reaches 800 px below what is visible.
        View decor = add.getWindow().getDecorView();
        decor.layout(0, 0, decor.getWidth(), decor.getHeight() + 800);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestApp.click(popup.findViewById(R.id.change_mode));
        lay(popup);
        assertNull(Taps.find(popup, "酒店"));
        // A tap on the parent's row opens its children; a child is checked and taken when the popup closes.
        Taps.tap(popup, "旅行");
        lay(popup);
        Taps.tap(popup, "酒店");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        TestApp.idle();
        lay(add.findViewById(R.id.tag_list));
        assertNotNull(Taps.find(add.findViewById(R.id.tag_list), "酒店"));
    }

    private static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Saves a bill of 88 today under the tag, with this remark. */
    private static void saveTaggedBill(Tag tag, String remark) {
        Bill bill = new Bill();
        bill.setCost(88);
        bill.setParentCategoryId(7);
        bill.setChildCategoryId(707);
        bill.setBookId(1);
        bill.setTime(System.currentTimeMillis());
        bill.setRemark(remark);
        bill.addTag(tag.getTagId());
        BillDao.saveBill(bill);
    }

    @Test
    public void tagBillsListsOnlyBillsOfTheTag() throws Exception {
        Tag tag = addTag("聚餐", 0);
        saveTaggedBill(tag, "火锅");
        SearchActivityTest.saveBill(5, "公交");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagBillActivity.class);
        intent.putExtra("id", tag.getTagId());
        TagBillActivity activity = TestApp.open(TagBillActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.bill_list);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int bills = 0;
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof Bill) {
                assertEquals("火锅", ((Bill) item).getRemark());
                bills++;
            }
        }
        assertEquals(1, bills);
    }

    @Test
    public void tagStatisticsChangesMonthFromTheYearTextAndTheStrip() throws Exception {
        Tag tag = addTag("房租", 0);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        for (long[] costAndTime : new long[][]{{88, System.currentTimeMillis()}, {30, lastYear.getTimeInMillis()}}) {
            Bill bill = new Bill();
            bill.setCost(costAndTime[0]);
            bill.setParentCategoryId(7);
            bill.setChildCategoryId(707);
            bill.setBookId(1);
            bill.setTime(costAndTime[1]);
            bill.addTag(tag.getTagId());
            BillDao.saveBill(bill);
        }
        tapMenu("房租", "标签统计");
        TagStatisticsActivity stats = TestApp.open(TagStatisticsActivity.class, TestApp.nextStarted());
        View screen = stats.getWindow().getDecorView();
        String thisYear = lastYear.get(Calendar.YEAR) + 1 + "年";
        TestApp.waitFor(() -> "88.00".equals(TestApp.text(screen, R.id.pay_num)) && thisYear.equals(TestApp.text(screen, R.id.current_year)));

        // The year text opens the month dialog; its year wheel dragged one year back.
        Taps.fingerTap(screen, stats.findViewById(R.id.current_year));
        Taps.wheelBack(((ViewGroup) Taps.dialog().findViewById(R.id.choice_month_picker)).getChildAt(0));
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        TestApp.waitFor(() -> "30.00".equals(TestApp.text(screen, R.id.pay_num)));
        assertEquals("30.00", TestApp.text(screen, R.id.pay_num));
        assertEquals(lastYear.get(Calendar.YEAR) + "年", TestApp.text(screen, R.id.current_year));

        // The strip, back at its start, shows this month (the month of a year ago) first.
        ((RecyclerView) stats.findViewById(R.id.month_list)).scrollToPosition(0);
        TestApp.idle();
        Taps.fingerTap(screen, Taps.find(stats.findViewById(R.id.month_list), lastYear.get(Calendar.MONTH) + 1 + "月"));
        TestApp.waitFor(() -> "88.00".equals(TestApp.text(screen, R.id.pay_num)));
        assertEquals("88.00", TestApp.text(screen, R.id.pay_num));
        assertTrue(stats.findViewById(R.id.bill_line_chart).getHeight() > 0 && stats.findViewById(R.id.pie_chart).getHeight() > 0);

        // A tap on the bills' header folds them to it; a second tap shows the header and the list again.
        View billsLayout = stats.findViewById(R.id.bill_data_layout);
        Taps.fingerTap(screen, stats.findViewById(R.id.data_title));
        TestApp.settle();
        assertEquals(SizeUtils.dp2px(40), billsLayout.getHeight());
        Taps.fingerTap(screen, stats.findViewById(R.id.data_title));
        TestApp.settle();
        assertEquals(SizeUtils.dp2px(35) + stats.findViewById(R.id.bill_data).getHeight(), billsLayout.getHeight());

        // The month's bills show by category; a tap on the row opens the category's breakdown,
        // whose row in turn lists the bills.
        Taps.fingerTap(screen, ((RecyclerView) stats.findViewById(R.id.bill_data)).getChildAt(0));
        BillStatisticsActivity category = TestApp.open(BillStatisticsActivity.class, TestApp.nextStarted());
        RecyclerView rows = category.findViewById(R.id.bill_data);
        TestApp.waitFor(() -> rows.getChildCount() > 0);
        assertTrue(category.findViewById(R.id.pie_chart).getHeight() > 0);
        Taps.fingerTap(category.getWindow().getDecorView(), rows.getChildAt(0));
        assertEquals(StatisticsBillInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    /** Opens the tag manager and taps the item of the tag's edit menu. */
    private static TagManagerActivity tapMenu(String tagName, String item) throws InterruptedException {
        TagManagerActivity manager = TestApp.open(TagManagerActivity.class);
        TestApp.waitFor(() -> Taps.find(manager.getWindow().getDecorView(), tagName) != null);
        View row = Taps.find(manager.getWindow().getDecorView(), tagName);
        while (row.findViewById(R.id.tag_edit) == null) {
            row = (View) row.getParent();
        }
        TestApp.click(row.findViewById(R.id.tag_edit));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        return manager;
    }

    @Test
    public void smartTagRuleIsForVipThenTagsMatchingBills() throws Exception {
        Tag tag = addTag("聚会", 0);
        tapMenu("聚会", "智能标签");
        SmartTagActivity smart = TestApp.open(SmartTagActivity.class, TestApp.nextStarted());
        TestApp.click(smart.findViewById(R.id.set_remark));
        ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText("火锅");
        TestApp.click(Taps.dialog().findViewById(R.id.save));
        TestApp.click(smart.findViewById(R.id.btn_complete));
        assertNotNull(smart.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertFalse(smart.isFinishing());

        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        Taps.fingerTap(smart.getWindow().getDecorView(), smart.findViewById(R.id.btn_complete));
        assertTrue(smart.isFinishing());
        assertTrue(SearchActivityTest.saveBill(60, "周末火锅").getTags().contains(tag.getTagId()));
        assertFalse(SearchActivityTest.saveBill(5, "公交").getTags().contains(tag.getTagId()));
    }

    @Test
    public void hideTagIsForVipThenMovesItToHiddenTags() throws Exception {
        Tag tag = addTag("出游", 0);
        TagManagerActivity manager = tapMenu("出游", "隐藏标签");
        assertNotNull(manager.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertFalse(TagRepository.findTagById(tag.getTagId()).isHide());

        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        manager = tapMenu("出游", "隐藏标签");
        assertTrue(TagRepository.findTagById(tag.getTagId()).isHide());
        View list = manager.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(list, "出游") == null);
        assertNull(Taps.find(list, "出游"));
        View hidden = TestApp.open(TagHideActivity.class).getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(hidden, "出游") != null);
        assertNotNull(Taps.find(hidden, "出游"));
    }

    @Test
    public void deleteTagFromItsMenu() throws Exception {
        Tag tag = addTag("临时", 0);
        TagManagerActivity manager = tapMenu("临时", "删除");
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        assertNull(TagRepository.findTagById(tag.getTagId()));
        TestApp.waitFor(() -> Taps.find(manager.getWindow().getDecorView(), "临时") == null);
        assertNull(Taps.find(manager.getWindow().getDecorView(), "临时"));
    }

    @Test
    public void tagInfoCountsTheChildTags() throws Exception {
        Tag travel = addTag("旅行", 0);
        addTag("酒店", travel.getTagId());
        addTag("机票", travel.getTagId());
        tapMenu("旅行", "标签详情");
        assertEquals("共2个二级标签", TestApp.text(Taps.dialog(), R.id.child));
    }

    @Test
    public void choiceAllInTheSearchTagDialogReachesTheShownChildTags() throws Exception {
        Tag travel = addTag("旅行", 0);
        addTag("酒店", travel.getTagId());
        BillSearchActivity search = TestApp.open(BillSearchActivity.class);
        search.findViewById(R.id.btn_filter).performClick();
        TestApp.idle();
        TestApp.click(search.findViewById(R.id.add_tag));
        View dialog = Taps.dialog();
        Taps.tap(dialog, "旅行");
        lay(dialog);
        Taps.tap(dialog, "酒店");
        int white = ContextCompat.getColor(search, R.color.white);
        assertEquals(white, Taps.find(dialog, "酒店").getCurrentTextColor());

        // The dialog's own choice-all button (the rows have one each too): it checks all, then clears all.
        ViewGroup root = (ViewGroup) ((DialogFragment) search.getSupportFragmentManager().findFragmentByTag("edit_tag")).getView();
        View choiceAll = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.choice_all) {
                choiceAll = root.getChildAt(i);
            }
        }
        TestApp.click(choiceAll);
        lay(dialog);
        assertEquals(white, Taps.find(dialog, "酒店").getCurrentTextColor());
        TestApp.click(choiceAll);
        lay(dialog);
        assertNotNull(Taps.find(dialog, "酒店"));
        assertFalse(white == Taps.find(dialog, "酒店").getCurrentTextColor());
        TestApp.click(choiceAll);
        lay(dialog);
        assertEquals(white, Taps.find(dialog, "酒店").getCurrentTextColor());

        // Unchecking the child now leaves only its parent chosen.
        Taps.tap(dialog, "酒店");
        TestApp.click(dialog.findViewById(R.id.confirm));
        List<String> chosen = new ArrayList<>();
        RecyclerView filterTags = search.findViewById(R.id.tag_list);
        for (Object filter : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) filterTags.getAdapter()).getData()) {
            chosen.add(((SearchFilter) filter).getName());
        }
        assertTrue(chosen.contains("旅行"));
        assertFalse(chosen.contains("酒店"));
    }

    /** The tag info dialog, open when the phone turns, comes back showing the same tag. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void tagInfoOpenWhenThePhoneTurnsShowsTheTagAgain() throws Exception {
        Tag travel = addTag("旅行", 0);
        addTag("酒店", travel.getTagId());
        ActivityController<TagManagerActivity> screen = Robolectric.buildActivity(TagManagerActivity.class).setup().visible();
        TestApp.idle();
        View window = screen.get().getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(window, "旅行") != null);
        View row = Taps.find(window, "旅行");
        while (row.findViewById(R.id.tag_edit) == null) {
            row = (View) row.getParent();
        }
        Taps.fingerTap(window, row.findViewById(R.id.tag_edit));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "标签详情");

        screen.recreate();
        TestApp.idle();
        View dialog = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("tagInfo")).getView();
        assertEquals("旅行", TestApp.text(dialog, R.id.title));
        assertEquals("共1个二级标签", TestApp.text(dialog, R.id.child));
    }

    /** A home tag card over all time whose tag is deleted from the manager: the home tab shows it at zero and its tap lists no bills. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void homeTagCardOfADeletedTagShowsZeroAndListsNoBills() throws Exception {
        Tag tag = addTag("临时", 0);
        saveTaggedBill(tag, null);
        CustomModule card = new CustomModule();
        card.setType(CustomModule.TYPE_TAG);
        card.setTagId((int) tag.getTagId());
        card.setTimeMode(4);
        CustomModuleAction.saveCustomModule(card);
        tapMenu("临时", "删除");
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));

        // The user has seen the home guides before, so none covers the home tab.
        SettingAction.setHomeAddGuideShown(true);
        SettingAction.setFollowGuideShown(true);
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "首页");
        TestApp.settle();
        View home = main.getWindow().getDecorView();
        assertEquals("-0", TestApp.text(home, R.id.pay_text));
        Taps.fingerTap(home, home.findViewById(R.id.parent_layout));
        assertEquals(StatisticsBillInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertTrue(StatisticsBillInfoActivity.sharedBillList.isEmpty());
    }
}
