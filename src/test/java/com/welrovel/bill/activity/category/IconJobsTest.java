package com.welrovel.bill.activity.category;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.accountBook.AccountBookActivity;
import com.welrovel.bill.activity.accountBook.AddAccountBookActivity;
import com.welrovel.bill.activity.setting.IconSettingActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.CommonIcon;
import com.welrovel.bill.manager.CommonIconManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import app.config.AppPaths;
import backend.BackendStandIn;

/**
 * Icons: a category gets an icon of the backend's icon library; an account book, a record type and a
 * category get pictures of the user's own, uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class IconJobsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        TestApp.signInOnline("icons@example.com");
    }

    @After
    public void tearDown() {
        TestApp.stopBackend();
    }

    @Test
    public void libraryIconIsSavedAndShown() throws Exception {
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        TestApp.click(editor.findViewById(R.id.add_category));
        Intent add = TestApp.nextStarted();
        AddParentCategoryActivity adder = TestApp.open(AddParentCategoryActivity.class, add);
        View picker = adder.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(picker, "工资") != null);
        Taps.tap(picker, "工资");
        TestApp.click(adder.findViewById(R.id.save_btn));
        assertEquals("ic_income_wages", ParentCategoryActions.findCategoryById(ParentCategoryActions.getCategoryIdByName("工资")).getIconUrl());

        shadowOf(editor).receiveResult(add, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
        View list = editor.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(list, "工资") != null);
        View row = (View) Taps.find(list, "工资").getParent();
        ImageView icon = row.findViewById(R.id.icon);
        assertEquals(R.mipmap.ic_income_wages, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bookIsSavedWithItsOwnPicture() throws Exception {
        AccountBookActivity books = TestApp.open(AccountBookActivity.class);
        TestApp.click(books.findViewById(R.id.right_text));
        AddAccountBookActivity adder = TestApp.open(AddAccountBookActivity.class, TestApp.nextStarted());
        TestApp.click(adder.findViewById(R.id.book_icon_layout));
        TestApp.click(Taps.dialog().findViewById(R.id.local_icon));
        TestApp.pickPicture(adder);
        ImageView icon = adder.findViewById(R.id.book_icon);
        TestApp.waitFor(() -> icon.getDrawable() == null || shadowOf(icon.getDrawable()).getCreatedFromResId() != R.mipmap.ic_main_account_book);
        ((EditText) adder.findViewById(R.id.book_name)).setText("旅行账本");
        TestApp.click(adder.findViewById(R.id.right_text));

        String picture = AccountBookRepository.findAccountBookByName("旅行账本").getIconUrl();
        assertTrue(picture, picture.startsWith("bookImage/"));
        assertArrayEquals(FileIOUtils.readFile2BytesByStream(AppPaths.filesDir + "/" + picture), BackendStandIn.stored(picture));
    }

    /**
     * 图标设置 → 转账 → 设置日间图标, an album picture: the first upload of the process (its storage
     * client still to be built) answers; a category's own picture (分类管理 → add → 选择图标) is the next.
     */
    @Test
    public void transferAndCategoryPicturesAreUploaded() throws Exception {
        IconSettingActivity icons = TestApp.open(IconSettingActivity.class);
        RecyclerView list = icons.findViewById(R.id.icon_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        TestApp.click(list.findViewHolderForAdapterPosition(0).itemView);
        TestApp.click(Taps.dialog().findViewById(R.id.set_light_icon));
        TestApp.click(Taps.dialog().findViewById(R.id.choice_image));
        TestApp.pickPicture(icons);
        TestApp.waitFor(() -> CommonIconManager.getCommonIcons().get(0).getUrl().startsWith("categoryImage/"));
        CommonIcon transfer = CommonIconManager.getCommonIcons().get(0);
        assertEquals("转账", transfer.getName());

        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        TestApp.click(editor.findViewById(R.id.add_category));
        AddParentCategoryActivity adder = TestApp.open(AddParentCategoryActivity.class, TestApp.nextStarted());
        TestApp.waitFor(() -> Taps.find(adder.getWindow().getDecorView(), "工资") != null);
        Object libraryIcon = adder.icon.getDrawable();
        TestApp.click(adder.findViewById(R.id.choice_icon));
        TestApp.click(Taps.dialog().findViewById(R.id.choice_image));
        TestApp.pickPicture(adder);
        TestApp.waitFor(() -> adder.icon.getDrawable() != libraryIcon);
        adder.name.setText("猫粮");
        TestApp.click(adder.findViewById(R.id.save_btn));
        String category = ParentCategoryActions.findCategoryById(ParentCategoryActions.getCategoryIdByName("猫粮")).getIconUrl();

        for (String picture : new String[]{transfer.getUrl(), category}) {
            assertTrue(picture, picture.startsWith("categoryImage/"));
            assertArrayEquals(FileIOUtils.readFile2BytesByStream(AppPaths.filesDir + "/" + picture), BackendStandIn.stored(picture));
        }
    }
}
