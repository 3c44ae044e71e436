/*
 * Stores one user's id, nickname, avatar, remark and an id for the my page, with plain accessors,
 * an equals and a toString.
 */
package com.welrovel.bill.database.entity;

/**
 * 用户信息
 *
 */
public class UserInfo extends BaseLitePal {

    // 用户id
    private int userId;

    // 用户昵称
    private String name;

    // 用户头像
    private String headImg;

    // 备注
    private String remark;

    // 我的界面id
    private int myId;

    public String getHeadImg() {
        return headImg;
    }

    public int getMyId() {
        return myId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public int getUserId() {
        return userId;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMyId(int myId) {
        this.myId = myId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Two UserInfo objects are equal when their userId values match, whatever their name, avatar,
     * remark or myId; for example, two objects that both have userId 5 but different names compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() rather than instanceof means an instance of a subclass is never equal
        // to a plain UserInfo.
        if (o == null || getClass() != o.getClass()) return false;

        UserInfo userInfo = (UserInfo) o;

        return userId == userInfo.userId;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId=" + userId +
                ", name='" + name + '\'' +
                ", headImg='" + headImg + '\'' +
                ", remark='" + remark + '\'' +
                ", myId=" + myId +
                '}';
    }
}
