// Stand-in for TakePhoto's CompressConfig (com.jph.takephoto.compress): how a picked or captured
// photo is compressed: longest side at most maxPixel pixels, file at most maxSize bytes.
package com.jph.takephoto.compress;

public class CompressConfig {
    private int maxPixel = 1200;
    private int maxSize = 100 * 1024;

    private CompressConfig() {
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public CompressConfig create() {
            return config;
        }
    }
}
