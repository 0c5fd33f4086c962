/*
 * Stand-in for a cloud database snapshot: the value of one node of CloudDatabase's tree.
 */
package clouddb;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CloudSnapshot {
    private final Object value;

    CloudSnapshot(Object value) {
        this.value = value;
    }

    /** The child nodes in key order: integer keys first, by value, then the others as text. */
    public Iterable<CloudSnapshot> getChildren() {
        List<CloudSnapshot> children = new ArrayList<>();
        if (!(value instanceof JSONObject)) {
            return children;
        }
        JSONObject node = (JSONObject) value;
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = node.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                boolean aNumber = a.matches("-?\\d{1,9}");
                boolean bNumber = b.matches("-?\\d{1,9}");
                if (aNumber && bNumber) {
                    return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
                }
                return aNumber != bNumber ? (aNumber ? -1 : 1) : a.compareTo(b);
            }
        });
        for (String key : keys) {
            children.add(new CloudSnapshot(node.opt(key)));
        }
        return children;
    }

    /**
     * A new instance of type with its public fields filled from this node's keys. Keys without a
     * field are skipped; a value that doesn't fit its field's type throws.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (!(value instanceof JSONObject)) {
            throw new IllegalArgumentException("Can't convert " + value + " to " + type.getName());
        }
        JSONObject node = (JSONObject) value;
        try {
            T instance = type.getDeclaredConstructor().newInstance();
            for (Iterator<String> it = node.keys(); it.hasNext(); ) {
                String key = it.next();
                Field field;
                try {
                    // Only public fields are found, through getField, and setter methods are never
                    // called. The Firebase Realtime Database mapper also fills values through
                    // public setters, so a class with only setters stays unfilled in this stub.
                    field = type.getField(key);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                field.set(instance, convert(node.get(key), field.getType(), key));
            }
            return instance;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException("Can't convert to " + type.getName(), e);
        }
    }

    private static Object convert(Object item, Class<?> fieldType, String key) {
        if (item == JSONObject.NULL && !fieldType.isPrimitive()) {
            return null;
        }
        if ((fieldType == int.class || fieldType == Integer.class)
                && (item instanceof Integer || item instanceof Long)) {
            return ((Number) item).intValue();
        }
        if (fieldType.isInstance(item)) {
            return item;
        }
        throw new IllegalArgumentException("Can't convert " + item.getClass().getSimpleName()
                + " to " + fieldType.getSimpleName() + " for " + key);
    }
}
