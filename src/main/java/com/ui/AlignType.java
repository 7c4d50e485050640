/*
 * Enumerates three horizontal alignment options: Left, Center and Right.
 */
package com.ui;

public  enum AlignType {Left, Center, Right;}
