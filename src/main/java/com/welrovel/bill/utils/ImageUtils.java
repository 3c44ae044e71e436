/*
 * Draws and loads small images for the app's views: weekly bar charts, progress bars, circle
 * crops, glyph bitmaps, and scaled or recoloured copies. The icon setters read the prefix of a
 * name string to choose a source. The sources are a path on AppPaths.baseUrl, a full https URL, a
 * file under AppPaths.filesDir that OssStorageManager downloads when it is missing, a FONT_PREFIX
 * glyph, a local file, or a resource looked up by name. Each setter applies a tint before loading.
 * Each load...Image helper shows the cached file with Glide if it exists, or otherwise downloads
 * it and loads it from the download callback. The ...ForVip setters swap colour icon names for
 * line ones when the current user's vipType is 0. fitBitmap recycles its input, and
 * applyGradientTint draws onto the bitmap it is given and returns that same object.
 */
package com.welrovel.bill.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.WidgetDay;
import com.welrovel.bill.manager.OssStorageManager;

import app.config.AppPaths;

import java.io.File;
import java.util.List;

public class ImageUtils {

    /**
     * createFontBitmap strips every occurrence of this prefix and draws what remains, so "font:A"
     * is drawn as "A".
     */
    public static final String FONT_PREFIX = "font:";

    /**
     * 自动探测下一个可用文件名
     * @param fileName 要探测的文件名
     * @return 可用的文件名
     */
    public static String nextAvailableFileName(String fileName) {
        // The name must contain a dot; with none, lastIndexOf returns -1 and substring(-1) throws
        // StringIndexOutOfBoundsException. The last dot is used, so "a.tar.gz" keeps ".gz" as its
        // extension.
        int pos = fileName.lastIndexOf(".");
        String dotName = fileName.substring(pos);
        String nextFileName = fileName.substring(0, pos);
        // Splitting on runs of non-digits leaves only digit groups. A base with no digits, such as
        // "photo", yields an empty array because Java drops trailing empty strings, and so it gets
        // "~1" appended.
        String[] split = nextFileName.split("[\\D]+");
        if (split.length == 0) {
            nextFileName = nextFileName + "~1";
        } else {
            String willReplace = split[split.length-1];
            // The last digit group counts as a counter only when it follows a '~' at the end. So
            // "photo~1" becomes "photo~2", while "photo2" becomes "photo2~1".
            if (nextFileName.endsWith("~" + willReplace)) {
                int snPos = nextFileName.lastIndexOf(willReplace);
                String prefix = nextFileName.substring(0, snPos);
                // A digit group too large for an int makes valueOf throw, and a fresh suffix is
                // added instead: "a~99999999999" becomes "a~99999999999~1".
                try {
                    nextFileName = prefix + (Integer.valueOf(willReplace) + 1);
                } catch (NumberFormatException e) {
                    nextFileName = nextFileName + "~1";
                }
            } else {
                nextFileName = nextFileName + "~1";
            }
        }
        nextFileName = nextFileName + dotName;
        // Only candidates are checked, never the name passed in. If photo~1.jpg and photo~2.jpg
        // exist, photo.jpg passes through two recursive calls and ends at photo~3.jpg. File
        // resolves relative names against the working directory.
        if (new File(nextFileName).exists()) {
            nextFileName = nextAvailableFileName(nextFileName);
        }
        return nextFileName;
    }

    /**
     * 压缩图片
     * @param oldPath 原图路径
     * @param newPath 新图路径
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     */
    public static void scaleAndSaveBitmap(String oldPath, String newPath, int maxWidth, int maxHeight) {
        Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(new File(oldPath));
        // The image is scaled only when it exceeds the box in either dimension. fitBitmap keeps
        // the aspect ratio and recycles the decoded bitmap, so 4000x3000 in a 1080x1920 box
        // becomes 1080x810. Both branches save to newPath as JPEG, and a null decode goes to save
        // unscaled.
        if (bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            bitmap = fitBitmap(bitmap, maxWidth, maxHeight);
            com.blankj.utilcode.util.ImageUtils.save(bitmap, newPath, Bitmap.CompressFormat.JPEG);
        } else {
            com.blankj.utilcode.util.ImageUtils.save(bitmap, newPath, Bitmap.CompressFormat.JPEG);
        }
    }

