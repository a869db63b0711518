/*
 * Bean with three device texts. Each device-info service test expects JSON holding just the one
 * field it fills, from Build.BRAND, Build.MODEL or Build.VERSION.RELEASE, so unset fields are left
 * out of the answer.
 */
package com.landerio.lib.hybrid.entity;

public class PhoneInfoEntity {

    // 手机品牌
    private String phoneBrand;
    // 手机型号
    private String phoneModel;
    // 手机系统版本号
    private String phoneSystemVersion;

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneSystemVersion() {
        return phoneSystemVersion;
    }

    public void setPhoneSystemVersion(String phoneSystemVersion) {
        this.phoneSystemVersion = phoneSystemVersion;
    }
}
