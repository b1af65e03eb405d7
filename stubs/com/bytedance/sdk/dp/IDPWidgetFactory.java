// Stand-in for the news SDK's widget factory (com.bytedance.sdk.dp, not served).
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {

    IDPWidget createNewsTabs(DPWidgetNewsParams params);
}
