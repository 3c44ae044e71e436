/*
 * Stores one self-made theme for three pages (home, my, asset): for each page a flag choosing the
 * default theme, a background path and two or three font colours, plus a theme name. It extends
 * BaseLitePal and, unlike ThemeCustom, is not Parcelable and has no copy method. The three boolean
 * fields carry LitePal @Column annotations that give the database column a default of 1, which
 * acts at the column level; the Java fields still start false in a new object. The remaining
 * members are plain accessors and a toString.
 */
package com.welrovel.bill.database.entity;

import org.litepal.annotation.Column;

/**
 * 自有主题（首页、我的、资产）
 *
 */
public class ThemeSelf extends BaseLitePal {

    // 是否使用首页的默认主题
    @Column(defaultValue = "1")
    private boolean useHomeDefault;

    // 是否使用我的默认主题
    @Column(defaultValue = "1")
    private boolean useMyDefault;

    // 是否使用资产页的默认主题
    @Column(defaultValue = "1")
    private boolean useAssetDefault;

    // 首页背景
    private String homePath;

    // 我的背景
    private String myPath;

    // 资产背景
    private String assetPath;

    // 主题名称
    private String themeName;

    // 首页
    private int homeFontOneColor;
    /**
     * The home page has three font colour slots numbered One to Three; the my page has two and the
     * asset page three.
     */
    private int homeFontTwoColor;
    private int homeFontThreeColor;

    // 我的
    private int myFontOneColor;
    private int myFontTwoColor;

    // 资产
    private int assetFontOneColor;
    private int assetFontTwoColor;
    private int assetFontThreeColor;

    /**
     * Returns the Java field only; for an object made with new ThemeSelf() this is false, not the
     * column default of 1, until the setter changes it.
     */
    public boolean isUseAssetDefault() {
        return useAssetDefault;
    }

    public boolean isUseHomeDefault() {
        return useHomeDefault;
    }

    public boolean isUseMyDefault() {
        return useMyDefault;
    }

    public int getAssetFontOneColor() {
        return assetFontOneColor;
    }

    public int getAssetFontThreeColor() {
        return assetFontThreeColor;
    }

    public int getAssetFontTwoColor() {
        return assetFontTwoColor;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getHomeFontOneColor() {
        return homeFontOneColor;
    }

    public int getHomeFontThreeColor() {
        return homeFontThreeColor;
    }

    public int getHomeFontTwoColor() {
        return homeFontTwoColor;
    }

    public String getHomePath() {
        return homePath;
    }

    public int getMyFontOneColor() {
        return myFontOneColor;
    }

    public int getMyFontTwoColor() {
        return myFontTwoColor;
    }

    public String getMyPath() {
        return myPath;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setAssetFontOneColor(int assetFontOneColor) {
        this.assetFontOneColor = assetFontOneColor;
    }

    public void setAssetFontThreeColor(int assetFontThreeColor) {
        this.assetFontThreeColor = assetFontThreeColor;
    }

    public void setAssetFontTwoColor(int assetFontTwoColor) {
        this.assetFontTwoColor = assetFontTwoColor;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setHomeFontOneColor(int homeFontOneColor) {
        this.homeFontOneColor = homeFontOneColor;
    }

    public void setHomeFontThreeColor(int homeFontThreeColor) {
        this.homeFontThreeColor = homeFontThreeColor;
    }

    public void setHomeFontTwoColor(int homeFontTwoColor) {
        this.homeFontTwoColor = homeFontTwoColor;
    }

    public void setHomePath(String homePath) {
        this.homePath = homePath;
    }

    public void setMyFontOneColor(int myFontOneColor) {
        this.myFontOneColor = myFontOneColor;
    }

    public void setMyFontTwoColor(int myFontTwoColor) {
        this.myFontTwoColor = myFontTwoColor;
    }

    public void setMyPath(String myPath) {
        this.myPath = myPath;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * Each setUse*Default setter changes only its own flag; the page's path and colours are kept,
     * so a page can switch to its default and back without losing them.
     */
    public void setUseAssetDefault(boolean useAssetDefault) {
        this.useAssetDefault = useAssetDefault;
    }

    public void setUseHomeDefault(boolean useHomeDefault) {
        this.useHomeDefault = useHomeDefault;
    }

    public void setUseMyDefault(boolean useMyDefault) {
        this.useMyDefault = useMyDefault;
    }

    /**
     * Prints all fifteen fields, the three flags first; a null path or name appears as 'null'.
     */
    @Override
    public String toString() {
        return "ThemeSelf{" +
                "useHomeDefault=" + useHomeDefault +
                ", useMyDefault=" + useMyDefault +
                ", useAssetDefault=" + useAssetDefault +
                ", homePath='" + homePath + '\'' +
                ", myPath='" + myPath + '\'' +
                ", assetPath='" + assetPath + '\'' +
                ", themeName='" + themeName + '\'' +
                ", homeFontOneColor=" + homeFontOneColor +
                ", homeFontTwoColor=" + homeFontTwoColor +
                ", homeFontThreeColor=" + homeFontThreeColor +
                ", myFontOneColor=" + myFontOneColor +
                ", myFontTwoColor=" + myFontTwoColor +
                ", assetFontOneColor=" + assetFontOneColor +
                ", assetFontTwoColor=" + assetFontTwoColor +
                ", assetFontThreeColor=" + assetFontThreeColor +
                '}';
    }
}
