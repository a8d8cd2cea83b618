package com.braritor.map.bean;

/**
 * Promotion block of a product: universal coupon text, full-minus rule and whether coupons apply.
 */
public class CouponInfo {
    private String universalCoupon;
    private FullMinus fullMinus;
    private boolean isUseCoupon;

    public String getUniversalCoupon() {
        return universalCoupon;
    }

    public void setUniversalCoupon(String universalCoupon) {
        this.universalCoupon = universalCoupon;
    }

    public FullMinus getFullMinus() {
        return fullMinus;
    }

    public void setFullMinus(FullMinus fullMinus) {
        this.fullMinus = fullMinus;
    }

    /**
     * This getter and isUseCoupon() both return the same field; changing one without the other
     * lets them disagree.
     */
    public boolean getIsUseCoupon() {
        return isUseCoupon;
    }

    public void setIsUseCoupon(boolean isUseCoupon) {
        this.isUseCoupon = isUseCoupon;
    }

    /**
     * Same flag as getIsUseCoupon(); some callers read it under this name.
     */
    public boolean isUseCoupon() {
        return isUseCoupon;
    }

    /**
     * "Spend X, take Y off" rule. useType 1 applies once per order, 2 per unit.
     */
    public static class FullMinus {
        private String name;
        /**
         * With provisoAmount 100 and decreaseAmount 10 and useType 1, an order of 120 pays 110.
         */
        private float decreaseAmount;
        private float provisoAmount;
        /**
         * 1 applies once per order, 2 per unit; see the class comment.
         */
        private int useType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getDecreaseAmount() {
            return decreaseAmount;
        }

        public void setDecreaseAmount(float decreaseAmount) {
            this.decreaseAmount = decreaseAmount;
        }

        public float getProvisoAmount() {
            return provisoAmount;
        }

        public void setProvisoAmount(float provisoAmount) {
            this.provisoAmount = provisoAmount;
        }

        public int getUseType() {
            return useType;
        }

        public void setUseType(int useType) {
            this.useType = useType;
        }
    }
}
