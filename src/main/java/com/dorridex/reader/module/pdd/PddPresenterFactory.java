package com.dorridex.reader.module.pdd;

import com.dorridex.reader.model.CloudRepository;

/**
 * Builds the author page presenter for DaggerFragmentComponent.
 */
public final class PddPresenterFactory {
  public static PddPresenter create(CloudRepository repository) {
    // Each call builds a new presenter, so each author page keeps its own uk and paging state.
    return new PddPresenter(repository);
  }
}
