/*
 * Runs AI bill extraction on screenshots that come either from a gallery pick or from a shared
 * image. onCreate checks membership and a daily usage count, then gathers paths. startRecognize
 * resets state, and recognizeNext walks the paths one at a time; each step passes through
 * CompressCallback, UploadCallback and RecognizeCallback, which append parsed bills to billInfos,
 * bump processedCount and call recognizeNext again. After the last path the collected bills open
 * either the single-bill editor or the result list, and the activity finishes.
 */
package com.welrovel.bill.activity.billImport;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.ImportBill;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.recognize.QuickRecognizer;
import com.welrovel.bill.recognize.RecognizeManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.MediaFileUtils;
import app.config.AppPaths;

import java.util.ArrayList;
import java.util.List;

public class ImportAiActivity extends AppCompatActivity {

    /**
     * Created in startRecognize and dismissed by openAddBill, openResultList and the end branch of
     * recognizeNext, so those must only run after a recognition has started.
     */
    private LoadingDialog progressDialog;

    /**
     * Read from the "choice" extra in onCreate; true selects the gallery-pick flow instead of
     * handling a shared image.
     */
    private boolean fromChoice = false;

    private String[] choices;
    /**
     * Bills parsed so far in this run; RecognizeCallback appends to it, and startRecognize sets a
     * new empty list.
     */
    List<BillInfo> billInfos;
    /**
     * Index of the next path and count of paths finished; each terminal branch of the callbacks
     * increments it once per path before calling recognizeNext.
     */
    int processedCount = 0;

    /**
     * Builds extras for AddBillActivity from one bill: the time only if it is positive, and an
     * asset id when the asset label matches an asset in the current account book.
     */
    private void openAddBill(BillInfo billInfo) {
        progressDialog.dismissDelayed();
        Bundle bundle = new Bundle();

        if (billInfo.getTime() > 0) {
            bundle.putLong("time", billInfo.getTime());
        }
        if (!TextUtils.isEmpty(billInfo.getAsset())) {
            // Some wallet labels returned by recognition are rewritten to the asset names used for
            // matching before the lookup.
            if ("零钱".equals(billInfo.getAsset())) {
                billInfo.setAsset("微信钱包");
            } else if ("账户余额".equals(billInfo.getAsset()) || "余额".equals(billInfo.getAsset())) {
                billInfo.setAsset("支付宝");
            }
            Asset asset = BillAmountManager.matchAsset(billInfo.getAsset(), MyApplication.getInstance().getAccountBook().getAccountBookId());
            // An unmatched asset leaves the editor without a preselected asset.
            if (asset != null) {
                bundle.putLong("assetId", asset.getAssetId());
                bundle.putBoolean("inAsset", true);
            }
        }
        // Without a type nothing is opened and a toast says no bill was recognized; either way the
        // activity finishes.
        if (!TextUtils.isEmpty(billInfo.getType())) {
            bundle.putParcelable("billInfo", billInfo);
            ActivityLauncher.startActivityWithExtras(this, AddBillActivity.class, bundle);
        } else {
            ToastUtils.showShort("未识别到账单");
        }
        finish();
    }

