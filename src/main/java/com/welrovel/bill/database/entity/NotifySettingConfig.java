/*
 * Holds notification bar settings. These are on/off flags for the notification itself and for its
 * module switch, icon, add, smart-recognition and speech buttons, plus whether a button stays
 * after the notification is swiped away. It also holds two custom titles, two custom contents, a
 * click-action code and a display-style code, with the codes taken from the STYLE_ and CLICK_
 * constants declared here. Everything is plain getters and setters with no validation.
 */
package com.welrovel.bill.database.entity;

/**
 * Java fields default to false, 0 and null, so a new instance has every flag off, notifyStyle set
 * to STYLE_NORMAL, clickType set to CLICK_PAUSE_AUTO and null custom texts.
 */
public class NotifySettingConfig extends BaseLitePal {

    // 通知内容显示样式
    /**
     * 常规
     */
    public static final int STYLE_NORMAL = 0;
    /**
     * 自定义
     */
    public static final int STYLE_SELF = 1;

    // 通知栏点击效果
    /**
     * 暂停自动动作
     */
    public static final int CLICK_PAUSE_AUTO = 0;
    /**
     * 跳转到微信/支付宝
     */
    public static final int CLICK_JUMP_APP = 1;
    /**
     * 跳转为记一笔
     */
    public static final int CLICK_ADD_BILL = 2;

    /**
     * 是否显示通知栏
     */
    private boolean showNotify;

    /**
     * 是否显示模块开关按钮
     */
    private boolean showModule;

    /**
     * 是否显示图标
     */
    private boolean showIcon;

    /**
     * 是否显示记一笔按钮
     */
    private boolean showAdd;

    /**
     * 是否显示智能识别按钮
     */
    private boolean showAi;

    /**
     * 是否显示语音按钮
     */
    private boolean showSpeech;

    /**
     * 通知栏划掉后保留通知按钮
     */
    private boolean notifyKeep;

    /**
     * 自定义通知内容一
     */
    private String contentOne;

    /**
     * 自定义通知内容二
     */
    private String contentTwo;

    /**
     * 自定义标题一
     */
    private String titleOne;

    /**
     * 自定义标题二
     */
    private String titleTwo;

    /**
     * 通知栏点击效果
     */
    private int clickType;

    /**
     * 通知内容显示样式
     */
    private int notifyStyle;

    /**
     * Returns one of the CLICK_ codes, 0 to 2, although the setter accepts any int.
     */
    public int getClickType() {
        return clickType;
    }

    /**
     * Returns null until setContentOne is called; contentTwo and both titles behave the same way.
     */
    public String getContentOne() {
        return contentOne;
    }

    public String getContentTwo() {
        return contentTwo;
    }

    /**
     * Returns one of the STYLE_ codes, 0 or 1, although the setter accepts any int.
     */
    public int getNotifyStyle() {
        return notifyStyle;
    }

    public String getTitleOne() {
        return titleOne;
    }

    public String getTitleTwo() {
        return titleTwo;
    }

    public boolean isNotifyKeep() {
        return notifyKeep;
    }

    public boolean isShowAdd() {
        return showAdd;
    }

    public boolean isShowAi() {
        return showAi;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public boolean isShowModule() {
        return showModule;
    }

    public boolean isShowNotify() {
        return showNotify;
    }

    public boolean isShowSpeech() {
        return showSpeech;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setContentOne(String contentOne) {
        this.contentOne = contentOne;
    }

    public void setContentTwo(String contentTwo) {
        this.contentTwo = contentTwo;
    }

    public void setNotifyKeep(boolean notifyKeep) {
        this.notifyKeep = notifyKeep;
    }

    public void setNotifyStyle(int notifyStyle) {
        this.notifyStyle = notifyStyle;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    public void setShowAi(boolean showAi) {
        this.showAi = showAi;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setShowModule(boolean showModule) {
        this.showModule = showModule;
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }

    public void setShowSpeech(boolean showSpeech) {
        this.showSpeech = showSpeech;
    }

    public void setTitleOne(String titleOne) {
        this.titleOne = titleOne;
    }

    public void setTitleTwo(String titleTwo) {
        this.titleTwo = titleTwo;
    }
}
