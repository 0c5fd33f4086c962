/*
 * Stand-in for the cloud database service that the app reads its remote codes from, which no
 * registry serves here. It holds a JSON tree read from the file that the system property
 * clouddb.tree names; with no such file the tree is empty.
 */
package clouddb;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public class CloudDatabase {
    private static final String TREE_PROPERTY = "clouddb.tree";

    private static final CloudDatabase instance = new CloudDatabase();

    private Object tree = new JSONObject();
    private CloudError loadError;

    public static CloudDatabase getInstance() {
        return instance;
    }

    /** Reads the tree again from the file named by the clouddb.tree system property. */
    public void load() {
        tree = new JSONObject();
        loadError = null;
        String fileName = System.getProperty(TREE_PROPERTY);
        if (fileName == null || !new File(fileName).isFile()) {
            return;
        }
        try (Scanner scanner = new Scanner(new File(fileName), "UTF-8")) {
            tree = new JSONTokener(scanner.useDelimiter("\\A").next()).nextValue();
        } catch (IOException | JSONException | RuntimeException e) {
            loadError = new CloudError("Unreadable tree in " + fileName + ": " + e.getMessage());
        }
    }

    public CloudReference getReference(String path) {
        return new CloudReference(this, path);
    }

    CloudError getLoadError() {
        return loadError;
    }

    /** Walks the tree by "/"-separated keys; a missing key gives null. */
    Object nodeAt(String path) {
        Object node = tree;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node;
    }
}
