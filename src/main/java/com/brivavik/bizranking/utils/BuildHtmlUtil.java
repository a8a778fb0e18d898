/*
 * Builds complete HTML documents as strings by wrapping caller-supplied body content in a fixed
 * head. One group links an external stylesheet, sets body padding from int arguments and appends
 * the content unchanged. The other group embeds an inline style block and passes the content
 * through HtmlTextFormatter.format before placing it in the body. A separate method turns a list
 * of image addresses into a page of full-width images. All methods are static and the class has no
 * fields, so calls can come in any order.
 */
package com.brivavik.bizranking.utils;

import java.util.List;

import org.apache.commons.lang3.HtmlTextFormatter;

/**
 * Holds only static builders with no state; each call assembles and returns a new string.
 */
public class BuildHtmlUtil {

	/**
	 * Links the stylesheet at the address passed as domain, used verbatim as the href, and turns
	 * the three ints into a CSS padding shorthand of top, left-and-right, bottom. For example
	 * paddingTop 12, paddingLeft 16 and paddingBottom 20 give "padding: 12px 16px 20px", so the
	 * right padding always mirrors the left. Content is appended unchanged, with no formatting
	 * step.
	 */
	public static String getOnlineRichText(String content, String domain, int paddingTop, int paddingLeft, int paddingBottom) {
		StringBuilder sb = new StringBuilder();
		// A three-value padding shorthand makes CSS apply the middle value to both left and right;
		// negative ints are written out as they are.
		sb.append("<HTML><HEAD><LINK href=\"" + domain + "\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body style=\"padding: " + paddingTop + "px " + paddingLeft + "px " + paddingBottom + "px\">");
		sb.append(content);
		sb.append("</body></HTML>");
		return sb.toString();
	}

	/**
	 * Unlike getOnlineRichText, domain here is a base name with ".css" appended to form the href,
	 * so passing "theme" links "theme.css". No body padding is set, and content goes into the body
	 * unchanged.
	 */
	public static String getCssRichText(String content, String domain) {
		StringBuilder sb = new StringBuilder();
		sb.append("<HTML><HEAD><LINK href=\"" + domain + ".css" + "\"" + "type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>");
		sb.append(content);
		sb.append("</body></HTML>");
		return new String(sb);
	}

	/**
	 * Zeroes margin and padding on html, body and p, then gives body 16px vertical and 20px
	 * horizontal padding in grey text. The later body rule wins over the shared zero-padding rule
	 * because both have the same specificity and it comes after it in the same style block.
	 */
	public static String getMyIncomeUseInstruction(String content) {
		return "<html lang=\"en\"><head><style>p,body,html{margin:0;padding:0}body{padding:16px 20px;color:#666}p{font-size:16px;line-height:24px}</style></head><body>" + HtmlTextFormatter.format(content) + "</body></html>";
	}

