// Stand-in for Getui's message base class (com.igexin.sdk.message, not served): the fields every push message carries.
package com.igexin.sdk.message;

public class GTPushMessage {

    private String appid;
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;

    public GTPushMessage(String appid, String taskId, String messageId, String pkgName, String clientId) {
        this.appid = appid;
        this.taskId = taskId;
        this.messageId = messageId;
        this.pkgName = pkgName;
        this.clientId = clientId;
    }

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
