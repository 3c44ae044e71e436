/*
 * Turns screenshots of a bill list into ImportBill records. The user picks up to five gallery
 * images, shares one image in, or taps a preview of the newest screenshot. An OCR token is fetched
 * first, then the images are handled one at a time. Each image is type-checked, scaled down if
 * oversized, compressed, and sent as a JSON body to the huaweiOcr endpoint; the returned text
 * blocks are parsed by position into bills appended to billList. imageIndex and billList are the
 * run's shared state, reset by startRecognition; every path through an image advances imageIndex
 * and calls processNextImage again, which finally opens ImportBillResultActivity with all the
 * bills.
 */
package com.welrovel.bill.activity.billImport;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.gson.JsonObject;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ImportSettingRepo;
import com.welrovel.bill.database.action.ScreenshotSettingRepo;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.ImportBill;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HuaweiOcr;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.ScreenshotManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import app.config.AppPaths;
import trace.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImportAlipayBillActivity extends BaseToolBarActivity {

    /**
     * Request code for the gallery picker; its result carries the chosen paths under
     * "choiceResult".
     */
    public static final int REQUEST_CHOICE_IMAGE = 1;
    /**
     * Request code for ImportBillResultActivity; an OK result finishes this screen as well.
     */
    public static final int REQUEST_BILL_RESULT = 2;

    @BindView(R.id.image_preview)
    ImageView imagePreview;
    @BindView(R.id.preview_layout)
    LinearLayout previewLayout;
    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;

    /**
     * Set by requestOcrToken and read by recognizeImageFile. Recognition only starts from the
     * token callback, so the token is always set before any image is sent.
     */
    private String ocrToken;

    /**
     * Paths of the current batch, taken from the gallery result or the preview tap.
     */
    private String[] selectedPaths;

    /** 最终解析后的账单 */
    private List<ImportBill> billList;
    /**
     * Cursor into the paths array of the running batch; each image advances it exactly once,
     * however that image ends.
     */
    private int imageIndex = 0;

    private LoadingDialog loadingDialog;

    /**
     * Set in onCreate when the auto tip setting is on; it makes onStart look for the newest
     * screenshot each time the screen becomes visible.
     */
    private boolean showPreview = false;
    private String previewPath;


    /**
     * Works in two passes. The first cleans and splits the OCR blocks; the second walks them
     * top-down, anchoring each bill on a time block and looking upward for its type, amount and
     * remark. Bills are appended to billList, so results from several images build up in one list.
     */
    private void parseOcrBlocks(List<HuaweiOcr.ResultBean.WordsBlockListBean> blocks, String imagePath) {
        List<HuaweiOcr.ResultBean.WordsBlockListBean> textBlockResList = new ArrayList<>();
        for (HuaweiOcr.ResultBean.WordsBlockListBean itemListBean : blocks) {
            LogHelper.log("itemListBean:" +itemListBean.getWords());

            // Blocks that are not a year-month header and whose first location point has an x
            // below 100 are dropped, so only blocks further right take part in the parsing.
            String date = extractDate(itemListBean.getWords());
            if (date == null) {
                if (itemListBean.getLocation() != null && !itemListBean.getLocation().isEmpty()) {
                    if (itemListBean.getLocation().get(0).get(0) < 100) {
                        continue;
                    }
                }
            }
            // A block of exactly two whitespace-separated tokens whose second token passes
            // MoneyFormatUtils.isNumeric is split into two blocks sharing one location and
            // confidence. For example, "Lunch 25.00" becomes "Lunch" followed by "25.00", so the
            // amount is found as its own row.
            if (itemListBean.getWords().contains(" ")) {
                String[] words = itemListBean.getWords().split("\\s+");
                if (words.length == 2) {
                    if (MoneyFormatUtils.isNumeric(words[1])) {
                        itemListBean.setWords(words[0]);
                        textBlockResList.add(itemListBean);
                        HuaweiOcr.ResultBean.WordsBlockListBean money = new HuaweiOcr.ResultBean.WordsBlockListBean();
                        money.setLocation(itemListBean.getLocation());
                        money.setConfidence(itemListBean.getConfidence());
                        money.setWords(words[1]);
                        textBlockResList.add(money);
                        continue;
                    }
                }
            }
            textBlockResList.add(itemListBean);
        }

        // This year applies to entries above any year-month header; each header the loop passes
        // replaces it.
        int year = DateUtils.getYear(System.currentTimeMillis());

        // The asset named 支付宝 is the fallback. A screenshot-setting asset id present in
        // AssetRepository.assetNames overrides it, and if neither exists the bills get no asset
        // name.
        Asset alipayAsset = AssetRepository.findNormalAssetByName("支付宝");
        String defaultAsset = null;
        if (alipayAsset != null) {
            defaultAsset = alipayAsset.getAssetName();
        }

        // 截图默认导入资金账户
        long defaultAssetId = ScreenshotSettingRepo.getAlipayAssetId2();
        if (AssetRepository.assetNames.containsKey(defaultAssetId)) {
            defaultAsset = AssetRepository.assetNames.get(defaultAssetId);
        }

        // 遍历列表
        for (int i = 0; i < textBlockResList.size(); i++) {
            HuaweiOcr.ResultBean.WordsBlockListBean itemListBean = textBlockResList.get(i);
            // Headers sit above the entries they cover, so walking top-down keeps year correct for
            // every time block below a header. The first four characters of the matched header
            // become the year.
            String currentYear = extractDate(itemListBean.getWords());
            if (currentYear != null) {
                year = Integer.parseInt(currentYear.substring(0, 4));
            }
            // 检查当前元素是否为时间字符串
            if (isTimeString(itemListBean.getWords())) {
                LogHelper.log("isTimeStr:"+itemListBean.getWords());
                // 找到时间对应类型
                String type;
                // A time block at index 0 has nothing above it to serve as the type.
                if (i == 0) {
                    continue;
                }
                int typeIndex = i - 1;
                // When the row above the time is one of the two status texts, the type is one row
                // higher. The i < 4 and i < 3 guards keep typeIndex at 2 or more, so the amount
                // search below has at least one row to examine.
                if (textBlockResList.get(i - 1).getWords().equals("等待确认收货") || textBlockResList.get(i - 1).getWords().equals("等待对方发货")) {
                    // 状态行之上才是类型
                    if (i < 4) {
                        continue;
                    }
                    typeIndex = i - 2;
                    type = textBlockResList.get(typeIndex).getWords();
                } else {
                    if (i < 3) {
                        continue;
                    }
                    type = textBlockResList.get(typeIndex).getWords();
                }
                // 找到金额和备注
                String num = null;
                // Defaults to the row just above the time; it is replaced by the row where the
                // amount is found.
                int msgIndex = i - 1;

                // 从类型行向上查找金额
                for (int j = typeIndex - 1; j > 0; j--) {
                    // 遇到上一条记录的时间则停止
                    if (isTimeString(textBlockResList.get(j).getWords())) {
                        break;
                    }
                    // The loop stops at j > 0, so index 0 is never searched. The first row that
                    // yields an amount wins; reaching a previous entry's time ends the search with
                    // num still null, and the entry is dropped.
                    num = extractAmount(textBlockResList.get(j).getWords());
                    LogHelper.log("num:  " + textBlockResList.get(j).getWords() + "   "+ num);
                    if (num != null) {
                        msgIndex = j;
                        break;
                    }
                }


                if (num != null) {
                    // Amounts rejected by MoneyFormatUtils.hasLeadingNumber produce no bill.
                    if (!MoneyFormatUtils.hasLeadingNumber(num)) {
                        continue;
                    }
                    // 金额独占一行时, 备注取上一行
                    if (MoneyFormatUtils.isAmountFormat(textBlockResList.get(msgIndex).getWords().replace(" ", "").replace("O", "0"))) {
                        msgIndex = msgIndex - 1;
                    }
                    // Spaces are removed and the amount text is cut out; for example "Lunch-25.00"
                    // leaves "Lunch" as the remark.
                    String msg = textBlockResList.get(msgIndex).getWords().replace(" ", "").replace(num, "");
                    LogHelper.log("year:" + year);
                    LogHelper.log("msg:"+msg);
                    LogHelper.log("type:"+type);
                    LogHelper.log("num:"+num);
                    LogHelper.log("date:"+itemListBean.getWords());
                    LogHelper.log("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                    ImportBill autoBill = new ImportBill();
                    // Both ASCII and full-width commas are removed before keepFirstDecimalPoint.
                    // For example, an unsigned "1,200.50" is reduced to "1200.50", passed through
                    // that call, prefixed with a minus, and flagged with setMoneyNoChange(true).
                    if (!num.contains("-") && !num.contains("+")) {
                        // 无符号时默认为支出
                        autoBill.setMoneyNoChange(true);
                        autoBill.setNum("-" + MoneyFormatUtils.keepFirstDecimalPoint(num.replace(",", "").replace("，", "")));
                    } else {
                        autoBill.setNum(MoneyFormatUtils.keepFirstDecimalPoint(num.replace(",", "").replace("，", "")));
                    }
                    // A plus sign marks income with parent id 9; minus-signed and unsigned entries
                    // get the parent type 支付宝.
                    if (num.contains("+")) {
                        autoBill.setParentType("收入");
                        autoBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    } else {
                        autoBill.setParentType("支付宝");
                    }

                    autoBill.setChildType(type);
                    autoBill.setRemark(msg);
                    autoBill.setOriginRemark(msg);
                    // StartY is the second coordinate of the first location point of the remark
                    // row; EndY is the second coordinate of the third point of the time row.
                    if (textBlockResList.get(msgIndex).getLocation() != null && textBlockResList.get(msgIndex).getLocation().size() > 0) {
                        autoBill.setStartY(textBlockResList.get(msgIndex).getLocation().get(0).get(1));
                    }
                    if (itemListBean.getLocation() != null && itemListBean.getLocation().size() > 0) {
                        autoBill.setEndY(itemListBean.getLocation().get(2).get(1));
                    }
                    // This is the path processNextImage passed in, which is the scaled temp file
                    // when the image was resized.
                    autoBill.setImagePath(imagePath);

                    // 设置时间
                    String time = itemListBean.getWords();
                    // Normalizes OCR slips before building the time text. With spaces stripped,
                    // "10-2 9:30" becomes "10-29:30".
                    time = time.replace("O", "0")
                            .replace(" ", "")
                            .replace("—", "-")
                            .replace("：", ":");
                    long resultTime;
                    // The 今天 and 昨天 labels are replaced by the month and day of today or
                    // yesterday, joined with the tracked year and a space. Other times are only
                    // prefixed with the year and use the pattern yyyy-MM-ddHH:mm, because their
                    // spaces were already stripped.
                    if (time.contains("今天")) {
                        long todayMillis = System.currentTimeMillis();
                        resultTime = TimeUtils.string2Millis(year + "-" + DateUtils.getMonth(todayMillis) + "-" + DateUtils.getDayOfMonth(todayMillis) + " " + time.replace("今天", ""), "yyyy-MM-dd HH:mm");
                    } else if (time.contains("昨天")) {
                        long yesterdayMillis = DateUtils.getYesterdayMillis();
                        resultTime = TimeUtils.string2Millis(year + "-" + DateUtils.getMonth(yesterdayMillis) + "-" + DateUtils.getDayOfMonth(yesterdayMillis) + " " + time.replace("昨天", ""), "yyyy-MM-dd HH:mm");
                    } else {
                        resultTime = TimeUtils.string2Millis(year + "-" + time, "yyyy-MM-ddHH:mm");
                    }
                    // 晚于今天的时间视为上一年
                    if (resultTime > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                        resultTime = DateUtils.addYearsAtDayStart(resultTime, -1);
                    }
                    autoBill.setTime(resultTime);
                    // Bills get an asset name only when a default was found before the loop.
                    if (!TextUtils.isEmpty(defaultAsset)) {
                        autoBill.setAssetName(defaultAsset);
                    }
                    billList.add(autoBill);
                }
            }
        }
    }

    /**
     * 提取字符串中的金额
     */
    private static String extractAmount(String input) {
        // A whole-line amount, as judged by MoneyFormatUtils.isAmountFormat, is returned with
        // spaces removed but without the O-to-0 mapping used below.
        if (MoneyFormatUtils.isAmountFormat(input.replace(" ", ""))) {
            return input.replace(" ", "");
        }
        // Otherwise takes the numeric tail at the end of the text, with an optional sign and comma
        // groups. For example, "Coffee -12.50" becomes "Coffee-12.50" and yields "-12.50"; text
        // that ends in a non-digit returns null.
        String regex = "[-\\+]?[,\\d]*[，\\d]*[.]?[\\d]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input.replace(" ", "").replace("O", "0"));
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    /**
     * 提取字符串中的日期
     */
    private String extractDate(String input) {
        // Matches four digits, a dash or em dash, and two digits. The eight-character cap after
        // removing spaces stops longer lines that merely contain such digits from being taken as a
        // year header.
        String regex = "\\d{4}[-|—]\\d{2}";
        // 只在较短的文本中查找年月
        if (input.replace(" ", "").length() <= 8) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input.replace(" ", ""));
            if (matcher.find()) {
                return matcher.group(0);
            }
        }
        return null;
    }

    /**
     * Every recognition run starts here, and this callback is the only caller of startRecognition.
     * A network failure, a non-zero code, or a user with vipType 0 whose
     * ImportSettingRepo.getImportTimes() is 10 or more ends the run in VipManager.checkVipAndShow.
     * VIP users who get a non-zero code see the daily-limit message instead.
     */
    private void requestOcrToken(String[] paths) {
        HttpManager.getInstance().getOcrToken(new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                VipManager.checkVipAndShow(ImportAlipayBillActivity.this, "截图导入", "支付宝、微信账单截图一键导入，适用于一段时间内的补账");
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    ocrToken = response.body().getResult();
                    // 非会员用户，判断是否超过次数限制
                    if (MyApplication.getInstance().getCurrentUser().vipType == 0 && ImportSettingRepo.getImportTimes() >= 10) {
                        VipManager.checkVipAndShow(ImportAlipayBillActivity.this, "截图导入", "支付宝、微信账单截图一键导入，适用于一段时间内的补账");
                        return;
                    }
                    startRecognition(paths);
                } else {
                    if (VipManager.isVip()) {
                        ToastUtils.showShort("今日识别次数已达上限");
                    } else {
                        VipManager.checkVipAndShow(ImportAlipayBillActivity.this, "截图导入", "支付宝、微信账单截图一键导入，适用于一段时间内的补账");
                    }
                }
            }
        });
    }

    /**
     * Accepts three whole-string forms once spaces and dots are removed: month-day directly
     * followed by hour:minute, 今天 plus hour:minute, or 昨天 plus hour:minute. Day and hour digits
     * are glued together, so "10-29:30" reads as 10, 2, 9 and 30; the colon may be ASCII or
     * full-width.
     */
    private boolean isTimeString(String input) {
        // OCR 可能把 0 识别为 O，把 1 识别为 l
        input = input.replace("O", "0")
                .replace("l", "1");
        String regex = "\\d{1,2}[-|—]\\d{1,2}\\d{1,2}[：|:]\\d{1,2}";
        boolean matches = Pattern.matches(regex, input.replace(" ", "").replace(".", ""));
        if (matches) {
            return true;
        }
        regex = "\\u4eca\\u5929\\d{1,2}[：|:]\\d{1,2}";
        matches = Pattern.matches(regex, input.replace(" ", "").replace(".", ""));
        if (matches) {
            return true;
        }
        regex = "\\u6628\\u5929\\d{1,2}[：|:]\\d{1,2}";
        matches = Pattern.matches(regex, input.replace(" ", "").replace(".", ""));
        return matches;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_alipay_bill;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.alipay_bill_import);
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected int getRightIconRes() {
        return R.mipmap.ic_more_setting;
    }

    /**
     * Routes the launch. With no user, it calls ActivityUtils.startActivity with LoginActivity and finishes.
     * A shared image is processed at once, and the jump extra opens the gallery at once. Otherwise
     * the screenshot preview is enabled when ScreenshotSettingRepo.isAutoTip2() is true.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检查是否包含跳转标志
        boolean jump = getIntent().getBooleanExtra("jump", false);
        // Binding must come before the inset listener and the final tint call, which use
        // parentLayout and rightIconView.
        ButterKnife.bind(this);
        // The insets handling is installed only on API level VANILLA_ICE_CREAM and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(parentLayout, this::applyWindowInsets);
        }

        loadingDialog = new LoadingDialog(this).build().setMessage("正在提取账单...");

        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
        } else if (getIntent() != null && Intent.ACTION_SEND.equals(getIntent().getAction())) {
            // 处理接收到的共享数据
            if (getIntent().getClipData() != null && getIntent().getClipData().getItemCount() > 0) {
                // Only the first clip item is used, and its bytes always go to one fixed cache
                // file that each share overwrites. A null URI or empty data does nothing.
                Uri uri = getIntent().getClipData().getItemAt(0).getUri();
                if (uri != null) {
                    byte[] bytes = UriUtils.uri2Bytes(uri);
                    if (bytes != null && bytes.length > 0) {
                        String imagePath = AppPaths.cacheDir + "screenshots" + ".jpg";
                        FileUtils.delete(imagePath);
                        MediaFileUtils.writeBytesToFile(bytes, imagePath);
                        requestOcrToken(new String[] {imagePath});
                    }
                }
            }
        } else if (jump) {
            choiceBillImage();
        } else if (ScreenshotSettingRepo.isAutoTip2()) {
            showPreview = true;
        }
        rightIconView.setImageTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(this, R.color.textColorPrimary)));
    }

    /**
     * Pads the bottom of parentLayout by the value from BarUtils.getNavBarHeight() and returns CONSUMED, so child
     * views receive no further insets.
     */
    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        int navigationBarHeight = com.blankj.utilcode.util.BarUtils.getNavBarHeight();
        parentLayout.setPadding(0, 0, 0, navigationBarHeight);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Runs each time the screen becomes visible, so the newest screenshot is checked again after
     * returning from the gallery or the settings. An empty path leaves the preview as it was.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (showPreview) {
            // 检查相册最新截图
            previewPath = ScreenshotManager.getInstance(this).findLatestScreenshot();
            if (!TextUtils.isEmpty(previewPath)) {
                previewLayout.setVisibility(View.VISIBLE);
                GlideUtils.getRequestManager(this).load(previewPath).into(imagePreview);
            }
        }
    }

    @OnClick(R.id.right_icon)
    void rightIcon() {
        ActivityUtils.startActivity(this, ScreenshotSettingActivity.class);
    }

    /**
     * Asks GalleryActivity for up to five images without cropping; the paths come back in
     * onActivityResult.
     */
    @OnClick(R.id.choice_bill_image)
    void choiceBillImage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", false);
        bundle.putBoolean("preview",true);
        bundle.putInt("maxChoiceNum", 5);
        ActivityLauncher.startActivityForResultWithExtras(this, GalleryActivity.class,bundle, REQUEST_CHOICE_IMAGE);
    }

    /**
     * Hides the preview first, then runs the newest screenshot as a one-image batch and adds its
     * path to ScreenshotManager.handledPaths.
     */
    @OnClick(R.id.preview_layout)
    void previewLayout() {
        previewLayout.setVisibility(View.GONE);
        selectedPaths = new String[] {previewPath};
        requestOcrToken(selectedPaths);
        // 添加至已处理的相册路径集合
        ScreenshotManager.handledPaths.add(previewPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result supplies the path array; an OK from the result screen finishes this
        // screen along with it.
        if (requestCode == REQUEST_CHOICE_IMAGE && resultCode == RESULT_OK) {
            selectedPaths = data.getStringArrayExtra("choiceResult");
            requestOcrToken(selectedPaths);
        } else if (requestCode == REQUEST_BILL_RESULT && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 遍历所选图片并执行识别
     */
    private void recognizeImages(final String[] paths) {
        processNextImage(paths);
    }

    /**
     * True only for a non-empty path that doesn't end in .gif, in any letter case. It is the
     * predicate passed into the compression chain.
     */
    private static boolean isSupportedImage(String path) {
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }

    /**
     * 开始识别所选图片，在后台线程中遍历
     */
    private void startRecognition(String[] paths) {
        // Resets the run state before the first image, replacing billList with a new list.
        imageIndex = 0;
        billList = new ArrayList<>();
        loadingDialog.show();
        AppExecutors.executeCached(() -> recognizeImages(paths));
    }

    /**
     * The recursive step of the batch. Each call handles paths[imageIndex] and hands control to a
     * callback that increments imageIndex and calls back here, until the index passes the end and
     * the results are shown. Every branch must advance imageIndex exactly once, or the batch would
     * repeat an image or stall.
     */
    private void processNextImage(String[] paths) {
        if (imageIndex < paths.length) {
            String currentPath = paths[imageIndex];
            File imageFile = new File(currentPath);
            com.blankj.utilcode.util.ImageUtils.ImageType imageType = com.blankj.utilcode.util.ImageUtils.getImageType(imageFile);
            // Only images whose type value is jpg or png go on; any other type, including a null
            // type, is skipped without a message.
            if (imageType == null || !(imageType.getValue().equals("jpg") || imageType.getValue().equals("png"))) {
                // 尝试下一张
                imageIndex++;
                processNextImage(paths);
                return;
            }

            // Work directory for both the scaled copy and the compressor's output.
            String tempPath = AppPaths.importDir;
            FileUtils.createOrExistsDir(tempPath);

            // 检测图片尺寸，过大时先缩小
            Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(imageFile);
            // For example, a 1080 by 9000 image exceeds the height limit, so fitBitmap scales it
            // to fit within 4000 by 8000 and it is written to a temp file named by its batch index
            // in the import directory. Each oversized image in a batch gets its own file.
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // 如果宽高超过最大尺寸，则按比例缩放
                if (width > 4000 || height > 8000) {
                    Bitmap resizedBitmap =  ImageUtils.fitBitmap(bitmap, 4000, 8000); // 缩放到最大4000*8000
                    currentPath = tempPath + "temp" + imageIndex + ".jpg";
                    FileUtils.delete(currentPath);
                    com.blankj.utilcode.util.ImageUtils.save(resizedBitmap, currentPath, Bitmap.CompressFormat.JPEG);
                }
            }

            // A captured copy, because the callback needs an effectively final variable; it may
            // now point at the scaled temp file.
            String finalCurrentPath = currentPath;
            // Compression chain on the current path, with output in tempPath and the gif predicate
            // applied. Callback b hands the resulting file to recognition; onError passes a
            // message to ToastUtils.showShort and moves on to the next image.
            top.zibin.luban.Luban.with(this)
                    .load(currentPath)
                    .ignoreBy(2000)
                    .setTargetDir(tempPath)
                    .filter(path -> isSupportedImage(path))
                    .setCompressListener(new top.zibin.luban.OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩完成，进行识别
                            recognizeImageFile(file, finalCurrentPath, paths);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort("压缩图片中出现问题");
                            imageIndex++;
                            processNextImage(paths);
                        }
                    }).
                    launch();
        } else {
            // 图片遍历结束
            loadingDialog.dismissDelayed();
            // Reached once per batch, after the last image. billList then holds the bills from
            // every image.
            if (billList == null || billList.size() <= 0) {
                ToastUtils.showShort("未识别到任何账单");
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("billList", (ArrayList<ImportBill>) billList);
                // 支付宝账单固定类型分类
                bundle.putString("type", "screenshot_alipay");
                // 返回所有所选图片路径
                bundle.putStringArray("paths", paths);
                ActivityLauncher.startActivityForResultWithExtras(this, ImportBillResultActivity.class, bundle, REQUEST_BILL_RESULT);
            }
        }
    }

    /**
     * Sends the compressed file as the image property of a JSON body, with detect_text_direction
     * set to false, using ocrToken. The bills record imagePath, not the compressed file.
     */
    private void recognizeImageFile(File imageFile, String imagePath, String[] paths) {
        byte[] bytes = FileIOUtils.readFile2BytesByStream(imageFile);
        JsonObject body = new JsonObject();
        body.addProperty("image", EncodeUtils.base64Encode2String(bytes));
        body.addProperty("detect_text_direction", false);
        HttpManager.getInstance().huaweiOcr(ocrToken, body, new Callback<HuaweiOcr>() {
            @Override
            public void onResponse(Call<HuaweiOcr> call, Response<HuaweiOcr> response) {
                // Every successful HTTP response counts toward the import limit, even when no text
                // blocks come back; an unsuccessful response only advances to the next image.
                if (response.isSuccessful()) {
                    // 导入次数+1
                    ImportSettingRepo.incrementImportTimes();
                    HuaweiOcr huaweiOcr = response.body();
                    if (huaweiOcr != null && huaweiOcr.getResult() != null && huaweiOcr.getResult().getWords_block_list() != null) {
                        List<HuaweiOcr.ResultBean.WordsBlockListBean> blockList = huaweiOcr.getResult().getWords_block_list();
                        if (blockList.size() > 0) {
                            parseOcrBlocks(blockList, imagePath);
                        }
                    }
                }
                // 尝试下一张
                imageIndex++;
                // Both callbacks advance exactly once whatever the outcome, so the batch keeps
                // moving.
                processNextImage(paths);
            }

            @Override
            public void onFailure(Call<HuaweiOcr> call, Throwable t) {
                // 尝试下一张
                LogHelper.log(t.toString());
                imageIndex++;
                processNextImage(paths);
            }
        });
    }
}
