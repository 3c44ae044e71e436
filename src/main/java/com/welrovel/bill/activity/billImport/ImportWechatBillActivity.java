/*
 * Lets a logged-in user pick up to five bill screenshots, share one image in, or tap the latest
 * screenshot preview, then runs OCR on each image and turns the recognised text into ImportBill
 * entries. Control goes from image selection to startOcrFlow, which fetches a token and checks
 * usage limits. beginRecognition then runs processNextImage on a background thread.
 * processNextImage handles one image at a time: it filters by type, shrinks oversize bitmaps,
 * compresses, and calls recognizeImage, whose callback advances currentIndex and recurses.
 * parseWordBlocks appends bills to the shared billList; once every path is done, the list goes to
 * ImportBillResultActivity, and an OK result from it closes this screen.
 */
package com.welrovel.bill.activity.billImport;

import android.content.ClipData;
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
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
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
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import app.config.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import trace.LogHelper;

public class ImportWechatBillActivity extends BaseToolBarActivity {

    /**
     * Request code for the gallery picker; its result carries the chosen paths under
     * "choiceResult".
     */
    public static final int REQUEST_CHOOSE_IMAGE = 1;
    /**
     * Request code for ImportBillResultActivity; an OK result from it finishes this activity as
     * well.
     */
    public static final int REQUEST_IMPORT_RESULT = 2;

    @BindView(R.id.image_preview)
    ImageView imagePreview;
    @BindView(R.id.preview_layout)
    LinearLayout previewLayout;
    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;

