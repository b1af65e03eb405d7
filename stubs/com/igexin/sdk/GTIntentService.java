// Stand-in for Getui's GTIntentService (com.igexin.sdk, not served): turns a start intent into the matching callback.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * The intent's extra "action" picks the callback: "pid" (int "pid"), "clientid" ("clientid"),
 * "message", "arrived", "clicked" (strings "appid", "taskid", "messageid", "pkg", "clientid", and
 * "title", "content" for notifications), "online" (boolean "online"), "command" (int "cmd_action").
 * Callbacks run on the main thread; the service then stops.
 */
public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void dispatch(Intent intent) {
        String action = intent.getStringExtra("action");
        String appid = intent.getStringExtra("appid");
        String taskId = intent.getStringExtra("taskid");
        String messageId = intent.getStringExtra("messageid");
        String pkg = intent.getStringExtra("pkg");
        String clientId = intent.getStringExtra("clientid");
        if ("pid".equals(action)) {
            onReceiveServicePid(this, intent.getIntExtra("pid", 0));
        } else if ("clientid".equals(action)) {
            onReceiveClientId(this, clientId);
        } else if ("message".equals(action)) {
            onReceiveMessageData(this, new GTTransmitMessage(appid, taskId, messageId, pkg, clientId));
        } else if ("online".equals(action)) {
            onReceiveOnlineState(this, intent.getBooleanExtra("online", false));
        } else if ("command".equals(action)) {
            onReceiveCommandResult(this, new GTCmdMessage(appid, taskId, messageId, pkg, clientId,
                    intent.getIntExtra("cmd_action", 0)));
        } else if ("arrived".equals(action) || "clicked".equals(action)) {
            GTNotificationMessage msg = new GTNotificationMessage(appid, taskId, messageId, pkg, clientId,
                    intent.getStringExtra("title"), intent.getStringExtra("content"));
            if ("arrived".equals(action)) {
                onNotificationMessageArrived(this, msg);
            } else {
                onNotificationMessageClicked(this, msg);
            }
        }
    }
}
