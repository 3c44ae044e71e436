/*
 * Final class with no members; it declares no constants or behavior.
 */
package com.welrovel.bill.manager;

public final class ManagerConstants {
}
