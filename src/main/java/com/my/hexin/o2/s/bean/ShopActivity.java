/*
 * Links a store's id, name and mall id to its activity status: an is_join_act string, a store
 * activity id and an embedded MallActivity. No SerializedName annotations are used, so under
 * Gson's default naming the JSON keys equal the field names, and mall_activity parses as a nested
 * MallActivity object.
 */
package com.my.hexin.o2.s.bean;

public class ShopActivity {
	String store_id;
	String store_name;
	String mall_id;
	String is_join_act;
	String store_act_id;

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

	public String getMall_id() {
		return mall_id;
	}

	public void setMall_id(String mall_id) {
		this.mall_id = mall_id;
	}

	public String getIs_join_act() {
		return is_join_act;
	}

	public void setIs_join_act(String is_join_act) {
		this.is_join_act = is_join_act;
	}

	public String getStore_act_id() {
		return store_act_id;
	}

	public void setStore_act_id(String store_act_id) {
		this.store_act_id = store_act_id;
	}

	public MallActivity getMall_activity() {
		return mall_activity;
	}

	public void setMall_activity(MallActivity mall_activity) {
		this.mall_activity = mall_activity;
	}

	/**
	 * getMall_activity returns this same object, so changes made through it reach this
	 * ShopActivity.
	 */
	MallActivity mall_activity;
}
