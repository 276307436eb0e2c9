/*
 * Represents one store business-flow order, filled either by Gson from JSON whose keys often
 * differ from the field names, or by a nine-argument constructor. Alongside the string amounts and
 * the OrderProduct list, it keeps a boolean isConfirm that setOrder_status derives from
 * order_status: "0" means not confirmed and any other value means confirmed. The constructor
 * routes the status through that setter. Gson's reflective binding, however, sets fields directly
 * without calling setters, so a parsed order's isConfirm follows order_status only after
 * setOrder_status is called.
 */
package com.my.hexin.o2.s.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable{
    /*
    门店经营流水订单
     */
    @SerializedName("order_id")
    String order_id;
    /**
     * Unannotated, so it reads a key named order_number, unlike MonthOrder, which takes it from
     * order_native_num.
     */
    String order_number;
    /**
     * The user id comes from user_id, not from a key named order_user_id.
     */
    @SerializedName("user_id")
    String order_user_id;
    @SerializedName("user_name")
    String order_user_name;
    @SerializedName("order_time")
    String order_time;

    String order_mall_activity_id;
    @SerializedName("mall_act_context")
    String order_mall_activity_text;
    String order_activity_discount;//该订单参与的商场活动有无多折扣
    @SerializedName("order_original_sum")
    String order_original_sum;//该订单未打折前
    @SerializedName("order_actual_sum")
    String order_sum;//该订单打折后也即顾客实际付费
    @SerializedName("order_discount")
    String order_discount_sum;//顾客购物获得的优惠折扣
    @SerializedName("order_adjusted_discount")
    private String order_adjusted_discount;

    /**
     * Read from order_should_pay; the constructor leaves it null and toString omits it.
     */
    @SerializedName("order_should_pay")
    String order_should_pay;

    String order_saler_adjusted_sum;
    @SerializedName("order_status")
    String order_status;
    /**
     * Separate from payment_way below: getOrder_payment_way reads this field, bound to
     * order_payment_way, while getPayment_way reads payment_way.
     */
    String order_payment_way;
    @SerializedName("user_tel")
    String user_tel;

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getOrder_adjusted_discount() {
        return order_adjusted_discount;
    }

    public void setOrder_adjusted_discount(String order_adjusted_discount) {
        this.order_adjusted_discount = order_adjusted_discount;
    }

    public String getOrder_should_pay() {
        return order_should_pay;
    }

    public void setOrder_should_pay(String order_should_pay) {
        this.order_should_pay = order_should_pay;
    }

    public String getPayment_way() {
        return payment_way;
    }

    public void setPayment_way(String payment_way) {
        this.payment_way = payment_way;
    }

    @SerializedName("payment_way")
    String payment_way;

    /**
     * A different field from user_tel, which is bound to the key user_tel; nothing here copies one
     * into the other, and toString prints only this one.
     */
    String order_user_tel;
    String mall_id;
    String mall_name;
    String store_id;
    String store_name;
    /**
     * The product count string comes from order_products_sum, not from the length of product_list.
     */
    @SerializedName("order_products_sum")
    String order_total_products;
    /**
     * Gson builds each OrderProduct from the order_products array; a missing key leaves the list
     * null rather than empty.
     */
    @SerializedName("order_products")
    List<OrderProduct> product_list;



    /**
     * Derived by setOrder_status and overridable by setConfirm; toString leaves it out.
     */
    private boolean isConfirm;

    /**
     * Sets order_status through setOrder_status, so isConfirm follows it; order_number and the
     * other amounts stay null.
     */
    public Order(String order_id, String order_user_id, String order_user_name, String order_time, String order_mall_activity_text, String order_sum, String order_status, String order_saler_adjusted_sum, List<OrderProduct> product_list) {
        this.order_id = order_id;
        this.order_user_id = order_user_id;
        this.order_user_name = order_user_name;
        this.order_time = order_time;
        this.order_mall_activity_text = order_mall_activity_text;
        this.order_sum = order_sum;
        // Routed through the setter so isConfirm is set as well: status "0" leaves it false, while
        // "1", "2" or null make it true.
        setOrder_status(order_status);
        this.order_saler_adjusted_sum = order_saler_adjusted_sum;
        this.product_list = product_list;
    }

    /**
     * Omits order_adjusted_discount, order_should_pay, payment_way, user_tel and isConfirm, and
     * prints many values without quotes.
     */
    @Override
    public String toString() {
        return "Order{" +
                "order_id='" + order_id + '\'' +
                ", order_number='" + order_number + '\'' +
                ", order_user_id='" + order_user_id + '\'' +
                ", order_user_name='" + order_user_name + '\'' +
                ", order_time=" + order_time +
                ", order_mall_activity_id=" + order_mall_activity_id +
                ", order_mall_activity_text='" + order_mall_activity_text + '\'' +
                ", order_activity_discount=" + order_activity_discount +
                ", order_original_sum=" + order_original_sum +
                ", order_sum=" + order_sum +
                ", order_discount_sum=" + order_discount_sum +
                ", order_saler_adjusted_sum=" + order_saler_adjusted_sum +
                ", order_status=" + order_status +
                ", order_payment_way=" + order_payment_way +
                ", order_user_tel='" + order_user_tel + '\'' +
                ", mall_id=" + mall_id +
                ", mall_name='" + mall_name + '\'' +
                ", store_id=" + store_id +
                ", store_name='" + store_name + '\'' +
                ", order_total_products=" + order_total_products +
                ", product_list=" + product_list +
                '}';
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrder_user_id() {
        return order_user_id;
    }

    public void setOrder_user_id(String order_user_id) {
        this.order_user_id = order_user_id;
    }

    public String getOrder_user_name() {
        return order_user_name;
    }

    public void setOrder_user_name(String order_user_name) {
        this.order_user_name = order_user_name;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_mall_activity_id() {
        return order_mall_activity_id;
    }

    public void setOrder_mall_activity_id(String order_mall_activity_id) {
        this.order_mall_activity_id = order_mall_activity_id;
    }

    public String getOrder_mall_activity_text() {
        return order_mall_activity_text;
    }

    public void setOrder_mall_activity_text(String order_mall_activity_text) {
        this.order_mall_activity_text = order_mall_activity_text;
    }

    public String getOrder_activity_discount() {
        return order_activity_discount;
    }

    public void setOrder_activity_discount(String order_activity_discount) {
        this.order_activity_discount = order_activity_discount;
    }

    public String getOrder_original_sum() {
        return order_original_sum;
    }

    public void setOrder_original_sum(String order_original_sum) {
        this.order_original_sum = order_original_sum;
    }

    public String getOrder_sum() {
        return order_sum;
    }

    public void setOrder_sum(String order_sum) {
        this.order_sum = order_sum;
    }

    public String getOrder_discount_sum() {
        return order_discount_sum;
    }

    public void setOrder_discount_sum(String order_discount_sum) {
        this.order_discount_sum = order_discount_sum;
    }

    public String getOrder_saler_adjusted_sum() {
        return order_saler_adjusted_sum;
    }

    public void setOrder_saler_adjusted_sum(String order_saler_adjusted_sum) {
        this.order_saler_adjusted_sum = order_saler_adjusted_sum;
    }

    public String getOrder_status() {
        return order_status;
    }

    /**
     * Only the exact text "0" clears isConfirm. "0".equalsIgnoreCase(null) is false, so a null
     * status counts as confirmed, and so do " 0" and "00".
     */
    public void setOrder_status(String order_status) {
        this.order_status = order_status;
        if ("0".equalsIgnoreCase(order_status)) {
            isConfirm=false;
        } else {
            isConfirm=true;
        }
    }

    public String getOrder_payment_way() {
        return order_payment_way;
    }

    public void setOrder_payment_way(String order_payment_way) {
        this.order_payment_way = order_payment_way;
    }

    public String getOrder_user_tel() {
        return order_user_tel;
    }

    public void setOrder_user_tel(String order_user_tel) {
        this.order_user_tel = order_user_tel;
    }

    public String getMall_id() {
        return mall_id;
    }

    public void setMall_id(String mall_id) {
        this.mall_id = mall_id;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getOrder_total_products() {
        return order_total_products;
    }

    public void setOrder_total_products(String order_total_products) {
        this.order_total_products = order_total_products;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this order.
     */
    public List<OrderProduct> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<OrderProduct> product_list) {
        this.product_list = product_list;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    /**
     * Overrides the flag directly; the next setOrder_status call replaces it with the value
     * derived from the status.
     */
    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }
}
