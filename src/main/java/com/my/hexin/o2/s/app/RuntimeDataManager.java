/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.my.hexin.o2.s.app;

public class RuntimeDataManager {
}
