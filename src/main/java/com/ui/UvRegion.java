/*
 * Maps a rectangle of a libGDX Texture to normalized texture coordinates and writes those
 * coordinates into flat float vertex arrays. The constructor divides the pixel bounds by the
 * texture size once, and the write methods then copy, scale or interpolate u, v, u2 and v2 into
 * fixed slots: each vertex is five floats with u at slot 3 and v at slot 4, so a quad's four
 * vertices use slots 3/4, 8/9, 13/14 and 18/19 from its offset. When rotated is set, the methods
 * swap the axis they write so the image turns 90 degrees in the quad.
 */
package com.ui;

import com.badlogic.gdx.graphics.Texture;

/**
 * A rectangular region of a texture, kept both in pixels and as uv coordinates.
 */
public class UvRegion {
	public Texture texture;

	/**
	 * Left and top texture coordinates: regionX and regionY divided by the texture size.
	 */
	public float u;
	public float v;
	/** The u coordinate of the right side */
	public float u2;
	/** The v coordinate of the bottom side */
	public float v2;

	/**
	 * Pixel bounds in the texture; after a rotated construction regionWidth and regionHeight hold
	 * the swapped size.
	 */
	public int regionX;
	public int regionY;
	public int regionWidth;
	public int regionHeight;

	/** If true the region is stored rotated by 90 degrees in the texture. */
	public boolean rotated;

	private boolean wrapApplied;
	/**
	 * Texture size kept as floats for the uv divisions; regionWidthFloat and regionHeightFloat
	 * keep the constructor's unswapped size even when rotated.
	 */
	public float textureWidth, textureHeight, regionWidthFloat, regionHeightFloat;

	/**
	 * texture stays null and the float sizes stay 0, so these fields must be set before
	 * applyRepeatWrap or any method that divides by the texture size.
	 */
	public UvRegion () {
		regionX = regionY = regionWidth = regionHeight = 0;
		u = v = u2 = v2 = 0;
		rotated = false;
	}

	/** Creates a region of the given texture from pixel coordinates; if rotated, the stored width and height are swapped. */
	public UvRegion (Texture texture, int regionX, int regionY, int regionWidth, int regionHeight, boolean rotated) {
		this.texture = texture;
		this.textureWidth = texture.getWidth();
		this.textureHeight = texture.getHeight();
		// Divides in double and rounds once per coordinate: a 256x128 texture with region (64, 32,
		// 32, 16) gives u 0.25, v 0.25, u2 0.375 and v2 0.375.
		double invTexWidth = 1 / (double)textureWidth;
		double invTexHeight = 1 / (double)textureHeight;
		this.regionX = regionX;
		this.regionY = regionY;
		u = (float)(regionX * invTexWidth);
		v = (float)(regionY * invTexHeight);
		u2 = (float)((regionX + regionWidth) * invTexWidth);
		v2 = (float)((regionY + regionHeight) * invTexHeight);
		this.regionWidthFloat = regionWidth;
		this.regionHeightFloat = regionHeight;

		this.regionWidth = regionWidth;
		this.regionHeight = regionHeight;
		this.rotated = rotated;
		// u2 and v2 were computed from the unswapped size; only the integer width and height are
		// swapped here.
		if (rotated) {
			this.regionWidth = regionHeight;
			this.regionHeight = regionWidth;
		}
	}

    public void applyRepeatWrap() {
        if (wrapApplied) return;
        wrapApplied = true;
        // setWrap acts on the whole texture, so every region drawn from it repeats; wrapApplied
        // only skips repeat calls made through this region.
        this.texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
    }

    /** Converts pixel uvs of the given vertices, relative to the region, into texture uvs. */
    public void transformUVs(float[] worldVertices, int start, int stride) {
        // Processes stride vertices of five floats each from start, turning uvs given in pixels
        // relative to the region into texture coordinates.
        if (rotated) {
            for (int v = 0; v < stride; v++) {
				int idx = start + 3 + v * 5;
                // The old u is kept because the next line overwrites it and the line after still
                // needs it; rotated, u becomes (v + regionX) / textureWidth and v becomes
                // (regionWidth - u + regionY) / textureHeight, with regionWidth holding the
                // swapped size.
                float u = worldVertices[idx];
                worldVertices[idx] = (worldVertices[idx + 1] + regionX) / textureWidth;
                worldVertices[idx + 1] = (-u + regionWidth + regionY) / textureHeight;
            }
        } else {
            for (int v = 0; v < stride; v++) {
                int idx = start + 3 + v * 5;
                float u = worldVertices[idx];
                float v1 = worldVertices[idx + 1];
                // Example: u 8, regionX 64, textureWidth 256 gives 72 / 256 = 0.28125.
                worldVertices[idx] = (u + regionX) / textureWidth;
                worldVertices[idx + 1] = (v1 + regionY) / textureHeight;
            }
        }
    }