    /**
     * Converts each bill into an ImportBill whose parent and child categories come from
     * quickRecognize on its type and time, then opens ImportBillResultActivity with the list
     * tagged "screenshot_ai".
     */
    private void openResultList(List<BillInfo> billInfoList) {
        progressDialog.dismissDelayed();
        ArrayList<ImportBill> billList = new ArrayList<>();
        for (BillInfo billInfo : billInfoList) {
            ImportBill importBill = new ImportBill();
            importBill.setNum(billInfo.getNumber());
            // The recognizer is reloaded for the current account book on every iteration, before
            // each lookup.
            QuickRecognizer.QuickResult result = RecognizeManager.getInstance().reload(MyApplication.getInstance().getAccountBook().getAccountBookId())
                    .quickRecognize(billInfo.getType(), billInfo.getTime());
            importBill.setParentType(result.parentCategoryName);
            importBill.setChildType(result.childCategoryName);
            importBill.setRemark(billInfo.getRemark());
            importBill.setTime(billInfo.getTime());
            importBill.setAssetName(billInfo.getAsset());
            billList.add(importBill);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("billList", billList);
        bundle.putString("type", "screenshot_ai");
        ActivityLauncher.startActivityWithExtras(this, ImportBillResultActivity.class, bundle);
        finish();
    }

    /**
     * Luban filter predicate that rejects empty paths and names ending in .gif in any letter case,
     * so "A.GIF" gives false and "a.jpg" gives true.
     */
    private static boolean isNotGif(String it) {
        if (TextUtils.isEmpty(it)) return false;
        return !it.toLowerCase().endsWith(".gif");
    }

    /**
     * Must run before recognizeNext: it zeroes the counter, replaces the result list and creates
     * the dialog that the end branch dismisses.
     */
    private void startRecognize(String[] paths) {
        processedCount = 0;
        billInfos = new ArrayList<>();
        progressDialog = new LoadingDialog(this).build().setMessage("正在提取账单...");
        progressDialog.show();
        recognizeNext(paths);
    }

    /**
     * Processes paths[processedCount] if any remain, otherwise reports the results. It is called
     * once from startRecognize and then again by a callback after each path finishes, so paths are
     * handled strictly one after another.
     */
    final void recognizeNext(String[] paths) {
        if (processedCount < paths.length) {
            String path = paths[processedCount];
            // Every image reuses this one remote key under the user's id, which depends on the
            // one-at-a-time order: deleteFromAi is called for it before the counter advances to
            // the next upload.
            String remotePath = MyApplication.getInstance().getCurrentUser().getId() + "/screenshots.jpg";

            String compressDir = AppPaths.importDir;
            FileUtils.createOrExistsDir(compressDir);

            // Compresses into the import directory; the outcome arrives at CompressCallback, which
            // carries this path, the remote key and the full list forward.
            top.zibin.luban.Luban.with(MyApplication.getInstance())
                    .load(path)
                    .setTargetDir(compressDir)
                    .filter(it -> isNotGif(it))
                    .setCompressListener(new CompressCallback(this, path, remotePath, paths))
                    .launch();
        } else {
            progressDialog.dismissDelayed();
            // With zero bills the run ends with a toast, with exactly one the editor opens, and
            // with two or more the result list opens.
            if (billInfos == null || billInfos.isEmpty()) {
                ToastUtils.showShort("未识别到任何账单");
                finish();
                return;
            }
            if (billInfos.size() == 1) {
                BillInfo billInfo = billInfos.get(0);
                QuickRecognizer.QuickResult result = RecognizeManager.getInstance().reload(MyApplication.getInstance().getAccountBook().getAccountBookId())
                        .quickRecognize(billInfo.getType(), billInfo.getTime());
                // The single bill's type becomes the category names joined by a hyphen, e.g.
                // parent "A" and child "B" give "A-B".
                billInfo.setType(result.parentCategoryName + "-" + result.childCategoryName);
                openAddBill(billInfo);
            } else {
                openResultList(billInfos);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 30 is the gallery launch from onCreate: a chosen set starts recognition, a
        // cancel closes the activity, and any other result is ignored.
        if (requestCode == 30 && resultCode == RESULT_OK) {
            choices = data.getStringArrayExtra("choiceResult");
            startRecognize(choices);
        } else if (requestCode == 30 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ThemeManager themeManager = new ThemeManager();
        themeManager.applyThemeOnLaunch(MyApplication.getInstance());
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        // 去除动画
        overridePendingTransition(0, 0);
        BarUtils.setNavBarColor(this, Color.TRANSPARENT);
        // The flag stays false when the intent carries no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromChoice = getIntent().getExtras().getBoolean("choice");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_ai);
        ButterKnife.bind(this);

        if (fromChoice) {
            // Gallery flow: a vipType of 0 ends the activity; otherwise the daily limit is checked
            // before the gallery opens.
            if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
                ToastUtils.showShort("请先开通会员再做识别");
                finish();
            } else {
                // The daily key is "ai_" plus the date as yyyy-MM-dd and holds the count that
                // RecognizeCallback stores from the server; a stored value of 50 or more blocks
                // recognition, while a missing key allows it.
                String todayKey = "ai_" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
                if (SPStaticUtils.contains(todayKey) && SPStaticUtils.getInt(todayKey) >= 50) {
                    ToastUtils.showShort("今日识别次数已用完");
                    finish();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("crop", false);
                bundle.putBoolean("preview", true);
                bundle.putBoolean("showCamera", true);
                // Up to 5 images can be picked; the result comes back in onActivityResult with
                // request code 30.
                bundle.putInt("maxChoiceNum", 5);
                ActivityLauncher.startActivityForResultWithExtras(this, GalleryActivity.class, bundle, 30);
            }
        } else {
            // Shared-image flow: with no signed-in user the login screen opens instead.
            if (MyApplication.getInstance().getCurrentUser() == null) {
                ActivityUtils.startActivity(LoginActivity.class);
                finish();
            } else if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
                ToastUtils.showShort("请先开通会员再做识别");
                finish();
            } else {
                String todayKey = "ai_" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
                if (SPStaticUtils.contains(todayKey) && SPStaticUtils.getInt(todayKey) >= 50) {
                    ToastUtils.showShort("今日识别次数已用完");
                    finish();
                    return;
                }
                if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
                    return;
                }
                if (getIntent() == null) {
                    return;
                }
                // Only an ACTION_SEND intent whose clip data has at least one item with a non-null
                // uri and non-empty bytes goes on; anything else finishes. Only the first item is
                // used.
                if (!Intent.ACTION_SEND.equals(getIntent().getAction()) || getIntent().getClipData() == null) {
                    finish();
                    return;
                }
                if (getIntent().getClipData().getItemCount() <= 0) {
                    finish();
                    return;
                }
                Uri uri = getIntent().getClipData().getItemAt(0).getUri();
                if (uri == null) {
                    finish();
                    return;
                }
                byte[] bytes = UriUtils.uri2Bytes(uri);
                if (bytes == null || bytes.length <= 0) {
                    finish();
                    return;
                }
                // The shared bytes are written to a fixed cache file after any earlier copy is
                // deleted, and recognition runs on it as a one-element path list.
                String[] paths = new String[]{AppPaths.cacheDir + "screenshots.jpg"};
                FileUtils.delete(paths[0]);
                MediaFileUtils.writeBytesToFile(bytes, paths[0]);

                startRecognize(paths);
            }
        }
    }
}
