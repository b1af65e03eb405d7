// Stand-in for the news SDK's IDPNativeData (com.bytedance.sdk.dp, not served): one news item.
package com.bytedance.sdk.dp;

public interface IDPNativeData {

    long getGroupId();

    boolean isLike();

    boolean isFavor();
}
