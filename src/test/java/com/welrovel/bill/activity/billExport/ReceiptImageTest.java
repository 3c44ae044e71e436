package com.welrovel.bill.activity.billExport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import com.blankj.utilcode.util.UriUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.statistics.StatisticsTest;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.manager.BillEditManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;

/** The receipt of selected bills, saved to the album and shared as a picture of what it shows (real pixels). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptImageTest {

    /**
     * The media store: Android's takes utilcode's "image/*" for a picture and types it by its
     * name; Robolectric's fake takes exact types only, so it is handed the name alone.
     */
    public static class Album extends ContentProvider {
        private final ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return store.query(uri, projection, selection, args, order);
        }

        @Override
        public String getType(Uri uri) {
            return store.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if ("image/*".equals(values.getAsString(MediaStore.MediaColumns.MIME_TYPE))) {
                values.remove(MediaStore.MediaColumns.MIME_TYPE);
            }
            return store.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return store.delete(uri, selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return store.update(uri, values, selection, args);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return store.openFile(uri, mode);
        }
    }

    /** The text of the QR code in the picture. */
    static String qrCode(Bitmap image) throws Exception {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    @Test
    public void receiptIsSavedToTheAlbumAndShared() throws Exception {
        TestApp.signIn();
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        StatisticsTest.bill(-25.5, 7, 707, System.currentTimeMillis());
        BillEditManager.selectedBills.clear();
        BillEditManager.selectedBills.addAll(BillDao.listBillsInRangeNoReimburse(0, Long.MAX_VALUE));
        ExportChoiceBillActivity choice = TestApp.open(ExportChoiceBillActivity.class);
        TestApp.click(choice.findViewById(R.id.right_text));
        ExportReceiptActivity receipt = TestApp.open(ExportReceiptActivity.class, TestApp.nextStarted());
        View shown = receipt.findViewById(R.id.share_layout);
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

        TestApp.click(receipt.findViewById(R.id.download));
        assertEquals("已保存到相册", TestApp.toast());
        // The album lists it as the gallery reads it: one picture file.
        Cursor album = receipt.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        assertEquals(1, album.getCount());
        album.moveToFirst();
        Bitmap image = BitmapFactory.decodeFile(album.getString(0));
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), image.getWidth() + "x" + image.getHeight());
        // The receipt's own QR code of its summary reads back from the saved pixels.
        assertTrue(qrCode(image), qrCode(image).contains("共1笔 支出25.50"));

        TestApp.click(receipt.findViewById(R.id.right_text));
        Intent share = TestApp.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Bitmap shared = BitmapFactory.decodeFile(UriUtils.uri2File(share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(qrCode(image), qrCode(shared));
    }
}
