/*
 * Describes one product line within an order: id, name, thumbnail, sale and original price,
 * quantity and chosen style. Gson fills it from JSON keys that often differ from the field names,
 * or a five-argument constructor sets name, sale price, thumbnail, style and quantity.
 */
package com.my.hexin.o2.s.bean;

import com.google.gson.annotations.SerializedName;

public class OrderProduct {
    /*
    订单中的商品
     */
    @SerializedName("product_id")
    String product_id;
    @SerializedName("product_name")
    String product_name;
    @SerializedName("product_thumbnails")
    String product_thumbnails;
    /**
     * The sale price comes from on_sale_price and the original price from the key named price, so
     * product_price is not bound to a key called price.
     */
    @SerializedName("on_sale_price")
    float product_price;
    @SerializedName("price")
    float product_original_price;
    /**
     * Absent numeric keys leave the quantity at 0 and both prices at 0.0 after parsing.
     */
    @SerializedName("product_quantity")
    int product_quantity;
    /**
     * The chosen variant's text, read from property_name.
     */
    @SerializedName("property_name")
    String product_style;
    /**
     * These two have no accessors in this class; Gson sets them from keys of the same names, and
     * toString prints them.
     */
    String product_act_id;
    String is_join_act;

    @Override
    public String toString() {
        return "OrderProduct{" +
                "product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", product_thumbnails='" + product_thumbnails + '\'' +
                ", product_price=" + product_price +
                ", product_original_price=" + product_original_price +
                ", product_quantity=" + product_quantity +
                ", product_style='" + product_style + '\'' +
                ", product_act_id='" + product_act_id + '\'' +
                ", is_join_act='" + is_join_act + '\'' +
                '}';
    }

    /**
     * Leaves product_id, product_act_id and is_join_act null and product_original_price at 0.0, so
     * toString shows those as null and 0.0.
     */
    public OrderProduct(String product_name, float product_price, String product_thumbnails, String product_style, int product_quantity) {
        this.product_name = product_name;
        this.product_price = product_price;
        this.product_thumbnails = product_thumbnails;
        this.product_style = product_style;
        this.product_quantity = product_quantity;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_thumbnails() {
        return product_thumbnails;
    }

    public void setProduct_thumbnails(String product_thumbnails) {
        this.product_thumbnails = product_thumbnails;
    }

    public float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public float getProduct_original_price() {
        return product_original_price;
    }

    public void setProduct_original_price(float product_original_price) {
        this.product_original_price = product_original_price;
    }

    public int getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(int product_quantity) {
        this.product_quantity = product_quantity;
    }

    public String getProduct_style() {
        return product_style;
    }

    public void setProduct_style(String product_style) {
        this.product_style = product_style;
    }
}
