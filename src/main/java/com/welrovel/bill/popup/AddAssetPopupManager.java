/*
 * Shows a full-screen popup form that creates one asset record of the kind fixed at construction:
 * fund account, reimbursement or debt. The constructor inflates the layout and binds the views. It
 * then sets up the PopupWindow, shows or hides form sections for that kind, and fills the group
 * spinner from AssetRepository, adding a default name when the list is empty. The toggle handlers
 * flip isNormal or isLend and swap the check icons. confirm reads the name, amount and selected
 * group, builds an Asset from them, saves it and dismisses. show does nothing unless it gets a
 * view that is attached to a window.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.MyEditText;

import java.util.ArrayList;
import java.util.List;

public class AddAssetPopupManager {

    /**
     * 类型-资金账户
     */
    public final static int TYPE_FUND = 1;

    /**
     * 类型-报销
     */
    public final static int TYPE_REIMBURSE = 2;

    /**
     * 类型-应付款
     */
    public final static int TYPE_DEBT = 3;

    private PopupWindow popupWindow;

    private ViewGroup popupView;

    private Context context;

    @BindView(R.id.asset_normal_check)
    ImageView assetNormalCheck;
    @BindView(R.id.asset_credit_card_check)
    ImageView assetCreditCardCheck;
    @BindView(R.id.asset_name)
    MyEditText assetName;
    @BindView(R.id.number_title)
    TextView numberTitle;
    @BindView(R.id.number_text)
    MyEditText numberText;
    @BindView(R.id.spinner_group)
    MaterialSpinner spinnerGroup;

    @BindView(R.id.number_layout)
    LinearLayout numberLayout;

    @BindView(R.id.type_layout)
    LinearLayout typeLayout;

    @BindView(R.id.name_title)
    TextView nameTitle;

    @BindView(R.id.lend_type_layout)
    LinearLayout lendTypeLayout;

    @BindView(R.id.asset_lend_check)
    ImageView assetLendCheck;

    @BindView(R.id.asset_borrow_check)
    ImageView assetBorrowCheck;

    // 是否是普通账户
    private boolean isNormal = true;

    // 是否是借出
    private boolean isLend = true;

    // 资金类型
    private int assetType;

    /**
     * assetType is meant to be one of the TYPE_ constants. Any other value keeps the default
     * layout and leaves the spinner with no items.
     */
    public AddAssetPopupManager(Context context, int assetType) {
        this.context = context;
        this.assetType = assetType;
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with no parent, so the PopupWindow supplies the container and the
        // root's own layout params are not applied.
        popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_add_asset, null);
        // Binding must happen before any bound field is used below. It runs
        // AddAssetPopupManager_ViewBinding, which fills those fields and wires the click handlers.
        ButterKnife.bind(this, popupView);
        // The WRAP_CONTENT height given here is replaced by the MATCH_PARENT calls that follow, so
        // the popup covers the whole window and the translucent background dims the screen behind
        // the form.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // The popup must be focusable so the edit fields can take keyboard input. Together with a
        // background and outside touches, this also lets a tap outside or the back key close the
        // popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.blackAlpha25)));
        popupWindow.setOutsideTouchable(true);
        // Requesting the input method lets the soft keyboard open for the name and amount fields
        // while the popup is showing.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Panel window type, attached to the host activity window, so no overlay permission is
        // needed.
        popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        popupWindow.update();
        // Reimbursement drops the amount field and the normal/credit toggle. Debt drops the same
        // two sections, shows the lend/borrow toggle and relabels the name field as a debt name.
        if (assetType == TYPE_REIMBURSE) {
            numberLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
        } else if (assetType == TYPE_DEBT) {
            numberLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            lendTypeLayout.setVisibility(View.VISIBLE);
            nameTitle.setText("债务名称");
            assetName.setHint("请输入债务名称");
        }
        // The colours come through the skin library's resource lookup, so the spinner follows
        // whichever skin is active rather than the static resources.
        spinnerGroup.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.white));
        spinnerGroup.setBackground(skin.support.content.res.SkinCompatResources.getDrawable(context, R.drawable.shape_background_light_10));
        spinnerGroup.setTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.black));
        spinnerGroup.setArrowColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.black));
        // This starts empty, so a type outside the three constants ends up with no groups.
        List<Asset> groupList = new ArrayList<>();
        if (assetType == TYPE_FUND) {
            groupList = AssetRepository.listNormalAssetGroupNames();
        } else if (assetType == TYPE_REIMBURSE) {
            groupList = AssetRepository.listReimburseGroupNames();
        } else if (assetType == TYPE_DEBT) {
            groupList = AssetRepository.listDebtGroupNames();
        }
        List<String> groupNameList = new ArrayList<>();
        for (Asset asset : groupList) {
            groupNameList.add(asset.getGroupName());
        }
        // 没有分组时添加默认分组
        if (groupNameList.isEmpty()) {
            if (assetType == TYPE_FUND) {
                groupNameList.add("资金账户");
            } else if (assetType == TYPE_REIMBURSE) {
                groupNameList.add("报销");
            } else if (assetType == TYPE_DEBT) {
                groupNameList.add("应付款/借入");
            }
        }
        spinnerGroup.setItems(groupNameList);
    }

    /**
     * 关闭悬浮窗
     */
    public void dismiss() {
        // The check lets dismiss be called repeatedly, or before the popup was ever shown, without
        // side effects.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only reachable when the lend/borrow section is visible, that is for TYPE_DEBT. isLend false
     * makes confirm store type 7 with the borrow icon.
     */
    @OnClick(R.id.asset_borrow)
    void assetBorrow() {
        assetLendCheck.setImageResource(R.mipmap.ic_not_check);
        assetBorrowCheck.setImageResource(R.mipmap.ic_check);
        isLend = false;
    }

    /**
     * isNormal false makes confirm negate the entered amount and store type 2. The hint tells the
     * user to enter debt as a positive number and a deposit as a negative one.
     */
    @OnClick(R.id.asset_credit_card)
    void assetCreditCard() {
        assetNormalCheck.setImageResource(R.mipmap.ic_not_check);
        assetCreditCardCheck.setImageResource(R.mipmap.ic_check);
        isNormal = false;
        numberTitle.setText("剩余待还");
        numberText.setHint("欠款正数，存款负数");
    }

    /**
     * Restores the default lend choice, which confirm turns into type 6 with the lend icon.
     */
    @OnClick(R.id.asset_lend)
    void assetLend() {
        assetLendCheck.setImageResource(R.mipmap.ic_check);
        assetBorrowCheck.setImageResource(R.mipmap.ic_not_check);
        isLend = true;
    }

    /**
     * Restores the plain-account state: a positive balance and type 1.
     */
    @OnClick(R.id.asset_normal)
    void assetNormal() {
        assetNormalCheck.setImageResource(R.mipmap.ic_check);
        assetCreditCardCheck.setImageResource(R.mipmap.ic_not_check);
        isNormal = true;
        numberTitle.setText("账户余额");
        numberText.setHint("请输入账户余额");
    }

    /**
     * 判断悬浮窗的状态
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    /**
     * Each known type rejects an empty name with a toast and leaves the popup open. Otherwise it
     * saves an Asset that is not hidden, counts toward the total, has book id 0 and an empty
     * show-book list, and then closes the popup.
     */
    @OnClick(R.id.confirm)
    void confirm() {
        String name = assetName.getText().toString();
        String number = numberText.getText().toString();
        // The group is the spinner item at the selected index. For the three known types the list
        // always holds at least the default group.
        String group = (String) spinnerGroup.getItems().get(spinnerGroup.getSelectedIndex());
        if (assetType == TYPE_FUND) {
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入账户名称");
            } else {
                Asset asset = new Asset();
                // 默认icon
                asset.setAssetIcon("ic_asset_qita");
                asset.setAssetName(name);
                // A non-numeric amount leaves the asset number unset. With "500", a normal account
                // stores 500.0 and a credit card stores -500.0.
                if (MoneyFormatUtils.isNumeric(number)) {
                    asset.setAssetNumber(isNormal ? MoneyFormatUtils.parseDoubleSafe(number) :
                            (MoneyFormatUtils.parseDoubleSafe(number) * -1));
                }
                asset.setAssetType(isNormal ? 1 : 2);
                asset.setHide(false);
                asset.setIntoTotalAsset(true);
                asset.setGroupName(group);
                asset.setBookId(0L);
                asset.setShowBook(new ArrayList<>());
                AssetRepository.addAsset(asset);
                dismiss();
            }
        } else if (assetType == TYPE_REIMBURSE) {
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入账户名称");
            } else {
                Asset asset = new Asset();
                // 默认icon
                asset.setAssetIcon("ic_asset_baoxiao");
                asset.setAssetName(name);
                asset.setAssetType(9);
                asset.setHide(false);
                asset.setIntoTotalAsset(true);
                asset.setGroupName(group);
                asset.setBookId(0L);
                asset.setShowBook(new ArrayList<>());
                AssetRepository.addAsset(asset);
                dismiss();
            }
        } else if (assetType == TYPE_DEBT) {
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入债务名称");
            } else {
                Asset asset = new Asset();
                // 默认icon
                asset.setAssetIcon(isLend ? "ic_asset_jiechu" : "ic_asset_jieru");
                asset.setAssetName(name);
                asset.setAssetType(isLend ? 6 : 7);
                asset.setHide(false);
                asset.setIntoTotalAsset(true);
                asset.setGroupName(group);
                asset.setBookId(0L);
                asset.setShowBook(new ArrayList<>());
                AssetRepository.addAsset(asset);
                dismiss();
            }
        }
    }

    /**
     * showAtLocation needs the anchor's window token, so a null or detached view makes this return
     * without showing anything.
     */
    public void show(View view) {
        if (view == null || !view.isAttachedToWindow()) {
            return;
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
