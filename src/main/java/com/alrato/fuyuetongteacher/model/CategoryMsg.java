package com.alrato.fuyuetongteacher.model;

/**
 * 消息分类 (系统, 学校, 我的), 只被 CategoryMsgInfo 创建
 */
public class CategoryMsg {

}
