// Stand-in for Getui's GTTransmitMessage (com.igexin.sdk.message, not served): a pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {

    public GTTransmitMessage(String appid, String taskId, String messageId, String pkgName, String clientId) {
        super(appid, taskId, messageId, pkgName, clientId);
    }
}
