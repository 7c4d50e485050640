/*
 * Declares five layout mode constants with no fields or methods.
 */
package com.ui;

public enum LayoutMode
{
	SingleColumn, SingleRow,
	FlowHorizontal,
	FlowVertical,
	Pagination,
}
