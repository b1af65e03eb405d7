// Stand-in for the news SDK's holder (com.bytedance.sdk.dp, not served): the one instance NewsqFragment checks for.
package com.bytedance.sdk.dp;

public final class SdkHolder {

    private static final SdkHolder INSTANCE = new SdkHolder();

    private SdkHolder() {
    }

    public static SdkHolder getInstance() {
        return INSTANCE;
    }
}
