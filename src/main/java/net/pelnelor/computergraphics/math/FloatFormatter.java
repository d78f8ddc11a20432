/*
 * Formats floats and doubles with one shared DecimalFormat keeping at most three fraction digits,
 * so 3.14159 prints as 3.142 and 2.0 as 2.
 */
package net.pelnelor.computergraphics.math;

import java.text.DecimalFormat;

// 全局的,整个系统只需要1个即可.
public class FloatFormatter {

    public static final String xxxdot3_pattern = "###.###";
    public static final DecimalFormat xxxdot3_Formatter = new DecimalFormat(xxxdot3_pattern);

    public static String get_xxxdot3_format(float input) {
        return xxxdot3_Formatter.format(input);
    }

    public static String get_xxxdot3_format(double input) {
        return xxxdot3_Formatter.format(input);
    }
}
