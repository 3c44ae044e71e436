/*
 * Renders text as a QR code Bitmap with ZXing. Optional charset, error-correction and margin hints
 * go into a hint table, and QRCodeWriter produces a BitMatrix. Each module then becomes one of two
 * caller-chosen colors in a row-major pixel array that is copied into the bitmap. Empty text, a
 * negative size or a WriterException yields null.
 */
package com.welrovel.bill.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {
    /**
     * 生成二维码图片
     *
     * @param text   文本
     * @param width  宽
     * @param height 高
     * @return {@link Bitmap}
     */
    @Nullable
    public static Bitmap createQrCodeBitmap(String text, int width, int height) {
        // Defaults: UTF-8, error-correction level "H", a margin of 2, black on white.
        return createQrCodeBitmap(text, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    @Nullable
    public static Bitmap createQrCodeBitmap(String content, int width, int height, @Nullable String character_set,
                                            @Nullable String error_correction, @Nullable String margin, @ColorInt int color_black, @ColorInt int color_white) {
        // Null or empty text returns null before any encoding work.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Only negative sizes are rejected here; zero passes this check.
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // 字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                // Each hint is added only when non-empty, so null leaves ZXing's own default for
                // that setting. The values are strings, which ZXing parses for the
                // error-correction level and the margin.
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            // 容错率设置
            if (!TextUtils.isEmpty(error_correction)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout with stride width: for width 200, pixel (3, 1) goes to
                    // index 203.
                    if (bitMatrix.get(x, y)) {
                        //返回true是黑色色块，false是白色色块
                        pixels[y * width + x] = color_black;//设置黑色
                    } else {
                        pixels[y * width + x] = color_white;//白色
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width match the array layout filled above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is printed, and the method then returns null.
            e.printStackTrace();
        }
        return null;
    }
}
