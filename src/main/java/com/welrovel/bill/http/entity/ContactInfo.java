/*
 * Holds contact strings for the app: an app number, an email and three group identifier strings.
 * Each is a plain string with a bare accessor pair and no format checks, so empty or null values
 * pass through unchanged to whatever displays them.
 */
package com.welrovel.bill.http.entity;

public class ContactInfo {

    private String appNumber;

    private String email;

    private String iosGroup;

    private String qqGroup;

    private String harmonyGroup;

    public String getAppNumber() {
        return appNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getHarmonyGroup() {
        return harmonyGroup;
    }

    public String getIosGroup() {
        return iosGroup;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setAppNumber(String appNumber) {
        this.appNumber = appNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHarmonyGroup(String harmonyGroup) {
        this.harmonyGroup = harmonyGroup;
    }

    public void setIosGroup(String iosGroup) {
        this.iosGroup = iosGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }
}
