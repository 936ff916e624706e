/*
 * Estimates seismic intensity from magnitude and distance, and measures great-circle distance
 * between two coordinates, using static float math over constant tables with no mutable state.
 * interpolate picks a table row from the magnitude. Within the tabulated range it interpolates
 * linearly between the two nearest tabulated distances. Past the last tabulated distance it
 * switches to a straight line whose slope and intercept come from amp and amb at the same row
 * index. estimateIntensity is a separate closed-form estimate that reads none of the tables, and
 * distanceKm returns kilometres between two latitude/longitude pairs given in degrees.
 */
package com.melrovel.fu.business.earthquake.utils;

public class EarthUtils {

    //根据数据表拟合出来的系数
    private static final float amp[] = {
            0.23335281f,
            0.23347212f,
            0.23335606f,
            0.23335613f,
            0.23335539f,
            0.23335367f,
            0.23335291f,
    };
    /**
     * amp and amb are read at the same magnitudeIndex (0 to 6) as the table rows. interpolate uses
     * amp as the slope and amb as the intercept of the line applied beyond the largest tabulated
     * distance.
     */
    private static final float amb[] = {
            8.567052f,
            7.5333714f,
            6.667651f,
            8.562906f,
            7.877903f,
            7.191011f,
            6.5055184f,
    };

