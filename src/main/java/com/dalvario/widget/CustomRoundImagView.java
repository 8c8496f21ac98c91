/*
 * Image view that draws its drawable clipped to a circle, a rounded rectangle or an oval, with an
 * optional stroke outline. The constructor reads the shape, stroke and corner radii from XML
 * attributes. onMeasure squares the view for the circle, and onSizeChanged builds the inset
 * rectangle for the other two shapes. On every draw, onDraw rebuilds the bitmap shader through
 * updateShader, which scales and centers the image so it covers the shape, and then paints the
 * fill and the stroke. toBitmap turns the drawable into a bitmap, and nothing is drawn while there
 * is no drawable.
 */
package com.dalvario.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dalvario.app.R;

public class CustomRoundImagView extends AppCompatImageView {

    /**
     * Values of the shapeType attribute; the oval is used when the attribute is absent.
     */
    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND = 1;
    private static final int TYPE_OVAL = 2;

    private int shapeType;

    private BitmapShader shader;
    private Matrix matrix;
    private Paint fillPaint;
    private Paint strokePaint;
    private RectF rect;
    private Path path;
    /**
     * Circle radius set in onMeasure, pulled in by half the stroke width so the stroke stays
     * inside the square.
     */
    private float radius;
    /**
     * Side of the square that the circle shape is measured to; updateShader also scales the bitmap
     * to this size.
     */
    private int size;

    private int strokeColor;
    private float strokeWidth;
    /**
     * Uniform corner radius, used only when all four per-corner radii are zero; it defaults to
     * 10dp.
     */
    private float radiusAll;
    private float radiusTopLeft;
    private float radiusBottomLeft;
    private float radiusTopRight;
    private float radiusBottomRight;

    public CustomRoundImagView(Context context) {
        this(context, null);
    }

    public CustomRoundImagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundImageView,
                defStyleAttr, 0);
        shapeType = a.getInt(R.styleable.CustomRoundImageView_shapeType, TYPE_OVAL);
        strokeColor = a.getColor(R.styleable.CustomRoundImageView_customRoundImageView_strokeColor, Color.WHITE);
        strokeWidth = a.getDimension(R.styleable.CustomRoundImageView_customRoundImageView_strokeWidth, 0);
        radiusAll = a.getDimension(R.styleable.CustomRoundImageView_radiusAll, dpToPx(10));
        radiusTopLeft = a.getDimension(R.styleable.CustomRoundImageView_radiusTopLeft, 0);
        radiusBottomLeft = a.getDimension(R.styleable.CustomRoundImageView_radiusBottomLeft, 0);
        radiusTopRight = a.getDimension(R.styleable.CustomRoundImageView_radiusTopRight, 0);
        radiusBottomRight = a.getDimension(R.styleable.CustomRoundImageView_radiusBottomRight, 0);
        a.recycle();

        initPaint();
    }

    private void initPaint() {
        path = new Path();
        matrix = new Matrix();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shapeType == TYPE_CIRCLE) {
            // Example: for 300-by-200-pixel specs and a 4-pixel stroke, size is 200 and radius is
            // 200/2 - 2 = 98; size/2 uses integer division.
            size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            radius = size / 2 - strokeWidth / 2F;
            // Forcing a square lets the circle fit both dimensions.
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle is inset by half the stroke width on every side, so the stroke, which is
        // centered on the edge, is drawn fully inside the view.
        if (shapeType == TYPE_ROUND || shapeType == TYPE_OVAL)
            rect = new RectF(strokeWidth / 2F, strokeWidth / 2F, w - strokeWidth / 2F, h - strokeWidth / 2F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);

        if (getDrawable() == null)
            return;
        // The shader is rebuilt on each draw, so it follows the current drawable and view size.
        updateShader();
        if (shapeType == TYPE_ROUND) {
            buildPath();
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        } else if (shapeType == TYPE_CIRCLE) {
            // The center is radius + strokeWidth/2, which equals size/2 (integer division), the
            // middle of the square view.
            canvas.drawCircle(radius + strokeWidth / 2F, radius + strokeWidth / 2F, radius, fillPaint);
            canvas.drawCircle(radius + strokeWidth / 2F, radius + strokeWidth / 2F, radius, strokePaint);
        } else {
            canvas.drawOval(rect, fillPaint);
            canvas.drawOval(rect, strokePaint);
        }
    }

    private void buildPath() {
        path.reset();
        // When all four per-corner radii are zero, the uniform radiusAll is used; otherwise the
        // per-corner values are used as given, and any zero corner stays square.
        if (radiusTopLeft == 0 && radiusBottomLeft == 0 && radiusTopRight == 0 && radiusBottomRight == 0) {
            path.addRoundRect(rect, new float[]{radiusAll, radiusAll, radiusAll, radiusAll
                    , radiusAll, radiusAll, radiusAll, radiusAll}, Path.Direction.CW);
        } else {
            // The radii array holds x/y pairs in clockwise order: top-left, top-right,
            // bottom-right, bottom-left.
            path.addRoundRect(rect, new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight
                    , radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft}, Path.Direction.CW);
        }
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (null == drawable)
            return;

        Bitmap bitmap = toBitmap(drawable);
        if (null == bitmap)
            return;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // The scale stays 1 when a round or oval bitmap already matches the view size.
        float scale = 1f;
        // shader的变换矩阵，我们这里主要用于放大或者缩小
        if (shapeType == TYPE_CIRCLE) {
            // 拿到bitmap宽或高的小值
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Center-crop for the circle: the shorter bitmap side is scaled to size and the
            // overflow is split evenly. Example: a 400×200 bitmap with size 100 gives scale 0.5
            // and a scaled 200×100 image, so dx is 50 and dy is 0. setTranslate replaces the
            // matrix contents, so no reset is needed here.
            scale = size * 1.0f / bSize;
            float dx = (bitmap.getWidth() * scale - size) / 2F;
            float dy = (bitmap.getHeight() * scale - size) / 2F;
            matrix.setTranslate(-dx, -dy);
        } else if (shapeType == TYPE_ROUND || shapeType == TYPE_OVAL) {
            matrix.reset();
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
                scale = Math.max(getWidth() * 1F / bitmap.getWidth(), getHeight() * 1F / bitmap.getHeight());
                float dx = (bitmap.getWidth() * scale - getWidth()) / 2F;
                float dy = (bitmap.getHeight() * scale - getHeight()) / 2F;
                matrix.setTranslate(-dx, -dy);
            }
        }
        // preScale makes the scale apply before the translation, so dx and dy, which were computed
        // on the scaled size, shift the already-scaled bitmap.
        matrix.preScale(scale, scale);
        shader.setLocalMatrix(matrix);
        shader.setLocalMatrix(matrix);
        fillPaint.setShader(shader);
    }


    private Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable supplies its own bitmap; any other drawable is rendered into a new
        // ARGB_8888 bitmap at its intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A drawable without a positive intrinsic size yields null, and updateShader then returns
        // without changing fillPaint's shader.
        if (w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }

        return null;
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; for example, 10dp
     * at density 3 is 30 pixels.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp
                , getResources().getDisplayMetrics());
    }

}
