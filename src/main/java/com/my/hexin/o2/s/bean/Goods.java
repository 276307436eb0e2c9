/*
 * Holds one product's display data: image URL, name, current and old price, activity text, star
 * rating, sales figure, id and barcode. Gson can fill the annotated fields from keys such as
 * product_thumbnails and product_price, or one of two constructors sets them. After that, only
 * barcode can change, through its setter; the other fields are only read through getters.
 */
package com.my.hexin.o2.s.bean;

import com.google.gson.annotations.SerializedName;

public class Goods {
    @SerializedName("product_thumbnails")
    private String url;
    @SerializedName("product_name")
    private String name;
    @SerializedName("product_price")
    private String price;
    /**
     * These four unannotated fields match JSON keys equal to their own names under Gson's default
     * naming.
     */
    private String price_old;
    private String act;
    private int star;
    private String sales;
    @SerializedName("product_id")
    private String code;
    @SerializedName("product_barcode")
    private String barcode;

    public Goods(String url, String name, String price, String price_old, String act, int star, String sales, String code) {
        this.url = url;
        this.name = name;
        this.price = price;
        this.price_old = price_old;
        this.act = act;
        this.star = star;
        this.sales = sales;
        this.code = code;
    }

    /**
     * Leaves price_old, act, sales and barcode null and star at 0.
     */
    public Goods(String url, String name, String price, String code) {
        this.url = url;
        this.name = name;
        this.price = price;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_old() {
        return price_old;
    }

    public String getAct() {
        return act;
    }

    public int getStar() {
        return star;
    }

    public String getSales() {
        return sales;
    }

    public String getCode() {
        return code;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
