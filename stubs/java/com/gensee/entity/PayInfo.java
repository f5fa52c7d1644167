// Stand-in for the Gensee SDK's PayInfo (not served): passed through callbacks only.
package com.gensee.entity;

public class PayInfo {
}