    private LoadingDialog loadingDialog;
    // 识别token
    private String ocrToken;
    /**
     * Bills collected across all images of one run; beginRecognition recreates it, and it is
     * handed over as an ArrayList when the run ends.
     */
    private List<ImportBill> billList;
    /**
     * Index into the current paths array; each path advances it by exactly one, whether it was
     * processed, skipped or failed.
     */
    private int currentIndex = 0;
    /**
     * Set in onCreate when the auto-tip setting is on, so that onStart looks up the latest
     * screenshot each time the screen becomes visible.
     */
    private boolean showPreview = false;
    /**
     * Latest screenshot found in onStart; tapping the preview runs OCR on this path.
     */
    private String previewPath;
    private String[] selectedPaths;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_wechat_bill;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.wechat_bill_import);
    }

    @Override
    protected int getRightIconRes() {
        return R.mipmap.ic_more_setting;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    /**
     * Opens the gallery for up to five images, without cropping and with preview; onActivityResult
     * receives the result. onCreate also calls this directly when the "jump" extra is set.
     */
    @OnClick(R.id.choice_bill_image)
    void choiceBillImage() {
        // 选择图片
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", false);
        bundle.putBoolean("preview", true);
        bundle.putInt("maxChoiceNum", 5);
        bundle.putString("requestInfo", "获取相册中的图片，识别图片中的账单，其他场景下，将用于添加账单附件、主题设置、识别本地二维码、账本账户分类图标设置、头像设置");
        ActivityLauncher.startActivityForResultWithExtras(this, GalleryActivity.class, bundle, REQUEST_CHOOSE_IMAGE);
    }

    /**
     * A gallery result starts OCR on the chosen paths; an OK result from the import result screen
     * closes this screen too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_IMAGE && resultCode == RESULT_OK) {
            selectedPaths = data.getStringArrayExtra("choiceResult");
            startOcrFlow(selectedPaths);
        } else if (requestCode == REQUEST_IMPORT_RESULT && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "jump" extra opens the gallery straight away, unless the login branch or the share
        // branch is taken first.
        boolean jump = getIntent().getBooleanExtra("jump", false);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this).build()
                .setMessage("正在提取账单...");

        // Without a user, the login screen opens and this one closes; every later branch reads the
        // user and so needs one to be present.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
        } else if (MyApplication.getInstance().getCurrentUser().vipType != 0 && getIntent() != null && Intent.ACTION_SEND.equals(getIntent().getAction())) {
            // 通过分享识别截图
            // 尝试解析 ClipData
            if (getIntent().getClipData() != null && getIntent().getClipData().getItemCount() > 0) {
                // Only VIP users (vipType not 0) sharing through ACTION_SEND reach this point, and
                // only the first ClipData item is used.
                ClipData.Item item = getIntent().getClipData().getItemAt(0); // 获取第一个项
                Uri imageUri = item.getUri(); // 尝试获取 ClipData 中的 Uri
                if (imageUri != null) {
                    byte[] byteArray = UriUtils.uri2Bytes(imageUri); // 读取 ClipData 中的图片
                    if (byteArray != null && byteArray.length > 0) {
                        // The shared bytes are saved to a fixed file in the cache directory, so
                        // the OCR flow can work from a path just as in the gallery case.
                        String[] paths = new String[]{AppPaths.cacheDir + "screenshots.jpg"};
                        FileUtils.delete(paths[0]);
                        MediaFileUtils.writeBytesToFile(byteArray, paths[0]);
                        startOcrFlow(paths);
                    }
                }
            }
        } else if (jump) {
            choiceBillImage();
        } else if (ScreenshotSettingRepo.isAutoTip2()) {
            // Reached only when no other branch applied; onStart loads the preview itself.
            showPreview = true;
        }
        // Tints the toolbar's right settings icon with the primary text colour.
        rightIconView.setImageTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(this, R.color.textColorPrimary)));
        // On API 35 and above, window insets for the root layout go through onApplyInsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(parentLayout, this::onApplyInsets);
        }
    }

    private WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        // Only bottom padding is set, with left, top and right set to zero; returning CONSUMED
        // stops the insets from reaching child views.
        parentLayout.setPadding(0,0,0, BarUtils.getNavBarHeight());
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showPreview) {
            // Runs on every onStart, so returning to the screen refreshes the preview to the
            // newest screenshot; an empty result leaves the preview hidden.
            previewPath = ScreenshotManager.getInstance(this).findLatestScreenshot();
            if (!TextUtils.isEmpty(previewPath)) {
                previewLayout.setVisibility(View.VISIBLE);
                GlideUtils.getRequestManager(this).load(previewPath).into(imagePreview);
            }
        }
    }

    @OnClick(R.id.preview_layout)
    void previewLayout() {
        // Hides the preview, starts OCR on it and records the path in
        // ScreenshotManager.handledPaths.
        previewLayout.setVisibility(View.GONE);
        selectedPaths = new String[]{previewPath};
        startOcrFlow(selectedPaths);
        ScreenshotManager.handledPaths.add(previewPath);
    }

    // 获取识别token后开始识别
    private void startOcrFlow(String[] paths) {
        // Each run first asks the server for an OCR token; a failure or a non-zero code ends the
        // flow without any recognition.
        HttpManager.getInstance().getOcrToken(new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable e) {
                // A network failure shows the VIP prompt instead of an error message.
                VipManager.checkVipAndShow(ImportWechatBillActivity.this, "截图导入", "支付宝、微信账单截图一键导入，适用于一段时间内的补账");
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    ocrToken = response.body().getResult();
                    // Non-VIP users get ten counted imports. With a count of 10 or more, the VIP
                    // prompt replaces recognition; with a count of 9, recognition goes ahead.
                    if (MyApplication.getInstance().getCurrentUser().vipType == 0
                            && ImportSettingRepo.getImportTimes() >= 10) {
                        VipManager.checkVipAndShow(ImportWechatBillActivity.this, "截图导入", "支付宝、微信账单截图一键导入，适用于一段时间内的补账");
                    } else {
                        beginRecognition(paths);
                    }
                } else {
                    // A VIP user seeing a non-zero code gets the daily-limit toast; everyone else
                    // gets the VIP prompt.
                    if (VipManager.isVip()) {
                        ToastUtils.showShort("今日识别次数已达上限");
                    } else {
                        VipManager.checkVipAndShow(ImportWechatBillActivity.this, "截图导入", "支付宝、微信账单截图一键导入，适用于一段时间内的补账");
                    }
                }
            }
        });
    }

    private void runRecognition(String[] paths) {
        processNextImage(paths);
    }

    private void beginRecognition(String[] paths) {
        // Resets the shared run state before the background chain starts; the dialog shown here is
        // dismissed when the chain reaches the end of paths.
        currentIndex = 0;
        billList = new ArrayList<>();
        loadingDialog.show();
        AppExecutors.executeCached(() -> runRecognition(paths));
    }

    private void processNextImage(String[] paths) {
        // End of the chain: bills go to the result screen with type "screenshot_wechat" and the
        // original paths; if there are no bills, only a toast is shown.
        if (currentIndex >= paths.length) {
            // 识别完毕
            loadingDialog.dismissDelayed();
            if (billList != null && billList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("billList", (ArrayList<ImportBill>) billList);
                bundle.putString("type", "screenshot_wechat");
                bundle.putStringArray("paths", paths);
                ActivityLauncher.startActivityForResultWithExtras(ImportWechatBillActivity.this, ImportBillResultActivity.class, bundle, REQUEST_IMPORT_RESULT);
            } else {
                ToastUtils.showShort("未识别到任何账单");
            }
            return;
        }

        String currentPath = paths[currentIndex];
        File file = new File(currentPath);
        com.blankj.utilcode.util.ImageUtils.ImageType fileType = com.blankj.utilcode.util.ImageUtils.getImageType(file);

        // Only files detected as jpg or png are recognised; any other type, or one that cannot be
        // detected, is skipped by advancing the index and recursing.
        if (fileType == null || (!fileType.getValue().equals("jpg") && !fileType.getValue().equals("png"))) {
            currentIndex++;
            processNextImage(paths);
            return;
        }

        // Both the resized copy and the compressed output are written under the import directory.
        String path = AppPaths.importDir;
        FileUtils.createOrExistsDir(path);

        Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(file);
        // Bitmaps wider than 4000 or taller than 8000 are fitted into 4000×8000 and saved as a
        // per-index temp file, which then replaces the path. For example, a 1080×12000 long screenshot is
        // fitted, while a 1080×7000 one goes on unchanged.
        if (bitmap != null && (bitmap.getWidth() > 4000 || bitmap.getHeight() > 8000)) {
            Bitmap fitBitmap = ImageUtils.fitBitmap(bitmap, 4000, 8000);
            String outFileName = path + "temp_" + currentIndex + ".jpg";
            FileUtils.delete(outFileName);
            com.blankj.utilcode.util.ImageUtils.save(fitBitmap, outFileName, Bitmap.CompressFormat.JPEG);
            currentPath = outFileName;
        }

        // The path captured here, which may be the temp file, is what parseWordBlocks records as each
        // bill's image path.
        String finalCurrentPath = currentPath;
        // Compresses into the import directory, skipping empty paths and ones ending in .gif. On
        // success the compressed file goes to recognizeImage; on error a toast is shown and the
        // chain moves to the next path.
        Luban.with(this).load(currentPath)
                .ignoreBy(2000)
                .setTargetDir(path)
                .filter(s -> !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Recognition receives both the compressed file to upload and the
                        // pre-compression path to record.
                        recognizeImage(file, finalCurrentPath, paths);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showShort("压缩图片中出现问题");
                        currentIndex++;
                        processNextImage(paths);
                    }
                }).launch();
    }


    private void recognizeImage(File file, String currentPath, String[] paths) {
        byte[] bytes = FileIOUtils.readFile2BytesByStream(file);
        JsonObject body = new JsonObject();
        body.addProperty("image", EncodeUtils.base64Encode2String(bytes));
        // The request body carries the image content, with text-direction detection turned off.
        body.addProperty("detect_text_direction", false);

        HttpManager.getInstance().huaweiOcr(ocrToken, body, new Callback<HuaweiOcr>() {
            @Override
            public void onResponse(Call<HuaweiOcr> call, Response<HuaweiOcr> response) {
                // Every successful HTTP response counts towards the import limit, even when no
                // text blocks come back.
                if (response.isSuccessful()) {
                    ImportSettingRepo.incrementImportTimes();
                    HuaweiOcr huaweiOcr = response.body();
                    if (huaweiOcr != null && huaweiOcr.getResult() != null) {
                        if (huaweiOcr.getResult().getWords_block_list() != null) {
                            List<HuaweiOcr.ResultBean.WordsBlockListBean> list = huaweiOcr.getResult().getWords_block_list();
                            if (!list.isEmpty()) {
                                // Only non-empty block lists are parsed; parsing appends its bills
                                // to billList.
                                parseWordBlocks(list, currentPath);
                            }
                        }
                    }
                }
                // The index advances whatever the outcome, so one failed image never stops the
                // rest.
                currentIndex++;
                processNextImage(paths);
            }

            @Override
            public void onFailure(Call<HuaweiOcr> call, Throwable t) {
                // Network failures are only logged, and the chain continues with the next path.
                LogHelper.log(t.toString());
                currentIndex++;
                processNextImage(paths);
            }
        });
    }


    /**
     * Turns one screenshot's OCR blocks into bills in three passes: filter the blocks, regroup
     * date/time and amount blocks, then pair each date-time block with the amount and description
     * found above it.
     */
    private void parseWordBlocks(List<HuaweiOcr.ResultBean.WordsBlockListBean> wordsBlockListBeans, String currentPath) {
        // 丢弃不含年月且起点横坐标小于100的文字块
        List<HuaweiOcr.ResultBean.WordsBlockListBean> newList = new ArrayList<>();
        // Blocks holding a year-month are always kept. Other blocks are dropped when their first
        // location point has x below 100 (x=40 is dropped, x=150 is kept); blocks without a
        // location are kept.
        for (HuaweiOcr.ResultBean.WordsBlockListBean wordsBlockListBean : wordsBlockListBeans) {
            if (findYearMonth(wordsBlockListBean.getWords()) != null) {
                newList.add(wordsBlockListBean);
                continue;
            }
            if (wordsBlockListBean.getLocation() != null && !wordsBlockListBean.getLocation().isEmpty()) {
                int startX = wordsBlockListBean.getLocation().get(0).get(0);
                if (startX < 100) {
                    continue;
                }
            }
            newList.add(wordsBlockListBean);
        }

        // 默认取当前年份
        int year = DateUtils.getYear(System.currentTimeMillis());

        // 默认资产取微信，截图设置中指定了资产时以设置为准
        Asset asset = AssetRepository.findNormalAssetByName("微信");
        String assetName;
        if (asset != null) {
            assetName = asset.getAssetName();
        } else {
            assetName = null;
        }
        // The asset from the screenshot settings wins when its id is in AssetRepository; otherwise
        // the asset matched by name is used, or none at all.
        long assetId = ScreenshotSettingRepo.getWechatAssetId2();
        if (AssetRepository.assetNames.containsKey(assetId)) {
            assetName = AssetRepository.assetNames.get(assetId);
        }

        // 处理微信消费时间
        List<HuaweiOcr.ResultBean.WordsBlockListBean> newList1 = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            HuaweiOcr.ResultBean.WordsBlockListBean wordsBlockListBean = newList.get(i);
            // A month-day block with no clock time is joined to the next block when that block has
            // a clock time and the two form a date-time. For example, "5月3日" followed by "12:30"
            // becomes "5月3日 12:30", and the next block is skipped. If the pair does not match, the
            // month-day block is left out of newList1.
            if (findMonthDay(wordsBlockListBean.getWords()) != null && findClockTime(wordsBlockListBean.getWords()) == null
                    && i < newList.size() - 1) {
                String nextWords = newList.get(i + 1).getWords();
                if (findClockTime(nextWords) != null && findDateTime(wordsBlockListBean.getWords() + nextWords) != null) {
                    i++;
                    wordsBlockListBean.setWords(wordsBlockListBean.getWords() + " " + nextWords);
                    newList1.add(wordsBlockListBean);
                }
            } else {
                // 如果两个字串中间以空格隔开，且后一个是金额，应该拆开
                if (wordsBlockListBean.getWords().contains(" ")) {
                    // Splits "text amount" blocks: "Coffee 12.50" becomes "Coffee" plus a new
                    // block "12.50" with the same location and confidence. Other blocks pass
                    // through unchanged.
                    String[] words = wordsBlockListBean.getWords().split("\\s+");
                    if (words.length == 2 && MoneyFormatUtils.isNumeric(words[1])) {
                        wordsBlockListBean.setWords(words[0]);
                        newList1.add(wordsBlockListBean);
                        HuaweiOcr.ResultBean.WordsBlockListBean money = new HuaweiOcr.ResultBean.WordsBlockListBean();
                        money.setLocation(wordsBlockListBean.getLocation());
                        money.setConfidence(wordsBlockListBean.getConfidence());
                        money.setWords(words[1]);
                        newList1.add(money);
                    } else {
                        newList1.add(wordsBlockListBean);
                    }
                } else {
                    newList1.add(wordsBlockListBean);
                }
            }
            LogHelper.log(wordsBlockListBean.getWords());
        }

        List<HuaweiOcr.ResultBean.WordsBlockListBean> newList2 = new ArrayList<>(newList1);

        for (int i = 0; i < newList2.size(); i++) {
            HuaweiOcr.ResultBean.WordsBlockListBean wordsBlockListBean = newList2.get(i);
            LogHelper.log(wordsBlockListBean.getWords());
            // A year-month block sets the year for every later date-time block from its first four
            // digits; for example, "2023年12月" sets 2023.
            String yearMonth = findYearMonth(wordsBlockListBean.getWords());
            if (yearMonth != null) {
                year = Integer.parseInt(yearMonth.substring(0, 4));
            }
            // 找到时间
            String dateTime = findDateTime(wordsBlockListBean.getWords());
            // Date-time blocks at index 0 or 1 are skipped, since there is no room above them for
            // both an amount and a description.
            if (dateTime != null && i != 0) {
                if (i < 2) {
                    continue;
                }
                // 向上查找金额行
                String num = null;
                int j = i;
                // Walks upward from the block just above, stopping at index 1 at the latest or at
                // the previous date-time block, and takes the first block that extractAmount
                // accepts; num stays null if none is found.
                while (--j > 0 && findDateTime(newList2.get(j).getWords()) == null) {
                    String amount = extractAmount(newList2.get(j).getWords());
                    if (amount != null) {
                        num = amount;
                        break;
                    }
                }
                // A bill is created only when MoneyFormatUtils.hasLeadingNumber accepts the
                // amount.
                if (num == null || !MoneyFormatUtils.hasLeadingNumber(num)) {
                    continue;
                }
                // 金额单独成行，或再上一行不是时间时，备注取再上一行
                if (MoneyFormatUtils.isAmountFormat(newList2.get(j).getWords().replace(" ", "")
                        .replace("O", "0")) || findDateTime(newList2.get(j - 1).getWords()) == null) {
                    j--;
                }
                HuaweiOcr.ResultBean.WordsBlockListBean last = newList2.get(j);
                String msg = last.getWords();
                // 去除无需要的内容
                msg = msg.replace(" ", "").replace(num, "");
                if (msg.contains("-")) {
                    msg = msg.substring(msg.indexOf("-") + 1);
                } else if (msg.contains("—")) {
                    msg = msg.substring(msg.indexOf("—") + 1);
                }

                LogHelper.log("year:" + year);
                LogHelper.log("msg:" + msg);
                LogHelper.log("num:" + num);
                LogHelper.log("date:" + wordsBlockListBean.getWords());
                LogHelper.log("————————————————————");

                ImportBill bill = new ImportBill();
                // A signed amount keeps its sign; an unsigned one is prefixed with "-" and flagged
                // with setMoneyNoChange.
                if (num.contains("-") || num.contains("+")) {
                    bill.setNum(MoneyFormatUtils.keepFirstDecimalPoint(num));
                } else {
                    bill.setMoneyNoChange(true);
                    bill.setNum("-" + MoneyFormatUtils.keepFirstDecimalPoint(num));
                }
                // A "+" marks income, with parent type "收入" and parent id 9; anything else goes
                // under the WeChat payment parent type.
                if (num.contains("+")) {
                    // 进项归入收入分类
                    bill.setParentType("收入");
                    bill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                } else {
                    bill.setParentType("微信支付");
                }
                LogHelper.log("sssss:" + num + "   " + bill.getParentType());

                bill.setChildType(msg);
                bill.setRemark(msg);
                bill.setOriginRemark(msg);
                // startY is the y of the description block's first location point, and endY is the
                // y of the date block's third point.
                if (last.getLocation() != null && !last.getLocation().isEmpty()) {
                    int startY = last.getLocation().get(0).get(1);
                    bill.setStartY(startY);
                }
                if (wordsBlockListBean.getLocation() != null && !wordsBlockListBean.getLocation().isEmpty()) {
                    int endY = wordsBlockListBean.getLocation().get(2).get(1);
                    bill.setEndY(endY);
                }
                bill.setImagePath(currentPath);
                // Normalises the OCR text before parsing: O becomes 0, spaces are removed and a
                // full-width colon becomes ASCII. For example, year 2024 with "5月3日 12:30" parses
                // as "2024年5月3日12:30".
                String timeText = wordsBlockListBean.getWords().replace("O", "0").replace(" ", "").replace("：", ":");
                long time = TimeUtils.string2Millis(year + "年" + timeText, "yyyy年MM月dd日HH:mm");
                // A time later than the end of today is parsed again with the previous year; for
                // example, a December entry read in January with no year-month block moves to last
                // year.
                if (time > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                    time = TimeUtils.string2Millis(year - 1 + "年" + timeText, "yyyy年MM月dd日HH:mm");
                }
                bill.setTime(time);
                if (!TextUtils.isEmpty(assetName)) {
                    bill.setAssetName(assetName);
                }
                billList.add(bill);
            }
        }
    }

    /**
     * Returns the whole input without spaces when it already passes isAmountFormat; otherwise
     * returns its trailing number after removing spaces and reading O as 0, or null.
     */
    private String extractAmount(String input) {
        if (MoneyFormatUtils.isAmountFormat(input.replace(" ", ""))) {
            return input.replace(" ", "");
        }
        // Matches an optional sign, ASCII or full-width commas and digits, an optional dot, and
        // digits anchored at the end. "Coffee-12.50" yields "-12.50"; text that does not end in a
        // digit yields null.
        String regex = "[-\\+]?[,\\d]*[，\\d]*[.]?[\\d]+$";
        input = input.replace(" ", "");
        input = input.replace("O", "0");
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    /**
     * Returns the first "yyyy年M月" match with spaces removed, so "2024 年5月" gives "2024年5月"; unlike
     * the helpers below, it does not read O or l as digits.
     */
    private String findYearMonth(String input) {
        // 定义正则表达式
        String regex = "\\d{4}\\u5e74\\d{1,2}\\u6708";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        // 创建匹配器
        input = input.replace(" ", "");
        Matcher matcher = pattern.matcher(input);
        // 查找匹配项
        if (matcher.find()) {
            // 返回找到的匹配项
            return matcher.group(0);
        }
        return null;
    }

    private String findMonthDay(String input) {
        // 定义正则表达式
        input = input.replace("O", "0").replace("l", "1");
        String regex = "\\d{1,2}\\u6708\\d{1,2}\\u65e5";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        // 创建匹配器
        input = input.replace(" ", "");
        Matcher matcher = pattern.matcher(input);
        // 查找匹配项
        if (matcher.find()) {
            // 返回找到的匹配项
            return matcher.group(0);
        }
        return null;
    }


    private String findClockTime(String input) {
        // 定义正则表达式
        input = input.replace("O", "0").replace("l", "1");
        // A clock time is one or two digits, an ASCII or full-width colon, and one or two digits,
        // so "12:30" and "9：05" both match.
        String regex = "\\d{1,2}[：|:]\\d{1,2}";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        // 创建匹配器
        input = input.replace(" ", "");
        Matcher matcher = pattern.matcher(input);
        // 查找匹配项
        if (matcher.find()) {
            // 返回找到的匹配项
            return matcher.group(0);
        }
        return null;
    }

    private String findDateTime(String input) {
        // 定义正则表达式
        input = input.replace("O", "0").replace("l", "1");
        // Month, day and time must all appear in one string once spaces are removed, so "5月3日
        // 12:30" matches while "5月3日" alone does not.
        String regex = "\\d{1,2}\\u6708\\d{1,2}\\u65e5\\d{1,2}[：|:]\\d{1,2}";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        // 创建匹配器
        input = input.replace(" ", "");
        Matcher matcher = pattern.matcher(input);
        // 查找匹配项
        if (matcher.find()) {
            // 返回找到的匹配项
            return matcher.group(0);
        }
        return null;
    }


    @OnClick(R.id.right_icon)
    void rightIcon() {
        // The toolbar's right icon, wired in the view binding, opens ScreenshotSettingActivity.
        ActivityUtils.startActivity(this, ScreenshotSettingActivity.class);
    }
}
