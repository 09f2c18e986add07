package com.calvera.baselibrary.model.common;

/**
 * 命令对象基类
 */
public class BaseCommand {
}
