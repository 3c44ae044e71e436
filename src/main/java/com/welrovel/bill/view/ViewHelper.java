/*
 * An empty final class that declares no members.
 */
package com.welrovel.bill.view;

public final class ViewHelper {

}
