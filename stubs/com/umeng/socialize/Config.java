/* Stand-in for Umeng share's Config (not served by any registry): the debug switch the app sets; it turns on utils.Log. */
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG = false;
}
