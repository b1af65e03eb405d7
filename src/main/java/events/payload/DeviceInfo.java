/*
 * Holds device details for a JSON payload, with each field mapped by Gson to the snake_case key in
 * its annotation. The constructor rejects a null ids value and stores brand, language,
 * manufacturer, model, OS version and platform as given, while the remaining numeric fields stay
 * null. equals, hashCode and toString each cover all twelve fields, so instances behave as values
 * in sets and maps.
 */
package events.payload;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {
    @SerializedName("brand")
    public final String brand;
    @SerializedName("carrier")
    public final Integer carrier;
    /**
     * ids is the only field guaranteed non-null, which is why hashCode can hash it without a null
     * guard.
     */
    @SerializedName("ids")
    public final DeviceIds ids;
    @SerializedName("language")
    public final String language;
    @SerializedName("manufacturer")
    public final String manufacturer;
    @SerializedName("model")
    public final String model;
    @SerializedName("os")
    public final Integer os;
    @SerializedName("os_version")
    public final String osVersion;
    @SerializedName("platform")
    public final String platform;
    @SerializedName("ppi")
    public final Double ppi;
    @SerializedName("screen_height")
    public final Integer screenHeight;
    @SerializedName("screen_width")
    public final Integer screenWidth;

    /**
     * Only mIDs is checked. The other string arguments may be null and are stored as null.
     */
    public DeviceInfo(String mBrand, Integer mCarrier, DeviceIds mIDs, String mLanguage, String mManufacturer, String mModel, Integer mOS, String mOSVersion, String mPlatform, Double mPPI, Integer mScreenHeight, Integer mScreenWidth) {
        super();
        // Fails with an exception naming mIDs before any field is assigned, so a constructed
        // instance always has a usable ids.
        Intrinsics.checkNotNullParameter(mIDs, "mIDs");
        this.brand = mBrand;
        // carrier, OS, PPI and screen size are always left empty
        this.carrier = null;
        this.ids = mIDs;
        this.language = mLanguage;
        this.manufacturer = mManufacturer;
        this.model = mModel;
        this.os = null;
        this.osVersion = mOSVersion;
        this.platform = mPlatform;
        this.ppi = null;
        this.screenHeight = null;
        this.screenWidth = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo that = (DeviceInfo) other;
        if (!Intrinsics.areEqual(this.brand, that.brand)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.carrier, that.carrier)) {
            return false;
        }
        // Delegates to DeviceIds' own equality, so two reports match on ids only as far as that
        // class defines it.
        if (!Intrinsics.areEqual(this.ids, that.ids)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.language, that.language)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.manufacturer, that.manufacturer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.model, that.model)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.os, that.os)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.osVersion, that.osVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.platform, that.platform)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ppi, that.ppi)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.screenHeight, that.screenHeight)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.screenWidth, that.screenWidth)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.brand == null ? 0 : this.brand.hashCode();
        result = result * 31 + (this.carrier == null ? 0 : this.carrier.hashCode());
        // No null check is needed here because the constructor has already rejected a null ids.
        result = result * 31 + this.ids.hashCode();
        result = result * 31 + (this.language == null ? 0 : this.language.hashCode());
        result = result * 31 + (this.manufacturer == null ? 0 : this.manufacturer.hashCode());
        result = result * 31 + (this.model == null ? 0 : this.model.hashCode());
        result = result * 31 + (this.os == null ? 0 : this.os.hashCode());
        result = result * 31 + (this.osVersion == null ? 0 : this.osVersion.hashCode());
        result = result * 31 + (this.platform == null ? 0 : this.platform.hashCode());
        result = result * 31 + (this.ppi == null ? 0 : this.ppi.hashCode());
        result = result * 31 + (this.screenHeight == null ? 0 : this.screenHeight.hashCode());
        result = result * 31 + (this.screenWidth == null ? 0 : this.screenWidth.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The labels use the constructor parameter names rather than the field names or the JSON
        // keys, so logs will not show the serialized key names.
        return "DeviceInfo(mBrand=" + this.brand + ", mCarrier=" + this.carrier + ", mIDs=" + this.ids + ", mLanguage=" + this.language + ", mManufacturer=" + this.manufacturer + ", mModel=" + this.model + ", mOS=" + this.os + ", mOSVersion=" + this.osVersion + ", mPlatform=" + this.platform + ", mPPI=" + this.ppi + ", mScreenHeight=" + this.screenHeight + ", mScreenWidth=" + this.screenWidth + ')';
    }
}
