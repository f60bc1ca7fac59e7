/*
 * Emulates view transform properties on platforms older than Honeycomb by attaching a zero-length,
 * fill-after Animation to a view and rebuilding its Transformation whenever the view draws.
 * forView keeps one instance per view in a weak map and hands it out while it is still the view's
 * current animation. Callers such as ViewAlphaHelper change the public alpha field and then
 * invalidate the view. applyTransformation then writes alpha, rotation about the pivot, scale
 * about the pivot and translation into the frame's matrix. The view is held weakly so the
 * animation does not keep it alive.
 */
package com.c.animation.compat;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/** Internal implementation of an {@link Animation} **/
public final class CompatAnimation extends Animation {

  private static final WeakHashMap<View, CompatAnimation> animationCache = new WeakHashMap<View, CompatAnimation>();
  public final WeakReference<View> view;

  public static final boolean PRE_HONEYCOMB =
      Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

  private final Camera camera = new Camera();
  private float scaleX = 1F, scaleY = 1F;
  private float pivotX, pivotY, translationX, translationY;
  private float rotationX, rotationY, rotationZ;
  public float alpha = 1F;
  private boolean hasPivot;
  private final RectF tempBoundsA = new RectF();
  private final RectF tempBoundsB = new RectF();
  private final Matrix matrix = new Matrix();

  private CompatAnimation(View view) {
    // Zero duration with fill-after keeps the final transformation applied after the animation
    // ends.
    setDuration(0L);
    setFillAfter(true);
    view.setAnimation(this);
    this.view = new WeakReference<View>(view);
  }


  public static CompatAnimation forView(View view) {
    CompatAnimation anim = animationCache.get(view);
    // A cached instance is replaced if the view has since been given another animation, because
    // only the attached animation is applied when drawing.
    if (anim == null || anim != view.getAnimation()) {
      anim = new CompatAnimation(view);
      animationCache.put(view, anim);
    }
    return anim;
  }



  @Override protected final void applyTransformation(float interpolatedTime, Transformation t) {
    View view = this.view.get();
    if (view != null) {
      t.setAlpha(this.alpha);

      Matrix m = t.getMatrix();
      final float w = view.getWidth();
      final float h = view.getHeight();
      // Without an explicit pivot, the view's centre is used.
      float pivotX = this.hasPivot ? this.pivotX : w / 2F;
      float pivotY = this.hasPivot ? this.pivotY : h / 2F;

      // Rotation.
      final float rotationX = this.rotationX;
      final float rotationY = this.rotationY;
      final float rotationZ = this.rotationZ;
      boolean need = rotationX != 0F || rotationY != 0F || rotationZ != 0F;
      if (need) {
        Camera camera = this.camera;
        camera.save();
        camera.rotateX(rotationX);
        camera.rotateY(rotationY);
        camera.rotateZ(-rotationZ);
        camera.getMatrix(m);
        camera.restore();

        m.preTranslate(-pivotX, -pivotY);
        m.postTranslate(pivotX, pivotY);
      }

      // Scale.
      final float scaleX = this.scaleX;
      final float scaleY = this.scaleY;
      need = scaleX != 1F || scaleY != 1F;
      if (need) {
        m.postScale(scaleX, scaleY);
        // Shifts the scaled view so the pivot stays in place: width 100, pivot 50 and scale 2 give
        // dx = -(50/100)*(200-100) = -50.
        final float dx = -(pivotX / w) * ((w * scaleX) - w);
        final float dy = -(pivotY / h) * ((h * scaleY) - h);
        m.postTranslate(dx, dy);
      }

      // Translation.
      m.postTranslate(this.translationX, this.translationY);
    }
  }



}
