package com.welrovel.bill.event;

import com.welrovel.bill.database.entity.BillFile;

import java.util.ArrayList;
import java.util.List;

/**
 * EventBus event: files picked in AutoTempActivity (camera, gallery or file) for the window that
 * opened it, "auto" (auto bookkeeping) or "float" (floating ball); empty when the pick was cancelled.
 */
public class ChoiceEvent {

    private String sourceType;

    private final List<BillFile> paths = new ArrayList<>();

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void addPath(BillFile path) {
        paths.add(path);
    }

    public List<BillFile> getPaths() {
        return paths;
    }
}
