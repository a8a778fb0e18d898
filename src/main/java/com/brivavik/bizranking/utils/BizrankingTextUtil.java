/*
 * Static text helpers: clipboard reading and writing, pattern checks that pull codes or links out
 * of pasted text, price and masked-number formatting, and span building for paragraph spacing and
 * highlighted runs. The methods share no state, and each call stands alone. Highlighting takes two
 * steps. First, getContentHighlightIndices maps '<' and '>' markers to positions in the text with
 * the markers removed. Then setDisplayHighlightContent strips the markers and colours and bolds
 * those ranges on a TextView. numberToCH recurses on the remainder after each place and uses GetCH
 * for single digits.
 */
package com.brivavik.bizranking.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BizrankingTextUtil {

    /**
     * Puts text on the clipboard as a plain-text clip labelled "text". A toast is shown only when
     * toast is neither null nor empty.
     */
    public static void copyTextToClipboard(Context context, String text, String toast) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(clipData);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showToast(context, toast, Toast.LENGTH_SHORT);
        }
    }

    public static String getAwakeReward(String code) {
        // The pattern is anchored at both ends, so the whole input must be the fixed prefix, one
        // ASCII or full-width colon, then only digits. Group 1 is those digits; anything else
        // returns "". A null code throws in matcher().
        String regex = "^盖得排行唤醒红包口令[:：](\\d+)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(code);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * URL-encodes input with the charset named by code, so "a b&c" with "UTF-8" gives "a+b%26c".
     * An unknown charset name, or a null input or charset, returns input unchanged instead of
     * throwing.
     */
    public static String getEncodedString(String input, String code) {
        String output = "";
        try {
            output = URLEncoder.encode(input, code);
        } catch (UnsupportedEncodingException | NullPointerException e) {
            output = input;
        }
        return output;
    }

    /**
     * 去掉汉字后剩下的链接，如 "好物https://a.b/c" → "https://a.b/c"。全是汉字时返回 ""。
     */
    public static String getLinkWithoutChnCharacter(String content) {
        return content.replaceAll("[\u4E00-\u9FA5]", "").trim();
    }

    public static String getGuideInvitationCode(String code) {
        // The whole input must be the fixed prefix, an ASCII or full-width colon, and exactly six
        // ASCII letters of either case. Group 2 returns those letters; anything else gives "".
        String regex = "^(邀请码[:：])([a-zA-Z]{6})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(code);
        if (matcher.find()) {
            return matcher.group(2);
        }
        return "";
    }

    /**
     * Edits a SpannableStringBuilder in place and returns that same object. Any other Spanned is
     * returned untouched.
     */
    public static Spanned getHtmlTextParagraphSpanned(Spanned spanned, int textSize) {
        Spanned result = spanned;
        if (spanned instanceof SpannableStringBuilder) {
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;
            // Trailing newlines are removed first, so the text ends on content and no final blank
            // line is left to size.
            while (spannableStringBuilder.length() != 0
                    && spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) == '\n') {
                spannableStringBuilder.delete(spannableStringBuilder.length() - 1, spannableStringBuilder.length());
            }
            for (int i = 0; i < spannableStringBuilder.length(); i++) {
                // Only the second newline of each pair, the one that forms a blank line, gets the
                // size span, in dip because the flag is true. For "a\n\nb", index 2 is sized and
                // index 1 keeps the normal size.
                if (i > 0 && spannableStringBuilder.charAt(i) == '\n' && spannableStringBuilder.charAt(i - 1) == '\n') {
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            result = spannableStringBuilder;
        }
        return result;
    }

    /**
     * Returns either an empty list or two lists of equal length: span starts, then span ends. Both
     * are positions in content with every '<' and '>' removed; offsetIndex counts the brackets
     * already passed, which turns each raw index into an index in that shorter text. For "a<bc>d",
     * the '<' at 1 gives start 1, and the '>' at 4, with one bracket passed, gives end 3, so the
     * span covers "bc" in "abcd".
     */
    private static List<List<Integer>> getContentHighlightIndices(String content) {
        List<List<Integer>> imgIndices = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            int offsetIndex = 0;
            final char[] separatorLeft = new char[]{'<'};
            final char[] separatorRight = new char[]{'>'};
            List<Integer> spanLeft = new ArrayList<>();
            List<Integer> spanRight = new ArrayList<>();
            for (int i = 0; i < content.length(); i++) {
                char temp = content.charAt(i);
                if (temp == separatorLeft[0]) {
                    // A '<' while a span is open moves that span's start to the later bracket
                    // instead of opening a new span. So "<a<b>" gives start 1 and end 2, covering
                    // only "b" in "ab".
                    if (spanLeft.size() != spanRight.size()) {
                        if (spanLeft.size() - spanRight.size() == 1) {
                            spanLeft.set(spanLeft.size() - 1, i - offsetIndex);
                            offsetIndex += 1;
                        }
                        continue;
                    }
                    spanLeft.add(i - offsetIndex);
                    offsetIndex += 1;
                } else if (temp == separatorRight[0]) {
                    // A '>' with no open '<' is skipped but still counted in offsetIndex, as it is
                    // removed from the text too.
                    if (spanLeft.size() - spanRight.size() == 1) {
                        spanRight.add(i - offsetIndex);
                    }
                    offsetIndex += 1;
                }
            }
            // A final '<' with no closing '>' leaves one extra start, and trimming both lists to
            // the shorter length drops it. The results are subList views, so removing items from
            // them also shrinks the backing lists.
            int minSize = Math.min(spanLeft.size(), spanRight.size());
            if (minSize > 0) {
                imgIndices.add(spanLeft.subList(0, minSize));
                imgIndices.add(spanRight.subList(0, minSize));
            }
        }
        return imgIndices;
    }

    /**
     * Returns null for null or empty content. Text made only of newlines gives an empty
     * SpannableString.
     */
    public static Spanned getPureTextParagraphSpanned(String content, int textSize) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // Scans back from the end to drop trailing newlines, so no blank lines are added after the
        // last paragraph.
        int lastCharIndex = content.length();
        while (lastCharIndex > 0) {
            char last = content.charAt(lastCharIndex - 1);
            if (last == '\n') {
                lastCharIndex -= 1;
            } else {
                break;
            }
        }

        String temp = content.substring(0, lastCharIndex);

        // Each newline is doubled, and every newline in the result, original and added, is sized
        // to textSize in dip. So "a\nb" becomes "a\n\nb" with spans at indices 1 and 2.
        SpannableString spanned = new SpannableString(temp.replace("\n", "\n\n"));
        for (int i = 0; i < spanned.length(); i++) {
            char temp2 = spanned.charAt(i);
            if (temp2 == '\n') {
                spanned.setSpan(new AbsoluteSizeSpan(textSize, true), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spanned;
    }

    public static String getPriceWithTwoDecimal(double originalPrice) {
        // Gives at most two fraction digits and no trailing zeros, using DecimalFormat's default
        // half-even rounding: 3.0 gives "3", 12.5 gives "12.5" and 0.456 gives "0.46".
        DecimalFormat decimalFormat = new DecimalFormat("##0.##");
        return decimalFormat.format(originalPrice);
    }

    public static String getRmbPriceWithOneDecimal(double originalPrice) {
        // Adds a ¥ prefix and allows at most one fraction digit: 9.96 rounds up to "¥10", and 9.94
        // gives "¥9.9".
        DecimalFormat decimalFormat = new DecimalFormat("¥##0.#");
        return decimalFormat.format(originalPrice);
    }

    public static String getRmbPriceWithTwoDecimal(double originalPrice) {
        DecimalFormat decimalFormat = new DecimalFormat("¥##0.##");
        return decimalFormat.format(originalPrice);
    }

    public static String getRmbSpacePriceWithTwoDecimal(double originalPrice) {
        // The space after ¥ is part of the literal prefix, so 8 gives "¥ 8" and 8.5 gives "¥ 8.5".
        DecimalFormat decimalFormat = new DecimalFormat("¥ ##0.##");
        return decimalFormat.format(originalPrice);
    }

    /**
     * Replaces the characters from indexStart up to, but not including, indexEnd with '*', after
     * clamping both to the string. ("13812345678", 3, 7) gives "138****5678", and ("abc", -2, 10)
     * gives "***". Null or empty input gives null. A range wholly outside the string, or a start
     * not before the end, returns phone unchanged.
     */
    public static String getStarString(String phone, int indexStart, int indexEnd) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        } else {
            int phoneLen = phone.length();
            if (indexStart <= phoneLen && indexEnd >= 0) {
                if (indexStart >= indexEnd) {
                    return phone;
                } else {
                    if (indexStart < 0) {
                        indexStart = 0;
                    }

                    if (indexEnd > phoneLen) {
                        indexEnd = phoneLen;
                    }

                    StringBuilder stringBuilder = new StringBuilder();

                    for (int i = indexStart; i < indexEnd; ++i) {
                        stringBuilder.append("*");
                    }

                    return phone.substring(0, indexStart) + stringBuilder + phone.substring(indexEnd, phoneLen);
                }
            } else {
                return phone;
            }
        }
    }

    /**
     * 苏宁易购分享文案中的商品链接：文中第一个 http(s) 链接，遇空白或汉字为止，且须是 suning.com 的链接；
     * 否则返回 ""。
     */
    public static String getSunningCopiedLink(String content) {
        Matcher matcher = Pattern.compile("https?://[^\\s\u4E00-\u9FA5]+").matcher(content);
        if (matcher.find() && matcher.group().toLowerCase().contains("suning.com")) {
            return matcher.group();
        }
        return "";
    }

    /**
     * Returns the first clip item's text only when the primary clip is described as plain text. No
     * clipboard service, no clip, or another type gives "". Any exception while reading the item,
     * such as from a null text, is swallowed and also gives "".
     */
    public static String getTextFromClipboard(Context context) {
        String text = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()
                && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            try {
                text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            } catch (Exception e) {
            }
        }
        return text;
    }

    public static String getTextFromClipboardWithoutGDSuffix(Context context) {
        String text = getTextFromClipboard(context);
        if (!TextUtils.isEmpty(text)) {
            // Removes a single trailing "#gd": "abc#gd" gives "abc", while "abc#gd#gd" keeps one
            // suffix.
            if (text.endsWith("#gd")) {
                text = text.substring(0, text.length() - 3);
            }
        }
        return text;
    }


    /**
     * phone must not be null, since length() is called on it directly. Eleven or more characters
     * keep the first three and everything from index 7, masking the four in between: "13812345678"
     * gives "138****5678". Four to ten characters keep the first three and star the rest, so
     * "12345" gives "123**". Three or fewer are returned as is.
     */
    public static String hideMobile(String phone) {
        if (phone.length() >= 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        } else if (phone.length() > 3) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 3; i < phone.length(); ++i) {
                stringBuilder.append("*");
            }
            return phone.substring(0, 3) + stringBuilder.toString();
        } else {
            return phone;
        }
    }

    /**
     * Counts the characters in U+4E00 to U+9FA5 and returns true when the count is at least
     * maxNum. A maxNum of zero or less is always true, even for an empty string.
     */
    public static boolean isContainHanZi(String str, int maxNum) {
        boolean flag = false;
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            String a = String.valueOf(str.charAt(i));
            String reg = "[\u4E00-\u9FA5]"; // 一次只能判断一个字符所以要循环使用此方法
            Pattern pat = Pattern.compile(reg);
            Matcher mat = pat.matcher(a);
            if (mat.matches()) {
                count++;
            }
        }
        if (count >= maxNum) {
            flag = true;
        }
        return flag;
    }

    public static boolean isInvitationCode(String str) {
        // The string must be lowercase ASCII letters only, six or more, with nothing else:
        // "abcdef" is true, while "Abcdef" and "abcde" are false.
        String regex = "^[a-z]{6,}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * 是否含有淘口令，regex 由服务端下发。
     */
    public static boolean isTaoKouLin(String content, String regex) {
        // find() accepts a match anywhere in content, and an invalid regex throws
        // PatternSyntaxException.
        return Pattern.compile(regex).matcher(content).find();
    }

    public static boolean isLink(String str) {
        return URLUtil.isHttpsUrl(str) || URLUtil.isHttpUrl(str);
    }

    /**
     * <p>判断是否是整型或者浮点型数据
     *
     * @param str 待校验的字符串
     * @return true:是整型或浮点型 false:否
     */

    public static boolean isNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Allows an optional minus, digits, then optionally a dot followed by at least one digit.
        // "-3.14" passes, while "1.", ".5", "+1" and "1e3" fail.
        String temp = "-?[0-9]+(\\.[0-9]+)?";
        return Pattern.compile(temp).matcher(str).matches();
    }

    public static boolean isPasswordValitdate(String password) {
        int minPwdLen = 6;
        int maxPwdLen = 16;
        // Checks the length only, 6 to 16 inclusive. The characters are not examined, and null
        // gives false.
        return password != null && password.length() >= minPwdLen && password.length() <= maxPwdLen;
    }

    public static boolean isValidAddress(String address) {
        int Len = address.length();
        int i = address.indexOf('@');
        if (i <= 0 || i != address.lastIndexOf('@')) {
            return false;
        }
        int j = address.indexOf('.', i + 1);
        int k = address.lastIndexOf('.');
        if (i + 1 >= j || j > k || k >= Len - 1) {
            return false;
        }
        return true;
    }

    public static boolean isValidatePhoneNum(String str) {
        boolean result = false;
        // String.matches needs the whole string to match, so this means exactly eleven digits
        // starting with 1. Surrounding spaces or any country prefix make it fail.
        String regex = "1[0-9]{10}";
        if (str.matches(regex)) {
            result = true;
        }
        return result;
    }

    public static boolean matchIgnoreBrackets(String source, String second) {
        if (source == null || second == null) {
            return false;
        }
        // ASCII and full-width parentheses are removed from both strings before a case-insensitive
        // compare, so "A(1)" matches "a（1）".
        source = source.replaceAll("[()（）]", "");
        second = second.replaceAll("[()（）]", "");
        return source.equalsIgnoreCase(second);
    }

    /**
     * Only 1–99999 give text; 0 and larger values give "", and callers pass a position plus one,
     * never a negative. A leading 1 in two digits is not spoken, so 12 → "十二". "零" is added when
     * the remainder has fewer digits than its place, so 105 → "一百零五".
     */
    public static String numberToCH(int number) {

        // Tracing 1010: four digits give "一千". The remainder 10 has two digits, fewer than three,
        // so "零" follows. numberToCH(10) then gives "十", its zero remainder adds nothing, and the
        // result is "一千零十".
        String strNumber = String.valueOf(number);
        int len = strNumber.length();

        String result = "";

        if (len == 1) {
            result += GetCH(number);
        } else if (strNumber.length() == 2) {
            if (strNumber.substring(0, 1).equals("1")) {
                result += "";
            } else {
                result += GetCH(number / 10);
            }

            result += "十";
            result += numberToCH(number % 10);
        } else if (strNumber.length() == 3) {
            result += GetCH(number / 100);

            result += "百";

            // The remainder is shorter than two digits only for 1 to 9, that is, when the tens
            // digit is zero. A zero remainder skips "零" and adds nothing.
            if (number % 100 != 0 && String.valueOf(number % 100).length() < 2) {
                result += "零";
            }

            result += numberToCH(number % 100);
        } else if (strNumber.length() == 4) {
            result += GetCH(number / 1000);

            result += "千";

            if (number % 1000 != 0 && String.valueOf(number % 1000).length() < 3) {
                result += "零";
            }

            result += numberToCH(number % 1000);
        } else if (strNumber.length() == 5) {
            result += GetCH(number / 10000);

            result += "万";

            if (number % 10000 != 0 && String.valueOf(number % 10000).length() < 4) {
                result += "零";
            }

            result += numberToCH(number % 10000);
        }

        return result;
    }

    /**
     * Produces zero-based, spreadsheet-style column letters: 0 gives "A", 25 "Z", 26 "AA" and 27
     * "AB"; negatives give null. The decrement before each higher digit makes that place count
     * from A rather than from a blank. For 26, the first pass writes "A" and leaves 1, which is
     * reduced to 0 and writes the leading "A".
     */
    public static String numberToLetter(int n) {
        if (n < 0) return null;
        String r = "";
        do {
            if (r.length() > 0) {
                n--;
            }
            r = ((char) (n % 26 + 'A')) + r;
            n = (n - n % 26) / 26;
        } while (n > 0);
        return r;
    }

    /**
     * 除去html标签
     */
    public static String removeRichTextSymbol(String content) {
        // The non-greedy match removes each '<'…'>' with at least one character between, so
        // "<b>hi</b>" gives "hi". "<>" stays, and because '.' skips line breaks, a tag split
        // across lines is kept.
        String regEx_html = "<.+?>";
        Pattern p_html = Pattern.compile(regEx_html);
        Matcher m_html = p_html.matcher(content);
        return m_html.replaceAll("");
    }

    /**
     * Replaces only the final occurrence: ("a.b.c", ".", "-") gives "a.b-c". With no occurrence,
     * str is returned unchanged. An empty target is found at the end, so replacement is appended.
     */
    public static String replaceLast(String str, String target, String replacement) {
        int lastIndex = str.lastIndexOf(target);
        if (lastIndex == -1)
            return str;

        String beginString = str.substring(0, lastIndex);
        String endString = str.substring(lastIndex + target.length());

        return beginString + replacement + endString;
    }

    /**
     * Empty content returns without touching tv, so its previous text stays. Every '<' and '>' is
     * stripped from the shown text, which matches how getContentHighlightIndices computed its
     * positions. When no spans are found, the stripped text is set without styling.
     */
    public static void setDisplayHighlightContent(Context context, TextView tv, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        List<List<Integer>> indices = getContentHighlightIndices(content);
        String plainText = content.replace("<", "").replace(">", "");
        if (!indices.isEmpty()) {
            List<Integer> leftIndices = indices.get(0);
            List<Integer> rightIndices = indices.get(1);
            SpannableStringBuilder builder = new SpannableStringBuilder(plainText);
            // Starts and ends are taken in pairs from the front. Each pair marks the text that sat
            // between one bracket pair, and it gets the sub_red colour and bold over [start, end).
            while (!leftIndices.isEmpty() && !rightIndices.isEmpty()) {
                int start = leftIndices.remove(0);
                int end = rightIndices.remove(0);
                builder.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sub_red)),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(builder);
        } else {
            tv.setText(plainText);
        }
    }

    /**
     * Maps 1 to 9 to a single Chinese digit. 0 and any other value give "", which is why a zero
     * remainder in numberToCH adds nothing.
     */
    private static String GetCH(int number) {
        String result = "";
        switch (number) {
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
            case 6:
                result = "六";
                break;
            case 7:
                result = "七";
                break;
            case 8:
                result = "八";
                break;
            case 9:
                result = "九";
                break;
        }
        return result;
    }

}
