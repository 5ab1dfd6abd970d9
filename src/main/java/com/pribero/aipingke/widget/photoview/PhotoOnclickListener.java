/*
 * Single-method callback with no arguments and no result, for click events.
 */
package com.pribero.aipingke.widget.photoview;

/**
 * 点击事件监听
 */
public interface PhotoOnclickListener {

	void onclick();
}
