/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.welrovel.bill.utils;

public final class UtilityHolder {
}
