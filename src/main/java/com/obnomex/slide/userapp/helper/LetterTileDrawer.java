/*
 * Draws circular avatar tiles. A background color fills a new bitmap. The upper-cased first
 * character of a name is then drawn centered in white, or a default app icon is drawn if that
 * character is not an ASCII letter or digit. The result is clipped to a circle. The color comes
 * either from the caller or from hashing a second name into a resource color array. Every draw
 * call reuses the shared paint, canvas, bounds rectangle and one-character buffer, so calls must
 * not overlap.
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.res.ColorArrayIds;
import app.R;

public class LetterTileDrawer {
	private final TextPaint textPaint = new TextPaint();
	private final Rect textBounds = new Rect();
	private final Canvas canvas = new Canvas();
	private final char[] charBuffer = new char[1];
	private final TypedArray colors;
	private final int fontSize;
	private final Bitmap defaultIcon;

	public LetterTileDrawer(Context context) {
		final Resources res = context.getResources();
		textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);

		colors = res.obtainTypedArray(ColorArrayIds.letter_tile_colors);
		fontSize = res.getDimensionPixelSize(R.dimen.tile_letter_font_size);
		defaultIcon = BitmapFactory.decodeResource(res, android.R.drawable.sym_def_app_icon);
	}

	private Bitmap circularCrop(Bitmap source) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		// The center uses integer halves and the radius is half the height. A 100x100 bitmap gets
		// a circle at (50, 50) with radius 50, while a 200x100 bitmap loses its left and right
		// ends.
		canvas.drawCircle(source.getWidth() / 2, source.getHeight() / 2, source.getHeight() / 2, paint);
		// SRC_IN keeps source pixels only where the circle was drawn and leaves everything else
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);

		return target;
	}

	private int colorForName(String name) {
		final int NUM_COLORS = 15;
		// A given name always maps to the same index in 0 to 14, and TypedArray.getColor returns
		// black when the array has no color at that index. The name must not be null.
		final int sum = Math.abs(name.hashCode()) % NUM_COLORS;
		return colors.getColor(sum, Color.BLACK);
	}

	public Bitmap drawLetter(String displayName, int matchedColor, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// A null or empty name gives the zero character, which fails the alphanumeric test, so the
		// default icon is drawn.
		final char firstChar = (displayName != null && displayName.length() > 0) ? displayName.charAt(0) : 0;
		// Draw letter/digit only if the first character is an alphanumeric value
		// or draw a default avatar
		canvas.setBitmap(bitmap);
		// The caller's color is drawn as is, with no lookup in the resource array.
		canvas.drawColor(matchedColor);

		if (isAsciiAlphanumeric(firstChar)) {
			charBuffer[0] = Character.toUpperCase(firstChar);
			textPaint.setTextSize(fontSize);
			textPaint.getTextBounds(charBuffer, 0, 1, textBounds);

			// Draw the letter in the canvas
			canvas.drawText(charBuffer, 0, 1, 0 + width / 2, 0 + height / 2
					+ (textBounds.bottom - textBounds.top) / 2, textPaint);
		} else {
			// Draw a default avatar (colored with no letters/digits)
			canvas.drawBitmap(defaultIcon, 0, 0, null);
		}

		// Convert canvas to circular bitmap
		return circularCrop(bitmap);
	}


	public Bitmap drawLetterForColorName(String displayName, String colorName,
	                                     int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final char firstChar = (displayName != null && displayName.length() > 0) ? displayName.charAt(0) : 0;
		// Draw letter/digit only if the first character is an alphanumeric value
		// or draw a default avatar
		canvas.setBitmap(bitmap);
		// The background comes from colorName, while the letter still comes from displayName, so
		// the two strings can differ.
		canvas.drawColor(colorForName(colorName));

		if (isAsciiAlphanumeric(firstChar)) {
			charBuffer[0] = Character.toUpperCase(firstChar);
			textPaint.setTextSize(fontSize);
			textPaint.getTextBounds(charBuffer, 0, 1, textBounds);

			// Draw the letter in the canvas
			canvas.drawText(charBuffer, 0, 1, 0 + width / 2, 0 + height / 2
					+ (textBounds.bottom - textBounds.top) / 2, textPaint);
		} else {
			// Draw a default avatar (colored with no letters/digits)
			canvas.drawBitmap(defaultIcon, 0, 0, null);
		}
		// Convert canvas to circular bitmap
		return circularCrop(bitmap);
	}

	private static boolean isAsciiAlphanumeric(final char c) {
		return ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z')
				|| ('0' <= c && c <= '9');
	}

}
