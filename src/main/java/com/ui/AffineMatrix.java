/*
 * Holds a 2D affine transform as a 2x2 linear part (m00, m01, m10, m11) plus a translation (m02,
 * m12), and maps points forward and back through it. set builds the matrix from position, pivot,
 * scale and rotation, and the transform methods then apply it.
 */
package com.ui;

import com.badlogic.gdx.math.Vector2;

public class AffineMatrix
{
	public float m00 = 1;
	public float m10 = 0;
	public float m01 = 0;
	public float m11 = 1;
	public float m02 = 0;
	public float m12 = 0;

	/**
	 * Shared result for the overloads without an out argument; every call overwrites it, so copy
	 * the value before the next call.
	 */
	static Vector2 tmp;

	static
	{
		new AffineMatrix();
		tmp = new Vector2();
	}

	public Vector2 transform(float x, float y)
	{
		Vector2 out = tmp;
		out.x = m00 * x + m01 * y + m02;
		out.y = m10 * x + m11 * y + m12;
		return out;
	}

	public Vector2 transform(float x, float y, Vector2 out)
	{
		out.x = m00 * x + m01 * y + m02;
		out.y = m10 * x + m11 * y + m12;
		return out;
	}

	@Override
	public AffineMatrix clone()
	{
		AffineMatrix t = new AffineMatrix();
		t.m00 = m00;
		t.m10 = m10;
		t.m01 = m01;
		t.m11 = m11;
		t.m02 = m02;
		t.m12 = m12;
		return t;
	}

	public Vector2 inverseTransform(float x, float y, Vector2 out)
	{
		// Inverts the 2x2 part through its determinant; a zero determinant makes det infinite and
		// the results non-finite.
		float det = m00 * m11 + -m10 * m01;

		det = 1 / det;

		float m00 = det * this.m11;
		float m10 = det * -this.m10;
		float m01 = det * -this.m01;
		float m11 = det * this.m00;
		float m02 = det * (this.m01 * this.m12 - this.m11 * this.m02);
		float m12 = det * (this.m10 * this.m02 - this.m00 * this.m12);

		out.x = m00 * x + m01 * y + m02;
		out.y = m10 * x + m11 * y + m12;
		return out;
	}

	public Vector2 inverseTransform(float x, float y)
	{
		float det = m00 * m11 - m01 * m10;
		det = 1 / det;
		Vector2 out = tmp;
		out.x = m11 * det * x - m01 * det * y + (m01 * m12 - m11 * m02) * det;
		out.y = m00 * det * y - m10 * det * x + (m10 * m02 - m00 * m12) * det;
		return out;
	}

	public AffineMatrix set(float x, float y, boolean relative, float originX, float originY, float scaleX, float scaleY, float radRotation)
	{
		m00 = (float)(Math.cos(radRotation) * scaleX);
		m10 = (float)(Math.sin(radRotation) * scaleX);
		m01 = (float)(-Math.sin(radRotation) * scaleY);
		m11 = (float)(Math.cos(radRotation) * scaleY);
		// The translation places the pivot at (x, y): with no rotation, unit scale, origin (10,10)
		// and x=y=5, m02 is -5, so (10,10) maps to (5,5); when not relative the origin is added
		// back and (10,10) maps to (15,15).
		m02 = x - (m00 * originX + m01 * originY);
		m12 = y - (m10 * originX + m11 * originY);

		if (!relative)
		{
			m02 += originX;
			m12 += originY;
		}

		return this;
	}
}
