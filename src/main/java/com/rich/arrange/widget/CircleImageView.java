/*
 * ImageView that draws its normal content into a same-size off-screen bitmap. It then paints a
 * circle on the real canvas with a shader built on that bitmap, so only the pixels inside the
 * circle show. The circle is the largest one that fits the padded area, centred in it.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to the largest centred circle.
 */
public class CircleImageView extends ImageView {

    /**
     * The anti-aliasing gives the circle's edge smooth pixels. The shader is attached whenever the
     * buffer is rebuilt.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no drawable or no size there is nothing to clip, so the plain ImageView drawing is
        // used.
        if (getDrawable() == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The image is drawn as usual into an off-screen bitmap, which then fills a circle. The
        // bitmap is kept while the size stays the same.
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            // The shader is bound to this one bitmap, so it has to be replaced together with the
            // buffer.
            paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clears the previous frame, so that transparent parts of a new image do not show the old
        // one.
        buffer.eraseColor(Color.TRANSPARENT);
        super.onDraw(bufferCanvas);

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float innerWidth = width - getPaddingLeft() - getPaddingRight();
        float innerHeight = height - getPaddingTop() - getPaddingBottom();
        // For example, a 200×100 view with no padding gets radius 50 centred at (100, 50). The
        // shader and the canvas share coordinates, so the circle picks the buffer pixels at the
        // same positions.
        float radius = Math.min(innerWidth, innerHeight) / 2f;
        canvas.drawCircle(left + innerWidth / 2f, top + innerHeight / 2f, radius, paint);
    }
}
