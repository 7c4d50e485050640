package com.ui;

//reads past header fields that are not used
class ReaderPrimer
{
	/**
	 * Consumes two flags and two floats in this order, discarding them.
	 */
	ReaderPrimer(DataReader reader)
	{
		boolean scaleByTile = reader.readFlag();
		boolean tileGridIndice = reader.readFlag();
		float fscaleX = reader.readFloat();
		float fscaleY = reader.readFloat();
	}
}
