// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.bean.EsTitleLanguage); not the SDK.
package com.valmeza.livingdetection.bean;

public enum EsTitleLanguage {
    CN, EN, JP, KR
}
