package com.welrovel.bill.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.welrovel.bill.NewProcessApplication;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.database.action.StatisticsModuleAction;
import com.welrovel.bill.database.entity.StatisticsModule;
import com.welrovel.bill.entity.CheckboxBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The app starting over the database an older version left: litepal.xml's version upgrades it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseUpgradeTest.OlderInstall.class)
public class DatabaseUpgradeTest {

    /** The app whose database file was written by version 2748: one month-page statistics module, no check column yet. */
    public static class OlderInstall extends NewProcessApplication {
        @Override
        public void onCreate() {
            SQLiteDatabase db = openOrCreateDatabase("bill.db", MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE statisticsmodule (id integer primary key autoincrement, name text, pagemode integer, weight integer)");
            db.execSQL("INSERT INTO statisticsmodule (name, pagemode, weight) VALUES (?, ?, ?)", new Object[]{"报表统计", StatisticsModule.PAGE_MODE_MONTH, 1});
            db.setVersion(2748);
            db.close();
            super.onCreate();
        }
    }

    @Test
    public void olderDatabaseGetsItsNewColumnKeepsItsRowAndRunsTheUpgradeSteps() {
        TestApp.newProcess();
        // The listener's onUpgrade waits on the main looper.
        TestApp.idle();
        assertEquals(2751, LitePal.getDatabase().getVersion());
        // Step 2749 puts 账户收支 after 报表统计 on the month page, checked, in the added column.
        List<CheckboxBean> month = StatisticsModuleAction.getCheckboxItems(StatisticsModule.PAGE_MODE_MONTH);
        assertEquals(2, month.size());
        assertEquals("报表统计", month.get(0).getContent());
        assertFalse(month.get(0).isCheck());
        assertEquals("账户收支", month.get(1).getContent());
        assertTrue(month.get(1).isCheck());
        // The kept row is the old one, not a copy.
        assertEquals(1, LitePal.where("name = ?", "报表统计").findFirst(StatisticsModule.class).getId());
    }

    /** The app whose version 2686 saved the year page from its defaults, which already list 收支热力. */
    public static class YearPageSavedInstall extends NewProcessApplication {
        @Override
        public void onCreate() {
            SQLiteDatabase db = openOrCreateDatabase("bill.db", MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE statisticsmodule (id integer primary key autoincrement, name text, pagemode integer, weight integer)");
            db.execSQL("INSERT INTO statisticsmodule (name, pagemode, weight) VALUES (?, ?, ?)", new Object[]{"收支统计", StatisticsModule.PAGE_MODE_YEAR, 2});
            db.execSQL("INSERT INTO statisticsmodule (name, pagemode, weight) VALUES (?, ?, ?)", new Object[]{"收支热力", StatisticsModule.PAGE_MODE_YEAR, 1});
            db.setVersion(2686);
            db.close();
            super.onCreate();
        }
    }

    @Test
    @Config(application = YearPageSavedInstall.class)
    public void heatModuleAlreadyOnTheSavedYearPageIsNotAddedAgain() {
        TestApp.newProcess();
        TestApp.idle();
        assertEquals(2751, LitePal.getDatabase().getVersion());
        // Step 2687 puts 收支热力 second on the year page only where it is missing.
        List<CheckboxBean> year = StatisticsModuleAction.getCheckboxItems(StatisticsModule.PAGE_MODE_YEAR);
        assertEquals(1, year.stream().filter(item -> "收支热力".equals(item.getContent())).count());
    }
}
