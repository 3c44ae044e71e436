/*
 * Runs a voice bill entry overlay. startListening first requests location, then startRecording
 * checks the audio permission, reveals the overlay and starts SpeechManager2 with this object as
 * its listener. onResult shows partial text, and on the first final result processResult parses it
 * with RecognizeManager into either a transfer (transferInfo) or an ordinary bill (billInfo plus
 * asset), then updates the overlay and the float ball icon. The user then saves with saveBill or
 * opens AddBillActivity through the edit button, and dismissSpeech detaches the callback and hides
 * the overlay. The flags recognizing and touchCancelled and the result fields form the state these
 * steps share.
 */
package com.welrovel.bill.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welrovel.bill.Fragment.CalendarFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.entity.ModuleTransfer;
import com.welrovel.bill.entity.TransferAI;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.recognize.BillRecognizeResult;
import com.welrovel.bill.recognize.RecognizeManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.FloatBallView;

public class SpeechManager implements SpeechManager2.SpeechListener {

    @BindView(R.id.close_speech_btn)
    FloatingActionButton closeSpeechBtn;
    @BindView(R.id.edit_bill_btn)
    FloatingActionButton editBillBtn;
    @BindView(R.id.speech_layout)
    RelativeLayout speechLayout;
    @BindView(R.id.cancel_tip)
    TextView cancelTip;
    @BindView(R.id.spin_kit)
    SpinKitView animView;
    @BindView(R.id.speech_msg)
    TextView speechMsg;
    @BindView(R.id.analysis_info)
    TextView analysisInfo;
    @BindView(R.id.speech_status)
    TextView speechStatus;

    private AppCompatActivity activity;
    private Fragment fragment;
    /**
     * Assets supplied by the caller. fromAsset fills in a missing transfer source and a missing
     * bill asset; toAsset is passed straight through when an ordinary bill is saved.
     */
    private Asset fromAsset;
    private Asset toAsset;
    /**
     * Asset resolved for the latest ordinary bill recognition.
     */
    private Asset asset;
    private BillInfo billInfo;
    private TransferAI transferInfo;
    private String lastText;
    private String recognizedText;
    /**
     * Set by the first final result of a session so that later results are ignored; startRecording
     * clears it.
     */
    private boolean recognizing = false;
    /**
     * While true, onResult discards every result.
     */
    private boolean touchCancelled = false;
    private FloatBallView floatBall;
    private View hiddenView;
    /**
     * Mirrors the icon currently set on the float ball's add button.
     */
    public int iconRes;
    /**
     * Time the bill is recorded at; processResult chooses it.
     */
    private long recordTime;


