/*
 * Holds category sale page wiki entries and trims out those without subtitles whenever they are
 * read.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleRankingWikiView;

import java.util.List;

public class ListCategorySalePageWikiResponse {
    private List<SimpleRankingWikiView> wikis;

    public List<SimpleRankingWikiView> getWikis() {
        if (wikis != null) {
            // The trim edits the stored list from the last index down, so no removal skips an
            // entry and the field stays trimmed after the call.
            for (int i = wikis.size() - 1; i >= 0; i--) {
                if (wikis.get(i).getSubTitles() == null || wikis.get(i).getSubTitles().isEmpty()) {
                    wikis.remove(i);
                }
            }
        }

        return wikis;
    }

    public void setWikis(List<SimpleRankingWikiView> wikis) {
        this.wikis = wikis;
    }
}
