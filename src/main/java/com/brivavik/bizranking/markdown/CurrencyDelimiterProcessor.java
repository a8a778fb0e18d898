/*
 * Parses runs of a configurable open and close character into CurrencySpanNode trees for
 * commonmark. getDelimiterUse decides whether two runs pair up, and process then builds the node.
 * It lifts a key written after "@@" out of the first inner text node, and re-parents every node
 * between opener and closer under the new node. The node then goes right after the opener,
 * carrying the span factory used later at render time.
 */
package com.brivavik.bizranking.markdown;

import androidx.annotation.NonNull;

import io.noties.markwon.SpanFactory;

import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;

public class CurrencyDelimiterProcessor implements DelimiterProcessor {

    private final char openChar;
    private final char closeChar;
    private final int minLength;
    private final SpanFactory spanFactory;

    public CurrencyDelimiterProcessor(char openChar, char closeChar, int minLength, @NonNull SpanFactory spanFactory) {
        this.openChar = openChar;
        this.closeChar = closeChar;
        this.minLength = minLength;
        this.spanFactory = spanFactory;
    }

    @Override
    public void process(Text opener, Text closer, int delimiterUse) {
        Node openerNode = opener.getNext();
        CurrencySpanNode currencySpanNode;

        // Only the node directly after the opener can carry a key; if the content begins with,
        // say, emphasis, the node gets no key.
        if (openerNode instanceof Text) {
            Text textNode = (Text) openerNode;
            if (textNode.getLiteral().contains("@@")) {
                // Text after a second "@@" is dropped: "Tea@@r1@@x" gives key "r1" and shown text
                // "Tea".
                String[] split = textNode.getLiteral().split("@@");
                // text ending with "@@" has no key after the separator
                if (split.length > 1) {
                    currencySpanNode = new CurrencySpanNode(spanFactory, split[1]);
                    textNode.setLiteral(split[0]);
                } else {
                    currencySpanNode = new CurrencySpanNode(spanFactory);
                }
            } else {
                currencySpanNode = new CurrencySpanNode(spanFactory);
            }
        } else {
            currencySpanNode = new CurrencySpanNode(spanFactory);
        }

        // Move all nodes between opener and closer.
        Node node = openerNode;
        while (node != null && node != closer) {
            // Captured before appendChild, which unlinks the node and so loses its next pointer.
            Node next = node.getNext();
            currencySpanNode.appendChild(node);
            node = next;
        }
        opener.insertAfter(currencySpanNode);
    }

    @Override
    public char getClosingCharacter() {
        return closeChar;
    }

    @Override
    public char getOpeningCharacter() {
        return openChar;
    }

    @Override
    public int getDelimiterUse(DelimiterRun opener, DelimiterRun closer) {
        // Uses exactly minLength characters from each run when both have that many, for example 2
        // from runs of 2 and 4; otherwise 0 rejects the pair.
        if (opener.length() >= minLength && closer.length() >= minLength) {
            return minLength;
        } else {
            return 0;
        }
    }

    @Override
    public int getMinLength() {
        return minLength;
    }
}
