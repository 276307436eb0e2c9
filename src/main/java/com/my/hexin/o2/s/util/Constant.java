/*
 * Scan request parameter keys and values, plus two text encoding names.
 */
package com.my.hexin.o2.s.util;

public interface Constant {

    /**
     * 请求参数key
     */
    String REQUEST_SCAN_TYPE = "type";
    /**
     * 请求参数值
     */
    int REQUEST_SCAN_TYPE_COMMON = 0;
    int REQUEST_SCAN_TYPE_REGIST = 1;

    /**
     * 请求参数key
     */
    String REQUEST_SCAN_MODE = "ScanMode";
    /**
     * 请求参数值
     */
    int REQUEST_SCAN_MODE_QRCODE_MODE = 0x0200;
    int REQUEST_SCAN_MODE_BARCODE_MODE = 0x0100;
    /**
     * 0x0300 is 0x0100 | 0x0200, so the all-mode value sets both the barcode and QR code bits.
     */
    int REQUEST_SCAN_MODE_ALL_MODE = 0x0300;

    String ENCODING_UTF_8 = "UTF-8";
    String ENCODING_GBK = "GBK";

}
