package com.braritor.my.country;

/**
 * 城市
 * 
 */
public class City extends Region2 {

}
