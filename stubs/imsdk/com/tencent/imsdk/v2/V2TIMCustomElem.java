// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    final byte[] data, extension;
    final String description;

    V2TIMCustomElem(byte[] data, String description, byte[] extension) {
        this.data = data;
        this.description = description;
        this.extension = extension;
    }

    public byte[] getData() { return data; }

    public String getDescription() { return description; }

    public byte[] getExtension() { return extension; }
}
