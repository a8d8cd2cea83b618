/*
 * Holds three small value types: TypeInfo wraps an int type and CoinInfo an int coin, each given
 * in the constructor and read through a getter, while UserPlaceholder carries no data at all.
 */
package com.braritor.my.event;

public class AccountDetails {
    public static class TypeInfo {
        int type;

        public TypeInfo(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static class CoinInfo {
        private int coin;

        public CoinInfo(int coin) {
            this.coin = coin;
        }

        public int getCoin() {
            return coin;
        }
    }

    public static class UserPlaceholder {
    }
}
