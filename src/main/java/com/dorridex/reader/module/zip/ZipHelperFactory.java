package com.dorridex.reader.module.zip;

import com.dorridex.reader.model.CloudRepository;

/**
 * Builds a new ZipHelper for each injected ZipFragment.
 */
public final class ZipHelperFactory {

    public static ZipHelper create(CloudRepository model) {
        // A new helper per fragment, so the archive path and current folder are never shared
        // between screens.
        return new ZipHelper(model);
    }
}
