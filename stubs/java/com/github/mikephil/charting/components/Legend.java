// Stand-in for MPAndroidChart 3.0.x (Legend): the stand-in chart draws no legend; it only holds the switch.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
