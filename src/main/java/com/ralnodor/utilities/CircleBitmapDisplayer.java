package com.ralnodor.utilities;

/**
 * 圆形头像显示，由图片加载库的 CircleBitmapDisplayer 完成
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
