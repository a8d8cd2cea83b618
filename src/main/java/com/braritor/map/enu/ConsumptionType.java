/*
 * Each constant pairs a Chinese display name, returned by getName, with an English type key that
 * always equals the constant's own name.
 */
package com.braritor.map.enu;

public enum ConsumptionType {
    Consumption("消费","Consumption"), //消费
    Commodity("门票","Commodity"), // 门票
    Delicacy("美食","Delicacy"), // 美食
    Lodging("住宿","Lodging"), // 住宿,
    AboriginalHelpLine("新奇","AboriginalHelpLine"), // 当地求助,
    OfficialGuide("请导游","OfficialGuide"); // 预约导游

    private final String displayName;
    /**
     * Set once in the constructor and never reassigned, though it is not declared final like
     * displayName.
     */
    private String type;
    private ConsumptionType(String s , String type) {
        displayName = s;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return displayName;
    }
}
