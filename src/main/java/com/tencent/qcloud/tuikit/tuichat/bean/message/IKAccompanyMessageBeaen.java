/*
 * Empty message bean class with no fields or methods.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

public class IKAccompanyMessageBeaen {
}
