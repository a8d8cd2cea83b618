/*
 * Declares six plain constants, each prefixed MODE_, with no fields or methods.
 */
package com.braritor.map.enu;

public enum HeadType {
    MODE_PLAY_SPOT,
    MODE_TOILET,
    MODE_AUXILIARY,
    MODE_RECOMMEND,
    MODE_LINE,
    MODE_CONSUMPTION
}
