package com.ui;

/**
 * Lists seventeen kinds of display object, from Image through ScrollBar.
 */
enum ObjectType {
    Image, MovieClip, Swf, Graph, Loader, Group, Text, RichText, InputText, Component,
    List, Label, Button, ComboBox, ProgressBar, Slider, ScrollBar
}