	public void writeUVs(float[] worldVertices, int start) {
		// Unrotated corners run (u,v), (u2,v), (u2,v2), (u,v2); rotated ones follow the same cycle
		// shifted back one corner, starting at (u,v2), which turns the image 90 degrees.
		if (rotated) {
			worldVertices[start + 3] = u;
			worldVertices[start + 4] = v2;
			worldVertices[start + 8] = u;
			worldVertices[start + 9] = v;
			worldVertices[start + 13] = u2;
			worldVertices[start + 14] = v;
			worldVertices[start + 18] = u2;
			worldVertices[start + 19] = v2;
		} else {
			worldVertices[start + 3] = u;
			worldVertices[start + 4] = v;
			worldVertices[start + 8] = u2;
			worldVertices[start + 9] = v;
			worldVertices[start + 13] = u2;
			worldVertices[start + 14] = v2;
			worldVertices[start + 18] = u;
			worldVertices[start + 19] = v2;
		}
	}

	/**
	 * Moves one side of the quad to fraction coef of the region: v equal to 0 sets vertices 2 and
	 * 3, any other v sets vertices 0 and 1, measured back from the far edge; unrotated it writes v
	 * values, rotated it writes u values from regionX and regionWidthFloat.
	 */
	public void writeInterpolatedUV(float[] worldVertices, int v, int offset, float coef) {
		if (v == 0) {
			if (rotated) {
				float x = (regionX + regionWidthFloat * coef) / textureWidth;
				worldVertices[offset + 13] = x;
				worldVertices[offset + 18] = x;
			} else {
				// Example: regionY 32, regionHeightFloat 16, coef 0.5, textureHeight 128 gives 40
				// / 128 = 0.3125.
				float y = (regionY + regionHeightFloat * coef) / textureHeight;
				worldVertices[offset + 14] = y;
				worldVertices[offset + 19] = y;
			}
		} else {
			if (rotated) {
				float x = (regionX + regionWidthFloat - regionWidthFloat * coef) / textureWidth;
				worldVertices[offset + 3] = x;
				worldVertices[offset + 8] = x;
			} else {
				float y = (regionY + regionHeightFloat - regionHeightFloat * coef) / textureHeight;
				worldVertices[offset + 4] = y;
				worldVertices[offset + 9] = y;
			}
		}
	}

	/**
	 * Works on the other axis from writeInterpolatedUV: e equal to 0 sets vertices 1 and 2, any
	 * other e sets vertices 0 and 3; unrotated it writes u from regionX, rotated it writes v, with
	 * e 0 measured back from regionY + regionHeightFloat.
	 */
	public void writeEdgeUV(float[] worldVertices, int e, int offset, float coef) {
		if (e == 0) {
			if (rotated) {
				float y = (regionY + regionHeightFloat - regionHeightFloat * coef) / textureHeight;
				worldVertices[offset + 9] = y;
				worldVertices[offset + 14] = y;
			} else {
				float x = (regionX + regionWidthFloat * coef) / textureWidth;
				worldVertices[offset + 8] = x;
				worldVertices[offset + 13] = x;
			}
		} else {
			if (rotated) {
				float y = (regionY + regionHeightFloat * coef) / textureHeight;
				worldVertices[offset + 4] = y;
				worldVertices[offset + 19] = y;
			} else {
				// Example: regionX 64, regionWidthFloat 32, coef 0.25, textureWidth 256 gives (64
				// + 32 - 8) / 256 = 0.34375.
				float x = (regionX + regionWidthFloat - regionWidthFloat * coef) / textureWidth;
				worldVertices[offset + 3] = x;
				worldVertices[offset + 18] = x;
			}
		}
	}

