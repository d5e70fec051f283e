// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAVideoEntity); not the library.
// The stand-in does not read the SVGA format: an entity is its source name and a fixed one-second
// timeline (20 frames at 20 fps).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String mSource;

    SVGAVideoEntity(String source) {
        mSource = source;
    }

    public String getSource() {
        return mSource;
    }

    public int getFrames() {
        return 20;
    }

    public int getFPS() {
        return 20;
    }
}
