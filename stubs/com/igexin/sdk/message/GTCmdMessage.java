// Stand-in for Getui's GTCmdMessage (com.igexin.sdk.message, not served): the result of a command; GTqDealService logs its text.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {

    private int action;

    public GTCmdMessage(String appid, String taskId, String messageId, String pkgName, String clientId, int action) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.action = action;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + ", appid=" + getAppid() + ", clientId=" + getClientId() + "}";
    }
}
