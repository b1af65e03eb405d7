/*
 * Sets Glide's default request options once for the app. Low-RAM devices prefer RGB_565 decoding
 * and other devices prefer ARGB_8888. Hardware bitmaps are disallowed in both cases, and parsing
 * of manifest modules is turned off.
 */
package com.solvetix.clear.people.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context

import com.bumptech.glide.load.DecodeFormat

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class MyqGlideModule : AppGlideModule() {

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        // RGB_565 takes 2 bytes per pixel and ARGB_8888 takes 4, so a 1000x1000 image needs about
        // 2 MB instead of 4 MB.
        if ((context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice) {
            requestOptions.swap(DecodeFormat.PREFER_RGB_565, builder)
        } else {
            requestOptions.swap(DecodeFormat.PREFER_ARGB_8888, builder)
        }
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.swap(format: DecodeFormat, builder: GlideBuilder) {
         // The return values of these calls are discarded, which is why CheckResult is suppressed.
         format(format)
         disallowHardwareConfig()
        // Install these options as the builder's default request options
        builder.setDefaultRequestOptions(this)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
