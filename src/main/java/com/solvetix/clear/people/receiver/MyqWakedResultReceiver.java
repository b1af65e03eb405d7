/*
 * Passes the JPush wake callback to the base receiver, then calls XCM.INSTANCE.reqReportActivity
 * with "1".
 */
package com.solvetix.clear.people.receiver;

import cn.jpush.android.service.WakedResultReceiver;

import com.jljz.base.XCM;

public final class MyqWakedResultReceiver extends WakedResultReceiver {

    @Override
    public void onWake(int wakeType){
        // The base class runs first, so the report is made after the JPush receiver has done its
        // own handling.
        super.onWake(wakeType);
        XCM.INSTANCE.reqReportActivity("1");
    }
}
