/*
 * Plugs two custom inline syntaxes into Markwon, renders them as clickable spans, and adjusts
 * spacing and theme. configureParser registers the two delimiter processors, which produce
 * CurrencySpanNode and BracketSpanNode trees. configureVisitor renders each such node's children,
 * stores the node's key in a shared render prop, and applies the spans from the node's factory
 * over the rendered range. Those factories, defined in configureParser, read the prop and pass the
 * key to the listener on click.
 */
package com.brivavik.bizranking.markdown;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.span.CircleBgSpan;
import com.brivavik.bizranking.view.span.ClickSpan;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.Prop;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.core.MarkwonTheme;

import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.ThematicBreak;
import org.commonmark.parser.Parser;

public class DeepSearchMarkdownPlugin extends AbstractMarkwonPlugin {
    /**
     * Shared between a visitor handler and its span factory: set just before getSpans and read
     * inside it, so each holds only the key of the node being rendered.
     */
    private static Prop<String> referenceKey = Prop.of("reference");
    private static Prop<String> discountViewKey = Prop.of("discountView");

    private Context context;
    /**
     * May be null; it is checked on each click rather than at construction.
     */
    private DeepSearchPluginListener listener;

    private DeepSearchMarkdownPlugin(Context context, DeepSearchPluginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    public static DeepSearchMarkdownPlugin create(Context context, DeepSearchPluginListener listener) {
        return new DeepSearchMarkdownPlugin(context, listener);
    }

    @Override
    public void configureVisitor(@NonNull MarkwonVisitor.Builder builder) {
        builder.on(CurrencySpanNode.class, (visitor, node) -> {
            // Start offset taken before the children render, so the spans cover exactly the text
            // they append.
            final int length = visitor.length();
            visitor.visitChildren(node);
            // Must precede getSpans, which reads this prop; the factory copies it into a local, so
            // later nodes overwriting the prop leave earlier spans' keys intact.
            referenceKey.set(visitor.renderProps(), node.getText());
            SpannableBuilder.setSpans(
                    visitor.builder(),
                    node.getSpanFactory().getSpans(visitor.configuration(), visitor.renderProps()),
                    length,
                    visitor.length());
        });

        builder.on(BracketSpanNode.class, (visitor, node) -> {
            final int length = visitor.length();
            visitor.visitChildren(node);
            // Same order as the currency handler; the key here may be null when the text had no
            // "@@" part.
            discountViewKey.set(visitor.renderProps(), node.getText());
            SpannableBuilder.setSpans(
                    visitor.builder(),
                    node.getSpanFactory().getSpans(visitor.configuration(), visitor.renderProps()),
                    length,
                    visitor.length());
        });

        // Each single newline in the source starts a new line instead of being joined into the
        // paragraph.
        builder.on(SoftLineBreak.class, (visitor, br) -> visitor.forceNewLine());
    }

    @Override
    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
        // The prepended spans add extra space below the last line: 10 for paragraphs, 12 for
        // headings and 16 for thematic breaks, each passed through PlatformUtil.dip2px.
        builder.prependFactory(Paragraph.class, (configuration, renderProps) -> new io.noties.markwon.core.spans.LastLineSpacingSpan(
                PlatformUtil.dip2px(10.0F)));
        builder.prependFactory(org.commonmark.node.Heading.class, (configuration, renderProps) -> new io.noties.markwon.core.spans.LastLineSpacingSpan(
                PlatformUtil.dip2px(12.0F)));
        builder.prependFactory(ThematicBreak.class, (configuration, renderProps) -> new io.noties.markwon.core.spans.LastLineSpacingSpan(
                PlatformUtil.dip2px(16.0F)));
    }

    @Override
    public void configureParser(@NonNull Parser.Builder parserBuilder) {
        // Matches "$$label@@key¥¥" with two characters on each side; the label gets a circle
        // background span plus a click span reporting the key to onReferenceClick.
        parserBuilder.customDelimiterProcessor(new CurrencyDelimiterProcessor('$', '¥', 2, new SpanFactory() {
                    @Override
                    public Object getSpans(@NonNull MarkwonConfiguration configuration, @NonNull RenderProps renderProps) {
                        String key = renderProps.get(referenceKey);
                        return new Object[]{
                                new CircleBgSpan(
                                        ContextCompat.getColor(context, R.color.C_E5E5E5),
                                        ContextCompat.getColor(context, R.color.C_666666),
                                        PlatformUtil.dip2px(13.0F),
                                        PlatformUtil.dip2px(8.0F)),
                                new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        if (listener != null) {
                                            listener.onReferenceClick(key);
                                        }
                                    }
                                }
                        };
                    }
                }
        ));

        // Matches "「「label@@key」」" and renders the label as a colored ClickSpan that reports the
        // key to onDiscountViewClick.
        parserBuilder.customDelimiterProcessor(new BracketDelimiterProcessor('「', '」', 2, new SpanFactory() {
                    @Override
                    public Object getSpans(@NonNull MarkwonConfiguration configuration, @NonNull RenderProps renderProps) {
                        String key = renderProps.get(discountViewKey);
                        return new Object[]{
                                new ClickSpan(ContextCompat.getColor(context, R.color.C_008FED)) {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        if (listener != null) {
                                            listener.onDiscountViewClick(key);
                                        }
                                    }
                                }
                        };
                    }
                }
        ));
    }

    @Override
    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
        // Six multipliers, one for each heading level 1 to 6, with levels 1 and 2 both at 1.42;
        // headingBreakHeight 0 draws no divider below headings.
        builder.isLinkUnderlined(false)
                .linkColor(ContextCompat.getColor(context, R.color.C_008FED))
                .headingTextSizeMultipliers(new float[]{1.42f, 1.42f, 1.3f, 1.18f, 1.06f, 1.0f})
                .headingBreakHeight(0)
                .thematicBreakHeight(PlatformUtil.dip2px(1.0F))
                .thematicBreakColor(ContextCompat.getColor(context, R.color.C_DDDDDD));
    }
}
