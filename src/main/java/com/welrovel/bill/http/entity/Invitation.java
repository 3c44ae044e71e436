/*
 * Holds one invitation record with int codes for a user status and a cdk type, named by the
 * constants below. Every other field is read and written directly.
 */
package com.welrovel.bill.http.entity;

public class Invitation {

    /**
     * Status codes run from 0 to 2. Because an int field starts at 0, a new Invitation reads as
     * USER_STATUS_REGISTER before setUserStatus is called.
     */
    public static final int USER_STATUS_REGISTER = 0;
    public static final int USER_STATUS_OPEN_TIME_VIP = 1;
    public static final int USER_STATUS_OPEN_FOREVER_VIP = 2;

    /**
     * cdkType also defaults to 0, which equals INVITE_CDK_TYPE_MONTH. setCdkType and setUserStatus
     * accept any int, so values outside these constants are stored as given.
     */
    public static final int INVITE_CDK_TYPE_MONTH = 0;
    public static final int INVITE_CDK_TYPE_FOREVER = 1;

    private int id;
    private int invitationUser;
    private int userId;
    private int userStatus;
    private String cdk;
    private int cdkType;
    private String invitationCode;

    public String getCdk() {
        return cdk;
    }

    public int getCdkType() {
        return cdkType;
    }

    public int getId() {
        return id;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getInvitationUser() {
        return invitationUser;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public void setCdkType(int cdkType) {
        this.cdkType = cdkType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInvitationUser(int invitationUser) {
        this.invitationUser = invitationUser;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
