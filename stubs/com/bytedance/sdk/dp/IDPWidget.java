// Stand-in for the news SDK's IDPWidget (com.bytedance.sdk.dp, not served): a widget shown through its fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {

    Fragment getFragment();
}
