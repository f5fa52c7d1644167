// Stand-in for the Gensee SDK's LiveInfo (not served): passed through callbacks only.
package com.gensee.entity;

public class LiveInfo {
}