    //第一行为震源距，其余各行按震级分组，与震源距逐列对应
    private static final float[][] attenuationTable = {
                {0f, 22.264f, 44.527f, 66.790f, 89.053f, 111.314f, 133.573f, 155.832f, 178.088f, 200.342f, 222.594f, 244.842f, 267.088f, 289.331f, 311.570f, 333.806f, 356.037f, 378.264f, 400.486f, 422.704f, 444.916f, 467.123f, 489.324f, 511.519f, 533.708f, 555.891f, 578.066f, 600.235f, 622.396f, 644.550f, 666.696f, 688.834f, 710.963f, 733.084f, 755.196f, 777.299f, 799.392f, 821.475f, 843.548f, 865.612f, 887.664f, 909.706f, 931.737f, 953.756f, 975.764f, 997.759f, 1019.743f, 1041.714f, 1063.673f, 1085.618f, 1107.551f, 1129.469f, 1151.375f, 1173.266f, 1195.142f, 1217.005f, 1238.852f, 1260.684f, 1282.501f, 1304.302f, 1326.088f, 1347.857f, 1369.610f, 1391.346f, 1413.065f, 1434.767f, 1456.452f, 1478.118f, 1499.767f, 1521.397f, 1543.009f, 1564.602f, 1586.176f, 1607.731f, 1629.266f, 1650.782f, 1672.277f, 1693.751f, 1715.206f, 1736.639f, 1758.051f, 1779.442f, 1800.811f, 1822.158f, 1843.482f, 1864.785f, 1886.064f, 1907.321f, 1928.554f, 1949.764f, 1970.951f, 1992.113f, 2013.251f, 2034.364f, 2055.452f, 2076.516f, 2097.554f, 2118.567f, 2139.554f, 2160.514f, 2181.449f},
                {0f, 6.619f, 13.238f, 19.857f, 26.476f, 33.095f, 39.714f, 46.333f, 51.444f, 56.545f, 61.646f, 66.747f, 71.848f, 76.949f, 82.050f, 87.150f, 92.251f, 97.352f, 102.453f, 107.554f, 112.655f, 117.756f, 122.857f, 127.957f, 133.058f, 138.159f, 143.260f, 148.361f, 153.462f, 158.563f, 163.663f, 168.764f, 173.865f, 178.966f, 184.067f, 189.168f, 194.269f, 199.370f, 204.470f, 209.571f, 214.672f, 219.773f, 224.874f, 229.975f, 235.076f, 240.176f, 245.277f, 250.378f, 255.479f, 260.580f, 265.681f, 270.782f, 275.882f, 280.983f, 286.084f, 291.185f, 296.286f, 301.387f, 306.488f, 311.589f, 316.689f, 321.790f, 326.891f, 331.992f, 337.093f, 342.194f, 347.295f, 352.396f, 357.496f, 362.597f, 367.698f, 372.799f, 377.900f, 383.001f, 388.102f, 393.202f, 398.303f, 403.404f, 408.505f, 413.606f, 418.707f, 423.808f, 428.909f, 434.009f, 439.110f, 444.211f, 449.312f, 454.413f, 459.514f, 464.615f, 469.716f, 474.816f, 479.917f, 485.018f, 490.119f, 495.220f, 500.321f, 505.422f, 510.523f, 515.624f, 520.725f},
                {1.488f, 6.807f, 13.346f, 19.911f, 26.515f, 33.110f, 39.745f, 45.417f, 50.488f, 55.613f, 60.684f, 65.8f, 70.917f, 76.021f, 81.095f, 86.182f, 91.322f, 96.399f, 101.490f, 106.582f, 111.681f, 116.818f, 121.929f, 126.99f, 132.1f, 137.192f, 142.301f, 147.404f, 152.503f, 157.606f, 162.737f, 167.834f, 172.9f, 178.001f, 183.117f, 188.208f, 193.3f, 198.412f, 203.502f, 208.624f, 213.713f, 218.84f, 223.942f, 229.021f, 234.134f, 239.244f, 244.333f, 249.427f, 254.511f, 259.628f, 264.712f, 269.821f, 274.944f, 280.043f, 285.113f, 290.226f, 295.319f, 300.438f, 305.562f, 310.665f, 315.765f, 320.832f, 325.938f, 331.029f, 336.156f, 341.256f, 346.37f, 351.454f, 356.525f, 361.647f, 366.738f, 371.866f, 376.964f, 382.067f, 387.136f, 392.269f, 397.362f, 402.467f, 407.557f, 412.675f, 417.757f, 422.883f, 427.936f, 433.063f, 438.138f, 443.259f, 448.36f, 453.482f, 458.554f, 463.648f, 468.78f, 473.872f, 478.945f, 484.079f, 489.15f, 494.257f, 500.321f, 505.422f, 510.523f, 515.624f, 520.725f},
                {2.976f, 7.259f, 13.567f, 20.069f, 26.647f, 33.213f, 39.344f, 44.424f, 49.543f, 54.634f, 59.775f, 64.86f, 69.955f, 75.037f, 80.128f, 85.261f, 90.342f, 95.439f, 100.544f, 105.649f, 110.746f, 115.884f, 120.963f, 126.043f, 131.172f, 136.266f, 141.386f, 146.47f, 151.554f, 156.656f, 161.748f, 166.873f, 171.985f, 177.062f, 182.191f, 187.259f, 192.364f, 197.497f, 202.568f, 207.661f, 212.771f, 217.892f, 222.952f, 228.06f, 233.166f, 238.263f, 243.393f, 248.495f, 253.575f, 258.688f, 263.798f, 268.864f, 273.986f, 279.094f, 284.164f, 289.287f, 294.388f, 299.51f, 304.603f, 309.694f, 314.779f, 319.886f, 325.016f, 330.118f, 335.206f, 340.312f, 345.408f, 350.504f, 355.625f, 360.721f, 365.82f, 370.915f, 376.025f, 381.111f, 386.203f, 391.311f, 396.402f, 401.523f, 406.604f, 411.716f, 416.814f, 421.893f, 427.016f, 432.121f, 437.217f, 442.3f, 447.421f, 452.517f, 457.61f, 462.705f, 467.796f, 472.935f, 478.007f, 483.127f, 488.235f, 493.307f, 498.446f, 503.519f, 508.616f, 513.739f, 518.848f},
                {4.464f, 7.978f, 13.939f, 20.351f, 26.823f, 33.387f, 39.971f, 46.348f, 51.456f, 56.542f, 61.646f, 66.762f, 71.841f, 76.933f, 82.047f, 87.147f, 92.235f, 97.359f, 102.459f, 107.537f, 112.663f, 117.759f, 122.861f, 127.945f, 133.040f, 138.142f, 143.259f, 148.341f, 153.470f, 158.540f, 163.654f, 168.788f, 173.860f, 178.971f, 184.047f, 189.159f, 194.289f, 199.348f, 204.467f, 209.595f, 214.678f, 219.796f, 224.858f, 229.963f, 235.055f, 240.158f, 245.260f, 250.393f, 255.494f, 260.602f, 265.697f, 270.770f, 275.865f, 280.979f, 286.091f, 291.196f, 296.281f, 301.402f, 306.487f, 311.594f, 316.679f, 321.807f, 326.899f, 331.974f, 337.077f, 342.209f, 347.299f, 352.403f, 357.497f, 362.590f, 367.694f, 372.785f, 377.919f, 382.976f, 388.104f, 393.188f, 398.307f, 403.425f, 408.527f, 413.611f, 418.688f, 423.805f, 428.920f, 434.001f, 439.118f, 444.203f, 449.331f, 454.404f, 459.512f, 464.596f, 469.716f, 474.804f, 479.921f, 485.044f, 490.136f, 495.232f, 500.339f, 505.444f, 510.501f, 515.627f, 520.723f},
                {5.801f, 8.719f, 14.355f, 20.592f, 27.027f, 33.577f, 40.088f, 45.633f, 50.735f, 55.874f, 60.958f, 66.056f, 71.175f, 76.238f, 81.356f, 86.451f, 91.545f, 96.677f, 101.776f, 106.861f, 111.959f, 117.053f, 122.182f, 127.277f, 132.358f, 137.465f, 142.576f, 147.671f, 152.797f, 157.879f, 162.983f, 168.072f, 173.199f, 178.289f, 183.402f, 188.458f, 193.593f, 198.668f, 203.778f, 208.906f, 213.961f, 219.093f, 224.179f, 229.275f, 234.363f, 239.470f, 244.581f, 249.679f, 254.802f, 259.878f, 265.009f, 270.093f, 275.203f, 280.304f, 285.409f, 290.513f, 295.596f, 300.688f, 305.817f, 310.901f, 315.995f, 321.105f, 326.216f, 331.322f, 336.409f, 341.530f, 346.613f, 351.706f, 356.801f, 361.914f, 367.015f, 372.132f, 377.223f, 382.335f, 387.417f, 392.510f, 397.608f, 402.718f, 407.824f, 412.931f, 418.029f, 423.111f, 428.244f, 433.316f, 438.437f, 443.516f, 448.631f, 453.748f, 458.812f, 463.938f, 469.022f, 474.119f, 479.240f, 484.321f, 489.419f, 494.531f, 499.638f, 504.737f, 509.822f, 514.944f, 520.047f},
                {7.138f, 9.589f, 14.811f, 20.862f, 27.254f, 33.734f, 39.859f, 44.984f, 50.063f, 55.148f, 60.277f, 65.397f, 70.479f, 75.593f, 80.666f, 85.772f, 90.857f, 95.980f, 101.062f, 106.197f, 111.292f, 116.378f, 121.482f, 126.578f, 131.684f, 136.789f, 141.889f, 146.990f, 152.107f, 157.194f, 162.278f, 167.404f, 172.494f, 177.603f, 182.698f, 187.800f, 192.879f, 197.994f, 203.095f, 208.187f, 213.277f, 218.388f, 223.494f, 228.579f, 233.704f, 238.813f, 243.884f, 248.998f, 254.086f, 259.189f, 264.295f, 269.385f, 274.508f, 279.594f, 284.694f, 289.786f, 294.935f, 299.997f, 305.096f, 310.226f, 315.296f, 320.427f, 325.512f, 330.600f, 335.720f, 340.821f, 345.939f, 351.023f, 356.113f, 361.199f, 366.330f, 371.445f, 376.536f, 381.624f, 386.740f, 391.850f, 396.929f, 402.020f, 407.151f, 412.231f, 417.325f, 422.422f, 427.513f, 432.653f, 437.760f, 442.832f, 447.955f, 453.027f, 458.129f, 463.224f, 468.338f, 473.436f, 478.559f, 483.661f, 488.749f, 493.868f, 498.952f, 504.027f, 509.167f, 514.241f, 519.359f},
                {8.475f, 10.590f, 15.353f, 21.238f, 27.517f, 33.895f, 39.203f, 44.303f, 49.377f, 54.485f, 59.586f, 64.68f, 69.77f, 74.896f, 79.985f, 85.081f, 90.177f, 95.275f, 100.376f, 105.489f, 110.597f, 115.697f, 120.81f, 125.899f, 131.022f, 136.118f, 141.173f, 146.301f, 151.4f, 156.487f, 161.586f, 166.699f, 171.792f, 176.914f, 181.987f, 187.127f, 192.205f, 197.301f, 202.388f, 207.502f, 212.632f, 217.719f, 222.807f, 227.919f, 232.995f, 238.098f, 243.221f, 248.296f, 253.402f, 258.528f, 263.606f, 268.735f, 273.841f, 278.913f, 283.999f, 289.118f, 294.237f, 299.331f, 304.438f, 309.539f, 314.621f, 319.727f, 324.834f, 329.950f, 335.052f, 340.137f, 345.242f, 350.317f, 355.446f, 360.530f, 365.656f, 370.721f, 375.816f, 380.937f, 386.029f, 391.140f, 396.238f, 401.340f, 406.453f, 411.565f, 416.633f, 421.769f, 426.872f, 431.960f, 437.038f, 442.140f, 447.249f, 452.349f, 457.469f, 462.556f, 467.640f, 472.739f, 477.865f, 482.954f, 488.063f, 493.141f, 498.281f, 503.366f, 508.466f, 513.553f, 518.649f}
    };

