package zlc.season.rxdownload3.helper;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in for rxdownload3's helper functions (the library is not served by Maven).
 */
public final class UtilsKt {
    private UtilsKt() {
    }

    /**
     * Disposes the subscription if there is one and it is still live.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