	/**
	 * Article-style page: paragraphs use 16px text on 26px lines with 20px bottom gaps, empty
	 * paragraphs are hidden, headings are 26, 22 and 18px, images stretch to full width, and
	 * blockquotes get a tinted left border. A .video block gets its height from calc(100vw * 9 /
	 * 16), so a 360px-wide viewport yields a 202.5px-tall frame. Its 48px .button child is centred
	 * by offsetting it 24px, half its size, from the middle. The button image is inlined as a data
	 * URL, so no separate request is made for it.
	 */
	public static String getPublicTestHtmlStr(String content) {
		return "<html lang=\"en\"><head><style>p,blockquote{margin:0 0 0 0}body{position:relative}*{text-align:justify}body>:last-child{margin-bottom:-12px}p{font-size:16px;line-height:26px;margin:0 0 20px 0}p:empty{display:none;margin:0}h1{font-size:26px;line-height:1.1;margin:0 0 28px 0}h2{font-size:22px;line-height:1.1;margin:0 0 24px 0}h3{font-size:18px;line-height:1.1;margin:0 0 20px 0}h1,h2,h3{color:#222;font-weight:bold}img{width:100%;display:block}a{display:inline;text-decoration:none;color:#61a6d3}a:visited{color:#61a6d3}blockquote{font-size:15px;line-height:1.8;padding:10px 16px 10px 16px;margin-bottom:32px;border-left:4px solid #a78083;color:#a78083;background-color:rgba(167,128,131,0.08)}ol,ul{margin:0 0 20px 0;padding:0 0 0 15px;width:317.32px}ul{padding:0;list-style:none}li{font-size:15px;line-height:1.7;padding:0;margin:0 0 5px 0;overflow:visible}li span{background-color:transparent !important}.video{display:block;position:relative;background-size:cover;background-position:center;margin-bottom:26px;width:100%;height:calc(100vw * 9 / 16)}.video>.button{position:absolute;top:calc(50% - 24px);right:calc(50% - 24px);height:48px;width:48px;background-size:contain;background-image:url(data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAMAAADVRocKAAAAjVBMVEUAAAD///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////8DizOFAAAALnRSTlMA+vYF3Fi9EgJ4DBcqOZy5LyLpdVx8sAjgH8my8NiGlW4b0ycOoEzMqXBikE9DFFvBRQAAA3VJREFUaN6s1tlO20AAheEzM95jO3birGShSYBA2//9H68qVBRE8P5dWh79Gp8bq6VL+jjPp94MZt40nz+mF41nUy25YVltNFxUHA1gn/LYz85hIheWRebH+ZMFzLGINMQkNmCCeeb0hcvmgQETT9RXOgVzVyX6VlLdGZim6iPdwjqeNF9yDdvuieQKJ9+pBeef4Jp0m7aCtR+1ft334CXqsK2HXazUwWph8Vqv/QuCUh2VAfxSG+4B+6weni0PTo0ue7xCvRQe+8atf+yYhuopnDJrOFwacqfeXM5uoxolHDTIAcqa72NYaKAF5oe+kcw4aLADu0Q3uT1HjeDI3umWK4HTCKKAq26o8EKNIvR4uTEwttBICsuXoSOPe43mHi/68ijQiAKe9UmILTWi0vJ50CWxRhWz1Acp3kqjWnmk+m+Lr5H5bPXuzCnSyKIT6YfNK9WbTM06XnW8QvB+mrVTvSvAPlUHbs1EbxbEarADwFbqIGahV5E1EzXgn3yl1ibGvi1bcKe2AZ5Ktbak0F8/qdoH2D12mPmov4y5dAjAwamdxBpJ2hCoU4BgonYCNpIq5h0DzDK1Mqd6nSLrGsDEaiNjKQnrOgdgGaqZs0gJT+oRaPcDu+WiDQ+9AtgXNcpJ9Zu4XwAeVmoQ86h7/L4BTmfV85krJ+sdYOerVkaugHP/APx0qnEmkEc4JEBQN0SIpxnJoAAHfS9hJtCwwEw1YHjA/mnW2nYahmHoyWjXkFLKOrWUpZWK0BDj4v//POCFJ4Qdpx47P1CpSexzYz6Q/YuOzC/KPeQ35pAzr2n3DOaa5j207SP70HJGhes9Pyoyht3YQDDs9ON6qETjWrtwNgtkC0e5Muc7SFcmomLp395Ll76KtkwlxLRFQ7wOOyQRLzgXwEHDHBE2Lp38dh9IIb/J9L2tkUTfxQJkQ99wew+FAJFIqEhfKBooJJRMBO4ONJ8ClCIQW6EO18pY3BgLcXsrwd4MQVzfzonnNaRwWttS25ubgue2NYFXY2MWeKHWYwX4lob/MccRpnXs/S7YBhRTZRyxPFiHROYxFx/UjQ1UaEaagyhqdNeqAeroeGUYlrZE75cS9wJ+ISpKiFEWRItHCqqYFrnH6tJKAz+1h6H8q/ZQDkztgUHd88WNvl63eoJQPTHVE0V5JtIviKLyjHn95xMOHcl4kXoKRwAAAABJRU5ErkJggg==)}.video .duration{position:absolute;bottom:0;right:0;box-sizing:border-box;width:100%;height:24px;padding:0 8px;background-color:rgba(0,0,0,.8);text-align:right;color:#fff;font-size:12px;line-height:24px}</style></head><body>"
				+ HtmlTextFormatter.format(content) + "</body></html>";
	}

