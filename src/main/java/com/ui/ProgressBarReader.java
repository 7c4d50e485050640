/*
 * Reads a progress bar's current value and maximum as two ints, in that order, from the reader's
 * current position.
 */
package com.ui;

class ProgressBarReader implements ActionHandler {

    int value, max;

    @Override
    public void apply(DataReader r, int dataPos) {
        ObjectType type = ObjectType.ProgressBar;
        value = r.readInt();
        max = r.readInt();
    }

}
