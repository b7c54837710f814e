/* Stand-in for the NM client core (host): a tree node that can also be found by extra keywords; the
   keyword that found it is kept as the selected keyword. */
package com.welmerex.component.search;

public interface IKeywordsProvider {

    String[] keyWordsForSearch();

    void setSelectedKeyWord(String keyword);

    String getSelectedKeyWord();
}
