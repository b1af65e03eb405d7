/*
 * Prompt that points the user to one home-screen feature, chosen by a one-based index into the
 * parallel NAMES and ROWS arrays. The title uses the feature's string. The go button dismisses the
 * dialog and clicks the matching row in the host activity's layout, so that row's own handler
 * decides what happens. index must be 1 to 6, or initViews throws ArrayIndexOutOfBoundsException.
 */
package com.app.ui.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solvetix.clear.people.R;

import app.ui.dialog.BaseDialog;

/**
 * Invites the user to the home feature number index (ll_main1 .. ll_main6); "立即体验" taps that
 * feature's row, so its own checks apply.
 */
public class IndexDialog extends BaseDialog {

    /**
     * The two arrays are paired by position. For example, index 3 uses NAMES[2], phone_cooling,
     * and ROWS[2], ll_main3.
     */
    private static final int[] NAMES = {R.string.deep_clean, R.string.wechat_clean, R.string.phone_cooling, R.string.phone_speed, R.string.super_battery, R.string.kill_virus};
    private static final int[] ROWS = {R.id.ll_main1, R.id.ll_main2, R.id.ll_main3, R.id.ll_main4, R.id.ll_main5, R.id.ll_main6};

    public final Activity activity;
    public final int index;

    public IndexDialog(Activity activity, int index) {
        super(activity);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_index;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_index_title)).setText("试试" + activity.getString(NAMES[index - 1]));
        findViewById(R.id.iv_index_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_index_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The row is looked up in the activity, not the dialog; if the current layout has
                // no such id, the lookup gives null and the tap does nothing.
                View row = activity.findViewById(ROWS[index - 1]);
                if (row != null) row.performClick();
            }
        });
    }
}
