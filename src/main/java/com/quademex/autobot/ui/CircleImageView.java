/*
 * Shows its image clipped to a circle by painting a circle with a BitmapShader that is scaled and
 * centred like CENTER_CROP. Each image setter converts its input to a bitmap and calls
 * setupShader, as does each size change. setupShader recomputes the inner rect and radius, and
 * updateShaderMatrix then fits the bitmap into them. The ready/pendingSetup pair defers any setup
 * that the ImageView constructor triggers before this class's fields are initialized.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vagoapp.autobot.R;

public class CircleImageView extends ImageView {

 private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

 private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

 private Bitmap image;
 private BitmapShader shader;

 private int bitmapWidth;
 private int bitmapHeight;

 private float radius;
 private float outerRadius;

 private final RectF innerRect = new RectF();
 private final RectF viewRect = new RectF();
 private final Matrix shaderMatrix = new Matrix();

 private final Paint imagePaint = new Paint();
 private final Paint borderPaint = new Paint();

 private int borderColor = Color.BLACK;
 private int borderWidth = 0;

 /**
  * Stays false until this class's constructor body runs, because ImageView's constructor can call
  * the overridden setters while fields like innerRect are still null.
  */
 private boolean ready;
 private boolean pendingSetup;
 
 public CircleImageView(Context context) {
  this(context, null);
 }
 
 public CircleImageView(Context context, AttributeSet attrs) {
  this(context, attrs, 0);
 }
 
 public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);

  // This calls super directly because this class's override of setScaleType only validates and
  // never stores.
  super.setScaleType(SCALE_TYPE);

  TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
  borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
  borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
  a.recycle();
  
  ready = true;
  
  // pendingSetup has no initializer, so a true value set during super() survives field
  // initialization and is handled here.
  if (pendingSetup) {
   setupShader();
   pendingSetup = false;
  }
 }
 
 @Override
 public ScaleType getScaleType() {
  return SCALE_TYPE;
 }
 
 @Override
 public void setScaleType(ScaleType scaleType) {
  // Any scale type other than CENTER_CROP throws, while CENTER_CROP itself is accepted and
  // ignored.
  if (scaleType != SCALE_TYPE)
   throw new IllegalArgumentException(String.format(
     "ScaleType %s not supported.", scaleType));
 }

 @Override
 protected void onDraw(Canvas canvas) {
  // Nothing is drawn without a drawable; otherwise the circle uses the radius from the last
  // setupShader, centred on the view.
  if (getDrawable() == null)
   return;
  
  canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, imagePaint);
 }

 @Override
 protected void onSizeChanged(int w, int h, int oldw, int oldh) {
  super.onSizeChanged(w, h, oldw, oldh);
  setupShader();
 }

 @Override
 public void setImageBitmap(Bitmap bm) {
  super.setImageBitmap(bm);

  image = bm;
  setupShader();
 }

 @Override
 public void setImageDrawable(Drawable drawable) {
  super.setImageDrawable(drawable);

  image = toBitmap(drawable);
  setupShader();
 }

 @Override
 public void setImageResource(int resId) {
  super.setImageResource(resId);

  image = toBitmap(getDrawable());
  setupShader();
 }

 private Bitmap toBitmap(Drawable drawable) {
  if (drawable == null) {
   return null;
  } else if (drawable instanceof BitmapDrawable) {
   return ((BitmapDrawable) drawable).getBitmap();
  }

  try {
   Bitmap bitmap;

   if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
     || drawable.getIntrinsicHeight() <= 0) {
    // ColorDrawable and other drawables without intrinsic size get a 1x1 bitmap that the shader stretches.
    bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
   } else {
    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
      drawable.getIntrinsicHeight(), BITMAP_CONFIG);
   }

   Canvas canvas = new Canvas(bitmap);
   drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
   drawable.draw(canvas);
   return bitmap;
  } catch (OutOfMemoryError e) {
   // An out-of-memory error during allocation yields null, which setupShader treats as having no
   // image.
   return null;
  }
 }

 private void setupShader() {
  if (!ready) {
   pendingSetup = true;
   return;
  }

  // Returns before building a shader when there is no bitmap, for example after a null drawable.
  if (image == null)
   return;

  shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

  imagePaint.setAntiAlias(true);
  imagePaint.setShader(shader);

  borderPaint.setStyle(Paint.Style.STROKE);
  borderPaint.setAntiAlias(true);
  borderPaint.setColor(borderColor);
  borderPaint.setStrokeWidth(borderWidth);

  bitmapHeight = image.getHeight();
  bitmapWidth = image.getWidth();

  viewRect.set(0f, 0f, getWidth(), getHeight());

  outerRadius = Math.min((viewRect.height() - borderWidth) / 2,
    (viewRect.width() - borderWidth) / 2);

  // The inner rect is inset by borderWidth on every side, so a 100×80 view with a border of 4
  // gives 92×72 and a radius of 36.
  innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth,
    viewRect.height() - borderWidth);
  radius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

  updateShaderMatrix();
  invalidate();
 }

 private void updateShaderMatrix() {
  float scale;
  float dx = 0;
  float dy = 0;

  // Resets the matrix to identity so scales and translations don't pile up across setups.
  shaderMatrix.set(null);

  // This cross-multiplied aspect test asks whether the bitmap is relatively wider than the inner
  // rect; if so it scales to the height and centres horizontally, otherwise it scales to the width
  // and centres vertically. A 200×100 bitmap in a 100×100 rect gives scale 1 and dx −50.
  if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
   scale = innerRect.height() / bitmapHeight;
   dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
  } else {
   scale = innerRect.width() / bitmapWidth;
   dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
  }

  shaderMatrix.setScale(scale, scale);
  // The offsets are cast to whole pixels and shifted by borderWidth to line up with innerRect's
  // origin.
  shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth,
    (int) (dy + 0.5f) + borderWidth);

  shader.setLocalMatrix(shaderMatrix);
 }

}
