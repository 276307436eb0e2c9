/*
 * A Serializable product line of a monthly sales order, read from JSON by Gson through
 * @SerializedName. Two fields are renamed: on_sale_price fills product_price and property_name
 * fills product_style. All values stay strings and are read only through getters.
 */
package com.my.hexin.o2.s.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 月销售订单中的商品；JSON键与OrderProduct相同
 */
public class MonthOrderProduct implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("product_name")
    String product_name;
    @SerializedName("product_quantity")
    String product_quantity;
    @SerializedName("on_sale_price")
    String product_price;
    @SerializedName("property_name")
    String product_style;
    @SerializedName("product_thumbnails")
    String product_thumbnails;

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_style() {
        return product_style;
    }

    public String getProduct_thumbnails() {
        return product_thumbnails;
    }
}
