package com.braritor.map.bean;

/**
 * How the user's location marker is drawn.
 */
public enum LocationViewStyle {
    /**
     * New styles go at the end if ordinal() is ever stored, so stored ordinals keep their meaning.
     */
    DEFAULT, LINE_MODE, RACE_MODE
}
