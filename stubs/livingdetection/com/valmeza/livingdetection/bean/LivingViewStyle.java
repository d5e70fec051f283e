// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.bean.LivingViewStyle); not the SDK.
// The stand-in's screen has no styling options.
package com.valmeza.livingdetection.bean;

public class LivingViewStyle {
}
