/*
 * Stateless placeholder class with no fields and an empty public constructor.
 */
package com.ebay.app.search.models;

public final class EmptySearchModel {

  public EmptySearchModel() {

  }

}
