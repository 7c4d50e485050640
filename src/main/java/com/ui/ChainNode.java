/*
 * Doubly linked node, via prev and next, holding an interval, text, type, callback and flags.
 */
package com.ui;

public class ChainNode
{

	ChainNode prev = null;
	ChainNode next = null;

	float interval = 0;
	float y = 0;
	String text = null;
	int type = 0;

	int index = 0;

	Ticker.Callback listener = null;

	boolean visible = false;
	boolean enabled = true;

	ChainNode()
	{
	}
}
