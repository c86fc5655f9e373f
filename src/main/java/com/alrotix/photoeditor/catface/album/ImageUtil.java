/*
 * Sorts a list of ImageModern objects in place by creation time.
 */
package com.alrotix.photoeditor.catface.album;

import java.util.List;

public class ImageUtil {
    /**
     * Sorts the images by creation time, newest first
     *
     * @param arrayList List image
     */
    public static void sort(List<Object> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }

        // Bubble sort: each pass moves the oldest remaining image to the end. Swapping only when
        // the left item is strictly older keeps images with equal times in order. Every element
        // must be an ImageModern, or the cast throws.
        for (int j = 0; j < arrayList.size(); j++) {
            for (int i = 1; i < (arrayList.size() - j); i++) {
                ImageModern x1 = (ImageModern) arrayList.get(i - 1);
                ImageModern x2 = (ImageModern) arrayList.get(i);
                if (x1.getCreateTime() < x2.getCreateTime()) {
                    arrayList.set(i - 1, x2);
                    arrayList.set(i, x1);
                }
            }
        }
    }
}
