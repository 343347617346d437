// Stand-in for the bracelet maker's BLE SDK (not available here): base of every decoded packet.
package com.iwown.android_iwown_ble.model;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Result {
    /** The object's own fields as JSON, for the logs. */
    public String toJson() {
        JSONObject json = new JSONObject();
        for (Class<?> c = getClass(); c != Result.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    json.put(f.getName(), f.get(this));
                } catch (Exception e) {
                    // a field that can't be read is left out
                }
            }
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toJson();
    }
}
