/*
 * Stand-in for a cloud database reference: one path in CloudDatabase's tree.
 */
package clouddb;

import android.os.Handler;
import android.os.Looper;

public class CloudReference {
    private final CloudDatabase database;
    private final String path;

    CloudReference(CloudDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Delivers this path's snapshot, or the tree's load error, on the main thread. */
    public void addValueListener(final CloudValueListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CloudError error = database.getLoadError();
                if (error != null) {
                    listener.onCancelled(error);
                } else {
                    listener.onDataChange(new CloudSnapshot(database.nodeAt(path)));
                }
            }
        });
    }
}
