package com.welrovel.bill.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.FileUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.statistics.StatisticsTest;
import com.welrovel.bill.database.entity.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/** Local backup writes a zip of the data; restoring that zip, here or on another device, brings deleted bills back. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /** Writes a local backup zip of the data as the local backup row does. */
    static File localBackup(BackupActivity backup) throws InterruptedException {
        // Robolectric keeps the Documents folder of an earlier test, and a backup made in the same
        // minute has the same name: earlier backups go first, so that only this one is found.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        for (File old : FileUtils.listFilesInDirWithFilter(dir, f -> f.getName().endsWith(".zip"), true)) {
            FileUtils.delete(old);
        }
        TestApp.click(backup.findViewById(R.id.local_backup));
        Dialog name = ShadowDialog.getLatestDialog();
        TestApp.click(name.findViewById(R.id.save));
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
        return zip;
    }

    /** Confirms the file access tip and picks the zip in the document picker, which hands back a content URI giving its name. */
    static void pick(BackupActivity backup, File zip, String name) throws IOException {
        DialogFragment saf = (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("saf");
        TestApp.click(saf.getDialog().findViewById(R.id.confirm));
        Intent pick = TestApp.nextStarted();
        TestApp.pickDocument(backup, pick, name, new FileInputStream(zip));
    }

    /** Waits for the restore to report success; the data is read as after the restart the app then makes. */
    static long restarted() throws InterruptedException {
        TestApp.waitFor(() -> String.valueOf(TestApp.toast()).startsWith("恢复成功"));
        assertEquals("恢复成功，即将关闭应用，重启后生效", TestApp.toast());
        LitePal.getDatabase().close();
        return LitePal.where("cost = 42").count(Bill.class);
    }

    @Test
    public void localBackupIsRestored() throws Exception {
        TestApp.signIn();
        StatisticsTest.bill(42, 7, 707, System.currentTimeMillis());
        BackupActivity backup = TestApp.open(BackupActivity.class);
        File zip = localBackup(backup);

        LitePal.deleteAll(Bill.class);
        Taps.fingerTap(backup.getWindow().getDecorView(), backup.findViewById(R.id.restore_backup));
        pick(backup, zip, "backup.zip");
        DialogFragment confirm = (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("tip");
        TestApp.click(confirm.getDialog().findViewById(R.id.confirm));
        assertEquals(1, restarted());
    }

    /**
     * The old device picks its backup and shows a QR code while it serves the file on the local
     * network; the new device scans a photo of that code from its album and downloads and restores
     * the backup.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backupMovesToAnotherDeviceByQrCode() throws Exception {
        TestApp.signIn();
        StatisticsTest.bill(42, 7, 707, System.currentTimeMillis());
        BackupActivity backup = TestApp.open(BackupActivity.class);
        File zip = localBackup(backup);
        LitePal.deleteAll(Bill.class);

        TestApp.click(backup.findViewById(R.id.local_backup_move));
        Taps.tap(Taps.dialog(), "我是数据转出设备（旧设备）");
        // Both devices share one folder here: the old one keeps its copy in a subfolder, so that the
        // new one's download (named after the file) does not overwrite the file being served.
        new File(AppPaths.backupDir, "old").mkdirs();
        pick(backup, zip, "old/backup.zip");
        DialogFragment qr = (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("qrCode");
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.getDialog().findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        // The new device has a photo of that code in its album, and its scanner reads it from there.
        Uri photo = backup.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = backup.getContentResolver().openOutputStream(photo)) {
            code.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        TestApp.click(backup.findViewById(R.id.local_backup_move));
        Taps.tap(Taps.dialog(), "我是数据转入设备（新设备）");
        Intent scanning = TestApp.nextStarted();
        QrCodeScanActivity scan = TestApp.open(QrCodeScanActivity.class, scanning);
        Taps.fingerTap(scan.getWindow().getDecorView(), scan.findViewById(R.id.choice_image));
        Intent album = TestApp.nextStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GalleryActivity gallery = TestApp.open(GalleryActivity.class, album);
        TestApp.waitFor(() -> gallery.findViewById(R.id.total_layout) != null);
        TestApp.click(gallery.findViewById(R.id.total_layout));
        shadowOf(scan).receiveResult(album, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertTrue(scan.isFinishing());
        shadowOf(backup).receiveResult(scanning, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        TestApp.waitFor(() -> backup.getSupportFragmentManager().findFragmentByTag("tip") != null);
        qr.dismiss();
        DialogFragment restore = (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("tip");
        TestApp.click(restore.getDialog().findViewById(R.id.confirm));
        assertEquals(1, restarted());
    }
}
