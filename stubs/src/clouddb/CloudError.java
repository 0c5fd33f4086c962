/*
 * Stand-in for the cloud database's read error.
 */
package clouddb;

public class CloudError {
    private final String message;

    CloudError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new IllegalStateException(message);
    }
}
