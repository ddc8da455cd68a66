/*
 * Growable list of boxed floats that unboxes into a primitive array in list order.
 */
package unnamed;

import java.util.ArrayList;

public class FloatList extends ArrayList<Float> {
  public float[] toFloatArray() {
    float[] array = new float[size()];
    for (int i = 0; i < array.length; i++) {
      array[i] = get(i);
    }
    return array;
  }
}
