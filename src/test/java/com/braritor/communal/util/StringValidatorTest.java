/*
 * Checks StringValidator's phone, nickname and SMS-code rules against accepted and rejected sample
 * inputs.
 */
package com.braritor.communal.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules behind the hotel order form, the profile's nickname and the SMS code steps. */
@RunWith(RobolectricTestRunner.class)
public class StringValidatorTest {

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        // Only exactly eleven digits with a leading 1 pass: a leading 2, ten digits, a letter or
        // empty input fail.
        assertTrue(StringValidator.isPhone("13800000000"));
        assertFalse(StringValidator.isPhone("23800000000"));
        assertFalse(StringValidator.isPhone("1380000000"));
        assertFalse(StringValidator.isPhone("1380000000a"));
        assertFalse(StringValidator.isPhone(""));
    }

    @Test
    public void nicknameCountsChineseCharactersTwice() {
        // Two Chinese characters pass where three letters fail and four pass, as if each Chinese
        // character counts as two; nine Chinese characters (18 by that count) fail, and so does a
        // space.
        assertTrue(StringValidator.isNickname("游客"));
        assertFalse(StringValidator.isNickname("游"));
        assertFalse(StringValidator.isNickname("abc"));
        assertTrue(StringValidator.isNickname("abcd"));
        assertFalse(StringValidator.isNickname("一二三四五六七八九"));
        assertFalse(StringValidator.isNickname("ab cd"));
    }

    @Test
    public void smsCodeNeedsAnyText() {
        // Any non-empty text passes; empty and null both fail, so isSmsCode takes null without
        // throwing.
        assertTrue(StringValidator.isSmsCode("1"));
        assertFalse(StringValidator.isSmsCode(""));
        assertFalse(StringValidator.isSmsCode(null));
    }
}
