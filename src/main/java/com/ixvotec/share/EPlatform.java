package com.ixvotec.share;

/**
 * Share targets and the package of each one's app.
 */
public enum EPlatform {
    WeChat("com.tencent.mm"),
    QQ("com.tencent.mobileqq");

    private final String pkgName;

    EPlatform(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }
}
