/*
 * Blurs RGB in two passes: rows into the r, g, b arrays, then columns back into pix, keeping each
 * pixel's alpha. Each pass slides a circular stack of 2*radius+1 entries. Running sums weight the
 * entries as a triangle, so each output pixel costs the same whatever the radius. Reads past an
 * edge are clamped to the nearest pixel.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Stack blur over a bitmap's RGB channels.
 */
public class StackBlur {

	/**
	 * Blur all the bitmap's pixels.
	 *
	 * @param source bitmap to process
	 * @param radius blurring factor
	 * @param canReuseInBitmap if true, {@code source} is blurred in place; otherwise a mutable copy of it is blurred
	 * @return processed bitmap, or {@code null} if radius is less than 1
	 */
	public static Bitmap blur(Bitmap source, int radius,
							  boolean canReuseInBitmap) {
		Bitmap bitmapResult = canReuseInBitmap ? source : source.copy(
				source.getConfig(), true);

		if (radius < 1) {
			return (null);
		}

		// Get the image's width and height.
		final int width = bitmapResult.getWidth();
		final int height = bitmapResult.getHeight();
		final int size = width * height;

		// Get the pixels.
		int[] pix = new int[size];
		bitmapResult.getPixels(pix, 0, width, 0, 0, width, height);

		// Pre-calculate helpers.
		final int boundX = width - 1;
		final int boundY = height - 1;
		// Stack length: radius entries on each side plus the centre.
		final int divisor = 2 * radius + 1;
		final int[] r = new int[size];
		final int[] g = new int[size];
		final int[] b = new int[size];
		// Caches each clamped index radius+1 ahead; filled during the first row or column and
		// reused by the rest.
		final int[] minTable = new int[Math.max(width, height)];
		// Total of the triangular weights, (radius+1)^2; for radius 2 the weights 1, 2, 3, 2, 1
		// add to 9.
		final int doubledAlpha = (divisor + 1 >> 1) * (divisor + 1 >> 1);
		// Divides a weighted sum by that total with a lookup. The largest sum, 255 times the
		// total, still fits: 2295 is below 2304 for radius 2.
		final int[] tableValues = new int[doubledAlpha * 256];
		for (int i = 0; i < tableValues.length; i++) {
			tableValues[i] = i / doubledAlpha;
		}
		final int[][] values = new int[divisor][3];
		// Weight of the centre entry; an entry i steps away weighs radiusSq - |i|.
		final int radiusSq = radius + 1;

		// Current coordinates.
		int x, y, i, p, sum, r1, g1, b1, r2, g2, b2, bufferPos;

		// Weighted channel sums.
		int rsum, gsum, bsum;

		// Current offsets.
		int stackPos;
		int topLeft, bottomRight;
		int[] stackEntry;

		sum = 0;
		bufferPos = 0;
		bottomRight = 0;

		// Iterate vertically.
		for (y = 0; y < height; y++) {
			rsum = gsum = bsum = 0;
			b2 = g2 = r2 = b1 = g1 = r1 = 0;

			// Primes the stack for x = 0 with clamped neighbours, so for radius 2 the first pixel
			// is counted at weights 1, 2 and 3. Entries right of centre go into r1/g1/b1
			// (incoming), the rest into r2/g2/b2 (outgoing).
			for (i = -radius; i <= radius; i++) {
				p = pix[bufferPos + Math.min(boundX, Math.max(i, 0))];
				stackPos = i + radius;

				values[stackPos][0] = (p & 0x00FF0000) >> 16;
				values[stackPos][1] = (p & 0x0000FF00) >> 8;
				values[stackPos][2] = p & 0x000000FF;

				sum = (radiusSq - Math.abs(i));

				rsum += values[stackPos][0] * sum;
				gsum += values[stackPos][1] * sum;
				bsum += values[stackPos][2] * sum;

				if (i > 0) {
					r1 += values[stackPos][0];
					g1 += values[stackPos][1];
					b1 += values[stackPos][2];
				} else {
					r2 += values[stackPos][0];
					g2 += values[stackPos][1];
					b2 += values[stackPos][2];
				}
			}

			stackPos = radius;

			// Iterate horizontally.
			for (x = 0; x < width; x++) {
				r[bufferPos] = tableValues[rsum];
				g[bufferPos] = tableValues[gsum];
				b[bufferPos] = tableValues[bsum];

				// Subtracting the outgoing sum lowers each left entry's weight by one, and the
				// oldest slot then leaves that sum.
				rsum -= r2;
				gsum -= g2;
				bsum -= b2;
				topLeft = (stackPos - radius + divisor) % divisor;

				r2 -= values[topLeft][0];
				g2 -= values[topLeft][1];
				b2 -= values[topLeft][2];

				if (y == 0) {
					minTable[x] = Math.min(x + radius + 1, boundX);
				}

				// The freed slot takes the pixel radius+1 to the right, clamped to the last
				// column; bottomRight is the row's start.
				p = pix[bottomRight + minTable[x]];

				values[topLeft][0] = (p & 0x00FF0000) >> 16;
				values[topLeft][1] = (p & 0x0000FF00) >> 8;
				values[topLeft][2] = p & 0x000000FF;

				r1 += values[topLeft][0];
				g1 += values[topLeft][1];
				b1 += values[topLeft][2];

				// Adding the incoming sum raises each right entry's weight by one.
				rsum += r1;
				gsum += g1;
				bsum += b1;

				// The entry reaching the centre moves from the incoming to the outgoing sum.
				stackPos = (stackPos + 1) % divisor;
				stackEntry = values[(stackPos) % divisor];

				r2 += stackEntry[0];
				g2 += stackEntry[1];
				b2 += stackEntry[2];

				r1 -= stackEntry[0];
				g1 -= stackEntry[1];
				b1 -= stackEntry[2];

				bufferPos++;
			}

			bottomRight += width;
		}

		// Iterate vertically.
		for (x = 0; x < width; x++) {
			rsum = gsum = bsum = 0;
			b2 = g2 = r2 = b1 = g1 = r1 = 0;
			// Starts radius rows above the top; Math.max clamps those reads to row 0.
			bufferPos = -radius * width;

			for (i = -radius; i <= radius; i++) {
				y = Math.max(0, bufferPos) + x;

				values[i + radius][0] = r[y];
				values[i + radius][1] = g[y];
				values[i + radius][2] = b[y];

				sum = radiusSq - Math.abs(i);

				rsum += r[y] * sum;
				gsum += g[y] * sum;
				bsum += b[y] * sum;

				if (i > 0) {
					r1 += values[i + radius][0];
					g1 += values[i + radius][1];
					b1 += values[i + radius][2];
				} else {
					r2 += values[i + radius][0];
					g2 += values[i + radius][1];
					b2 += values[i + radius][2];
				}

				// The offset stops advancing at boundY, so entries below the image reuse the last
				// row reached.
				if (i < boundY) {
					bufferPos += width;
				}
			}

			bufferPos = x;
			stackPos = radius;

			for (y = 0; y < height; y++) {
				// Preserve alpha channel: ( 0xff000000 & pix[bufferPos] )
				pix[bufferPos] = ( 0xff000000 & pix[bufferPos] ) | ( tableValues[rsum] << 16 ) | ( tableValues[gsum] << 8 ) | tableValues[bsum];

				rsum -= r2;
				gsum -= g2;
				bsum -= b2;

				topLeft = (stackPos - radius + divisor) % divisor;

				r2 -= values[topLeft][0];
				g2 -= values[topLeft][1];
				b2 -= values[topLeft][2];

				if (x == 0) {
					// Offset of the row radius+1 below, clamped to the last row.
					minTable[y] = Math.min(y + radiusSq, boundY) * width;
				}
				p = x + minTable[y];

				values[topLeft][0] = r[p];
				values[topLeft][1] = g[p];
				values[topLeft][2] = b[p];

				r1 += values[topLeft][0];
				g1 += values[topLeft][1];
				b1 += values[topLeft][2];

				rsum += r1;
				gsum += g1;
				bsum += b1;

				stackPos = (stackPos + 1) % divisor;
				stackEntry = values[stackPos];

				r2 += stackEntry[0];
				g2 += stackEntry[1];
				b2 += stackEntry[2];

				r1 -= stackEntry[0];
				g1 -= stackEntry[1];
				b1 -= stackEntry[2];

				bufferPos += width;
			}
		}

		// The result is source itself or its copy, as canReuseInBitmap chose.
		bitmapResult.setPixels(pix, 0, width, 0, 0, width, height);
		return (bitmapResult);
	}
}
