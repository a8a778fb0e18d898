/*
 * Parses one string with a commonmark Parser that carries two custom delimiter processors, one for
 * runs between $ and ¥ and one for runs between 「 and 」, each needing two marks on each side.
 * Every CustomNode is then collected in document order. The checks show that a run ending in @@
 * and a key stores the key as the node's text and the part before @@ as its child, while a run
 * without @@ leaves the text null.
 */
package com.brivavik.bizranking.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.CustomNode;
import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.Parser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.noties.markwon.SpanFactory;

@RunWith(RobolectricTestRunner.class)
public class DelimiterProcessorTest {

    @Test
    public void markedRunsBecomeSpanNodesWithTheirKeys() {
        // The factory makes no span; only the parsed tree is inspected, so nothing is rendered.
        SpanFactory noSpans = (configuration, props) -> null;
        Parser parser = Parser.builder()
                .customDelimiterProcessor(new CurrencyDelimiterProcessor('$', '¥', 2, noSpans))
                .customDelimiterProcessor(new BracketDelimiterProcessor('「', '」', 2, noSpans))
                .build();
        // Holds two bracket runs, the first keyed k7, then one currency run with 3 keyed r1, in
        // that order.
        Node document = parser.parse("看看「「某商品@@k7」」和「「好价」」，参考$$3@@r1¥¥");

        List<CustomNode> nodes = new ArrayList<>();
        document.accept(new AbstractVisitor() {
            @Override
            public void visit(CustomNode customNode) {
                nodes.add(customNode);
                // Children are visited too, so a custom node nested inside another one would also
                // be collected.
                visitChildren(customNode);
            }
        });

        assertEquals(3, nodes.size());
        BracketSpanNode keyed = (BracketSpanNode) nodes.get(0);
        assertEquals("k7", keyed.getText());
        assertEquals("某商品", ((Text) keyed.getFirstChild()).getLiteral());
        BracketSpanNode plain = (BracketSpanNode) nodes.get(1);
        assertNull(plain.getText());
        assertEquals("好价", ((Text) plain.getFirstChild()).getLiteral());
        CurrencySpanNode reference = (CurrencySpanNode) nodes.get(2);
        assertEquals("r1", reference.getText());
        assertEquals("3", ((Text) reference.getFirstChild()).getLiteral());
        // The text around the marks stays in the paragraph.
        assertEquals("看看", ((Text) document.getFirstChild().getFirstChild()).getLiteral());
    }
}
