/*
 * Pairs a product id with its barcode. It is filled through setters and sent in ScanParams' lists.
 */
package com.my.hexin.o2.s.bean;

/**
 * 商品与其条码
 */
public class BarCode {
    String product_barcode;
    String product_id;

    public void setProduct_barcode(String product_barcode) {
        this.product_barcode = product_barcode;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
