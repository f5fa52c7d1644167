// Stand-in for the Gensee SDK's PlaySpeed (not served): replay speeds the app offers.
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL(1f), SPEED_150(1.5f), SPEED_200(2f), SPEED_300(3f);

    final float factor;

    PlaySpeed(float factor) {
        this.factor = factor;
    }
}
