package com.dorridex.reader.model.prefs;

/**
 * The provider itself is a lazily created singleton, but each request builds a fresh store.
 */
public final class PrefStoreProvider implements a.a.b_2<SharedPrefStore> {

    public static PrefStoreProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public SharedPrefStore getStore() {
        return newStore();
    }

    @Override
    public Object b() {
        return getStore();
    }

    /**
     * Holder idiom: INSTANCE is created on first getInstance call, with class-loading guaranteeing
     * a single instance.
     */
    private static final class InstanceHolder {
        private static final PrefStoreProvider INSTANCE = new PrefStoreProvider();
    }

    public static SharedPrefStore newStore() {
        return new SharedPrefStore();
    }
}
