/*
 * Holds integer pixel-format constants as static fields; an instance only keeps the Owner given to
 * its constructor and has no other state.
 */
package com.taldevo.rmi.constants;

public class PixelFormats {
    final Owner owner;
    
    static public final int pixelFormat1 = 6401;
    static public final int pixelFormat2 = 6402;
    static public final int pixelFormat3 = 6403;
    static public final int pixelFormat4 = 6404;
    static public final int pixelFormat5 = 6405;
    static public final int pixelFormat6 = 6406; // GL_ALPHA
    static public final int pixelFormat7 = 6407; // GL_RGB
    static public final int pixelFormat8 = 6408; // GL_RGBA
    /**
     * The values run 6401 to 6408 and then jump to 6410, so 6409 is not among them.
     */
    static public final int pixelFormat9 = 6410;
    static public final int pixelFormat10= 6411;
    
    public PixelFormats(Owner owner) {
        this.owner = owner;
    }

}
