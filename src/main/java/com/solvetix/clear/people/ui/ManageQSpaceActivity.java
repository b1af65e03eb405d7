package com.solvetix.clear.people.ui;

import android.os.Bundle;

import com.solvetix.clear.people.ui.base.BaseqActivity;

public final class ManageQSpaceActivity extends BaseqActivity {
    @Override
    public int setLayoutId() {
        // Raw layout resource id, not an R reference; it must stay equal to the generated value.
        return 2131427621;
    }

    @Override
    public void initView(Bundle builder){

    }

    @Override
    public void initData() {

    }
}
