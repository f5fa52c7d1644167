// Stand-in for the Gensee SDK's IGSDocView (not served): the document view type.
package com.gensee.pdu;

public interface IGSDocView {
}
