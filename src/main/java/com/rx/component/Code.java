/*
 * The text is fixed once per instance, while createBitmap can be called again and draws the same
 * characters with fresh random colours and vertical offsets. getCode returns that same text, so
 * one instance has to serve both the picture and the later comparison.
 */
package com.rx.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * A captcha: 4 random digits and letters, chosen when the instance is made, and a small bitmap
 * showing them.
 */
public class Code {

	/**
	 * 62 characters, so random.nextInt(62) picks any index from 0 to 61.
	 */
	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final int LENGTH = 4;
	private static final int WIDTH = 100;
	private static final int HEIGHT = 40;

	private Random random = new Random();
	private String code;

	public Code() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++)
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		code = sb.toString();
	}

	public Bitmap createBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(26);
		paint.setFakeBoldText(true);
		for (int i = 0; i < code.length(); i++) {
			// Keeping each channel below 150 keeps the characters dark against the light grey
			// background drawn above.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters sit 22 px apart starting at x=10, so four land at 10, 32, 54 and 76
			// inside the 100 px width. The baseline varies from 28 to 33 inside the 40 px height.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 22, 28 + random.nextInt(6), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}
}
