/*
 * Loads a small icon for a home-screen widget into a RemoteViews ImageView, choosing the source
 * from the form of the icon string. loadIcon is the single entry point. An empty string renders
 * the first character of fallback text as a font bitmap. "icon/" and "book/" prefixes and https
 * URLs go through a blocking Glide load. A fixed set of folder prefixes reads a file under the
 * app's files directory. Anything else is looked up as a mipmap name and can be tinted white.
 * Network loads must run off the main thread, and they release their Glide target by posting back
 * to it. When no bitmap is produced, the view keeps its previous image.
 */
package com.welrovel.bill.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.request.FutureTarget;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.GlideUtils;

import app.config.AppPaths;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 桌面 Widget 图标加载工具
 */
public class WidgetIconLoader {

    private static final String TAG = "WidgetIconLoader";
    /**
     * Widget 图标尺寸（dp）
     */
    private static final int ICON_SIZE_DP = 24;
    /**
     * Upper bound on how long one network icon load blocks its worker thread before giving up and
     * returning null.
     */
    private static final long TIMEOUT_SECONDS = 3;

    /**
     * Holds only static helpers, so no instances are made.
     */
    private WidgetIconLoader() {
    }

    /**
     * Picks a power-of-two sample size that keeps both decoded sides above twice reqSize, so the
     * bitmap shrinks without dropping below the detail the icon needs. Example: a 512×512 source
     * with reqSize 48 doubles 1→2 (256 > 96) and then →4 (128 > 96). It stops at 64, which is not
     * above 96, so it returns 4 and the decode is 128×128.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {
        // A non-positive target size means no downsampling.
        if (reqSize <= 0) {
            return 1;
        }
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // Both sides must pass, so the smaller side limits the shrinking. If the bounds pass found
        // no size, the loop never runs and 1 is returned.
        while (height / (inSampleSize * 2) > reqSize * 2 && width / (inSampleSize * 2) > reqSize * 2) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Bitmap decodeSampledResource(Context context, int resId, int reqSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, reqSize);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Asks for a mutable bitmap so the tint step can work on it directly. The second decode
        // can still return null, which setResourceIcon handles.
        options.inMutable = true;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * 本地图片路径（需用 File 读取）
     */
    private static boolean isLocalImagePath(String imageUrl) {
        // Strings with these case-sensitive prefixes are paths relative to AppPaths.filesDir, and
        // the check expects a non-null string.
        return imageUrl.startsWith("categoryImage/")
                || imageUrl.startsWith("assetImage/")
                || imageUrl.startsWith("dreamImage/")
                || imageUrl.startsWith("bookImage/")
                || imageUrl.startsWith("colorIcon/")
                || imageUrl.startsWith("lineIcon/");
    }

    /**
     * 安全加载图标并设置到 RemoteViews
     * - 先判断路径类型，再选择正确的加载方式
     * - 网络路径（icon/、book/、https）只走网络；本地路径（categoryImage/、assetImage/、dreamImage/、bookImage/ 等）只读 File；其他短名称按资源名加载
     * - 任意异常均捕获，不向上抛
     *
     * @param context      应用上下文
     * @param views        RemoteViews
     * @param imageViewId  目标 ImageView id
     * @param iconUrl      图标来源（网络图标为 icon/xxx 或 https://...；本地图片为 categoryImage/xxx 等；为空则用 content）
     * @param content      备选文本（用于字体图标渲染），可为 null
     * @param override     是否使用着色（为 true 时以 -1 着色，否则直接显示原图）
     */
    public static void loadIcon(Context context, RemoteViews views, int imageViewId,
                                String iconUrl, String content, boolean override) {
        if (views == null || context == null) {
            return;
        }
        // Past this point at least one of iconUrl and content is non-empty, so the font branch
        // below can read content.charAt(0).
        if (TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(content)) {
            return;
        }
        // Pixel size for the current screen density, used as the target size for network, file and
        // resource decodes.
        int iconSize = ConvertUtils.dp2px(ICON_SIZE_DP);
        try {
            // This check comes first, so an empty url always takes the font fallback, even when
            // override is set.
            if (TextUtils.isEmpty(iconUrl)) {
                Bitmap bitmap = ImageUtils.createFontBitmap("font:" + content.charAt(0));
                setImageBitmap(views, imageViewId, bitmap);
                return;
            }
            // 网络分类/书本图标：拼接基础地址后走网络
            if (iconUrl.startsWith("icon/") || iconUrl.startsWith("book/")) {
                Bitmap bitmap = loadBitmapFromNet(context, AppPaths.baseUrl + iconUrl, iconSize);
                setImageBitmap(views, imageViewId, bitmap);
                return;
            }
            // 完整网络 URL
            if (iconUrl.startsWith("https://")) {
                Bitmap bitmap = loadBitmapFromNet(context, iconUrl, iconSize);
                setImageBitmap(views, imageViewId, bitmap);
                return;
            }
            // categoryImage/、assetImage/、dreamImage/、bookImage/ 等本地图片：只读 File
            if (isLocalImagePath(iconUrl)) {
                File file = new File(AppPaths.filesDir + "/" + iconUrl);
                // A missing file leaves the view unchanged and does not fall back to a resource.
                if (file.exists()) {
                    Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(file, iconSize, iconSize);
                    setImageBitmap(views, imageViewId, bitmap);
                }
                return;
            }
            // 其他短名称：按资源名查找 mipmap
            setResourceIcon(context, views, imageViewId, iconUrl, iconSize, override);
        } catch (Exception | OutOfMemoryError e) {
            // 捕获所有异常（含 IOException、OutOfMemoryError 等），避免抛到系统导致 Launcher 崩溃
            LogUtils.eTag(TAG, "loadIcon failed, url: " + iconUrl + ", " + e);
        }
    }

