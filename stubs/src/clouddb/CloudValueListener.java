/*
 * Stand-in for the cloud database's value listener.
 */
package clouddb;

public interface CloudValueListener {
    void onDataChange(CloudSnapshot snapshot);

    void onCancelled(CloudError error);
}
