package com.dorridex.reader.model.prefs;

import dagger.internal.Factory;

/**
 * The provider itself is a lazily created singleton, but each request builds a fresh store.
 */
public final class PrefStoreProvider implements Factory<SharedPrefStore> {

    public static PrefStoreProvider create() {
        return InstanceHolder.INSTANCE;
    }

    public SharedPrefStore getStore() {
        return newStore();
    }

    @Override
    public SharedPrefStore get() {
        return getStore();
    }

    /**
     * Holder idiom: INSTANCE is created on first create call, with class-loading guaranteeing
     * a single instance.
     */
    private static final class InstanceHolder {
        private static final PrefStoreProvider INSTANCE = new PrefStoreProvider();
    }

    public static SharedPrefStore newStore() {
        return new SharedPrefStore();
    }
}
