// Stand-in for TakePhoto's TResult (com.jph.takephoto.model): the photos a pick or capture
// returned.
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TResult {
    private final List<TImage> images;

    private TResult(List<TImage> images) {
        this.images = images;
    }

    public static TResult of(TImage image) {
        List<TImage> images = new ArrayList<>();
        if (image != null) {
            images.add(image);
        }
        return new TResult(images);
    }

    /** The first photo, or null when none was returned. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }

    public List<TImage> getImages() {
        return Collections.unmodifiableList(images);
    }
}
