/*
 * Turns text wrapped in a configurable pair of open and close characters into a BracketSpanNode
 * during commonmark parsing. The parser first asks getDelimiterUse whether an opening run and a
 * closing run match, then calls process. process takes an optional key written after "@@" in the
 * first inner text, moves every inner node under a new BracketSpanNode, and inserts that node
 * right after the opener. The span factory passed in is handed to each node, so rendering can
 * build spans later.
 */
package com.brivavik.bizranking.markdown;

import androidx.annotation.NonNull;

import io.noties.markwon.SpanFactory;

import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;

public class BracketDelimiterProcessor implements DelimiterProcessor {

    private final char openChar;
    private final char closeChar;
    private final int minLength;
    private final SpanFactory spanFactory;

    public BracketDelimiterProcessor(char openChar, char closeChar, int minLength, @NonNull SpanFactory spanFactory) {
        this.openChar = openChar;
        this.closeChar = closeChar;
        this.minLength = minLength;
        this.spanFactory = spanFactory;
    }

    @Override
    public void process(Text opener, Text closer, int delimiterUse) {
        Node openerNode = opener.getNext();
        BracketSpanNode bracketSpanNode;

        // Only the first node after the opener is checked for a key, so content that starts with
        // something other than plain text gets a node without a key.
        if (openerNode instanceof Text) {
            Text textNode = (Text) openerNode;
            if (textNode.getLiteral().contains("@@")) {
                // Only the piece between the first and second "@@" becomes the key; for "Tea@@d1"
                // the key is "d1" and the visible text becomes "Tea".
                String[] split = textNode.getLiteral().split("@@");
                try {
                    bracketSpanNode = new BracketSpanNode(spanFactory, split[1]);
                    textNode.setLiteral(split[0]);
                } catch (Exception e) {
                    // A literal ending in "@@", such as "Tea@@", splits into one element, so
                    // split[1] throws and this branch builds a node with no key.
                    bracketSpanNode = new BracketSpanNode(spanFactory);
                }
            } else {
                bracketSpanNode = new BracketSpanNode(spanFactory);
            }
        } else {
            bracketSpanNode = new BracketSpanNode(spanFactory);
        }

        // Move all nodes between opener and closer.
        Node node = openerNode;
        while (node != null && node != closer) {
            // next must be read first, because appendChild detaches the node from its current
            // siblings and clears its link to them.
            Node next = node.getNext();
            bracketSpanNode.appendChild(node);
            node = next;
        }
        // The new node takes the place of the moved nodes, between the opener and closer delimiter
        // text.
        opener.insertAfter(bracketSpanNode);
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
        // Both runs must reach minLength, and exactly minLength characters are used from each;
        // with minLength 2, runs of 2 and 3 give 2, and a run of 1 gives 0, meaning no match.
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
