/*
 * Identifies where an event happened using action, component and page ids, each mapped to a
 * snake_case JSON key. All three ids must be non-null, which lets hashCode use them without null
 * checks. Equality and hashing both depend on all three ids.
 */
package events.payload;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SceneInfo {
    @SerializedName("action_id")
    public final String actionId;
    @SerializedName("component_id")
    public final String componentId;
    @SerializedName("page_id")
    public final String pageId;

    public SceneInfo(String mActionID, String mComponentID, String mPageID) {
        super();
        Intrinsics.checkNotNullParameter(mActionID, "mActionID");
        Intrinsics.checkNotNullParameter(mComponentID, "mComponentID");
        Intrinsics.checkNotNullParameter(mPageID, "mPageID");
        this.actionId = mActionID;
        this.componentId = mComponentID;
        this.pageId = mPageID;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SceneInfo)) {
            return false;
        }
        SceneInfo that = (SceneInfo) other;
        if (!Intrinsics.areEqual(this.actionId, that.actionId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.componentId, that.componentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pageId, that.pageId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, ids "a", "b" and "c" hash to 97, 98 and 99, giving (97*31+98)*31+99 =
        // 3105*31+99 = 96354.
        int result = (this.actionId.hashCode() * 31 + this.componentId.hashCode()) * 31;
        return result + this.pageId.hashCode();
    }

    @Override
    public String toString() {
        return "SceneInfo(mActionID=" + this.actionId + ", mComponentID=" + this.componentId + ", mPageID=" + this.pageId + ')';
    }
}
