/*
 * Drives speech recognition through the speech SDK's EventManager, using one shared instance.
 * fetchTokenAndStart asks the server for credentials, and on code 0 startRecognition builds the
 * parameter map, registers the event listener and sends asr.start. SDK events then come back
 * through onEvent and reach the current SpeechListener. restartWithDnn and restartWithTouch reuse
 * the stored params while running is true and fetch a new token otherwise. The latest activity is
 * kept only for the membership prompt and is released when that activity is destroyed.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.SpeechToken;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AesUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 使用百度语音 SDK 实现语音识别
 */
public class SpeechManager2 {

    /**
     * True from the first successful start until refreshRunningState sees response code 1; it
     * decides whether a restart reuses params or fetches a new token.
     */
    private boolean running = false;
    private EventManager eventManager;
    private AppCompatActivity activity;
    private SpeechListener callback;

    /**
     * Parameters of the last start. Restarts edit this map in place, so vad and the endpoint
     * timeout carry over to the next restart.
     */
    private Map<String, Object> params;

    public static SpeechManager2 instance;

    /**
     * Each call swaps in the given activity, so the prompt uses whichever screen asked last.
     */
    public static SpeechManager2 getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new SpeechManager2();
        }
        instance.setActivity(activity);
        return instance;
    }

    /**
     * A single listener object is kept so it can be unregistered from the previous EventManager.
     */
    EventListener listener = this::onEvent;


    private void onEvent(String name, String params, byte[] bytes, int offset, int length) {
        try {
            LogUtils.e(name + ":" + params);
            switch (name) {
                case "asr.begin":
                    if (callback != null) {
                        callback.onSpeechBegin();
                    }
                    break;
                case "asr.exit":
                    if (callback != null) {
                        callback.onSpeechEnd();
                    }
                    break;
                case "asr.partial":
                    // Partial results are forwarded only when both fields are present and
                    // non-empty; a result_type of final_result marks the text as final.
                    JSONObject jsonObject = new JSONObject(params);
                    if (jsonObject.has("best_result") && jsonObject.has("result_type")) {
                        String result = jsonObject.getString("best_result");
                        String resultType = jsonObject.getString("result_type");
                        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(resultType)) {
                            if (callback != null) {
                                callback.onResult(result, resultType.equals("final_result"));
                            }
                        }
                    }
                    break;
                case "asr.finish":
                    JSONObject finishObj = new JSONObject(params);
                    // A non-zero error is reported as an empty final result so the caller can
                    // leave its listening state.
                    if (finishObj.has("error") && finishObj.getInt("error") != 0) {
                        if (callback != null) {
                            callback.onResult("", true);
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        if (eventManager != null) {
            // 下一个动作：取消
            eventManager.send("asr.cancel", "{}", null, 0, 0);
        }
    }

    private void refreshRunningState() {
        // Requests the token again only to check status. A code of 1 clears running so the next
        // restart fetches a new token, and a failed request leaves running unchanged.
        HttpManager.getInstance().getSpeechToken(new MyCallback<CommonBaseJson<SpeechToken>>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onResponse(Response<CommonBaseJson<SpeechToken>> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    running = false;
                }
            }
        });
    }

    // 获取 token
    public void fetchTokenAndStart(int endpointTimeout, String vad) {
        HttpManager.getInstance().getSpeechToken(new MyCallback<CommonBaseJson<SpeechToken>>() {
            @Override
            public void onFailure(Throwable t) {
                showVipTip();
                if (callback != null) {
                    callback.onResult("", true);
                }
            }

            @Override
            public void onResponse(Response<CommonBaseJson<SpeechToken>> response) {
                // A failed request, a missing token or a non-zero code each end with an empty
                // final result, so the caller is not left waiting.
                if (response.body() != null && response.body().getCode() == 0) {
                    SpeechToken speechToken = response.body().getResult();
                    if (speechToken != null) {
                        startRecognition(speechToken, endpointTimeout, vad);
                    } else {
                        showVipTip();
                        if (callback != null) {
                            callback.onResult("", true);
                        }
                    }
                } else {
                    // A member who gets a non-zero code sees the daily-limit message, and anyone
                    // else gets the membership prompt.
                    if (VipManager.isVip()) {
                        ToastUtils.showShort("今日语音记账已达上限");
                    } else {
                        showVipTip();
                    }
                    if (callback != null) {
                        callback.onResult("", true);
                    }
                }
            }
        });

    }

    public void startRecognition(SpeechToken speechToken, int endpointTimeout, String vad) {
        // 1. 创建 Asr 事件管理器
        if (eventManager != null) {
            // The old manager is detached before a new one replaces it, so it stops delivering
            // events to this object.
            eventManager.unregisterListener(listener);
        }
        eventManager = EventManagerFactory.create(MyApplication.getInstance(), "asr");
        // 2. 设置识别参数
        params = new LinkedHashMap<>();
        params.put("appid", speechToken.getAppId());
        // 设置 key 和 secret
        params.put("key", AesUtils.decryptWithSecret(speechToken.getApiKey()));
        params.put("secret", AesUtils.decryptWithSecret(speechToken.getSecretKey()));
        params.put("disable-punctuation", true);
        params.put("accept-audio-volume", false);
        params.put("vad", vad);
        // Only dnn mode gets an endpoint timeout.
        if (vad.equals("dnn")) {
            // dnn 模式下设置静默超时时间
            params.put("vad.endpoint-timeout", endpointTimeout);
        } else {
            params.remove("vad.endpoint-timeout");
        }
        String json = new JSONObject(params).toString();

        // 3. 注册事件监听器
        eventManager.registerListener(listener);
        // Set before the start is sent, so a restart right after this call reuses params.
        running = true;
        // 4. 发送事件，开始录音
        eventManager.send("asr.start", json, null, 0, 0);
    }

    /**
     * The activity is dropped once it is destroyed; the prompt then shows only what needs no screen.
     */
    private void showVipTip() {
        if (activity != null || VipManager.isVip()) {
            VipManager.checkVipAndShow(activity, "语音记账", "通过说话识别并记录账单或转账，5秒极速记账");
        }
    }

    public void setCallback(SpeechListener callback) {
        this.callback = callback;
    }

    public void setActivity(AppCompatActivity activity) {
        if (activity != null && activity != this.activity) {
            // The observer clears the field only if this activity is still the current one, so
            // destroying an older screen leaves a newer one in place.
            activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && this.activity == source) {
                    this.activity = null;
                }
            });
        }
        this.activity = activity;
    }

    public void restartWithDnn(int endpointTimeout, SpeechListener callback) {
        this.callback = callback;
        // running is set only after startRecognition has filled params and eventManager, so both
        // are non-null here.
        if (running) {
            // 复用已有参数重新开始识别
            params.put("vad.endpoint-timeout", endpointTimeout);
            params.put("vad", "dnn");
            String json = new JSONObject(params).toString();
            eventManager.send("asr.start", json, null, 0, 0);
            // The status check runs after the restart has already been sent.
            refreshRunningState();
        } else {
            // 重新获取 token 进行录音
            instance.fetchTokenAndStart(endpointTimeout, "dnn");
        }
    }

    public void restartWithTouch(SpeechListener callback) {
        this.callback = callback;
        if (running) {
            // 复用已有参数重新开始识别
            params.remove("vad.endpoint-timeout");
            // Together with the removal above, this clears any dnn timeout left by an earlier
            // restart.
            params.put("vad", "touch");
            String json = new JSONObject(params).toString();
            eventManager.send("asr.start", json, null, 0, 0);
            refreshRunningState();
        } else {
            // 重新获取 token 进行录音
            instance.fetchTokenAndStart(0, "touch");
        }
    }

    public void stop() {
        if (eventManager != null) {
            // 下一个动作：停止
            eventManager.send("asr.stop", null, null, 0, 0);
        } else {
            // With no recognizer created yet, an empty final result is reported at once.
            if (callback != null) {
                callback.onResult("", true);
            }
        }
    }

    public interface SpeechListener {
        void onSpeechBegin();

        void onResult(String content, boolean isResult);

        void onSpeechEnd();

    }

}
