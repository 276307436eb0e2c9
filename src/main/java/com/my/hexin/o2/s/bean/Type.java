/*
 * A product group read from JSON; Gson maps group_id to typeCode and group_name to typeName.
 */
package com.my.hexin.o2.s.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商品分组（类别）
 */
public class Type {
    @SerializedName("group_id")
    String typeCode;
    @SerializedName("group_name")
    String typeName;

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }
}
