/*
 * Lets the user cut a free-hand shape out of Utils.realBitmap, which is drawn centered onto an
 * offscreen bitmap. A finger traces a dashed outline that is closed back to its start when the
 * finger lifts. getCropedBitmap masks the image with the traced path, softened by a blur, and cuts
 * the result to the image's rectangle. getDefaultCropedBitmap and PatBmp apply the shared
 * Utils.mPath to another image the same way. Utils.tmpBitmap must be set before construction and
 * Utils.realBitmap before the first layout.
 */
package com.norsatro.clone.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FreeCropView extends View {
    Context context;

    Bitmap image, b;

    private Bitmap mBitmap;

    private Canvas mCanvas;

    private Path mPath, circlePath;

    private Paint mBitmapPaint, circlePaint, mPaint;

    private float mX, mY;

    float startX, startY;

    private int centerX, centerY, circleWidth, cWidthbyTwo;

    /**
     * Copied from Utils.w and Utils.h at construction; getCropedBitmap shrinks them in place to
     * the image size, so later crops start from the smaller values.
     */
    public int width = Utils.w;

    public int height = Utils.h;

    ArrayList<Bitmap> select_bits;

    /**
     * A move shorter than 4 pixels on both axes adds nothing to the path.
     */
    private static final float TOUCH_TOLERANCE = 4;

    int imageHeight, imageWidth;

    public FreeCropView(Context c) {
        super(c);

        context = c;
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        Utils.mPath = new Path();

        // centerX and centerY are still 0 here, so for an 800x1200 tmpBitmap the default outline
        // spans from (0,0) to (400,1180).
        Utils.mPath.addRect(centerX, centerY, Utils.tmpBitmap.getWidth() / 2, Utils.tmpBitmap.getHeight() - 20,
                Path.Direction.CW);
        circlePaint = new Paint();
        select_bits = new ArrayList<Bitmap>();
        circlePath = new Path();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.MITER);
        circlePaint.setStrokeWidth(4f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6f);

        // The circle width is 150 when the screen is taller than 1000 pixels, else 100; half of it
        // is the edge margin tested in onTouchEvent.
        if (Utils.h > 1000) {
            circleWidth = 150;
        } else {
            circleWidth = 100;
        }
        cWidthbyTwo = circleWidth / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The offscreen bitmap matches the view, and the image is centered in it: a 1080x1920 view
        // and an 800x1200 image give centerX 140 and centerY 360.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        image = Utils.realBitmap;
        imageHeight = image.getHeight();
        imageWidth = image.getWidth();

        mCanvas = new Canvas(mBitmap);
        centerX = (w - image.getWidth()) / 2;
        centerY = (h - image.getHeight()) / 2;
        mCanvas.drawBitmap(image, centerX, centerY, null);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn in this order: the offscreen bitmap with committed outlines, then the stroke in
        // progress, then the circle under the finger.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(circlePath, circlePaint);

    }

    private void touch_start(float x, float y) {

        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        startX = mX;
        startY = mY;

    }

    /**
     * Each accepted move draws a curve from the previous point to the midpoint, which smooths the
     * stroke. From (100,100) to (110,104), dx is 10, so the curve ends at (105,102).
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            int midX = (int) ((mX + x) / 2);
            int midY = (int) ((mY + y) / 2);
            // A midpoint below 5 on an axis is replaced by the previous point plus 5 on that axis.
            if (midX < 5) {
                midX = (int) (mX + 5);
            }
            if (midY < 5) {
                midY = (int) (mY + 5);
            }
            mPath.quadTo(mX, mY, midX, midY);
            mX = x;
            mY = y;
            circlePath.reset();
            circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
        }
    }

    private void touch_up() {

        // The outline is closed back to where the touch began, then stamped onto the offscreen
        // canvas so it stays after the next reset of mPath.
        mPath.lineTo(mX, mY);
        mPath.lineTo(startX, startY);

        // commit the path to our offscreen
        circlePath.reset();
        mCanvas.drawPath(mPath, mPaint);
    }

    public Bitmap getCropedBitmap() {
        // Utils.mPath now refers to this same Path object, so the next touch_start, which resets
        // mPath, also clears the shared outline.
        Utils.mPath = mPath;

        b = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawARGB(0, 0, 0, 0);
        Paint p = new Paint();
        p.setAntiAlias(true);
        // The path is filled with a 20-pixel blur, and SRC_IN then keeps image pixels only where
        // that fill has alpha, giving the cut a soft edge.
        p.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
        c.drawPath(mPath, p);
        p.setMaskFilter(null);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(image, centerX, centerY, p);

        // Limits the output to the image size recorded at layout and on the last ACTION_DOWN.
        if(width>imageWidth)
        width=imageWidth;
        if(height>imageHeight)
        height=imageHeight;

        try {
            // If the rectangle does not fit inside b, for example when centerX is negative because
            // the image is wider than the view, createBitmap throws. The path is then reset and
            // the full view-sized bitmap is returned.
            b = Bitmap.createBitmap(b, centerX, centerY, width, height);
        } catch (Exception e) {
            mPath.reset();
        }
        return b;
    }

    /**
     * Uses the shared Utils.mPath on a Utils.w by Utils.h canvas at the view's last layout
     * offsets; width and height are local, so the fields stay unchanged.
     */
    public Bitmap getDefaultCropedBitmap(Bitmap image) {
        Bitmap b = Bitmap.createBitmap(Utils.w, Utils.h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawARGB(0, 0, 0, 0);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
        c.drawPath(Utils.mPath, p);
        p.setMaskFilter(null);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(image, centerX, centerY, p);

        int width = this.width, height = this.height;
        if(width>image.getWidth())
        width=image.getWidth();
        if(height>image.getHeight())
        height=image.getHeight();
        try {
            b = Bitmap.createBitmap(b, centerX, centerY, width, height);
        } catch (Exception e) {
            Utils.mPath.reset();
        }
        return b;
    }
    /**
     * Same as getDefaultCropedBitmap, except the caller gives the offset for both drawing the
     * image and cutting the result.
     */
    public Bitmap PatBmp(Bitmap image, int cX, int cY) {
        Bitmap b = Bitmap.createBitmap(Utils.w, Utils.h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawARGB(0, 0, 0, 0);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
        c.drawPath(Utils.mPath, p);
        p.setMaskFilter(null);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(image, cX, cY, p);

        int width = this.width, height = this.height;
        if(width>image.getWidth())
            width=image.getWidth();
        if(height>image.getHeight())
            height=image.getHeight();
        try {
            b = Bitmap.createBitmap(b, cX, cY, width, height);
        } catch (Exception e) {
            Utils.mPath.reset();
        }
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                // The image size is read again on each touch down, and getCropedBitmap clamps to
                // it.
                imageHeight = image.getHeight();
                imageWidth = image.getWidth();
                invalidate();

                break;
            case MotionEvent.ACTION_MOVE:
                // While the finger is more than half the circle width inside a box the size of the
                // image, anchored at the view's top-left, the image is redrawn over the offscreen
                // bitmap. This covers outlines committed by earlier touches where they overlap the
                // image.
                if (x > cWidthbyTwo && y > cWidthbyTwo && x < imageWidth - cWidthbyTwo
                        && y < imageHeight - cWidthbyTwo) {

                    mCanvas.drawBitmap(image, centerX, centerY, mBitmapPaint);
                }
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:

                touch_up();
                invalidate();
                break;
        }

        // Returning true consumes the down event, which is needed for this view to receive the
        // move and up events of the same gesture.
        return true;
    }

    /**
     * Makes a square bitmap whose side is the shorter side of the source, paints a circle of half
     * that side, and draws the source over it with SRC_IN, which keeps only the pixels inside the
     * circle. The source is drawn unscaled from its top-left, so a 300x200 source gives 200x200
     * with a circle of radius 100 at (100,100), keeping the left 200 columns.
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        Bitmap output;

        if (bitmap.getWidth() > bitmap.getHeight()) {
            output = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        float r = 0;

        if (bitmap.getWidth() > bitmap.getHeight()) {
            r = bitmap.getHeight() / 2.0F;
        } else {
            r = bitmap.getWidth() / 2.0F;
        }

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(r, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }


}
