/*
 * Holds a product's id, barcode, thumbnail, name, price, count, discount and size, all as strings.
 * An object can start empty and be filled through setters, or the five-argument constructor sets
 * name, price, count, discount and size. With no SerializedName annotations, any Gson mapping uses
 * the field names as keys.
 */
package com.my.hexin.o2.s.bean;

public class Product {
    String product_id;
    String product_barcode;
    String product_thumbnails;
    String product_name;
    /**
     * Price, count and discount stay unparsed strings; doing arithmetic on them requires parsing,
     * which fails on null or non-numeric text.
     */
    String product_price;
    String product_num;
    String product_discount;
    String product_size;

    public Product() {
    }

    public String getProduct_discount() {
        return product_discount;
    }

    public void setProduct_discount(String product_discount) {
        this.product_discount = product_discount;
    }

    /**
     * Leaves id, barcode and thumbnails null until their setters run.
     */
    public Product(String product_name, String product_price, String product_num, String product_discount, String product_size) {
        this.product_name = product_name;
        this.product_price = product_price;
        this.product_num = product_num;
        this.product_discount = product_discount;
        this.product_size = product_size;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public void setProduct_barcode(String product_barcode) {
        this.product_barcode = product_barcode;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setProduct_thumbnails(String product_thumbnails) {
        this.product_thumbnails = product_thumbnails;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_barcode() {
        return product_barcode;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_thumbnails() {
        return product_thumbnails;
    }

    public String getProduct_name() {
        return product_name;
    }
}
