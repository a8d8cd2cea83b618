/*
 * An answer to whether a paid guide map may be used: a valid flag, a customTel text and a
 * PriceInfo. PriceInfo holds a product id and a list of Validate price options, each with a code
 * string and a double price. Callers go from the result through priceInfo to validates and must
 * check for null at each step.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * Whether the user may use a paid guide map, with its prices when not.
 */
public class ValidateResult {
    private boolean valid;
    private String customTel;
    private PriceInfo priceInfo;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getCustomTel() {
        return customTel;
    }

    public void setCustomTel(String customTel) {
        this.customTel = customTel;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public static class PriceInfo {
        private String productId;
        private List<Validate> validates;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public List<Validate> getValidates() {
            return validates;
        }

        public void setValidates(List<Validate> validates) {
            this.validates = validates;
        }
    }

    /**
     * A price option; code "1" is tour coins, "2" money.
     */
    public static class Validate {
        /**
         * code is a String, so compare it with "1" or "2", not the ints 1 or 2.
         */
        private String code;
        /**
         * price is a double, so sums such as 0.1 + 0.2 do not come out exactly 0.3. Round before
         * showing money amounts.
         */
        private double price;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
