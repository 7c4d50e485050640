/*
 * Adds nothing of its own; all behaviour comes from BaseGlideModule.
 */
package com.calrero.rank.utils;

import unnamed.BaseGlideModule;

public class MyGlideModule extends BaseGlideModule {
}
