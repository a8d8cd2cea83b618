/*
 * Product has no fields of its own; it only nests ProductPackage, which holds one PName string
 * with a getter and setter.
 */
package com.braritor.map.bean;

/**
 * A product with packages.
 */
public class Product {
    public static class ProductPackage {
        private String PName;

        public String getPName() {
            return PName;
        }

        public void setPName(String PName) {
            this.PName = PName;
        }
    }
}
