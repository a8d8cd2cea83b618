/*
 * Carries a chosen Country; BindPhoneFragment receives it on the main thread and shows it as the
 * selected country.
 */
package com.braritor.my.event;

import com.braritor.my.country.Country;

/**
 * 选择国家/地区结果事件
 */
public class CountryEvent {
    private Country country;

    public CountryEvent(Country country) {
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }
}
