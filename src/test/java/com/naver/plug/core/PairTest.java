/*
 * Checks that Pair equality and hashCode depend on both sides in order, count null as an ordinary
 * value, and that Pair.of builds a pair equal to the constructor's.
 */
package com.naver.plug.core;

import com.naver.plug.core.pair.Pair;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class PairTest {
    @Test
    public void equalityAndHashGoByBothSidesNullsIncluded() {
        assertEquals(Pair.of("a", 1), new Pair<>("a", 1));
        assertEquals(Pair.of("a", 1).hashCode(), new Pair<>("a", 1).hashCode());
        assertEquals(Pair.of(null, null), Pair.of(null, null));
        // Pins the hash of two null sides at exactly zero, so any change to how nulls are hashed
        // fails here.
        assertEquals(0, Pair.of(null, null).hashCode());
        assertNotEquals(Pair.of("a", null), Pair.of("a", 1));
        assertNotEquals(Pair.of(null, 1), Pair.of("a", 1));
        // Swapped sides must not be equal, so equality is positional and not set-like.
        assertNotEquals(Pair.of("a", 1), Pair.of(1, "a"));
        assertNotEquals(Pair.of("a", 1), null);
    }
}
