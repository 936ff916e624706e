/*
 * Turns a numeric eye measurement into display text and tests whether a value is the unset
 * placeholder. The legend code picks the measurement: 0 is pupil distance, 1 and -1 are sphere, 2
 * and -2 are cylinder, 3 and -3 are axis, and the positive code gives the left-eye label. The
 * value -1000 marks a measurement not chosen yet. The constructor keeps the value together with
 * the text that describe builds for it.
 */
package com.melrovel.fu.activity.product.dialog.glass;

public class DegreeItem {
    public float value;
    public String description;

    public DegreeItem(float value, int legend) {
        this.value = value;
        this.description = describe(value, legend);
    }

    private static String formatDegree(float degree){
        // Rounds to a whole number with no decimals, so 250.0 gives "250" and 12.5 gives "13".
        return String.format("%.0f",degree);
    }

    public static String describe(float degree, int legend) {
        String text = null;
        // Any legend outside -3..3 leaves text null, so describe and the description field can be
        // null.
        switch (legend) {
            case 0:
                // 瞳距
                if (degree == -1000) {
                    text = "请选择瞳距";
                } else {
                    text = formatDegree(degree);
                }

                break;
            case -1:
            case 1:
                // 左眼度数     右眼度数
                if (degree > 0) {
                    // Power is shown in hundredths and in diopters: 1.25 gives 远视125度(1.25).
                    text = "远视" + formatDegree(100 * degree) + "度("+String.format("%.2f",degree)+")";
                } else if (degree == 0) {
                    text = "平光(0.00)";
                } else if (degree == -1000) {
                    text = legend == 1 ? "左眼度数" : "右眼度数";
                } else {
                    // The sign is flipped so that myopia reads as a positive number: -2.5 gives
                    // 近视250度(2.50).
                    text = "近视" + formatDegree(-degree * 100) + "度("+String.format("%.2f",-degree)+")";
                }

                break;
            case -2:
            case 2:
                // 左单眼散光 右单眼散光
                if (degree == 0) {
                    text = legend == 2 ? "左眼散光(无)" : "右眼散光(无)";
                } else {
                    // Only the magnitude is shown, so -0.75 and 0.75 both give 散光75度(0.75).
                    text = "散光" + formatDegree(Math.abs(degree * 100)) + "度("+String.format("%.2f",Math.abs(degree))+")";
                }

                break;
            case -3:
            case 3:
                // 左单眼轴位 右单眼轴位
                if (degree == -1000) {
                    text = legend == 3 ? "左眼轴位" : "右眼轴位";
                } else {
                    text = String.format("%.0f",degree);
                }
                break;
            default:
                break;
        }

        return text;
    }

    // 度数、轴位、瞳距为 -1000 或散光为 0 时返回 true
    public static boolean isSelectable(float degree, int legend) {
        // A legend not listed here falls through to true. For legends 1 and -1, the three checks
        // together reduce to returning true only when degree equals -1000.
        switch (legend) {
            case 1:
                if (degree > 0) {
                    return false;
                } else if (degree == 0) {
                    return false;
                } else if (degree != -1000) {
                    return false;
                }
                break;
            case -1:
                if (degree > 0) {
                    return false;
                } else if (degree == 0) {
                    return false;
                } else if (degree != -1000) {
                    return false;
                }
                break;

            case 2:
                if (degree != 0) {
                    return false;
                }
                break;
            case -2:
                if (degree != 0) {
                    return false;
                }
                break;

            case -3:
                if (degree != -1000) {
                    return false;
                }
                break;
            case 3:
                if (degree != -1000) {
                    return false;
                }
                break;

            case 0:
                if (degree != -1000) {
                    return false;
                }
                break;

        }
        return true;
    }

}
