/*
 * Integer constants grouped into nested interfaces, with no methods or state; code refers to them
 * by group and name. Values inside a group are not always in declaration order or evenly spaced.
 */
package com.netease.nrtc.b;

public interface c {

  interface j {
    int a = 0;
    int b = 1;
    int c = 2;
  }

  interface b {
    int a = 1001;
    int b = 1002;
    int c = 1003;
    int d = 1004;
    int e = 1005;

    int f = 1110;
    int g = 1111;

    int h = 3001;
    int i = 3002;
    int j = 3004;
    int k = 3005;
    /**
     * Declared after k = 3005 but lower than j and k, so sorting these by name does not sort them
     * by value.
     */
    int l = 3003;


  }

  interface c_2 {
    int a = 414;

    int b = 600;
    int c = 601;
    int d = 101;
    int e = 102;
    int f = 103;
    int g = 104;
    int h = 105;
    int l = 106;

    int i = 417;
    int j = 400;
    int k = 401;

    int m = 11001;
    int n = 11002;
    int o = 11003;
  }

  interface g {
    int a = 0;

    /**
     * The only negative value in these groups.
     */
    int b = -1;
  }


  interface d {
    int a = 1;

    int b = 2;
    int c = 3;
  }


  interface a_2 {
    int a = 0;

    int b = 10;

    int c = 20;

    int d = 50;

    int e = 40;

    /**
     * Declared after e = 40 but smaller, so the declaration order here is not numeric order.
     */
    int f = 30;

    int g = 60;

    int h = 70;
  }

  interface e {
    int a = 0;

    int b = 1;

    int c = 2;

    int d = 3;
  }

  interface h {
    int a = 0;
    int b = 1;
  }

  interface i {

    int a = 0;

    int b = 1;

    int c = 2;

    int d = 3;

    int e = 4;

    int f = 5;
  }

  interface f {
    int a = 1;


    int b = 2;
  }
}
