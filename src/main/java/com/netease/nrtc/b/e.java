/*
 * Plain holder of two public long fields, with no behavior.
 */
package com.netease.nrtc.b;

public class e {

  public long a;

  public long b;
}
