/*
 * Reads one float from the reader; the constructor always overwrites the 1f default.
 */
package com.ui;

class FloatAttribute
{
	FloatAttribute(DataReader src)
	{
		value = src.readFloat();
	}

	float value = 1f;
}
