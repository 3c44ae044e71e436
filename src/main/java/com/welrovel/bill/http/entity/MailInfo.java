package com.welrovel.bill.http.entity;

public class MailInfo {
}
