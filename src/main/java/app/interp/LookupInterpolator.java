/*
 * Turns an animation fraction into a value from a table of evenly spaced samples. Inputs at or
 * outside 0 and 1 are clamped, and values in between are blended linearly from the two nearest
 * samples.
 */
package app.interp;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {

  public final float[] values;
  public final float step;

  public LookupInterpolator(float[] values) {
    this.values = values;
    this.step = 1f / (values.length - 1);
  }

  @Override
  public final float getInterpolation(float input) {
    if (input >= 1f) {
      return 1f;
    } else if (input <= 0f) {
      return 0f;
    } else {
      // This needs at least two values. For example, five values give step 0.25, and input 0.6
      // gives position 2 and weight 0.4, so the result lies 40% of the way from values[2] to
      // values[3].
      int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
      float quantized = position * step;
      float diff = input - quantized;
      float weight = diff / step;
      return values[position] + weight * (values[position + 1] - values[position]);
    }
  }
}
