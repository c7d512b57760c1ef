/*
 * Appends an int then a char, returning the finished text.
 */
package gpu.compute;

public final class StringAppender {
    public static String appendAndString(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }
}
