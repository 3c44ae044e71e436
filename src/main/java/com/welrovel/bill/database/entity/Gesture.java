package com.welrovel.bill.database.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's gesture lock.
 */
public class Gesture extends BaseLitePal {

    private int userId;

    private boolean useGesture;

    private List<Integer> password = new ArrayList<>();

    public Gesture() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isUseGesture() {
        return useGesture;
    }

    public void setUseGesture(boolean useGesture) {
        this.useGesture = useGesture;
    }

    public List<Integer> getPassword() {
        return password;
    }

    public void setPassword(List<Integer> password) {
        this.password = password;
    }
}
