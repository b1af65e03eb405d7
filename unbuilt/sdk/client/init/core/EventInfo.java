/*
 * Holds one tracked event: token, session, region, creation time in seconds, a label, string
 * properties, a sequence number and a retry count. Both constructors fill retryCount from the
 * current application context and leave it at 0 on failure.
 */
package sdk.client.init.core;

import com.cyroza.modules.lib_ctxmgr.ApplicationContextManager;

import java.util.Map;

import app.json.stream.StringUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 事件信息
 *
 */
public final class EventInfo {

    public String token = "";

    /**
     * sessionID
     */
    public String sessionId = "";

    /**
     * 所在国家/地区
     */
    public String region = "";

    /**
     * 创建时间(秒)
     */
    public long startTime = System.currentTimeMillis() / 1000;

    /**
     * 事件标识
     */
    public String label;

    /**
     * 属性对
     */
    public Map<String, String> properties;

    /**
     * 由当前上下文计算得出, 失败时为0
     */
    public int retryCount = 0;

    public long sequence;

    public EventInfo() {
        try {
            // Any exception from the context lookup or the count is swallowed, so retryCount stays
            // at its initializer value of 0.
            retryCount = StringUtils.getRetryCount(ApplicationContextManager.getInstance().currentContext());
        } catch (Exception ignored) {

        }
    }

    /**
     * The marker argument is ignored; this constructor behaves exactly like the no-argument one.
     */
    public EventInfo(DefaultConstructorMarker marker) {
        try {
            retryCount = StringUtils.getRetryCount(ApplicationContextManager.getInstance().currentContext());
        } catch (Exception e) {

        }
    }
}
