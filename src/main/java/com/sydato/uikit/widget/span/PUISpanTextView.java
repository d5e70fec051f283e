package com.sydato.uikit.widget.span;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * TextView that shows its text with the pieces of a SpanConfig inserted: coloured text or an icon at a
 * character index of the text set. The config stays until it is replaced or cleared, so it applies to every
 * text set afterwards.
 */
public class PUISpanTextView extends AppCompatTextView {

    // no initializers: TextView's constructor already calls setText
    private CharSequence mRawText;
    private SpanConfig mConfig;

    public PUISpanTextView(Context context) {
        this(context, null);
    }

    public PUISpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PUISpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpanConfig(SpanConfig config) {
        mConfig = config;
        setText(mRawText);
    }

    public void clearSpanConfig() {
        setSpanConfig(null);
    }

    /** Sets coloured text at index of the text as the one piece. */
    public void setSpan(String text, int color, int index) {
        setSpanConfig(new SpanConfig().addSpan(text, color, index));
    }

    /** Sets the icon, scaled to the text height, at index of the text as the one piece. */
    public void setSpan(@DrawableRes int resId, int index) {
        SpanConfig config = new SpanConfig();
        config.mItems.add(new Item(null, 0, resId, index));
        setSpanConfig(config);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView re-sets its own shown (rendered) text, e.g. on a transformation change: that is no new text
        if (mConfig == null || text == null || text != getText() || text == mRawText) {
            mRawText = text;
            if (mConfig != null && text != null) text = render(text);
        }
        super.setText(text, type);
    }

    private CharSequence render(CharSequence raw) {
        SpannableStringBuilder builder = new SpannableStringBuilder(raw);
        List<Item> items = new ArrayList<>(mConfig.mItems);
        // from the highest index down, so lower indexes keep their place; same index keeps the added order
        Collections.reverse(items);
        Collections.sort(items, (a, b) -> Integer.compare(b.index, a.index));
        for (Item item : items) {
            int start = Math.max(0, Math.min(item.index, raw.length()));
            Object span;
            String piece;
            if (item.text != null) {
                piece = item.text;
                span = new ForegroundColorSpan(item.color);
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(), item.resId);
                if (drawable == null) continue;
                Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
                int h = fm.descent - fm.ascent;
                int w = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicWidth() * h / drawable.getIntrinsicHeight() : h;
                drawable.setBounds(0, 0, w > 0 ? w : h, h);
                piece = " ";
                span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            }
            builder.insert(start, piece);
            builder.setSpan(span, start, start + piece.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** The pieces to insert into the text. */
    public static class SpanConfig {
        final List<Item> mItems = new ArrayList<>();

        public SpanConfig addSpan(String text, int color, int index) {
            mItems.add(new Item(text, color, 0, index));
            return this;
        }
    }

    static class Item {
        final String text;
        final int color;
        final int resId;
        final int index;

        Item(String text, int color, int resId, int index) {
            this.text = text;
            this.color = color;
            this.resId = resId;
            this.index = index;
        }
    }
}
