/*
 * Declares one method, a, which takes a T and returns nothing.
 */
package com.vladsch.flexmark.util;

public interface u_2<T> {
    void a(T t);
}
