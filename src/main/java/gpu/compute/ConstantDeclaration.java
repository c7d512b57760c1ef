/*
 * Describes a named int or float constant and writes it as a shader const line such as const int N
 * = 3;.
 */
package gpu.compute;

import java.util.Locale;

public class ConstantDeclaration {
    public final int intValue;
    public final float floatValue;
    public final boolean isFloat;
    public final String name;

    public ConstantDeclaration(String str, boolean z, float f, int i) {
        this.name = str;
        this.isFloat = z;
        this.intValue = i;
        this.floatValue = f;
    }

    public static ConstantDeclaration ofInt(String str, int i) {
        return new ConstantDeclaration(str, false, 0.0f, i);
    }

    public void appendDeclaration(StringBuilder sb) {
        if (this.isFloat) {
            // The English locale keeps a dot as the decimal separator whatever the device locale,
            // and %f prints six decimals, so 0.5 becomes 0.500000.
            String format = String.format(Locale.ENGLISH, "%f", new Object[]{Float.valueOf(this.floatValue)});
            sb.append("const float ");
            sb.append(this.name);
            sb.append(" = ");
            sb.append(format);
        } else {
            sb.append("const int ");
            sb.append(this.name);
            sb.append(" = ");
            sb.append(this.intValue);
        }
        sb.append(";\n");
    }
}
