package com.naver.plug.core.pair;

import android.support.annotation.Keep;

/**
 * Container to ease passing around a tuple of two objects. This object provides a sensible
 * implementation of equals(), returning true if equals() is true on each of the
 * contained objects.
 */
@Keep
public class Pair<F, S> {
  
  /**
   * Both fields are final and may be null. equals and hashCode treat null as a valid value.
   */
  public final F first;
  public final S second;

  /**
   * Constructor for a Pair.
   * 
   * @param first
   *          the first object in the Pair
   * @param second
   *          the second object in the pair
   */
  public Pair(F first, S second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Checks the two objects for equality by delegating to their respective
   * {@link Object#equals(Object)} methods.
   * 
   * @param o
   *          the other object to check
   * @return true if both contained objects are equal
   */
  @Override
  public boolean equals(Object o) {
    // This check is also false for a null argument, so a null o needs no separate test.
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair<?, ?> p = (Pair<?, ?>) o;
    return objectsEqual(p.first, first) && objectsEqual(p.second, second);
  }

  /**
   * A null side is equal only to another null, and a.equals is never called on a null a.
   */
  private static boolean objectsEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
  
  /**
   * Compute a hash code using the hash codes of the underlying objects
   * 
   * @return a hashcode of the Pair
   */
  @Override
  public int hashCode() {
    // The XOR ignores order. Pair.of(a, b) and Pair.of(b, a) get the same hash but are not equal.
    // If both hashes are the same value, such as Pair.of(x, x), the result is 0.
    return (first == null ? 0 : first.hashCode())
        ^ (second == null ? 0 : second.hashCode());
  }

  /**
   * Convenience method for creating an appropriately typed pair.
   * 
   * @param a
   *          the first object in the Pair
   * @param b
   *          the second object in the pair
   * @return a Pair that is templatized with the types of a and b
   */
  public static <A, B> Pair<A, B> of(A a, B b) {
    return new Pair<A, B>(a, b);
  }
}
