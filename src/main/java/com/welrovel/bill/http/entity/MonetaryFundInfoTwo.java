/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.welrovel.bill.http.entity;

public class MonetaryFundInfoTwo {
}
