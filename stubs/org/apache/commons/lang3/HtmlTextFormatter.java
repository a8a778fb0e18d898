// Stand-in for HtmlTextFormatter, a class the code imports from org.apache.commons.lang3 but which
// commons-lang3 does not have: makes text fit for an HTML body. Text that already holds markup is kept as
// it is; plain text is escaped and each non-empty line becomes a paragraph.
package org.apache.commons.lang3;

import java.util.regex.Pattern;

public class HtmlTextFormatter {
    private static final Pattern MARKUP = Pattern.compile("<[a-zA-Z/!][^>]*>");

    public static String format(String text) {
        if (text == null) {
            return "";
        }
        if (MARKUP.matcher(text).find()) {
            return text;
        }
        StringBuilder html = new StringBuilder();
        for (String line : text.split("\\r?\\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            html.append("<p>").append(StringEscapeUtils.escapeHtml4(line)).append("</p>");
        }
        return html.toString();
    }
}
