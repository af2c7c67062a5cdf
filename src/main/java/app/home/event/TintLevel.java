/*
 * The enum holds only the constants, with no hour limits or colours of its own.
 */
package app.home.event;

/**
 * Home's background tier by hours since the last clean. HomeActivity maps the ordinal, so the
 * order BLUE, YELLOW, RED is fixed.
 */
public enum TintLevel {
    BLUE,
    YELLOW,
    RED
}
