package com.welrovel.bill.http.protocol;

/**
 * Envelope of every backend answer: code 0 is success (HttpManager.RESULT_CODE_SUCCESS), msg the
 * server's message, result the payload and token a fresh verify token when the server sends one.
 */
public class CommonBaseJson<T> {

    private int code;
    private String msg;
    private T result;
    private String token;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
