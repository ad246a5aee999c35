/*
 * Defines one constant, the string key used for a brand id.
 */
package com.evvitix.childmain.brand.util;

public class BrandData {

	public final static String KEY_BRAND_ID = "brandId";
}
