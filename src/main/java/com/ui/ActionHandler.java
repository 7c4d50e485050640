/*
 * Callback contract for handlers reading reader data at an index.
 */
package com.ui;

interface ActionHandler {
    void apply(DataReader reader, int i);
}
