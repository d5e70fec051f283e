// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary.model.ImageBrowserConfig); not the library.
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {
    public enum ScreenOrientationType {
        ScreenOrientation_Portrait
    }
}
