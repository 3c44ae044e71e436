/*
 * Holds one advertisement record as plain data: an id, two URL strings and two display flags. Each
 * is read and written through a bare getter and setter with no checks, so any value, including a
 * null URL, is stored exactly as given.
 */
package com.welrovel.bill.http.entity;

public class Ad {
    private int id;
    private String imageUrl;
    private String downloadUrl;
    private boolean showAd;
    private boolean showRecommend;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public boolean isShowRecommend() {
        return showRecommend;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }

    /**
     * Builds a debug string from all five fields; a null URL prints as the word null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "Ad{" +
                "id=" + id +
                ", imageUrl='" + imageUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", showAd=" + showAd +
                ", showRecommend=" + showRecommend +
                '}';
    }
}
