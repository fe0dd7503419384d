/*
 * Eagerly created singleton that keeps one list of HomeSubscriptionItem for any code in the
 * process; the list stays null until setData runs.
 */
package com.cynefen.admin.PENKRAFT.Models;

import java.util.List;

public class HomeSubscriptionItemDataList {
    private static final HomeSubscriptionItemDataList ourInstance = new HomeSubscriptionItemDataList();
    List<HomeSubscriptionItem> data;

    public static HomeSubscriptionItemDataList getInstance() {
        return ourInstance;
    }

    private HomeSubscriptionItemDataList() {
    }

    public List<HomeSubscriptionItem> getData() {
        return data;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through getData.
     */
    public void setData(List<HomeSubscriptionItem> data) {
        this.data = data;
    }
}
