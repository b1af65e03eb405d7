// Stand-in for the news SDK's DPWidgetNewsParams (com.bytedance.sdk.dp, not served): the listeners a news widget reports to.
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {

    IDPNewsListener listener;

    private DPWidgetNewsParams() {
    }

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        this.listener = listener;
        return this;
    }

    public DPWidgetNewsParams adListener(IDPAdListener adListener) {
        return this;
    }
}
