/*
 * Describes one recorded event for Gson serialization, with a required connection type, id and
 * timestamp plus an optional extra-info map and scene info. geoInfo is assigned null in the
 * constructor. equals, hashCode and toString each treat it as a fixed null instead of reading the
 * field.
 */
package events.payload;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class EventInfo {

    @SerializedName("connection_type")
    public final int connectionType;

    @SerializedName("event_id")
    public final String eventId;

    @SerializedName("extra_info")
    public final Map<String, String> extraInfo;

    @SerializedName("geo_info")
    public final GeoInfo geoInfo;

    @SerializedName("scene_info")
    public final SceneInfo sceneInfo;

    @SerializedName("time_stamp")
    public final long timeStamp;

    // Set bits in defaultsMask make the matching optional argument fall back to null.
    public EventInfo(int mConnectionType, String mEventID, Map mExtraInfo, SceneInfo mSceneInfo, long mTimeStamp, int defaultsMask) {
        // Only eventId is null-checked. Bit 4 drops extraInfo, bit 0x10 drops sceneInfo, and every
        // other bit is ignored, so a mask of 0x14 keeps just the connection type, id and
        // timestamp.
        Intrinsics.checkNotNullParameter(mEventID, "mEventID");
        Map extraInfoValue = (defaultsMask & 4) != 0 ? null : mExtraInfo;
        SceneInfo sceneInfoValue = (defaultsMask & 0x10) != 0 ? null : mSceneInfo;
        this.connectionType = mConnectionType;
        this.eventId = mEventID;
        this.extraInfo = extraInfoValue;
        this.geoInfo = null;
        this.sceneInfo = sceneInfoValue;
        this.timeStamp = mTimeStamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventInfo)) {
            return false;
        }
        EventInfo eventInfo = (EventInfo) obj;
        if (this.connectionType != eventInfo.connectionType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.eventId, eventInfo.eventId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extraInfo, eventInfo.extraInfo)) {
            return false;
        }
        // geoInfo is null in every instance, so this comparison always passes and equality rests
        // on the remaining five fields.
        if (!Intrinsics.areEqual((Object) null, (Object) null)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sceneInfo, eventInfo.sceneInfo)) {
            return false;
        }
        if (this.timeStamp != eventInfo.timeStamp) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = ((this.connectionType * 31) + this.eventId.hashCode()) * 31;
        Map<String, String> map = this.extraInfo;
        // The added 0 is geoInfo's share of the fold, since that field is null in every instance.
        // A null extraInfo or sceneInfo likewise adds 0.
        int hashCode2 = (((((hashCode + (map == null ? 0 : map.hashCode())) * 31) + 0) * 31) + (this.sceneInfo != null ? this.sceneInfo.hashCode() : 0)) * 31;
        // Long.hashCode XORs the upper and lower 32 bits of the timestamp, so a timeStamp of 5
        // adds 5.
        return hashCode2 + Long.hashCode(this.timeStamp);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventInfo(");
        sb.append("mConnectionType=").append(this.connectionType).append(", ");
        sb.append("mEventID=").append(this.eventId).append(", ");
        sb.append("mExtraInfo=").append(this.extraInfo).append(", ");
        sb.append("mGeoInfo=").append((Object) null).append(", ");
        sb.append("mSceneInfo=").append(this.sceneInfo).append(", ");
        sb.append("mTimeStamp=").append(this.timeStamp).append(')');
        return sb.toString();
    }
}
