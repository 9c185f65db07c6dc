/*
 * Draws text centred over a filled shape, an oval by default, configured through the nested
 * Builder. ShapeDrawable paints the shape in the fill color, and the text is then drawn on top
 * with its own paint.
 */
package com.obnomex.slide.userapp.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint paint;
    private final int shapeColor;
    private final int width;
    private final int height;
    private final int textSize;

    public TextDrawable(Builder builder) {
        super(builder.shape);
        this.width = builder.width;
        this.height = builder.height;
        // Uppercasing is done once here rather than on each draw.
        this.text = builder.uppercase ? builder.text.toUpperCase():builder.text;
        this.shapeColor = builder.shapeColor;
        this.textSize = builder.textSize;
        paint = new Paint();
        paint.setColor(builder.textColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(builder.typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        // getPaint() is the shape's paint, kept separate from the text paint above.
        getPaint().setColor(shapeColor);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();

        int count = canvas.save();
        // Translating to the bounds' corner lets the text be placed relative to the shape;
        // restoreToCount undoes the translation.
        canvas.translate(r.left, r.top);

        int width = this.width < 0 ? r.width(): this.width;
        int height = this.height < 0 ? r.height(): this.height;

        // A -1 size falls back to the bounds, and the text size to half the smaller side: 100x60
        // bounds give size 30, drawn at x 50.
        int fontSize = this.textSize < 0 ? (Math.min(width, height) / 2) : this.textSize;

        paint.setTextSize(fontSize);
        // ascent is negative, so subtracting the half-sum of descent and ascent lowers the
        // baseline until the glyphs are centred on height / 2.
        canvas.drawText(text, width / 2, height / 2 - ((paint.descent() + paint.ascent()) / 2), paint);
        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicWidth() {
        // Gives -1 when unset, which Android reads as no intrinsic size.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        private final String text;
        private final int shapeColor;
        private int width = -1;
        private int height = -1;
        private int textColor = Color.WHITE;
        private int textSize = -1;
        private Typeface typeface = Typeface.create("sans-serif",
                Typeface.NORMAL);
        private boolean uppercase = false;
        private RectShape shape = new OvalShape();

        /**
         * Only the text color can be changed beyond these arguments; size, typeface, case and
         * shape keep their defaults.
         */
        public Builder(String text, int color) {
            this.text = text;
            this.shapeColor = color;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public TextDrawable build() {
            return new TextDrawable(this);
        }
    }
}
