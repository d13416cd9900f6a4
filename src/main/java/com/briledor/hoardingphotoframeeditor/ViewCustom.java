/*
 * Custom view that draws one bitmap, which the user can drag with one finger, pinch to zoom, and
 * turn through nudgeRotation or rotateBy90. Touch handling updates the offsets, zoom and rotation,
 * and each change calls invalidate so onDraw repaints with the new transform. Each touch first
 * calls setInEdit(false) on EditFrame.activeItem.
 */
package com.briledor.hoardingphotoframeeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

public class ViewCustom extends View {
	private float lastX, lastY;
	private int activePointerId = -1;
	private float offsetX, offsetY;
	int rotation = 0;
	Paint paint;
	ArrayList points = new ArrayList();
	Activity activity;
	public Bitmap bitmap;
	private ScaleGestureDetector mScaleDetector;
	private float zoom = 1;
	int touchMode = 0;
	public int type = 1;

	/**
	 * Recycles the previous bitmap, so callers must not use it afterwards. Each call also appends
	 * a point at the screen centre, read from EditFrame's static size.
	 */
	public void setBitmap(Bitmap image) {
		if (bitmap != null)
			bitmap.recycle();
		bitmap = image;

		points.add(new Point(EditFrame.screenWidth / 2, EditFrame.screenHeight / 2));
	}

	/**
	 * Turns by 2 degrees per call: clockwise for a positive dir and counter-clockwise otherwise,
	 * including zero.
	 */
	public void nudgeRotation(int dir) {

		if (dir > 0) {
			rotation = rotation + 2;
		} else {
			rotation = rotation - 2;

		}
		invalidate();

	}

	public void rotateBy90(int dir) {

		if (dir > 0) {
			rotation = rotation + 90;
		} else {
			rotation = rotation - 90;

		}
		invalidate();

	}
	public ViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

		paint = new Paint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		if (bitmap != null) {
			// Zoom scales around the bitmap's own centre in view coordinates, not around its
			// dragged position.
			canvas.scale(zoom, zoom, bitmap.getWidth() / 2,
					bitmap.getHeight() / 2);
			Matrix matrix = new Matrix();
			// Because of preRotate followed by preTranslate, a point is first moved by the offset
			// and then rotated about the moved bitmap's centre, so the image spins in place
			// wherever it was dragged.
			matrix.preRotate(rotation, offsetX + bitmap.getWidth() / 2,
					offsetY + bitmap.getHeight() / 2);
			matrix.preTranslate(offsetX, offsetY);
			canvas.drawBitmap(bitmap, matrix, null);

		}
		canvas.restore();

	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (EditFrame.activeItem != null) {
			EditFrame.activeItem.setInEdit(false);
		}
		// Let the ScaleGestureDetector inspect all events.
		mScaleDetector.onTouchEvent(ev);
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// Coordinates are divided by zoom so that drags match the scaled canvas. At zoom 2, a
			// 40 px finger move becomes dx 20, which is drawn as 40 px.
			final float x = ev.getX() / zoom;
			final float y = ev.getY() / zoom;
			// remember where we started (for dragging)
			lastX = x;
			lastY = y;
			touchMode = 2;
			Log.i("xxx", x + ":" + y);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Fetch the current position, corrected for the zoom
			final float x = ev.getX() / zoom;
			final float y = ev.getY() / zoom;
			// While a pinch is in progress the offsets stay put, but lastX and lastY still update,
			// so the drag resumes without a jump.
			if (!mScaleDetector.isInProgress()) {
				touchMode = 1;
				// Calculate the distance moved
				final float dx = x - lastX;
				final float dy = y - lastY;
				// Move the object
				offsetX += dx;
				offsetY += dy;
				invalidate();
			}
			// Remember this touch position for the next move event
			lastX = x;
			lastY = y;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			// Moves read pointer index 0. When that finger lifts, the next one takes index 0, so
			// the drag goes on from its position.
			final int nextIndex = ev.getActionIndex() == 0 ? 1 : 0;
			lastX = ev.getX(nextIndex) / zoom;
			lastY = ev.getY(nextIndex) / zoom;
			break;
		}
		case MotionEvent.ACTION_UP: {
			activePointerId = -1;
			setBackgroundColor(Color.WHITE);
			touchMode = 0;
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			activePointerId = -1;
			break;
		}
		}
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}
	
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factors multiply; for example, zoom 1.5 times a 1.2 step gives 1.8.
			zoom *= detector.getScaleFactor();
			Log.i("xxx", zoom + "");
			invalidate();
			return true;
		}
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setType(int type) {
		this.type = type;
	}
}
