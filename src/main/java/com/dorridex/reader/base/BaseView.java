package com.dorridex.reader.base;

/**
 * What every view offers its presenter.
 */
public interface BaseView {
    /**
     * BaseFragment shows the message as a short toast.
     */
    void showMessage(String message);
}
