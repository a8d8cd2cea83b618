/*
 * Stand-in for Umeng share's SHARE_MEDIA (not served by any registry): the platforms the app shares
 * to and signs in with. WEIXIN_FAVORITE is here because ShareManager checks results for it by name.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's SHARE_MEDIA has many more platforms than these six.
     */
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE
}
