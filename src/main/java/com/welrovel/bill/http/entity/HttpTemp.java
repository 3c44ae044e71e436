package com.welrovel.bill.http.entity;

/**
 * VIP details of a user; nothing in the app reads its fields.
 */
public class HttpTemp {
}
