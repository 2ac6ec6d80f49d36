/*
 * Wraps a caller-supplied list of arbitrary objects, kept by reference.
 */
package ba.bbi.ba.models;

import java.util.ArrayList;

public class NewsSlider {

    public ArrayList<Object> newsSlider;

    public NewsSlider(ArrayList<Object> newsSlider) {
        this.newsSlider = newsSlider;
    }
}
