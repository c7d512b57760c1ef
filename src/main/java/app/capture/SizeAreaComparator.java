/*
 * Orders Sizes by pixel area, ascending by default or descending when reverse is set.
 */
package app.capture;

import android.util.Size;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator {
    public boolean reverse = false;

    public SizeAreaComparator(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        Size size = (Size) obj;
        Size size2 = (Size) obj2;
        // Widths and heights are widened to long so that a large area cannot overflow int.
        int signum = Long.signum((((long) size.getWidth()) * ((long) size.getHeight())) - (((long) size2.getWidth()) * ((long) size2.getHeight())));
        return this.reverse ? signum * -1 : signum;
    }
}