    /**
     * 画周统计图表
     * @param width 宽
     * @param height 高
     * @param widgetDays 数据
     * @param white 是否用白色画笔
     * @param isIncome 是否为收入
     * @return 周统计图表
     */
    public static Bitmap drawWeekChart(int width, int height, List<WidgetDay> widgetDays, boolean white, boolean isIncome) {
        LogUtils.e("width2:" + width);
        LogUtils.e("height2:" + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Seven equal columns share the width left after a 10dp margin on each side, and integer
        // division drops the remainder. At 720px wide with 20dp = 60px, each column is 94px and
        // the first centre is at 47 + 30 = 77px. An eighth entry would start past the right
        // margin.
        int dayWidth = (width - ConvertUtils.dp2px(20)) / 7;

        Paint textPaint = new Paint();
        if (white) {
            textPaint.setColor(Color.WHITE);
        } else {
            textPaint.setColor(Color.BLACK);
        }
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        textPaint.setTextSize(ConvertUtils.sp2px(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        Paint linePaint = new Paint();
        if (white) {
            linePaint.setColor(Color.WHITE);
        } else {
            linePaint.setColor(Color.BLACK);
        }
        linePaint.setStrokeWidth(ConvertUtils.dp2px(10));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);


        // Bars are scaled against the largest value of the chosen field. max starts at 0, so when
        // every value is zero or negative no bar is drawn.
        double max = 0;
        if (isIncome) {
            for (WidgetDay widgetDay : widgetDays) {
                if (widgetDay.getIncome() > max) {
                    max = widgetDay.getIncome();
                }
            }
        } else {
            for (WidgetDay widgetDay : widgetDays) {
                if (widgetDay.getPay() > max) {
                    max = widgetDay.getPay();
                }
            }
        }
        for (int i = 0; i < widgetDays.size(); i++) {

            // 中点
            int centerX = dayWidth * i + (dayWidth / 2) + ConvertUtils.dp2px(10);

            WidgetDay widgetDay = widgetDays.get(i);

            // Reset on each pass because the amount label below shrinks the shared paint to 10sp.
            // Without this, weekday labels after a drawn bar would come out at 10sp.
            textPaint.setTextSize(ConvertUtils.sp2px(11));
            // 星期显示
            canvas.drawText(widgetDay.getWeek(), centerX, height - ConvertUtils.dp2px(15), textPaint);

            // 柱状图
            double money;
            if (isIncome) {
                money = widgetDay.getIncome();
            } else {
                money = widgetDay.getPay();
            }

            // Days with no amount get only their weekday label. The max check keeps money / max
            // from dividing by zero.
            if (money != 0 && max != 0) {
                // Bar height is in proportion to money / max, out of height minus 60dp. With
                // height 300px, 60dp = 180px and max 200, an amount of 50 gives (int)(0.25 * 120)
                // = 30px.
                int lineHeight = (int) (money / max * (height - ConvertUtils.dp2px(60)));
                // The bar ends 35dp above the bottom, clear of the weekday text at 15dp. Its top
                // is 40dp plus lineHeight up, so even the smallest bar is 5dp long plus its round
                // caps.
                canvas.drawLine(centerX, height - ConvertUtils.dp2px(40) - lineHeight, centerX, height - ConvertUtils.dp2px(35), linePaint);
                textPaint.setTextSize(ConvertUtils.sp2px(10));
                if (isIncome) {
                    // The label sits 10dp above the bar's top. The "+" or "-" sign comes from
                    // isIncome, not from the sign of the value.
                    canvas.drawText("+" + MoneyFormatUtils.formatDecimal2(money), centerX, height - ConvertUtils.dp2px(50) - lineHeight, textPaint);
                } else {
                    canvas.drawText("-" + MoneyFormatUtils.formatDecimal2(money), centerX, height - ConvertUtils.dp2px(50) - lineHeight, textPaint);
                }
            }

        }

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 画进度条图片
     * @param context 上下文
     * @param width 长度
     * @param height 高度
     * @param progress 进度 (0-100)
     * @param isBlack 是否为为黑色背景
     * @return 进度条图片
     */
    public static Bitmap drawProgressBar(Context context, int width, int height, int progress, boolean isBlack) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint progressPaint = new Paint();
        progressPaint.setStrokeWidth(ConvertUtils.dp2px(5));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        // The 3dp inset keeps the round caps of the 5dp stroke, which reach 2.5dp past each end,
        // inside the bitmap.
        int space = ConvertUtils.dp2px(3);

        if (isBlack) {
            progressPaint.setColor(ContextCompat.getColor(context, R.color.grey));
        } else {
            progressPaint.setColor(ContextCompat.getColor(context, R.color.background));
        }
        // The track is drawn first so the filled part, painted over it from the same start, covers
        // its left end.
        canvas.drawLine(space, height / 2f, width - space, height/2f, progressPaint);
        // Progress of 0 or below draws only the track.
        if (progress > 0) {
            if (isBlack) {
                progressPaint.setColor(ContextCompat.getColor(context, R.color.white));
            } else {
                progressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
            // Fill length is (width - 2 * space) * progress / 100 in integer arithmetic,
            // multiplying before dividing. Width 300 with space 9 at progress 40 gives 11280 / 100
            // = 112, so the fill ends at x = 121. Values above 100 run past the end of the track.
            canvas.drawLine(space, height / 2f, space + (width - space * 2) * progress / 100, height/2f, progressPaint);
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 圆角图片
     * @param bitmap 原图
     * @return 圆角图片
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // The circle's diameter is the shorter side, so the longer side loses equal amounts from
        // each edge.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Crops the centred square: a 400x300 bitmap gives size 300, starting at x = 50, y = 0.
        Bitmap squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        Bitmap output = Bitmap.createBitmap(size, size,
                bitmap.getConfig());
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        RectF rectF = new RectF(0, 0, size,  size);

        paint.setAntiAlias(true);
        BitmapShader bitmapShader = new BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        // A rounded rectangle whose corner radius is half its side is a circle. The CLAMP shader
        // maps the square crop from the origin, so crop and output line up pixel for pixel.
        canvas.drawRoundRect(rectF, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * 创建字符图片
     * @param imageName 图标描述
     * @return 字符图片
     */
    public static Bitmap createFontBitmap(String imageName) {

        // A fixed 30dp square holds text at 25sp, so the glyph fills most of the bitmap.
        int width = ConvertUtils.dp2px(30);
        int height = ConvertUtils.dp2px(30);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(ConvertUtils.sp2px(25));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        Paint.FontMetrics metricsInt = textPaint.getFontMetrics();
        // FontMetrics top is negative and bottom is positive, so subtracting their average lowers
        // the baseline until the text box is centred vertically. For a 90px height with top -26
        // and bottom 7, this gives 45 + 13 - 3.5 = 54.5, truncated to 54.
        int baseline = (int) (height /2 - metricsInt.top / 2 - metricsInt.bottom / 2);

        // With Paint.Align.CENTER the x coordinate is the text's horizontal centre.
        canvas.drawText(imageName.replace(FONT_PREFIX, ""), width / 2 , baseline, textPaint);
        return bitmap;
    }


    /**
     * 加载应用内资源图片
     * @param context 上下文
     * @param imageView 加载到 imageView
     * @param imageName 图片名称
     */
    public static void loadAssetImage(Context context, ImageView imageView, String imageName) {
        // The cache path mirrors the name under AppPaths.filesDir: "assetImage/x.png" is looked
        // for at filesDir/assetImage/x.png. The same filePath is handed to the download.
        String filePath = AppPaths.filesDir + "/" + imageName;
        File file = new File(filePath);
        // A cached file loads without fitCenter; only the load after a download adds it.
        if (file.exists()) {
            GlideUtils.getRequestManager(context)
                    .load(file)
                    .into(imageView);
        } else {
            // Missing files come through downloadFromSecondary, as in loadDreamImage and
            // loadBookImage.
            OssStorageManager.getInstance().downloadFromSecondary(filePath, imageName, new OssStorageManager.TransferCallback() {
                @Override
                public void onDownloaded(String localPath) {
                    // The download can finish after the screen is gone, and Glide rejects a load
                    // for a destroyed Activity, so the callback returns early in that case.
                    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                        return;
                    }
                    // Loads filePath, the path computed before the download, rather than the
                    // localPath argument.
                    GlideUtils.getRequestManager(context)
                            .load(filePath)
                            .fitCenter()
                            .into(imageView);
                }

                // Failure and progress are ignored, so a failed download leaves the view showing
                // whatever it had.
                @Override
                public void onFailed() {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    /**
     * 加载应用内资源的线性图标图片
     * @param context 上下文
     * @param imageView 加载到 imageView
     * @param imageName 图片名称
     */
    public static void loadLineIconImage(Context context, ImageView imageView, String imageName) {
        // Same cache-then-download pattern as loadAssetImage, but a missing file is fetched with
        // downloadCategoryFile.
        String filePath = AppPaths.filesDir + "/" + imageName;
        File file = new File(filePath);
        if (file.exists()) {
            GlideUtils.getRequestManager(context)
                    .load(file)
                    .into(imageView);
        } else {
            OssStorageManager.getInstance().downloadCategoryFile(filePath, imageName, new OssStorageManager.TransferCallback() {
                @Override
                public void onDownloaded(String localPath) {
                    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                        return;
                    }
                    GlideUtils.getRequestManager(context)
                            .load(filePath)
                            .fitCenter()
                            .into(imageView);
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    /**
     * 分类图片根据资源名称设置
     */
    public static void setIconImage(Context context, ImageView imageView, String name) {
        // A null or empty name leaves the view and its tint untouched.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // The tint is set before a source is chosen, so it also applies to remote and resource
        // icons. In night mode only bank, asset and colour icons keep their own colours. Branches
        // below clear the tint again for full-colour sources.
        if (MyApplication.getInstance().isNightMode()) {
            if (name.startsWith("ic_bank_")
                    || name.startsWith("ic_asset_")
                    || name.startsWith("color_ic_")) {
                imageView.setImageTintList(null);
            } else {
                imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textColorLight_night)));
            }
        } else {
            imageView.setImageTintList(null);
        }

        // Prefixes are tested in order and the first match wins. icon/ and book/ names are
        // relative paths appended to AppPaths.baseUrl, and both remote branches cache the decoded
        // resource on disk.
        if (name.startsWith("icon/") || name.startsWith("book/")) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideUtils.getRequestManager(context)
                    .load(AppPaths.baseUrl + name)
                    .fitCenter()
                    .apply(options)
                    .into(imageView);
        } else if (name.startsWith("https://")) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideUtils.getRequestManager(context)
                    .load(name)
                    .fitCenter()
                    .apply(options)
                    .into(imageView);
        } else if (name.startsWith("assetImage/") || name.startsWith("dreamImage/") || name.startsWith("bookImage/")) {
            // All three prefixes share loadAssetImage and its downloadFromSecondary source.
            imageView.setImageTintList(null);
            loadAssetImage(context, imageView, name);
        } else if (name.startsWith("categoryImage/")) {
            imageView.setImageTintList(null);
            loadCategoryImage(context, imageView, name);
        } else if (name.startsWith("colorIcon/") || name.startsWith("lineIcon/")) {
            // Colour icons drop the tint set above. Line icons keep it, so in night mode they take
            // the night text colour.
            if (name.startsWith("colorIcon/")) {
                imageView.setImageTintList(null);
            }
            loadLineIconImage(context, imageView, name);
        } else if (name.startsWith(FONT_PREFIX)) {
            imageView.setImageBitmap(createFontBitmap(name));
        } else if (name.startsWith(MyApplication.getInstance().getFilesDir().getAbsolutePath())) {
            File fileIcon = new File(name);
            if (fileIcon.exists()) {
                imageView.setImageURI(UriUtils.file2Uri(fileIcon));
            }
        } else {
            // Any other name is treated as a resource name that AppHelper resolves to an ID.
            imageView.setImageResource(AppHelper.getMipmapIdByName(context, name));
        }
    }

    /**
     * 分类图片根据资源名称设置
     */
    public static void setIconImageForVip(Context context, ImageView imageView, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Cancels any earlier Glide request on this view before a source is chosen, so a slower
        // earlier load cannot replace the image set here.
        com.bumptech.glide.Glide.with(context)
                .clear(imageView);

        if (MyApplication.getInstance().isNightMode()) {
            if (name.startsWith("ic_bank_")
                    || name.startsWith("ic_asset_")
                    || name.startsWith("color_ic_")) {
                imageView.setImageTintList(null);
            } else {
                imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textColorLight_night)));
            }
        } else {
            imageView.setImageTintList(null);
        }

        if (name.startsWith("icon/") || name.startsWith("book/")) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideUtils.getRequestManager(context)
                    .load(AppPaths.baseUrl + name)
                    .fitCenter()
                    .apply(options)
                    .into(imageView);
        } else if (name.startsWith("https://")) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideUtils.getRequestManager(context)
                    .load(name)
                    .fitCenter()
                    .apply(options)
                    .into(imageView);
        } else if (name.startsWith("assetImage/") || name.startsWith("dreamImage/") || name.startsWith("bookImage/")) {
            imageView.setImageTintList(null);
            loadAssetImage(context, imageView, name);
        } else if (name.startsWith("categoryImage/")) {
            imageView.setImageTintList(null);
            loadCategoryImage(context, imageView, name);
        } else if (name.startsWith("colorIcon/") || name.startsWith("lineIcon/")) {
            // Users with vipType 0 get the line version of a colour icon: "colorIcon/x.png"
            // becomes "lineIcon/x.png". Like any line icon, it then keeps the tint.
            if (MyApplication.getInstance().getCurrentUser().vipType == 0
                    && name.startsWith("colorIcon/")) {
                name = name.replace("colorIcon/", "lineIcon/");
            }
            if (name.startsWith("colorIcon/")) {
                imageView.setImageTintList(null);
            }
            loadLineIconImage(context, imageView, name);
        } else if (name.startsWith(FONT_PREFIX)) {
            imageView.setImageBitmap(createFontBitmap(name));
        } else if (name.startsWith(MyApplication.getInstance().getFilesDir().getAbsolutePath())) {
            File fileIcon = new File(name);
            if (fileIcon.exists()) {
                imageView.setImageURI(UriUtils.file2Uri(fileIcon));
            }
        } else {
            // For vipType 0, "color_ic_x" becomes "ic_x". The tint was cleared above on the
            // original color_ic_ prefix, so the substituted icon is drawn untinted.
            if (MyApplication.getInstance().getCurrentUser().vipType == 0
                    && name.startsWith("color_ic_")) {
                name = name.replace("color_ic_", "ic_");
            }
            imageView.setImageResource(AppHelper.getMipmapIdByName(context, name));
        }
    }


    /**
     * 加载梦想图片
     * @param context 上下文
     * @param imageView 加载到 imageView
     * @param imageName 图片名称
     */
    public static void loadDreamImage(Context context, ImageView imageView, String imageName) {
        String filePath = AppPaths.filesDir + "/" + imageName;
        File file = new File(filePath);
        if (file.exists()) {
            GlideUtils.getRequestManager(context)
                    .load(file)
                    .into(imageView);
        } else {
            OssStorageManager.getInstance().downloadFromSecondary(filePath, imageName, new OssStorageManager.TransferCallback() {
                @Override
                public void onDownloaded(String localPath) {
                    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                        return;
                    }
                    GlideUtils.getRequestManager(context)
                            .load(filePath)
                            .fitCenter()
                            .into(imageView);
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    /**
     * 设置简单的图标图片
     */
    public static void setSimpleIconImage(Context context, ImageView imageView, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Unlike setIconImage, this applies the night text colour whatever the current mode. Only
        // bank, asset and colour icons, and the full-colour branches below, clear it.
        imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textColorLight_night)));

        if (name.startsWith("ic_bank_")
                || name.startsWith("ic_asset_")
                || name.startsWith("color_ic_")) {
            imageView.setImageTintList(null);
        }

        // Fewer prefixes than setIconImage: book/, dreamImage/, bookImage/ and absolute file paths
        // have no branch here and fall through to the resource lookup at the end.
        if (name.startsWith("icon/")) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideUtils.getRequestManager(context)
                    .load(AppPaths.baseUrl + name)
                    .fitCenter()
                    .apply(options)
                    .into(imageView);
        } else if (name.startsWith("https://")) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideUtils.getRequestManager(context)
                    .load(name)
                    .fitCenter()
                    .apply(options)
                    .into(imageView);
        } else if (name.startsWith("assetImage/")) {
            imageView.setImageTintList(null);
            loadAssetImage(context, imageView, name);
        } else if (name.startsWith("colorIcon/") || name.startsWith("lineIcon/")) {
            if (name.startsWith("colorIcon/")) {
                imageView.setImageTintList(null);
            }
            loadLineIconImage(context, imageView, name);
        } else if (name.startsWith("categoryImage/")) {
            imageView.setImageTintList(null);
            loadCategoryImage(context, imageView, name);
        } else if (name.startsWith(FONT_PREFIX)) {
            imageView.setImageBitmap(createFontBitmap(name));
        } else {
            imageView.setImageResource(AppHelper.getMipmapIdByName(context, name));
        }

    }

    /**
     * 设置简单的图标图片
     */
    public static void setSimpleIconImageForVip(Context context, ImageView imageView, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textColorLight_night)));

        if (name.startsWith("ic_bank_")
                || name.startsWith("ic_asset_")
                || name.startsWith("color_ic_")) {
            imageView.setImageTintList(null);
        }

        if (name.startsWith("icon/")) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideUtils.getRequestManager(context)
                    .load(AppPaths.baseUrl + name)
                    .fitCenter()
                    .apply(options)
                    .into(imageView);
        } else if (name.startsWith("https://")) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideUtils.getRequestManager(context)
                    .load(name)
                    .fitCenter()
                    .apply(options)
                    .into(imageView);
        } else if (name.startsWith("assetImage/")) {
            imageView.setImageTintList(null);
            loadAssetImage(context, imageView, name);
        } else if (name.startsWith("colorIcon/") || name.startsWith("lineIcon/")) {
            // Same vipType 0 substitution as setIconImageForVip, but this variant does not clear
            // earlier Glide requests on the view.
            if (MyApplication.getInstance().getCurrentUser().vipType == 0
                    && name.startsWith("colorIcon/")) {
                name = name.replace("colorIcon/", "lineIcon/");
            }
            if (name.startsWith("colorIcon/")) {
                imageView.setImageTintList(null);
            }
            loadLineIconImage(context, imageView, name);
        } else if (name.startsWith("categoryImage/")) {
            imageView.setImageTintList(null);
            loadCategoryImage(context, imageView, name);
        } else if (name.startsWith(FONT_PREFIX)) {
            imageView.setImageBitmap(createFontBitmap(name));
        } else {
            // color_ic_ names were untinted above on their original prefix, so the substituted ic_
            // icon stays untinted.
            if (MyApplication.getInstance().getCurrentUser().vipType == 0
                    && name.startsWith("color_ic_")) {
                name = name.replace("color_ic_", "ic_");
            }
            imageView.setImageResource(AppHelper.getMipmapIdByName(context, name));
        }

    }

    /**
     * Same cache-then-download pattern and download source as loadAssetImage. setCategoryImage
     * routes categoryImage/ names here.
     */
    public static void loadBookImage(Context context, ImageView imageView, String imageName) {
        String filePath = AppPaths.filesDir + "/" + imageName;
        File file = new File(filePath);
        if (file.exists()) {
            GlideUtils.getRequestManager(context)
                    .load(file)
                    .into(imageView);
        } else {
            OssStorageManager.getInstance().downloadFromSecondary(filePath, imageName, new OssStorageManager.TransferCallback() {
                @Override
                public void onDownloaded(String localPath) {
                    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                        return;
                    }
                    GlideUtils.getRequestManager(context)
                            .load(filePath)
                            .fitCenter()
                            .into(imageView);
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    /**
     * 设置账本图标
     */
    public static void setCategoryImage(Context context, ImageView imageView, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Here categoryImage/ names go to loadBookImage and downloadFromSecondary. setIconImage
        // sends the same prefix to loadCategoryImage and downloadBillFile.
        if (name.startsWith("categoryImage/")) {
            imageView.setImageTintList(null);
            loadBookImage(context, imageView, name);
        } else {
            // Every other name takes the VIP-aware path, with its Glide clear and vipType
            // substitutions.
            setIconImageForVip(context, imageView, name);
        }
    }

    /**
     * Same cache-then-download pattern as loadAssetImage, fetching missing files with
     * downloadBillFile. setIconImage and both simple-icon setters use it for categoryImage/ names.
     */
    public static void loadCategoryImage(Context context, ImageView imageView, String imageName) {
        String filePath = AppPaths.filesDir + "/" + imageName;
        File file = new File(filePath);
        if (file.exists()) {
            GlideUtils.getRequestManager(context)
                    .load(file)
                    .into(imageView);
        } else {
            OssStorageManager.getInstance().downloadBillFile(filePath, imageName, new OssStorageManager.TransferCallback() {
                @Override
                public void onDownloaded(String localPath) {
                    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                        return;
                    }
                    GlideUtils.getRequestManager(context)
                            .load(filePath)
                            .fitCenter()
                            .into(imageView);
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    /**
     * 拉伸图片
     */
    public static Bitmap stretchBitmap(Bitmap originalBitmap, int targetWidth, int targetHeight) {
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        Matrix matrix = new Matrix();
        // Width and height scale independently, so the result takes the target's aspect ratio:
        // 200x100 to 100x100 uses factors 0.5 and 1.0.
        float scaleWidth = ((float) targetWidth) / originalWidth;
        float scaleHeight = ((float) targetHeight) / originalHeight;
        matrix.postScale(scaleWidth, scaleHeight);

        // Filtering is on for smoother resampling, and the source bitmap is left to the caller.
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true);
    }

    /**
     * 等比缩放图片
     * @param originalBitmap 原始图片
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 缩放后的图片
     */
    public static Bitmap fitBitmap(Bitmap originalBitmap, int targetWidth, int targetHeight) {
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        float scaleWidth = ((float) targetWidth) / originalWidth;
        float scaleHeight = ((float) targetHeight) / originalHeight;

        // The smaller ratio fits the whole image in the box while keeping its aspect ratio. It can
        // exceed 1, in which case a small image is enlarged.
        float scale = Math.min(scaleWidth, scaleHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // With filtering off, pixels are sampled without bilinear smoothing.
        Bitmap result = Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, false);
        // The input is recycled, so callers must keep only the returned bitmap.
        if (!originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        return result;
    }

    /**
     * Recolours the bitmap in place, so it must be mutable; Canvas cannot draw into an immutable
     * bitmap.
     */
    public static Bitmap applyGradientTint(Bitmap bitmap, int colorStart) {
        // Both stops are the same colour, so the gradient is a flat fill of colorStart.
        int[] gradientColors = new int[]{colorStart, colorStart};

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 创建画布
        Canvas canvas = new Canvas(bitmap);

        // 创建渐变 Paint
        Paint paint = new Paint();
        LinearGradient gradient = new LinearGradient(0, 0, width, height,
                gradientColors, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);

        // 使用 PorterDuff 模式混合原图和渐变色
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 绘制图层
        canvas.drawRect(0, 0, width, height, paint);

        // After SRC_IN, the fill shows only where the bitmap had alpha: shapes take colorStart and
        // keep their transparency.
        return bitmap;
    }

}
