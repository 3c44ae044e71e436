/*
 * Holds screenshot import preferences: one asset id each for the alipay, wechat and union sources,
 * plus autoDelete for removing existing records and autoTip for prompting when the statement is
 * incomplete or recognition fails. Every accessor reads or writes one field with no checks, so an
 * unset id reads as 0 and an unset switch reads as false.
 */
package com.welrovel.bill.database.entity;

public class ScreenshotSetting extends BaseLitePal {

    /**
     * 支付宝账户
     */
    private long alipayAssetId;

    /**
     * 微信账户
     */
    private long wechatAssetId;

    /**
     * 银联账户
     */
    private long unionAssetId;

    /**
     * 是否自动删除原有记录
     */
    private boolean autoDelete;

    /**
     * 流水不全或识图失败时提示
     */
    private boolean autoTip;

    public long getAlipayAssetId() {
        return alipayAssetId;
    }

    public long getUnionAssetId() {
        return unionAssetId;
    }

    public long getWechatAssetId() {
        return wechatAssetId;
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public boolean isAutoTip() {
        return autoTip;
    }

    public void setAlipayAssetId(long alipayAssetId) {
        this.alipayAssetId = alipayAssetId;
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
    }

    public void setAutoTip(boolean autoTip) {
        this.autoTip = autoTip;
    }

    public void setUnionAssetId(long unionAssetId) {
        this.unionAssetId = unionAssetId;
    }

    public void setWechatAssetId(long wechatAssetId) {
        this.wechatAssetId = wechatAssetId;
    }
}
