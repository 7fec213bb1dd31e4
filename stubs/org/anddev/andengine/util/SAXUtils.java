// Stand-in for the game engine's SAX helper: only what this project calls.
package org.anddev.andengine.util;

import org.xml.sax.Attributes;

public final class SAXUtils {
	/** @throws IllegalArgumentException where the element has no such attribute. */
	public static String getAttributeOrThrow(final Attributes pAttributes, final String pName) {
		final String value = pAttributes.getValue(pName);
		if (value == null) {
			throw new IllegalArgumentException("No attribute '" + pName + "' found");
		}
		return value;
	}

	/** @throws IllegalArgumentException where the attribute is missing or not an int (NumberFormatException). */
	public static int getIntAttributeOrThrow(final Attributes pAttributes, final String pName) {
		return Integer.parseInt(getAttributeOrThrow(pAttributes, pName));
	}
}
