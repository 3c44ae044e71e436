package com.welrovel.bill.activity.vip;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.setting.UserGuideActivity;
import com.welrovel.bill.adapter.VipFunctionAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.OpenVipRepository;
import com.welrovel.bill.database.entity.OpenVip;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.dialog.EduCheckDialog;
import com.welrovel.bill.dialog.NotifyDialog;
import com.welrovel.bill.entity.VipFunction;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.entity.Vip;
import com.welrovel.bill.http.entity.VipInfo;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.pay.PayClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The membership screen: prices from the server, what members get, and buying a month, a year or
 * lifetime membership with WeChat Pay or Alipay. A purchase is recorded as a pending order first
 * and counts only when the server confirms it (MyApplication re-checks pending orders at start).
 * Also redeems a CDK code, checks an education code and lists past orders.
 */
public class OpenVipActivity extends BaseToolBarActivity {

    TextView monthVipPrice;
    TextView yearVipPrice;
    TextView foreverVipPrice;
    TextView monthVipUnit;
    TextView yearVipUnit;
    TextView foreverVipUnit;
    LinearLayout openVipLayout;
    AppCompatButton wechatPay;
    AppCompatButton aliPay;
    TextView useCdk;
    TextView oldCost;
    LinearLayout vipGroupLayout;
    RelativeLayout monthVipChoice;
    RelativeLayout yearVipChoice;
    RelativeLayout foreverVipChoice;
    RecyclerView vipFunctionList;
    TextView vipDesc;

    /**
     * 0 month, 1 year, 2 lifetime.
     */
    private int vipType = 1;

