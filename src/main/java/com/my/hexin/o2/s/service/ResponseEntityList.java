/*
 * Reply envelope whose result is a list of T objects.
 */
package com.my.hexin.o2.s.service;

import java.util.List;

/**
 * 服务器返回的列表数据：code "1"成功，"0"失败，"3"token失效
 */
public class ResponseEntityList<T> {
    public String code;
    public String message;
    public List<T> result;
}
