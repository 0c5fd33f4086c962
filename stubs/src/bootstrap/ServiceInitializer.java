/*
 * Stand-in for the cloud service's start-up call: it (re)loads CloudDatabase's tree.
 */
package bootstrap;

import android.content.Context;

public class ServiceInitializer {
    public static void initialize(Context context) {
        clouddb.CloudDatabase.getInstance().load();
    }
}
