// Stand-in for the Gensee SDK's RewardResult (not served): passed through callbacks only.
package com.gensee.entity;

public class RewardResult {
}
