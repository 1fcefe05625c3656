/*
 * Interpolator whose output reaches its full value after the first fifth of the input range.
 */
package com.cytavel.mapbundle.cover.interpolator;

import android.view.animation.Interpolator;

public class PowerInterpolator implements Interpolator {
    private float power = 1;

    @Override
    public float getInterpolation(float t) {
        // Input below 0.2 is stretched to 0..1 and squared, so t=0.1 becomes 0.5 and then 0.25;
        // from 0.2 on the output stays 1.
        if(t < 0.2){
            t = t * 5;
            if(power == 1){
                t = t * t;
            }else{
                t = (float) Math.pow(t, power * 2);
            }
            return t;
        }else{
            return 1;
        }
    }
}
