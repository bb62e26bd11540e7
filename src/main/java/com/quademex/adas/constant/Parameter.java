package com.quademex.adas.constant;

/**
 * ADAS DVR 设备相关参数
 */
public class Parameter {
}
