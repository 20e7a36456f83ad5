/*
 * Ordered, mutable list of Suggestion objects with list-based equality and a helper that collects
 * each suggestion's name.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestions {

  public ArrayList<Suggestion> suggestions;

  public SearchSuggestions() {
    suggestions = new ArrayList<>();
  }

  /**
   * A null list gives an empty holder; otherwise the entries are copied in order.
   */
  public SearchSuggestions(List<Suggestion> newSuggestions) {
    suggestions = new ArrayList<>();

    if (newSuggestions != null) {
      suggestions.addAll(newSuggestions);
    }
  }

  public void add(Suggestion suggestion) {
    suggestions.add(suggestion);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof SearchSuggestions)) {
      return false;
    }

    SearchSuggestions otherSuggestions = (SearchSuggestions) o;
    // Equality and hashCode follow the list, so the same suggestions in a different order are
    // unequal.
    return suggestions.equals(otherSuggestions.suggestions);
  }

  public ArrayList<String> getKeywords() {
    ArrayList<String> keywords = new ArrayList<>();
    for (Suggestion suggestion: suggestions) {
      keywords.add(suggestion.getName());
    }
    return keywords;
  }

  /**
   * Returns the live list, so the caller's changes alter this object.
   */
  public ArrayList<Suggestion> getSuggestions() {
    return suggestions;
  }

  @Override
  public int hashCode() {
    return suggestions.hashCode();
  }

  public int size() {
    return suggestions.size();
  }

public void add(int position, Suggestion suggestion) {
  // Out-of-range positions append instead of throwing: with 3 items, positions -1 or 5 both add at
  // index 3.
  if (position < 0 || position >= suggestions.size()) {
    suggestions.add(suggestion);
  } else {
    suggestions.add(position, suggestion);
  }
}
}
