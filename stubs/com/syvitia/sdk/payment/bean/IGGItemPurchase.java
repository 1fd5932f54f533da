// Stand-in for the maker's item price data.
package com.syvitia.sdk.payment.bean;

public class IGGItemPurchase {
    private final String priceRawConfig;
    private final String currencyCode;
    private final String googlePlayPrice;

    /** priceRawConfig is "<prefix>:<amount>". */
    public IGGItemPurchase(String priceRawConfig, String currencyCode, String googlePlayPrice) {
        this.priceRawConfig = priceRawConfig;
        this.currencyCode = currencyCode;
        this.googlePlayPrice = googlePlayPrice;
    }

    public String getPriceRawConfig() {
        return priceRawConfig;
    }

    public String getGooglePlayPriceCurrencyCode() {
        return currencyCode;
    }

    public String getGooglePlayCurrencyPrice() {
        return googlePlayPrice;
    }

    public String getCurrency() {
        return currencyCode;
    }

    public String getCurrencyDisplay() {
        return googlePlayPrice;
    }
}
