/*
 * Text view that shows one or more drawables before a text. Each drawable id gets the
 * two-character placeholder "@@" followed by a space. A CenterImageSpan built from the view's
 * context then covers each placeholder before the whole string is set.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brivavik.bizranking.view.span.CenterImageSpan;

public class CenterImageSpanTextView extends AppCompatTextView {

  private Context context;

  public CenterImageSpanTextView(Context context) {
    this(context, null);
  }

  public CenterImageSpanTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CenterImageSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  public void setCustomText(String text, int... res) {
    if (res == null || res.length == 0) {
      // 说明调用此方法的时候没有传入 drawableIds，所以直接按照原生 TextView 处理
      setText(text);
      return;
    }

    int count = res.length;
    int[] drawableStart = new int[count];        // 图片的起始位置
    int[] drawableEnd = new int[count];          // 图片结束位置

    // Placeholder i spans [3i, 3i+2), since each takes "@@" plus one space. Example with two ids
    // and text "hi": the string is "@@ @@ hi" and the spans cover 0–2 and 3–5, leaving the spaces
    // as gaps.
    drawableStart[0] = 0;
    drawableEnd[0] = drawableStart[0] + 2;

    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < count; i++) {
      builder.append("@@").append(" ");
      if (i > 0) {
        // 从第二个表情开始，就必须要处理起始点和结束点的值。
        drawableStart[i] = drawableEnd[i - 1] + 1;
        drawableEnd[i] = drawableStart[i] + 2;
      }
    }
    builder.append(text);
    SpannableString spannableString = new SpannableString(builder.toString());
    for (int i = 0; i < count; i++) {
      // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the image span.
      spannableString.setSpan(new CenterImageSpan(context, res[i]), drawableStart[i],
          drawableEnd[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    setText(spannableString);      // 最后一定要调用这个方法
  }
}
