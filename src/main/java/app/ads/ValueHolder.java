/*
 * Mutable int box with no accessors; value starts at zero.
 */
package app.ads;

public final class ValueHolder
{
    public int value;
}
