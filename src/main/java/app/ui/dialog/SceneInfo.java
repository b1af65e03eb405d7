/*
 * Scene callback that accepts a dialog binder but stores nothing.
 */
package app.ui.dialog;

import app.common.callback.Callbacks;

public class SceneInfo implements Callbacks.SceneCallback {

    public SceneInfo(DialogBinder binder) {
    }
}
