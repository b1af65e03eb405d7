// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served): asks the fragment for missing permissions and emits their states.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * requestEach asks for the missing permissions, then emits each permission's state as it is at
 * that moment; it does not wait for the user's answer.
 */
public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    public Observable<Permission> requestEach(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            if (!isGranted(name)) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
        List<Permission> states = new ArrayList<>();
        for (String name : permissions) {
            states.add(new Permission(isGranted(name)));
        }
        return Observable.fromIterable(states);
    }

    private boolean isGranted(String name) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), name) == PackageManager.PERMISSION_GRANTED;
    }
}