	/**
	 * Same corner order as writeUVs, with each u multiplied by scaleU and each v by scaleV, so u
	 * 0.25 with scaleU 2 gives 0.5; values past 1 sample according to the texture wrap mode, such
	 * as the repeat set by applyRepeatWrap.
	 */
	public void writeScaledUVs(float[] worldVertices, int start, float scaleU, float scaleV) {
		if (rotated) {
			worldVertices[start + 3] = u * scaleU;
			worldVertices[start + 4] = v2 * scaleV;
			worldVertices[start + 8] = u * scaleU;
			worldVertices[start + 9] = v * scaleV;
			worldVertices[start + 13] = u2 * scaleU;
			worldVertices[start + 14] = v * scaleV;
			worldVertices[start + 18] = u2 * scaleU;
			worldVertices[start + 19] = v2 * scaleV;
		} else {
			worldVertices[start + 3] = u * scaleU;
			worldVertices[start + 4] = v * scaleV;
			worldVertices[start + 8] = u2 * scaleU;
			worldVertices[start + 9] = v * scaleV;
			worldVertices[start + 13] = u2 * scaleU;
			worldVertices[start + 14] = v2 * scaleV;
			worldVertices[start + 18] = u * scaleU;
			worldVertices[start + 19] = v2 * scaleV;
		}
	}

	/** Writes the uvs of a 3x3 grid of quads, split at the given pixel offsets inside the region. */
	public void writeQuadUVs (float[] vertices, float subX, float subY, float subX2, float subY2) {
		// Writes nine quads of four five-float vertices from index 0, so vertices needs at least
		// 180 floats, and neighbouring quads share split values; unrotated, quads 0 to 2 form the
		// first row, columns split at u, u + subX / textureWidth, u + subX2 / textureWidth and u2,
		// and rows at v, v + subY / textureHeight, v + subY2 / textureHeight and v2.
		if (rotated) {
			// Rotated, subX and subX2 become v offsets counted back from v2 and subY and subY2
			// become u offsets from u; v2 0.375 with subX 8 and textureHeight 128 gives innerV
			// 0.3125.
			float offsetV = subX / textureHeight;
			float offsetV2 = subX2 / textureHeight;
			float offsetU2 = subY2 / textureWidth;
			vertices[48] = u;
			vertices[43] = u;
			vertices[28] = u;
			vertices[23] = u;
			vertices[8] = u;
			vertices[3] = u;
			float innerU = u + subY / textureWidth;
			vertices[108] = innerU;
			vertices[103] = innerU;
			vertices[88] = innerU;
			vertices[83] = innerU;
			vertices[68] = innerU;
			vertices[63] = innerU;
			vertices[53] = innerU;
			vertices[58] = innerU;
			vertices[33] = innerU;
			vertices[38] = innerU;
			vertices[13] = innerU;
			vertices[18] = innerU;
			float innerU2 = u + offsetU2;
			vertices[168] = innerU2;
			vertices[163] = innerU2;
			vertices[148] = innerU2;
			vertices[143] = innerU2;
			vertices[128] = innerU2;
			vertices[123] = innerU2;
			vertices[113] = innerU2;
			vertices[118] = innerU2;
			vertices[93] = innerU2;
			vertices[98] = innerU2;
			vertices[73] = innerU2;
			vertices[78] = innerU2;
			vertices[173] = u2;
			vertices[178] = u2;
			vertices[153] = u2;
			vertices[158] = u2;
			vertices[133] = u2;
			vertices[138] = u2;
			vertices[174] = v;
			vertices[169] = v;
			vertices[114] = v;
			vertices[109] = v;
			vertices[54] = v;
			vertices[49] = v;
			float innerV = v2 - offsetV;
			vertices[159] = innerV;
			vertices[144] = innerV;
			vertices[99] = innerV;
			vertices[84] = innerV;
			vertices[39] = innerV;
			vertices[24] = innerV;
			vertices[134] = innerV;
			vertices[129] = innerV;
			vertices[74] = innerV;
			vertices[69] = innerV;
			vertices[14] = innerV;
			vertices[9] = innerV;
			float innerV2 = v2 - offsetV2;
			vertices[179] = innerV2;
			vertices[164] = innerV2;
			vertices[119] = innerV2;
			vertices[104] = innerV2;
			vertices[59] = innerV2;
			vertices[44] = innerV2;
			vertices[154] = innerV2;
			vertices[149] = innerV2;
			vertices[94] = innerV2;
			vertices[89] = innerV2;
			vertices[34] = innerV2;
			vertices[29] = innerV2;
			vertices[139] = v2;
			vertices[124] = v2;
			vertices[79] = v2;
			vertices[64] = v2;
			vertices[19] = v2;
			vertices[4] = v2;
		} else {
			float offsetV = subY / textureHeight;
			float offsetU2 = subX2 / textureWidth;
			float offsetV2 = subY2 / textureHeight;
			vertices[138] = u;
			vertices[123] = u;
			vertices[78] = u;
			vertices[63] = u;
			vertices[18] = u;
			vertices[3] = u;
			// Example: u 0.25, subX 4, textureWidth 256 gives innerU 0.265625.
			float innerU = subX / textureWidth + u;
			vertices[158] = innerU;
			vertices[143] = innerU;
			vertices[98] = innerU;
			vertices[83] = innerU;
			vertices[38] = innerU;
			vertices[23] = innerU;
			vertices[133] = innerU;
			vertices[128] = innerU;
			vertices[73] = innerU;
			vertices[68] = innerU;
			vertices[13] = innerU;
			vertices[8] = innerU;
			float innerU2 = u + offsetU2;
			vertices[178] = innerU2;
			vertices[163] = innerU2;
			vertices[118] = innerU2;
			vertices[103] = innerU2;
			vertices[58] = innerU2;
			vertices[43] = innerU2;
			vertices[153] = innerU2;
			vertices[148] = innerU2;
			vertices[93] = innerU2;
			vertices[88] = innerU2;
			vertices[33] = innerU2;
			vertices[28] = innerU2;
			vertices[173] = u2;
			vertices[168] = u2;
			vertices[113] = u2;
			vertices[108] = u2;
			vertices[53] = u2;
			vertices[48] = u2;
			vertices[49] = v;
			vertices[44] = v;
			vertices[29] = v;
			vertices[24] = v;
			vertices[9] = v;
			vertices[4] = v;
			float innerV = v + offsetV;
			vertices[109] = innerV;
			vertices[104] = innerV;
			vertices[89] = innerV;
			vertices[84] = innerV;
			vertices[69] = innerV;
			vertices[64] = innerV;
			vertices[54] = innerV;
			vertices[59] = innerV;
			vertices[34] = innerV;
			vertices[39] = innerV;
			vertices[14] = innerV;
			vertices[19] = innerV;
			float innerV2 = v + offsetV2;
			vertices[169] = innerV2;
			vertices[164] = innerV2;
			vertices[149] = innerV2;
			vertices[144] = innerV2;
			vertices[129] = innerV2;
			vertices[124] = innerV2;
			vertices[114] = innerV2;
			vertices[119] = innerV2;
			vertices[94] = innerV2;
			vertices[99] = innerV2;
			vertices[74] = innerV2;
			vertices[79] = innerV2;
			vertices[174] = v2;
			vertices[179] = v2;
			vertices[154] = v2;
			vertices[159] = v2;
			vertices[134] = v2;
			vertices[139] = v2;
		}
	}

