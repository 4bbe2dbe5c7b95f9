package com.drasania.customview;

/**
 * 下拉刷新的容器-接口
 * 实现了此接口的容器，可进行下拉刷新
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉
	 * @return true如果可以下拉否则返回false
	 */
	boolean canPullDown();

}