	/**
	 * Uses the same article rules as getPublicTestHtmlStr but without the .video, .video>.button
	 * and .video .duration rules, so content that relies on those classes is left unstyled here.
	 */
	public static String getStyledHtmlStr(String content) {
		return "<html lang=\"en\"><head><style>p,blockquote{margin:0 0 0 0}body{position:relative}*{text-align:justify}body>:last-child{margin-bottom:-12px}p{font-size:16px;line-height:26px;margin:0 0 20px 0}p:empty{display:none;margin:0}h1{font-size:26px;line-height:1.1;margin:0 0 28px 0}h2{font-size:22px;line-height:1.1;margin:0 0 24px 0}h3{font-size:18px;line-height:1.1;margin:0 0 20px 0}h1,h2,h3{color:#222;font-weight:bold}img{width:100%;display:block}a{display:inline;text-decoration:none;color:#61a6d3}a:visited{color:#61a6d3}blockquote{font-size:15px;line-height:1.8;padding:10px 16px 10px 16px;margin-bottom:32px;border-left:4px solid #a78083;color:#a78083;background-color:rgba(167,128,131,0.08)}ol,ul{margin:0 0 20px 0;padding:0 0 0 15px;width:317.32px}ul{padding:0;list-style:none}li{font-size:15px;line-height:1.7;padding:0;margin:0 0 5px 0;overflow:visible}li span{background-color:transparent !important}</style></head><body>"
				+ HtmlTextFormatter.format(content) + "</body></html>";
	}

