package com.selnotro.user.models.datamodels;

/**
 * Whether a store is closed now, and the label that says when it opens.
 */
public class StoreClosedResult {

    private boolean storeClosed;
    private String reOpenAt;

    public boolean isStoreClosed() {
        return storeClosed;
    }

    public void setStoreClosed(boolean storeClosed) {
        this.storeClosed = storeClosed;
    }

    public String getReOpenAt() {
        return reOpenAt;
    }

    public void setReOpenAt(String reOpenAt) {
        this.reOpenAt = reOpenAt;
    }
}
