/*
 * Holds trash-scan state in one lazily created shared instance: the scanned set, per-app info, a
 * list of app entries, display-ready size strings, and thresholds plus a percentage read by
 * callers.
 */
package app.trash;

import com.cyroza.engine.trash.AVLAppTrashInfo;
import com.cyroza.engine.trash.AVLTrashSet;

import java.util.ArrayList;
import java.util.List;

public class TrashManager {

    public static volatile TrashManager instance;
    public AVLTrashSet trashSet;
    public double largeThreshold = 35;
    public double smallThreshold = 26;

    public AVLAppTrashInfo appTrash;
    public int percentOfLimit = 30;
    public String totalSize = "0 B";
    public String cleanableSize = "0 B";
    public String selectedSize = "0 B";

    public List<AVLAppTrashInfo> trashList = new ArrayList<>();

    public TrashManager() {
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built object, and
     * the inner check stops two threads both constructing one.
     */
    public static TrashManager getInstance() {
        if (instance == null) {
            synchronized (TrashManager.class) {
                if (instance == null) {
                    instance = new TrashManager();
                }
            }
        }
        return instance;
    }
}
