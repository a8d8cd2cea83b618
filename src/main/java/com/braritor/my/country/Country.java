/*
 * Holds one country record bound by fastjson: name, pinyin, cca2, cca3 and a calling code, each
 * with a getter and setter.
 */
package com.braritor.my.country;

import com.alibaba.fastjson.annotation.JSONField;

public class Country {

    private String callingCode;
    private String cca3;
    private String name;
    private String pinyin;
    private String cca2;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 区域号码简称
     *
     * @return
     */
    public String getCca2() {
        return cca2;
    }

    public void setCca2(String cca2) {
        this.cca2 = cca2;
    }

    /**
     * 区域号码简称
     *
     * @return
     */
    public String getCca3() {
        return cca3;
    }

    public void setCca3(String cca3) {
        this.cca3 = cca3;
    }

    /**
     * 电话区号
     *
     * @return
     */

    @JSONField(name = "calling-code")
    public String getCallingcode() {
        return callingCode;
    }

    @JSONField(name = "calling-code")
    public void setCallingcode(String callingcode) {
        this.callingCode = callingcode;
    }

}
