/*
 * Holds one product's data as parsed by Gson, plus the order state the app sets afterwards (chosen
 * property, quantity, price totals, order outcome), and carries it between Android components as a
 * Parcelable. Gson fills the annotated fields from the server keys. The setters fill the order
 * state, which nothing in this class computes. The Parcel constructor rebuilds an instance by
 * reading values in exactly the order writeToParcel writes them, so those two methods must always
 * change together.
 */
package com.my.hexin.o2.s.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnderGroupGoods implements Parcelable {
    @SerializedName("product_id")
    String product_id;
    @SerializedName("product_name")
    String product_name;
    @SerializedName("price")
    float price;
    @SerializedName("discount_price")
    float discount_price;
    /**
     * The JSON key is "product_act_flag", not the field's own name, so a rename here must keep the
     * annotation.
     */
    @SerializedName("product_act_flag")
    String is_entered_activity;
    String mall_activity_id;
    String mall_activity_text;
    String product_detail_url;
    @SerializedName("product_thumbnails")
    String product_thumbnails;
    @SerializedName("product_act_id")
    String product_act_id;
    /**
     * Null when the JSON has no "property" key; after a parcel round trip a null list comes back
     * as null, not as an empty list.
     */
    @SerializedName("property")
    List<Property> propertyList;
    /**
     * Starts false; only setOrderSuccess changes it.
     */
    boolean isOrderSuccess;
    String property_id;

    public String getProperty_id() {
        return property_id;
    }
    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public boolean isOrderSuccess() {
        return isOrderSuccess;
    }

    public void setOrderSuccess(boolean orderSuccess) {
        isOrderSuccess = orderSuccess;
    }

    public float getPriceForProperty() {
        return priceForProperty;
    }

    public void setPriceForProperty(float priceForProperty) {
        this.priceForProperty = priceForProperty;
    }

    /**
     * Along with quantity, selected_property and priceSum below, this is set only through its
     * setter; the class does no arithmetic on it.
     */
    float priceForProperty;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSelected_property() {
        return selected_property;
    }

    public void setSelected_property(String selected_property) {
        this.selected_property = selected_property;
    }

    public float getPriceSum() {
        return priceSum;
    }

    public void setPriceSum(float priceSum) {
        this.priceSum = priceSum;
    }

    int quantity;
    String selected_property;
    float priceSum;

    public List<Property> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<Property> propertyList) {
        this.propertyList = propertyList;
    }

    public UnderGroupGoods() {
    }

    public String getProduct_act_id() {
        return product_act_id;
    }

    public void setProduct_act_id(String product_act_id) {
        this.product_act_id = product_act_id;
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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public String getIs_entered_activity() {
        return is_entered_activity;
    }

    public void setIs_entered_activity(String is_entered_activity) {
        this.is_entered_activity = is_entered_activity;
    }

    public String getMall_activity_id() {
        return mall_activity_id;
    }

    public void setMall_activity_id(String mall_activity_id) {
        this.mall_activity_id = mall_activity_id;
    }

    public String getMall_activity_text() {
        return mall_activity_text;
    }

    public void setMall_activity_text(String mall_activity_text) {
        this.mall_activity_text = mall_activity_text;
    }

    public String getProduct_detail_url() {
        return product_detail_url;
    }

    public void setProduct_detail_url(String product_detail_url) {
        this.product_detail_url = product_detail_url;
    }

    public String getProduct_thumbnails() {
        return product_thumbnails;
    }

    public void setProduct_thumbnails(String product_thumbnails) {
        this.product_thumbnails = product_thumbnails;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }
    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it simply calls the Parcel
     * constructor.
     */
    public static final Creator<UnderGroupGoods> CREATOR = new Creator<UnderGroupGoods>() {
        public UnderGroupGoods createFromParcel(Parcel in) {
            return new UnderGroupGoods(in);
        }

        public UnderGroupGoods[] newArray(int size) {
            return new UnderGroupGoods[size];
        }
    };
    /**
     * Each read must line up with the write at the same position in writeToParcel. Adding a field
     * in one method only shifts every later value, for example turning quantity's int into the
     * bytes of a string.
     */
    public UnderGroupGoods(Parcel in) {
        product_id = in.readString();
        product_name = in.readString();
        price = in.readFloat();
        discount_price = in.readFloat();
        is_entered_activity = in.readString();
        mall_activity_id = in.readString();
        mall_activity_text = in.readString();
        product_detail_url = in.readString();
        product_thumbnails = in.readString();
        product_act_id = in.readString();
        // The class loader is passed so the Parcel can rebuild the Property elements that
        // writeList stored. Without it, reading the list may fail to resolve Property.
        propertyList = in.readArrayList(Property.class.getClassLoader());
        quantity = in.readInt();
        selected_property = in.readString();
        priceSum = in.readFloat();
        priceForProperty = in.readFloat();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(product_id);
        out.writeString(product_name);
        out.writeFloat(price);
        out.writeFloat(discount_price);
        out.writeString(is_entered_activity);
        out.writeString(mall_activity_id);
        out.writeString(mall_activity_text);
        out.writeString(product_detail_url);
        out.writeString(product_thumbnails);
        out.writeString(product_act_id);
        // writeList records the list's length and then each element; a null list is stored as
        // length -1.
        out.writeList(propertyList);
        out.writeInt(quantity);
        out.writeString(selected_property);
        out.writeFloat(priceSum);
        out.writeFloat(priceForProperty);
    }
}
