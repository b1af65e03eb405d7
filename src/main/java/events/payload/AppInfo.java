/*
 * Holds seven required text values describing an application and its SDK, written by Gson under
 * the snake_case keys in each SerializedName annotation. Every field is final and the constructor
 * rejects null for every argument. equals, hashCode and toString all walk the fields in the same
 * fixed order, so two instances holding equal strings compare equal and hash alike.
 */
package events.payload;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfo {

    @SerializedName("app_md5")
    public final String appMd5;

    @SerializedName("app_name")
    public final String appName;

    @SerializedName("app_package_name")
    public final String appPackageName;

    @SerializedName("app_version")
    public final String appVersion;

    @SerializedName("app_id")
    public final String appId;

    @SerializedName("sdk_version")
    public final String sdkVersion;

    @SerializedName("sdk_type")
    public final String sdkType;

    /**
     * Each check throws before any field is assigned, so no half-built AppInfo can exist. When
     * several arguments are null, the first one in parameter order is the one reported by name.
     */
    public AppInfo(String mAppMD5, String mAppName, String mAppPackageName, String mAppVersion, String mAppId, String mSDKVersion, String mSDKType) {
        Intrinsics.checkNotNullParameter(mAppMD5, "mAppMD5");
        Intrinsics.checkNotNullParameter(mAppName, "mAppName");
        Intrinsics.checkNotNullParameter(mAppPackageName, "mAppPackageName");
        Intrinsics.checkNotNullParameter(mAppVersion, "mAppVersion");
        Intrinsics.checkNotNullParameter(mAppId, "mAppId");
        Intrinsics.checkNotNullParameter(mSDKVersion, "mSDKVersion");
        Intrinsics.checkNotNullParameter(mSDKType, "mSDKType");
        this.appMd5 = mAppMD5;
        this.appName = mAppName;
        this.appPackageName = mAppPackageName;
        this.appVersion = mAppVersion;
        this.appId = mAppId;
        this.sdkVersion = mSDKVersion;
        this.sdkType = mSDKType;
    }

    /**
     * Compares all seven strings with null-tolerant equality and returns false at the first
     * mismatch. Any object that is not an AppInfo, including null, is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppInfo)) {
            return false;
        }
        AppInfo appInfo = (AppInfo) obj;
        if (!Intrinsics.areEqual(this.appMd5, appInfo.appMd5)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appName, appInfo.appName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appPackageName, appInfo.appPackageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appVersion, appInfo.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appId, appInfo.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sdkVersion, appInfo.sdkVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sdkType, appInfo.sdkType)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the field hashes left to right as h = h * 31 + next, starting from appMd5. The same
     * strings placed in a different field order therefore give a different hash. No null check is
     * made because the constructor rejects null arguments.
     */
    @Override
    public int hashCode() {
        return (((((((((((this.appMd5.hashCode() * 31) + this.appName.hashCode()) * 31) + this.appPackageName.hashCode()) * 31) + this.appVersion.hashCode()) * 31) + this.appId.hashCode()) * 31) + this.sdkVersion.hashCode()) * 31) + this.sdkType.hashCode();
    }

    /**
     * Labels use the constructor parameter names, not the JSON keys, e.g. AppInfo(mAppMD5=...,
     * ..., mSDKType=...). A closing parenthesis replaces the last separator.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppInfo(");
        sb.append("mAppMD5=").append(this.appMd5).append(", ");
        sb.append("mAppName=").append(this.appName).append(", ");
        sb.append("mAppPackageName=").append(this.appPackageName).append(", ");
        sb.append("mAppVersion=").append(this.appVersion).append(", ");
        sb.append("mAppId=").append(this.appId).append(", ");
        sb.append("mSDKVersion=").append(this.sdkVersion).append(", ");
        sb.append("mSDKType=").append(this.sdkType).append(')');
        return sb.toString();
    }
}
