// Stand-in for the news SDK's entry point DPSdk (com.bytedance.sdk.dp, not served): makes the news tabs widget.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public class DPSdk {

    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory() {
        @Override
        public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
            final DPNewsFragment fragment = new DPNewsFragment();
            fragment.params = params;
            return new IDPWidget() {
                @Override
                public Fragment getFragment() {
                    return fragment;
                }
            };
        }
    };

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
