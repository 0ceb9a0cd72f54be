/*
 * Turns a string resource into text in which one phrase, given by a second resource, is clickable.
 * The phrase is tinted with the accent color and not underlined, and clicks forward to an optional
 * callback.
 */
package by.torsaro.schedulegrodno.utils;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.R;

/**
 * Utils for get span from part of text
 */
public class SpanPartUtils {
    public static Spannable make(int string, int span, final ISpanClickCallback callback) {
        final Resources resources = GoesApplication.getAppContext().getResources();

        String text = resources.getString(string);
        String spanText = resources.getString(span);

        // Only the first match is linked. The phrase must occur in the text, because a missing one
        // gives a start of -1, which setSpan rejects.
        int spanStart = text.indexOf(spanText);
        int spanEnd = spanStart + spanText.length();

        Spannable resultSpan = new SpannableString(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callback != null) {
                    callback.onSpanClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(resources.getColor(R.color.accentColorLauncher));
                ds.setUnderlineText(false);
            }
        };

        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
        resultSpan.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return resultSpan;
    }

    public interface ISpanClickCallback {
        void onSpanClick();
    }

}
