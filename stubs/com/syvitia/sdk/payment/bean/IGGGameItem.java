// Stand-in for the maker's game item.
package com.syvitia.sdk.payment.bean;

public class IGGGameItem {
    private final int id;
    private final String title;
    private final int type;
    private final IGGItemPurchase purchase;
    private int point;
    private int freePoint;

    public IGGGameItem(int id, String title, int type, IGGItemPurchase purchase) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.purchase = purchase;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** 2 is a subscription. */
    public int getType() {
        return type;
    }

    public IGGItemPurchase getPurchase() {
        return purchase;
    }

    public String getAssociatedSubscriptionItemId() {
        return "";
    }

    public int getPoint() {
        return point;
    }

    public int getFreePoint() {
        return freePoint;
    }

    public float getCreditRate() {
        return 1;
    }

    public String getCategory() {
        return type == 2 ? "subscription" : "item";
    }

    public int getFlag() {
        return 0;
    }
}