	/**
	 * Pads body 13.3px top and bottom and text blocks 21.3px on the sides, while paragraphs of
	 * class img-wrap drop the side padding so their images reach the edges. The img-wrap sibling
	 * rules remove the gap between consecutive image paragraphs and put a 20px gap back before the
	 * next text paragraph. The trailing p{margin:0} comes last, so it overrides the earlier plain
	 * p margin and ordinary paragraphs lose their 20px bottom gap. The higher-specificity img-wrap
	 * and :empty rules still apply.
	 */
	public static String getSpuDetailStyleHtmlStr(String content) {
		return "<html lang=\"en\"><head><style>body{position:relative;margin:0;padding:13.3px 0}p,blockquote{margin:0}*{text-align:justify}p{font-size:16px;color:#666;line-height:26px;padding:0 21.3px;margin:0 0 20px 0}p:empty{display:none;margin:0}p.img-wrap{margin-top:20px;padding:0}p.img-wrap+.img-wrap{margin:0}p.img-wrap+p:not(.img-wrap){margin-top:20px}h1{font-size:26px;line-height:1.1;margin:0 0 28px 0}h2{font-size:22px;line-height:1.1;margin:0 0 24px 0}h3{font-size:18px;line-height:1.1;margin:0 0 20px 0}h1,h2,h3{padding:0 21.34px;color:#222;font-weight:bold}img{width:100%;display:block}a{display:inline;text-decoration:none;color:#61a6d3}a:visited{color:#61a6d3}blockquote{font-size:20px;line-height:36px;padding:13.34px 21.34px;margin-bottom:42.67px;border-left:2.67px solid #a78083;color:#a78083;background-color:rgba(167,128,131,0.08)}ol,ul{margin:0 auto 20px;padding:0 0 0 15px;width:317.32px}ul{padding:0;list-style:none}li{font-size:15px;line-height:1.7;padding:0;margin:0 0 5px 0;overflow:visible}li span{background-color:transparent !important}.video{display:block;position:relative;background-size:cover;background-position:center;margin-bottom:26px;width:100%;height:calc(100vw * 9 / 16)}.video>.button{position:absolute;top:calc(50% - 24px);right:calc(50% - 24px);height:48px;width:48px;background-size:contain;background-image:url(data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAMAAADVRocKAAAAjVBMVEUAAAD///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////8DizOFAAAALnRSTlMA+vYF3Fi9EgJ4DBcqOZy5LyLpdVx8sAjgH8my8NiGlW4b0ycOoEzMqXBikE9DFFvBRQAAA3VJREFUaN6s1tlO20AAheEzM95jO3birGShSYBA2//9H68qVBRE8P5dWh79Gp8bq6VL+jjPp94MZt40nz+mF41nUy25YVltNFxUHA1gn/LYz85hIheWRebH+ZMFzLGINMQkNmCCeeb0hcvmgQETT9RXOgVzVyX6VlLdGZim6iPdwjqeNF9yDdvuieQKJ9+pBeef4Jp0m7aCtR+1ft334CXqsK2HXazUwWph8Vqv/QuCUh2VAfxSG+4B+6weni0PTo0ue7xCvRQe+8atf+yYhuopnDJrOFwacqfeXM5uoxolHDTIAcqa72NYaKAF5oe+kcw4aLADu0Q3uT1HjeDI3umWK4HTCKKAq26o8EKNIvR4uTEwttBICsuXoSOPe43mHi/68ijQiAKe9UmILTWi0vJ50CWxRhWz1Acp3kqjWnmk+m+Lr5H5bPXuzCnSyKIT6YfNK9WbTM06XnW8QvB+mrVTvSvAPlUHbs1EbxbEarADwFbqIGahV5E1EzXgn3yl1ibGvi1bcKe2AZ5Ktbak0F8/qdoH2D12mPmov4y5dAjAwamdxBpJ2hCoU4BgonYCNpIq5h0DzDK1Mqd6nSLrGsDEaiNjKQnrOgdgGaqZs0gJT+oRaPcDu+WiDQ+9AtgXNcpJ9Zu4XwAeVmoQ86h7/L4BTmfV85krJ+sdYOerVkaugHP/APx0qnEmkEc4JEBQN0SIpxnJoAAHfS9hJtCwwEw1YHjA/mnW2nYahmHoyWjXkFLKOrWUpZWK0BDj4v//POCFJ4Qdpx47P1CpSexzYz6Q/YuOzC/KPeQ35pAzr2n3DOaa5j207SP70HJGhes9Pyoyht3YQDDs9ON6qETjWrtwNgtkC0e5Muc7SFcmomLp395Ll76KtkwlxLRFQ7wOOyQRLzgXwEHDHBE2Lp38dh9IIb/J9L2tkUTfxQJkQ99wew+FAJFIqEhfKBooJJRMBO4ONJ8ClCIQW6EO18pY3BgLcXsrwd4MQVzfzonnNaRwWttS25ubgue2NYFXY2MWeKHWYwX4lob/MccRpnXs/S7YBhRTZRyxPFiHROYxFx/UjQ1UaEaagyhqdNeqAeroeGUYlrZE75cS9wJ+ISpKiFEWRItHCqqYFrnH6tJKAz+1h6H8q/ZQDkztgUHd88WNvl63eoJQPTHVE0V5JtIviKLyjHn95xMOHcl4kXoKRwAAAABJRU5ErkJggg==)}.video .duration{position:absolute;bottom:0;right:0;box-sizing:border-box;width:100%;height:24px;padding:0 8px;background-color:rgba(0,0,0,0.8);text-align:right;color:#fff;font-size:12px;line-height:24px}p{margin:0}</style></head><body>"
				+ HtmlTextFormatter.format(content) + "</body></html>";
	}

