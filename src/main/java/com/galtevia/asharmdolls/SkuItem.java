/*
 * Plain holder for one product's store details, filled from SkuDetails in RequstProduct.
 */
package com.galtevia.asharmdolls;

public class SkuItem {

    public String productId;
    public String skuType;
    public String price;
    public String title;
    public String desc;
    public String priceCurrencyCode;
    public String formatPrice;

}
