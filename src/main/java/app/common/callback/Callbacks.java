package app.common.callback;

public interface Callbacks {

    /**
     * Marks an object that holds a dialog.
     */
    interface DialogBinding {
    }

    interface SceneCallback {
    }
}
