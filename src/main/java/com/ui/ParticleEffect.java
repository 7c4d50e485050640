/*
 * Plain holder pairing PropertyTrack entries with an ActionType setting and a count.
 */
package com.ui;

class ParticleEffect {
    PropertyTrack[] tracks;
    ActionType settings;
    int count;
}
