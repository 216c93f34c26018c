package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view of the image control (CMyImage, stretch type 5) that the user zooms with two fingers
 * and pans with one. Zoom 1 shows the whole image fitted and centred in the view; the zoom stays
 * between the minimum and maximum set.
 */
public class TouchImageView extends ImageView
{
	private final Matrix				matrix = new Matrix();
	private final ScaleGestureDetector	scaleDetector;
	private final PointF				last = new PointF();
	private float						minZoom = 1.0f,
										maxZoom = 3.0f,
										zoom = 1.0f,
										panX = 0,
										panY = 0;

	public TouchImageView(Context context)
	{
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setZoom(zoom * detector.getScaleFactor());
				return true;
			}
		});
	}

	public void setMinZoom(float min)
	{
		minZoom = min;
	}

	public void setMaxZoom(float max)
	{
		maxZoom = max;
	}

	public float getCurrentZoom()
	{
		return zoom;
	}

	public void setZoom(float scale)
	{
		zoom = Math.max(minZoom, Math.min(maxZoom, scale));
		applyMatrix();
	}

	public void resetZoom()
	{
		zoom = 1.0f;
		panX = panY = 0;
		applyMatrix();
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		panX = panY = 0;
		applyMatrix();
	}

	@Override
	public void setImageURI(Uri uri)
	{
		super.setImageURI(uri);
		panX = panY = 0;
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				last.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					panX += event.getX() - last.x;
					panY += event.getY() - last.y;
					applyMatrix();
				}
				last.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_UP:
				last.set(event.getX(), event.getY());
				break;
		}
		return true;
	}

	// fits the image in the view, scales it by zoom about the centre and moves it by the pan,
	// keeping the image over the view where it is larger than the view
	private void applyMatrix()
	{
		Drawable d = getDrawable();
		int vw = getWidth(), vh = getHeight();

		if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}

		float iw = d.getIntrinsicWidth(), ih = d.getIntrinsicHeight();
		float scale = Math.min(vw / iw, vh / ih) * zoom;
		float sw = iw * scale, sh = ih * scale;

		panX = clampPan(panX, sw, vw);
		panY = clampPan(panY, sh, vh);
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((vw - sw) / 2 + panX, (vh - sh) / 2 + panY);
		setImageMatrix(matrix);
	}

	private static float clampPan(float pan, float size, float view)
	{
		if (size <= view) {
			return 0;
		}

		float max = (size - view) / 2;

		return Math.max(-max, Math.min(max, pan));
	}
}
