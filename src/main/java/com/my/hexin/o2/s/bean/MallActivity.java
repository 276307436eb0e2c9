/*
 * Carries one mall activity's id, required value, discount value and display text, all as strings.
 * Gson binds each field to the JSON key of the same name, and plain getters and setters reach
 * them.
 */
package com.my.hexin.o2.s.bean;

import com.google.gson.annotations.SerializedName;

public class MallActivity {
    @SerializedName("activity_id")
    String activity_id;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getRequire_value() {
        return require_value;
    }

    public void setRequire_value(String require_value) {
        this.require_value = require_value;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    public String getActivity_text() {
        return activity_text;
    }

    public void setActivity_text(String activity_text) {
        this.activity_text = activity_text;
    }

    /**
     * Declared below the accessors, but Gson maps it by its SerializedName key, so where it sits
     * in the class makes no difference to parsing.
     */
    @SerializedName("require_value")
    String require_value;

    @SerializedName("discount_value")
    String discount_value;
    @SerializedName("activity_text")
    String activity_text;
}
