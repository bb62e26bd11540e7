/*
 * Four graded levels, declared from close up to high by ordinal.
 */
package com.quademex.adas.constant;

public enum Parameter$Level {
    close, low, middle, high
}
