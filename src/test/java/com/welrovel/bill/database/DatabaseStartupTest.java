package com.welrovel.bill.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.UserDbAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** MyApplication's database start-up on an empty database, then one bill through BillDao. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseStartupTest {

    @Test
    public void startUpOnEmptyDatabaseThenSaveAndSumOneBill() {
        // onCreate has run initDatabase, initConfigSetting and initPresetApps; the listener's
        // onCreate (bill_tags index) waits on the main looper.
        MyApplication app = MyApplication.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        ConfigSetting setting = SettingAction.getConfigSetting();
        assertNotNull(setting);
        assertTrue(setting.isVibrator());
        assertTrue(setting.isShowCalendar());
        assertFalse(setting.isAutoBill());
        assertTrue(setting.getFirstUseTime() > 0);
        assertNull(UserDbAction.getInstance().getUser());

        // Logging in stores the user and runs initDatabases.
        User user = new User();
        user.setId(42);
        user.setToken("t");
        user.setRegisterTime(1000L);
        app.setUser(user, true);
        assertEquals(42, UserDbAction.getInstance().getUser().getId());
        AccountBook book = app.getAccountBook();
        assertEquals(1L, book.getAccountBookId());
        assertEquals("日常账本", book.getBookName());
        assertEquals(42, book.getUserId());
        assertEquals(1000L, book.getCreateTime());
        assertEquals(CategoryDefaults.PRESET_PARENT_CATEGORIES.size(), LitePal.count(ParentCategory.class));
        assertEquals(CategoryIconData.childCategories.size(), LitePal.count(ChildCategory.class));
        assertEquals("收入", ParentCategoryActions.findCategoryById(CategoryDefaults.INCOME_CATEGORY_ID).getCategoryName());

        // A bill on the first day of this month's bill period counts in the budget expense of now.
        long now = System.currentTimeMillis();
        long time = DateUtils.getBillPeriodStartOfDate(now);
        Bill bill = new Bill();
        bill.setCost(25.5);
        bill.setParentCategoryId(7);
        bill.setChildCategoryId(707);
        bill.setBookId(book.getAccountBookId());
        bill.setTime(time);
        bill.setRemark("lunch");
        BillDao.saveBill(bill);
        assertTrue(bill.getId() > 0);
        assertEquals(42, bill.getUserId());
        assertEquals(25.5, BillDao.sumDailyExpense(time), 1e-9);
        assertEquals(25.5, BillDao.getBudgetExpense(now), 1e-9);
        assertEquals(0, BillDao.getBookPeriodIncome(time), 1e-9);

        // Deleting it through BillDao removes the row, so the sums fall back to zero.
        BillDao.deleteBill2(bill);
        assertEquals(0, LitePal.where("billId = ?", String.valueOf(bill.getBillId())).count(Bill.class));
        assertEquals(0, BillDao.sumDailyExpense(time), 1e-9);
        // An account without a currency uses the default one, whose rate is 1.
        assertEquals(1, CurrencyAction.getRate(""), 1e-9);
    }
}
