/*
 * Wraps a monthly order total string and the list of MonthOrder records behind it. Gson binds
 * these to month_order_sum and month_orders, and the class is Java-serializable under its own
 * fixed version id.
 */
package com.my.hexin.o2.s.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SalesOrder implements Serializable{
    @SerializedName("month_order_sum")
    String month_order_sum;
    @SerializedName("month_orders")
    List<MonthOrder> month_orders;
    /**
     * Changing this id stops SalesOrder data written under the old value from deserializing; the
     * nested MonthOrder list is serialized along with it.
     */
    private static final long serialVersionUID=2L;

    @Override
    public String toString() {
        // String concatenation prints a null month_orders as "null" without throwing.
        return "SalesOrder{" +
                "month_order_sum='" + month_order_sum + '\'' +
                ", month_orders=" + month_orders +
                '}';
    }

    public String getMonth_order_sum() {
        return month_order_sum;
    }

    public void setMonth_order_sum(String month_order_sum) {
        this.month_order_sum = month_order_sum;
    }

    public List<MonthOrder> getMonth_orders() {
        return month_orders;
    }

    public void setMonth_orders(List<MonthOrder> month_orders) {
        this.month_orders = month_orders;
    }
}