    private Vip vip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_vip;
    }

    @Override
    protected String getTitleText() {
        return "会员中心";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "订单";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        oldCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        vipFunctionList.setLayoutManager(new LinearLayoutManager(this));
        vipFunctionList.setAdapter(new VipFunctionAdapter(buildFunctions()));
        wechatPay.setOnClickListener(v -> pay(PayClient.CHANNEL_WECHAT));
        aliPay.setOnClickListener(v -> pay(PayClient.CHANNEL_ALIPAY));
        showChoice();
        showUser();
        loadPrices();
    }

    /**
     * What free users and members get, following the member checks in the app.
     */
    private static List<VipFunction> buildFunctions() {
        List<VipFunction> functions = new ArrayList<>();
        functions.add(new VipFunction("一句话记账", "每日5次", "不限次数"));
        functions.add(new VipFunction("账单附件", "不支持", "每笔最多5个"));
        functions.add(new VipFunction("账单组合", "最多3个", "不限数量"));
        functions.add(new VipFunction("云端备份", "不支持", "自动同步"));
        functions.add(new VipFunction("主题与自定义主题", "基础主题", "全部主题"));
        functions.add(new VipFunction("应用图标", "默认图标", "全部图标"));
        functions.add(new VipFunction("悬浮记账", "不支持", "支持"));
        functions.add(new VipFunction("月/年总结", "仅查看", "编辑保存"));
        return functions;
    }

    private void showUser() {
        User user = MyApplication.getInstance().getCurrentUser();
        // A lifetime member has nothing left to buy.
        openVipLayout.setVisibility(user != null && user.getVipType() == 2 ? View.GONE : View.VISIBLE);
        if (user != null && user.getVipType() != 0 && user.getVipTime() > 0) {
            vipDesc.setText("会员有效期至 " + TimeUtils.millis2String(user.getVipTime(), "yyyy-MM-dd"));
        }
    }

    private void loadPrices() {
        HttpManager.getInstance().getVip(new MyCallback<CommonBaseJson<Vip>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<Vip>> response) {
                if (response.body() == null || response.body().getCode() != 0 || response.body().getResult() == null) {
                    return;
                }
                vip = response.body().getResult();
                monthVipPrice.setText(String.valueOf(vip.getNumMonth()));
                yearVipPrice.setText(String.valueOf(vip.getNumYear()));
                foreverVipPrice.setText(String.valueOf(vip.getNumForever()));
                monthVipUnit.setText("元/月");
                yearVipUnit.setText("元/年");
                foreverVipUnit.setText("元/永久");
                // Twelve months bought one by one, beside the year price.
                oldCost.setText("¥" + vip.getNumMonth() * 12);
                if (!TextUtils.isEmpty(vip.getMsg()) && MyApplication.getInstance().getCurrentUser().getVipType() == 0) {
                    vipDesc.setText(vip.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取会员价格失败，请检查网络后重试");
            }
        });
    }

    private void showChoice() {
        monthVipChoice.setSelected(vipType == 0);
        yearVipChoice.setSelected(vipType == 1);
        foreverVipChoice.setSelected(vipType == 2);
    }

    void monthVipChoice() {
        vipType = 0;
        showChoice();
    }

    void yearVipChoice() {
        vipType = 1;
        showChoice();
    }

    void foreverVipChoice() {
        vipType = 2;
        showChoice();
    }

    private void pay(int channel) {
        if (vip == null) {
            ToastUtils.showShort("获取会员价格失败，请检查网络后重试");
            return;
        }
        User user = MyApplication.getInstance().getCurrentUser();
        String orderId = user.getId() + "_" + System.currentTimeMillis();
        double amount = vipType == 0 ? vip.getNumMonth() : vipType == 1 ? vip.getNumYear() : vip.getNumForever();
        // Kept until the server has answered for it, so an interrupted payment is checked again.
        OpenVip openVip = new OpenVip();
        openVip.setOutTradeNo(orderId);
        OpenVipRepository.saveOpenVip(openVip);
        PayClient.pay(this, channel, orderId, amount, (paid, message) -> verifyOrder(channel, orderId));
    }

    /**
     * Asks the server whether the order was paid; only a paid order makes the user a member.
     */
    private void verifyOrder(int channel, String orderId) {
        MyCallback<CommonBaseJson<String>> callback = new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    confirmVip(orderId);
                } else {
                    OpenVipRepository.deleteOpenVipByTradeNo(orderId);
                    ToastUtils.showShort("支付未完成");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("查询支付结果失败，稍后将自动重试");
            }
        };
        HttpManager http = HttpManager.getInstance();
        if (channel == PayClient.CHANNEL_WECHAT) {
            if (vipType == 0) {
                http.payVipWeixinMonth(orderId, callback);
            } else if (vipType == 1) {
                http.payVipWeixinYear(orderId, callback);
            } else {
                http.payVipWeixinForever(orderId, callback);
            }
        } else {
            if (vipType == 0) {
                http.payVipAlipayMonth(orderId, callback);
            } else if (vipType == 1) {
                http.payVipAlipayYear(orderId, callback);
            } else {
                http.payVipAlipayForever(orderId, callback);
            }
        }
    }

    private void confirmVip(String orderId) {
        HttpManager.getInstance().setVipAlipay(orderId, new MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                OpenVipRepository.deleteOpenVipByTradeNo(orderId);
                if (response.body() != null && response.body().getCode() == 0) {
                    MyApplication.getInstance().setUser(response.body().getResult(), false);
                    ToastUtils.showShort("开通成功");
                    showUser();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("查询支付结果失败，稍后将自动重试");
            }
        });
    }

    void useCdk() {
        CommonInputDialog.newInstance("兑换码", "请输入兑换码", getString(R.string.confirm), getString(R.string.cancel))
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String input) {
                        if (TextUtils.isEmpty(input)) {
                            return;
                        }
                        HttpManager.getInstance().useCdk(input.trim(), MyApplication.getInstance().getCurrentUser().getToken(), userCallback("兑换"));
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "cdk");
    }

    /**
     * The education discount: the server checks the code the user got from the education page.
     */
    void vipGroupLayout() {
        EduCheckDialog.newInstance().setListener(new EduCheckDialog.OnEduCheckListener() {
            @Override
            public void onInputConfirmed(String input) {
                if (!TextUtils.isEmpty(input)) {
                    HttpManager.getInstance().checkEdu(input.trim(), userCallback("认证"));
                }
            }

            @Override
            public void cancel() {
            }
        }).show(getSupportFragmentManager(), "edu");
    }

    private MyCallback<CommonBaseJson<User>> userCallback(String action) {
        return new MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                if (response.body() != null && response.body().getCode() == 0 && response.body().getResult() != null) {
                    MyApplication.getInstance().setUser(response.body().getResult(), false);
                    ToastUtils.showShort(action + "成功");
                    showUser();
                } else {
                    ToastUtils.showShort(action + "失败" + (response.body() != null && response.body().getMsg() != null ? "：" + response.body().getMsg() : ""));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort(action + "失败，请检查网络后重试");
            }
        };
    }

    /**
     * Lists the user's paid orders.
     */
    void rightText() {
        HttpManager.getInstance().getPayOrder(new MyCallback<CommonBaseJson<List<VipInfo>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<VipInfo>>> response) {
                StringBuilder content = new StringBuilder();
                if (response.body() != null && response.body().getResult() != null) {
                    for (VipInfo info : response.body().getResult()) {
                        content.append(TimeUtils.millis2String(info.getPayTime(), "yyyy-MM-dd HH:mm"))
                                .append("  ").append(info.getChannel()).append("  ¥").append(info.getPayNumber())
                                .append("\n").append(info.getPayOrder()).append("\n\n");
                    }
                }
                NotifyDialog.newInstance("订单记录", content.length() == 0 ? "暂无订单" : content.toString().trim())
                        .show(getSupportFragmentManager(), "orders");
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取订单失败，请检查网络后重试");
            }
        });
    }

    void vipAgreement() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.billapp.example/doc/vipAgreement.html");
        ActivityLauncher.startActivityWithExtras(this, UserGuideActivity.class, bundle);
    }

    void todoLayout() {
        openAppMarket("com.example.todolist");
    }

    void utilsLayout() {
        openAppMarket("com.example.utils");
    }

    void itemLayout() {
        openAppMarket("com.example.item");
    }

    void babyLayout() {
        openAppMarket("com.example.baby");
    }

    private void openAppMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(R.string.can_not_find_market);
        }
    }
}
