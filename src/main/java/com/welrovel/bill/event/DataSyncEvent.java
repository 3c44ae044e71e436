package com.welrovel.bill.event;

/**
 * EventBus event: a data sync started (syncing) or ended, with or without success.
 */
public class DataSyncEvent {

    private final boolean syncing;

    private final boolean success;

    public DataSyncEvent(boolean syncing) {
        this(syncing, true);
    }

    public DataSyncEvent(boolean syncing, boolean success) {
        this.syncing = syncing;
        this.success = success;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public boolean isFinished() {
        return !syncing;
    }

    public boolean isFailed() {
        return !success;
    }
}
