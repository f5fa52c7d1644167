// Stand-in for the Gensee SDK's DocInfo (not served): passed through callbacks only.
package com.gensee.entity;

public class DocInfo {
}
