// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.jni.LDTResult); not the SDK.
package com.valmeza.livingdetection.jni;

public class LDTResult {
    /** 100 when the step succeeded. */
    public int process;
    public String msg;
    public String data;

    public LDTResult(int process, String msg, String data) {
        this.process = process;
        this.msg = msg;
        this.data = data;
    }
}
