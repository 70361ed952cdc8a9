/*
 * Declares an empty public class with no fields or methods.
 */
package com.renritor.ui.editors.erd.layout;

public class ZestGraphLayout {

}
