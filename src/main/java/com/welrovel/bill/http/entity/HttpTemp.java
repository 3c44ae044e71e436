package com.welrovel.bill.http.entity;

public class HttpTemp {
}
