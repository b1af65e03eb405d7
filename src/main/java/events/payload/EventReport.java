/*
 * Bundles one report for a JSON payload: app details, device details, the list of events, a
 * request id and a flag serialized as is_app. The constructor requires every reference argument to
 * be non-null, and hashCode relies on that when it hashes them without guards. equals and hashCode
 * both cover all five fields.
 */
package events.payload;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EventReport {
    @SerializedName("app_info")
    public final AppInfo appInfo;
    @SerializedName("device_info")
    public final DeviceInfo deviceInfo;
    @SerializedName("events_info")
    public final List<EventInfo> eventsInfo;
    @SerializedName("is_app")
    public final boolean isApp;
    @SerializedName("request_id")
    public final String requestId;

    public EventReport(AppInfo mAppInfo, DeviceInfo mDeviceInfo, List<EventInfo> mEventsInfo, boolean mISApp, String mRequestID) {
        super();
        Intrinsics.checkNotNullParameter(mAppInfo, "mAppInfo");
        Intrinsics.checkNotNullParameter(mDeviceInfo, "mDeviceInfo");
        Intrinsics.checkNotNullParameter(mEventsInfo, "mEventsInfo");
        Intrinsics.checkNotNullParameter(mRequestID, "mRequestID");
        this.appInfo = mAppInfo;
        this.deviceInfo = mDeviceInfo;
        // The list is stored as passed, so later changes the caller makes to it show up in this
        // report and in its hash.
        this.eventsInfo = mEventsInfo;
        this.isApp = mISApp;
        this.requestId = mRequestID;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EventReport)) {
            return false;
        }
        EventReport that = (EventReport) other;
        if (!Intrinsics.areEqual(this.appInfo, that.appInfo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceInfo, that.deviceInfo)) {
            return false;
        }
        // List equality compares elements pairwise in order, so the same events in a different
        // order make the reports unequal.
        if (!Intrinsics.areEqual(this.eventsInfo, that.eventsInfo)) {
            return false;
        }
        if (this.isApp != that.isApp) {
            return false;
        }
        if (!Intrinsics.areEqual(this.requestId, that.requestId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The boolean contributes 1 for true and 0 for false. For example, two reports that differ
        // only in isApp get hashes that differ by 31.
        int result = ((this.appInfo.hashCode() * 31 + this.deviceInfo.hashCode()) * 31 + this.eventsInfo.hashCode()) * 31 + (this.isApp ? 1 : 0);
        return result * 31 + this.requestId.hashCode();
    }

    @Override
    public String toString() {
        // The printed name is Events rather than the class name, so searches in logs should use
        // that prefix.
        return "Events(mAppInfo=" + this.appInfo + ", mDeviceInfo=" + this.deviceInfo + ", mEventsInfo=" + this.eventsInfo + ", mISApp=" + this.isApp + ", mRequestID=" + this.requestId + ')';
    }
}
