package com.welrovel.bill.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Environment;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.FileUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.statistics.StatisticsTest;
import com.welrovel.bill.database.entity.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipFile;

/** Local backup writes a zip of the data; restoring that zip brings deleted bills back. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void localBackupIsRestored() throws Exception {
        TestApp.signIn();
        StatisticsTest.bill(42, 7, 707, System.currentTimeMillis());
        BackupActivity backup = TestApp.open(BackupActivity.class);
        TestApp.click(backup.findViewById(R.id.local_backup));
        Dialog name = ShadowDialog.getLatestDialog();
        TestApp.click(name.findViewById(R.id.save));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File[] zips = new File[1];
        TestApp.waitFor(() -> (zips[0] = FileUtils.listFilesInDirWithFilter(dir, f -> f.getName().endsWith(".zip"), true)
                .stream().findFirst().orElse(null)) != null);
        File zip = zips[0];
        TestApp.waitFor(() -> {
            try (ZipFile whole = new ZipFile(zip)) {
                return whole.size() > 0;
            } catch (IOException e) {
                return false;
            }
        });
        assertTrue(zip.getPath(), zip.isFile());

        LitePal.deleteAll(Bill.class);
        TestApp.click(backup.findViewById(R.id.restore_backup));
        DialogFragment saf = (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("saf");
        TestApp.click(saf.getDialog().findViewById(R.id.confirm));
        Intent pick = TestApp.nextStarted();
        // The document picker hands back a content URI that names the chosen file.
        Uri picked = Uri.parse("content://documents/backup.zip");
        BaseCursor named = new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return OpenableColumns.DISPLAY_NAME.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return "backup.zip";
            }
        };
        shadowOf(backup.getContentResolver()).setCursor(picked, named);
        shadowOf(backup.getContentResolver()).registerInputStream(picked, new FileInputStream(zip));
        shadowOf(backup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        TestApp.idle();
        DialogFragment confirm = (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("tip");
        TestApp.click(confirm.getDialog().findViewById(R.id.confirm));
        TestApp.waitFor(() -> LitePal.count(Bill.class) > 0);
        assertEquals(1, LitePal.where("cost = 42").count(Bill.class));
    }
}
