/*
 * Wraps an Android Bundle with typed getters that return defaults instead of null for missing
 * values: false, 0, an empty string or an empty array. Check hasBundle or isBundleNull first,
 * because the other methods call the bundle directly.
 */
package com.admob.mobileads.ogury;

import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Array;

public class BundleWrapper {

    private Bundle bundle;

    public BundleWrapper(final Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean hasKey(final String key) {
        return bundle.containsKey(key);
    }

    public boolean getBoolean(final String key) {
        return bundle.getBoolean(key, false);
    }

    public <T> Class<T>[] getClassArray(final String key) {
        final Serializable serializable = bundle.getSerializable(key);
        if (serializable != null) {
            return (Class<T>[]) serializable;
        } else {
            return new Class[0];
        }
    }

    public int getInt(final String key) {
        return bundle.getInt(key, 0);
    }

    public <T> T[] getArray(final String key, final Class<T> clazz) {
        final Serializable serializable = bundle.getSerializable(key);
        if (serializable != null) {
            return (T[]) serializable;
        } else {
            // Array.newInstance builds an empty array of the requested element type, so the result
            // is a real T[] rather than an Object[].
            return (T[]) Array.newInstance(clazz, 0);
        }
    }

    public String getString(final String key) {
        // "" is returned when no String is stored under the key.
        return bundle.getString(key, "");
    }

    public boolean hasBundle() {
        return bundle != null;
    }

    public boolean isBundleNull() {
        return bundle == null;
    }
}
