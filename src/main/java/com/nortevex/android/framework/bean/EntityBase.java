package com.nortevex.android.framework.bean;

/**
 * 实体基类
 */
public class EntityBase {
}
