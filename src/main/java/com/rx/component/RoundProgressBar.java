/*
 * setMax and setProgress only store the value and call invalidate. onDraw recomputes the ring
 * geometry and the percentage from the current size, density, max and progress on each draw. paint
 * and oval are reused across draws, so every draw resets the style, width and colour it needs
 * before using them.
 */
package com.rx.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing progress out of max: a grey full ring, a coloured arc for the progress and the
 * percentage in the middle.
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int max = 100;
	private int progress = 0;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		// The stroke is 4 dp: on a density-2 screen it is 8 px.
		float stroke = 4 * density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half the stroke is taken off so the ring stays inside the view. For a 200x100 view with
		// an 8 px stroke: cx=100, cy=50 and radius=50-4=46.
		float radius = Math.min(cx, cy) - stroke / 2;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		canvas.drawCircle(cx, cy, radius, paint);

		// The long multiplication keeps 100*progress from overflowing int, and a max of zero or
		// less yields 0%. For example, progress 30 of max 120 gives 3000/120 = 25.
		int percent = max > 0 ? (int) (100L * progress / max) : 0;
		paint.setColor(Color.rgb(0xFF, 0x66, 0x00));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The arc starts at -90°, the top of the ring, and sweeps clockwise: 25% sweeps 90°.
		canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		// The text size follows the radius, so the label scales with the view.
		paint.setTextSize(radius * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so subtracting half of ascent+descent moves the baseline down and
		// centres the digits on cy.
		canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2, paint);
	}
}
