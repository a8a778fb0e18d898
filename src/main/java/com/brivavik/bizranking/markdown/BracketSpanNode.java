/*
 * Custom commonmark node that holds the children of one bracket-delimited run. It also holds the
 * span factory and the optional key that the renderer needs.
 */
package com.brivavik.bizranking.markdown;

import io.noties.markwon.SpanFactory;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Visitor;

public class BracketSpanNode extends CustomNode {

    private final SpanFactory spanFactory;
    /**
     * Stays null when the single-argument constructor is used, which is the case whenever no key
     * followed "@@".
     */
    private String text;

    public BracketSpanNode(SpanFactory spanFactory, String text) {
        this.spanFactory = spanFactory;
        this.text = text;
    }

    public BracketSpanNode(SpanFactory spanFactory) {
        this.spanFactory = spanFactory;
    }

    @Override
    public void accept(Visitor visitor) {
        // Resolves to visit(CustomNode), through which Markwon's visitor reaches the handler
        // registered for this class.
        visitor.visit(this);
    }

    public String getText() {
        return text;
    }

    public SpanFactory getSpanFactory() {
        return spanFactory;
    }
}