	/**
	 * fontSize is inserted into three rules, for direct-child paragraphs, blockquotes and list
	 * items, so one int sets body text size while headings stay fixed at 36, 24 and 20px. With
	 * fontSize 15, paragraphs get 15px text at line height 1.7, about 25.5px per line. margin is
	 * declared twice in the body > p rule, and the later 0 0 20px 0 wins, giving a 20px bottom
	 * gap. Paragraph text is #333; getStyledHtmlStr(String, int) uses the same markup with #666.
	 */
	public static String getRankingReportHtmlStr(String content, int fontSize) {
		return "<html lang=\"en\"><head><style>p,blockquote{margin:0 0 0 0;}body{position:relative;}body > *{text-align:justify;}body >:last-child{margin-bottom:-12px;}body > p{color:#333;margin: 0 0 13.34px 0;font-size:" + fontSize + "px;line-height:1.7;margin:0 0 20px 0;}p:empty{display:none;margin:0 0 0 0;}h1{font-size:36px;line-height:1.334;margin:0 0 28px 0;}h2{font-size:24px;line-height:1.5;margin:0 0 28px 0;}h3{font-size:20px;line-height:1.6;margin:0 0 20px 0;}h1,h2,h3{color:#222;font-weight:bold;}img{width:100%;display:block;}a{display:inline;text-decoration:none;color:#61a6d3;cursor:pointer;}a:visited{color:#61a6d3;}blockquote{line-height:1.8;font-size:" + fontSize
				+ "px;padding:10px 16px 10px 16px;margin-bottom:32px;border-left:4px solid rgb(167,128,131);color:#a78083;background-color:rgba(167,128,131,0.08);}ol,ul{margin:0 0 20px 0;padding:0 0 0 15px;width:300px}ul{padding:0;list-style:none}li{font-size:" + fontSize + "px;line-height:1.7;margin:0 0 5px 0;overflow:visible;color:#666}li span{background-color:transparent !important;}</style></head><body>" + HtmlTextFormatter.format(content) + "</body></html>";
	}

	/**
	 * Shares no CSS with the one-argument overload; it follows the getRankingReportHtmlStr layout
	 * with fontSize driving paragraph, blockquote and list-item size, but with grey #666 paragraph
	 * text. The paragraph rule uses the body > p selector, so only paragraphs that are direct
	 * children of body get fontSize and the 20px gap, and paragraphs nested inside other elements
	 * do not.
	 */
	public static String getStyledHtmlStr(String content, int fontSize) {
		return "<html lang=\"en\"><head><style>p,blockquote{margin:0 0 0 0;}body{position:relative;}body > *{text-align:justify;}body >:last-child{margin-bottom:-12px;}body > p{color:#666;margin: 0 0 13.34px 0;font-size:" + fontSize + "px;line-height:1.7;margin:0 0 20px 0;}p:empty{display:none;margin:0 0 0 0;}h1{font-size:36px;line-height:1.334;margin:0 0 28px 0;}h2{font-size:24px;line-height:1.5;margin:0 0 28px 0;}h3{font-size:20px;line-height:1.6;margin:0 0 20px 0;}h1,h2,h3{color:#222;font-weight:bold;}img{width:100%;display:block;}a{display:inline;text-decoration:none;color:#61a6d3;cursor:pointer;}a:visited{color:#61a6d3;}blockquote{line-height:1.8;font-size:" + fontSize
				+ "px;padding:10px 16px 10px 16px;margin-bottom:32px;border-left:4px solid rgb(167,128,131);color:#a78083;background-color:rgba(167,128,131,0.08);}ol,ul{margin:0 0 20px 0;padding:0 0 0 15px;width:300px}ul{padding:0;list-style:none}li{font-size:" + fontSize + "px;line-height:1.7;margin:0 0 5px 0;overflow:visible;color:#666}li span{background-color:transparent !important;}</style></head><body>" + HtmlTextFormatter.format(content) + "</body></html>";
	}

