/*
 * Gap from the second box's right edge to the first box's left edge.
 */
package com.ui;

class RightExtLeftRelation extends WidthExtendRelation
{
    @Override
    public float difference(LayoutBox first, LayoutBox second)
    {
        return first.getLeft() - second.getRight();
    }
}
