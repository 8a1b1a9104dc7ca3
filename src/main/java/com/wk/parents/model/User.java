package com.wk.parents.model;

/** 好友列表中的一个聊天用户 */
public class User {
}
