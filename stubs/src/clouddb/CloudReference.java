/*
 * Stand-in for a cloud database reference: one path in CloudDatabase's tree.
 */
package clouddb;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CloudReference {
    private final CloudDatabase database;
    private final String path;
    private final List<CloudValueListener> listeners = new ArrayList<>();

    CloudReference(CloudDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Delivers this path's snapshot, or the tree's load error, on the main thread, unless the
     * listener is removed first.
     */
    public void addValueListener(final CloudValueListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                CloudError error = database.getLoadError();
                if (error != null) {
                    listener.onCancelled(error);
                } else {
                    listener.onDataChange(new CloudSnapshot(database.nodeAt(path)));
                }
            }
        });
    }

    public void removeValueListener(CloudValueListener listener) {
        listeners.remove(listener);
    }
}
