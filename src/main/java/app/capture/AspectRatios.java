/*
 * Holds fixed portrait and landscape aspect ratios, a comparator that orders ratios by how close
 * they are to a target, and a check for whether a length scaled by a ratio falls near a 16-aligned
 * length.
 */
package app.capture;

import android.util.Rational;

import androidx.core.util.Preconditions;

import java.util.Comparator;

public final class AspectRatios {
    public static final Rational RATIO_3_4 = new Rational(3, 4);
    public static final Rational RATIO_4_3 = new Rational(4, 3);
    public static final Rational RATIO_9_16 = new Rational(9, 16);
    public static final Rational RATIO_16_9 = new Rational(16, 9);

    public static final class AspectRatioComparator implements Comparator {
        public Rational target;

        public AspectRatioComparator(Rational rational) {
            this.target = rational;
        }

        @Override
        public int compare(Object obj, Object obj2) {
            Rational rational = (Rational) obj;
            Rational rational2 = (Rational) obj2;
            if (rational.equals(rational2)) {
                return 0;
            }
            // Ratios are ordered by absolute float distance to the target; for a target of 4/3
            // (1.333), 16/9 is 0.444 away and 3/4 is 0.583 away, so 16/9 sorts first.
            Float distance = Math.abs(rational.floatValue() - this.target.floatValue());
            Float otherDistance = Math.abs(rational2.floatValue() - this.target.floatValue());
            return (int) Math.signum(distance.floatValue() - otherDistance.floatValue());
        }
    }

    public static boolean matchesRatio(int length, int alignedLength, Rational rational) {
        Preconditions.checkArgument(alignedLength % 16 == 0);
        // For example, length 480 with ratio 4/3 gives 640, which passes for alignedLength 640
        // because it lies strictly between 624 and 656.
        double numerator = ((double) (rational.getNumerator() * length)) / ((double) rational.getDenominator());
        return numerator > ((double) Math.max(0, alignedLength - 16)) && numerator < ((double) (alignedLength + 16));
    }
}
