/*
 * Holds one IMU sample that Gson reads from JSON with single-letter keys, the lists A, G, M and Q
 * of doubles and the number T, exposed through getters with the same letters.
 */
package com.symbol.zebrahud;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ImuData {
    @SerializedName("A")
    @Expose
    private List<Double> mAccelerometer = null;
    @SerializedName("G")
    @Expose
    private List<Double> mGyroscope = null;
    @SerializedName("M")
    @Expose
    private List<Double> mMagnetometer = null;
    @SerializedName("Q")
    @Expose
    private List<Double> mQuaternion = null;
    @SerializedName("T")
    @Expose
    private Double mTemperature = 0.0;

    public List<Double> getA() {
        return mAccelerometer;
    }

    public List<Double> getG() {
        return mGyroscope;
    }

    public List<Double> getM() {
        return mMagnetometer;
    }

    public List<Double> getQ() {
        return mQuaternion;
    }

    public Double getT() {
        return mTemperature;
    }

    @NonNull
    @Override
    public String toString() {
        // Output looks like A[1.0, 2.0, 3.0] G[...] M[...] Q[...] T[25.0].
        return "" +
                "A" + getA().toString() +
                " G" + getG().toString() +
                " M" + getM().toString() +
                " Q" + getQ().toString() +
                " T[" + getT().toString() + "]";
    }
}
