// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.bean.EsLDTInitConfig); not the SDK.
package com.valmeza.livingdetection.bean;

public class EsLDTInitConfig {
    private final EsTitleLanguage mTitleLanguage;
    private final int mLivingType;

    public EsLDTInitConfig(EsTitleLanguage titleLanguage, int livingType) {
        mTitleLanguage = titleLanguage;
        mLivingType = livingType;
    }

    public int getLivingType() {
        return mLivingType;
    }

    /** Key type of the detection keys; the stand-in has the one default type, 0. */
    public int getKeyType() {
        return 0;
    }

    public EsTitleLanguage getTitleLanguage() {
        return mTitleLanguage;
    }
}
