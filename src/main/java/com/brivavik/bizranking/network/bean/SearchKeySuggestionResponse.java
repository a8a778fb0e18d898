/*
 * Holds suggestion results as nested string lists.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchKeySuggestionResponse{

    private List<List<String>> result;

    /**
     * Builds a new list on each call from the first string of each non-null, non-empty inner list,
     * so [["a","x"],[],null,["b"]] gives ["a","b"]; a null result gives an empty list.
     */
    public List<String> getResult() {
        List<String> strings = new ArrayList<>();
        if (result == null) {
            return strings;
        }
        for (List<String> item : result) {
            if (item != null && !item.isEmpty()) {
                strings.add(item.get(0));
            }
        }
        return strings;
    }

    public void setResult(List<List<String>> result) {
        this.result = result;
    }
}
