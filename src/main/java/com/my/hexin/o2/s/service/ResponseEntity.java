/*
 * Reply envelope whose result is a single object of type T.
 */
package com.my.hexin.o2.s.service;

/**
 * 服务器返回的数据：code "1"成功，"0"失败，"3"token失效
 */
public class ResponseEntity<T> {
    public String code;
    public String message;
    public T result;
}
