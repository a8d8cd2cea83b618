/*
 * Holds a single int points count, set and read through a plain getter and setter.
 */
package com.braritor.map.bean;

/**
 * The user's bonus points.
 */
public class PointsRecord {
    /**
     * As a primitive int, an unset count reads 0 and cannot be told apart from a real zero.
     */
    private int bonusPoints;

    public int getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }
}