    /**
     * Binding must come before layoutButtons, which reads the bound buttons' layout params. On API
     * 35 and later an inset listener pads the root by the navigation bar height.
     */
    public SpeechManager(AppCompatActivity context, RelativeLayout root, FloatBallView floatBall, View hidden) {
        activity = context;
        ButterKnife.bind(this, root);
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> applyBottomInset(root, v, insets));
        }
        this.floatBall = floatBall;
        this.hiddenView = hidden;
        layoutButtons();
    }

    /**
     * Resolves the asset and category text for an ordinary bill and switches the overlay to its
     * success state. It relies on processResult having already created billInfo.
     */
    private void fillBillInfo(BillRecognizeResult result, String money) {
        if (result.getAsset() != null) {
            asset = result.getAsset();
        } else {
            // Fallback order: the default asset id when positive, then the last used asset if it
            // belongs to the current book, then the asset of the latest asset bill in the current
            // account book, which is tried only when the last asset id is positive.
            long assetId = SettingAction.getDefaultAssetId();
            // The asset of an earlier recognition is dropped; a default asset id of -2 leaves it
            // empty.
            asset = null;
            if (assetId != -2) {
                if (assetId >  0) {
                    asset = AssetRepository.findAssetById(assetId);
                }
                if (asset == null) {
                    asset = AssetRepository.findAssetInCurrentBook(SettingAction.getLastAssetId());
                }
                if (asset == null && SettingAction.getLastAssetId() > 0) {
                    // 查询最后一条记录
                    Bill bill = BillDao.findLatestAssetBill(
                            MyApplication.getInstance().getAccountBook().getAccountBookId()
                    );
                    if (bill != null) {
                        asset = AssetRepository.findAssetById(bill.getAssetId());
                    }
                }
            }
        }
        String categoryInfo;
        // Category text is "parent-child". Both recognised categories give e.g. "Food-Lunch", a
        // parent alone gives "Food-其他", and otherwise the result's raw parent and child names are
        // joined.
        if(result.getParentCategory() != null && result.getChildCategory() != null) {
            categoryInfo = result.getParentCategory().getCategoryName() + "-" + result.getChildCategory().getCategoryName();
        } else if(result.getParentCategory() != null && result.getChildCategory() == null){
            categoryInfo = result.getParentCategory().getCategoryName() + "-" + "其他";
        } else {
            categoryInfo = result.getParentName() + "-" + result.getChildName();
        }
        billInfo.setType(categoryInfo);
        // Only the first two pieces are used, so a name containing "-" is cut: "A-B-C" yields
        // parent "A" and child "B".
        String[] parentAndChild = categoryInfo.split("-");
        String parentName = parentAndChild[0];
        String childName = "";
        if (parentAndChild.length > 1) {
            childName = parentAndChild[1];
        }
        ParentCategory parentCategory = ParentCategoryActions.findCategoryByName(parentName);

        // 父子关系
        String parentType = "";
        String allInfo = null;
        if (parentCategory != null) {
            ChildCategory childCategory = ChildCategoryHelper.findIdAndChildByParentAndName(parentCategory.getCategoryId(), childName);
            if (childCategory != null) {
                // When the child category sits under another child category listed in the helper's
                // maps, that outer name becomes parentType and the displayed text becomes
                // "outer-child".
                if (childCategory.getParentChildCategoryId() > 0 && ChildCategoryHelper.parentChildIdById.containsKey(childCategory.getCategoryId())) {
                    Integer parentId = ChildCategoryHelper.parentChildIdById.get(childCategory.getCategoryId());
                    if (ChildCategoryHelper.nameById.containsKey(parentId)) {
                        parentType = ChildCategoryHelper.nameById.get(parentId);
                        allInfo = ChildCategoryHelper.nameById.get(parentId) + "-" + childName;
                    }
                }
            }
        }

        // 从备注中删除分类名称
        if (!TextUtils.isEmpty(billInfo.getRemark())) {
            // Removes every occurrence of the parent, child and outer names from the remark; for
            // example, "Lunch with team" under child "Lunch" becomes " with team".
            String remark = billInfo.getRemark().replace(parentName, "");
            remark = remark.replace(childName, "");
            remark = remark.replace(parentType, "");
            billInfo.setRemark(remark);
        }
        cancelTip.setVisibility(View.GONE);
        animView.setVisibility(View.GONE);
        speechStatus.setText("识别成功");
        speechMsg.setVisibility(View.VISIBLE);
        speechMsg.setText(recognizedText);
        analysisInfo.setVisibility(View.VISIBLE);
        iconRes = R.mipmap.ic_tick;
        floatBall.addBtn.setImageResource(R.mipmap.ic_tick);

        StringBuilder sb = new StringBuilder();
        // The summary lists category, amount, relative time and, when known, the asset. The
        // resolved asset is preferred over fromAsset.
        if (TextUtils.isEmpty(allInfo)) {
            sb.append(activity.getString(R.string.analysis_type_info, categoryInfo));
        } else {
            sb.append(activity.getString(R.string.analysis_type_info, allInfo));
        }
        sb.append(activity.getString(R.string.analysis_num_info, money));
        sb.append(activity.getString(R.string.analysis_time_info, DateUtils.formatRelativeDate(activity, recordTime)));
        if (asset != null) {
            sb.append(activity.getString(R.string.analysis_asset_info, asset.getAssetName()));
        } else if (fromAsset != null) {
            sb.append(activity.getString(R.string.analysis_asset_info, fromAsset.getAssetName()));
        }
        analysisInfo.setText(sb.toString());
    }

    private static WindowInsetsCompat applyBottomInset(RelativeLayout root, View v, WindowInsetsCompat insets) {
        // The padding comes from BarUtils.getNavBarHeight(), not from the insets given, and the insets are consumed
        // so child views get none.
        root.setPadding(0, 0, 0, BarUtils.getNavBarHeight());
        return WindowInsetsCompat.CONSUMED;
    }


    /**
     * Without the record permission this only requests it, so the overlay stays hidden and the
     * user must start again.
     */
    private void startRecording() {
        if (AuthManager.getInstance().hasRecordAudioPermission()) {
            // The same bottom-menu condition hides this view here, lowers the edit button in
            // layoutButtons and shows the view again in dismissSpeech.
            if (hiddenView != null && SettingAction.getBottomMenuMode() != 0) {
                hiddenView.setVisibility(View.INVISIBLE);
            }
            speechLayout.setVisibility(View.VISIBLE);
            // The reveal grows from the float ball's position.
            AnimationHelper.getInstance(activity).startCircularReveal(speechLayout, floatBall.addBtn.getX(), floatBall.addBtn.getY(), true, null);
            cancelTip.setVisibility(View.VISIBLE);
            animView.setVisibility(View.VISIBLE);
            speechMsg.setVisibility(View.GONE);
            analysisInfo.setVisibility(View.GONE);
            speechStatus.setText("说出你要记录的账单");
            cancelTip.setText("手指上滑，取消输入");
            cancelTip.setTextColor(ContextCompat.getColor(activity, R.color.darkGrey));
            // 语音识别
            iconRes = R.mipmap.ic_wave;
            floatBall.addBtn.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_wave));
            // Cleared before recognition restarts so that the next final result is processed.
            recognizing = false;
            SpeechManager2.getInstance(activity).restartWithTouch(this);
            AssetSyncManager.syncAssetsIfLoggedIn();
        } else {
            AuthManager.getInstance().requestRecordAudioPermission(activity);
        }
    }

    private void showRecognizeFailed() {
        // The editor opened from the failure screen must not get the previous session's data.
        transferInfo = null;
        billInfo = null;
        asset = null;
        speechStatus.setText("识别失败");
        animView.setVisibility(View.GONE);
        cancelTip.setVisibility(View.GONE);
        speechMsg.setVisibility(View.GONE);
        analysisInfo.setVisibility(View.GONE);
        closeSpeechBtn.hide();
        editBillBtn.show();
        iconRes = R.mipmap.ic_wrong;
        floatBall.addBtn.setImageResource(R.mipmap.ic_wrong);
        // The failure screen closes itself after 2000 ms; until then the edit button can still
        // open the editor.
        AppExecutors.postToMainDelayed(() -> dismissSpeech(), 2000);
    }

    @OnClick(R.id.close_speech_btn)
    void closeSpeech() {
        dismissSpeech();
    }

    private void layoutButtons() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeSpeechBtn.getLayoutParams();
        RelativeLayout.LayoutParams editLp = (RelativeLayout.LayoutParams) editBillBtn.getLayoutParams();
        // All three horizontal rules are removed first so that exactly one remains. Position 0 or
        // any unknown value aligns to the end, 1 centres, and 2 aligns to the start.
        lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
        editLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
        lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        editLp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
        editLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
        if (SettingAction.getSpeechBtnPosition() == 0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            editLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else if (SettingAction.getSpeechBtnPosition()== 1) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            editLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (SettingAction.getSpeechBtnPosition()== 2) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            editLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            editLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        if (hiddenView != null && SettingAction.getBottomMenuMode() != 0) {
            // The edit button is raised by 155dp only when a hidden view exists and the bottom
            // menu mode is non-zero.
            editLp.bottomMargin = ConvertUtils.dp2px(155);
        }
        closeSpeechBtn.setLayoutParams(lp);
        editBillBtn.setLayoutParams(editLp);
    }

    /**
     * Parses lastText and chooses between failure, transfer and ordinary bill. The default time is
     * CalendarFragment's selected time when that fragment is set, otherwise the current time.
     */
    private void processResult () {
        if (this.fragment != null && this.fragment instanceof CalendarFragment) {
            recordTime = ((CalendarFragment) this.fragment).getSelectedTime();
        } else {
            recordTime = System.currentTimeMillis();
        }
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        BillRecognizeResult result = RecognizeManager.getInstance().reload(accountBookId).parseBill(lastText);
        if (result == null || result.getAmount() == null) {
            // 无法进行账单识别
            showRecognizeFailed();
            // Set after showRecognizeFailed so that this more specific status replaces its "识别失败"
            // text.
            speechStatus.setText("账单格式错误");
        } else {
            // 识别账单数据
            if (result.getDate() != null) {
                // A spoken date replaces the default time; a non-positive timestamp falls back to
                // now.
                recordTime = result.getDate().getTimeInMillis();
                if (recordTime <= 0) {
                    recordTime = System.currentTimeMillis();
                }
            }
            String money;
            // Whole amounts drop the fraction: 25.0 becomes "25", while 12.5 stays "12.5".
            if (result.getAmount() % 1 == 0) {
                money = String.valueOf(result.getAmount().intValue());
            } else {
                money = String.valueOf(result.getAmount());
            }
            billInfo = new BillInfo();
            billInfo.setNumber(money);
            billInfo.setMessage(lastText);
            billInfo.setRemark(result.getRemark());
            // This branch takes both assets from the parser; the next one covers a missing source
            // by using fromAsset. In both, type 1 is kept and every other type becomes 2.
            if (result.isTransferOrRepay() && result.getFromAsset() != null && result.getToAsset() != null) {
                // 当前语音识别为转账类型账单
                transferInfo = new TransferAI();
                transferInfo.setType(result.getType() == 1 ? 1 : 2);
                transferInfo.setFromAsset(result.getFromAsset());
                transferInfo.setToAsset(result.getToAsset());
                cancelTip.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                speechStatus.setText("识别成功");
                speechMsg.setVisibility(View.VISIBLE);
                speechMsg.setText(recognizedText);
                analysisInfo.setVisibility(View.VISIBLE);
                iconRes = R.mipmap.ic_tick;
                floatBall.addBtn.setImageResource(R.mipmap.ic_tick);

                StringBuilder sb = new StringBuilder();
                sb.append(activity.getString(R.string.analysis_transfer_from_asset, transferInfo.getFromAsset().getAssetName()));
                sb.append(activity.getString(R.string.analysis_transfer_to_asset, transferInfo.getToAsset().getAssetName()));
                sb.append(activity.getString(R.string.analysis_transfer_num_info, money));
                sb.append(activity.getString(R.string.analysis_transfer_time_info, DateUtils.formatRelativeDate(activity, recordTime)));
                analysisInfo.setText(sb.toString());
            } else if (result.isTransferOrRepay() && result.getFromAsset() == null && fromAsset != null && result.getToAsset() != null) {
                transferInfo = new TransferAI();
                transferInfo.setType(result.getType() == 1 ? 1 : 2);
                transferInfo.setFromAsset(fromAsset);
                transferInfo.setToAsset(result.getToAsset());
                cancelTip.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                speechStatus.setText("识别成功");
                speechMsg.setVisibility(View.VISIBLE);
                speechMsg.setText(recognizedText);
                analysisInfo.setVisibility(View.VISIBLE);
                iconRes = R.mipmap.ic_tick;
                floatBall.addBtn.setImageResource(R.mipmap.ic_tick);

                StringBuilder sb = new StringBuilder();
                sb.append(activity.getString(R.string.analysis_transfer_from_asset, transferInfo.getFromAsset().getAssetName()));
                sb.append(activity.getString(R.string.analysis_transfer_to_asset, transferInfo.getToAsset().getAssetName()));
                sb.append(activity.getString(R.string.analysis_transfer_num_info, money));
                sb.append(activity.getString(R.string.analysis_transfer_time_info, DateUtils.formatRelativeDate(activity, recordTime)));
                analysisInfo.setText(sb.toString());
            } else {
                // Cleared so that saveBill and the edit button follow the ordinary bill path.
                transferInfo = null;
                fillBillInfo(result, money);
            }
        }
    }

    /**
     * Transfers take their cost from billInfo's number string and use recordTime. Ordinary bills
     * use the resolved asset id, then fromAsset's id, or 0 when neither exists. This relies on a
     * successful recognition having set billInfo.
     */
    public void saveBill() {
        if (transferInfo != null) {
            transferInfo.setCost(MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()));
            transferInfo.setTime(recordTime);
            TransferAiSaver.saveTransferAI(transferInfo);
        } else if (fromAsset == null){
            BillAmountManager.saveBillInfo(billInfo, null, recordTime, asset == null ? 0 : asset.getAssetId(), toAsset, null);
        } else {
            BillAmountManager.saveBillInfo(billInfo, null, recordTime, asset == null ? fromAsset.getAssetId(): asset.getAssetId(), toAsset, null);
        }
        dismissSpeech();
    }

    @Override
    public void onSpeechBegin() {
        speechStatus.setText("正在说话...");
    }

    @Override
    public void onSpeechEnd() {

    }

    /**
     * For ordinary bills with both assets set, asset's id overwrites fromAsset's under the same
     * "assetId" key. After a failure billInfo is null, so the editor receives no bill data.
     */
    @OnClick(R.id.edit_bill_btn)
    void editBillBtn() {
        closeSpeechBtn.setVisibility(View.GONE);
        editBillBtn.setVisibility(View.GONE);
        dismissSpeech();
        Bundle bundle = new Bundle();
        if (transferInfo != null) {
            ModuleTransfer transfer = new ModuleTransfer();
            transfer.setCost(MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()));
            transfer.setFromAssetId(transferInfo.getFromAsset().getAssetId());
            transfer.setToAssetId(transferInfo.getToAsset().getAssetId());
            bundle.putLong("time", recordTime);
            bundle.putParcelable(ModuleTransfer.class.getSimpleName(), transfer);
        } else {
            bundle.putParcelable("billInfo", billInfo);
            bundle.putLong("time", recordTime);
            if (fromAsset != null) {
                bundle.putLong("assetId", fromAsset.getAssetId());
            }
            if (asset != null) {
                bundle.putLong("assetId", asset.getAssetId());
            }
        }
        ActivityLauncher.startActivityWithExtras(activity, AddBillActivity.class, bundle);
    }

    /**
     * Switches the hint between red release-to-cancel text and grey swipe-up text. Setting
     * touchCancelled also makes onResult drop results.
     */
    public void updateCancelTip(boolean cancel) {
        if (cancel) {
            touchCancelled = true;
            cancelTip.setText("松开手指，取消录音");
            cancelTip.setTextColor(skin.support.content.res.SkinCompatResources.getColor(activity, R.color.red));
        } else {
            touchCancelled = false;
            cancelTip.setText("手指上滑，取消输入");
            cancelTip.setTextColor(skin.support.content.res.SkinCompatResources.getColor(activity, R.color.darkGrey));
        }
    }

    /**
     * Partial results update the shown text until the first final result. That result sets
     * recognizing and shows the buttons, then either fails on empty text or is parsed, but only
     * while the overlay is visible.
     */
    @Override
    public void onResult(String fullText, boolean isLastResult) {
        LogUtils.e("last:" + isLastResult, fullText);
        if (touchCancelled) {
            return;
        }
        if (!recognizing) {
            speechMsg.setVisibility(View.VISIBLE);
            speechMsg.setText(fullText);
            lastText = fullText;
            recognizedText = fullText;
        }
        if (isLastResult && !recognizing) {
            recognizing = true;
            speechStatus.setText("正在识别...");
            editBillBtn.show();
            closeSpeechBtn.show();
            if (TextUtils.isEmpty(lastText)) {
                // 无法进行账单识别
                showRecognizeFailed();
            } else if (speechLayout.getVisibility() == View.VISIBLE) {
                processResult();
            }
        }
    }

    /**
     * Detaching the callback stops further onResult calls. The layout becomes GONE only when the
     * closing animation ends, while the icon returns to the add icon at once.
     */
    public void dismissSpeech() {
        SpeechManager2.getInstance(activity).setCallback(null);
        AppExecutors.clearMainHandler();
        AnimationHelper.getInstance(activity).startCircularReveal(speechLayout, floatBall.addBtn.getX(), floatBall.addBtn.getY(), false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                speechLayout.setVisibility(View.GONE);
                if (hiddenView != null && SettingAction.getBottomMenuMode() != 0) {
                    hiddenView.setVisibility(View.VISIBLE);
                }
            }
        });
        closeSpeechBtn.hide();
        editBillBtn.hide();
        iconRes = R.mipmap.ic_add_ai_bill;
        floatBall.addBtn.setImageResource(R.mipmap.ic_add_ai_bill);
    }

    public void setFromAsset(Asset fromAsset) {
        this.fromAsset = fromAsset;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setToAsset(Asset toAsset) {
        this.toAsset = toAsset;
    }

    /**
     * The location request runs first, and startRecording is its completion callback.
     */
    public void startListening() {
        LocationManager2.getInstance().locate(activity, this::startRecording);
    }

    /**
     * Recognition stops in both cases; only a cancellation also closes the overlay.
     */
    public void setTouchCancelled(boolean touchCancelled) {
        this.touchCancelled = touchCancelled;
        SpeechManager2.getInstance(activity).stop();
        if (this.touchCancelled) {
            dismissSpeech();
        }
    }


}