    public void writeVertexUVs(float[] vertices, int offset, boolean flipX) {
        // Writes only the u slots when unrotated, or only the v slots when rotated, leaving the
        // other axis as it was; flipX swaps the two ends so the image mirrors left to right, and
        // with flipX false the values match writeUVs.
        if (flipX) {
            if (rotated) {
                vertices[offset + 4] = v;
                vertices[offset + 9] = v2;
                vertices[offset + 14] = v2;
                vertices[offset + 19] = v;
            } else {
                vertices[offset + 3] = u2;
                vertices[offset + 8] = u;
                vertices[offset + 13] = u;
                vertices[offset + 18] = u2;
            }
        } else {
            if (rotated) {
                vertices[offset + 4] = v2;
                vertices[offset + 9] = v;
                vertices[offset + 14] = v;
                vertices[offset + 19] = v2;
            } else {
                vertices[offset + 3] = u;
                vertices[offset + 8] = u2;
                vertices[offset + 13] = u2;
                vertices[offset + 18] = u;
            }
        }
    }

    public void writeFlippedUVs(float[] vertices, int offset, boolean flipY) {
        // Fills the axis that writeVertexUVs leaves alone: v slots when unrotated, u slots when
        // rotated; flipY swaps the ends to mirror top to bottom, and calling both methods with
        // false gives the same eight values as writeUVs.
        if (flipY) {
            if (rotated) {
                vertices[offset + 3] = u2;
                vertices[offset + 8] = u2;
                vertices[offset + 13] = u;
                vertices[offset + 18] = u;
            } else {
                vertices[offset + 4] = v2;
                vertices[offset + 9] = v2;
                vertices[offset + 14] = v;
                vertices[offset + 19] = v;
            }
        } else {
            if (rotated) {
                vertices[offset + 3] = u;
                vertices[offset + 8] = u;
                vertices[offset + 13] = u2;
                vertices[offset + 18] = u2;
            } else {
                vertices[offset + 4] = v;
                vertices[offset + 9] = v;
                vertices[offset + 14] = v2;
                vertices[offset + 19] = v2;
            }
        }
    }
}
