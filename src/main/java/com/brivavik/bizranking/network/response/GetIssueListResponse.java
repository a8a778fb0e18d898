/*
 * Keeps a list of issue identifiers and groups them for display. getIssueList drops null and empty
 * entries, and getIssuesNo builds its map from that filtered list.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetIssueListResponse {

    private List<String> issueList;

    public List<String> getIssueList() {
        List<String> issueNo = new ArrayList<>();
        if (issueList != null) {
            for (int i = 0; i < issueList.size(); i++) {
                if (!TextUtils.isEmpty(issueList.get(i))) {
                    issueNo.add(issueList.get(i));
                }
            }
        }

        return issueNo;
    }

    public Map<String, List<String>> getIssuesNo() {
        Map<String, List<String>> issuesNo = new HashMap<>();
        for (String item : getIssueList()) {
            // Each item must contain "-" and have a first part of at least two characters. For
            // "1234-56" the key is "34" and the value is "56".
            String[] split = item.split("-");
            String year = split[0].substring(2);
            String month = split[1];

            if (issuesNo.containsKey(year)) {
                List<String> issue = issuesNo.get(year);
                // A later value for an existing key is inserted at index 0, so each key's list
                // runs in reverse of input order.
                issue.add(0, month);
                issuesNo.put(year, issue);
            } else {
                List<String> issue = new ArrayList<>();
                issue.add(month);
                issuesNo.put(year, issue);
            }
        }

        return issuesNo;
    }
}
