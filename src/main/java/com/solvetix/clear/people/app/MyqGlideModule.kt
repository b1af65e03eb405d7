package com.solvetix.clear.people.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context

import com.bumptech.glide.load.DecodeFormat

import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7ac8u7229.u8836u9c45u9f15.u7c72u8836u9c45u77e1
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7ac8u7229.u8836u9c45u9f15.u8c9cu9b1au9dd9.u8836u9c45u9f15
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7ac8u7229.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7ac8u7229.u8836u9c45u9f15.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u9f98u9c45u7c72u7cf4u8c9cu9c45_2

import u9f98u9c45u7c72u7cf4u8c9cu9c45.u9c45u7229u9f15u98b1u9b1au9f15.u7ac8u77e1u8836u9b1au9c45

class MyqGlideModule : u8836u9c45u9f15() {

    /**
     * The returned option objects are discarded, so the CheckResult warning is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2) {
        val requestOptions = u9f98u9c45u7c72u7cf4u8c9cu9c45_2()
        // Low-RAM devices decode with RGB_565, 2 bytes per pixel against 4: a 1080×1920 image
        // takes about 4.1 MB instead of 8.3 MB.
        if ((context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice) {
            requestOptions.swap(DecodeFormat.PREFER_RGB_565, builder)
        } else {
            requestOptions.swap(DecodeFormat.PREFER_ARGB_8888, builder)
        }
    }

    @SuppressLint("CheckResult")
    fun u9f98u9c45u7c72u7cf4u8c9cu9c45_2.swap(format: DecodeFormat, builder: u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2) {
         format(format)
         // Hardware bitmaps are ruled out on every device.
         disallowHardwareConfig()
        // Install these options as the builder's default request options
        val optionsFactory = u7c72u8836u9c45u77e1(builder, this)
        u7ac8u77e1u8836u9b1au9c45.貜矡颱(optionsFactory, "Argument must not be null")
        builder.爩颱 = optionsFactory
    }

    /**
     * Glide does not scan AndroidManifest for module declarations.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
