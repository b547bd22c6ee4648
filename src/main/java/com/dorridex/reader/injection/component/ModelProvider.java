/*
 * Exposes the shared CloudRepository; DaggerAppComponent implements it, and the child components
 * read from it.
 */
package com.dorridex.reader.injection.component;

import com.dorridex.reader.model.CloudRepository;

public interface ModelProvider {
    CloudRepository getModel();
}
