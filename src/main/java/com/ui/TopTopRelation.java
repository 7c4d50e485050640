/*
 * Difference between the first box's bottom and the second box's bottom.
 */
package com.ui;

class TopTopRelation extends VerticalRelation
{
    @Override
    public float difference(LayoutBox first, LayoutBox second)
    {
        return first.getBottom() - second.getBottom();
    }
}
