package com.welrovel.bill.http.entity;

/**
 * The user's own invitation code.
 */
public class InvitationCode {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