    //根据震级和震源距，计算出烈度
    public static float interpolate(float magnitude, float epicenterDistance) {
        // A negative magnitude or distance short-circuits to an intensity of zero before any table
        // is read.
        if (magnitude < 0 || epicenterDistance < 0) {
            return 0;
        }
        // Integer division buckets the magnitude in steps of five: 0 to under 5 gives index 0, 5
        // to under 10 gives 1, and 12 gives 2. The row read below is index + 1 because row 0 holds
        // the distances.
        int magnitudeIndex = (int) (magnitude / 5);
        //防止索引越界
        if (magnitudeIndex > 6) {
            // The cap keeps index + 1 within rows 1 to 7 and the index within the seven-entry amp
            // and amb arrays, so any magnitude of 35 or more uses the last row.
            magnitudeIndex = 6;
        }

        //第一行为震源距
        float[] epicenterArray = attenuationTable[0];
        //当前震级对应的数据行
        float[] magnitudeArray = attenuationTable[magnitudeIndex + 1];

/*
        1.当前震源距 大于 最大震源距时，代入拟合数据计算。
        2.当前震源距 等于 最大震源距时，直接取到最大值 的地震烈度；
        3.当前震源距 小于 最大震源距时，使用插值法进行计算；
 **/


        int currentDistanceTag = 0;
        //最大震源距
        float maxEpicenterDistance = epicenterArray[epicenterArray.length - 1];
        // Beyond the last tabulated distance the result is linear in distance. For example, index
        // 2 at distance 3000 gives 0.23335606 × 3000 + 6.667651 ≈ 706.74.
        if (epicenterDistance > maxEpicenterDistance) {
            float attenuationCoefficient = amp[magnitudeIndex];
            float magnitudeCoefficient = amb[magnitudeIndex];
            float intensity = (float) (attenuationCoefficient * epicenterDistance + magnitudeCoefficient);
            return intensity;
        } else if (epicenterDistance == maxEpicenterDistance) {
            // At exactly the last tabulated distance, the last value of the magnitude row is
            // returned without interpolation.
            return magnitudeArray[magnitudeArray.length - 1];
        } else {
            currentDistanceTag = 0;
            // The scan ends either at the first tabulated distance greater than the input, or when
            // the tag reaches the last index. Either way the tag sits one past the lower end of
            // the bracket.
            while (currentDistanceTag < epicenterArray.length - 1) {
                if (epicenterDistance >= epicenterArray[currentDistanceTag]) {
                    currentDistanceTag++;
                } else {
                    break;
                }
            }

            // Stepping back gives the lower bracket index. The first distance is 0 and negative
            // inputs have already returned, so the tag is at least 1 before this and never drops
            // below 0.
            currentDistanceTag -= 1;

            // rate is the fraction of the way across the bracket, starting at 0 at the lower
            // distance. Example: magnitude 3 (row 1) at distance 30 falls between 22.264 and
            // 44.527, so rate = 7.736 / 22.263 ≈ 0.347.
            float rate = (epicenterDistance - epicenterArray[currentDistanceTag]) / (epicenterArray[currentDistanceTag + 1]
                    - epicenterArray[currentDistanceTag]);

            // Blends the two row values linearly. Continuing the example, 6.619 + (13.238 − 6.619)
            // × 0.347 ≈ 8.92. A distance of 0 gives rate 0 and returns the row's first value.
            float intensity = magnitudeArray[currentDistanceTag] +
                    (magnitudeArray[currentDistanceTag + 1]
                            - magnitudeArray[currentDistanceTag]) * rate;

            return intensity;
        }
    }

