/*
 * Registers an empty AppGlideModule so Glide's annotation processor generates the app's GlideApp
 * entry point.
 */
package com.welrovel.bill.utils;

@com.bumptech.glide.annotation.GlideModule
public class LAIRGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
