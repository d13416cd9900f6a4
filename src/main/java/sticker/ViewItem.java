package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on a view that fills the canvas. The matrix maps bitmap pixels to view pixels and
 * holds the sticker's position, rotation and scale. In edit mode the outline is drawn with three
 * controls on the corners: delete (top left), duplicate (top right) and turn/resize (bottom
 * right). Touches that miss the sticker and its controls are not taken, so they reach the views
 * underneath.
 */
public class ViewItem extends View {
    private static final int NONE = 0, DRAG = 1, TURN = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean placed;
    private boolean inEdit;
    private ViewItemListener listener;
    private int mode = NONE;
    private float lastX, lastY;
    private final float radius;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewItem(Context context) {
        super(context);
        radius = 12 * context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(radius / 6);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(radius);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        if (getWidth() > 0) place();
        invalidate();
    }

    public void setOperationListener(ViewItemListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Centres the sticker with its longer side at half the view's shorter side. */
    private void place() {
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed) place();
    }

    /** Corners top left, top right, bottom right, bottom left, then the centre, in view pixels. */
    private float[] points() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) return;
        float[] p = points();
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], linePaint);
        }
        drawControl(canvas, p[0], p[1], Color.RED, "X");
        drawControl(canvas, p[2], p[3], Color.rgb(0, 150, 0), "+");
        drawControl(canvas, p[4], p[5], Color.BLUE, "R");
    }

    private void drawControl(Canvas canvas, float x, float y, int color, String letter) {
        circlePaint.setColor(color);
        canvas.drawCircle(x, y, radius, circlePaint);
        canvas.drawText(letter, x, y + radius / 3, textPaint);
    }

    private boolean near(float x, float y, float cx, float cy) {
        return Math.hypot(x - cx, y - cy) <= radius * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = points();
                if (inEdit && near(x, y, p[0], p[1])) {
                    listener.onDelete();
                    return true;
                }
                if (inEdit && near(x, y, p[2], p[3])) {
                    listener.onDuplicate(this);
                    return true;
                }
                if (inEdit && near(x, y, p[4], p[5])) {
                    mode = TURN;
                } else {
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    float[] b = {x, y};
                    inverse.mapPoints(b);
                    if (b[0] < 0 || b[1] < 0 || b[0] > bitmap.getWidth() || b[1] > bitmap.getHeight()) return false;
                    listener.onSelected(this);
                    mode = DRAG;
                }
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // Turn by the change of the finger's angle about the centre and scale by the
                    // change of its distance, stopping before the sticker shrinks to nothing.
                    float[] p = points();
                    float cx = p[8], cy = p[9];
                    double before = Math.atan2(lastY - cy, lastX - cx);
                    double after = Math.atan2(y - cy, x - cx);
                    matrix.postRotate((float) Math.toDegrees(after - before), cx, cy);
                    float oldDist = (float) Math.hypot(lastX - cx, lastY - cy);
                    float newDist = (float) Math.hypot(x - cx, y - cy);
                    if (newDist > radius && oldDist > radius) {
                        matrix.postScale(newDist / oldDist, newDist / oldDist, cx, cy);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    public interface ViewItemListener {
        void onSelected(ViewItem item);

        void onDuplicate(ViewItem item);

        void onDelete();
    }
}
