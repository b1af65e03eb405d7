// Stand-in for the news SDK's IDPAdListener (com.bytedance.sdk.dp, not served): the widget's ad events; the stand-in shows no ads.
package com.bytedance.sdk.dp;

import java.util.Map;

public interface IDPAdListener {

    void onDPAdRequest(Map map);

    void onDPAdRequestSuccess(Map map);

    void onDPAdRequestFail(int code, String msg, Map map);

    void onDPAdFillFail(Map map);

    void onDPAdShow(Map map);

    void onDPAdClicked(Map map);

    void onDPAdPlayStart(Map map);

    void onDPAdPlayPause(Map map);

    void onDPAdPlayContinue(Map map);

    void onDPAdPlayComplete(Map map);
}
