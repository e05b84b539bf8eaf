package com.prinonex.interfaces;

/**
 * A panel counting its completed paint calls.
 */
public interface PaintCountableInterface {

    public int getPaintCount();

    public void setPaintCount(int paintCount);
}
