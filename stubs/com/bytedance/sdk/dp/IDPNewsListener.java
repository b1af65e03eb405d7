// Stand-in for the news SDK's IDPNewsListener (com.bytedance.sdk.dp, not served): the widget's feed events.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPNewsListener {

    void onDPNewsLike(Map extra, IDPNativeData data);

    void onDPNewsFavor(Map extra, IDPNativeData data);

    void onDPRefreshFinish();

    void onDPRequestSuccess(List list);

    void onDPRequestStart(Map extra);

    void onDPRequestFail(int code, String msg, Map extra);

    void onDPVideoPlay(Map map);

    void onDPVideoPause(Map map);

    void onDPVideoContinue(Map map);

    void onDPVideoOver(Map map);

    void onDPNewsItemClick(Map map);

    void onDPNewsDetailEnter(Map map);

    void onDPNewsDetailExit(Map map);

    void onDPReportResult(boolean success, Map map);
}
