/*
 * Getter/setter bean with two LinkedHashMap groupings of GlobalCity lists, china and foreign;
 * iterating either map follows the order in which its keys were inserted.
 */
package com.braritor.map.bean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * All cities, Chinese and foreign, each grouped by key.
 */
public class CityGroup {
    private LinkedHashMap<String, List<GlobalCity>> china;
    private LinkedHashMap<String, List<GlobalCity>> foreign;

    public LinkedHashMap<String, List<GlobalCity>> getChina() {
        return china;
    }

    public void setChina(LinkedHashMap<String, List<GlobalCity>> china) {
        this.china = china;
    }

    public LinkedHashMap<String, List<GlobalCity>> getForeign() {
        return foreign;
    }

    public void setForeign(LinkedHashMap<String, List<GlobalCity>> foreign) {
        this.foreign = foreign;
    }
}
