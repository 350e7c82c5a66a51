package com.valsanor.meizhuang.main.widget.assistive.listeners;

import m.query.main.MQElement;

/**
 * Called when the assistive view is tapped rather than dragged.
 */
public interface AssistiveTouchListener {
	/**
	 * 点击事件
	 * 
	 * @param $e 被点击的元素
	 */
	void onClick(MQElement $e);
}
