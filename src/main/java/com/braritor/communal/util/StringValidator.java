/*
 * Checks form input (digits, phone numbers, passwords, codes, emails, nicknames, remarks) with
 * regular expressions and length limits, where some limits count each common Chinese ideograph as
 * two units. Every check rejects empty or null input except two. isNumeric throws on null and
 * accepts the empty string, and isRemark accepts empty input.
 */
package com.braritor.communal.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringValidator {
    /**
     * 第一次校验正则表达式，普通校验, 判断是否为数字
     *
     * @param str 需要校验的值
     * @return 是数字返回true, 不是数字返回false
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是不是手机号
     *
     * @param phone 电话号码
     * @return 校验的结果
     */
    public static boolean isPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        // Exactly eleven digits with a leading 1: 12345678901 passes, while the ten-digit
        // 1234567890 fails.
        String pattern = "^1{1}\\d{10}$";

        return phone.matches(pattern);
    }

    /**
     * 判断是不是密码
     *
     * @param phone 密码
     * @return 校验的结果
     */
    public static boolean isPwd(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Rejects text made only of characters in the U+4E00 to U+9FA5 range or containing a
        // space, then requires 6 to 16 characters; mixed text such as "ab中文1234" (8 characters)
        // passes.
        return !(phone.matches("^[\\u4e00-\\u9fa5]+$") || phone.contains(" ")) &&
                !(phone.length() < 6 || phone.length() > 16);
    }

    /**
     * 判断是不是短信验证码
     *
     * @param smsCode 验证码
     * @return 校验的结果
     */
    public static boolean isSmsCode(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            return false;
        }

        return smsCode.length() >= 1;
    }

    /**
     * 判断是不是电子邮件
     *
     * @param email 电子邮件
     * @return 校验的结果
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        // The local part is letters and digits, optionally joined by single -, _ or . characters.
        // The domain needs at least one label and a final suffix of 2 to 5 letters or digits. The
        // whole address may be at most 50 characters.
        String pattern = "^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,5}$";

        return email.matches(pattern) && email.length() <= 50;
    }

    /**
     * 判断NickName是否合法
     *
     * @param name 昵称
     * @return 校验的结果
     */
    public static boolean isNickname(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        String pattern = "^[_a-zA-Z\\u4e00-\\u9fa5\\d]+$";
        if (name.matches(pattern)) {
            int len = getStringLength(name);
            // Weighted length must be 4 to 16: "ab中" weighs 4 and passes, while "abc" weighs 3 and
            // fails.
            return len >= 4 && len <= 16;
        }
        return false;
    }

    /**
     * 判断NickName是否合法
     *
     * @param name 昵称
     * @return 校验的结果
     */
    public static boolean isNewNickname(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        String pattern = "^[_a-zA-Z\\u4e00-\\u9fa5\\d]+$";
        if (name.matches(pattern)) {
            // Counts plain characters, so two ideographs (length 2) fail here but pass isNickname
            // with a weight of 4.
            int len = name.length();
            return len >= 4 && len <= 16;
        }
        return false;
    }

    /**
     * 判断备注是否合法
     *
     * @param remark 备注
     * @return 校验的结果
     */
    public static boolean isRemark(String remark) {
        if (TextUtils.isEmpty(remark)) {
            return true;
        }
        String pattern = "^[_a-zA-Z\\u4e00-\\u9fa5\\d]+$";
        return remark.matches(pattern) && (getStringLength(remark) <= 16);
    }

    /**
     * 获取字符串的长度，如果有中文，则每个中文字符计为2位
     *
     * @param value 指定的字符串
     * @return 字符串的长度
     */
    public static int getStringLength(String value) {
        int valueLength = 0;
        String chinese = "[\\u4e00-\\u9fa5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为2
                valueLength += 2;
            } else {
                // 其他字符长度为1
                valueLength += 1;
            }
        }
        return valueLength;
    }
}
