/*
 * Carries a set of device identifiers for Gson serialization; uuid is required and the other six
 * may be null. The constructor's bit mask lets a caller force any of the six optional identifiers
 * to null whatever argument was passed. equals, hashCode and toString treat those nulls as
 * ordinary values.
 */
package events.payload;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceIds {

    @SerializedName("aid")
    public final String aid;

    @SerializedName("android_id")
    public final String androidId;

    @SerializedName("idfa")
    public final String idfa;

    @SerializedName("imei")
    public final String imei;

    @SerializedName("mac")
    public final String mac;

    @SerializedName("oaid")
    public final String oaid;

    @SerializedName("uuid")
    public final String uuid;

    // Set bits in defaultsMask make the matching optional argument fall back to null.
    public DeviceIds(String mAid, String mAndroidID, String mIDFA, String mIMEI, String mMAC, String mOAID, String mUUID, int defaultsMask) {
        // uuid is the only argument checked, and no mask bit touches it, so every instance has a
        // non-null uuid. The other six fields may hold null either from the mask or from a null
        // argument.
        Intrinsics.checkNotNullParameter(mUUID, "mUUID");
        // Bit n of defaultsMask matches parameter position n: 1 is aid, 2 androidId, 4 idfa, 8
        // imei, 0x10 mac, 0x20 oaid. For example, a mask of 0x28 nulls imei and oaid and keeps the
        // others.
        String aidValue = (defaultsMask & 1) != 0 ? null : mAid;
        // Each test reads a separate bit, so their order does not matter. A mask of 0x3F nulls all
        // six optional identifiers and leaves only uuid, and bits above 0x20 are ignored.
        String idfaValue = (defaultsMask & 4) != 0 ? null : mIDFA;
        String androidIdValue = (defaultsMask & 2) != 0 ? null : mAndroidID;
        String imeiValue = (defaultsMask & 8) != 0 ? null : mIMEI;
        String macValue = (defaultsMask & 0x10) != 0 ? null : mMAC;
        String oaidValue = (defaultsMask & 0x20) != 0 ? null : mOAID;
        this.aid = aidValue;
        this.androidId = androidIdValue;
        this.idfa = idfaValue;
        this.imei = imeiValue;
        this.mac = macValue;
        this.oaid = oaidValue;
        this.uuid = mUUID;
    }

    /**
     * Uses null-safe equality per field, so two instances that both hold null for, say, imei still
     * match on that field.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceIds)) {
            return false;
        }
        DeviceIds iDs = (DeviceIds) obj;
        if (!Intrinsics.areEqual(this.aid, iDs.aid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.androidId, iDs.androidId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.idfa, iDs.idfa)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imei, iDs.imei)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mac, iDs.mac)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.oaid, iDs.oaid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uuid, iDs.uuid)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same 31-multiplier fold as AppInfo, with a null field adding 0; i starts at 0 and
     * only becomes oaid's hash when oaid is set. uuid is hashed directly because the constructor
     * guarantees it is non-null. If only uuid differs, the hashes differ by exactly the difference
     * of the uuid hashes.
     */
    @Override
    public int hashCode() {
        String str = this.aid;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.androidId;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.idfa;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.imei;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.mac;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.oaid;
        if (str6 != null) {
            i = str6.hashCode();
        }
        return ((hashCode5 + i) * 31) + this.uuid.hashCode();
    }

    /**
     * The prefix reads IDs( rather than the class name, and null fields print as the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IDs(");
        sb.append("mAid=").append(this.aid).append(", ");
        sb.append("mAndroidID=").append(this.androidId).append(", ");
        sb.append("mIDFA=").append(this.idfa).append(", ");
        sb.append("mIMEI=").append(this.imei).append(", ");
        sb.append("mMAC=").append(this.mac).append(", ");
        sb.append("mOAID=").append(this.oaid).append(", ");
        sb.append("mUUID=").append(this.uuid).append(')');
        return sb.toString();
    }
}