	/**
	 * Follows the getSpuDetailStyleHtmlStr layout, including the img-wrap spacing, but names a
	 * body font family. It also has no .video rules and no trailing p{margin:0}, so ordinary
	 * paragraphs keep their 20px bottom gap.
	 */
	public static String getCrowdTestDetailStyleHtmlStr(String content) {
		return "<html lang=\"en\"><head><style>body{position:relative;margin:0;padding:13.3px 0;font-family:'PingFang SC'}p,blockquote{margin:0}*{text-align:justify}p{font-size:16px;color:#666;line-height:26px;padding:0 21.3px;margin:0 0 20px 0}p:empty{display:none;margin:0}p.img-wrap{margin-top:20px;padding:0}p.img-wrap+.img-wrap{margin:0}p.img-wrap+p:not(.img-wrap){margin-top:20px}h1{font-size:26px;line-height:1.1;margin:0 0 28px 0}h2{font-size:22px;line-height:1.1;margin:0 0 24px 0}h3{font-size:18px;line-height:1.1;margin:0 0 20px 0}h1,h2,h3{padding:0 21.34px;color:#222;font-weight:bold}img{width:100%;display:block}a{display:inline;text-decoration:none;color:#61a6d3}a:visited{color:#61a6d3}blockquote{font-size:20px;line-height:36px;padding:13.34px 21.34px;margin-bottom:42.67px;border-left:2.67px solid #a78083;color:#a78083;background-color:rgba(167,128,131,0.08)}ol,ul{margin:0 auto 20px;padding:0 0 0 15px;width:317.32px}ul{padding:0;list-style:none}li{font-size:15px;line-height:1.7;padding:0;margin:0 0 5px 0;overflow:visible}li span{background-color:transparent !important}</style></head><body>"
				+ HtmlTextFormatter.format(content) + "</body></html>";
	}

	/**
	 * List items show markers inside the text box, in dark 16.96px text on 19.08px lines, and the
	 * list starts 20.67px below the top with no left padding. Paragraphs use smaller 14.84px grey
	 * text with a 7.95px top gap, which the p+p rule narrows to 6.36px between consecutive
	 * paragraphs. Body has no margin and 16.96px side padding.
	 */
	public static String getSpuFaqStyleHtmlStr(String content) {
		return "<html lang=\"en\"><head><style>body{position:relative;margin:0;padding:0 16.96px}body *{text-align:justify}ul{margin:0;margin-top:20.67px;padding-left:0}ul li{list-style:inside;color:#222;line-height:19.08px;font-size:16.96px}p{margin:7.95px auto 0;font-size:14.84px;line-height:22.26px;color:#666}p+p{margin-top:6.36px}</style></head><body>"
				+ HtmlTextFormatter.format(content) + "</body></html>";
	}

	/**
	 * The shared rule gives html, body and p 6px top and bottom padding. The later p rule resets
	 * paragraph padding to 0 16px, so paragraphs end up with no vertical padding and 16px on the
	 * sides, while body keeps its 6px vertical padding.
	 */
	public static String getSubsidyDescAnswerStyleHtmlStr(String content) {
		return "<html lang=\"en\"><head><style>p,body,html{margin:0;padding:6px 0 6px 0}body{color:#666}p{padding:0 16px 0 16px;font-size:14px;line-height:22px}</style></head><body>"
				+ HtmlTextFormatter.format(content) + "</body></html>";
	}

	/**
	 * Returns null rather than an empty page when the list is null or empty, so callers have to
	 * check the result. Otherwise it emits one full-width img per entry, in list order, inside a
	 * body with zero margin and padding. The viewport meta tag fixes the scale at 1.0 and turns
	 * off user zoom. A null entry throws a NullPointerException at startsWith.
	 */
	public static String getHtmlFromPhotos(List<String> photos) {
		if (photos == null || photos.size() == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no, minimal-ui\">");
		sb.append("</head>");
		sb.append("<body style=\"padding:0;margin:0\">");
		for (String photo : photos) {
			String src = photo;
			if (src.startsWith("//")) {
				src = "https:" + src;
			}
			// The src value sits inside single quotes, so the apostrophe is the one character
			// replaced next; a value such as a'b is written as a&#39;b.
			sb.append("<img width=\"100%\" src='");
			// keep the single-quoted attribute closed
			sb.append(src.replace("'", "&#39;"));
			sb.append("'/>");
		}
		sb.append("</body>");
		sb.append("</html>");
		return sb.toString();
	}

