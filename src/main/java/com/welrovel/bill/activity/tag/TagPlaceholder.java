/*
 * Empty class with no fields or methods.
 */
package com.welrovel.bill.activity.tag;

public class TagPlaceholder {
}
