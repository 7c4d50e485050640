package com.ui;

class YComparator extends TangentSolver
{
    @Override
    public float difference(LayoutBox first, LayoutBox second)
    {
        // Positive only when first's left edge exceeds second's right edge.
        return first.getLeft() - second.getRight();
    }
}
