/*
 * A screen that only gives BaseqActivity its layout resource. Because initView and initData are
 * empty, the layout appears as it is, with nothing bound to it.
 */
package com.solvetix.clear.people.ui;

import android.os.Bundle;

import com.solvetix.clear.people.R;
import com.solvetix.clear.people.ui.base.BaseqActivity;

public final class ManageQSpaceActivity extends BaseqActivity {
    @Override
    public int setLayoutId() {
        return R.layout.activity_manage_q_space;
    }

    @Override
    public void initView(Bundle builder){

    }

    @Override
    public void initData() {

    }
}
