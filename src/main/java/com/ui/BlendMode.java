/*
 * Pairs each blend mode with a source and a destination blend factor code, kept in public fields
 * for setting the blend function.
 */
package com.ui;

public enum BlendMode {
	Normal(0x302, 0x303),// 770, 771
	None(0x1, 0x1),// GL_ONE
	Add(0x302, 0x1),// 770, GL_ONE
	Multiply(0x306, 0x303), // 774, 771
	Screen(0x1, 0x303),// GL_ONE, 771
	Erase(0x0, 0x303),// GL_ZERO, 771
	Mask(0x0, 0x302),// GL_ZERO, 770
	Below(0x305, 0x304),// 773, 772
	Off(0x1, 0x0),// GL_ONE, GL_ZERO
	/**
	 * Custom1 to Custom3 currently use the same factors as Screen.
	 */
	Custom1(0x1, 0x303),// GL_ONE, 771
    Custom2(0x1, 0x303),// GL_ONE, 771
    Custom3(0x1, 0x303);//GL_ONE, 771
	
	public int srcFunc;
    public int dstFunc;
	
	private BlendMode(int srcFactor, int dstFactor) {
		srcFunc = srcFactor;
		dstFunc = dstFactor;
	}
}