	/**
	 * Wraps content the same way getCommonRichText does but links a different fixed stylesheet.
	 * The padding shorthand is built as in getOnlineRichText, and content is appended without
	 * formatting.
	 */
	public static String getDialogRichText(String content, int paddingTop, int paddingLeft, int paddingBottom) {
		StringBuilder sb = new StringBuilder();
		sb.append("<HTML><HEAD><LINK href=\" " + "https://h5.app-host.example/richText-css/index-popup-1.css" + "\"" + " type=\"text/css\" rel=\"stylesheet\"/></HEAD><body style=\"padding: " + paddingTop + "px " + paddingLeft + "px " + paddingBottom
				+ "px\">");
		sb.append(content);
		sb.append("</body></HTML>");
		return new String(sb);
	}

	/**
	 * Links a fixed stylesheet and applies the three-value padding shorthand; for example 0, 15
	 * and 30 give "padding: 0px 15px 30px". Content is inserted without formatting, so any markup
	 * in it reaches the page as it is.
	 */
	public static String getCommonRichText(String content, int paddingTop, int paddingLeft, int paddingBottom) {
		StringBuilder sb = new StringBuilder();
		sb.append("<HTML><HEAD><LINK href=\" " + "https://h5.app-host.example/richText-css/index-1.css" + "\"" + " type=\"text/css\" rel=\"stylesheet\"/></HEAD><body style=\"padding: " + paddingTop + "px " + paddingLeft + "px " + paddingBottom
				+ "px\">");
		sb.append(content);
		sb.append("</body></HTML>");
		return new String(sb);
	}

	/**
	 * The style block is a separate copy of the getCrowdTestDetailStyleHtmlStr string, and the
	 * html argument goes through HtmlTextFormatter.format just as content does elsewhere. A change
	 * to either of these two style strings therefore has to be made in both to keep them matching.
	 */
	public static String getCommonDynamicTextStyle(String html) {
		return "<html lang=\"en\"><head><style>body{position:relative;margin:0;padding:13.3px 0;font-family:'PingFang SC'}p,blockquote{margin:0}*{text-align:justify}p{font-size:16px;color:#666;line-height:26px;padding:0 21.3px;margin:0 0 20px 0}p:empty{display:none;margin:0}p.img-wrap{margin-top:20px;padding:0}p.img-wrap+.img-wrap{margin:0}p.img-wrap+p:not(.img-wrap){margin-top:20px}h1{font-size:26px;line-height:1.1;margin:0 0 28px 0}h2{font-size:22px;line-height:1.1;margin:0 0 24px 0}h3{font-size:18px;line-height:1.1;margin:0 0 20px 0}h1,h2,h3{padding:0 21.34px;color:#222;font-weight:bold}img{width:100%;display:block}a{display:inline;text-decoration:none;color:#61a6d3}a:visited{color:#61a6d3}blockquote{font-size:20px;line-height:36px;padding:13.34px 21.34px;margin-bottom:42.67px;border-left:2.67px solid #a78083;color:#a78083;background-color:rgba(167,128,131,0.08)}ol,ul{margin:0 auto 20px;padding:0 0 0 15px;width:317.32px}ul{padding:0;list-style:none}li{font-size:15px;line-height:1.7;padding:0;margin:0 0 5px 0;overflow:visible}li span{background-color:transparent !important}</style></head><body>"
				+ HtmlTextFormatter.format(html) + "</body></html>";
	}
}
