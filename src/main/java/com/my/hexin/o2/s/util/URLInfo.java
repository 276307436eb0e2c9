/*
 * Holds the server endpoint addresses, each built by appending a path to BASE_URL, plus a token
 * shared across the process. The getter and setter are instance methods, but they read and write
 * the one static field. Setting the token through any instance therefore changes it for every
 * reader.
 */
package com.my.hexin.o2.s.util;

public class URLInfo {

    /**
     * Every URL below is a compile-time constant built from this value, so callers inline the text
     * and must be recompiled when it changes.
     */
    public static final String BASE_URL = "http://203.0.113.1/o2sh/";
    /**
     * 登陆页面的url
     */
    public static final String LOGIN_URL = BASE_URL + "login/login";
    public static final String USER_UPLOADHEADER_URL = BASE_URL + "user/uploadheader";
    public static final String LOGIN_UPLOADPPUSHCLIENT_URL = BASE_URL + "login/uploadpushclient";
    public static final String STORE_SEARCH_URL = BASE_URL + "store/search";
    /**
     * 得到商品分组的url
     */
    public static final String STORE_GROUPS_URL = BASE_URL + "store/group";
    /**
     * 根据不同的group获取不同的商品list的url
     */
    public static final String STORE_STAREACTINFO_URL = BASE_URL + "store/storeactinfo";

    public static final String UPDATE_PSW_URL = BASE_URL + "user/updatepwd";

    public static final String SCAN_TYPES_URL = BASE_URL + "scan/types";
    /**
     * 获取扫描商品列表url
     */
    public static final String SCAN_PRODUCT_URL = BASE_URL + "scan/products";
    /**
     * 上传扫描商品列表url
     */
    public static final String SCAN_UPLOAD_URL = BASE_URL + "scan/upload";

    /**
     * 获取门店订单通知消息的url
     */
    public static final String ORDER_ORDER_URL = BASE_URL + "order/orders";

    public static final String GET_ORDER_STATUS_URL = BASE_URL + "order/getorderstatus";
    public static final String ORDER_CONFIRM_URL = BASE_URL + "order/confirm";
    public static final String ORDER_UPDATE_URL = BASE_URL + "order/update";
    public static final String ORDER_FINISH_URL = BASE_URL + "order/finish";
    public static final String ORDER_CANCEL_URL = BASE_URL + "order/cancel";

    public static final String ORDER_MAKE_URL = BASE_URL + "order/order";
    public static final String PRODUCT_PRODUCT_URL = BASE_URL + "product/product";

    /**
     * 获得销售详情url
     */
    public static final String SALES_DETAIL_URL = BASE_URL + "sales/detail";

    public static String user_token;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        // The parameter shadows the field, so the class-qualified name is needed to reach the
        // static user_token.
        URLInfo.user_token = user_token;
    }
}
