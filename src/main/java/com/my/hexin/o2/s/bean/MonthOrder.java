/*
 * Models one order in a monthly sales list, filled by Gson from JSON where several keys differ
 * from the field names, such as order_native_num into order_number and order_actual_sum into
 * order_sum. Every value except the product list is a string, so amounts and counts arrive
 * unparsed and stay null when their key is absent. SalesOrder keeps a list of these, and the class
 * is Java-serializable under a fixed version id.
 */
package com.my.hexin.o2.s.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MonthOrder implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes MonthOrder data written under
     * the old value fail to deserialize.
     */
    private static final long serialVersionUID=1L;
    /**
     * Fields without SerializedName, such as this one, are matched under Gson's default naming to
     * JSON keys equal to their names.
     */
    String order_id;
    /**
     * Read from order_native_num, whereas Order takes order_number from a key of that same name.
     */
    @SerializedName("order_native_num")
    String order_number;

    public String getOrder_adjusted_discount() {
        return order_adjusted_discount;
    }

    public void setOrder_adjusted_discount(String order_adjusted_discount) {
        this.order_adjusted_discount = order_adjusted_discount;
    }

    String order_user_id;
    /**
     * The user name comes from user_name, the same key Order uses for its user name.
     */
    @SerializedName("user_name")
    String order_user_name;
    @SerializedName("order_time")
    String order_time;
    String order_mall_activity_id;
    @SerializedName("mall_act_context")
    String order_mall_activity_text;
    @SerializedName("order_adjusted_discount")
    String order_adjusted_discount;
    /**
     * The amount actually paid lands in order_sum, while the pre-discount total keeps its own key
     * in order_original_sum.
     */
    @SerializedName("order_actual_sum")
    String order_sum;
    @SerializedName("order_original_sum")
    String order_original_sum;
    /**
     * The discount total is read from the shorter key order_discount.
     */
    @SerializedName("order_discount")
    String order_discount_sum;
    String order_saler_adjusted_sum;

    String order_total_products;
    String order_status;
    String order_user_tel;
    String mall_id;
    String mall_name;
    String store_id;
    String store_name;
    /**
     * Gson builds each MonthOrderProduct from the order_products array; a missing key leaves the
     * list null rather than empty.
     */
    @SerializedName("order_products")
    List<MonthOrderProduct> product_list;

    /**
     * Prints every instance field except order_adjusted_discount, with the string values wrapped
     * in single quotes.
     */
    @Override
    public String toString() {
        // String concatenation prints a null product_list as "null" without throwing.
        return "MonthOrder{" +
                "order_id='" + order_id + '\'' +
                ", order_number='" + order_number + '\'' +
                ", order_user_id='" + order_user_id + '\'' +
                ", order_user_name='" + order_user_name + '\'' +
                ", order_time='" + order_time + '\'' +
                ", order_mall_activity_id='" + order_mall_activity_id + '\'' +
                ", order_mall_activity_text='" + order_mall_activity_text + '\'' +
                ", order_sum='" + order_sum + '\'' +
                ", order_original_sum='" + order_original_sum + '\'' +
                ", order_discount_sum='" + order_discount_sum + '\'' +
                ", order_saler_adjusted_sum='" + order_saler_adjusted_sum + '\'' +
                ", order_total_products='" + order_total_products + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_user_tel='" + order_user_tel + '\'' +
                ", mall_id='" + mall_id + '\'' +
                ", mall_name='" + mall_name + '\'' +
                ", store_id='" + store_id + '\'' +
                ", store_name='" + store_name + '\'' +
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

    public String getOrder_sum() {
        return order_sum;
    }

    public void setOrder_sum(String order_sum) {
        this.order_sum = order_sum;
    }

    public String getOrder_original_sum() {
        return order_original_sum;
    }

    public void setOrder_original_sum(String order_original_sum) {
        this.order_original_sum = order_original_sum;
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

    public String getOrder_total_products() {
        return order_total_products;
    }

    public void setOrder_total_products(String order_total_products) {
        this.order_total_products = order_total_products;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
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

    /**
     * Returns the stored list itself, so changes made by the caller show up in this order.
     */
    public List<MonthOrderProduct> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<MonthOrderProduct> product_list) {
        this.product_list = product_list;
    }
}