    /**
     * 由震源深度(km) 震级 计算 烈度
     * @param magnitude 震级
     * @param epicenterDistance 震源深度（km）
     * @return 烈度值
     */
    public static float estimateIntensity(float magnitude, float epicenterDistance) {
        //发震烈度减去随距离的衰减
        float intensity = (float) (magnitude * 1.363 + 2.941 - Math.log(epicenterDistance + 7.0) * 1.494);
        // The estimate is 1.363 × magnitude + 2.941 − 1.494 × ln(distance + 7); Math.log is the
        // natural logarithm, and the +7 keeps its argument positive at distance 0. Example:
        // magnitude 6 at distance 10 gives 11.119 − 1.494 × ln 17 ≈ 11.119 − 4.233 ≈ 6.89.
        // Negative results, such as a small magnitude far away, are clamped to 0.
        return intensity < 0 ? 0 : intensity;
    }

    /**
     *
     * @param lat_a 纬度A
     * @param lng_a 经度A
     * @param lat_b 纬度B
     * @param lng_b 经度B
     * @return 距离 千米
     */
    public static float distanceKm(float lat_a, float lng_a,
                                   float lat_b, float lng_b) {
        // Differences are taken in degrees before conversion, so all four inputs are degrees.
        double dLat = Math.toRadians(lat_b - lat_a);
        double dLng = Math.toRadians(lng_b - lng_a);
        // h is the haversine of the central angle between the two points.
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat_a)) * Math.cos(Math.toRadians(lat_b))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // 2 × atan2(√h, √(1−h)) is the central angle in radians, scaled by the mean Earth radius
        // of 6371 km. Example: two points one degree of latitude apart on the same meridian give h
        // ≈ 7.6e-5 and about 111.2 km.
        double s = Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * 2 * 6371;
        // All arithmetic is done in double; only the returned value is narrowed to float.
        return (float)s;
    }

}
