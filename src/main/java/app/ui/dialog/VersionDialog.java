/*
 * Update prompt built on BaseDialog; the four strings given to the constructor fill the texts in
 * initViews. When mustUpdate equals "1" the update is forced: back and outside touches cannot
 * cancel, the close icon is hidden, and the update button opens downloadUrl without closing. Any
 * other value, null included, leaves the dialog optional.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetix.clear.people.R;

/**
 * Tells of a newer version. "立即更新" opens the download link; mustUpdate "1" hides the close icon
 * and keeps the dialog up.
 */
public class VersionDialog extends BaseDialog {

    public String versionId;
    public String versionBody;
    public String downloadUrl;
    public String mustUpdate;

    public VersionDialog(Context context, String versionId, String versionBody, String downloadUrl, String mustUpdate) {
        super(context);
        this.versionId = versionId;
        this.versionBody = versionBody;
        this.downloadUrl = downloadUrl;
        this.mustUpdate = mustUpdate;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_version;
    }

    @Override
    public void initViews() {
        // Calling equals on the literal means a null mustUpdate does not throw and counts as
        // optional.
        boolean must = "1".equals(mustUpdate);
        // setCancelable(false) blocks back and outside-touch cancels; dismiss() called from code
        // still closes the dialog.
        setCancelable(!must);
        ((TextView) findViewById(R.id.tv_version_title)).setText("发现新版本 V" + versionId);
        ((TextView) findViewById(R.id.tv_version_body)).setText(versionBody);
        ImageView close = findViewById(R.id.iv_version_close);
        close.setVisibility(must ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_version_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                // getContext() need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // mustUpdate is read again at click time. A change to the public field after
                // initViews affects whether the dialog closes, but not the icon or the cancelable
                // state set earlier.
                if (!"1".equals(mustUpdate)) dismiss();
            }
        });
    }
}