    /**
     * Resolves resName to a mipmap id and treats 0 as no match, leaving the view untouched.
     * Without override, the resource id goes to RemoteViews as is. With override, the resource is
     * decoded near iconSize, made mutable if needed, and tinted with Color.WHITE. Each failure on
     * that path falls back to the untinted resource, so a decode problem still shows an icon.
     */
    private static void setResourceIcon(Context context, RemoteViews views, int imageViewId, String resName, int iconSize, boolean override) {
        int resId = AppHelper.getMipmapIdByName(context, resName);
        if (resId == 0) {
            return;
        }
        if (!override) {
            views.setImageViewResource(imageViewId, resId);
            return;
        }

        Bitmap bitmap = decodeSampledResource(context, resId, iconSize);
        if (bitmap == null) {
            views.setImageViewResource(imageViewId, resId);
            return;
        }
        // The copy guarantees a mutable ARGB_8888 bitmap for the tint step, even if the decoder
        // did not honour inMutable.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (bitmap == null) {
                views.setImageViewResource(imageViewId, resId);
                return;
            }
        }
        bitmap = ImageUtils.applyGradientTint(bitmap, Color.WHITE);
        views.setImageViewBitmap(imageViewId, bitmap);
    }

    /**
     * 从网络加载 Bitmap（阻塞式，仅用于非主线程）
     */
    private static Bitmap loadBitmapFromNet(Context context, String url, int size) {
        // target.get blocks, so on the main thread the load is skipped and null is returned, which
        // leaves the view unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtils.eTag(TAG, "loadFromNet skipped on main thread: " + url);
            return null;
        }
        FutureTarget<Bitmap> target = null;
        try {
            // submit(size, size) asks Glide for a bitmap sized for the square icon.
            target = GlideUtils.getRequestManager(context).asBitmap().load(url).submit(size, size);
            Bitmap bitmap = target.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (bitmap != null) {
                // Copies the result so the widget keeps its own bitmap after the target is cleared
                // in finally and Glide may reuse the original.
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up this thread can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return null;
        } catch (Exception e) {
            // ExecutionException / TimeoutException / 网络异常 均在此捕获
            LogUtils.eTag(TAG, "loadFromNet failed: " + url + ", " + e);
            return null;
        } finally {
            // Runs on every path, including timeout and failure, so the request is not left
            // pending.
            releaseTargetOnMainThread(context, target);
        }
    }

    /**
     * Posts the clear to the main looper so it runs there, whichever thread finished the load. A
     * null target means submit never returned, so there is nothing to release.
     */
    private static void releaseTargetOnMainThread(Context context, FutureTarget<Bitmap> target) {
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> releaseTarget(context, target));
    }

    private static void releaseTarget(Context context, FutureTarget<Bitmap> target) {
        try {
            GlideUtils.getRequestManager(context).clear(target);
        } catch (Exception e) {
            // 释放失败不应影响 Widget 本身
            LogUtils.eTag(TAG, "releaseTarget failed: " + e);
        }
    }

    /**
     * 设置 ImageView 的 Bitmap
     */
    private static void setImageBitmap(RemoteViews views, int imageViewId, Bitmap bitmap) {
        // A null bitmap means the load failed or was skipped, and the ImageView keeps whatever it
        // showed before.
        if (bitmap != null) {
            views.setImageViewBitmap(imageViewId, bitmap);
        }
    }
}
