/*
 * Stand-in for AltBeacon's Identifier (not served by any registry): one beacon identifier, either a
 * number (major/minor) or a text value such as a proximity UUID.
 */
package org.altbeacon.beacon;

import java.util.Locale;

public class Identifier {

    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    /** A decimal or 0x-hex number becomes a numeric identifier; anything else is kept as text (lower case). */
    public static Identifier parse(String text) {
        String trimmed = text.trim().toLowerCase(Locale.US);
        if (trimmed.matches("\\d+")) {
            return fromInt(Integer.parseInt(trimmed));
        }
        if (trimmed.matches("0x[0-9a-f]{1,8}")) {
            return fromInt((int) Long.parseLong(trimmed.substring(2), 16));
        }
        return new Identifier(trimmed);
    }

    public static Identifier fromInt(int value) {
        return new Identifier(String.valueOf(value));
    }

    /** The numeric value; a text identifier (a UUID) has none. */
    public int toInt() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new UnsupportedOperationException("Only numeric identifiers can be converted to an int: " + value);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && value.equals(((Identifier) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
