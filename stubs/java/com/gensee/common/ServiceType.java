// Stand-in for the Gensee SDK's ServiceType (not served): only the value the app uses.
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
