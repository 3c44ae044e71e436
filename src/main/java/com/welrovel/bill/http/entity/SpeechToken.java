package com.welrovel.bill.http.entity;

/**
 * Credentials of the speech recognition service; apiKey and secretKey come AES-encrypted.
 */
public class SpeechToken {

    private String appId;
    private String apiKey;
    private String secretKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
