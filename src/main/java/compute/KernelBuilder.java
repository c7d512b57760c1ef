/*
 * Holds the settings for one shader build and provides the text edits that rewrite a shader held
 * as a list of lines. ComputeKernel fills the public fields and then calls the helpers.
 * replaceLine swaps whole anchor lines, replaceTokenInLines substitutes tokens inside lines, and
 * removeToken deletes a token along with its neighbouring operators. bindOffset chooses between
 * substitution and removal based on the first operand's offset and the type field.
 */
package compute;

import gpu.compute.ComputeSize;
import gpu.compute.ConstantDeclaration;
import gpu.compute.Operand;

import java.util.ArrayList;
import java.util.List;

public class KernelBuilder {
    public final String shaderName;
    public final List<Operand> outputs = new ArrayList<>();
    public final List<Operand> inputs = new ArrayList<>();
    public final List<ConstantDeclaration> constants = new ArrayList<>();
    public int storage;
    public int mode;
    public int activation;
    public int inputSizeX = 1;
    public int inputSizeY = 1;
    public ComputeSize computeSizes;
    /**
     * Layout selector; when 2, bindOffset divides offsets by 4.
     */
    public final int type;

    public KernelBuilder(String shaderName, int type) {
        this.shaderName = shaderName;
        this.type = type;
    }

    // Deletes the token and blanks the arithmetic operators right next to it.
    public final void removeToken(List<String> lines, String token) {
        // Only the first occurrence on each line is removed. For example, "idx + IN_OFFSET;"
        // becomes "idx   ;": the '+' before the token is blanked and the scan stops at the 'x'
        // before it and the ';' after it.
        for (int x = 0; x < lines.size(); x++) {
            String line = lines.get(x);
            if (line.contains(token)) {
                int start = line.indexOf(token);
                int end = start + token.length();

                StringBuilder replace = new StringBuilder(line);
                for (int i = start - 1; i >= 0; i--) {
                    if (isOperator(replace.charAt(i))) {
                        replace.setCharAt(i, ' ');
                    } else if (replace.charAt(i) != ' ') break;
                }
                for (int i = end; i < replace.length(); i++) {
                    if (isOperator(replace.charAt(i))) {
                        replace.setCharAt(i, ' ');
                    } else if (replace.charAt(i) != ' ') break;
                }
                replace.delete(start, end);
                lines.set(x, replace.toString());
            }
        }
    }

    public final boolean isOperator(char c) {
        return c == '+' || c == '-' || c == '/' || c == '*';
    }

    /**
     * Stops after the first line that contains the anchor; later copies stay as they are.
     */
    public static void replaceLine(List<String> lines, String anchor, String replacement) {
        for (int x = 0; x < lines.size(); x++) {
            if (lines.get(x).contains(anchor)) {
                lines.set(x, replacement);
                break;
            }
        }
    }

    public static void replaceTokenInLines(List<String> lines, String token, String replacement) {
        for (int x = 0; x < lines.size(); x++) {
            String code = lines.get(x);
            if (code.contains(token)) {
                // replaceAll treats the token as a regular expression; the tokens passed in here
                // contain only letters and underscores.
                code = code.replaceAll(token, replacement);
                lines.set(x, code);
            }
        }
    }

    /**
     * Uses the first operand's offset, or 0 with no operands; with type 2, 10 becomes 2. A result
     * of 0 or less removes the token instead of writing a number.
     */
    public final void bindOffset(List<String> lines, List<Operand> operands, String token) {
        int offset = 0;
        if (operands.size() > 0) {
            Operand anchor = operands.get(0);
            offset = anchor.getOffset();
        }
        if (type == 2) offset = offset / 4;
        if (offset > 0) {
            replaceTokenInLines(lines, token, Integer.toString(offset));
        } else {
            removeToken(lines, token);
        }
    }

}
