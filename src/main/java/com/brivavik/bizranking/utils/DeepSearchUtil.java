/*
 * Static helpers for the deep-search screens. They build a goods-link request from a discount
 * view, rewrite numbered reference markers and angle-bracket emphasis in text, and check pasted
 * messages against platform regexes cached in preferences. They also open an agent chat screen
 * chosen by agent type. The only shared state is the suffix constant. Launching always goes
 * through LoginManager, so an activity starts only inside the login callback.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DeepSearchComparisonAgentActivity;
import com.brivavik.bizranking.activity.DeepSearchConversationActivity;
import com.brivavik.bizranking.activity.DeepSearchPKAgentActivity;
import com.brivavik.bizranking.activity.DeepSearchShoppingAgentActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PlatformLinkPattern;
import com.brivavik.bizranking.network.bean.Reference;
import com.brivavik.bizranking.network.response.ListGoodsLinkPatternsResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepSearchUtil {

    /**
     * matchComparisonLink returns false for any message ending with this suffix, before it tries a
     * single pattern.
     */
    public static final String AUTO_PASTE_SUFFIX = "#zt";

    /**
     * Copies the discount view's user type, cashback, coupon url, link and item id into a url
     * request. It tags the request with the related target, adds fixed per-platform ids and passes
     * it to the shared url generator.
     */
    public static void convertDiscountView(final Context context, DiscountView discountView, Integer relateTargetType, String relateTargetId) {
        GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                .userType(discountView.getUserType())
                .cashback(discountView.getCashback())
                .couponUrl(discountView.getCouponUrl())
                .link(discountView.getLink())
                .spuId(discountView.getItemId())
                .targetType(relateTargetType)
                .targetId(relateTargetId)
                .tbAdzoneId(relateTargetType== null ? Long.valueOf(109282350096L) : null)
                .jdPositionId(3101779036L)
                .wphChanTag("YOUR_WPH_CHAN_TAG")
                .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                .kuaishouAdzoneId("YOUR_KUAISHOU_ADZONE_ID")
                .suningPositionId("YOUR_SUNING_POSITION_ID")
                .build();
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams, context.getClass().toString());
    }

    // Replaces each "[n]" marker with "$$n@@<title of reference n>¥¥"; an unresolvable marker cuts the content after it.
    public static String getParsedReferenceContent(String content, List<Reference> references){
        if (TextUtils.isEmpty(content)){
            return content;
        }

        // Without both bracket characters no marker can exist, so the content comes back
        // unchanged.
        if (!content.contains("[") || !content.contains("]")) {
            return content;
        }

        int start = content.indexOf("[");
        int end = content.indexOf("]");
        // Example with two references, where reference 1 is titled "T": "a[1]b[9]c" first becomes
        // "a$$1@@T¥¥b[9]c". Then "[9]" is out of range, so the content is cut to "a$$1@@T¥¥b[9]".
        while (start >= 0 && end >= 0) {
            // A "]" that comes before the next "[" is skipped, and both searches start again after
            // that "]".
            if (start < end) {
                String referenceNumStr = content.substring(start + 1, end);
                // Bracket text that is empty or not all digits, such as "[a]", is left in place
                // untouched.
                if (!TextUtils.isEmpty(referenceNumStr) && TextUtils.isDigitsOnly(referenceNumStr)) {
                    try {
                        int referenceNum = Integer.parseInt(referenceNumStr);
                        referenceNum = referenceNum - 1;
                        // Reference numbers are one-based. A zero, a number past the list size or
                        // a null list keeps the text only up to this marker's "]".
                        if (references == null || referenceNum < 0 || referenceNum >= references.size()) {
                            content = content.substring(0, end + 1);
                        } else {
                            String replacement = "$$" + referenceNumStr + "@@" + references.get(referenceNum).getTitle() + "¥¥";
                            content = content.substring(0, start) + replacement + content.substring(end + 1);
                            // This moves end to the last character of the replacement. Scanning
                            // then resumes after it, so brackets inside a title are never treated
                            // as markers.
                            end = start + replacement.length() - 1;
                        }
                    } catch (NumberFormatException e) {
                        content = content.substring(0, end + 1);
                    }

                }
            }
            // After a cut, end + 1 equals the new length, so both searches return -1 and the loop
            // stops.
            start = content.indexOf("[", end + 1);
            end = content.indexOf("]", end + 1);
        }
        return content;
    }

    // Text enclosed in "<" and ">" is shown bold, without the brackets.
    public static SpannableStringBuilder getStyledStr(String str) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int start = str.indexOf("<");
        int end = str.indexOf(">");
        int pendingIndex = 0;
        while (start >= 0 && end >= 0) {
            // Plain text between the previous pair and the next "<" is copied as it is.
            if (pendingIndex < start) {
                sb.append(str.substring(pendingIndex, start));
            }
            if (start < end) {
                // The builder length is recorded before appending, so the span covers exactly the
                // inner text. A "<>" pair adds an empty span.
                int appendStart = sb.length();
                sb.append(str.substring(start + 1, end));
                sb.setSpan(new StyleSpan(Typeface.BOLD), appendStart, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // When ">" comes before "<", the text up to "<" has already been copied, so scanning
            // resumes at that "<". For example, "x>y<z>" gives "x>y" followed by a bold "z".
            pendingIndex = start < end ? end + 1 : start;
            start = str.indexOf("<", pendingIndex);
            end = str.indexOf(">", pendingIndex);
        }
        // The text after the last pair is appended verbatim, including any unmatched "<" or ">".
        if (pendingIndex < str.length()){
            sb.append(str.substring(pendingIndex));
        }
        return sb;
    }

    /**
     * Opens the agent with no conversation id and not cloned.
     */
    public static void launchAgentActivity(int agentType, int agentId, Context context) {
        launchAgentActivity(agentType, agentId, null, false, context);
    }

    /**
     * Returns true as soon as any non-empty regex finds a match anywhere in msg. Command patterns
     * are checked first, then link patterns. A missing cache or missing lists give false.
     */
    public static boolean matchComparisonLink(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        if (msg.endsWith(AUTO_PASTE_SUFFIX)) {
            return false;
        }
        ListGoodsLinkPatternsResponse platforms = BizrankingPreHelper.getGoodsLinkPlatforms();
        if (platforms != null && platforms.getCommandPatterns() != null && platforms.getCommandPatterns().size() > 0) {
            for (PlatformLinkPattern pattern : platforms.getCommandPatterns()) {
                if (pattern != null && pattern.getPatterns() != null) {
                    for (String regex : pattern.getPatterns()) {
                        if (!TextUtils.isEmpty(regex)) {
                            // Each regex is compiled again on every call; no compiled pattern is
                            // kept.
                            Pattern p = Pattern.compile(regex);
                            Matcher m = p.matcher(msg);
                            if (m.find()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        if (platforms != null && platforms.getPatterns() != null && platforms.getPatterns().size() > 0) {
            for (PlatformLinkPattern pattern : platforms.getPatterns()) {
                if (pattern != null && pattern.getPatterns() != null) {
                    for (String regex : pattern.getPatterns()) {
                        if (!TextUtils.isEmpty(regex)) {
                            Pattern p = Pattern.compile(regex);
                            Matcher m = p.matcher(msg);
                            if (m.find()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Agent types are routed as follows: 1 opens shopping, 2 comparison, 3 PK, and 0 a general
     * conversation, which ignores agentId. Any other value shows an unsupported-version toast.
     */
    public static void launchAgentActivity(final int agentType, final int agentId, final String conversationId, final boolean cloned, Context context) {
        LoginManager.startLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                if (agentType == 1) {
                    DeepSearchShoppingAgentActivity.launchAgentChat(context, agentId, conversationId, cloned);
                } else if (agentType == 2) {
                    DeepSearchComparisonAgentActivity.startWithConversation(context, agentId, conversationId, cloned);
                } else if (agentType == 3) {
                    DeepSearchPKAgentActivity.start(context, agentId, conversationId, cloned);
                } else if (agentType == 0) {
                    DeepSearchConversationActivity.startWithConversation(context, conversationId, cloned);
                } else {
                    ToastUtils.showToast(context, R.string.current_version_not_support_toast, 0);
                }
            }

            @Override
            public void onLoginFailed() {
            }
        });
    }
}
