package app.json.stream;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Helpers for reading typed values from nested maps by a key path.
 */
public final class MapPathKt {

    /** Returns the string at the given key path, or {@code defaultValue}. */
    public static final String getString(Map<String, ? extends Object> map, String defaultValue, String... path) {
        // findValue gets a copy of the varargs array, never the caller's array itself.
        Object obj = findValue(map, Arrays.copyOf(path, path.length));
        String str = obj instanceof String ? (String) obj : null;
        // Only a String counts; a number stored at the path yields defaultValue, not its text.
        return str != null ? str : defaultValue;
    }

    /** Returns the list at the given key path, or {@code defaultValue}. */
    public static final List<Object> getList(Map<String, ? extends Object> map, List<? extends Object> defaultValue, String... path) {
        Object obj = map != null ? findValue(map, Arrays.copyOf(path, path.length)) : null;
        @SuppressWarnings("unchecked")
        List<Object> casted = (List<Object>) (obj instanceof List ? obj : defaultValue);
        return casted;
    }

    /** Returns the number at the given key path as a float, or {@code defaultValue}. */
    public static final float getFloat(Map<String, ? extends Object> map, float defaultValue, String... path) {
        Object obj = findValue(map, Arrays.copyOf(path, path.length));
        Number n = obj instanceof Number ? (Number) obj : null;
        // Any Number subtype is accepted: a Long 3 gives 3.0f and a Double 2.5 gives 2.5f.
        return n != null ? n.floatValue() : defaultValue;
    }

    /** Returns the number at the given key path as an int, or {@code defaultValue}. */
    public static final int getInt(Map<String, ? extends Object> map, int defaultValue, String... path) {
        Object obj = findValue(map, Arrays.copyOf(path, path.length));
        Number n = obj instanceof Number ? (Number) obj : null;
        // intValue truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        return n != null ? n.intValue() : defaultValue;
    }

    /** Returns the boolean at the given key path, or {@code defaultValue}. */
    public static final boolean getBoolean(Map<String, ? extends Object> map, boolean defaultValue, String... path) {
        Object obj = map != null ? findValue(map, Arrays.copyOf(path, path.length)) : null;
        // Only a real Boolean counts; the string "true" yields defaultValue.
        Boolean b = (obj instanceof Boolean) ? (Boolean) obj : null;
        return b != null ? b.booleanValue() : defaultValue;
    }

    /** Resolves a nested value by following the given keys through nested maps. */
    public static final Object findValue(Map<String, ? extends Object> map, String... keys) {
        // An empty path resolves to null, so the getters fall back.
        if (keys.length == 0) {
            return null;
        }
        Map<String, ? extends Object> current = map;
        // Every key except the last must lead to a nested Map. For example, path a,b on {a:{b:1}}
        // yields 1, while {a:5} yields null.
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = ((Map<?, ?>) current).get(keys[i]);
            if (!(next instanceof Map)) {
                return null;
            }
            @SuppressWarnings("unchecked")
            Map<String, ? extends Object> casted = (Map<String, ? extends Object>) next;
            current = casted;
        }
        // A missing final key and a key mapped to null both give null, and callers cannot tell
        // them apart.
        return ((Map<?, ?>) current).get(keys[keys.length - 1]);
    }
}
