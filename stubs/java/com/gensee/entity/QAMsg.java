// Stand-in for the Gensee SDK's QAMsg (not served): passed through callbacks only.
package com.gensee.entity;

public class QAMsg {
}
