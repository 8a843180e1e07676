/*
 * Mutable holder for four edge coordinates and a row and column count.
 */
package com.renmetra.fpcy.module.login;

public class GridBounds {
    public double left;
    public double top;
    public double right;
    public double bottom;
    public int rows;
    public int columns;

}
