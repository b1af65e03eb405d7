/*
 * Receives Getui push SDK callbacks as an intent service and only writes them to the Android log.
 * The callbacks cover the service process id, the client id, online state, command results,
 * pass-through messages, and notifications that arrive or are clicked. Each handler reads what it
 * needs from its message and logs it under one tag. No state is kept between calls and nothing is
 * returned to the SDK.
 */
package com.solvetix.clear.people.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GTqDealService extends GTIntentService {

    /**
     * All log lines from this service use this tag, so filtering on it shows every callback.
     */
    public static final String TAG = "GTDealService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // Log.e writes at error priority, so these lines show even when the log is filtered to
        // errors.
        Log.e(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> clientid = " + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        // A pass-through message has no title or content here, so only the routing ids and the
        // package are logged.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // The fields are joined with newlines, so each record spans several lines in the log.
        Log.e(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e(TAG, "onReceiveCommandResult -> " + cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

        // Notifications carry the same ids as pass-through messages, plus the title and content
        // read below.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        String title = msg.getTitle();
        String content = msg.getContent();

        Log.e(TAG, "onNotificationMessageArrived -> "+"appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // Reads the same fields as the arrival callback, so a clicked notification logs just like
        // an arrived one.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        String title = msg.getTitle();
        String content = msg.getContent();

        Log.e(TAG, "onNotificationMessageClicked -> "+"appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }
}
