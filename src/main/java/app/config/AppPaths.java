/*
 * Builds the app's storage locations and service constants as static fields, computed once when
 * the class is first loaded and in the order they are written. baseUrl and guardSecret come from
 * NativeGuard, and most paths are the app's internal files directory from
 * MyApplication.getInstance() with a fixed name appended. The class must therefore not be loaded
 * before the application instance exists, or calling getFilesDir() on a null instance makes class
 * initialization fail. basePath is the only field that is not final. The directory constants other
 * than filesDir end in a slash, so a file name can be appended directly, and importTempDir ends in
 * "temp." so it serves as a file name prefix.
 */
package app.config;

import android.os.Environment;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.security.NativeGuard;

/**
 * 运行期路径与常量
 */
public class AppPaths {

    /**
     * 从 native 层获取的服务端地址
     */
    public static final String baseUrl = resolveBaseUrl();

    /**
     * 时间文件路径
     */
    public static final String timeExpFile = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/TimeExp.m";

    /**
     * 导入数据时的临时文件前缀
     */
    public static final String importTempDir =  MyApplication.getInstance().getFilesDir().getAbsolutePath()  + "/import/temp.";

    /**
     * app 文件夹路径
     */
    public static final String filesDir = MyApplication.getInstance().getFilesDir().getAbsolutePath();

    /**
     * 导入文件夹
     */
    public static final String importDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/import/";
    /**
     * 导出文件夹
     */
    public static final String exportDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/export/";
    /**
     * 上传文件保存位置
     */
    public static final String uploadDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/uploadFile/";
    /**
     * 历史记录保存位置
     */
    public static final String historyDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/history/";

    /**
     * 备份文件夹
     */
    public static final String backupDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/backup/";

    /**
     * 外部存储中的备份文件夹，用户可在 FileDirChoiceDialog 中更改
     */
    public static String basePath = Environment.getExternalStorageDirectory().getPath() + "/一木记账/";

    /**
     * 缓存文件夹
     */
    public static final String cacheDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/cache/";

    /**
     * 暂存的选择图片路径
     */
    public static final String tempPhotoFile = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/TempPhoto.jpg";

    /**
     * 暂存的添加生成的图标文件路径
     */
    public static final String tempIconFile = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/TempIcon.png";

    /**
     * 暂存的主题路径
     */
    public static final String tempThemeFile = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/TempTheme.png";

    /**
     * 分享的账单图片
     */
    public static final String billShareFile = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/BillShare.png";

    /**
     * 暂存的自定义图标图片
     */
    public static final String tempCategoryFile = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/TempCategory.png";

    /**
     * 图片缓存文件夹
     */
    public static final String photoCacheDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/photo/cache/";

    /**
     * native 层提供的密钥
     */
    public static final String guardSecret = NativeGuard.secret(501);

    /**
     * Reads the address from NativeGuard.host(8) and returns it only if it passes the format check
     * below; a null or malformed value is replaced by a fixed address, so baseUrl is never null.
     * It runs while baseUrl is initialized, so an exception thrown here surfaces as a class
     * initialization error and not at a later request.
     */
    private static String resolveBaseUrl() {
        // 只接受以 http:// 或 https:// 开头并以 / 结尾的地址，否则使用占位地址
        String url = NativeGuard.host(8);
        if (url != null && (url.startsWith("http://") || url.startsWith("https://")) && url.endsWith("/")) {
            return url;
        }
        return "https://invalid.invalid/";
    }

    /**
     * 微信AppId
     */
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";

    /**
     * QQ客户端包名
     */
    public static final String qqPackage = "com.tencent.mobileqq";

    /**
     * 微信客户端包名
     */
    public static final String wechatPackage = "com.tencent.mm";

    /**
     * 微博客户端包名
     */
    public static final String weiboPackage = "com.sina.weibo";
}
