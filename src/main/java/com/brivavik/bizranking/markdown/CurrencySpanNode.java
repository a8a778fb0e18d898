/*
 * Custom commonmark node wrapping the content of one currency-delimited run. It keeps the span
 * factory and the optional key used when it is rendered.
 */
package com.brivavik.bizranking.markdown;

import io.noties.markwon.SpanFactory;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Visitor;

public class CurrencySpanNode extends CustomNode {

    private final SpanFactory spanFactory;
    /**
     * Null when the node was made without a key, that is, with no usable text after "@@".
     */
    private String text;

    public CurrencySpanNode(SpanFactory spanFactory, String text) {
        this.spanFactory = spanFactory;
        this.text = text;
    }

    public CurrencySpanNode(SpanFactory spanFactory) {
        this.spanFactory = spanFactory;
    }

    @Override
    public void accept(Visitor visitor) {
        // Calls the visit(CustomNode) overload, which Markwon's visitor dispatches to the handler
        // registered for CurrencySpanNode.
        visitor.visit(this);
    }

    public SpanFactory getSpanFactory() {
        return spanFactory;
    }

    public String getText() {
        return text;
    }
}
