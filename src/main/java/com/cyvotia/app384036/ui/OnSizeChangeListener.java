/*
 * An empty abstract base class with no members to override or call.
 */
package com.cyvotia.app384036.ui;

public abstract class OnSizeChangeListener {}
