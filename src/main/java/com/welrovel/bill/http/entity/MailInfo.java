package com.welrovel.bill.http.entity;

/**
 * The server's mail settings; nothing in the app reads its fields.
 */
public class MailInfo {
}
