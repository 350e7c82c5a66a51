/*
 * Declares an empty class with no fields or methods, so nothing runs here.
 */
package com.valsanor.meizhuang.main.widget;

public class YPSlidingTabBarLayout 
{
}
