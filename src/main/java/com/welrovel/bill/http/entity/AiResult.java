package com.welrovel.bill.http.entity;

/**
 * Answer of the AI bill recognition: result is the model's text with a JSON array of bills in it,
 * number how many recognitions the user has made today.
 */
public class AiResult {

    private int number;
    private String result;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
